package com.ibm.javart.calls.hostsp;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

/**
 * A Proxy controls the information required to get to, and from, a specific host/port for a particular
 * host proxy client.
 */
public class Proxy {

    /** This the port of the proxy to contact */
    private int port;

    /** This the id of the proxy to contact */
    private int proxyId;

    /* Length of time to keep this proxy connection open */
    private int proxyIdleTimeout;

    /* Name of the PSB */
    private String psbName = null;

    /* True if the psb record matches remote system */
    private boolean psbRecordIsSet = false;

    /* boolean to know if the proxy is allocated or not */
    private boolean isAllocated;
    
    /** A value of -1 means we don't know it yet */
    private int hostVersion = -1;

    /* IMS id */
    private String imsId;
    
    /* True if the proxy supports DLI */
    private boolean hasDli;
    
    /* The job ID */
    private String jobID;

    private String procedure;
    
    private PsbPcbNames psbPcbNames;
    	
    /*
     * Create a new Proxy. No property is set for creation
     */
    public Proxy() {
        this.isAllocated = false;
        this.aibtdli = false;
    }

    /*
     * Set the Proxy properties
     */
    public void set(int thePort, int idleTimeout, String imsId, boolean dli, String psb, ConversionAttributeSet theAttrs) {
        this.port = thePort;
        this.proxyIdleTimeout = idleTimeout;
        this.proxyId = 0;
        this.hasDli = dli;
        this.attrs = theAttrs;
        this.imsId = imsId;
        this.psbName = psb;
    }

    /*
     * Allocate an instance to deal with this particular Proxy
     */
    public void allocate(String procedure, PsbPcbNames theNames, Program pgm) throws JavartException {
        // Already allocated proxies keep their current procedure and PSB; nothing is sent again.
        if (!this.isAllocated) {
            this.procedure = procedure;
            // With a PSB name, the PSB is first set on the host and only then are the PCB names
            // asked for, since that query depends on the PSB in use.
            if((this.psbName != null && this.psbName.trim().length() > 0)) {
                // Create a new DliPacket, and set the PSB...
                DliPacket pkt = new DliPacket(this.imsId);
                pkt.configurePsb(this.psbName, pgm);
                // and send the DliPacket, thus setting the to be used PSB...
                Utils.executeCommand(this, pkt, new byte[0], true, pgm);
                populatePcbList(procedure, this.psbName, theNames, pgm);
            }
            else if (this.imsId != null && this.imsId.trim().length() > 0){
                throw new JavartException("EGL2115E", JavartUtil.errorMessage(pgm, "EGL2115E"));
            }
        }
    }

    private void populatePcbList(String procedure, String psbName, PsbPcbNames inpcbs, Program pgm) throws JavartException {
        // Without caller-supplied names no PCB list is loaded, so getDbPcbName will return an
        // empty string.
        if(inpcbs != null){
         	
            PsbPcbNames ppn = new PsbPcbNames(psbName, pgm);
            Utils.executeCommand(this, ppn, new byte[0], false, pgm);
            // When aibtdli is set the caller's names are kept and the host reply is discarded.
            if(!aibtdli){
            	psbPcbNames = ppn;
            }
            else{
            	psbPcbNames = inpcbs;
            }
        }
    }

    /*
     * Get the port the Proxy should connect to
     */
    public int getPort() {
        return port;
    }

    /*
     * Get the proxy's ID
     */
    int getProxyId() {
        return proxyId;
    }

    /*
     * Set the proxy's ID
     */
    void setProxyId(int pid) {
        this.proxyId = pid;
    }

    /*
     * Get the proxy's idle timeout
     */
    public int getProxyIdleTimeout() {
        return proxyIdleTimeout;
    }

    /*
     * Set the proxy's idle timeout
     */
    void setProxyIdleTimeout(int newTimeout) {
        this.proxyIdleTimeout = newTimeout;
    }

 
    
    /*
     * Get the psb name
     */
    public String getPsbName() {
        return this.psbName == null ? "" : this.psbName;
    }

    /*
     * Set the psb name
     */
    public void setPsbName(String newPsbName) {
        this.psbName = newPsbName;
    }

    /*
     * Get the psbRecordIsSet flag
     */
    boolean isPsbRecordIsSet() {
        return psbRecordIsSet;
    }

    /*
     * Set the psbRecord
     */
    void setPsbRecordIsSet(boolean psbRecord) {
        this.psbRecordIsSet = psbRecord;
    }

    /*
     * Get the flag that indicates that this proxy is allocated to an instance
     */
    public boolean isAllocated() {
        return isAllocated;
    }

    /*
     * Set the flag that indicates that this proxy is allocated to an instance
     */
    void setAllocated(boolean val) {
        this.isAllocated = val;

        // Releasing a proxy clears its connection settings so the next set call starts from
        // defaults; procedure and jobID are left as they are.
        if (!val) {
            /* Reset Proxy to be used by the instances and restart the cycle */
            this.port = 0;
            this.proxyIdleTimeout = 0;
            this.proxyId = 0;
            this.attrs = null;
            this.imsId = "";
            this.psbName = null;
            this.hasDli = false;
            this.hostVersion = -1;
            this.psbPcbNames = null;

        }
    }

    /* The conversionAttributeSet for this connection */
    private ConversionAttributeSet attrs;

    /*
     * Get the conversionAttributeSet for this connection
     */
    public ConversionAttributeSet getAttrs() {
        return attrs;
    }

    /*
     * Get the IMS id for this connection
     */
    public String getImsId() {
        return imsId == null ? "" : imsId;
    }
    
    /*
     * Check if the Proxy is dli-able
     */
    public boolean hasDli() {
        return hasDli;
    }

    public String getStoredProcedure(){
		return procedure == null?"":procedure;
	}

    public void setStoredProcedure(String storedProcedure){
		this.procedure = storedProcedure;
	}

    
    public String getJobID() {
        return jobID;
    }


    public void setJobID(String jobID) {
        this.jobID = jobID;
    }


    public int getHostVersion() {
		return hostVersion;
	}

	public void setHostVersion(int hostVersion) {
		this.hostVersion = hostVersion;
	}

	protected boolean aibtdli;


	/**
	 * Returns an empty string when no PCB names are loaded; an index outside the list throws
	 * EGL2118E, reporting the one-based position.
	 */
	public String getDbPcbName(int i, Program program)throws JavartException {
		String rt = "";
		if(this.psbPcbNames != null){
			if( i >= 0 && i < psbPcbNames.getPcbNames().length){
		           rt = psbPcbNames.getPcbNames()[i].getValueAsString().trim();
			}
			else{
				JavartUtil.throwRuntimeException("EGL2118E", JavartUtil.errorMessage(program, "EGL2118E", new String[] {String.valueOf(i+1),String.valueOf(psbPcbNames.getPcbNames().length)}), program);
			}
		}

		return rt;
	}
	

	public PsbPcbNames getPsbPcbNames() {
		return psbPcbNames;
	}

}

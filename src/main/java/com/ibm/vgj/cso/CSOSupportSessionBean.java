/*
 * Runs program calls for client sessions through three routes and keeps the connection state they
 * need between calls. Calls with JavartSerializable or CSOParameter arguments go to a lazily
 * created PowerServerImpl, which uses a lazily built EJBRunUnit and Program. Raw byte-array calls
 * go to a native CSOLocalPowerServerProxy. Calls with app type 3 and protocol 23 go instead to a
 * VGJ server run unit. The bean registers itself with each run unit it builds, so the run unit's
 * commit and rollback reach it. close, commit and rollBack act on whichever of these servers
 * currently exist.
 */
package com.ibm.vgj.cso;

import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.calls.CallOptions;
import com.ibm.javart.calls.PowerServer;
import com.ibm.javart.calls.PowerServerImpl;
import com.ibm.javart.resources.EJBRunUnit;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RecoverableResource;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.util.JavartUtil;
import com.ibm.vgj.server.VGJParameterException;
import com.ibm.vgj.server.VGJServerApp;
import com.ibm.vgj.server.VGJServerRunUnitEJB;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJRecoverableResource;

import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class CSOSupportSessionBean
	implements SessionBean, VGJRecoverableResource, RecoverableResource {

    /**
     * Set by the container through setSessionContext; it is handed to every run unit created
     * later, and rollback paths use it to mark the container transaction rollback-only.
     */
    protected SessionContext mySessionCtx = null;

    /**
     * Holds zero until init() runs; every path that reads it calls init() first.
     */
    private int _localByteOrder;
    /**
     * Besides holding the native proxy, a null value here is the signal that init() has not run
     * yet.
     */
    private CSOLocalPowerServerProxy _powerServer = null;
    /**
     * _sru and _pgm are created together by initRunUnit on the first app type 3 / protocol 23 call
     * and cleared together in close().
     */
    private VGJServerRunUnitEJB _sru =null;
    private VGJServerApp _pgm =null;
    
    /**
     * Created on first use by the call paths; commit, rollBack and close do nothing to it while it
     * is null.
     */
    private PowerServer _v7powerServer;
    /**
     * _runUnit and _program are built on demand by the _runUnit() and _program() accessors;
     * close() only drops these references.
     */
    private EJBRunUnit _runUnit;
    private com.ibm.javart.resources.Program _program;
    public static final String COPYRIGHT =
        "(C) Copyright IBM Corp. 1999";

    /**
     * Each argument must be a JavartSerializableAdapter, or the casts fail. Its data is converted
     * from Unicode into the code page of the conversion table before the call and back afterwards,
     * in place.
     */
    public JavartSerializable[] call(String pgmName, JavartSerializable[] arguments, CSOCallOptions callOptions) throws
		CSOException {
		
			  // convert the parameters arguments.
			String conversionTable = callOptions.getConversionTable();
			
	        // The byte order comes from the native layer here, whereas the CSOParameter path takes
	        // it from the conversion table.
	        String currEncoding = CSOUtil.getCodePage(conversionTable);

	        int currBo =CSOPowerServerJNI.byteOrder();

	        byte[][] localParameters = new byte[arguments.length][];
	        CSOParmConverter cvt = new CSOParmConverter();
	        
	        // preconvert the data according to the parameters
	        for (int i = 0; i < arguments.length; i++) {
	        	
	        	
	        	
	        	// Writing the converted bytes back into the adapter is what makes the power server
	        	// receive them, since the same arguments array is passed on below.
	        	localParameters[i] = cvt.convertFromUnicode(((com.ibm.vgj.cso.JavartSerializableAdapter)arguments[i]).getData(),  ((com.ibm.vgj.cso.JavartSerializableAdapter)arguments[i]).getDesc(), currEncoding, currBo);
	        	
	        	((com.ibm.vgj.cso.JavartSerializableAdapter)arguments[i]).setData(localParameters[i]);
	        }

		// The name server is fixed on the run unit only once; later calls keep the first caller's
		// value.
		if (_runUnit().getNameServer() == null) {
    		_runUnit().setNameServer(callOptions.getNameServer());
    	}
    	
    		CallOptions javartCallOptions = callOptions.toCallOptions();
    	
    		// The run unit now supplies the name server, so it is removed from the per-call
    		// options.
    		javartCallOptions.setNameServer(null);
    	
    		try {			
	        if (_v7powerServer == null) {
	        	_v7powerServer = new PowerServerImpl();
	        }

	        // _program() may create the run unit and program here on first use.
	        _v7powerServer.call(pgmName, arguments, javartCallOptions, _program());
	        
	        } catch (ExitRunUnit exirgEx) {
	        	// The run unit ended; nothing more to do here.
	        } catch (JavartException e) {
	        	// An ExitRunUnit is swallowed, so the arguments are still converted back; any
	        	// other JavartException aborts the call.
	        	throw new CSOException(e);
	        }
	        
	        finally {
	        		try {
	        			// disconnectAll runs after both success and failure. A JavartException
	        			// here replaces any exception thrown by the call itself; SQLExceptions are
	        			// dropped.
	        			_runUnit().getDatabaseManager(_program()).disconnectAll();
	        		} catch (SQLException sqle) {
	        			// Do nothing
	        		} catch (JavartException jEx) {
	        			throw new CSOException(jEx);
	        		}
	        }
	        
	        // Convert the returned data in each parameter back to Unicode
	        for (int i = 0; i < arguments.length; i++) {

	           // Uses the same encoding and byte order as the forward conversion, so the bytes are
	           // read back in the form they were sent.
	           byte[] b = cvt.convertToUnicode(
	           	((com.ibm.vgj.cso.JavartSerializableAdapter)arguments[i]).getData(), 
	           	((com.ibm.vgj.cso.JavartSerializableAdapter)arguments[i]).getDesc(), 
	           	currEncoding, 
	           	currBo);

	           ((JavartSerializableAdapter)arguments[i]).setData(b);
	        }
	      
	        // The returned array is the caller's own array, with each adapter's data now holding
	        // Unicode results.
	        return arguments;

    }
    
    public byte[][] call(
		String applName,
		byte[][] parameters, 
        byte[][] descriptions, 
        CSOCallOptions callOptions, 
        boolean convert) 
		throws CSOException, RemoteException {
			
        // This case skips conversion and descriptor rebuilding; the VGJ program fills the caller's
        // arrays directly.
        if ((callOptions.getAppType() == 3L) && 
        (callOptions.getProtocol() == 23L)){
	        	// make sure app_type = java and protocol = JAVA
	        // and this is a call over local VGJ-Java server connection.
			callLocalJavaServer(applName,parameters,descriptions,callOptions);
			return parameters;
		}
		    	        // get the codepage for the con table specified in the call options.
		String currEncoding = CSOUtil.getCodePage(callOptions.getConversionTable());

	    	// local copy of the call options without a name server.
		CSOCallOptions localCallOptions = new CSOCallOptions(callOptions);
    	// The name server is blanked on the copy only, so the caller's options stay unchanged.
    	localCallOptions.setNameServer("");
    	
        // These alias the caller's arrays. When convert is false, the native call writes straight
        // into the caller's parameter arrays.
        byte[][] localParameters = parameters;
        byte[][] localDescriptions = descriptions;
    	
    	// the first time in this bean - set up the local power server
        if (_powerServer == null) {
            init();
        }
        
	       // preconvert the data according to the parameters
        if (convert == true) {
        	// A separate array keeps the caller's Unicode data intact until it is replaced by the
        	// back-conversion.
        	localParameters = new byte[parameters.length][];
        	CSOParmConverter cvt = new CSOParmConverter();
	        for (int i = 0; i < parameters.length; i++) {
	           localParameters[i] = cvt.convertFromUnicode(parameters[i], descriptions[i], currEncoding, _localByteOrder);
	        }
        }
        
        // rebuild each descriptor in the 9-byte layout
        
        for (int i = 0; i < descriptions.length; i++) {
        	// Only the first five bytes of each incoming descriptor are read, so each must be at
        	// least that long. Example: if bytes 1–4 hold 10 in local byte order, the new
        	// descriptor keeps bytes 0–4, sets byte 5 to 4, writes 10 as two bytes at 6–7, and
        	// sets byte 8 to 0xFF.
        	byte[] tmpB = new byte[9];
          	System.arraycopy(localDescriptions[i],0,tmpB,0,5);
			
			int len = CSOIntConverter.intFrom4Bytes(tmpB,1,_localByteOrder);
			tmpB[5] = 4;
			
			CSOIntConverter.get2Bytes(len,_localByteOrder,tmpB,6);
			tmpB[8]=(byte)0xFF;
			// Because localDescriptions aliases descriptions, the caller's array now holds the
			// nine-byte descriptors, and the back-conversion below reads these.
			localDescriptions[i] = tmpB;
        	
        }
        
    	// call the native power server call()
        _powerServer.call(applName, localParameters, localDescriptions, localCallOptions);

        if (convert == true) {	        
	        // convert the data back to Unicode
	        // and put it back into the caller's parameters array.
        	CSOParmConverter cvt = new CSOParmConverter();
	        // Each entry of the caller's array is replaced with a new converted array rather than
	        // filled in place.
	        for (int i = 0; i < parameters.length; i++) {
	           parameters[i] = cvt.convertToUnicode(localParameters[i], descriptions[i], currEncoding, _localByteOrder);
	        }
        	return parameters;
        } else {
        	return parameters;
        }

    }

    /**
     * Results are returned by updating each CSOParameter from the bytes the server hands back.
     */
    protected void call(String pgmName, CSOParameter[] parameters, CSOCallOptions callOptions) throws
		CSOException {
        String currEncoding = null;

		byte[][] cmparms = new byte[parameters.length][];
		byte[][] cmdescs = new byte[parameters.length][];
		
		// set up needed variables from callOptions
		CSOCallOptions localCallOptions = null;
		
		if ((callOptions.getAppType() == 3L) && 
        (callOptions.getProtocol() == 23L)){
	        	// make sure app_type = java and protocol = JAVA
	        // and this is a call over local VGJ-Java server connection.
			callLocalJavaServer(pgmName,parameters,callOptions);
			// The local Java server path does its own conversion, so the code-page checks below do
			// not apply to it.
			return;
		}
	

	    localCallOptions =  new CSOCallOptions(callOptions);
		
        if (_powerServer == null) {
            init();
        }

		currEncoding = CSOUtil.getCodePage(localCallOptions.getConversionTable());		
		if (currEncoding == null) {
			// Both a code page and a byte order must resolve from the conversion table. The insert
			// is empty when the code page is missing and holds the table name when the byte order
			// is missing.
			throw new CSOException("CSO7957E", new Object[] {""});
		}
		
		int currBo = 
			com.ibm.vgj.cso.CSOUtil
			.getByteOrder(localCallOptions.getConversionTable());
	
		if (currBo == -1) {
				throw new CSOException("CSO7957E", new Object[] {localCallOptions.getConversionTable()});
		}

		//first convert all the params into byte form
        try {
			if (currEncoding != null) {
	            for (int i=0; i<parameters.length; i++) {
					// Parameter data uses the conversion table's byte order, while descriptors
					// always use the local byte order.
					cmparms[i] = parameters[i].getBytes(currBo, currEncoding);
					cmdescs[i] = parameters[i].getDescription(_localByteOrder);
				}
			} else {
	            for (int i=0; i<parameters.length; i++) {
					cmparms[i] = parameters[i].getBytes(currBo);
					cmdescs[i] = parameters[i].getDescription(_localByteOrder);
				}
			}
        }
        catch (Exception ex) {
	        // Runtime exceptions propagate unchanged; checked ones are wrapped in CSOException.
	        if (!RuntimeException.class.isInstance(ex)) {
				throw new CSOException(ex);
			}
			throw (RuntimeException)ex;

        }


        // rebuild each descriptor in the 9-byte layout
        
        for (int i = 0; i < cmdescs.length; i++) {
        	// Same nine-byte descriptor rebuild as the raw byte-array path.
        	byte[] tmpB = new byte[9];
          	System.arraycopy(cmdescs[i],0,tmpB,0,5);
			
			int len = CSOIntConverter.intFrom4Bytes(tmpB,1,_localByteOrder);
			tmpB[5] = 4;
			
			CSOIntConverter.get2Bytes(len,_localByteOrder,tmpB,6);
			tmpB[8]=(byte)0xFF;
			cmdescs[i] = tmpB;
        	
        }

		// Each adapter carries the converted bytes, the rebuilt descriptor and the original
		// parameter.
		JavartSerializableAdapter[] v7params = new JavartSerializableAdapter[parameters.length];
		
        for (int i=0; i < v7params.length; i++) {
        	v7params[i]= new JavartSerializableAdapter(
        		cmparms[i],
        		cmdescs[i],
        		parameters[i]
        		);        		
        }

        try {
        	if (_v7powerServer == null) {
        		_v7powerServer = new PowerServerImpl();
        	}
    		// Unlike the JavartSerializable path, the name server is not moved onto the run unit
    		// here, so it stays in the call options.
    		_v7powerServer.call(pgmName, v7params, localCallOptions.toCallOptions(), _program());
        } catch (Exception ex) {
			if (ex instanceof RuntimeException) {
			    throw (RuntimeException)ex;
			}
			CSOException.throwException(ex);
        }

        for (int i=0; i < v7params.length; i++) {
			// The server may replace an adapter's data, so results are read from the adapters
			// rather than from cmparms.
			cmparms[i] = v7params[i].getData();
        }

	// assign results back to parameters
	try {	
		if (currEncoding != null) {
            for (int i=0; i<parameters.length; i++) {
					parameters[i].setFromBytes(cmparms[i], currBo, currEncoding);
			}
		} else {
            for (int i=0; i<parameters.length; i++) {
					parameters[i].setFromBytes(cmparms[i], currBo);
			}
		}
	 } catch (Exception ex) {
	        if (!RuntimeException.class.isInstance(ex)) {
				throw new CSOException(ex);
			}
			
			throw (RuntimeException)ex;

	}
    }
    
	/**
	 * The run unit is built from the first call's program name; later calls reuse the loaded
	 * program whatever pgmName they pass.
	 */
	private void callLocalJavaServer(String pgmName, byte[][] parameters, byte[][] descriptions, CSOCallOptions callOptions)throws CSOException{
		if (_sru==null){
			initRunUnit(pgmName,callOptions.getPackage(),callOptions.getNameServer());
		}
		
		try{

			//send the data into the SRU program
			_pgm.inputParameters(parameters);
			// Input must be loaded before start, and output is copied back into the same arrays
			// afterwards.
			_pgm.start();
			_pgm.outputParameters(parameters);
		}
		catch(VGJException vgjx){
			throw new CSOException(vgjx);
		}
		catch(Exception e){
			throw new CSOException(e);
		}
	}

	/**
	 * Same flow as the byte-array variant, but converts each CSOParameter to and from bytes around
	 * the program run.
	 */
	private void callLocalJavaServer(String pgmName, CSOParameter[] parameters, CSOCallOptions callOptions)throws CSOException{
		if (_sru==null){
			initRunUnit(pgmName,callOptions.getPackage(),callOptions.getNameServer());
		}
		try{
			
			int numParms = parameters.length;
			
			byte[][] parmBytes = new byte[numParms][];
			try{
				for (int i = 0; i < numParms; i++) {
					parmBytes[i] = parameters[i].getBytes(3);
				}
			}
			catch (Exception ex) {
				String msg = ex.getMessage();
				// A null exception message becomes an empty string so the VGJ0057E inserts are
				// always non-null.
				if (msg == null){
					msg = "";
				}
				Object[] inserts = {_pgm.getName() , ex , msg };
				throw new VGJParameterException(_pgm, "VGJ0057E", inserts);
			}
			
			//send the parameter data into the SRU program
			_pgm.inputParameters(parmBytes);
			_pgm.start();
			_pgm.outputParameters(parmBytes);
			
			try{
				for (int i = 0; i < numParms; i++) {
					parameters[i].setFromBytes(parmBytes[i], 3);
				}
			}
			catch (Exception ex) {
				String msg = ex.getMessage();
				if (msg == null){
					msg = "";
				}
				Object[] inserts = {_pgm.getName() , ex , msg };
				throw new VGJParameterException(_pgm, "VGJ0057E", inserts);
			}
		}
		catch(VGJException vgjx){
			throw new CSOException(vgjx);
		}
	}
	
    /**
     * Releases the v7 server, drops the run unit and program, then closes the native proxy and
     * ends the VGJ run unit. If the v7 close throws, the later steps are skipped and the field
     * stays set.
     */
    public void close() throws CSOException, RemoteException {
	
		if (_v7powerServer != null) {
			try {
				_v7powerServer.close();
			} catch (JavartException e) {
				throw new CSOException(e);
			}
			_v7powerServer = null;
		}

		if (_runUnit != null) {
			_runUnit = null;
			_program = null;
		}
    	
	    if (_powerServer != null) {
    	    _powerServer.close();
        	_powerServer = null;
	    }
	    
	    if (_sru != null) {
    		_sru.endRunUnit();
    		_sru = null;
    		_pgm = null;
    	}
	}

    /**
     * The v7 server commits first; if it fails, the native proxy is not committed.
     */
    public void commit() throws CSOException, RemoteException {
		
		try {
			if (_v7powerServer != null) {
				_v7powerServer.commit();
			}
		} catch (JavartException e) {
			throw new CSOException(e);
		}

        if (_powerServer != null) {
            _powerServer.commit();
        }

    }
    
    /**
     * Callback from the run unit this bean registered with; only the v7 server takes part, through
     * commit(false).
     */
    public void commit(RunUnit ru) throws JavartException{
  		if (_v7powerServer != null) {
			_v7powerServer.commit(false);
		}
    }

    public void ejbActivate() throws RemoteException {}

    public void ejbCreate() {
	}

    /**
     * A CSOException from close is printed and swallowed so passivation can continue;
     * RemoteException still propagates.
     */
    public void ejbPassivate() throws RemoteException {
		try{
			this.close();
		}
    	catch(CSOException ce){
    		System.out.println("Error trying to close CSO session from CSOSupportSessionBean::ejbPassivate().");
    	}
    }

    /**
     * Same close-and-swallow handling as ejbPassivate.
     */
    public void ejbRemove() throws RemoteException {
    	try{
			this.close();
		}
    	catch(CSOException ce){
    		System.out.println("Error trying to close CSO session from CSOSupportSessionBean::ejbPassivate().");
    	}
    }

    public void exitCleanup() {
    }

    public int getByteOrder() throws RemoteException, CSOException {
	// Queried from the native layer on each call rather than read from the cached _localByteOrder.
	return CSOPowerServerJNI.byteOrder();
    }

    public String getLocalEncoding() throws RemoteException {
		// Reports the default encoding of a writer over standard output.
		OutputStreamWriter osw = new OutputStreamWriter(System.out);
    	return osw.getEncoding();
    }
	
    /**
     * The native proxy looks up the runtime linkage table, passing null as its third argument.
     */
    protected CSOCallOptions getRuntimeCallOptions(String applName, CSOCallOptions genTimeCallOptions) throws CSOException{

		CSOCallOptions runTimeCallOptions = null;

		if (_powerServer == null) {
            init();
        }

		// Using the genTimeCallOptions (genTimeLoc + genTimeLnkTbl) do lookup in the runtime
		// linkage table.
			runTimeCallOptions = 
				_powerServer.resolveCallOptions(applName,
					genTimeCallOptions,
					null
					);
		
		return runTimeCallOptions;
	}
    
    private void init() throws CSOException {

	// cache the local byte order
	
        _localByteOrder = CSOPowerServerJNI.byteOrder();
        
	// load local power server

	_powerServer = new CSOLocalPowerServerProxy();
	
    }
	
	/**
	 * The program is loaded by its package-qualified name, while the run unit and registration use
	 * the bare name. Example: package "a.b" with program "P" loads "a.b.P".
	 */
	private void initRunUnit(String pgmName ,String packageName , String nameServer) throws CSOException{
		String prgName;
		if (packageName == null || packageName.length()==0){
			prgName = pgmName;
		}else{
			prgName = packageName+"."+pgmName;
		}
		try{
			_sru = (VGJServerRunUnitEJB) VGJServerRunUnitEJB.getSRU(pgmName);
	    	_sru.setNameServer(nameServer);
	    	_sru.setSessionContext(this.mySessionCtx);
	    	// Registering this bean lets the run unit call back into its commit and rollback
	    	// methods.
	    	_sru.getRecoverableResourceManager().register(pgmName, this);
	     	_pgm = _sru.loadAppByName(prgName);
		}catch(VGJException vgjx){
			throw new CSOException(vgjx);
		}
	}

	public boolean isASCIIEncoding(String encoding) throws RemoteException {
		return CSOStrConverter.isASCIIEncoding(encoding);
	}

	public boolean isEncodingKnown(String encoding) throws RemoteException {
		try {
			// Converting a single space serves as the probe; only UnsupportedEncodingException
			// means the encoding is unknown.
			CSOStrConverter.getBytes(" ", encoding);
			// If the above commands worked then this is a known encoding.
			return true;
		} catch (UnsupportedEncodingException uee) {
			// Failed to get bytes means it's an unknow encoding.
			return false;
		}
	}

	public CSOCallOptions readFromLinkTbl(String applName, String linkageTableName) throws CSOException, RemoteException {

		CSOCallOptions callOptions = null;

		if (_powerServer == null) {
			init();
		}
	
		// Using the genTimeCallOptions (genTimeLoc + genTimeLnkTbl) do lookup in the runtime
		// linkage table.
		callOptions = 
			getRuntimeCallOptions(applName,
			new
			CSOCallOptions(applName,linkageTableName)
			);
		
		// A null, empty or "*" conversion table is replaced by the system default.
		if (callOptions.getConversionTable()==null || callOptions.getConversionTable().length()==0 || callOptions.getConversionTable().equals("*")){
			callOptions.setConversionTableToDefaultForSystem();
		}
        return callOptions;
	}
	
    /**
     * Rolls back the native proxy, then the v7 server, then marks the container transaction
     * rollback-only unless it already is. A failure to mark it surfaces as an EGL0099E runtime
     * exception.
     */
    public void rollBack() throws CSOException, RemoteException {
		if (_powerServer != null) {
        	_powerServer.rollBack();
    	}
		
		try {
			if (_v7powerServer != null) {
				_v7powerServer.rollBack();
			}
    	
	    	if (mySessionCtx != null) {
	        	if (mySessionCtx.getRollbackOnly() != true) {
					try {
		        		mySessionCtx.setRollbackOnly();
		       		 	} catch (Exception e) {
          	  				Object[] inserts = new Object[] { e.toString() };
            				String logMessage = JavartUtil.errorMessage(_program(), "EGL0099E", inserts);
            				JavartUtil.throwRuntimeException("EGL0099E", logMessage, _program());
		        		}
		     	}
	       	}
		} catch (JavartException e) {
			throw new CSOException(e);
		}

    }
    
   /**
    * Run-unit callback; unlike rollBack() it does not touch the native proxy, and it calls
    * rollBack(false) on the v7 server.
    */
   public void rollback(RunUnit ru) throws JavartException {
			if (_v7powerServer != null) {
				_v7powerServer.rollBack(false);
			}
    	
	    	if (mySessionCtx != null) {
	        	if (mySessionCtx.getRollbackOnly() != true) {
					try {
		        		mySessionCtx.setRollbackOnly();
		       		 	} catch (Exception e) {
          	  				Object[] inserts = new Object[] { e.toString() };
            				String logMessage = JavartUtil.errorMessage(_program(), "EGL0099E", inserts);
            				JavartUtil.throwRuntimeException("EGL0099E", logMessage, _program());
		        		}
		     	}
	       	}

    }

    public void setSessionContext(SessionContext mySessionCtx)
	throws RemoteException {
	this.mySessionCtx = mySessionCtx;
    }

 	/**
 	 * Created once, pushed onto the run unit and cached. A JavartException becomes an unchecked
 	 * RuntimeException.
 	 */
 	protected com.ibm.javart.resources.Program _program() {
		if (_program == null) {
			try {
		    	_program = new Program("", "", _runUnit(), false, true);
		    	_runUnit().pushProgram(_program);
			} catch (JavartException e) {
				throw new RuntimeException(e);
			}
	    }
	    return _program;
	}
	
	/**
	 * The session context is captured when the run unit is created. A context set later does not
	 * reach an existing run unit.
	 */
	protected EJBRunUnit _runUnit() {
	    if (_runUnit == null) {
			try {
				_runUnit = new EJBRunUnit("", null);
				_runUnit.setSessionContext(mySessionCtx);
				_runUnit.registerResource(this);
			} catch (JavartException e) {
				throw new RuntimeException(e);
			}
	    }
	    return _runUnit;
	}
	
	public void transferCleanup(int transferDestType){
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.resources.RecoverableResource#transferCleanup(com.ibm.javart.resources.RunUnit, boolean)
	 */
	public void transferCleanup(RunUnit ru, boolean toTransaction) throws JavartException {
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.resources.RecoverableResource#exit(com.ibm.javart.resources.RunUnit)
	 */
	public void exit(RunUnit ru) throws JavartException {
	}
	
}

package com.ibm.hpt.gateway;

import com.ibm.ctg.client.ECIRequest;
import com.ibm.ctg.client.JavaGateway;
import com.ibm.ctg.client.T;
import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.cso.CSOStrConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * This is the class used to connect using the CICS TG.
 *
*/


public class CsoEci extends CsoComm implements Serializable

 {

     public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999 - 2004";
	//--- variable to sync on
	public static String SYNCOBJ = "This is used to Sync on";
   
	/**
	 * With no host given, the gateway URL is "local:", which runs against a Gateway on the same
	 * machine.
	 */
	public static final String DEFAULT_PROTOCOL = "local:"; // provides a default

	public static final int DEFAULT_PORT = 0; // provides a common default
     
    //Forces use of SSL protocol when present
    private final static String SSL_PROTOCOL_STRING = "ssl://"; 

	//--- static CTG connection
	protected static JavaGateway ctgConnection;

	/**
	 * Counts CsoEci instances that share the single static connection; it is reset to 0 when that
	 * connection is first created.
	 */
	public static int numCtgConnections = 0;
	
	protected String ctgHost;
	protected int ctgPort;
	
	public CsoEci() {
		// Use default if this constructor is called
		this(DEFAULT_PROTOCOL, DEFAULT_PORT);
	}

	public CsoEci(String jgateName, int jgatePort) {
		// Null keyring arguments select the non-SSL connection
		this(jgateName,jgatePort, null, null);
	}
	
	/**
	 * Only the first instance to be constructed decides the host, port and SSL settings. Later
	 * instances keep their own ctgHost and ctgPort fields, but they still use the shared
	 * connection.
	 */
	public CsoEci(String jgateName, int jgatePort, String keyRingName, String keyRingPassword) {
		// Setting trace always on for debugging
		T.setStackOn(true);
		ctgHost = jgateName;
		ctgPort = jgatePort;
		// establish the CTG connection during the first object creation only!!!
		synchronized (SYNCOBJ) {
			// SYNCOBJ guards creation of the shared connection so concurrent constructors build it
			// only once.
			if (ctgConnection == null) {
                // Check for SSL arguments and select SSL protocol if present
                if(keyRingName != null && keyRingPassword != null){
                    // The SSL variant is chosen only when both the key ring name and its password
                    // are non-null.
                    ctgConnection = ctgConnect(ctgHost, ctgPort, keyRingName, keyRingPassword);
                }
                else ctgConnection = ctgConnect(ctgHost, ctgPort);
				numCtgConnections = 0;
   			}
			numCtgConnections++;
		}
	}

	/**
	 * CsoEci.callServer 
	 *
	 * This function is used on a EglCallRequest 
	 * to call the Pseudo Conv 'layer'. 
	 *  - It opens connection to CICS Transaction Gateway          
	 *    and processes the 'request' by calling flow with Eci 
	 *    request being a parameter.                          
	 *  - Uses the information within the CTG connection and 
	 *    the ApplicationLinkage object 
     *  
	 */    
	public void callServer(String sProgramName,
						   String sSystemLocation,
						   String sServerId,
						   String sUserId,
						   String sPassword,
						   int iCommAreaLength,
						   byte[] bCommArea,
						   ApplicationLinkage linkage,
						   GatewaySessionData traceObject) throws CSOException{
	
        // determine if we should turn on traces
        boolean traceFlag = linkage.getTrace();
	
	// message inserts for CSOException
	Object[] msgInserts = { " ", " ", " ", " ", " " };
	
	// Throws NullPointerException if sServerId is null.
	String sMyServerId = new String(sServerId);

    traceObject.trace("==> CsoEci", true, traceFlag);


	// get the shared CTG connection created by the constructor
	JavaGateway ctgConnection = this.getCtgConnection();

	traceObject.trace("Using protocol: " + ctgConnection.getProtocol(), true, traceFlag);
	
	// Checking and opening the shared connection under the lock keeps two threads from opening it
	// at the same time.
	synchronized (SYNCOBJ){
		try{
			if (!ctgConnection.isOpen()){
				traceObject.trace("There is no open ctgConnection. Opening one...", true, traceFlag);	
				ctgConnection.open();

			}
		}
		catch(IOException io){
				msgInserts[0] = ctgConnection.getURL();
				msgInserts[1] = String.valueOf(ctgConnection.getPort());
				traceObject.trace("Error occurred when opening a ctgConnection." + io.toString(), true, traceFlag);
				// The real URL and port go only to standard output; the exception thrown
				// afterwards carries masked values.
				System.out.println(new CSOException("CSO7669E",msgInserts).getMessage());
				// hide connection details in the thrown exception
				msgInserts[0] = "*****";
				msgInserts[1] = "*****";
	 			throw new CSOException("CSO7669E",msgInserts);
	  	}
	}
	
	int iEciRequestType;
	
	// determine if the sServerId begins with "TPN_"
	// if so, remove the prefix and set RequestType to 12
	
	if (sMyServerId.length() >= 4 && sMyServerId.substring(0,4).equalsIgnoreCase("TPN_")) {
		sMyServerId = sMyServerId.substring(4);
		// A "TPN_" prefix, matched without regard to case, is stripped, and request type 12 is
		// used instead of 1. For example, "TPN_ABCD" is sent as server "ABCD".
		iEciRequestType = 12;
	} else	{	
		iEciRequestType = 1;
	}	

     // trace UI data if trace flag is set
     if (traceFlag) 
     	{
     		// 	determine codepage for this request
     		String codePage = CSOStrConverter.getRemoteCodePage(linkage.getCodePage());
     		// determine byte Order
     		int byteOrder = linkage.getByteOrder(); 
	        int dataLength = CSOIntConverter.intFrom4Bytes(bCommArea, 12, byteOrder);
		    traceBuffer(bCommArea, dataLength + 128, byteOrder, codePage,traceObject);
	}
	// both branches pass the values through unchanged; only the trace text differs
  String zSystemLocation;
  String zUserId;
  String zPassword;
  String zProgramName;
  String zMyServerId;
  String zMsg;
  
  // Both branches assign identical values; they differ only in the marker text written to the
  // trace.
  if (ctgConnection.getProtocol().trim().equalsIgnoreCase("local") && 
    linkage.getContable().trim().equalsIgnoreCase("CSOE037")&& linkage.getCommType().trim().equalsIgnoreCase("cicseci") ) {
      zSystemLocation = sSystemLocation; 
      zUserId= sUserId;
      zPassword = sPassword;
      zProgramName = sProgramName;
      zMyServerId = sMyServerId;    
      zMsg = " <<No convert done>> "; 
  }
  else{      
      zSystemLocation = sSystemLocation; 
      zUserId= sUserId;
      zPassword = sPassword;
      zProgramName = sProgramName;
      zMyServerId = sMyServerId;     
        zMsg = " ==NO convert done== ";   	      
    }

 if (traceFlag) traceObject.trace("sSystemLocation=" + sSystemLocation + zMsg + "zSystemLocation=" + zSystemLocation);
 
    
	// send the COMMAREA request to the flow method on the ctgConnection and receive the updated
	// COMMAREA.

	ECIRequest eciRequest = new ECIRequest(iEciRequestType,
		zSystemLocation,
		zUserId,
		zPassword,
		zProgramName,
		zMyServerId,
		bCommArea,
		iCommAreaLength,
		0,
		0);
						
	 try {				
	    // flow blocks until the gateway returns, and it updates bCommArea in place with the reply.
	    ctgConnection.flow(eciRequest);  				
		if (traceFlag) traceObject.trace("\n ECI Request sent to gateway");
	 } 
    catch(Exception e){
    	msgInserts[0] = sSystemLocation;
    	msgInserts[1] = e;
   		throw new CSOException("CSO7659E",msgInserts);
    } // catch eci.
	
    //* check the return code set by the gateway flow request. if 0, great!
	if (eciRequest.Cics_Rc != 0){
        msgInserts[0] = sProgramName;
        msgInserts[1] = sSystemLocation;	  	
        msgInserts[2] = sUserId;	  				    							   			   		    
        msgInserts[3] = " "+eciRequest.Cics_Rc+" ";	
        msgInserts[4] = " "+eciRequest.Abend_Code+" ";	  	
    	//let caller handle error.
		throw new CSOException("CSO7658E",msgInserts);
	}			

     // trace UI data if trace flag is set
     if (traceFlag) {
     	// 	determine codepage for this request
     	String codePage = CSOStrConverter.getRemoteCodePage(linkage.getCodePage());
		// determine byte Order
		int byteOrder = linkage.getByteOrder(); 
        int dataLength = CSOIntConverter.intFrom4Bytes(bCommArea, 12, byteOrder);
	    traceBuffer(bCommArea, dataLength + 128, byteOrder, codePage,traceObject);
      	traceObject.trace("<== CsoEci");
      	}// trace flag if block

	}
	
	
	/**
	 * method,ctgConnect
	 *  Creates and opens a "local" CTG connection.
	*/
	public JavaGateway  ctgConnect() {
		
		JavaGateway ctgConnection = null;
		
		try {
       		ctgConnection = new JavaGateway();
       		// Set a "local" protocol for CTG 
  	    	// - Assumes that WebSphere is on same machine as CTG
  	    	ctgConnection.setURL(DEFAULT_PROTOCOL);
       		// Any failure here is thrown to the caller as an unchecked exception.
       		ctgConnection.open();
     	} catch (Exception e) {
          System.out.println("\n Gateway Connection failed, exception: \n " + e);
          throw new RuntimeException("Gateway Connection failed", e);
     	}

  		return ctgConnection;
	}
	
	/**
	 * Unlike the no-argument version, this one does not open the connection; callServer opens it
	 * on first use.
	 */
	public JavaGateway ctgConnect(String sJGate, int sJPort) {
	
		JavaGateway ctgConnection = null;
		
		try {
       		ctgConnection = new JavaGateway();
       		// Set the system location and port for CTG -- allows overrides
  	    	ctgConnection.setURL(sJGate);
  	    	ctgConnection.setPort(sJPort);
     	} catch (Exception e) {
          System.out.println("\n Gateway Connection failed, exception: \n " + e);
          System.exit(16);
     	}

  		return ctgConnection;
	}
	
	/**
	 * method,ctgConnect
	 *   This variant additionally handles the case of SSL connectivity for CTG and requires keyring
	 * arguments.
	*/
  public JavaGateway ctgConnect(String sJGate, int sJPort, String keyRingName, String keyRingPassword) {
  
    JavaGateway ctgConnection = null;
    // Ensures SSL protocol method is used for connection
    if(!sJGate.toLowerCase().trim().startsWith(SSL_PROTOCOL_STRING))
       sJGate = SSL_PROTOCOL_STRING +sJGate;
 
    try {
             // Set protocol in properties
             Properties sslProperties = new Properties();
             sslProperties.setProperty("SslKeyRingClass", keyRingName);
             sslProperties.setProperty("SslKeyRingPassword", keyRingPassword);
                // Create new instanced connection with custom properties
                ctgConnection = new JavaGateway(sJGate, sJPort, sslProperties);
     	    System.out.println("\n  Gateway Connection Successful.  Using SSL protocol.");
  	} catch (Exception e) {
               System.out.println("\n Gateway Connection failed, exception: \n "+e.getMessage());
               e.printStackTrace(System.out);
               throw new RuntimeException("Gateway Connection failed", e);
     	}

  return ctgConnection;
}
	
	
	/**
	 * Disconnect from the JavaGateway.
	*/
	public void ctgDisconnect(JavaGateway ctgConnection) {
		
		try {
      	  ctgConnection.close();
      	  System.out.println("Gateway connection closed.");
      	} catch (Exception e) {
      	  System.out.println("Gateway close failed, exception: " + e);
      	  // A failed close is only reported, so the session that closes it still ends.
      	}

	}
	/**
	 * Deletes the temporary storage queue (TS Queue in CICS) named after
	 * the handler's session ID at the server.
	*/
	public static void delCicsTSQByHandler(GatewayRequestHandler handler){
	  // Without a shared connection, no queue can be deleted, so the method does nothing.
	  if (ctgConnection == null)
	   return;
	  
	ApplicationLinkage linkage = null;
	byte[] tsqname = null;
	try {
		linkage = handler.getLinkage();
		String codePage = CSOStrConverter.getRemoteCodePage(linkage.getCodePage());
		tsqname = CSOStrConverter.toBytes(handler.getSessionID(), codePage);
		// determine if EglIMportPrefix is present - checks prefix for "TPN_"
  		String sMyServerId = linkage.getServerid();
			//determine if the sServerId begins with "TPN_", if so, remove the prefix and set RequestType to 12
		int iEciRequestType;
		if (sMyServerId.length() >= 4 && (sMyServerId.substring(0,4).equalsIgnoreCase("TPN_"))) {
			sMyServerId = sMyServerId.substring(4);
			iEciRequestType = 12;
		} else	{	
			iEciRequestType = 1;
		}		

		// The session ID's bytes are sent as the commarea with a declared length of 32500, and the
		// program named by getTSQMod performs the deletion.
		ECIRequest eciRequest = new ECIRequest(iEciRequestType, linkage.getLocation(), "", "", linkage.getTSQMod(), sMyServerId,tsqname,32500,0,0);

		synchronized (SYNCOBJ){
			if (!ctgConnection.isOpen()){
				handler.trace("No open ctgConnection for removing CICS TSQ. Opening one...");
				ctgConnection.open();
			}
		}
		// send the COMMAREA request to the flow method on the ctgConnection

		ctgConnection.flow(eciRequest);
   		
		 // Errors are only traced, never thrown, so callers are not told when a queue was not
		 // removed.
		 if (linkage.getTrace())
 			handler.trace("Removing CICS TSQ "+handler.getSessionID() + " rc: " + eciRequest.getRc() + " ==> " + eciRequest.getRcString());
	  
	} catch (GatewayException ge) {
		handler.trace("Removing CICS TSQ Error accessing linkage. "+handler.getSessionID() + " could not be removed: "+ge);
	} catch (IOException ioe) {
			handler.trace("Removing CICS TSQ Error CTG connection problem. "+handler.getSessionID() + " could not be removed: "+ioe);
	} 
}	
	
	/**
	 *  get the ctgConnection.
	*/
	  public JavaGateway getCtgConnection() {

	    return ctgConnection;

	  }

	/**
	 * Only the instance fields ctgHost and ctgPort are serialized; the shared connection is
	 * static, so it is not part of the stream.
	 */
	private void readObject(ObjectInputStream in) throws CSOException,IOException, ClassNotFoundException {

		in.defaultReadObject();
    
	 }
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
  }
}

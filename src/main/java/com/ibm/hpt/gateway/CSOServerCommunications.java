package com.ibm.hpt.gateway;

import com.ibm.ctg.client.JavaGateway;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.debug.WebTransaction;
import com.ibm.javart.webtrans.VGDebugWebTransUiDriver;
import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.cso.CSOStrConverter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

public class CSOServerCommunications implements Serializable
{

     public static final String COPYRIGHT = "(C) Copyright Example Vendor 1999, 2004";
    /**
    * Stores GatewaySessionData object
    */
   private transient GatewaySessionData  sessionDataObject=null;


   // Stores CsoEci objects keyed by ctgkey
   private Hashtable CsoEciObjects = null;

    // Size of the communication area used for server calls
    public static final int MAXCOMMAREA = 32500;
    
/**
 * This call provides a server communication object for the
 * session.
 *
 * @param SDObject The session's session data object.
 */
public CSOServerCommunications(GatewaySessionData SDObject )
{
	sessionDataObject=SDObject;
	// Create the object used to hold the CTG connections
	CsoEciObjects = new Hashtable();
	return;
}   // End constructor of CSOServerCommunications


/**
 * Releases the CTG connections held by this object and disconnects
 * from CTG when the last connection is released.
 *
 */
public void finalizeCICSConnection()   
{
    // Exit if no CTG connections
    if ( CsoEciObjects == null )
    {
       return;
    }
    // Values are walked over a Hashtable enumeration. The table is synchronized only in
    // invokeServer.
    Enumeration enumElements = CsoEciObjects.elements();
    JavaGateway ctgConnection = null;
    while ( enumElements.hasMoreElements() )
    {
       // Get the next CTG connection
       CsoEci eciObject = (CsoEci) enumElements.nextElement(); 

       // The connection count is static and shared across all sessions, so each stored CsoEci
       // lowers the global count by one. The CTG connection is closed only by the session that
       // brings the count to zero, and only if it is still open.
       if ( CsoEci.numCtgConnections> 0 )
       {
          CsoEci.numCtgConnections--;
          if ( CsoEci.numCtgConnections <= 0 )
          {
             ctgConnection = eciObject.getCtgConnection();
             if ( ctgConnection.isOpen() )
             {
               eciObject.ctgDisconnect(ctgConnection);
               ctgConnection=null;	  
             }
          } // End last CTG Connection
       } // End CTG connection exists

    } // End while loop on CTG connections

}  // End finalizeCICSConnection

/**
 * Get the CsoEci object stored in the communications
 * object for the name passed in, maybe null
 *
 * @param ctgKey CTG key for the requested CTG Connection
 * @return The stored CsoEci object, or null if there is none
 *
 */
public CsoEci getCsoEciObjects(String ctgKey)
{
    CsoEci CsoEciObject = null;
    
    if ( ctgKey != null &&
         CsoEciObjects != null )
    { 
    	CsoEciObject = (CsoEci) CsoEciObjects.get(ctgKey);	
    }
    
    return CsoEciObject;

}  // End getCsoEciObjects

/**
 * Get the CTG Key associated with this session
 * 
 * @return The CTG key of this object
 */
public String getCtgKey()
{
	return ctgKey;
}  // End getCtgKey

/**
 * This field is never assigned in this class, and invokeServer uses a local variable of the same
 * name, so getCtgKey returns null unless a subclass sets it.
 */
protected String ctgKey=null;  

/**
 * This call provides a reference to the session data object.
 *
 * @return The session data object associated with the session.
 */
public GatewaySessionData getSessionDataObject()
{
	return sessionDataObject;
}   // End getSessionDataObject

/**
 * Builds the request header and calls the server program using the
 * communication type given by the linkage.
 *
 * @param serverRequest  The object  containing part of the values required  for communications.
 * @return Zero.
 *
 */
public int invokeServer(ServerRequest serverRequest) throws CSOException
{
	CsoEci csoEciObject=null;
    String ctgLocation=null;
    String ctgPort=null;
    String keyRingName=null; 
    String keyRingPassword=null;
    String ctgKey=null;

    //Objects to be inserted into messages
    Object msgInserts[]={" "," "," "," ",","};

	boolean traceFlag=false;
	ApplicationLinkage linkage = serverRequest.getLinkage();
	traceFlag = linkage.getTrace();
	  
	// Set return code
	int returnCode=0;
	   
	// Get the session data object from the gateway
	GatewaySessionData sessionDataObj = getSessionDataObject();

    // Allocate Gateway access
	GatewayAccess gatewayAccess = serverRequest.getGatewayAccess();

	if( traceFlag)
	{
	    sessionDataObj.trace("==> CSOServerCommunications VZ-6.0");

	    sessionDataObj.trace(linkage.toString());
	}

    // Nothing to do when a gateway host name is set
    if ( linkage.getGatewayHostname()  != null )
    {
        return returnCode;
    }

    // Get information from serverRequest
	String serverRequestCodePage =  CSOStrConverter.getRemoteCodePage(linkage.getCodePage());
	int serverRequestByteOrder = linkage.getByteOrder();
	byte[] headerData = serverRequest.getInputData();
	byte[] beanData = serverRequest.getBeanData();

	// Without bean data, a full-size reply buffer is allocated so the copy-back of MAXCOMMAREA
	// bytes always fits.
	if ( beanData == null )
	{
		// Allocate default size
		beanData = new byte[MAXCOMMAREA];
	}
	
	// Set debug information
	VGDebugWebTransUiDriver uiDriver = null;
	WebTransaction webTransaction = null;

	if (DebugSupport.DEBUG_MODE)
	{
		// An SSM of 0 marks the first call of a conversation. Later calls find their debug driver
		// through the lock table entry keyed by this request.
		if ( serverRequest.getSsm() == 0 )   // First invocation
		{
		  VGDebugWebTransUiDriver tempuiDriver = serverRequest.getDebugDriver();
		  webTransaction = serverRequest.getDebugTransaction();

		  // Driver already exists
		  if ( tempuiDriver  != null && webTransaction != null )
		  {
		     uiDriver = tempuiDriver; 
		  }
		  else   // Create a new UI Driver
		  {
		     tempuiDriver = new VGDebugWebTransUiDriver();
			 webTransaction = DebugSupport.createWebTransaction(
                                    linkage.getProgramPackage(),
                                    linkage.getAppName(),
                                    tempuiDriver);
		     if ( webTransaction != null )
		     {
		       uiDriver = tempuiDriver; 

		       // Special debugging override of runtime type
			   String debugContable = linkage.getDebugContable();
			   // The debug runtime type replaces the linkage's contable. Byte order and code page
			   // depend on it, so both are read again before any header field is encoded.
			   if ( debugContable != null &&
			        !debugContable.equals(linkage.getContable()) )
			   {
			      // override the contable type from the linkage
			      // object one time only 
			      linkage.setContable(debugContable);
			
                  // Change the local variables 
                  serverRequestByteOrder = linkage.getByteOrder();
                  serverRequestCodePage =  
                  CSOStrConverter.getRemoteCodePage(linkage.getCodePage());
		       }
		     }
	      }
		 }
		 else    // Subsequent invocation
		 {
		    Object transactionLock = CsoJavaDebugWebTrans.lockTable.get(serverRequest);
 
          if ( transactionLock instanceof VGDebugWebTransUiDriver.TransactionLock ) 
          {
              uiDriver = ((VGDebugWebTransUiDriver.TransactionLock) transactionLock).getDriver();

		      // Special debugging override of runtime type
			  String debugContable = linkage.getDebugContable();
			  if ( debugContable != null &&
			        !debugContable.equals(linkage.getContable()) )
			  {
			      // override the contable type from the linkage
			      // object one time only 
			      linkage.setContable(debugContable);
			
                  // Change the local variables 
                  serverRequestByteOrder = linkage.getByteOrder();
                  serverRequestCodePage =  
                  CSOStrConverter.getRemoteCodePage(linkage.getCodePage());
		      } 
            
          }
		 }  // End subsequent invocation

        // The one-time debug driver and transaction are cleared from the request, and the debug
        // flag records whether a driver is in use for this call.
        serverRequest.setDebugDriver(null);
        serverRequest.setDebugTransaction(null);
        serverRequest.setDebug((uiDriver != null));

	}  // End Debug mode

	// Set the header length
    byte[] tempByteArray = CSOIntConverter.get4Bytes(128, serverRequestByteOrder);
    // The request header is a fixed 128-byte block written field by field at absolute offsets: 0
    // length, 4 caller, 12 data length, 16 buffer length, 20 SSM, 22 session id, 30 server id, 38
    // app name, 46 bean name, 64 hashcode, 82 AID, 83 bypass edit, 84 user, 92 to 127 audit data.
    // The reply is read back from the same offsets, so moving a field here means changing every
    // copy-back block below as well.
    System.arraycopy(tempByteArray, 0, headerData, 0, 4);

    // Set the calling program
    String tempStr="CSOGWS01        ";
    // Every text field is padded with blanks and then cut to its fixed width, so short values are
    // blank-filled and long ones are truncated. For example, the 16-character literal here becomes
    // the 8 characters written at offset 4.
    String tempname = tempStr.substring(0,8);
    tempByteArray =  CSOStrConverter.toBytes(tempname, serverRequestCodePage);
    System.arraycopy(tempByteArray, 0, headerData, 4, 8);

    // Set the data length
    tempByteArray = CSOIntConverter.get4Bytes(serverRequest.getDataLength(), serverRequestByteOrder);
    System.arraycopy(tempByteArray, 0, headerData, 12, 4);

    // Set the buffer length
    tempByteArray = CSOIntConverter.get4Bytes(MAXCOMMAREA, serverRequestByteOrder);

    System.arraycopy(tempByteArray, 0, headerData, 16, 4);

    // Set the SSM value
    tempByteArray = new byte[1];
    tempByteArray[0] =  serverRequest.getSsm();
    System.arraycopy(tempByteArray, 0, headerData, 20, 1);

    // Clear byte 21
    tempByteArray = new byte[1];
    tempByteArray[0] =  0;
    System.arraycopy(tempByteArray, 0, headerData, 21, 1);

    // Set the calling program's session id
    tempStr= serverRequest.getSessionId()+"        ";
    tempname = tempStr.substring(0,8);
    tempByteArray =  CSOStrConverter.toBytes(tempname, serverRequestCodePage);
    System.arraycopy(tempByteArray, 0, headerData, 22, 8);

    // Set the calling program's server ID
 	
    tempStr=   linkage.getServerid() +"        ";
    tempname = tempStr.substring(0,8);
    tempByteArray =  CSOStrConverter.toBytes(tempname, serverRequestCodePage);
    System.arraycopy(tempByteArray, 0, headerData, 30, 8);

    // Set the AppName
    tempStr= linkage.getAppName() +"        ";
    tempname = tempStr.substring(0,8);
    tempByteArray =  CSOStrConverter.toBytes(tempname, serverRequestCodePage);
    System.arraycopy(tempByteArray, 0, headerData, 38, 8);

    // Set the bean name
    tempStr=  serverRequest.getBeanName()+"                  ";
    tempname = tempStr.substring(0,18);
    tempByteArray =  CSOStrConverter.toBytes(tempname, serverRequestCodePage);
    System.arraycopy(tempByteArray, 0, headerData, 46, 18);

    // Set the interface bean hashcode
    tempByteArray = CSOIntConverter.get4Bytes(
    serverRequest.getInterfaceHashcode(), serverRequestByteOrder);
    System.arraycopy(tempByteArray, 0, headerData, 64, 4);

    // Clear bytes 68 to 75
    for ( int x = 68 ; x < 76 ; x++ )
    {
        headerData[x] = 0;
    }

    // Clear bytes 76 to 81
    for ( int x = 76 ; x < 82 ; x++ )
   	{
       	headerData[x] = 0;
   	}


    // Set the AID
    tempStr=  serverRequest.getEZEAID() +" ";
    tempname = tempStr.substring(0,1);

    // If using UTF8, use ISO8859_1, else use the server code page
    String activeCodePage = serverRequestCodePage;
    // The AID is a single byte. For UTF8 it is converted with ISO8859_1 so that it always takes
    // exactly one byte, since UTF-8 can turn one character into several bytes and the copy below
    // takes only the first.
    if (serverRequestCodePage.equalsIgnoreCase("UTF8") ||
    	serverRequestCodePage.equalsIgnoreCase("UTF-8") )
    {
    	activeCodePage = "ISO8859_1";
    }
    tempByteArray =  CSOStrConverter.toBytes(tempname, activeCodePage);
    System.arraycopy(tempByteArray, 0, headerData, 82, 1);

    // Set the bypass edit
    tempByteArray = new byte[1];
    tempByteArray[0] =  serverRequest.getBypassEdit();
    System.arraycopy(tempByteArray, 0, headerData, 83, 1);

    // Set EZEUSR
    tempStr= serverRequest.getEzeusr() +"        ";
    tempname = tempStr.substring(0,8);
    tempByteArray =  CSOStrConverter.toBytes(tempname, serverRequestCodePage);
    System.arraycopy(tempByteArray, 0, headerData, 84, 8);

    // Check for audit information and pass it to the server
    if ( ( gatewayAccess != null ) && 
         ( gatewayAccess.hasAuditExitRequest() ) )
    {
        // Set the audit information index
        tempByteArray = CSOIntConverter.get4Bytes(
        gatewayAccess.getMyInfoIndex(), serverRequestByteOrder);
        System.arraycopy(tempByteArray, 0, headerData, 92, 4);

        // Set hostExitName

        String hostExitName = gatewayAccess.getHostExitName(); 
        // A null or blank exit name is sent as eight zero bytes rather than as blanks.
        if ( hostExitName == null || hostExitName.trim().length() == 0 ) // clear it
        {
   	       for ( int x = 96 ; x < 104 ; x++ )
   	       {
           	   headerData[x] = 0;
   	       }
        }
        else
        {
           tempStr= hostExitName + "        ";
           tempname = tempStr.substring(0,8);

        // Use server data code page, should be alphanumeric data
            tempByteArray =  CSOStrConverter.toBytes(tempname, serverRequestCodePage);

           System.arraycopy(tempByteArray, 0, headerData, 96, 8);
        }

        // Set myInfoDataType

        String myInfoDataType = "" + gatewayAccess.getMyInfoDataType();
        tempStr = myInfoDataType + " ";
        tempname = tempStr.substring(0,1);

        // Use server data code page, should be alphanumeric data
        tempByteArray =  CSOStrConverter.toBytes(tempname, serverRequestCodePage);
        System.arraycopy(tempByteArray, 0, headerData, 104, 1);

        // Clear the reserved space
   	    for ( int x = 105 ; x < 128 ; x++ )
   	    {
           	headerData[x] = 0;
   	    }

        // Reset audit values so they are only used once
        gatewayAccess.resetMyInfo();
    
   	}
   	else  // No audit information, clear it
   	{
   	    // Without an audit request, the whole audit area from 92 through 127 is zeroed.
   	    for ( int x = 92 ; x < 128 ; x++ )
   	    {
   	       headerData[x] = 0;
   	    }
    }

    // Check for use of debug interface
    if ( uiDriver != null )
    {
       CsoJavaDebugWebTrans csoJavaDebugWebTrans = new CsoJavaDebugWebTrans();
       csoJavaDebugWebTrans.callServer(serverRequest, headerData, 
       					  linkage, beanData, MAXCOMMAREA, 
                          getSessionDataObject(), uiDriver, webTransaction);
       return returnCode;

    }
	String commType = linkage.getCommType();
    if( commType.equalsIgnoreCase("as400") )
	{
		byte[]  commarea=new byte[MAXCOMMAREA];
		if( traceFlag)
		{
		    sessionDataObj.trace("==> CSO AS400");
		    sessionDataObj.trace("Copying " + (128 + serverRequest.getDataLength()) + " bytes");
		    sessionDataObj.trace("header length = " + headerData.length);
		    sessionDataObj.trace("commarea length = " + commarea.length);
		}
		// The commarea holds the 128-byte header followed by getDataLength() bytes of data, which
		// headerData must already contain. With a data length of 1000, 1128 bytes are copied and
		// bytes 1128 to 32499 are zeroed. A data length above 32372 overruns MAXCOMMAREA and
		// throws.
		System.arraycopy(headerData,0,commarea,0, 128 + serverRequest.getDataLength());
		for (int bytes=128 + serverRequest.getDataLength(); bytes<MAXCOMMAREA; bytes++) commarea[bytes] = 0;
		CsoAS400 CsoAS400Object = new CsoAS400();
		CsoAS400Object.callServer(linkage.getAppName(), linkage.getLocation(),
                                  linkage.getServerid(),
                                  serverRequest.getUserid(),
                                  serverRequest.getPassword(), MAXCOMMAREA,
                                  commarea, linkage, getSessionDataObject());

		// Copy data back
		System.arraycopy(commarea,0,beanData,0,MAXCOMMAREA);
		// The server's reply overwrites the request state: data length, bean name, SSM, app name,
		// server id and hashcode are all read from the same header offsets that were written
		// above.
		serverRequest.setDataLength(
			CSOIntConverter.intFrom4Bytes(beanData,12,serverRequestByteOrder));
		serverRequest.setBeanName(
			CSOStrConverter.toString(beanData,46,18,serverRequestCodePage).trim());
		serverRequest.setSsm(beanData[20]);
		String temp = CSOStrConverter.toString(beanData,38,8,serverRequestCodePage).trim();
		if (temp != null)
		  linkage.setAppName(temp);
		temp = CSOStrConverter.toString(beanData,30,8,serverRequestCodePage).trim();
		// A non-blank server id from the reply is kept. Otherwise the linkage is looked up again
		// by the returned app name, and that lookup changes only the local variable.
		if (temp != null && !temp.equals(""))
		  linkage.setServerid(temp);
    	  else
          linkage = linkage.getAppLinkageManger().getLinkage(linkage.getAppName());

		serverRequest.setInterfaceHashcode(CSOIntConverter.intFrom4Bytes(beanData,64,serverRequestByteOrder));
		serverRequest.setBeanData(beanData);
		CsoAS400Object = null;
		
    }
    else if( commType.equalsIgnoreCase("cicseci") )
    {
        byte[] commarea = new byte[MAXCOMMAREA];
        sessionDataObj.trace("Data length: " + (128 + serverRequest.getDataLength()), true, traceFlag);
        // The layout matches the AS400 branch: header plus data, with the rest of the 32500-byte
        // commarea zeroed so stale bytes never reach the server.
        System.arraycopy(headerData,0,commarea,0,128 + serverRequest.getDataLength());
        for (int x=128 + serverRequest.getDataLength(); x<MAXCOMMAREA; x++)
        {	
        	commarea[x] = 0;
        }	
      	
        ctgLocation= linkage.getCtgLocation();
        ctgPort   = linkage.getCtgPort();
                        
        // Remove surrounding blanks                       
        ctgLocation = ctgLocation==null ? ctgLocation : ctgLocation.trim();
        ctgPort = ctgPort==null ? ctgPort : ctgPort.trim();
          
        // Keyring information 
        keyRingName  = linkage.getKeyRingName();
        keyRingPassword  = linkage.getKeyRingPassword();
         
        // Construct ctgKey 
        ctgKey = ctgLocation + "CSO" + ctgPort;
        
        // Check if ctgLocation or ctgPort are bad entries
        if ( ctgLocation== null && ctgPort!=null)
        {  
           System.err.println("Error getting ctgLocation");
           sessionDataObj.trace("getCtgLocation():" +
           " Error getting ctgLocation - no entry", true, traceFlag);

           msgInserts[0]=ctgLocation;
           msgInserts[1]=ctgPort;
           msgInserts[2]="Error getting ctgLocation";
           msgInserts[3]=serverRequest.getUserid();
           throw new CSOException("CSO7816E", msgInserts);
        }
        else if (ctgLocation!=null && ctgPort==null)
        {
           System.err.println("Error getting ctgPort");
           sessionDataObj.trace("getCtgPort(): Error getting ctgPort - no entry", true, traceFlag);

           msgInserts[0]=ctgLocation;
           msgInserts[1]=ctgPort;
           msgInserts[2]="Error getting ctgPort";
           msgInserts[3]=serverRequest.getUserid();
           throw new CSOException("CSO7816E", msgInserts);
        }
        // Lookup and creation are done under the table lock, so two threads with the same ctgKey
        // cannot both create and store a CsoEci. An entry whose connection is null is replaced
        // rather than reused.
        synchronized ( CsoEciObjects )
        {
           // Get CSOEci object based on this connection or create it
           csoEciObject = getCsoEciObjects(ctgKey);

           // Get new CsoEci object if this one does not exist or is no longer connected
           if ( ( csoEciObject == null )  ||  
                ( csoEciObject.getCtgConnection() == null ) )
           {
                // If location is not set connect with defaults
		        if( ctgLocation == null )
		        {
                  sessionDataObj.trace(
                  "ctgLocation and ctgPort parameters were not set" , true, traceFlag);

                  // Connect with defaults
                  csoEciObject = new CsoEci();
                 }	
                 else
                 {
                     sessionDataObj.trace(
                     "ctgLocation is:" + ctgLocation , true, traceFlag);
                     sessionDataObj.trace(
                     "ctgPort is:" + ctgPort, true, traceFlag);
               
                     if ( keyRingName != null )
                     {
                       sessionDataObj.trace(
                       "keyringname is:" + keyRingName, true, traceFlag);

                       sessionDataObj.trace(
                       "keyringpassword is:" + (keyRingPassword != null ? "********" : "null"), true, traceFlag);
                     }
                    
                     // Connect with parameters
                     Integer temp = new Integer( Integer.parseInt(ctgPort));
                     csoEciObject = new CsoEci(ctgLocation, temp.intValue(), keyRingName, keyRingPassword);
                 }   
           
                 // Add the connection to the CSO
                 setCsoEciObjects(ctgKey, csoEciObject );
           
           }  // End new CTG Connection
        } // End Synchronized HashTable
	

        // Call the server program 
		csoEciObject.callServer(linkage.getAppName(),
                               linkage.getLocation(), linkage.getServerid(),
                               serverRequest.getUserid(),
                               serverRequest.getPassword(), MAXCOMMAREA,
                               commarea, linkage, sessionDataObj);

		// Copy data back
		System.arraycopy(commarea,0,beanData,0,MAXCOMMAREA);
		serverRequest.setDataLength(
			CSOIntConverter.intFrom4Bytes(beanData,12,serverRequestByteOrder));
		serverRequest.setBeanName(
			CSOStrConverter.toString(beanData,46,18,serverRequestCodePage).trim());
		serverRequest.setSsm(beanData[20]);
		String temp = CSOStrConverter.toString(beanData,38,8,serverRequestCodePage).trim();
		if (temp != null)
		  linkage.setAppName(temp);
		temp = CSOStrConverter.toString(beanData,30,8,serverRequestCodePage).trim();
		if (temp != null && !temp.equals(""))
		  linkage.setServerid(temp);
		else
          linkage = linkage.getAppLinkageManger().getLinkage(linkage.getAppName());
		  
		serverRequest.setInterfaceHashcode(CSOIntConverter.intFrom4Bytes(beanData,64,serverRequestByteOrder));
		serverRequest.setBeanData(beanData);
    }
    else if( commType.equalsIgnoreCase("tcpip") )
    {

		// Only application types 0 and 3 are handled. Any other type returns without calling the
		// server.
		if (linkage.getAppType() == 0L)
		{
		    CsoTcpip csoTcpip = new CsoTcpip();
            csoTcpip.callServer(serverRequest, headerData, linkage, beanData, 
            					MAXCOMMAREA, getSessionDataObject());
		}
		else if ( linkage.getAppType() == 3L)
		{
			CsoJavaTcpip csoJavaTcpip = new CsoJavaTcpip();
            csoJavaTcpip.callServer(serverRequest, headerData, linkage, beanData, 
            						MAXCOMMAREA, getSessionDataObject());
		}	
    }
    else if( commType.equalsIgnoreCase("tcpims") )
	{
		byte[]  commarea=new byte[MAXCOMMAREA];
		System.arraycopy(headerData,0,commarea,0,128 + serverRequest.getDataLength());
		for (int bytes=128 + serverRequest.getDataLength(); bytes<MAXCOMMAREA; bytes++) commarea[bytes] = 0;
		CsoTcpIMS CsoTcpIMSObject = new CsoTcpIMS();
		CsoTcpIMSObject.callServerIMS(linkage.getLocation(),
                            linkage.getTcpPort(),
                            linkage.getIMSDestId(),
                            serverRequest.getUserid(),
                            linkage.getIMSGroupId(),
                            serverRequest.getPassword(),
                            commarea, linkage, getSessionDataObject());
		// Copy data back
		System.arraycopy(commarea,0,beanData,0,MAXCOMMAREA);
		serverRequest.setDataLength(
			CSOIntConverter.intFrom4Bytes(beanData,12,serverRequestByteOrder));
		serverRequest.setBeanName(
			CSOStrConverter.toString(beanData,46,18,serverRequestCodePage));
		serverRequest.setSsm(beanData[20]);
		String temp = CSOStrConverter.toString(beanData,38,8,serverRequestCodePage);
		if (temp != null)
         	  linkage.setAppName(temp);
		temp = CSOStrConverter.toString(beanData,30,8,serverRequestCodePage);
		if (temp != null)
		  linkage.setServerid(temp);
		serverRequest.setInterfaceHashcode(CSOIntConverter.intFrom4Bytes(beanData,64,serverRequestByteOrder));

		serverRequest.setBeanData(beanData);
	}

    else if( commType.equalsIgnoreCase("direct") )
    {
			CsoJavaDirect csoJavaDirect = new CsoJavaDirect();
            csoJavaDirect.callServer(serverRequest, headerData, linkage, 
            							beanData, MAXCOMMAREA, 
            							getSessionDataObject());
	}
	else   // invalid comm type
	{

	   // Add name to inserts
	   msgInserts[0]=commType;
	   // An unrecognized communication type fails with CSO7080E, with the type as the first
	   // message insert.
	   throw new CSOException("CSO7080E", msgInserts);
	}

	// The return code is never changed, so the method always returns zero, and failures are
	// reported only through CSOException.
	return returnCode;
}   // End invokeServer


/**
 * This call notifies the server program of events happening on the client.
 * Only TCP/IP communication sends a notification; other communication
 * types are ignored.
 *
 * @param serverRequest The object  containing part of the values required  to notify the server.
 */
public void notifyServer(ServerRequest serverRequest)throws CSOException
{
    Socket clientSocket = null;
    BufferedOutputStream bos = null;
    Object msgInserts[] = {" "," "," "," ",","};

    // Save linkage to simplify code
    ApplicationLinkage myLinkage = serverRequest.getLinkage();


//byte maps to CHAR(1) at remote end
byte[] CSOUIRequest1 = {'C','S','O','T','C','P','U','I',1};

String commType = myLinkage.getCommType();
if( commType.equalsIgnoreCase("tcpip") )
/*****************************************************************************/
/* TCP/IP communication                                                      */
/*****************************************************************************/
{

        // connecting socket
        try
        {
            // For TCP/IP the server id holds the port number. A non-numeric value throws
            // NumberFormatException.
            clientSocket = new Socket(myLinkage.getLocation(), (( new Integer(myLinkage.getServerid())).intValue()));
        }
        catch(IOException e)
        {
        	// A failure to connect or to open the stream ends the notification silently. Only
        	// write and close failures raise CSO7819E.
        	return;
        }

        try
        {
            bos = new BufferedOutputStream(clientSocket.getOutputStream(),1024);
        }
        catch(IOException e)
        {
        	return;
        }
        try
        {
            bos.write(CSOUIRequest1, 0, 9);
            bos.flush();
        }
        catch(Exception e)
	{
            System.err.println("CsoTcpip: Error writing REQ1 to CSOTCPUI." + " " + e);
            // trace if active
            if( myLinkage.getTrace() )
            {
                sessionDataObject.trace("CsoTcpip: Error writing REQ1CSOTCPUI." + " " + e);
            }
            msgInserts[0] = e;
            msgInserts[1] = "CsoTcpip:write() to CSOTCPUI";
            throw new CSOException("CSO7819E", msgInserts);
	}

        try
        {
            clientSocket.close();
        }
        catch(IOException e)
        {
            System.err.println("CsoTcpip: Error closing clientSocket." + " " + e);
            // trace if active
            if( myLinkage.getTrace() )
            {
                sessionDataObject.trace("CsoTcpip: Error closing clientSocket." + " " + e);
            }
            msgInserts[0] = e;
            msgInserts[1] = "CsoTcpip:close(clientSocket)";
            throw new CSOException("CSO7819E", msgInserts);
        }
}
return;

} // End notifyServer

/**
 * This call stores the native connection CsoEci object for a
 * particular CTG connection.
 *
 * @param ctgKey The CTG connection name
 * @param CsoEciObject The generic CSOeci object
 *
 */
public void setCsoEciObjects(String ctgKey, CsoEci CsoEciObject)
{
    // Hashtable does not accept null keys or values, so both arguments must be non-null.
    CsoEciObjects.put(ctgKey, CsoEciObject);
    return;
}   // End setCsoEciObjects

/**
 * This call provides an entry point for resetting the session data object.
 *
 * @param newSessionDataObject Reference to the new session data object.
 */
public void setSessionDataObject(GatewaySessionData newSessionDataObject)
{
    sessionDataObject = newSessionDataObject;
    return;
}   // End setSessionDataObject

/**
 * Validates the user of a request. No check is made; every user is accepted.
 *
 * @param serverRequest The request to validate
 *
 * @return ValidUser, always true.
 */
public boolean validateUser(ServerRequest serverRequest)
{
    // No check is made, and every request is accepted.
    boolean validUser = true;

  return(validUser);
}   // End validateUser

}   // End CSOServerCommunications

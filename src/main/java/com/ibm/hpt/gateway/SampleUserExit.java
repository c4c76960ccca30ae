package com.ibm.hpt.gateway;

import com.ibm.vgj.uibean.VGJUIRecordBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  <p>
 *  This SampleUserExit.java provides a sample user exit implementation for the
 *  HPTGateway API. It also shows what is made available to the
 *  implementation class at the different user exit points. 
 *  </p>
 *
 * <p> User exit points have the following methods:
 * uirAuditExitIn, uirAuditExitOut</p>
 * 
 * <p>You can access the servlet request and response so that you can call
 * methods defined in the servlet request and response</p>
 *
 * <p>Each exit point also receives a GatewayAccess bean, which allows you to 
 * access the following data:</p>
 * <ul>
 * <li>getProgramName</li>
 * <li>getSessionId</li>
 * <li>getConnectionId</li>
 * <li>getUserid</li>
 * <li>getUserState</li>
 * <li>getMyInfo</li>
 * </ul>
 *
 * <p>and to modify the following data:</p>
 * <ul>
 * <li>setErrorRC</li>
 * <li>setErrorMessage</li>
 * <li>setUserState</li>
 * <li>setMyInfo</li>
 * </ul>
 *
 * <p>For uirAuditExitIn, and uirAuditExitOut, you can access the
 * VGJUIRecordBeans that represent the record sent to and received from the server.
 * 
 * <P> Besides the interface, you can have any methods, constructors, etc, that you desire.
 *
 * @see GatewayAccess
 * @see GatewayUserExit
 */
public class SampleUserExit implements GatewayUserExit 
{
	public static final String COPYRIGHT ="(C) Copyright IBM Corp. 2000, 2001";
	public static final String VERSION = "4.5";
	
  /**
   * Only the most recent non-null record bean is kept; a later null argument leaves the earlier
   * bean in place.
   */
  VGJUIRecordBean sentBean = null; //record bean sent to the server
  VGJUIRecordBean receivedBean = null; //record bean received from the server

  //Available for use within the user exit class

  //Can store user state
  public Object userState = null;

  //Can store return code and error message
  public String errorMsg=null;
  /**
   * Zero is the starting value; only uirAuditExitOut sets a nonzero code, and it sets it on the
   * gateway access bean, not here.
   */
  public int errorRC=0;

  //Can store various information
  public String myInfo=null;		//string variable defined for use in test cases
  public byte[] bmyInfo=null;		//byte array variable defined for use in test cases
	public String sessionId = null;	//The session ID
	public String userid = null;		//The userid used to login to the server 
  public String connectionId = null;			//The connection ID
	public String programName = null;	//The program Name 

	/**
	 * When true, uirAuditExitOut reports return code 2 and an error message through the gateway
	 * access bean.
	 */
	public boolean error=false;	//A boolean variable defined for use in test cases

  /**
   * When false, uirAuditExitIn skips setMyInfo, so getMyInfo returns whatever the gateway access
   * bean already held.
   */
  public boolean userDataRequest=true;	//boolean variable defined for use in test cases

/** Audit Exit for the record sent to the server. Stores a sample user state
	* and, if requested, sample user info in the gateway access bean, then
	* prints and traces the session information.
	*
	* @param recordBean is the record bean sent to the server
	* @param gatewayAccess is the GatewayAccess interface
	* @param request	is the HttpServletRequest 
	* @param response	is the HttpServletResponse 
	*/
	public void uirAuditExitIn(VGJUIRecordBean recordBean, GatewayAccess gatewayAccess, 
                   HttpServletRequest request, HttpServletResponse response) 
  {
    // These locals hide the fields of the same name, so the fields myInfo and userState are never
    // assigned by this method.
    String myInfo = "This is a sample user customizable class for Audit Exit"; //creating a customizable string
		String userState = "This is user state for Audit Exit";	//customized userState

    // The request and response are only copied into locals and not used further here.
    HttpServletRequest httpRequest = request;
    HttpServletResponse httpResponse = response;

    // A null record bean does not clear sentBean; the bean from an earlier call stays.
    if (recordBean != null) {
        sentBean= recordBean;
    }
 
		//Get information from the gatewayAccess
    String sessionId = gatewayAccess.getSessionId();
		String connectionId = gatewayAccess.getConnectionId();
    String programName = gatewayAccess.getProgramName();
    String userid = gatewayAccess.getUserid();
 
		//Set some info in the gatewayAccess. 
		gatewayAccess.setUserState(userState); //sets user defined userState into gateway
				//access bean so that it can be retrieved later

		if (userDataRequest)
			gatewayAccess.setMyInfo(myInfo); //this is an optional step. Sets user defined
				//info into gateway access bean so that it can be retrieved later

		System.out.println("sessionId in uirAuditExitIn: " + sessionId);
		System.out.println("connectionId in uirAuditExitIn: " + connectionId);
		System.out.println("programName in uirAuditExitIn: " + programName);
		System.out.println("userid in uirAuditExitIn: " + userid);
		// The cast assumes the user state is a String, which holds after the set above; another
		// object type would throw ClassCastException here.
		System.out.println("userState in uirAuditExitIn: " + (String)gatewayAccess.getUserState());
		System.out.println("myInfo in uirAuditExitIn: " + gatewayAccess.getMyInfo());

		// Trace output goes through the gateway access bean, while the println lines above go to
		// standard output.
		gatewayAccess.trace("sessionId in uirAuditExitIn in VAGen log file: " + sessionId);
		gatewayAccess.trace("connectionId in uirAuditExitIn in VAGen log file: " + connectionId);
		gatewayAccess.trace("programName in uirAuditExitIn in VAGen log file: " + programName);
		gatewayAccess.trace("userid in uirAuditExitIn in VAGen log file: " + userid);
		gatewayAccess.trace("userState in uirAuditExitIn in VAGen log file: " + (String)gatewayAccess.getUserState());
		gatewayAccess.trace("myInfo in uirAuditExitIn in VAGen log file: " + gatewayAccess.getMyInfo());
	}

/** Audit Exit for the record received from the server. If the error flag
	* is set, sets error code 2 and an error message in the gateway access
	* bean, then prints and traces the session information.
	*
	* @param recordBean is the record bean received from the server
	* @param gatewayAccess is the GatewayAccess interface
	* @param request	is the HttpServletRequest 
	* @param response is the HttpServletResponse 
	*/
	public void uirAuditExitOut(VGJUIRecordBean recordBean, GatewayAccess gatewayAccess, 
                   HttpServletRequest request, HttpServletResponse response) 
  {
    // The request and response are copied into locals and not used further.
    HttpServletRequest httpRequest = request;
    HttpServletResponse httpResponse = response;

    // The error code and message are set before the record bean is stored or anything is logged,
    // so the log lines below run with them already in place.
    if ( error ) {
			//set an error code and message in the gatewayAccess
      gatewayAccess.setErrorRC(2);
      gatewayAccess.setErrorMessage("Error in the Sample user exit");
    }

    // A null record bean leaves the earlier receivedBean in place.
    if (recordBean != null) {
        receivedBean= recordBean;
    }

	 	//Get information from the gatewayAccess
    String sessionId = gatewayAccess.getSessionId();
		String connectionId = gatewayAccess.getConnectionId();
    String programName = gatewayAccess.getProgramName();
    String userid = gatewayAccess.getUserid();
 
		// These messages name uirAuditExitIn even though they are printed from uirAuditExitOut.
		System.out.println("sessionId in uirAuditExitIn: " + sessionId);
		System.out.println("connectionId in uirAuditExitIn: " + connectionId);
		System.out.println("programName in uirAuditExitIn: " + programName);
		System.out.println("userid in uirAuditExitIn: " + userid);
		// The cast throws ClassCastException if an earlier exit stored a user state that is not a
		// String.
		System.out.println("userState in uirAuditExitIn: " + (String)gatewayAccess.getUserState());
		System.out.println("myInfo in uirAuditExitIn: " + gatewayAccess.getMyInfo());

		gatewayAccess.trace("sessionId in uirAuditExitIn in VAGen log file: " + sessionId);
		gatewayAccess.trace("connectionId in uirAuditExitIn in VAGen log file: " + connectionId);
		gatewayAccess.trace("programName in uirAuditExitIn in VAGen log file: " + programName);
		gatewayAccess.trace("userid in uirAuditExitIn in VAGen log file: " + userid);
		gatewayAccess.trace("userState in uirAuditExitIn in VAGen log file: " + 
			(String)gatewayAccess.getUserState());
		gatewayAccess.trace("myInfo in uirAuditExitIn in VAGen log file: " + 
			gatewayAccess.getMyInfo());
  }
}

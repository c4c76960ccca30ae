package com.ibm.hpt.gateway;

/**
 * The GatewayAccessData is a class that can be used to retrieve data for the current request.
 * <p>
 */
public class GatewayAccessData
{
    public String sessionId = null;
    public String userid = null;
    public String connectionId = null;
    public String programName = null;
    public boolean  accessFromGateway = false;
    /**
     * Only set through the protected setter. When it is null, trace falls back to standard output.
     */
    protected GatewaySessionData gatewaySessionData = null;

/**
 * Return if request comes from HTTP Gateway.
 * @return  accessFromGateway value.
 */
public boolean getAccessFromGateway() { return accessFromGateway ; }
/**
 * Return the connectionId value.
 * @return  Return connectionId value.
 */
protected String getConnectionId() { return connectionId; }
/**
 * Return the programName.
 * @return programName value.
 */
public String getProgramName() { return programName; }
/**
 * Return the GatewaySessionData object.
 * @return the GatewaySessionData object.
 */
public GatewaySessionData getSessionData() { return gatewaySessionData; }
/**
 * Return the sessionId value.
 * @return  sessionId value.
 */
public String getSessionId() { return sessionId; }
/**
 * Return the userid value.
 * @return  userid value.
 */
public String getUserid() { return userid; }
/**
 * Set indicator that request is coming from HTTP Gateway.
 * @param value - true means request is coming from HTTP Gateway.
 */
public void setAccessFromGateway(boolean value) { this.accessFromGateway = value ; }
/**
 * Set the connectionId value only when the request comes from HTTP Gateway.
 * @param value - connectionId value.
 */
protected void setConnectionId(String value ) {
    // Ignored unless accessFromGateway is already true, so setAccessFromGateway must be called
    // first.
    if (getAccessFromGateway()) 
    	this.connectionId = value ; 
}
/**
 * Set the programName value only when the request comes from HTTP Gateway.
 * @param value - programName value.
 */
protected void setProgramName(String value ) {
    // Ignored unless accessFromGateway is already true, so call order matters.
    if (getAccessFromGateway()) 
        this.programName = value ; 
}
/**
 * Set the GatewaySessionData object.
 */
protected void setSessionData( GatewaySessionData value ){
    gatewaySessionData = value; 
}
/**
 * Set the sessionId value only when the request comes from HTTP Gateway.
 * @param value - sessionId value.
 */
protected void setSessionId(String value ) {
    // Ignored unless accessFromGateway is already true, so call order matters.
    if (getAccessFromGateway()) 
    	this.sessionId = value ; 
}
/**
 * Set the userid value.
 * @param value - userid value.
 */
protected void setUserid(String value ) { this.userid = value; }
/**
 * Traces to the session data, or to standard output when there is none.
 */
public void trace( String objectToTrace) { 
	// With no session data attached, trace output goes to standard output instead of the session
	// trace.
	if (getSessionData() == null)
		System.out.println(objectToTrace);
	else
	    getSessionData().trace(objectToTrace); 
	}
}

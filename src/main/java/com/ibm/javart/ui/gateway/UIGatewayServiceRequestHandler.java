package com.ibm.javart.ui.gateway;

import com.ibm.javart.JavartException;

import java.io.Serializable;

/**
 * One handler serves one session id and program. _sessionData is transient, so after
 * deserialization it is null until setSessionData is called. getServerRequest, trace and
 * invokeServerAndProcessResults all depend on it.
 */
public class UIGatewayServiceRequestHandler implements Serializable {
    private static final long serialVersionUID = 70L;

    private String _initialPgmName = null; 
    private String _sessionID = null;
    private ServerRequest _serverRequest = null;
    private transient UIGatewayServiceSessionData _sessionData = null;
    private int _usageCount = 0;

    private String uiProgramName = "";
    private String uiProgramAlias = "";
    private String uiData = "";
    private int uiDataEncoding;
    /**
     * Starts as true so an unused handler counts as terminated.
     */
    private boolean uiTerminated = true;

    public UIGatewayServiceRequestHandler() {
        super();
    }

    /** 
     * Returns the first program name that was set on this handler.
     */
    public String getInitialProgramName() {
        return _initialPgmName;
    }

    /** 
     * Returns the current program name.
     */
    public String getProgramName() {
        return uiProgramName;
    }

    /** 
     * Returns the current program alias.
     */
    public String getProgramAlias() {
        return uiProgramAlias;
    }

    /**
     * Created once and reused for every call of this handler. ezeusr is copied from the session
     * data only at creation.
     */
    public ServerRequest getServerRequest() throws JavartException {
        if (_serverRequest == null) {
            _serverRequest = new ServerRequest(getSessionID());
            _serverRequest.setEzeusr(getSessionData().getEzeusr()); 
        }
        return _serverRequest;
    }

    public UIGatewayService getService() {
        return getSessionData().getService();
    }

    public UIGatewayServiceSessionData getSessionData() {
        return _sessionData;
    }

    public String getSessionID() {
        // A null session id is reported as "".
        return _sessionID != null ? _sessionID : "";
    }

    /**
     * Returns the usage count of this object.
     */
    public int getUsageCount() {
        return _usageCount;
    }

    /**
     * Calls the server of the session data and stores its response for use in the next request.
     */
    public void invokeServerAndProcessResults() throws Exception {
        // The handler's current state is copied into the request before each call, because the
        // server answers through the same object.
        ServerRequest srvRequest = getServerRequest();
        srvRequest.setUIProgramName(uiProgramName);
        srvRequest.setUIProgramAlias(uiProgramAlias);
        srvRequest.setUIData(uiData);
        srvRequest.setUIDataEncoding(uiDataEncoding);
        srvRequest.setUITerminated(uiTerminated);

        boolean tracing = _sessionData.isTraceable();

        try {
            if (tracing) {
                _sessionData.trace("--> server, \"" + srvRequest.getUIProgramName() + "\"" + "w/ synchronization");
            }
            _sessionData.getServer().invokeServer(srvRequest);
            // The count is decremented on success and on failure, balancing the +1 made before the
            // call.
            setUsageCount(-1);
            // The server may switch to another program. setProgramName keeps the first name as the
            // initial one, and the handler is indexed again under the current name.
            _sessionData.removeHandlersByURL(this);
            this.setProgramName( srvRequest.getUIProgramName() );
            _sessionData.addHandlersByURL(this);
            if (tracing) {
                _sessionData.trace("<-- server, \"" + srvRequest.getUIProgramName() + "\"" + "w/ synchronization");
            }

        } catch (Exception e) {
            setUsageCount(-1);
            throw e;
        }

        if (tracing) {
            if(srvRequest.isUITerminated()) {
                _sessionData.trace("App is terminating");
            } else {
                _sessionData.trace("App is not terminating");
            }
        }

        // processResults:

       	uiProgramName = srvRequest.getUIProgramName();
    	uiData = srvRequest.getUIData();
    	uiTerminated = srvRequest.isUITerminated();
        trace("In UIGatewayServiceRequestHandler: setting JSON " + (srvRequest.getUIData() == null ? "null" : srvRequest.getUIData()));

        // A terminated application takes its handler out of the session data.
        if (uiTerminated) {
            _sessionData.removeHandler(this);
        }
    }

    /**
     * Calls invokeServerAndProcessResults().
     */
    public synchronized void performTask() throws Exception {
        try {
            invokeServerAndProcessResults();
        }
        catch (Exception ex) {
            // Only this entry point marks the handler terminated on failure.
            // invokeServerAndProcessResults alone leaves uiTerminated unchanged.
            uiTerminated = true;  // mark the handler as terminated on failure
            throw ex;
        }
    }

    public void setInitialProgramName(String name) {
        _initialPgmName = name;
    }

    public void setProgramName(String name) {
        // The initial name is fixed by the first non-null name. Setting "A" and then "B" leaves
        // initial "A" and current "B".
        if (getInitialProgramName() == null) {
            setInitialProgramName(name);
        }
        uiProgramName = name;
    }

    public void setProgramAlias(String alias) {
        uiProgramAlias = alias;
    }

    public void setSessionData(UIGatewayServiceSessionData data) {
        _sessionData = data;
    }

    public void setSessionID(String id) {
        _sessionID = id;
    }

    /**
     * Sets the usage count of this handler by incrementing/decrementing the current usage count
     * by the specified parameter.
     */
    public void setUsageCount(int usageCount) {
        // Adds rather than assigns. From 0, setUsageCount(1) then setUsageCount(-1) returns the
        // count to 0.
        _usageCount += usageCount;
    }

    public void trace(String message) {
        getSessionData().trace(message, true);
    }
    /*
     * Return the value of uiData
     */
    public String getUIData()
    {
    	return uiData;
    }


   /*
    * Set the value of uiData
    */
    public void setUIData(String data)
    {
    	uiData = data;
    }
    /*
     * Return the value of uiDataEncoding
     */
    public int getUIDataEncoding()
    {
    	return uiDataEncoding;
    }


   /*
    * Set the value of uiDataEncoding
    */
    public void setUIDataEncoding(int encoding)
    {
    	uiDataEncoding = encoding;
    }


   /**
    * Return the value of uiTerminated
    */
    public boolean getUITerminated()
    {
        return uiTerminated;
    }


   /**
    * Set the value of uiTerminated
    */
    public void setUITerminated(boolean terminated)
    {
    	uiTerminated = terminated;
    }
}

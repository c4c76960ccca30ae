package com.ibm.hpt.gateway;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.rmi.Naming;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Per-HTTP-session gateway state. It indexes request handlers three ways and manages the session
 * ID, taken from either the local GatewayIDManager or a session ID manager found through RMI.
 */
public class GatewaySessionData implements Serializable,
		HttpSessionBindingListener {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2006";
	public static final String LOGGING_SUPPRESS = "1";
	private boolean _hasLogin = false;
	private boolean _hasServedLogin = false;
	private String _userid = null;
	private String _password = null;
	private String _remoteUser = null;
	private String _idManagerHost = null;
	private String _ezeusr = null;
	private String _logFileName = null;
	private String _serverErrorPackage = null;
	private String _dateMask = null;
	private String _exDateMask = null;
	private String _logOpt = null;
	private Hashtable  _handlersBySessionID = new Hashtable();     // by sessionID
	private Hashtable  _handlersByInitialApp = new Hashtable();	   // by initialAppName
	private Hashtable  _handlersByURL = new Hashtable();	   // by URL
	private boolean _bProcessingEntryApp = false;

	/**
	 * The servlet reference is transient and nulled on deserialization, so anything that needs it
	 * must wait until setServlet grafts the session back.
	 */
	private CSOServerCommunications _server = new CSOServerCommunications(this);

	// Reference to the Session ID Manager, looked up through the RMI registry.
	private SessionIDManagerI _idManager = null;
	public boolean gatewayIDManagerEnabled = false;
	private transient GatewayServlet _servlet = null;
	
	public GatewaySessionData() {
		super();
	}
	/**
	 * This method should be used to set (add) the Handler in
	 * the sessionData object.  
	 * Preconditions: 
	 *        the handler object exists and is instantiated.
	 * Postconditions:
	 *        the handler is registered by initial app, session ID and URL
	 * @param  --  a GatewayRequestHandler
	 * @return --  none
	 */
	public void addHandler( GatewayRequestHandler handler) throws GatewayException {
		if (handler == null) return;
		handler.setSessionData( this);
		// Must come before the three registrations, because the session ID table is keyed by this
		// ID.
		handler.setSessionID( getSessionID());
		addHandlersByInitialApp( handler);  
		addHandlersBySessionID( handler);     
		addHandlersByURL( handler);
		trace( "Handler added for application: \"" + handler.getProgramName() + "\", " +
		       "app id.....: \"" + handler.getSessionID() + "\", " +
		       "url........: \"" + handler.getURL() + "\"", true, isTraceable());
	}
	private void addHandlersByInitialApp( GatewayRequestHandler handler) {
		String key = handler.getInitialProgramName();
   		Vector handlers  = handlersFromInitialApp( key);
   		if ( handlers == null) {
   			handlers = new Vector();
   			_handlersByInitialApp.put( key, handlers);
   		}
   		handlers.addElement( handler);
	}
	private void addHandlersBySessionID( GatewayRequestHandler handler) {
		_handlersBySessionID.put( handler.getSessionID(), handler);
		
	}
	private void addHandlersByURL( GatewayRequestHandler handler) {
		String key = handler.getURL();
		Vector handlers  = handlersFromURL( key);
	    if ( handlers == null) {
	    	handlers = new Vector();
	    	_handlersByURL.put( key, handlers);
	    }
	    handlers.addElement( handler);
	}

	protected void finalize() {

	}
	/**
	 * Return the datemask
	 * @return java.lang.String
	 */
	public java.lang.String getDateMask() {
		return _dateMask;
	}
	/**
	* Return the exception datemask
	* @return java.lang.String
	*/
	public java.lang.String getExDateMask() {
		return _exDateMask;
	}
	/**
	 * Return ezeusr
	 * @return java.lang.String
	 * @exception  com.ibm.hpt.gateway.GatewayException
	 */
	public String getEzeusr() throws GatewayException {
		// Lazily assigned once per session and released in releaseEzeusr; any lookup failure is
		// reported as VGJ0611E.
		if (_ezeusr == null) {
			try {
				_ezeusr = getSessionID();
			} catch (Exception e) {
				GatewayException ge = new GatewayException(
						"VGJ0611E", new Object[] {});
				System.err.println(ge.getMessage());
				trace(ge.getMessage(), false);
				throw ge;
			}
		}
		return _ezeusr;
	}
	/**
	 * Returns the current hasLogin flag.
	 * @return boolean
	 */
	public boolean getHasLogin() {
		return _hasLogin;
	}
	/**
	 * Return the idManager
	 * @return com.ibm.hpt.gateway.SessionIDManagerI
	 */
	public SessionIDManagerI getIDManager() throws GatewayException {
		setup();
		return _idManager;
	}
	/**
	 * The IDManager host is where the session ID manager is looked up.
	 * If the value is not set we default to the value of
	 * LocalHost.getHostname().
	 * @return java.lang.String
	 */
	public java.lang.String getIDManagerHost() {
		if (_idManagerHost == null){		
			try {
				_idManagerHost = InetAddress.getLocalHost().getHostName();
			} catch (Throwable t){
				// do nothing, nothing we can do about it
			}
		}
		return _idManagerHost;
	}
	/**
	 * Return logFileName
	 * @return java.lang.String
	 */
	public java.lang.String getLogFileName() {
		return _logFileName;
	}
	/**
	 * Return the logOpt
	 * @return java.lang.String
	 */
	public java.lang.String getLogOpt() {
		return _logOpt;
	}
	/**
	 * Gets the password.
	 * @return password java.lang.String The request password.
	 */
	public String getPassword() {
		// Never returns null; an unset value becomes an empty string, and the same goes for the
		// getters below.
		if (_password == null) {
			_password = new String();
		}
		return _password;
	}
	/**
	 * Return the remoteUser string for this user
	 * @return java.lang.String
	 */
	public java.lang.String getRemoteUser() {
		if (_remoteUser == null) {
			_remoteUser = new String();
		}
		return _remoteUser;
	}
	public CSOServerCommunications getServer() {return _server;} 
	/**
	 * Return the error string for this user
	 * @return java.lang.String
	 */
	public java.lang.String getServerErrorPackage() {
		return _serverErrorPackage;
	}
	public GatewayServlet getServlet() {
		return _servlet;
	}
	/**
	 * Get a new sessionID
	 */
	private String getSessionID() throws GatewayException {
		if (gatewayIDManagerEnabled)
			return _servlet.getGatewayIDManager().getSessionID();
		try {
			return getIDManager().getSessionID();
		} catch (Exception e) {
			GatewayException ge = new GatewayException("VGJ0611E",
					new Object[] {});
			System.err.println(ge.getMessage());
			trace(ge.getMessage(), false);
			throw ge;
		}
	}
	/**
	 * Gets the userID.
	 * @return param java.lang.String The request userID.
	 */
	public String getUserid() {
		if (_userid == null) {
			_userid = new String();
		}
		return _userid;
	}
	/**
	 * Return the GatewayRequestHandler registered
	 * for a specified session ID, or null.
	 * @return GatewayRequestHandler
	 * @param handlerID java.lang.String
	 */
	private GatewayRequestHandler handlerFromSessionID( String handlerID) {
		return (GatewayRequestHandler) _handlersBySessionID.get( handlerID);
	}
	/**
	 * Returns a match only when the handler found by ID also runs the named program; otherwise it
	 * returns null.
	 */
	public GatewayRequestHandler handlerFromSessionIDAndApp( String sessionID, String app) {
		GatewayRequestHandler handler = handlerFromSessionID( sessionID);
		if ( (handler != null) && (handler.getProgramName().equals( app)) ) {
			return handler;
		}
		if (handler != null)
			trace( "handler for app, " + handler.getProgramName(), true, isTraceable());
		return null;
	}
	public GatewayRequestHandler handlerFromURLAndApp( String url, String app) {
		GatewayRequestHandler handler = null;
		trace( "Find handler from url, \"" + url + "\", and app, \"" + app + "\"", true, isTraceable());
		Vector handlers = handlersFromURL( url);
		if (handlers != null) {
			for ( Enumeration handlerEnum = handlers.elements(); handlerEnum.hasMoreElements(); ) {
				handler = (GatewayRequestHandler) handlerEnum.nextElement();
				// Matches on the initial program name, not the current one, and returns the first
				// such handler for the URL.
				if (handler.getInitialProgramName().equals( app))
					return handler;
			}
		}
		return null;
	}
	private Vector handlersFromInitialApp( String key) {
		return (Vector) _handlersByInitialApp.get( key);
	}
	private Vector handlersFromURL( String key) {
		return (Vector) _handlersByURL.get( key);
	}
    /**
     * Indicates whether this session has served a full login form
     * to the client.
     *
     * @return true if this session has served a full login form.
     */
    public boolean hasServedLogin()
    {
        return _hasServedLogin;
    }

	/**
	 * There should be only one handler application "under construction" 
	 * at a time for a given session (see addHandler).
	 * This method tells you if this is the state we are in.
	 * 
	 * @return
	 */
	public boolean isProcessingEntryApp() {
		return _bProcessingEntryApp;
	}

	public boolean isTraceable() {
		if ( (getLogOpt() != null) && (getLogOpt().equals( GatewaySessionData.LOGGING_SUPPRESS)) ) return false;
		else return true;	
	}

	/**
	 * Re-links restored handlers and the server communications object to this instance; the
	 * servlet must be set again afterwards.
	 */
	private void readObject(ObjectInputStream stream)
			throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		_servlet = null;
		// reset the session data objects that get sent via serialization
		// back to an initial state, ready for the servlet to graft it on
		// and start moving in it.
		GatewayRequestHandler handler;
		for(Enumeration handlerEnum = _handlersBySessionID.elements();handlerEnum.hasMoreElements();) {
			handler = (GatewayRequestHandler) handlerEnum.nextElement();
			handler.setSessionData( this);
		}
		getServer().setSessionDataObject(this);
	}
	/**
	 * Releases the session's own ID and its lock table entry; the next getEzeusr then fetches a
	 * new one.
	 */
	synchronized void releaseEzeusr() {
		releaseSessionID(_ezeusr);
		CsoJavaDirect.releaseLockTableMember(_ezeusr);
		_ezeusr = null;
	}
	/**
	 * Dealloc a session ID so that it can be used again
	 */
	private void releaseSessionID(String sid) {
		if (sid == null) return;
		try {
			if ( ! gatewayIDManagerEnabled)
				getIDManager().releaseSessionID(sid);
		} catch (Exception e) {
			// failures are ignored
		}
	}
	/**
	 * Remove a handler.
	 * @param handler
	 */
	public void removeHandler( GatewayRequestHandler handler) {
	    if (handler == null) return;
	    // only remove a handler that is no longer in use
	    if ( handler.getUsageCount() <= 0) {
	    	handler.setSessionData( null);
	    	removeHandlersByInitialApp( handler);     // by initialAppName
	    	removeHandlersBySessionID( handler);  // by sessionID
	    	removeHandlersByURL( handler);	        // by URL
			releaseSessionID(handler.getSessionID());
	    	trace( "Handler removed for application: \"" + handler.getProgramName() + "\", " +
	    	       "app id.....: \"" + handler.getSessionID() + "\", " +
	    	       "url........: \"" + handler.getURL() + "\"", true, isTraceable());
	   }
    }
    private void removeHandlersByInitialApp( GatewayRequestHandler handler) {
		String key = handler.getInitialProgramName();
    	Vector handlers  = handlersFromInitialApp( key);
		if (handlers != null) {
			handlers.removeElement( handler);
			// Empty lists are dropped so lookups give null rather than an empty Vector.
			if (handlers.size() == 0) _handlersByInitialApp.remove( handler.getInitialProgramName());
		}
    }
    private void removeHandlersBySessionID( GatewayRequestHandler handler) {
    	_handlersBySessionID.remove( handler.getSessionID());
    }
	 private void removeHandlersByURL( GatewayRequestHandler handler) {
    	Vector handlers  = handlersFromURL( handler.getURL());
    	if (handlers != null) {
    		handlers.removeElement( handler);
    		if (handlers.size() == 0) _handlersByURL.remove( handler.getURL());
    	}
    }
	/**
	 * Used to reset User ID & Password to null as a precursor to
	 * displaying a login form.
	 */
	void reset() {
		_userid = null;
		_password = null;
		// Clear all flags involved in processing login forms.
        _hasLogin = false;
        _hasServedLogin = false;
	}
	/**
	 * Set the datemask
	 * @param dateMask java.lang.String
	 */
	public void setDateMask(String dateMask) {
		_dateMask = dateMask;
	}
	/**
	 * Set the exception datemask
	 * @param exDateMask java.lang.String
	 */
	public void setExDateMask(String exDateMask) {
		_exDateMask = exDateMask;
	}
	/**
	 * Sets the hasLogin boolean flag
	 * @param log boolean
	 */
	public void setHasLogin(boolean log) {
		_hasLogin = log;
	}
	/**
	 * Sets the hasServedLogin boolean flag
	 * @param log boolean
	 */
	public void setHasServedLogin(boolean log) {
		_hasServedLogin = log;
	}
	/**
	 * Set the idManagerHost
	 * @param idManagerHost java.lang.String
	 */
	public void setIDManagerHost(String idManagerHost) {
		_idManagerHost = idManagerHost;
	}
	/**
	 * Set the logFileName
	 * @param logFileName java.lang.String
	 */
	public void setLogFileName(String logFileName) {
		_logFileName = logFileName;
	}
	/**
	 * Set the logging option
	 * @param Opt java.lang.String
	 */
	public void setLogOpt(String Opt) {
		_logOpt = Opt;
	}
	/**
	 * Sets a possibly new password.
	 * @param newPassword java.lang.String The request password.
	 */
	public void setPassword(String newPassword) {
		_password = newPassword;
	}
	/**
	 * Set the flag telling others that this session 
	 * is currently processing fallout from an app step that built
	 * a new handler object.
	 * @param flag
	 */
	public void setProcessingEntryApp( boolean flag) {
		_bProcessingEntryApp = flag;
	}
	/**
	 * Set remoteUser
	 */
	public void setRemoteUser(String remote) {
		_remoteUser = remote;
	}
	/**
	 * Sets the name of the class containing the code
	 * for the error string table.
	 */
	public void setServerErrorPackage(String serverErrorPackage) {
		_serverErrorPackage = serverErrorPackage;
	}
	void setServlet(GatewayServlet servlet) {
		_servlet = servlet;
	}
    /**
     * Look up the SessionIDManager if not done yet
     *
     *@exception  com.ibm.hpt.gateway.GatewayException
     */
	public void setup() throws GatewayException {
		if (_idManager == null) {
			try {
				// NOTE: Lookup with rmi registry
				String portNum = _servlet
						.getProperty(18);
				String lookupname = "hptSessionIDManager";
				String managerHost = getIDManagerHost();
				if (managerHost != null) {
					lookupname = "//"
							+ managerHost
							+ ((portNum != null && portNum.length() > 0) ? ":"
									+ portNum : "") + "/" + lookupname;
				}
				_idManager = (SessionIDManagerI) Naming.lookup(lookupname);
				Object[] replParms = { getRemoteUser() };
				if (isTraceable())
					System.out.println(GatewayException.buildErrorMessage(
						"VGJ0612I", replParms));
			} catch (Exception e) {
				GatewayException ge = new GatewayException("VGJ0611E",
						new Object[] {});
				System.err.println(ge.getMessage());
				trace(ge.getMessage());
				throw ge;
			}
		}
	}
	/**
	 * Sets the userID.
	 * @param newUserid java.lang.String The request userID.
	 */
	public void setUserid(String newUserid) {
		_userid = newUserid;
	}
	public void trace(String traceString) {
		trace(traceString, true);
	}
	public void trace( String traceString, boolean addSessionID) {
		String str = null;
		// A session ID is only added when a manager is available. Otherwise getEzeusr would
		// attempt an RMI lookup just for tracing.
		if ((addSessionID) && ((gatewayIDManagerEnabled) || (_idManager != null)) ) {
			try {
				str = getEzeusr() + " - ";
			} catch (Exception e) {
				str = new String();
			}
		} else {
			str = new String();
		}
		if (getServlet() == null) {
			if (isTraceable()) System.out.println(new Date().toString() + " - " + str + traceString);
		} else {
			if (isTraceable()) getServlet().trace(new Date().toString() + " - " + str + traceString);
		}
	}
	/**
	 * Traces only when traceEnabled is set.
	 * @param str java.lang.String
	 */

	public void trace(String str, boolean addSessionID, boolean traceEnabled) {
		if (! traceEnabled) return;
		trace( str, addSessionID);
	}
	/**
	 * Throws NullPointerException if no servlet is attached.
	 */
	public void trace(Throwable e) {
		getServlet().trace(e);
	}
	/**
	 * Ends every handler, deleting its CICS TSQ when one is configured, and releases its ID. Then
	 * it closes the CICS connection and clears all three tables.
	 */
	synchronized void unbind() {
		if ( (_idManager != null) || (gatewayIDManagerEnabled) ) {
			GatewayRequestHandler handler;
			ApplicationLinkage linkage = null;
			for(Enumeration handlerEnum = _handlersBySessionID.elements(); handlerEnum.hasMoreElements(); ) {
				handler = (GatewayRequestHandler) handlerEnum.nextElement();
				try{
					linkage=handler.getLinkage();
					if(linkage.getCommType().equalsIgnoreCase("cicseci") && linkage.getTSQMod()!=null)
					{
						CsoEci.delCicsTSQByHandler(handler);
					}
				}catch(GatewayException ge)
				{
					handler.trace("Removing CICS TSQ Error accessing linkage. " + handler.getSessionID() + " could not be removed: " + ge);
				}
				handler.finalizeUIProcess();
				releaseSessionID(handler.getSessionID());
			}
		}
		getServer().finalizeCICSConnection();
		_handlersBySessionID = new Hashtable();
		_handlersByInitialApp = new Hashtable();
		_handlersByURL = new Hashtable();
	}
	public void valueBound(HttpSessionBindingEvent p1) {
		String[] replParms = new String[1];
		try { replParms[0] = getEzeusr(); }
		catch (Exception e) { replParms[0] = new String(); }
		String s = GatewayException.buildErrorMessage("VGJ0609I", replParms);
		if (isTraceable()) System.out.println(s);
		trace( s, true, isTraceable());
	}
	public void valueUnbound(HttpSessionBindingEvent p1) {
		String[] replParms = new String[1];
		try { replParms[0] = getEzeusr(); } 
		catch (Exception e) { replParms[0] = new String(); }
		String s = GatewayException.buildErrorMessage("VGJ0610I", replParms);
		if (isTraceable()) System.out.println(s);
		trace(s, true, isTraceable());
		// Handlers are unbound before the session's own ID is released, so trace output during
		// unbind can still show that ID.
		unbind();
		releaseEzeusr();
	}
	private void writeObject(ObjectOutputStream stream)
			throws IOException {
		stream.defaultWriteObject();
	}
}

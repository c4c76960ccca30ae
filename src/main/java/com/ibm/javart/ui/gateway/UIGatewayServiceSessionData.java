package com.ibm.javart.ui.gateway;

import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.RunUnit;

import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Session-scoped state for one HTTP session: the handler lookup tables, the gateway id and the
 * server communications object. The container calls valueBound and valueUnbound when this object
 * is stored in or removed from the session.
 */
public class UIGatewayServiceSessionData implements Serializable, HttpSessionBindingListener
{
	private static final long serialVersionUID = 70L;

	public static final String LOGGING_SUPPRESS = "1";

// The EzeUsr
private String _ezeusr = null;

// Hashtable of request handlers organized by the session id as the key
// and a handler as the stored value.
private Hashtable _handlersBySessionID = new Hashtable();

// Hashtable of request handlers organized by initial program name as the key
// and a list of request handlers as the value.  For example, when an initial
// request is received, the key is the request's app value.  The elements stored
// in the list are all request handlers whose initial program name matches the key.
private Hashtable _handlersByInitialApp = new Hashtable();

// Hashtable of request handlers organized by program name as the key
// and a list of request handlers as the value.  The elements stored
// in the list are all request handlers whose program name matches the key.
private Hashtable _handlersByURL = new Hashtable();

// The server communications object for this session
private CSOServerCommunications _server = new CSOServerCommunications(this);

// refer to the associated service that cannot be serialized.
// getService recreates it when it is missing.
private transient UIGatewayService _service = null;


/**
 * Method to add a request handler for any further lookup.
 * @param handler The request handler to add to the table(s).
 */
public void addHandler(UIGatewayServiceRequestHandler handler)
{
	if (handler == null) {
		return;
	}
	// The back-reference is set before indexing, so the handler is linked to this session whenever
	// any table can return it.
	handler.setSessionData(this);

	// Hashtable rejects null keys, so the handler's initial program name, session id and program
	// name must all be non-null.
	addHandlersByInitialApp(handler);
	addHandlersBySessionID(handler);
	addHandlersByURL(handler);


	trace("Handler added for application: \"" + handler.getProgramName() + "\", app id.....: \"" + handler.getSessionID(), true);
}


/**
 * Method to add a request handler for lookup organized by initial program name.
 * @param handler The request handler to add to the table.
 */
private void addHandlersByInitialApp(UIGatewayServiceRequestHandler handler)
{
	String name = handler.getInitialProgramName();
	Vector handlers = handlersFromInitialApp(name);
	if (handlers == null) {
		handlers = new Vector();
		_handlersByInitialApp.put(name, handlers);
	}

	handlers.addElement(handler);
}

/**
 * Method to add a request handler for lookup organized by session id.
 * @param handler The request handler to add to the table.
 */
private void addHandlersBySessionID(UIGatewayServiceRequestHandler handler)
{
	// Only one handler is kept per session id. A second handler with the same id replaces the
	// first here, but both stay in the per-name lists.
	_handlersBySessionID.put(handler.getSessionID(), handler);
}

/**
 * Method to add a request handler for lookup organized by program name.
 * @param handler The request handler to add to the table.
 */
void addHandlersByURL(UIGatewayServiceRequestHandler handler)
{
	Vector handlers = handlersFromURL(handler.getProgramName());
	if (handlers == null) {
		handlers = new Vector();
		_handlersByURL.put(handler.getProgramName(), handlers);
	}

	handlers.addElement(handler);

}
/**
 * Method to get (and construct if needed) the gateway id value.
 * @return the gateway id.
 * @throws JavartException
 */
public String getEzeusr() throws JavartException
{
	// The id is fetched lazily and cached until releaseEzeusr sets it back to null.
	if (_ezeusr == null) {
		_ezeusr = getSessionID();
	}
	return _ezeusr;
}


public CSOServerCommunications getServer()
{
	return _server;
}


/**
 * Method to construct a gateway id.
 * @return gateway id.
 * @throws JavartException
 */
private String getSessionID() throws JavartException {
	return getService().getGatewayIDManager().getSessionID();
}


/**
 * Method to find a request handler with the supplied session id.
 * @param id The id whose handler needs to be found.
 * @return The regequests handler with the supplied session id.  There should be
 * only be one handler in a session with a given session id.
 */
public UIGatewayServiceRequestHandler handlerFromSessionID(String id)
{
	return (UIGatewayServiceRequestHandler)_handlersBySessionID.get(id);
}


/**
 * Method to retrieve the request handler with the supplied session id and application name
 * @param sessionID the session id whose handler is to be found
 * @param appName the application name for which we are looking for the handler
 * @return The requests handler, UIGatewayServiceRequestHandler, for the session id and application name
 */
public UIGatewayServiceRequestHandler handlerFromSessionIDAndApp(String sessionID, String appName)
{
	UIGatewayServiceRequestHandler handler = handlerFromSessionID(sessionID);
 
	// Returns null when the id is unknown or when its handler belongs to another program. In the
	// second case the other program's name is traced.
	if (handler != null && handler.getProgramName().equals(appName)) {
		return handler;
	} else {
        if (handler != null) {
		    trace("handler for app, " + handler.getProgramName(), true);
        }
        return null;
	}
}


/**
 * This method returns request handler for an application.
 * @param appName The program name used as lookup key; the handler's initial
 * program name must match it as well.
 * @return A request handler for the requested application.
 */
public UIGatewayServiceRequestHandler handlerFromURLAndApp(String appName)
{
	trace("Find handler from url, \"\", and app, \"" + appName + "\"", true);
	
	Vector vhandlers = handlersFromURL(appName);
	if (vhandlers != null) {
		Enumeration handlers = vhandlers.elements();
		while (handlers.hasMoreElements()) {
			UIGatewayServiceRequestHandler handler = (UIGatewayServiceRequestHandler)handlers.nextElement();
			// The handler must match on both program name and initial program name, meaning it is
			// still on the program it started with. The first match in insertion order wins.
			if (handler.getInitialProgramName().equals(appName)) {
				return handler;
			}
		}
	}
	return null;
}

/**
 * Method to find the list of request handlers, given an initial program name.
 * @param name The initial program name value a handler must have in order
 * to be in the returned vector.
 * @return A list of request handlers that have thier initial program name
 * mapped to the supplied initial program name.
 */
private Vector handlersFromInitialApp(String name)
{
	return (Vector)_handlersByInitialApp.get(name);
}

/**
 * Method to find the list of request handlers, given a program name.
 * @param url The program name value a handler must have in order
 * to be in the returned vector.
 * @return A list of request handlers that have their program name
 * mapped to the supplied program name.
 */
private Vector handlersFromURL(String url)
{
	return (Vector)_handlersByURL.get(url);
}


/**
 * Synchronized method to release the _ezeusr lock table entry.
 */
synchronized void releaseEzeusr()
{
    // The lock table entry is released in the direct table, and also in the debug table when debug
    // mode is on.
    CsoJavaDirect.releaseLockTableMember(_ezeusr);
  if (DebugSupport.DEBUG_MODE) {
      CsoJavaDebugUI.releaseLockTableMember(_ezeusr);
  }
  _ezeusr = null;
}


/**
 * Method to remove a request handler from lookup.
 * @param handler The request handler to remove fromt he lookup tables.
 */
public void removeHandler(UIGatewayServiceRequestHandler handler)
{
	if (handler == null) {
		return;
	}

	// Removal is skipped while the handler still reports a usage count above zero. The caller has
	// to call this again once usage drops to zero.
	if (handler.getUsageCount() <= 0) {
		handler.setSessionData(null);

		removeHandlersByInitialApp(handler);
		removeHandlersBySessionID(handler);
		removeHandlersByURL(handler);

		trace("Handler removed for application: \"" + handler.getProgramName() + "\", app id.....: \"" + handler.getSessionID(), true);
	}
}


/**
 * Method to remove a request handler from the lookup table by initial program name.
 * @param handler The request handler to remove from the list.
 */
private void removeHandlersByInitialApp(UIGatewayServiceRequestHandler handler)
{
	Vector handlers = handlersFromInitialApp(handler.getInitialProgramName());
	if (handlers != null) {
		handlers.removeElement(handler);
		// An empty list is removed from the table, so a null lookup result always means there are
		// no handlers under that name.
		if (handlers.size() == 0) {
			_handlersByInitialApp.remove(handler.getInitialProgramName());
		}
	}
}

/**
 * Method to remove a request handler from the lookup table by session id.
 * @param handler The request handler to remove from the list.
 */
private void removeHandlersBySessionID(UIGatewayServiceRequestHandler handler)
{
	_handlersBySessionID.remove(handler.getSessionID());
}

/**
 * Method to remove a request handler from the lookup table by program name.
 * @param handler The request handler to remove from the list.
 */
void removeHandlersByURL(UIGatewayServiceRequestHandler handler)
{
	Vector handlers = handlersFromURL(handler.getProgramName());
	if (handlers != null) {
		handlers.removeElement(handler);
		if (handlers.size() == 0) {
			_handlersByURL.remove(handler.getProgramName());
		}
	}
}


/**
 * Set the transient _service field to the parameter's service.
 * @param service tbe service to assing to the data
 */
void setService(UIGatewayService service)
{
	_service = service;
}


/**
 * Method to log a string of text if tracing is enabled.
 * @param traceString The string to log.
 * @param withEzeUsr flag whether or not to prepend gateway id to the string.
 */
public void trace(String traceString, boolean withEzeUsr)
{
	// This check comes first, so getEzeusr, which may obtain an id, is never called when tracing
	// is off.
	if (isTraceable()) {
		String ezeusr = null;
		if (withEzeUsr) {
			try {
				// If fetching the id fails, the line is logged without the id prefix. Example
				// output: "<date> - <ezeusr> - Handler added ...".
				ezeusr = getEzeusr() + " - ";
			} catch(Exception e) {
				ezeusr = "";
			}
		} else {
			ezeusr = "";
		}
		trace(new Date().toString() + " - " + ezeusr + traceString);
	}
}


/**
 * Method to log a string of text if tracing is enabled.  This method
 * calls the service's trace method with no gateway id.
 * @param traceString The string to log.
 */
public void trace(String traceString)
{
	getService().trace(traceString);
}


/**
 * Method to log an exception object.
 * @param t The exception object to log.
 */
public void trace(Throwable t)
{
	getService().trace(t);
}


/**
 * Synchronized method to clear the session lookup tables.
 */
synchronized void unbind()
{
	_handlersBySessionID.clear();
	_handlersByInitialApp.clear();
	_handlersByURL.clear();
}


/**
 * Required by HttpSessionBindingListener interface for implementation.
 * @param event related HttpSessionBindingEvent
 */
public void valueBound(HttpSessionBindingEvent event)
{
	String[] parms = new String[1];
	try {
		parms[0] = getEzeusr();
	} catch(Exception e) {
		parms[0] = "";
	}
	String s = getService()._runUnit().getLocalizedText().getMessage("EGL2300I", parms);

	trace(s, true);

}


/**
 * Required by HttpSessionBindingListener interface for implementation.
 * @param event related HttpSessionBindingEvent
 */
public void valueUnbound(HttpSessionBindingEvent event)
{
	String[] parms = new String[1];
	try {
		parms[0] = getEzeusr();
	} catch(Exception e) {
		parms[0] = "";
	}
	String s = getService()._runUnit().getLocalizedText().getMessage("EGL2301I", parms);

	trace(s, true);

	// Tracing has to happen before this point. releaseEzeusr clears _ezeusr, and a later getEzeusr
	// would then fetch a new id and log that one instead.
	unbind();
	releaseEzeusr();
	
	// getService is called again here, so _service is cleared only after the run unit has ended.
	getService()._runUnit().endRunUnit(getService());
	
	// Both references are dropped last. A later getService call builds a new service with a fresh
	// RunUnit.
	_service = null;
    _server = null;
}

public UIGatewayService getService() {
	if (_service == null) {
		try {
			// _service is transient, so after deserialization a new service and run unit are built
			// on first use.
			_service = new UIGatewayService_Impl(new RunUnit(UIGatewayService_Impl._startupInfo()));
		} catch (java.lang.Exception e) {
		}
	}
	return _service;
}


public boolean isTraceable() {
	return getService().isTraceOn();
}

}

package com.ibm.vgj.cso;

import com.ibm.vgj.util.VGJTraceFile;
import com.ibm.vgj.util.VGJTraceObject;
import com.ibm.vgj.util.VGJTraceStderr;
import com.ibm.vgj.util.VGJTraceStdout;

/**
 * CSOTraceImpl is an internal implementation class supporting
 * the CSOTrace interface and the CSOSessionManager family of classes.
 */
public class CSOTraceImpl implements CSOTrace, java.util.Observer {
	private VGJTraceObject traceImp;
	private String deviceType;
	private String deviceSpec;
	private int traceLevel;
	private Object condition;
	private CSOTraceEventDispatcher dispatcher;
	private java.util.Properties properties;
	
	private static java.util.ResourceBundle rescsomessages = java.util.ResourceBundle.getBundle("com.ibm.vgj.cso.CSOResourceBundle");
	
	/**
	 * The specified trace is to the standard output.
	 */
	public static final String TRACE_TO_SYSTEM_OUT = "Trace to system out";
	/**
	 * The specified trace is to the standard error.
	 */
	public static final String TRACE_TO_SYSTEM_ERR = "Trace to system error";
	/**
	 * The specified trace is to a file.  The file
	 * name must be given as the device specification
	 * passed to setDevice.
	 */
	public static final String TRACE_TO_FILE = "Trace to a file";
	/**
	 * The specified trace is to display in a trace window.
	 */
	public static final String TRACE_TO_WINDOW = "Trace to a Window";
	/**
	 * The specified trace is to /dev/null.
	 */
	public static final String TRACE_TO_NULL = "Trace to /dev/null";
	/**
	 * A specified copyright notice.
	 */
	public static final String COPYRIGHT = "(C) Copyright Example Corp. 1999";

private CSOTraceImpl() {
}
/**
 * Create the trace with the minimum set of trace settings needed.  
 * The remaining fields will be blank.
 * @param dispatcher CSOTraceEventDispatcher
 */
public CSOTraceImpl(CSOTraceEventDispatcher dispatcher) throws CSOException {
	// Delegates with an int condition of 0, so the trace starts filtered to session ID 0 rather
	// than unfiltered; window properties are then built twice, once by the delegate and once here.
	this(dispatcher, CSOTraceImpl.TRACE_TO_SYSTEM_OUT, null, 0, null);
	// Obtain the trace properties for the trace window
	initializeTraceWinProperties();
}
/**
 * Create the trace with the minimum set of trace settings needed.  
 * The remaining fields will be blank.
 * @param dispatcher CSOTraceEventDispatcher
 * @param deviceType java.lang.String
 */
public CSOTraceImpl(
	CSOTraceEventDispatcher dispatcher,
	String deviceType,
	String deviceSpec)
	throws CSOException {
	// Same as above: condition becomes Integer 0, not null, so only events from session 0 pass
	// handleEvent until setCondition is called again.
	this(dispatcher, deviceType, deviceSpec, 0, null);
	// Obtain the trace properties for the trace window
	initializeTraceWinProperties();
}
/**
 * Create the trace with the trace settings specified.
 * @param dispatcher CSOTraceEventDispatcher
 * @param deviceType java.lang.String
 * @param deviceSpec java.lang.String
 * @param traceLevel int
 * @param condition int
 */
public CSOTraceImpl(
	CSOTraceEventDispatcher dispatcher,
	String deviceType,
	String deviceSpec,
	int traceLevel,
	int condition)
	throws CSOException {
	
	// The device goes first because setDevice can throw CSOException for a file that cannot be
	// opened; in that case no dispatcher is registered, so the half-built object never observes
	// events.
	setDevice(deviceType, deviceSpec);
	setTraceLevel(traceLevel);
	setCondition(condition);
	// The dispatcher is attached last, so events are only delivered once device, level and
	// condition are all set.
	setDispatcher(dispatcher);
	// Obtain the trace properties for the trace window
	initializeTraceWinProperties();
}
/**
 * Create the trace with the trace settings specified.
 * @param dispatcher CSOTraceEventDispatcher
 * @param deviceType java.lang.String
 * @param deviceSpec java.lang.String
 * @param traceLevel int
 * @param condition java.lang.String
 */
public CSOTraceImpl(
	CSOTraceEventDispatcher dispatcher,
	String deviceType,
	String deviceSpec,
	int traceLevel,
	String condition)
	throws CSOException {
	
	setDevice(deviceType, deviceSpec);
	setTraceLevel(traceLevel);
	setCondition(condition);
	setDispatcher(dispatcher);
	// Obtain the trace properties for the trace window
	initializeTraceWinProperties();
}
/**
 * Close the trace implementation object, if any.
 */
public void close() {
	if (traceImp != null) {
		traceImp.close();
		traceImp = null;
	}
}
/**
 * Create a VGJTraceObject instance.
 */
private void createNewTraceObject() throws CSOException {
	// A device type matching none of the constants leaves traceImp null after close(), which
	// silently disables tracing; a null deviceType throws NullPointerException here.
	if (deviceType.equals(CSOTraceImpl.TRACE_TO_SYSTEM_OUT))
		traceImp = new VGJTraceStdout();
	else if (deviceType.equals(CSOTraceImpl.TRACE_TO_SYSTEM_ERR))
		traceImp = new VGJTraceStderr();
	else if (deviceType.equals(CSOTraceImpl.TRACE_TO_FILE)) {
		try {
			// deviceSpec is used as the file name; an IOException is rewrapped with only its
			// message, so the cause is dropped.
			traceImp = new VGJTraceFile(deviceSpec);
		}
		catch (java.io.IOException ioe) {
			throw new CSOException(ioe.getMessage());
		}
	}
	else if (deviceType.equals(CSOTraceImpl.TRACE_TO_NULL))
		traceImp = null;
}
/**
 * Answer the trace condition which causes the
 * trace entry to be generated.  The returned value
 * may be an Integer containing the sessionID or a
 * String containing an application name.
 */
public Object getCondition() {
	return condition;
}
/**
 * Answer an identification of the device to which
 * trace entries will be directed.  Returns null if
 * a device specification is undefined.
 */
public String getDeviceSpecification() {
	return deviceSpec;
}
/**
 * Answer the identification of the trace device.  Legal
 * values are:
 * TRACE_TO_SYSTEM_OUT: trace entries should be directed to the System output stream.  
 * TRACE_TO_SYSTEM_ERR: trace entries should be directed to the System error stream.
 * TRACE_TO_FILE:       trace entries should be directed to a file identified
 *                      by deviceSpecification.
 * TRACE_TO_NULL:       trace entries should be directed to /dev/null.
 */
public String getDeviceType() {
	return deviceType;
}
/**
 * Answer the trace event dispatcher which will generate
 * trace events.
 */
public CSOTraceEventDispatcher getDispatcher() {
	return dispatcher;
}
/**
 * Answer the trace properties for the trace window.
 */
public java.util.Properties getProperties() {
	return properties;
}
/**
 * Answer the level of trace desired.
 */
public int getTraceLevel() {
	return traceLevel;
}
/**
 * Received trace event from a dispatcher who
 * uses an observable/observer model to dispatch 
 * the CSOTraceEvent objects.
 */
protected void handleEvent(CSOTraceEvent traceEvent) {
	// Verify trace implementation exists
	if (traceImp == null)
		return;
	// Filter for the type of trace requested
	if ((traceEvent.getTraceLevel() & traceLevel) == 0)
		return;
	// Filter for the specific sessionID/application desired
	if ((condition == null) 
		|| (condition.equals(new Integer(traceEvent.getSessionID())))
		|| (condition.equals(traceEvent.getApplicationName())))
	{
		traceImp.put(traceEvent.getMessage());
	}
}
/**
 * Initialize the trace properties
 */
private void initializeTraceWinProperties() {
	properties = new java.util.Properties();
	properties.put("trace.window.clear.label", rescsomessages.getString("cso.generic.Clear"));
	properties.put("trace.window.ok.label", rescsomessages.getString("cso.generic.OK"));
	properties.put("trace.window.save.dialog.title", rescsomessages.getString("cso.generic.SaveAs"));
	properties.put("trace.window.save.failed.message", rescsomessages.getString("cso.generic.SaveFailureMsgText"));
	properties.put("trace.window.save.failed.title", rescsomessages.getString("cso.generic.SaveFailed"));
	properties.put("trace.window.save.label", rescsomessages.getString("cso.generic.SaveAs_label"));
	String title = rescsomessages.getString("cso.generic.Trace");
	// The title reflects the condition at construction time only; a later setCondition does not
	// update it.
	if (condition instanceof Integer) {
		title += " " + ((Integer)condition).toString();
	}
	else if (condition instanceof String) {
		title += " " + ((String)condition);
	}
	properties.put("trace.window.title", title);
}
/**
 * Set the trace condition causing the
 * trace entry to be generated.  The parameter
 * identifies a ThreadSession.
 * @param sessionID int
 */
public void setCondition(int sessionID) {
	condition = new Integer(sessionID);
}
/**
 * Set the trace condition causing the
 * trace entry to be generated.  The parameter
 * identifies an application.
 * @param  applicationName java.lang.String
 */
public void setCondition(String applicationName) {
	condition = applicationName;
}
/**
 * Set the trace device to which all trace entries will be directed.  
 * All prior trace entries will not be moved to the new trace 
 * destination if one is set via this method.  
 * 
 * A device type of TRACE_TO_FILE, must be accompanied by a
 * valid filename for the deviceSpec.
 * 
 * Legal device types are:
 * TRACE_TO_SYSTEM_OUT: trace entries should be directed to the System output stream.  
 * TRACE_TO_SYSTEM_ERR: trace entries should be directed to the System error stream.
 * TRACE_TO_FILE:       trace entries should be directed to a file identified
 *                      by deviceSpecification.
 * TRACE_TO_NULL:       trace entries should be directed to /dev/null.
 */
public void setDevice(String deviceType, String deviceSpec)
	throws CSOException {
	
	// If this trace is already set to the correct device, 
	// then there is nothing to do.
	if (traceImp != null) {
		// Skipping is only possible while a trace object exists, so a TRACE_TO_NULL setting is
		// always rebuilt. The spec comparison treats two nulls as equal.
		if (deviceType.equals(this.deviceType) 
			&& ((deviceSpec == null && this.deviceSpec == null) 
				||
				(deviceSpec != null 
					&& deviceSpec.equals(this.deviceSpec))))			
		{
			return;
		}
	}

	// Close the old trace implementation object.
	close();
	// Save new device settings
	this.deviceType = deviceType;
	this.deviceSpec = deviceSpec;
	// Create the new trace implementation object.
	createNewTraceObject();
}
/**
 * Set the dispatcher generating trace events.
 * @param newDispatcher CSOTraceEventDispatcher
 */
public void setDispatcher(CSOTraceEventDispatcher newDispatcher) {
	// Deregistering first prevents the same trace from staying subscribed to two dispatchers and
	// receiving duplicate events.
	if (dispatcher != null)
		dispatcher.deleteObserver(this);
	dispatcher = newDispatcher;
	if (dispatcher != null)
		dispatcher.addObserver(this);
}
/**
 * Set the properties for the trace window
 */
public void setProperties(java.util.Properties props) {
	properties = props;
}
/**
 * Set the level of trace desired.
 */
public void setTraceLevel(int traceLevel) {
	this.traceLevel = traceLevel;
}
/**
 * Trace an event.  
 */
public void trace(CSOTraceEvent event) {
	// Throws NullPointerException if no dispatcher is set. The event returns here through update()
	// only if this object is still registered as an observer.
	dispatcher.trace(event);
}
/**
 * Takes notification that the dispatcher has traced another
 * entry.
 */
public void update(
	java.util.Observable dispatcher,
	java.lang.Object traceEvent) {
	// The cast assumes every notification argument is a CSOTraceEvent; any other type throws
	// ClassCastException.
	handleEvent((CSOTraceEvent) traceEvent);
}
}

package com.ibm.vgj.cso;

/**
 * This class encapsulates a single traced event during processing in the call
 * service option package. A typical consumer calls getMessage() and forwards
 * the message to an output device.
 */
public class CSOTraceEvent {

	static final public String COPYRIGHT =
	"(C) Copyright IBM Corp. 1999";

	private String message;
	private int traceLevel;
	private String applicationName;
	private int sessionID;
	
	/**
	 * The levels are bit flags and can be combined with OR. TRACE_ALL is -1, which sets every bit.
	 */
	public static final int TRACE_NOTHING = 0;
	public static final int TRACE_ERRORS = 1;
	public static final int TRACE_REQUESTS = 2;
	public static final int TRACE_PARAMETERS = 4;
	public static final int TRACE_CALL_OPTIONS = 8;
	/**
	 * TRACE_NOTHING is 0, so it matches no flag.
	 */
	public static final int TRACE_ALL = -1;
	
/**
 * This is the constructor for the CSOTraceEvent. It fills the CSOTraceEvent with
 * enough information to describe the event being traced.
 * 
 * @param msg String which is a human understandable description of the traced
 *  event.
 * @param level int which is a flag whose bits indicates what type of event is
 *  being traced.
 * TRACE_ERRORS indicates an internal exception.
 * TRACE_REQUESTS indicates request packets.
 * TRACE_PARAMETERS indicates parameter data bound to or from a call.
 * TRACE_CALL_OPTIONS indicates the values being used for the call options.
 * @param name String the application name associated with the event, or null.
 * @param id int a number identifying the session of the event.
 */
public CSOTraceEvent
(
	String msg,
	int level,
String name,
int id
) {
	// Description calculated for a trace event.
	this.message = msg;
	
	// Trace level for the event.
	this.traceLevel = level;

	// Application name associated with the request.
	this.applicationName = name;

	// Session ID number associated with the request.
       this.sessionID = id;
}

/**
 * Returns the application name associated with this trace event. If the
 * application specified a name, it is returned otherwise null.
 * 
 * @return String name for the session to which this trace applies.
 *  Null indicates the session has no such name.
 */
public String getApplicationName(){

	return applicationName;
}

/**
 * Return a String that is a description of the traced event intended to
 *  be human understandable. The form and content is intended for use as debugging
 *  aid not for programmatic parsing.
 *  @return String which describes the event.
 */
public String getMessage(){

    return message;
}

/**
 * Returns session ID for the session which generated the trace event.
 * 
 * @return int A number which identifies the session.
 */

public int getSessionID(){

    return sessionID;
}

/**
 * Returns trace level for the event. This integer contains information
 * describing what type of event is being traced.
 * 
 * @return one of the TRACE_* constants: TRACE_ERRORS for an exception,
 * TRACE_PARAMETERS for parameter data sent to or returned from a call,
 * TRACE_REQUESTS for a request, TRACE_CALL_OPTIONS for the call options
 * being used.
 */
public int getTraceLevel() {
	
	return traceLevel;
}
}

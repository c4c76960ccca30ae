package com.ibm.javart.v6.cso;

/**
 * Container class for CSO trace information.
 */

public class CSOTraceEvent
{
	//
	// Constants signifying a specific trace level of interest.
	//
	public static final int TRACE_NOTHING = 0;
	/**
	 * Levels are distinct bits (1, 2, 4, 8) so they can be OR-ed together. TRACE_ALL is -1, with
	 * every bit set.
	 */
	public static final int TRACE_ERRORS = 1;
	public static final int TRACE_REQUESTS = 2;
	public static final int TRACE_PARAMETERS = 4;
	public static final int TRACE_CALL_OPTIONS = 8;
	public static final int TRACE_ALL = -1;
	
	private String message;		
	private int traceLevel;
	
	public CSOTraceEvent(String msg, int level)
	{
	
		message = msg;
		traceLevel = level;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public int getTraceLevel(){
		return traceLevel;
	}
}

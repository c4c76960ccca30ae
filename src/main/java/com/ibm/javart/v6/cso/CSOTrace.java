package com.ibm.javart.v6.cso;

/**
 * Interface class to write CSO trace information to the
 * underlying trace mechanism.
 */
public interface CSOTrace
{

	/**
	 * Called with each event built; its trace level tells which kind of information it carries.
	 */
	public void trace(CSOTraceEvent traceEvent);
}

package com.ibm.vgj.cso;

/**
 * Writes CSO trace information to the underlying trace mechanism (VGJTrace, CSOTraceImpl).
 */
public interface CSOTrace {

	/** Called with each event built; its trace level tells which kind of information it carries. */
	public void trace(CSOTraceEvent traceEvent);
}

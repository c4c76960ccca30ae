/*
 * Carries one request from a caller to the session's service thread: an opcode selecting call,
 * commit, rollback or close, plus the application name, parameters, descriptions and options,
 * which are null for every opcode except a call.
 */
package com.ibm.vgj.cso;

class CSOSessionEvent {
	public static final int CSO_CALL_OPCODE = 1;
	public static final int CSO_COMMIT_OPCODE = 2;
	public static final int CSO_ROLLBACK_OPCODE = 3;
	public static final int CSO_CLOSE_OPCODE = 4;
	
	public int opcode;
	public String applName;
	public byte[][] parameters;
	public byte[][] descriptions;
	public CSOCallOptions callOpts;
	
	public CSOSessionEvent(int opcode) {
		this.opcode = opcode;
		applName = null;
		parameters = null;
		descriptions = null;
		callOpts = null;
	}
	
	public CSOSessionEvent(String applName,
						   byte[][] parms,
	                       byte[][] descs,
	                       CSOCallOptions callOpts) {
		this.opcode = CSO_CALL_OPCODE;
		this.applName = applName;
		parameters = parms;
		descriptions = descs;
		this.callOpts = callOpts;
	}

}

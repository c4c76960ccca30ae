package com.ibm.javart.calls;

import com.ibm.as400.access.AS400;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * A connection to an IBM i system that Java400Caller calls programs on.
 */
public interface IJava400Connection {

	/**
	 * The Toolbox object for the system, signed on with the user of the connection.
	 */
	public AS400 getAS400Connection(Program caller) throws JavartException;

	/**
	 * The call is done with the connection: one kept for an HTTP session stays open for the next
	 * call of the session, any other is closed.
	 */
	public void returnConnection2Pool(Program caller);
}

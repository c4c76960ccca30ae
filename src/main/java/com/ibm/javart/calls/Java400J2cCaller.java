package com.ibm.javart.calls;

import com.ibm.javart.resources.Program;

/**
 * Behaves as Java400Caller, except that every new connection to the IBM i system is a
 * Java400J2cConnection (remoteComType JAVA400J2C).
 */
public class Java400J2cCaller extends Java400Caller {
	private static final long serialVersionUID = 70L;

	public Java400J2cCaller() {
		super();
	}

	/**
	 * Only the kind of connection differs from Java400Caller.
	 */
	@Override
	protected IJava400Connection createNewConnection(Program caller, SystemEntry entry, String name, String sessionId) {
		return new Java400J2cConnection(entry, name, sessionId, caller);
	}
}

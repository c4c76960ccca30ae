package com.ibm.javart.calls;

import com.ibm.as400.access.AS400;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.JndiResolver;
import com.ibm.javart.resources.Program;

import java.io.Serializable;

/**
 * A connection to an IBM i system that the J2EE server manages: the system object is bound in
 * JNDI under the entry's location (as given, or in java:comp/env). The server owns it, so it is
 * not closed after a call.
 */
public class Java400J2cConnection implements IJava400Connection, Serializable {
	private static final long serialVersionUID = 70L;

	private String location;
	/** The name of the called program, for messages. */
	private String name;
	private String sessionId;

	/**
	 * Transient, so after deserialization the object is looked up in JNDI again at its next use.
	 */
	private transient AS400 as400;

	Java400J2cConnection(Java400Caller.SystemEntry entry, String name, String sessionId, Program caller) {
		this.location = entry.location;
		this.name = name;
		this.sessionId = sessionId;
	}

	public synchronized AS400 getAS400Connection(Program caller) throws JavartException {
		if (as400 == null) {
			JndiResolver resolver = caller._runUnit().getJndiResolver();
			Object bound;
			try {
				// The name is tried as given first, then under java:comp/env. If both fail, the
				// message reported is the one from the first lookup.
				bound = resolver.jndiLookup(location);
			} catch (Exception ex1) {
				try {
					bound = resolver.jndiLookup("java:comp/env/" + location);
				} catch (Exception ex2) {
					bound = null;
					CallerUtil.callError(name, "EGL0151E", new Object[] { ex1.getMessage() }, caller);
				}
			}
			// A missing or non-AS400 value is reported together with the name and whatever was
			// bound.
			if (!(bound instanceof AS400)) {
				CallerUtil.callError(name, "EGL0151E", new Object[] { location + ": " + bound }, caller);
			}
			as400 = (AS400) bound;
		}
		return as400;
	}

	public synchronized void returnConnection2Pool(Program caller) {
		// The reference is only dropped, never disconnected, because the server owns the object. A
		// session keeps its reference.
		if (sessionId == null) {
			as400 = null;
		}
	}
}

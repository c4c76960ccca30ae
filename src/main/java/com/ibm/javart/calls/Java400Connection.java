package com.ibm.javart.calls;

import com.ibm.as400.access.AS400;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import java.io.Serializable;

/**
 * A connection to an IBM i system through the Toolbox, signed on with the user and password of
 * the system entry (the password kept encrypted); *CURRENT signs on as the user the job runs
 * under.
 */
public class Java400Connection implements IJava400Connection, Serializable {
	private static final long serialVersionUID = 70L;

	private String location;
	private String user;
	private String password;
	/** The name of the called program, for messages. */
	private String name;
	/** The HTTP session the connection is kept for, or null. */
	private String sessionId;

	/**
	 * Transient, so a deserialized connection has no system object and signs on again at its next
	 * use.
	 */
	private transient AS400 as400;

	Java400Connection(Java400Caller.SystemEntry entry, String name, String sessionId) {
		this.location = entry.location;
		this.user = entry.user;
		this.password = entry.pwd;
		this.name = name;
		this.sessionId = sessionId;
	}

	/**
	 * Signs on at most once per object: later calls return the same system object until
	 * returnConnection2Pool drops it. No sign-on dialog can appear because GUI use is switched off
	 * before the object is returned.
	 */
	public synchronized AS400 getAS400Connection(Program caller) throws JavartException {
		if (as400 == null) {
			if (user == null || user.length() == 0) {
				as400 = new AS400(location);
			} else {
				as400 = new AS400(location, user, CallerUtil.decrypt(password));
			}
			try {
				as400.setGuiAvailable(false);
			} catch (java.beans.PropertyVetoException e) {
				// no sign-on dialogs either way: the Toolbox only refuses it when a listener vetoes
			}
		}
		return as400;
	}

	public synchronized void returnConnection2Pool(Program caller) {
		// A connection kept for a session stays signed on across calls. Only one with no session
		// is disconnected and dropped.
		if (sessionId == null && as400 != null) {
			as400.disconnectAllServices();
			as400 = null;
		}
	}
}

package com.ibm.javart.calls;

import java.util.HashMap;

/**
 * The IBM i connections kept for HTTP sessions: a session reuses its connection to a system and
 * user ("location_user") from one call to the next.
 */
public class Java400Connections {

	/** Connections by session id, then by system and user. */
	private static final HashMap sessions = new HashMap();

	private Java400Connections() {
	}

	/**
	 * Returns null when the session has no connections, or has none for this system and user.
	 */
	public static synchronized IJava400Connection getConnectionFromSession(String sessionId, String locationUserKey) {
		HashMap connections = (HashMap) sessions.get(sessionId);
		return connections == null ? null : (IJava400Connection) connections.get(locationUserKey);
	}

	/**
	 * The inner map is created on the first add for a session. A later add with the same key
	 * replaces the earlier connection.
	 */
	public static synchronized void addConnectionToSession(String sessionId, String locationUserKey,
			IJava400Connection connection) {
		HashMap connections = (HashMap) sessions.get(sessionId);
		if (connections == null) {
			connections = new HashMap();
			sessions.put(sessionId, connections);
		}
		connections.put(locationUserKey, connection);
	}
}

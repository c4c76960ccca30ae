package com.ibm.hpt.gateway;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The session ID manager (SessionIDManager, bound in an RMI registry as "hptSessionIDManager"):
 * hands out the IDs the gateway's sessions and their applications are known by on the server
 * (EZEUSR), unique across every gateway that shares the manager, and takes them back.
 */
public interface SessionIDManagerI extends Remote {

	/** A session ID no one else holds. */
	String getSessionID() throws RemoteException;

	/** Gives an ID back, so that it can be handed out again. */
	void releaseSessionID(String sessionID) throws RemoteException;
}

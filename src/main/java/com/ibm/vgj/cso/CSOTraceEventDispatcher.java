package com.ibm.vgj.cso;

import java.util.Observable;

/**
 * Hands each trace event to every trace registered with it (the CSOTraceImpl objects of the
 * session manager, its sessions and called applications), each of which keeps the events of the
 * levels it traces.
 */
public class CSOTraceEventDispatcher extends Observable {

	/**
	 * Passes the event to the registered traces.
	 */
	public synchronized void trace(CSOTraceEvent event) {
		// Observable notifies observers only after setChanged, so without it no registered trace
		// would receive the event.
		setChanged();
		notifyObservers(event);
	}
}

package com.ibm.vgj.lang;

import java.util.EventListener;

/**
 * Listens for the end of a run of a logic part.
 */
public interface HptLogicExecutedListener extends EventListener {

	/**
	 * Called by fireLogicExecutedEvent on each listener, in the order they were added.
	 */
	public void hptLogicExecuted(HptLogicExecutedEvent e);
}

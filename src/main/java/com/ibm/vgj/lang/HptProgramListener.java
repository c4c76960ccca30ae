package com.ibm.vgj.lang;

import java.util.EventListener;

/**
 * Listens for the result of a call of a program part: success for a return
 * code of 0, failure for any other.
 */
public interface HptProgramListener extends EventListener {

	/**
	 * Success and failure share one event type; only the method called differs.
	 */
	public void hptProgramSuccess(HptProgramEvent e);

	public void hptProgramFailure(HptProgramEvent e);
}

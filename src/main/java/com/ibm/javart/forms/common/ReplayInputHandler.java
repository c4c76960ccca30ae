/*
 * Ignores input during replay: each keystroke is compared only with the emulator's panic key,
 * which shuts the run down, and every other event does nothing.
 */
package com.ibm.javart.forms.common;

import com.ibm.javart.JavartException;

public class ReplayInputHandler implements IGenericInputHandler {
	private static final long serialVersionUID = 70L;

	public void queueKeystroke(KeyObject key) throws JavartException{
		if (key.equals(GenericEmulator.getPanicKey())) {
			Utility.shutdown("INTERNAL ERROR: {0}", new Object[]{"User pressed panic key during replay"});
		}
	}

	public boolean processKeystroke(KeyObject key) throws JavartException {
		this.queueKeystroke(key);
		// Returns false, unlike the recorder, after only the panic-key check.
		return false;
	}

	public void cellClicked(int row, int col) {
	}

	public void acceptCommand() {
	}
	public void abortCommand() {
	}
	public void enableWidgets(boolean enable){
	}
	public void enableWidgets(boolean enable, boolean signal) {
	}

}

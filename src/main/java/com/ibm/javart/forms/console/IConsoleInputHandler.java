package com.ibm.javart.forms.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.IGenericInputHandler;
import com.ibm.javart.forms.common.KeyObject;

import egl.ui.console.OpenuiOptions;

/**
 * A console command that takes input (a menu, a prompt, a form or screen array input, a key
 * input). The console emulator passes the queued input to the handler of the command on top
 * of its command stack.
 */
public interface IConsoleInputHandler extends IGenericInputHandler {

	/**
	 * A character key that no special handling took. Returns true when the key was used.
	 */
	public boolean charTyped(KeyObject key) throws JavartException;

	/** The options of the openUI statement of the command, or null. */
	public OpenuiOptions getOpenuiOptions();

	/**
	 * An input event that is not a key (a click, a widget event). Returns true when the
	 * event was used.
	 */
	public boolean handleInputEvent(InputObject event) throws JavartException;
}

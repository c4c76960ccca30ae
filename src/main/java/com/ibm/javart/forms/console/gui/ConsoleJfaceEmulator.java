package com.ibm.javart.forms.console.gui;

import egl.ui.console.ConsoleLib_Lib;

/**
 * The console on SWT in a shell of its own (display type 2). Help and prompts use JFace
 * dialogs over that shell.
 */
public class ConsoleJfaceEmulator extends ConsoleSwtEmulator {
	private static final long serialVersionUID = 70L;

	protected ConsoleJfaceEmulator(ConsoleLib_Lib lib) {
		super(lib);
	}

	/**
	 * Makes the emulator only; the display, its thread and the shell come later, from showDisplay.
	 */
	public static ConsoleJfaceEmulator initConsoleJfaceEmulator(ConsoleLib_Lib lib) {
		return new ConsoleJfaceEmulator(lib);
	}
}

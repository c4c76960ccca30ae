package com.ibm.javart.forms.console;

import java.awt.Rectangle;

/**
 * The display's own object for a console window, when the display has one (the SWT displays
 * do; the text displays paint windows from their text runs).
 */
public interface NativeConsoleWindow {

	/** Removes everything the window shows. */
	public void clear();

	/** Removes what the window shows in the given screen cells (x column, y row). */
	public void clearLines(Rectangle area);
}

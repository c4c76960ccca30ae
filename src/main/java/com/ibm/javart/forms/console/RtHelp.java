/*
 * Shows a help text in the system help window. The static factory picks a GUI or text subclass
 * from the emulator's display type, and that subclass implements execute; the base class keeps the
 * emulator and text, reaches the running program and its console library through the emulator, and
 * destroys the help window by its fixed name.
 */
package com.ibm.javart.forms.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.forms.console.gui.SwtRtHelp;
import com.ibm.javart.forms.console.text.TextRtHelp;
import com.ibm.javart.resources.Program;

import egl.ui.console.ConsoleLib_Lib;

import java.io.Serializable;

/**
 * RtHelp represents an instance of the system help window
 * showing a given help text.
 */
public abstract class RtHelp implements Serializable
{
	private static final long serialVersionUID = 70L;

	protected static final String HELP_WINDOW_NAME = "__EGL_HELP__";
	protected static final String RESUME_NAME = "resume";
	protected static final String SCROLL_NAME = "scroll";

	protected ConsoleEmulator emulator = null;
    protected String helpText = null;

    public static RtHelp newInstance(ConsoleEmulator emulator, String helpMessage) throws JavartException
    {
        // Display types 2 and 4 get the SWT window; any other value falls back to the text window.
        switch (GenericEmulator.getDisplayType())
        {
            case 2:
            case 4:
				return new SwtRtHelp(emulator, helpMessage);
            default:
				return new TextRtHelp(emulator, helpMessage);
        }
    }

	public RtHelp(ConsoleEmulator emulator, String helpText)
	{
		this.emulator = emulator;
		this.helpText = helpText;
	}

	/**
	 * Needs a non-null emulator from the constructor, or this throws NullPointerException.
	 */
	public Program getApp() { return emulator.getApp(); }
	public ConsoleLib_Lib getConsoleLib() {
		return getApp().egl__ui__console__ConsoleLib;
	}

	public void destroyWindow() throws JavartException
	{
		// Looks the window up by HELP_WINDOW_NAME, so it reaches whichever window carries that
		// name.
		getConsoleLib().destroyWindow(HELP_WINDOW_NAME);
	}

	public abstract void execute() throws JavartException;

}

package com.ibm.javart.forms.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.Utility;

import egl.ui.console.EzeWindow;
import egl.ui.console.OpenuiOptions;

/**
 * RtKeyInput handles a key input command: it waits for a key,
 * records it and ends the command.
 */
public class RtKeyInput implements IConsoleInputHandler
{
	private static final long serialVersionUID = 70L;
	
	private EzeWindow window;
	private int keyInputResult = 0;
	
	public RtKeyInput()
	{
		window = null;
	}

	public void setWindow(EzeWindow window)
	{
		this.window = window;
	}

	public void enableWidgets(boolean enabled) {}
	public void enableWidgets(boolean enabled, boolean readonly) {}

	public int execute() throws JavartException
	{
		ConsoleEmulator emu = Utility.getConsoleEmulator();
		// When the command cannot start, 0 is returned and no key is read.
		if ( ! emu.startCommand(window, this, null))
			return 0;
		emu.openUIEventLoop();
		// the key that ended the event loop
		return emu.getLastKeyTyped();
	}

	public boolean processKeystroke(KeyObject key) throws JavartException
	{
		// A signal key ends the command without recording a key code, so keyInputResult keeps its
		// earlier value.
		if (Utility.getConsoleLib().checkForSignal(key) != 0)
		{
			Utility.getConsoleEmulator().endCommand(this);
			return true;	// processed
		}
		if (charTyped(key))
			return true;	// processed
		return false;		// not processed
	}

	/**
	 * Every other key is accepted as the result, so the first non-signal keystroke always ends the
	 * command.
	 */
	public boolean charTyped(KeyObject key) throws JavartException
	{
		// The key is stored as its 4GL key code, not as the typed character.
		keyInputResult = key.get4glKeycode();
		Utility.getConsoleEmulator().acceptCommand(this);
		return true;
	}

	public void acceptCommand() { }
	public void abortCommand() { }
	public int getKeyInputResult() { return keyInputResult; }
	
	// Other input events are ignored during key input.
	public void queueKeystroke(KeyObject key) {}	// empty
	public void cellClicked(int row, int col) {}	// empty
	public OpenuiOptions getOpenuiOptions() { return null; }
	public boolean handleInputEvent(InputObject event) { return false; }
	
}

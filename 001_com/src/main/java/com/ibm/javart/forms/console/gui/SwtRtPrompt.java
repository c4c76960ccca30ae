package com.ibm.javart.forms.console.gui;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.console.ConsoleEmulator;
import com.ibm.javart.forms.console.RtPrompt;
import com.ibm.javart.operations.Assign;

import egl.ui.console.EzePrompt;
import egl.ui.console.OpenuiOptions;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;

/**
 * A prompt on SWT: a dialog with the prompt's message, whose answer goes to the prompt's
 * variable. Cancelling the dialog aborts the prompt.
 */
public class SwtRtPrompt extends RtPrompt {
	private static final long serialVersionUID = 70L;

	private String answer = null;

	public SwtRtPrompt(ConsoleEmulator emulator, EzePrompt prompt, OpenuiOptions opts) throws JavartException {
		super(emulator, prompt, opts);
	}

	protected boolean execute() throws JavartException {
		if (window == null)
			window = getConsoleLib().currentWindow();
		if (!emulator.startCommand(window, this, opts))
			return false;
		final ConsoleSwtEmulator emu = (ConsoleSwtEmulator) emulator;
		final String title;
		title = getApp()._runUnit().getLocalizedText().getMessage("EGL1244I");
		emu.syncExec(new Runnable() {
			public void run() {
				InputDialog dialog = new InputDialog(emu.getShell(), title, promptString, "", null);
				if (dialog.open() == Window.OK)
					answer = dialog.getValue();
			}
		});
		if (answer == null) {
			abortCommand();
			return true;
		}
		if (isSingleKeyInput() && answer.length() > 1)
			answer = answer.substring(0, 1);
		if (validateInput())
			acceptCommand();
		else
			abortCommand();
		return true;
	}

	/** Gives the answer to the prompt's variable; false when it does not fit it. */
	protected boolean validateInput() throws JavartException {
		if (resultItem == null)
			return true;
		try {
			Assign.run(getApp(), resultItem, answer);
		} catch (JavartException e) {
			emulator.displayError(e.getMessage());
			return false;
		}
		return true;
	}

	public void queueKeystroke(com.ibm.javart.forms.common.KeyObject key) {
	}

	public void cellClicked(int row, int col) {
	}
}

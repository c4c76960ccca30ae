package com.ibm.javart.forms.console.gui;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.console.ConsoleEmulator;
import com.ibm.javart.forms.console.RtPrompt;
import com.ibm.javart.operations.Assign;

import egl.ui.console.EzePrompt;
import egl.ui.console.OpenuiOptions;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A prompt on SWT: a dialog with the prompt's message and a text for the answer, which goes to
 * the prompt's variable. The dialog's keys are the console's input, as on the other displays
 * (so they are recorded and replayed, and ON KEY handlers, help and the interrupt key work):
 * the typing keys edit the dialog's text, Enter or the accept key answers, OK is Enter.
 */
public class SwtRtPrompt extends RtPrompt {
	private static final long serialVersionUID = 70L;

	private String answer = null;
	private transient PromptDialog dialog = null;

	public SwtRtPrompt(ConsoleEmulator emulator, EzePrompt prompt, OpenuiOptions opts) throws JavartException {
		super(emulator, prompt, opts);
	}

	private ConsoleSwtEmulator getSwtEmulator() {
		return (ConsoleSwtEmulator) emulator;
	}

	/** The dialog: no cancel button (a prompt ends by its answer or the interrupt key). */
	private class PromptDialog extends InputDialog {
		PromptDialog(Shell parent, String title) {
			// The text starts empty, and no validator is given; the answer is checked in
			// validateInput.
			super(parent, title, promptString, "", null);
			// open() returns at once, so keys reach the console's own event loop in execute.
			setBlockOnOpen(false);
		}

		protected void createButtonsForButtonBar(Composite parent) {
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		}

		/** OK answers through the console's input, as Enter does. */
		protected void buttonPressed(int buttonId) {
			try {
				getSwtEmulator().keyTyped(new KeyObject(KeyObject.NEWLINE));
			} catch (JavartException e) {
				getSwtEmulator().setFatalErrorObject(e);
			}
		}

		/**
		 * Closing the shell does nothing, so the prompt ends only by its answer or the interrupt
		 * key.
		 */
		protected void handleShellCloseEvent() {
		}

		Text answerText() {
			return getText();
		}
	}

	protected boolean execute() throws JavartException {
		if (window == null)
			window = getConsoleLib().currentWindow();
		// When the command cannot start, no dialog is opened.
		if (!emulator.startCommand(window, this, opts))
			return false;
		final ConsoleSwtEmulator emu = getSwtEmulator();
		final String title = getApp()._runUnit().getLocalizedText().getMessage("EGL1244I");
		emu.syncExec(new Runnable() {
			public void run() {
				dialog = new PromptDialog(emu.getShell(), title);
				dialog.open();
				// The shell exists only after open(), so it is handed to the emulator here.
				emu.setDialogShell(dialog.getShell());
				dialog.answerText().setFocus();
			}
		});
		emulator.openUIEventLoop();
		return true;
	}

	/**
	 * The keys of every prompt first (interrupt, ON KEY handlers, help, accept); then Enter
	 * answers and the typing keys edit the answer; a character prompt answers with its first
	 * key.
	 */
	public boolean processKeystroke(KeyObject key) throws JavartException {
		if (super.processKeystroke(key))
			return true;
		if (dialog == null)
			return false;
		// Enter is a cooked '\n' or '\r'. A virtual key with either code is not Enter.
		if (!key.isVirtualKey && (key.getCookedChar() == '\n' || key.getCookedChar() == '\r')) {
			acceptCommand();
			return true;
		}
		// Any other key is left for the caller to handle.
		if (!SwtRtConsoleField.isEditKey(key))
			return false;
		SwtRtConsoleField.editText(getSwtEmulator(), dialog.answerText(), key.isVirtualKey ? 0 : key.getCookedChar(),
				key.getKeyCode());
		// In a character prompt the first typed key answers at once. Backspace only edits.
		if (isSingleKeyInput() && !key.isVirtualKey && key.getCookedChar() != '\b')
			acceptCommand();
		return true;
	}

	/** The answer is checked and given to the variable; a wrong one leaves the prompt open. */
	public void acceptCommand() throws JavartException {
		// The text is read on the display thread. The one-element array carries it back, and
		// syncExec waits for it.
		final String[] text = new String[1];
		getSwtEmulator().syncExec(new Runnable() {
			public void run() {
				if (dialog != null && dialog.answerText() != null && !dialog.answerText().isDisposed())
					text[0] = dialog.answerText().getText();
			}
		});
		// With no dialog text the answer is "".
		answer = text[0] == null ? "" : text[0];
		// A character prompt keeps only the first character of the answer.
		if (isSingleKeyInput() && answer.length() > 1)
			answer = answer.substring(0, 1);
		if (!validateInput())
			return;
		// The dialog closes only after the answer fits the variable.
		closeDialog();
		super.acceptCommand();
	}

	public void abortCommand() throws JavartException {
		closeDialog();
		super.abortCommand();
	}

	private void closeDialog() {
		final ConsoleSwtEmulator emu = getSwtEmulator();
		emu.syncExec(new Runnable() {
			public void run() {
				emu.setDialogShell(null);
				if (dialog != null)
					dialog.close();
				// With dialog null, later keys return false in processKeystroke, and a second
				// closeDialog does nothing.
				dialog = null;
			}
		});
	}

	/** Gives the answer to the prompt's variable; false when it does not fit it. */
	protected boolean validateInput() throws JavartException {
		// With no result variable, any answer is accepted.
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

	public void queueKeystroke(KeyObject key) {
	}

	public void cellClicked(int row, int col) {
	}
}

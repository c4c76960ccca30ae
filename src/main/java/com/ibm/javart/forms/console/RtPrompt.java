package com.ibm.javart.forms.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.console.gui.SwtRtPrompt;
import com.ibm.javart.forms.console.text.TextRtPrompt;

import egl.ui.console.ConsoleLib_Lib;
import egl.ui.console.ConsoleOptions;
import egl.ui.console.EzePrompt;
import egl.ui.console.OpenuiOptions;

/**
 * A running prompt: a message, and an answer the user types into the variable bound to the
 * prompt. A character prompt takes a single key as the answer.
 */
public abstract class RtPrompt extends OpenuiCommand implements IConsoleInputHandler {
	private static final long serialVersionUID = 70L;

	protected EzePrompt prompt;
	protected String promptString;
	protected Value resultItem;
	protected int resultItemIndex;

	/**
	 * Display types 2 and 4 ask in a dialog; the others on the window's prompt line.
	 */
	public static RtPrompt newInstance(ConsoleEmulator emulator, EzePrompt prompt, OpenuiOptions opts) throws JavartException {
		// The kind of prompt is fixed when it is created, by the display type at that moment.
		switch (GenericEmulator.getDisplayType()) {
		case 2:
		case 4:
			return new SwtRtPrompt(emulator, prompt, opts);
		default:
			return new TextRtPrompt(emulator, prompt, opts);
		}
	}

	/** A prompt of the runtime's own, without a message or an answer variable. */
	public RtPrompt(ConsoleEmulator emulator, OpenuiOptions opts) {
		super(emulator, opts);
		this.prompt = null;
		this.promptString = "";
		this.resultItem = null;
		this.resultItemIndex = 0;
	}

	public RtPrompt(ConsoleEmulator emulator, EzePrompt prompt, OpenuiOptions opts) throws JavartException {
		super(emulator, opts);
		this.prompt = prompt;
		StringValue msg = prompt.getMessage();
		// A missing message becomes "", so promptString is never null.
		this.promptString = msg == null || msg.getValue() == null ? "" : msg.getValue();
		this.resultItem = prompt.getResponseBinding();
		this.resultItemIndex = 0;
	}

	public int getTypeID() {
		return CommandDescriptor.TYPE_PROMPT;
	}

	public String getPromptString() {
		return promptString;
	}

	/** A character prompt: the first key typed is the answer. */
	public boolean isSingleKeyInput() {
		// A runtime prompt has no EzePrompt, so it is never a single-key prompt.
		return prompt != null && prompt.isCharacterInput();
	}

	public boolean isLineMode() {
		return emulator.isLineMode();
	}

	/** Checks the answer before the prompt ends. */
	protected abstract boolean validateInput() throws JavartException;

	/**
	 * The keys every prompt handles: the interrupt and quit keys end it, a key with an ON KEY
	 * handler runs the handler, the help key shows help and the accept key accepts the answer.
	 * Returns true when the key was one of those.
	 */
	public boolean processKeystroke(KeyObject key) throws JavartException {
		ConsoleLib_Lib lib = getConsoleLib();
		// The order of these checks decides which meaning a key has when it fits several: signal,
		// then ON KEY handler, then help, then accept.
		if (lib.checkForSignal(key) != 0) {
			abortCommand();
			return true;
		}
		if (runHotkeyHandler(key)) {
			// An exit from an ON KEY handler ends the prompt as aborted, not accepted.
			if (getResultid() == RESULT_EXIT)
				abortCommand();
			return true;
		}
		if (lib.checkForHelp(key))
			return true;
		KeyObject accept = ConsoleOptions.getAcceptKey();
		// With no accept key set, no key accepts here.
		if (accept != null && key.equals(accept)) {
			emulator.acceptCommand();
			return true;
		}
		return false;
	}

	/** The answer is taken: the after-openUI handler runs and the prompt ends. */
	public void acceptCommand() throws JavartException {
		// The after-openUI handler runs only on accept, and before the emulator is told; an abort
		// skips it.
		runHandler(opts == null ? 0 : opts.afterOpenuiHandler, false);
		emulator.acceptCommand(this);
		stopRunning();
	}

	public void abortCommand() throws JavartException {
		emulator.abortCommand(this);
		stopRunning();
	}

	public OpenuiOptions getOpenuiOptions() {
		return opts;
	}

	public boolean charTyped(KeyObject key) throws JavartException {
		return false;
	}

	public boolean handleInputEvent(InputObject event) throws JavartException {
		// Only widget events reach handlers; every other input event is refused.
		if (event.getKind() == InputObject.WIDGET_EVENT)
			return runWidgetHandler(event.getEventType(), event.getWidgetName());
		return false;
	}

	public void enableWidgets(boolean setFocus) {
	}

	public void enableWidgets(boolean setFocus, boolean force) {
	}
}

package com.ibm.javart.forms.console.text;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.GenericTextLayout;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.TextAttributes;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.ConsoleEmulator;
import com.ibm.javart.forms.console.RtConsoleField;
import com.ibm.javart.forms.console.RtPrompt;

import egl.ui.console.EzeConsoleField;
import egl.ui.console.EzePrompt;
import egl.ui.console.EzeWindow;
import egl.ui.console.OpenuiOptions;
import egl.ui.console.PresentationAttributes;

public class TextRtPrompt extends RtPrompt {

	private static final long serialVersionUID = 70L;
	
	private int deviceRow;
	private int deviceCol;
	private int numCols;
	private PresentationAttributes promptAttr;
	private PresentationAttributes responseAttr;
	private RtConsoleField inputField;
	
	public TextRtPrompt(ConsoleEmulator emulator, OpenuiOptions opts) {
		super(emulator, opts);
		// This constructor starts with no window, so setPromptAttributes with null attributes
		// needs a window to be set first.
		deviceCol = deviceRow = numCols = 0;
		window = null;
	}
	
	public TextRtPrompt(ConsoleEmulator emulator, EzePrompt prompt, OpenuiOptions opts) throws JavartException {
		super(emulator, prompt, opts);
	}

	public PresentationAttributes getPromptAttributes() {
		return promptAttr;
	}

	/**
	 * Sets the PresentationAttributes to use for displaying the message.
	 * If not given, the window's display attributes are used.
	 * @param attr
	 */
	public void setPromptAttributes(OpenuiOptions opts, PresentationAttributes attr) {
		PresentationAttributes pattr;
		if (attr == null) {
			pattr = window.getDisplayAttributes();
		} else {
			pattr = new PresentationAttributes(attr);
		}
		promptAttr = pattr.applyOverridesFrom(opts.attrs);
	}

	public PresentationAttributes getResponseAttributes() {
		return responseAttr;
	}

	/**
	 * Sets the PresentationAttributes to use for displaying the answer.
	 * If not given, the option attributes with reverse video toggled are used.
	 * @param attr
	 */
	public void setResponseAttributes(OpenuiOptions opts, PresentationAttributes attr) {
		PresentationAttributes pattr;
		if (attr == null) {
			// lie about what the attributes are so that overrides work the right way
			pattr = new PresentationAttributes(opts.attrs);
			pattr.setReverse(!pattr.isReverse());
		} else {
			pattr = new PresentationAttributes(attr);
		}
		// Don't apply overrides to response, overrides are already applied to opts.attrs
		responseAttr = pattr;
	}
	
	@Override
	public boolean execute() throws JavartException {

		setPromptAttributes(opts, prompt.getMessagePresentationAttributes());
		setResponseAttributes(opts, prompt.getResponsePresentationAttributes());
		// grab the current window to determine the size we have to work with
		EzeWindow wind = Utility.getConsoleLib().currentWindow();
		deviceRow = wind.getPromptLine();
		// The input starts one column past the prompt text. A 6-column prompt puts it at column 7,
		// and on 80 columns it is 74 wide.
		deviceCol = GenericTextLayout.getDisplayWidth(promptString) + 1;
		// At least one column must remain for the answer, so a prompt as wide as the window shuts
		// down.
		if (deviceCol > wind.getCols()) {
			Utility.shutdown("EGL1225E", null);
			return false;
		}
		wind.clearPromptArea();
		// An empty prompt draws nothing, and the field starts at column 1.
		if (promptString.length() > 0) {
			wind.displayStringAt(deviceRow, 1, promptString, promptAttr);
		}
		numCols = wind.getCols() - deviceCol + 1;
		EzeConsoleField promptValueField = new EzeConsoleField("consoleField", null);
		
		promptValueField.setPosition(deviceRow, deviceCol);
		promptValueField.setLength(numCols);
		promptValueField.addSegment(deviceRow, deviceCol, numCols);
		promptValueField.setInitialValueText("");
		promptValueField.setPresentationAttributes(responseAttr);
		TextAttributes tattr = new TextAttributes(getConsoleEmulator(), responseAttr);
		tattr.setIsMultibyte(true);
		tattr.setIsMultibyteKnown(true);
		inputField = RtConsoleField.newInstance(promptValueField, window);
		inputField.setTextAttributes(tattr);
		inputField.bindDataItem(resultItem, resultItemIndex);
		inputField.materialize(true);

		ConsoleEmulator emulator = Utility.getConsoleEmulator();
		// If the command cannot start, the field is built but the cursor is never moved to it.
		if (!emulator.startCommand(wind, this, opts)) {
			return false;
		}
		
		emulator.moveToField(inputField);
		emulator.turnCursorOn();
		emulator.invalidateCursor();
		emulator.openUIEventLoop();
		
		return true;
	}
	
	@Override
	protected boolean validateInput() throws JavartException {
		return inputField.validate();
	}

	@Override
	public boolean processKeystroke(KeyObject key) throws JavartException {
		if (super.processKeystroke(key)) {
			return true;
		}
		if (inputField != null && inputField.processKeystroke(key)) {
			
			// must check, because the current command may have changed in the case of processOpenUI
			if (isSingleKeyInput() && this == Utility.getConsoleEmulator().getCurrentCommand()) {
				acceptCommand();
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void acceptCommand() throws JavartException {
		
		// make sure the value in the field is valid
		if (!inputField.validate()) {
			// An invalid value leaves the prompt open and the area not cleared.
			return;
		}		
		
		super.acceptCommand();
		window.clearPromptArea();
	}

	@Override
	public void abortCommand() throws JavartException {		
		super.abortCommand();
		window.clearPromptArea();
	}

	@Override
	public void queueKeystroke(KeyObject key) {}
	
	@Override
	public void cellClicked(int row, int col) {}
	
	public RtConsoleField getResponseField() {
		return this.inputField;
	}
}

package com.ibm.javart.forms.tui;

import com.ibm.javart.Container;
import com.ibm.javart.DataTable;
import com.ibm.javart.JavartException;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.forms.common.GenericField;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RecoverableResource;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.UiDriver;
import com.ibm.javart.util.JavartUtil;

import egl.ui.text.TextForm;
import egl.ui.text.TuiField;
import egl.ui.text.TuiForm;

import java.awt.Dimension;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The terminal that text forms are conversed on: a 3270-style terminal in a Swing window,
 * opened when the first form is shown. It is the UI driver of run units that show text forms.
 * <p>
 * Conversing a form shows it (with the other floating forms shown since the screen was last
 * cleared), puts the cursor in its first field that takes input (or where the program set it),
 * and takes keys until an attention key. The text typed into the fields goes to the form's
 * items; when a typed value does not fit its item and the key does not bypass validation, the
 * error is shown and the input goes on. The key is left in the form and in ConverseVar.
 * When the run unit ends, the terminal window is closed.
 */
public class Tui3270Screen implements UiDriver, RecoverableResource, Serializable {
	private static final long serialVersionUID = 70L;

	/**
	 * All run units share this one screen, and getDisplay is synchronized to keep it single.
	 */
	private static Tui3270Screen theScreen = null;

	private transient Tui3270SwingTerminalEmulator terminal = null;
	private int cursorLine = 1;
	private int cursorColumn = 1;
	private boolean cursorSet = false;

	private Tui3270Screen() {
	}

	public static synchronized Tui3270Screen getDisplay() {
		if (theScreen == null)
			theScreen = new Tui3270Screen();
		return theScreen;
	}

	/** The terminal, opened with the first screen size of the form. */
	public Tui3270SwingTerminalEmulator getTerminal(Program program, TuiForm form) throws JavartException {
		if (terminal == null) {
			// The size is fixed when the terminal opens, 24 rows by 80 columns by default. Later
			// forms do not resize it.
			Dimension size = new Dimension(80, 24);
			ArrayList sizes = form == null ? null : form.getDeviceSizes();
			if (sizes != null && !sizes.isEmpty())
				size = (Dimension) sizes.get(0);
			terminal = new Tui3270SwingTerminalEmulator(program, size.height, size.width);
			terminal.open();
			// The screen is registered once for each terminal. exit drops the terminal, and the
			// next converse opens a new one.
			program._runUnit().registerResource(this);
		}
		// The terminal is pointed at the conversing program on every call.
		terminal.setApp(program);
		return terminal;
	}

	public void commit(RunUnit ru) {
	}

	public void rollback(RunUnit ru) {
	}

	/** The terminal stays while the run unit transfers from program to program. */
	public void transferCleanup(RunUnit ru, boolean toTransaction) {
	}

	/** The run unit ends: the terminal window is closed. */
	public void exit(RunUnit ru) {
		if (terminal != null) {
			terminal.close();
			terminal = null;
		}
	}

	/** Removes every form from the screen. */
	public void clearScreen() {
		if (terminal != null)
			terminal.clearScreen();
	}

	/** Puts the cursor of the next input at a screen position. */
	public void setCursorPosition(int line, int column) {
		cursorLine = line;
		cursorColumn = column;
		cursorSet = true;
	}

	/** The row of the cursor when the last input ended. */
	public int getCursorLine() {
		return cursorLine;
	}

	public int getCursorColumn() {
		return cursorColumn;
	}

	/** The text of a message of the program's message table, or the message number. */
	private static String messageText(Program program, int msgnum) {
		try {
			DataTable table = program._getMessageTable();
			// Column 0 holds message numbers and column 1 their texts. Numbers are compared as
			// trimmed text, so "  1234 " matches 1234, and the first match wins.
			if (table != null && table.column(0) instanceof DynamicArray && table.column(1) instanceof DynamicArray) {
				DynamicArray nums = (DynamicArray) table.column(0);
				DynamicArray texts = (DynamicArray) table.column(1);
				// The search stops at the end of the shorter column.
				for (int ii = 0; ii < nums.size() && ii < texts.size(); ii++) {
					String num = ((Value) nums.get(ii)).toConcatString(program).trim();
					if (num.equals(String.valueOf(msgnum)))
						return ((Value) texts.get(ii)).toConcatString(program).trim();
				}
			}
		} catch (Exception e) {
			// no message table: the number is shown
		}
		return String.valueOf(msgnum);
	}

	public void converse(Program program, Container record, String programName) throws JavartException {
		if (!(record instanceof TuiForm)) {
			// Anything that is not a TuiForm cannot be conversed.
			JavartUtil.throwRuntimeException("EGL0125E",
					JavartUtil.errorMessage(program, "EGL0125E", new Object[] { record.name() }), program);
		}
		TuiForm form = (TuiForm) record;
		Tui3270SwingTerminalEmulator term = getTerminal(program, form);
		// A fixed form clears the screen first. A floating form is added to what is already shown.
		if (!form.isFloating())
			term.clearScreen();
		// Current values must be up to date before showForm, because the display fields take their
		// text from them.
		form.updateCurrentValues();
		Tui3270Form shown = term.showForm(form);

		int msgnum = program.egl__ui__text__ConverseVar == null ? 0
				: program.egl__ui__text__ConverseVar.validationMsgNum.getValue();
		if (msgnum != 0)
			term.setMessage(msgnum, messageText(program, msgnum));

		placeCursor(term, shown);
		int key;
		while (true) {
			key = term.readAttentionKey();
			boolean bypass = form instanceof TextForm && ((TextForm) form).isValidationBypassKey(key);
			// CLEAR stores none of the typed text. Every other key stores it, and for a bypass key
			// the errors are then ignored.
			String error = key == EventKey.CLEAR ? null : shown.readInput();
			if (error == null || bypass)
				break;
			// On an error, the bell rings, the error is shown, and input goes on. The modified
			// fields are stored again on the next key.
			term.bell();
			term.setMessage(0, error);
		}
		// The cursor is kept as x for the column and y for the row.
		java.awt.Point pos = term.getVisualCursorPos();
		cursorLine = pos.y;
		cursorColumn = pos.x;
		if (form instanceof TextForm)
			((TextForm) form).setUserKey(key);
		if (program.egl__ui__text__ConverseVar != null) {
			program.egl__ui__text__ConverseVar.EZEAID.setKey(key);
			program.egl__ui__text__ConverseVar.EZEAID.setBypass(form instanceof TextForm
					&& ((TextForm) form).isValidationBypassKey(key));
			program.egl__ui__text__ConverseVar.eventKey.setValue(EventKey.nameOf(key));
			program.egl__ui__text__ConverseVar.validationMsgNum.setValue(0);
		}
		if (msgnum != 0)
			term.setMessage(0, null);
	}

	/** The position the program set, else the field asked for, else the first input field. */
	private void placeCursor(Tui3270SwingTerminalEmulator term, Tui3270Form shown) throws JavartException {
		if (cursorSet) {
			// A position the program sets holds for one converse only.
			cursorSet = false;
			term.moveVisualCursor(cursorLine, cursorColumn);
			return;
		}
		for (Iterator iter = shown.getFields().iterator(); iter.hasNext();) {
			Tui3270Form.Field field = (Tui3270Form.Field) iter.next();
			TuiField tf = field.getTuiField();
			if (tf.getFieldProperties().cursor) {
				term.getCursorPosition().moveToField(field);
				return;
			}
		}
		for (Iterator iter = shown.getFields().iterator(); iter.hasNext();) {
			GenericField field = (GenericField) iter.next();
			if (term.isInputField(field)) {
				term.getCursorPosition().moveToField(field);
				return;
			}
		}
		// With no input field, the cursor goes to the top-left cell.
		term.moveVisualCursor(1, 1);
	}

	/** Shows the form and waits for the user's key; the program's run unit then ends. */
	public void show(Program program, Container record, String nextProgram) throws JavartException {
		// nextProgram is not used. converse is given the program's own name.
		converse(program, record, program._name());
	}
}

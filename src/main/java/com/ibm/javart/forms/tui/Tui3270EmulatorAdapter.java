package com.ibm.javart.forms.tui;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.bidi.BidiConversionTable;
import com.ibm.javart.forms.common.DisplaySnapshot;
import com.ibm.javart.forms.common.GenericField;
import com.ibm.javart.forms.common.TextAttributes;
import com.ibm.javart.resources.Program;

import egl.ui.console.PresentationAttributes;
import egl.ui.text.TuiField;
import egl.ui.text.TuiForm;
import egl.ui.text.TuiFormGroup;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What the 3270-style displays share (the terminal screen and the print page): the text forms
 * placed on them, their fields, the message of the last validation and the form group.
 */
public abstract class Tui3270EmulatorAdapter extends com.ibm.javart.forms.common.GenericEmulator {
	private static final long serialVersionUID = 70L;

	protected Program app;
	/**
	 * Forms in the order placed. That order sets the field order for moving between fields, and
	 * the message field of the last form wins.
	 */
	protected final ArrayList forms = new ArrayList();
	protected TuiFormGroup formGroup = null;
	protected GenericField messageField = null;
	protected int msgnum = 0;
	protected String message = null;

	protected Tui3270EmulatorAdapter(Program app, int rows, int cols, boolean makeCurrent) {
		super(makeCurrent);
		this.app = app;
		this.rows = rows;
		this.cols = cols;
	}

	public Program getApp() {
		return app;
	}

	public void setApp(Program app) {
		this.app = app;
	}

	public boolean isConsoleUserInterface() {
		return false;
	}

	public TuiFormGroup getFormGroup() {
		return formGroup;
	}

	// The bidi settings are those of the form group of the forms shown, but for the orientation:
	// the layout pairs it with the display's own (isRTL), which does not follow the group.

	public boolean isBidiInput() {
		return formGroup != null && formGroup.isBidiInput();
	}

	public BidiConversionTable getBidiConversionTable() {
		return formGroup != null ? formGroup.getBidiConversionTable() : null;
	}

	public boolean isSymmetricSwapping() {
		return formGroup != null && formGroup.isSymmetricSwapping();
	}

	public boolean isNumericSwapping() {
		return formGroup != null && formGroup.isNumericSwapping();
	}

	public boolean isBidiInputSetExplicitly() {
		return formGroup != null && formGroup.isBidiInputSetExplicitly();
	}

	public boolean isSymSwapSetExplicitly() {
		return formGroup != null && formGroup.isSymSwapSetExplicitly();
	}

	public boolean isNumSwapSetExplicitly() {
		return formGroup != null && formGroup.isNumSwapSetExplicitly();
	}

	/**
	 * The area where floating forms go: the rows below the last fixed form, the whole width.
	 */
	public Rectangle getFloatingAreaBounds() throws JavartException {
		// Rows are 1-based. With no fixed form, the floating area starts at row 1.
		int first = 1;
		for (Iterator iter = forms.iterator(); iter.hasNext();) {
			Tui3270Form form = (Tui3270Form) iter.next();
			if (!form.getTuiForm().isFloating())
				first = Math.max(first, form.getRow() + form.getTuiForm().getNumRows());
		}
		// Clamped so the area keeps at least one row. On 24 rows, a start of 8 gives y 8 and
		// height 17.
		if (first > rows)
			first = rows;
		return new Rectangle(1, first, cols, rows - first + 1);
	}

	/** The message field of the last form placed that has one, or a field of the last row. */
	public GenericField getMessageField() {
		if (messageField == null) {
			// Made on first use, on the last row and across the full width; clearScreen drops it.
			messageField = new MessageLine(this, rows, cols);
		}
		return messageField;
	}

	public int getMsgnum() {
		return msgnum;
	}

	public String getMessage() {
		return message;
	}

	/** Shows a message in the message field; 0 and null take it away. */
	public void setMessage(int num, String text) throws JavartException {
		msgnum = num;
		message = text;
		GenericField field = getMessageField();
		// A null message shows as empty text.
		field.setImplicitValue(text == null ? "" : text, true);
		invalidateField(field);
	}

	/** The line a message goes to when no form names a message field. */
	private static class MessageLine extends GenericField {
		private static final long serialVersionUID = 70L;

		MessageLine(Tui3270EmulatorAdapter emu, int row, int length) {
			super(emu, row, 1, length, new TextAttributes(emu, new PresentationAttributes("WHITE BOLD")));
			// Protected, so it never takes input.
			getTextAttributes().setProtect(true);
			getTextAttributes().setIsMultibyte(true);
			getTextAttributes().setIsMultibyteKnown(true);
		}

		public String getName() {
			return "message";
		}

		protected void calculateLineInfo() {
			// The line info is worked out once and kept.
			if (linelengths != null)
				return;
			setNumLines(1);
			setLineLengths(new int[] { getLength() });
			setLinePositions(new Point[] { new Point(getDeviceCol(), getDeviceRow()) });
		}
	}

	/** Removes every form and all text. */
	public void clearScreen() {
		forms.clear();
		// The message field may belong to a form that is gone, so it is dropped with the forms.
		messageField = null;
		msgnum = 0;
		message = null;
		clear(true);
	}

	/**
	 * Places a form: a fixed form at its own position, a floating form in the floating area
	 * below the forms already there.
	 */
	public Tui3270Form showForm(TuiForm form) throws JavartException {
		int row = form.getRow();
		int col = form.getCol();
		// A row below 1 places the form as a floating one, too.
		if (form.isFloating() || row < 1) {
			Rectangle area = getFloatingAreaBounds();
			row = area.y;
			for (Iterator iter = forms.iterator(); iter.hasNext();) {
				Tui3270Form other = (Tui3270Form) iter.next();
				if (other.getTuiForm().isFloating())
					row = Math.max(row, other.getRow() + other.getTuiForm().getNumRows());
			}
			col = col < 1 ? 1 : col;
		}
		return showForm(form, row, col);
	}

	/** Places a form with its first cell at the given row and column. */
	public Tui3270Form showForm(TuiForm form, int row, int col) throws JavartException {
		// The form group follows the last form that has one; a form without one keeps the previous
		// group.
		if (form.getFormGroup() != null)
			formGroup = form.getFormGroup();
		Tui3270Form shown = new Tui3270Form(form, this, row, col);
		forms.add(shown);
		TuiField msgfield = form.getMessageField();
		if (msgfield != null) {
			for (Iterator iter = shown.getDisplayFields().iterator(); iter.hasNext();) {
				Tui3270Form.Field field = (Tui3270Form.Field) iter.next();
				// The last field that matches replaces the message line, or the message field of
				// an earlier form.
				if (field.getTuiField() == msgfield)
					messageField = field;
			}
		}
		// At least one cell is cleared, even for a form of no rows or columns.
		clearArea(new Rectangle(col, row, Math.max(1, form.getNumCols()), Math.max(1, form.getNumRows())), false);
		addTextRuns(shown.getTextRuns());
		invalidateArea(null);
		return shown;
	}

	/** The variable fields of all forms, in form order. */
	protected List getInputFields() {
		ArrayList ret = new ArrayList();
		for (Iterator iter = forms.iterator(); iter.hasNext();)
			ret.addAll(((Tui3270Form) iter.next()).getFields());
		return ret;
	}

	protected boolean isInputField(GenericField field) {
		// A field takes input only when it is neither protected nor skip.
		return !field.getTextAttributes().isProtect() && !field.getTextAttributes().isSkip();
	}

	public GenericField getFieldAt(int row, int col) throws JavartException {
		for (Iterator iter = getInputFields().iterator(); iter.hasNext();) {
			GenericField field = (GenericField) iter.next();
			if (field.getDeviceRow() == row && col >= field.getDeviceCol()
					&& col < field.getDeviceCol() + field.getLength())
				return field;
		}
		return null;
	}

	/** The next (or previous) field that takes input, going round; null when there is none. */
	protected GenericField nextInputField(GenericField from, int direction) {
		List fields = getInputFields();
		ArrayList inputs = new ArrayList();
		for (Iterator iter = fields.iterator(); iter.hasNext();) {
			GenericField field = (GenericField) iter.next();
			if (isInputField(field))
				inputs.add(field);
		}
		if (inputs.isEmpty())
			return null;
		int index = inputs.indexOf(from);
		// When the field is not an input field, or is null, going forward starts at the first
		// input field and going back at the last.
		if (index < 0)
			return direction > 0 ? (GenericField) inputs.get(0) : (GenericField) inputs.get(inputs.size() - 1);
		// Adding the size keeps the index from going negative: index 0 going back among 4 fields
		// gives 3.
		index = (index + direction + inputs.size()) % inputs.size();
		return (GenericField) inputs.get(index);
	}

	/** At the end of a field the cursor skips to the next field that takes input. */
	public boolean advanceAtEndOfField(GenericField field, boolean iscursorkey) throws JavartException {
		GenericField next = nextInputField(field, 1);
		// With a single input field the search returns the field itself, so the cursor stays and
		// false is returned.
		if (next != null && next != field) {
			cursorpos.moveToField(next);
			return true;
		}
		return false;
	}

	public void retreatAtStartOfField(GenericField field) throws JavartException {
		GenericField prev = nextInputField(field, -1);
		if (prev != null && prev != field) {
			int last = Math.max(0, prev.getLength() - 1);
			// The cursor goes to the end of the previous field's text but no further than its last
			// cell. For a length of 10, "abc" gives position 3 and a 12-character value gives 9.
			cursorpos.setImplicitPosition(prev, Math.min(last, prev.getImplicitValue().length()));
		} else {
			// Rings the bell when there is no other input field to go back to.
			bell();
		}
	}

	public void prevField() throws JavartException {
		GenericField prev = nextInputField(getCurrentField(), -1);
		if (prev != null)
			cursorpos.moveToField(prev);
	}

	public void nextField() throws JavartException {
		GenericField next = nextInputField(getCurrentField(), 1);
		if (next != null)
			cursorpos.moveToField(next);
	}

	public void cellClicked(int row, int col) {
		// The point holds the column as x and the row as y.
		queueInput(new Point(col, row));
	}

	public void acceptCommand() {
	}

	public void abortCommand() {
	}

	public boolean processKeystroke(com.ibm.javart.forms.common.KeyObject key) throws JavartException {
		queueKeystroke(key);
		// Every keystroke is queued and reported as handled.
		return true;
	}

	protected DisplaySnapshot newSnapshot(File file) throws JavartException {
		return new TuiDisplaySnapshot(file, this);
	}
}

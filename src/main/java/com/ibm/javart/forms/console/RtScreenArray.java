/*
 * Binds a grid of form fields to a program's dynamic array of records, so that a window of
 * consecutive records is shown on screen and scrolls as the current record moves. The constructor
 * builds the grid (screen rows by columns) from the screen array's field lists. display and read
 * each return an ArrayCommand whose execute calls back into execute(boolean), which starts the
 * command with the emulator, binds the rows, runs the before-openUI and before-row handlers and
 * enters the emulator's event loop. Keys arriving in processKeystroke and charTyped drive moveRow,
 * nextField, prevField, insertRow, deleteRow and accept; each runs the user's handlers through the
 * ArrayCommand and calls finish on an exit result. firstVisibleRow, currentArrayRow and
 * currentScreenCol are the shared position, and the rowRebuild flags tell the subclass's
 * materialize which screen rows to lay out again.
 */
package com.ibm.javart.forms.console;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.gui.SwtRtScreenArray;
import com.ibm.javart.forms.console.text.TextRtScreenArray;
import com.ibm.javart.resources.Program;

import egl.ui.console.ConsoleLib_Lib;
import egl.ui.console.ConsoleOptions;
import egl.ui.console.EzeConsoleField;
import egl.ui.console.OpenuiOptions;
import egl.ui.console.PresentationAttributes;

import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen array: rows of form fields that show the records of a program array, scrolled so
 * that the current record is on the screen. Displaying the array lets the user choose a
 * record; reading it lets the user edit, insert and delete records.
 * <p>
 * The columns are arrays of form fields (one field a screen row) or single fields (one screen
 * row). Column c shows field c of each record (a record's own fields in order, or the element
 * itself when the array holds plain values).
 */
public abstract class RtScreenArray implements IConsoleInputHandler, FieldNavigator, Serializable {
	private static final long serialVersionUID = 70L;

	protected RtConsoleForm form;
	protected String name;
	protected DynamicArray recordArray;
	protected OpenuiOptions opts;

	/**
	 * Indexed [screen row][column]; the constructor makes every column give the same number of
	 * rows, so each row holds one field per column.
	 */
	private RtConsoleField[][] fields;
	private int numScreenRows;
	private int numScreenCols;
	/**
	 * Record index shown on screen row 0; currentArrayRow minus this value gives the current
	 * screen row, which callers range-check before indexing fields.
	 */
	private int firstVisibleRow = 0;
	private int currentArrayRow = 0;
	private int currentScreenCol = 0;
	/**
	 * True while displaying (choosing a record), false while reading (editing); set on each
	 * execute.
	 */
	private boolean displayOnly = true;
	/**
	 * Set when execute starts and cleared by finish, which returns at once on a second call;
	 * getCurrentField gives null while it is false.
	 */
	private boolean running = false;
	/**
	 * One flag per screen row, set when that row was rebound or its record became or stopped being
	 * current, and cleared only by resetRebuildFlags.
	 */
	private boolean[] rowRebuild;
	/**
	 * True only while the before-insert handler and the reordering of the array run; the finally
	 * block clears it even when they throw.
	 */
	private boolean insertPending = false;
	/**
	 * Set by cancelInsert or cancelDelete from inside the matching before handler, and reset to
	 * false just before that handler runs.
	 */
	private boolean insertCancelled = false;
	private boolean deleteCancelled = false;
	private PresentationAttributes attr;
	/**
	 * The row attributes with REVERSE laid over them, built only for display; null during input.
	 */
	private PresentationAttributes selectAttr;
	private ArrayCommand openuiCmd = null;
	private CommandDescriptor desc = null;

	/**
	 * Display types 2 and 4 get the SWT screen array; the others the text one.
	 */
	public static RtScreenArray newInstance(RtConsoleForm form, String name, List screenArrayFields, DynamicArray recordArray,
			OpenuiOptions opts) throws JavartException {
		switch (GenericEmulator.getDisplayType()) {
		case 2:
		case 4:
			return new SwtRtScreenArray(form, name, screenArrayFields, recordArray, opts);
		default:
			return new TextRtScreenArray(form, name, screenArrayFields, recordArray, opts);
		}
	}

	public RtScreenArray(RtConsoleForm form, String name, List screenArrayFields, DynamicArray recordArray, OpenuiOptions opts)
			throws JavartException {
		this.form = form;
		this.name = name == null ? "" : name;
		this.recordArray = recordArray;
		this.opts = opts;

		numScreenCols = screenArrayFields.size();
		numScreenRows = 0;
		ArrayList columns = new ArrayList();
		for (int cc = 0; cc < numScreenCols; cc++) {
			Object col = RtConsoleForm.unwrap(screenArrayFields.get(cc));
			ArrayList colfields = new ArrayList();
			if (col instanceof DynamicArray) {
				DynamicArray arr = (DynamicArray) col;
				for (int rr = 0; rr < arr.size(); rr++)
					colfields.add(RtConsoleForm.unwrap(arr.get(rr)));
			} else {
				colfields.add(col);
			}
			// The first column fixes the row count; for example, columns of 5, 5 and 1 fields stop
			// the runtime with EGL1152E at the third column.
			if (numScreenRows == 0)
				numScreenRows = colfields.size();
			else if (colfields.size() != numScreenRows)
				Utility.shutdown("EGL1152E", new Object[] { this.name });
			columns.add(colfields);
		}
		fields = new RtConsoleField[numScreenRows][numScreenCols];
		for (int cc = 0; cc < numScreenCols; cc++) {
			List colfields = (List) columns.get(cc);
			for (int rr = 0; rr < numScreenRows; rr++) {
				Object obj = colfields.get(rr);
				// Each entry must be a console field that the form itself holds, or the runtime
				// shuts down with the message naming the array or field.
				if (!(obj instanceof EzeConsoleField))
					Utility.shutdown("EGL1170E", new Object[] { this.name });
				RtConsoleField field = form.getField((EzeConsoleField) obj);
				if (field == null)
					Utility.shutdown("EGL1169E", new Object[] { ((EzeConsoleField) obj).getFieldName() });
				fields[rr][cc] = field;
			}
		}
		rowRebuild = new boolean[numScreenRows];
		ConsoleLib_Lib lib = getConsoleLib();
		PresentationAttributes rowattr = lib == null ? null : lib.getCurrentRowAttributes();
		// Row attributes are kept only when the library's current ones differ from the defaults;
		// null means the rows keep the fields' own attributes.
		attr = rowattr == null || rowattr.isDefault() ? null : rowattr;
		form.addScreenArray(this);
	}

	public ConsoleLib_Lib getConsoleLib() {
		return Utility.getConsoleLib();
	}

	public ConsoleEmulator getConsoleEmulator() {
		return Utility.getConsoleEmulator();
	}

	public Program getApp() {
		return Utility.getApp();
	}

	public String getName() {
		return name;
	}

	public RtConsoleForm getForm() {
		return form;
	}

	public int getNumScreenRows() {
		return numScreenRows;
	}

	public int getNumScreenCols() {
		return numScreenCols;
	}

	public RtConsoleField getField(int srow, int scol) {
		return fields[srow][scol];
	}

	public int getRecordCount() {
		return recordArray == null ? 0 : recordArray.size();
	}

	/** The most records the array may hold. */
	public int getMaximumRows() {
		// The statement's maximum count wins over the library's; a value of 0 or less counts as
		// not set, and with neither set there is no limit.
		if (opts != null && opts.getMaxArrayCount() > 0)
			return opts.getMaxArrayCount();
		ConsoleLib_Lib lib = getConsoleLib();
		if (lib != null && lib.getMaxArrayCount() > 0)
			return lib.getMaxArrayCount();
		return Integer.MAX_VALUE;
	}

	/** The current record, from 0. */
	public int getCurrentArrayRow() {
		return currentArrayRow;
	}

	/** The screen row of the current record, from 0. */
	public int getCurrentScreenRow() {
		return currentArrayRow - firstVisibleRow;
	}

	public int getCurrentScreenCol() {
		return currentScreenCol;
	}

	/** The record on the first screen row, from 0. */
	public int getFirstVisibleRow() {
		return firstVisibleRow;
	}

	public boolean isInsertPending() {
		return insertPending;
	}

	public boolean isDisplayOnly() {
		return displayOnly;
	}

	public OpenuiCommand getOpenuiCmd() {
		return openuiCmd;
	}

	/** Attributes of the rows, when the statement gave some. */
	public PresentationAttributes getAttr() {
		return attr;
	}

	/** Attributes of the current row while the array is displayed, or null. */
	public PresentationAttributes getSelectAttr() {
		return selectAttr;
	}

	public OpenuiOptions getOpenuiOptions() {
		return opts;
	}

	public boolean hasEditableFields() {
		for (int rr = 0; rr < numScreenRows; rr++) {
			for (int cc = 0; cc < numScreenCols; cc++) {
				EzeConsoleField cf = fields[rr][cc].getConsoleField();
				// A grid entry with no console field behind it counts as editable.
				if (cf == null || !cf.isProtect())
					return true;
			}
		}
		return false;
	}

	/** The field that has the input, or null. */
	public RtConsoleField getCurrentField() {
		// While not running, or while displaying, no field has the input; the range check covers a
		// current record that is off the screen.
		if (!running || displayOnly)
			return null;
		int srow = getCurrentScreenRow();
		if (srow < 0 || srow >= numScreenRows)
			return null;
		return fields[srow][currentScreenCol];
	}

	public boolean isCurrentField(String fieldname) {
		RtConsoleField field = getCurrentField();
		// Only the part after the last dot is compared, ignoring case, so "sa.price" matches a
		// field named "price".
		return field != null && fieldname != null && field.getName().equalsIgnoreCase(stripQualifier(fieldname));
	}

	private static String stripQualifier(String fieldname) {
		int dot = fieldname.lastIndexOf('.');
		return dot >= 0 ? fieldname.substring(dot + 1) : fieldname;
	}

	/** Whether the field of that name in the current row was changed by the user. */
	public boolean isFieldModified(String fieldname) {
		int srow = getCurrentScreenRow();
		if (srow < 0 || srow >= numScreenRows || fieldname == null)
			return false;
		// Looks only in the current screen row and reports the first column whose field name
		// matches.
		for (int cc = 0; cc < numScreenCols; cc++) {
			if (fields[srow][cc].getName().equalsIgnoreCase(stripQualifier(fieldname)))
				return fields[srow][cc].isTouched();
		}
		return false;
	}

	// ------------------------------------------------------------------
	// Rows and the program array
	// ------------------------------------------------------------------

	/** The value shown in column col of record row, or null. */
	private Value valueAt(int row, int col) {
		// A record that is a Container gives its content at position col; a plain value element is
		// shown only in column 0. For example, column 3 of a record with 3 contents gives null.
		if (recordArray == null || row < 0 || row >= recordArray.size())
			return null;
		Object elem = RtConsoleForm.unwrap(recordArray.get(row));
		if (elem instanceof Container) {
			Container rec = (Container) elem;
			if (col < rec.size()) {
				Object st = RtConsoleForm.unwrap(rec.content(col));
				return st instanceof Value ? (Value) st : null;
			}
			return null;
		}
		return col == 0 && elem instanceof Value ? (Value) elem : null;
	}

	/** Binds every screen row to the record it shows. */
	private void bindVisibleRows() throws JavartException {
		// Screen rows past the last record are unbound and blanked. The touched and modified marks
		// are cleared so that rebinding is not taken as a user change, and every row is flagged to
		// be laid out again.
		for (int srow = 0; srow < numScreenRows; srow++) {
			int prow = firstVisibleRow + srow;
			for (int cc = 0; cc < numScreenCols; cc++) {
				RtConsoleField field = fields[srow][cc];
				Value val = valueAt(prow, cc);
				if (val != null) {
					field.bindDataItem(val);
				} else {
					field.unbindDataItem();
					field.setValue("", false);
				}
				field.setIsTouched(false);
				field.getTextAttributes().setModified(false);
				field.resetLayout();
			}
			rowRebuild[srow] = true;
		}
	}

	public boolean needsRebuild() {
		for (int ii = 0; ii < rowRebuild.length; ii++) {
			if (rowRebuild[ii])
				return true;
		}
		return false;
	}

	public boolean rowNeedsRebuild(int srow) {
		return srow >= 0 && srow < rowRebuild.length && rowRebuild[srow];
	}

	public void resetRebuildFlags() {
		for (int ii = 0; ii < rowRebuild.length; ii++)
			rowRebuild[ii] = false;
	}

	private void markRowForRebuild(int prow) {
		// Takes a record index; a record that is not on the screen is ignored.
		int srow = prow - firstVisibleRow;
		if (srow >= 0 && srow < numScreenRows) {
			rowRebuild[srow] = true;
			for (int cc = 0; cc < numScreenCols; cc++)
				fields[srow][cc].resetLayout();
		}
	}

	/** Scrolls the screen rows so that the record is shown. */
	protected void scrollToShowRow(int prow) throws JavartException {
		// Moves the window just far enough: with 5 screen rows and first 0, record 7 gives first
		// 3, showing records 3 to 7. Fields are rebound only when first changes.
		int first = firstVisibleRow;
		if (prow < first)
			first = prow;
		else if (prow >= first + numScreenRows)
			first = prow - numScreenRows + 1;
		if (first < 0)
			first = 0;
		if (first != firstVisibleRow) {
			firstVisibleRow = first;
			bindVisibleRows();
		}
	}

	/** Lays out the fields of the rows that changed. */
	protected abstract void materialize() throws JavartException;

	/** Lays out the rows that changed (the subclasses give their text to the window). */
	protected void rebuildDisplay() throws JavartException {
		materialize();
	}

	/** Lays out the rows that changed and has the window painted again. */
	private void showRows() throws JavartException {
		rebuildDisplay();
		if (form.getWindow() != null)
			form.getWindow().invalidate(false);
	}

	/** Lets the current field take a key. Returns true when it did. */
	protected abstract boolean letCurrentFieldHandleKey(KeyObject key) throws JavartException;

	/** Makes the record current, showing it. */
	public void setCurrentArrayRow(int prow) throws JavartException {
		// Clamps to the records present; an empty array gives -1, which then becomes 0. Both the
		// old and the new record are flagged so both rows are drawn again.
		int count = getRecordCount();
		if (prow >= count)
			prow = count - 1;
		if (prow < 0)
			prow = 0;
		int old = currentArrayRow;
		currentArrayRow = prow;
		markRowForRebuild(old);
		markRowForRebuild(prow);
		scrollToShowRow(prow);
		showRows();
	}

	/** Scrolls the rows by the number of lines (down for positive). */
	public void scroll(int lines) throws JavartException {
		int count = getRecordCount();
		int first = firstVisibleRow + lines;
		if (first > count - numScreenRows)
			first = count - numScreenRows;
		if (first < 0)
			first = 0;
		if (first != firstVisibleRow) {
			firstVisibleRow = first;
			bindVisibleRows();
		}
		// The current record is pulled into the visible rows after scrolling, so the current
		// screen row stays in range.
		if (currentArrayRow < firstVisibleRow)
			currentArrayRow = firstVisibleRow;
		else if (currentArrayRow >= firstVisibleRow + numScreenRows)
			currentArrayRow = firstVisibleRow + numScreenRows - 1;
		showRows();
	}

	/** Cancels the insert that a before-insert handler runs for. */
	public void cancelInsert() {
		insertCancelled = true;
	}

	/** Cancels the delete that a before-delete handler runs for. */
	public void cancelDelete() {
		deleteCancelled = true;
	}

	// ------------------------------------------------------------------
	// The statements
	// ------------------------------------------------------------------

	/** Starts displaying the array: the user chooses a record. */
	public OpenuiCommand display(OpenuiOptions opts) throws JavartException {
		// The options replace those of the constructor only when given; the returned command runs
		// execute(true).
		if (opts != null)
			this.opts = opts;
		openuiCmd = new ArrayCommand(this, true);
		return openuiCmd;
	}

	/** Starts the input of the array: the user edits its records. */
	public OpenuiCommand read(OpenuiOptions opts) throws JavartException {
		if (opts != null)
			this.opts = opts;
		openuiCmd = new ArrayCommand(this, false);
		return openuiCmd;
	}

	/** The command a statement on a screen array runs as. */
	static class ArrayCommand extends OpenuiCommand {
		private static final long serialVersionUID = 70L;

		private final RtScreenArray array;
		private final boolean displayOnly;

		/**
		 * The command's window is the form's window, and its handler method lets the array run
		 * user handlers through it.
		 */
		ArrayCommand(RtScreenArray array, boolean displayOnly) {
			super(array.getConsoleEmulator(), array.opts);
			this.array = array;
			this.displayOnly = displayOnly;
			this.window = array.form.getWindow();
		}

		public int getTypeID() {
			return displayOnly ? CommandDescriptor.TYPE_DISPLAY_ARRAY : CommandDescriptor.TYPE_INPUT_ARRAY;
		}

		protected boolean execute() throws JavartException {
			return array.execute(displayOnly);
		}

		void handler(int evid) throws JavartException {
			runHandler(evid, false);
		}
	}

	/**
	 * An event id of 0 means no handler: nothing runs and RESULT_NONE comes back; otherwise the
	 * result id the handler left on the command is returned.
	 */
	private int runHandler(int evid) throws JavartException {
		if (evid == 0 || openuiCmd == null)
			return OpenuiCommand.RESULT_NONE;
		openuiCmd.handler(evid);
		return openuiCmd.getResultid();
	}

	private boolean execute(boolean asDisplay) throws JavartException {
		ConsoleEmulator emu = getConsoleEmulator();
		displayOnly = asDisplay;
		selectAttr = asDisplay ? (attr != null ? attr.applyOverridesFrom(new PresentationAttributes("REVERSE"))
				: new PresentationAttributes("REVERSE")) : null;
		// A null descriptor means the emulator did not start the command, and the statement
		// reports false.
		desc = emu.startCommand(form.getWindow(), this, opts, asDisplay ? CommandDescriptor.TYPE_DISPLAY_ARRAY
				: CommandDescriptor.TYPE_INPUT_ARRAY);
		if (desc == null)
			return false;
		// All fields are given to the descriptor row by row as its input items.
		ArrayList items = new ArrayList();
		for (int rr = 0; rr < numScreenRows; rr++)
			for (int cc = 0; cc < numScreenCols; cc++)
				items.add(fields[rr][cc]);
		desc.setInputItems(items);
		running = true;
		emu.setLastScreenArray(this);
		firstVisibleRow = 0;
		currentArrayRow = 0;
		// Input starts in the first column that is not protected, judged on screen row 0; with
		// none it falls back to column 0.
		currentScreenCol = asDisplay ? 0 : nextEditableCol(-1, 1);
		if (currentScreenCol < 0)
			currentScreenCol = 0;
		// Reading an empty array adds one empty record, when appending is allowed and the limit is
		// above 0, so there is a row to type into.
		if (!asDisplay && getRecordCount() == 0 && (opts == null || opts.allowAppend()) && getMaximumRows() > 0)
			recordArray.appendObject(getApp(), recordArray.makeNewElementObject(getApp()));
		bindVisibleRows();
		showRows();
		if (runHandler(opts == null ? 0 : opts.beforeOpenuiHandler) == OpenuiCommand.RESULT_EXIT) {
			finish(false);
			return true;
		}
		// Displaying an empty array ends at once as accepted, after the before-openUI handler.
		if (asDisplay && getRecordCount() == 0) {
			finish(true);
			return true;
		}
		// enterRow returns false after it has finished the statement, so the event loop is not
		// entered.
		if (!enterRow())
			return true;
		// A handler may already have finished the statement; the loop starts only while it still
		// runs.
		if (running)
			emu.openUIEventLoop();
		return true;
	}

	/** Runs the before-row handler and puts the input in the current row. */
	private boolean enterRow() throws JavartException {
		if (runHandler(opts == null ? 0 : opts.beforeRowHandler) == OpenuiCommand.RESULT_EXIT) {
			finish(false);
			return false;
		}
		return enterField();
	}

	private boolean enterField() throws JavartException {
		ConsoleEmulator emu = getConsoleEmulator();
		// Displaying keeps the cursor off and no field current, and publishes the record count to
		// the library.
		if (displayOnly) {
			emu.turnCursorOff();
			emu.getCursorPosition().setCurrentField(null);
			emu.getConsoleLib().setCurrentArrayCount(getRecordCount());
			return true;
		}
		RtConsoleField field = getCurrentField();
		if (field == null)
			return true;
		field.activate();
		emu.turnCursorOn();
		emu.moveToField(field);
		// The before-field handler is looked up by the field name, and an exit result ends the
		// statement.
		if (opts != null && runHandler(opts.getBeforeFieldHandler(field.getName())) == OpenuiCommand.RESULT_EXIT) {
			finish(false);
			return false;
		}
		return true;
	}

	/**
	 * Checks the current field and gives its value to its record. Returns false when the
	 * input must stay in the field.
	 */
	private boolean leaveField(boolean runAfterHandler) throws JavartException {
		// False keeps the input where it is: when the field fails validation, or the after-field
		// handler leaves RESULT_CONTINUE. An exit result finishes the statement and also returns
		// false.
		if (displayOnly)
			return true;
		RtConsoleField field = getCurrentField();
		if (field == null)
			return true;
		if (!field.validate())
			return false;
		if (runAfterHandler && opts != null) {
			int result = runHandler(opts.getAfterFieldHandler(field.getName()));
			if (result == OpenuiCommand.RESULT_EXIT) {
				finish(false);
				return false;
			}
			if (result == OpenuiCommand.RESULT_CONTINUE)
				return false;
		}
		return true;
	}

	/**
	 * Steps from column from in the given direction to the first column whose row-0 field is not
	 * protected, or -1 when there is none. A from of -1 with direction 1 finds the first such
	 * column; numScreenCols with -1 finds the last. With only column 1 editable,
	 * nextEditableCol(1, 1) gives -1.
	 */
	private int nextEditableCol(int from, int direction) {
		for (int cc = from + direction; cc >= 0 && cc < numScreenCols; cc += direction) {
			EzeConsoleField cf = fields[0][cc].getConsoleField();
			if (cf == null || !cf.isProtect())
				return cc;
		}
		return -1;
	}

	public void nextField() throws JavartException {
		if (!leaveField(true))
			return;
		int next = nextEditableCol(currentScreenCol, 1);
		// Past the last editable column the input wraps to the first editable column of the next
		// record; the field has already been left, so moveRow does not check it again.
		if (next < 0) {
			next = nextEditableCol(-1, 1);
			currentScreenCol = next < 0 ? 0 : next;
			moveRow(1, false);
			return;
		}
		currentScreenCol = next;
		enterField();
	}

	public void prevField() throws JavartException {
		if (!leaveField(true))
			return;
		int prev = nextEditableCol(currentScreenCol, -1);
		if (prev < 0) {
			// Going back from the first column of the first record rings the bell and stays in the
			// field.
			if (currentArrayRow == 0) {
				getConsoleEmulator().bell();
				enterField();
				return;
			}
			prev = nextEditableCol(numScreenCols, -1);
			currentScreenCol = prev < 0 ? 0 : prev;
			moveRow(-1, false);
			return;
		}
		currentScreenCol = prev;
		enterField();
	}

	public void gotoField(String fieldname) throws JavartException {
		for (int cc = 0; cc < numScreenCols; cc++) {
			// Names are matched against screen row 0; the after-field handler is not run, and an
			// unknown name shuts down with EGL1171E.
			if (fields[0][cc].getName().equalsIgnoreCase(stripQualifier(fieldname))) {
				if (!leaveField(false))
					return;
				currentScreenCol = cc;
				enterField();
				return;
			}
		}
		Utility.shutdown("EGL1171E", new Object[] { fieldname });
	}

	/** Adds an empty record at the end of the program array. */
	private void appendRecord() throws JavartException {
		Object elem = recordArray.makeNewElementObject(getApp());
		recordArray.appendObject(getApp(), elem);
		// Rebinding shows the new record when it falls within the visible rows.
		bindVisibleRows();
	}

	/**
	 * Moves the current row by delta records. Moving down past the last record adds one, when
	 * appending is allowed and the array is not full.
	 */
	private void moveRow(int delta, boolean checkField) throws JavartException {
		ConsoleEmulator emu = getConsoleEmulator();
		if (checkField && !leaveField(true))
			return;
		int count = getRecordCount();
		int target = currentArrayRow + delta;
		// During input the index one past the end is a valid target, and reaching it appends a
		// record, unless appending is disallowed or the array is full.
		int last = displayOnly ? count - 1 : count;
		if (!displayOnly && (opts != null && !opts.allowAppend() || count >= getMaximumRows()))
			last = count - 1;
		// A single step past either end stays put and rings the bell; a page jump clamps to the
		// end instead. For example, 10 records in display, current 8, delta 5: last 9 gives target
		// 9.
		if (target > last)
			target = Math.abs(delta) > 1 ? last : currentArrayRow;
		if (target < 0)
			target = Math.abs(delta) > 1 ? 0 : currentArrayRow;
		// A negative target remains only when last is -1, that is, when displaying an empty array.
		if (target == currentArrayRow || target < 0) {
			emu.bell();
			enterField();
			return;
		}
		// The after-row handler runs for the record being left, before the move; an exit result
		// ends the statement.
		if (runHandler(opts == null ? 0 : opts.afterRowHandler) == OpenuiCommand.RESULT_EXIT) {
			finish(false);
			return;
		}
		int old = currentArrayRow;
		currentArrayRow = target;
		// Only an input move to exactly the record count appends, so the new current record exists
		// before it is bound.
		if (!displayOnly && target >= count)
			appendRecord();
		markRowForRebuild(old);
		markRowForRebuild(target);
		scrollToShowRow(target);
		showRows();
		enterRow();
	}

	/** Inserts an empty record before the current one. */
	private void insertRow() throws JavartException {
		ConsoleEmulator emu = getConsoleEmulator();
		// The bell refuses the insert when inserts are disallowed or the array already holds the
		// most records.
		if (opts != null && !opts.allowInsert() || getRecordCount() >= getMaximumRows()) {
			emu.bell();
			return;
		}
		if (!leaveField(true))
			return;
		insertCancelled = false;
		insertPending = true;
		try {
			if (runHandler(opts == null ? 0 : opts.beforeInsertHandler) == OpenuiCommand.RESULT_EXIT) {
				finish(false);
				return;
			}
			if (insertCancelled)
				return;
			Program app = getApp();
			// The array is given no insert-at step: the records from index on are removed from the
			// end and saved, an empty record is appended, and the saved ones are appended back.
			// With 4 records and current 1, records 1 to 3 move behind the new one at index 1.
			int index = Math.min(currentArrayRow, getRecordCount());
			ArrayList tail = new ArrayList();
			for (int ii = recordArray.size(); ii > index; ii--) {
				tail.add(0, recordArray.get(ii - 1));
				// removeElement is given ii, one more than the index used in get, so it counts the
				// same element from 1.
				recordArray.removeElement(app, ii);
			}
			recordArray.appendObject(app, recordArray.makeNewElementObject(app));
			for (int ii = 0; ii < tail.size(); ii++)
				recordArray.appendObject(app, tail.get(ii));
		} finally {
			insertPending = false;
		}
		bindVisibleRows();
		showRows();
		if (runHandler(opts == null ? 0 : opts.afterInsertHandler) == OpenuiCommand.RESULT_EXIT) {
			finish(false);
			return;
		}
		// Input resumes in the first editable column of the new record, which now sits at the
		// current index.
		currentScreenCol = Math.max(0, nextEditableCol(-1, 1));
		enterField();
	}

	/** Deletes the current record. */
	private void deleteRow() throws JavartException {
		ConsoleEmulator emu = getConsoleEmulator();
		// The bell refuses the delete when deletes are disallowed or the current index is past the
		// last record.
		if (opts != null && !opts.allowDelete() || currentArrayRow >= getRecordCount()) {
			emu.bell();
			return;
		}
		deleteCancelled = false;
		if (runHandler(opts == null ? 0 : opts.beforeDeleteHandler) == OpenuiCommand.RESULT_EXIT) {
			finish(false);
			return;
		}
		if (deleteCancelled)
			return;
		// Counted from 1, as in the insert.
		recordArray.removeElement(getApp(), currentArrayRow + 1);
		// Deleting the last record makes the one before it current, or index 0 when none remain.
		if (currentArrayRow >= getRecordCount())
			currentArrayRow = Math.max(0, getRecordCount() - 1);
		// scroll(0) clamps the window to the shorter array and keeps the current record on screen;
		// the rows are then rebound in any case, because the records after the deleted one moved
		// up.
		scroll(0);
		bindVisibleRows();
		showRows();
		if (runHandler(opts == null ? 0 : opts.afterDeleteHandler) == OpenuiCommand.RESULT_EXIT) {
			finish(false);
			return;
		}
		enterField();
	}

	private void accept() throws JavartException {
		// Accepting checks the field, then runs after-row and after-openUI; RESULT_CONTINUE from
		// the latter resumes input, an exit result aborts, and any other result accepts.
		if (!leaveField(true))
			return;
		if (runHandler(opts == null ? 0 : opts.afterRowHandler) == OpenuiCommand.RESULT_EXIT) {
			finish(false);
			return;
		}
		int result = runHandler(opts == null ? 0 : opts.afterOpenuiHandler);
		if (result == OpenuiCommand.RESULT_CONTINUE) {
			enterField();
			return;
		}
		finish(result != OpenuiCommand.RESULT_EXIT);
	}

	private void finish(boolean accepted) throws JavartException {
		ConsoleEmulator emu = getConsoleEmulator();
		if (!running)
			return;
		running = false;
		emu.getConsoleLib().setCurrentArrayCount(getRecordCount());
		// The current row is drawn again as the statement ends, before the emulator is told
		// whether it was accepted.
		markRowForRebuild(currentArrayRow);
		showRows();
		if (accepted)
			emu.acceptCommand(this);
		else
			emu.abortCommand(this);
		if (openuiCmd != null)
			openuiCmd.stopRunning();
	}

	public boolean processKeystroke(KeyObject key) throws JavartException {
		ConsoleEmulator emu = getConsoleEmulator();
		ConsoleLib_Lib lib = getConsoleLib();
		// The order of checks sets the key precedence: signal keys, then ON KEY handlers, help,
		// the accept key, the page keys, and insert and delete during input; only then arrows,
		// Enter and field keys.
		if (lib.checkForSignal(key) != 0) {
			finish(false);
			return true;
		}
		if (opts != null && openuiCmd != null) {
			int evid = opts.getHotkeyHandler(key);
			if (evid != 0) {
				if (runHandler(evid) == OpenuiCommand.RESULT_EXIT)
					finish(false);
				return true;
			}
		}
		if (lib.checkForHelp(key))
			return true;
		if (key.equals(ConsoleOptions.getAcceptKey())) {
			accept();
			return true;
		}
		if (key.equals(ConsoleOptions.getPageDownKey())) {
			moveRow(numScreenRows, true);
			return true;
		}
		if (key.equals(ConsoleOptions.getPageUpKey())) {
			moveRow(-numScreenRows, true);
			return true;
		}
		if (!displayOnly) {
			if (key.equals(ConsoleOptions.getInsertKey())) {
				insertRow();
				return true;
			}
			if (key.equals(ConsoleOptions.getDeleteKey())) {
				deleteRow();
				return true;
			}
		}
		if (key.isVirtualKey) {
			switch (key.getKeyCode()) {
			case KeyEvent.VK_DOWN:
				moveRow(1, true);
				return true;
			case KeyEvent.VK_UP:
				moveRow(-1, true);
				return true;
			case KeyEvent.VK_PAGE_DOWN:
				moveRow(numScreenRows, true);
				return true;
			case KeyEvent.VK_PAGE_UP:
				moveRow(-numScreenRows, true);
				return true;
			default:
				// While displaying, right and left move between records as down and up do.
				if (displayOnly) {
					if (key.getKeyCode() == KeyEvent.VK_RIGHT) {
						moveRow(1, true);
						return true;
					}
					if (key.getKeyCode() == KeyEvent.VK_LEFT) {
						moveRow(-1, true);
						return true;
					}
				}
				break;
			}
		}
		if (displayOnly) {
			if (!key.isVirtualKey && (key.getCookedChar() == '\n' || key.getCookedChar() == '\r')) {
				accept();
				return true;
			}
			emu.bell();
			return false;
		}
		// During input the current field takes the key first; only keys it refuses are checked for
		// Tab and Shift+Tab.
		if (letCurrentFieldHandleKey(key))
			return true;
		if (!key.isVirtualKey && key.getCookedChar() == '\t') {
			if (key.shift)
				prevField();
			else
				nextField();
			return true;
		}
		emu.bell();
		return false;
	}

	public boolean charTyped(KeyObject key) throws JavartException {
		RtConsoleField field = getCurrentField();
		// Typed characters go straight to the current field; with no current field (for example
		// while displaying) they are refused.
		return field != null && field.processKeystroke(key);
	}

	public boolean handleInputEvent(InputObject event) throws JavartException {
		if (event.getKind() == InputObject.WIDGET_EVENT && opts != null) {
			int evid = opts.findWidgetHandlerId(event.getEventType(), event.getWidgetName());
			if (evid != 0) {
				if (runHandler(evid) == OpenuiCommand.RESULT_EXIT)
					finish(false);
				return true;
			}
		}
		return false;
	}

	public void cellClicked(int row, int col) throws JavartException {
		for (int rr = 0; rr < numScreenRows; rr++) {
			for (int cc = 0; cc < numScreenCols; cc++) {
				RtConsoleField field = fields[rr][cc];
				// Finds the field whose laid-out cells hold the click and moves to its record,
				// leaving the current field first. Clicks on screen rows past the last record, or
				// on the current record, do nothing.
				if (field.getLayout() != null && field.getLayout().containsCell(row, col)) {
					int prow = firstVisibleRow + rr;
					if (prow < getRecordCount() && prow != currentArrayRow)
						moveRow(prow - currentArrayRow, true);
					return;
				}
			}
		}
	}

	public void acceptCommand() throws JavartException {
		accept();
	}

	public void abortCommand() throws JavartException {
		finish(false);
	}

	public void queueKeystroke(KeyObject key) {
	}

	public void enableWidgets(boolean enable) {
	}

	public void enableWidgets(boolean enable, boolean force) {
	}
}

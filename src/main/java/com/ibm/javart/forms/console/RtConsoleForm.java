package com.ibm.javart.forms.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.forms.common.GenericForm;
import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.forms.common.IGenericInputHandler;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.gui.SwtRtConsoleForm;
import com.ibm.javart.forms.console.text.TextRtConsoleForm;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.ConsoleFieldRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

import egl.ui.console.ConsoleForm;
import egl.ui.console.ConsoleLib_Lib;
import egl.ui.console.ConsoleOptions;
import egl.ui.console.EzeConsoleField;
import egl.ui.console.EzeConsoleWidget;
import egl.ui.console.EzeWindow;
import egl.ui.console.OpenuiOptions;
import egl.ui.console.PresentationAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A console form shown in a window: its labels, fields and widgets laid out at the window's
 * form line, and the input (openUI) on its fields.
 */
public abstract class RtConsoleForm extends GenericForm {
	private static final long serialVersionUID = 70L;

	protected ConsoleForm consoleform;
	protected EzeWindow window = null;
	protected ArrayList widgets = new ArrayList();
	private boolean displaying = false;
	private boolean built = false;
	private Object currentItem = null;
	private HashMap screenArrays = new HashMap();

	/**
	 * Display types 2 and 4 get the SWT form; the others the text form.
	 */
	public static RtConsoleForm newInstance(ConsoleForm form) throws JavartException {
		switch (GenericEmulator.getDisplayType()) {
		case 2:
		case 4:
			return new SwtRtConsoleForm(form);
		default:
			return new TextRtConsoleForm(form);
		}
	}

	public RtConsoleForm(ConsoleForm form) {
		super();
		this.consoleform = form;
		this.bidiInput = form.getBidiInput();
		// Only "RTL", in any case, gives right-to-left. Any other value, null included, gives
		// left-to-right.
		this.orientation = !"RTL".equalsIgnoreCase(form.getOrientation());
	}

	public ConsoleForm getConsoleForm() {
		return consoleform;
	}

	public Program getApp() {
		return Utility.getApp();
	}

	public ConsoleLib_Lib getConsoleLib() {
		return Utility.getConsoleLib();
	}

	public ConsoleEmulator getConsoleEmulator() {
		return Utility.getConsoleEmulator();
	}

	public EzeWindow getWindow() {
		return window;
	}

	/**
	 * Places the form in the window, at the window's form line, and builds its labels, fields
	 * and widgets there.
	 */
	public void setWindow(EzeWindow window) throws JavartException {
		if (window == null)
			Utility.shutdown("EGL1180E", null);
		// The form is rebuilt when placed in a different window (by identity), as well as on first
		// placing.
		boolean moved = this.window != window;
		this.window = window;
		// The position and emulator are set before build runs.
		setPosition(window.getFormDisplayRow(), window.getFormDisplayCol());
		setEmulator(getConsoleEmulator());
		if (!built || moved) {
			build();
		}
	}

	/** The screen row of the form's first row. */
	public int getDisplayRow() {
		return window == null ? getRow() : window.getFormDisplayRow();
	}

	/** The screen column of the form's first column. */
	public int getDisplayCol() {
		return window == null ? getCol() : window.getFormDisplayCol();
	}

	/**
	 * A rebuild starts from empty lists, so no label, field, widget or screen array of an earlier
	 * build is kept.
	 */
	private void build() throws JavartException {
		allfields.clear();
		labels.clear();
		fields.clear();
		widgets.clear();
		screenArrays.clear();
		for (Iterator iter = consoleform.getConsoleFields().iterator(); iter.hasNext();) {
			EzeConsoleField cf = (EzeConsoleField) iter.next();
			if (cf.isConstant()) {
				RtConsoleLabel label = RtConsoleLabel.newInstance(this, cf);
				addLabel(label);
				allfields.add(label);
			} else {
				RtConsoleField field = RtConsoleField.newInstance(this, cf);
				field.initSubfields();
				if (cf.getBoundItem() != null)
					field.bindDataItem(cf.getBoundItem());
				addField(field);
				allfields.add(field);
			}
		}
		for (Iterator iter = consoleform.getConsoleWidgets().iterator(); iter.hasNext();) {
			EzeConsoleWidget cw = (EzeConsoleWidget) iter.next();
			RtConsoleWidget widget = newWidget(cw);
			if (widget != null)
				widgets.add(widget);
		}
		// Links are made only after every field exists, since each field is compared with all the
		// others.
		linkUpAndDown();
		built = true;
	}

	/** The display's object for a widget that is not a field, or null when it has none. */
	protected abstract RtConsoleWidget newWidget(EzeConsoleWidget widget) throws JavartException;

	/**
	 * Links each field to the field above and below it: the nearest on a row above (or below)
	 * that starts closest to its column.
	 */
	private void linkUpAndDown() {
		for (Iterator iter = fields.iterator(); iter.hasNext();) {
			RtConsoleField field = (RtConsoleField) iter.next();
			RtConsoleField up = null;
			RtConsoleField down = null;
			for (Iterator it2 = fields.iterator(); it2.hasNext();) {
				RtConsoleField other = (RtConsoleField) it2.next();
				if (other == field)
					continue;
				if (other.getDeviceRow() < field.getDeviceRow()) {
					// The nearest row wins before column distance. For a field at row 5, col 10, a
					// field at row 4, col 30 beats one at row 3, col 10. Strict < keeps the
					// earlier field in field order on equal distances. Fields on the same row are
					// never linked up or down.
					if (up == null || other.getDeviceRow() > up.getDeviceRow()
							|| (other.getDeviceRow() == up.getDeviceRow() && Math.abs(other.getDeviceCol() - field.getDeviceCol()) < Math
									.abs(up.getDeviceCol() - field.getDeviceCol())))
						up = other;
				} else if (other.getDeviceRow() > field.getDeviceRow()) {
					if (down == null || other.getDeviceRow() < down.getDeviceRow()
							|| (other.getDeviceRow() == down.getDeviceRow() && Math.abs(other.getDeviceCol() - field.getDeviceCol()) < Math
									.abs(down.getDeviceCol() - field.getDeviceCol())))
						down = other;
				}
			}
			field.setUpfield(up);
			field.setDownfield(down);
		}
	}

	public List getLabelList() {
		return getLabels();
	}

	public List getWidgets() {
		return widgets;
	}

	/** Shows or hides what the display holds for the form; a character display holds nothing. */
	public void setVisible(boolean yesno) {
	}

	/** Releases what the display holds for the form. */
	public void dispose() {
	}

	/** True while the form is being displayed (not read). */
	public boolean isDisplaying() {
		return displaying;
	}

	/**
	 * Shows the form's labels and fields in its window.
	 *
	 * @param attr the attributes of the window and the statement
	 * @param updateEmulator whether the display is painted now
	 */
	public void display(PresentationAttributes attr, boolean updateEmulator) throws JavartException {
		if (window == null)
			return;
		// The flag is cleared in finally, so a failed display does not leave the form marked as
		// displaying.
		displaying = true;
		try {
			showContents(attr, updateEmulator);
		} finally {
			displaying = false;
		}
		if (updateEmulator)
			window.invalidate(false);
	}

	/** Puts the labels and fields of the form in the window. */
	protected abstract void showContents(PresentationAttributes attr, boolean updateEmulator) throws JavartException;

	/** Shows a field with its current value in the window. */
	protected abstract void showField(RtConsoleField field) throws JavartException;

	/** The object a reference (or a chain of them) refers to; any other object itself. */
	static Object unwrap(Object obj) {
		// The loop follows a chain of references to the end; null gives null.
		while (obj instanceof Reference)
			obj = ((Reference) obj).valueObject();
		return obj;
	}

	/** The fields named by the items (names, fields, field references); all for null. */
	private List selectFields(Object[] items) throws JavartException {
		// A copy, so the caller does not iterate the form's own list.
		if (items == null)
			return new ArrayList(fields);
		ArrayList ret = new ArrayList();
		for (int ii = 0; ii < items.length; ii++) {
			Object item = unwrap(items[ii]);
			// A string value is matched by its text, like a name.
			if (item instanceof StringValue)
				item = ((StringValue) item).getValue();
			RtConsoleField field = null;
			if (item instanceof EzeConsoleField) {
				field = getField((EzeConsoleField) item);
			} else if (item instanceof String) {
				field = getFieldByName((String) item);
			} else if (item instanceof DynamicArray) {
				// Elements of an array that are not fields of this form are skipped, where a
				// single unknown item stops the program. An empty array adds nothing.
				DynamicArray arr = (DynamicArray) item;
				for (int jj = 0; jj < arr.size(); jj++) {
					Object elem = unwrap(arr.get(jj));
					if (elem instanceof EzeConsoleField) {
						RtConsoleField f = getField((EzeConsoleField) elem);
						if (f != null)
							ret.add(f);
					}
				}
				continue;
			}
			// Unknown names and other item types stop the program with EGL1171E. An item named
			// twice is listed twice.
			if (field == null)
				Utility.shutdown("EGL1171E", new Object[] { String.valueOf(item) });
			ret.add(field);
		}
		return ret;
	}

	/** Shows the named fields again with their values; all fields for null. */
	public void displayFields(Object[] fieldNames) throws JavartException {
		for (Iterator iter = selectFields(fieldNames).iterator(); iter.hasNext();) {
			RtConsoleField field = (RtConsoleField) iter.next();
			showField(field);
		}
		if (window != null)
			window.invalidate(false);
	}

	/** Blanks the named fields; all fields for null. */
	public void clearFields(Object[] fieldNames) throws JavartException {
		for (Iterator iter = selectFields(fieldNames).iterator(); iter.hasNext();) {
			RtConsoleField field = (RtConsoleField) iter.next();
			field.setValue("", true);
			// The touched flag is reset after the value is set, so a cleared field does not count
			// as modified.
			field.setIsTouched(false);
			showField(field);
		}
		if (window != null)
			window.invalidate(false);
	}

	public RtConsoleField getField(EzeConsoleField cf) {
		if (cf == null)
			return null;
		// The field is matched by identity first, then by name.
		for (Iterator iter = fields.iterator(); iter.hasNext();) {
			RtConsoleField field = (RtConsoleField) iter.next();
			if (field.getConsoleField() == cf)
				return field;
		}
		return getFieldByName(cf.getFieldName());
	}

	public RtConsoleField getFieldByName(String name) {
		if (name == null)
			return null;
		// Qualified names match on their last part: "a.b.c" matches the field "c". Matching
		// ignores case, and the first field in order wins.
		int dot = name.lastIndexOf('.');
		if (dot >= 0)
			name = name.substring(dot + 1);
		for (Iterator iter = fields.iterator(); iter.hasNext();) {
			RtConsoleField field = (RtConsoleField) iter.next();
			if (field.getName() != null && field.getName().equalsIgnoreCase(name))
				return field;
		}
		return null;
	}

	public RtConsoleWidget getWidget(EzeConsoleWidget cw) {
		for (Iterator iter = widgets.iterator(); iter.hasNext();) {
			RtConsoleWidget widget = (RtConsoleWidget) iter.next();
			if (widget.getConsoleWidget() == cw)
				return widget;
		}
		return null;
	}

	/** Registers a screen array of this form under its name. */
	void addScreenArray(RtScreenArray array) {
		// The key is lower-cased, so lookups ignore case. A second array with the same name
		// replaces the first.
		screenArrays.put(array.getName().toLowerCase(), array);
	}

	/**
	 * The screen array of the form with the given name: the last one shown or read, or one
	 * made from the form's array of fields of that name; null when the form has none.
	 */
	public RtScreenArray getScreenArray(String name) throws JavartException {
		if (name == null)
			return null;
		RtScreenArray sa = (RtScreenArray) screenArrays.get(name.toLowerCase());
		if (sa != null)
			return sa;
		// An array made here is not put in screenArrays by this method.
		Object obj = unwrap(consoleform.get(name));
		if (obj instanceof DynamicArray) {
			ArrayList cols = new ArrayList();
			cols.add(obj);
			return RtScreenArray.newInstance(this, name, cols, null, null);
		}
		return null;
	}

	/** The item that has the input, or null when the form takes no input. */
	public Object getCurrentItem() {
		return currentItem;
	}

	void setCurrentItem(Object item) {
		currentItem = item;
	}

	public boolean isItemCurrent(String name) {
		if (name == null || currentItem == null)
			return false;
		String itemname = currentItem instanceof ITabbable ? ConsoleEmulator.getItemName((ITabbable) currentItem) : null;
		// A widget's own name is used even when it is also ITabbable.
		if (currentItem instanceof RtConsoleWidget)
			itemname = ((RtConsoleWidget) currentItem).getConsoleWidget().getName();
		int dot = name.lastIndexOf('.');
		if (dot >= 0)
			name = name.substring(dot + 1);
		return itemname != null && itemname.equalsIgnoreCase(name);
	}

	public boolean isItemModified(String name) {
		RtConsoleField field = getFieldByName(name);
		return field != null && field.isTouched();
	}

	/**
	 * Starts the input on fields of the form, bound to variables (by position; for construct,
	 * the fields are not bound).
	 */
	public OpenuiCommand read(List variables, List fieldlist, OpenuiOptions opts) throws JavartException {
		return new InputCommand(this, variables, fieldlist, opts);
	}

	/**
	 * The input on fields of a form: an openUI statement on fields, a display of fields by
	 * values, or a construct query.
	 */
	public static class InputCommand extends OpenuiCommand implements IConsoleInputHandler, FieldNavigator {
		private static final long serialVersionUID = 70L;

		private RtConsoleForm form;
		private List variables;
		private List items;
		/**
		 * -1 means no item has been entered; leaving then always succeeds.
		 */
		private int current = -1;
		private CommandDescriptor desc;

		public InputCommand(RtConsoleForm form, List variables, List items, OpenuiOptions opts) {
			super(form.getConsoleEmulator(), opts);
			this.form = form;
			this.variables = variables == null ? new ArrayList() : variables;
			// The items are copied, so later changes to the caller's list do not shift the indexes
			// here. The variables list is not copied.
			this.items = items == null ? new ArrayList() : new ArrayList(items);
			this.window = form.getWindow();
		}

		public int getTypeID() {
			return opts != null && opts.isConstruct() ? CommandDescriptor.TYPE_CONSTRUCT : CommandDescriptor.TYPE_INPUT;
		}

		private boolean isConstruct() {
			return opts != null && opts.isConstruct();
		}

		private RtConsoleField fieldAt(int index) {
			// Indexes out of range and items that are widgets give null.
			Object item = index >= 0 && index < items.size() ? items.get(index) : null;
			return item instanceof RtConsoleField ? (RtConsoleField) item : null;
		}

		private Object variableAt(int index) {
			return index >= 0 && index < variables.size() ? variables.get(index) : null;
		}

		protected boolean execute() throws JavartException {
			desc = emulator.startCommand(window, this, opts, getTypeID());
			// A null descriptor means the command did not start.
			if (desc == null)
				return false;
			desc.setInputItems(items);

			// bind and show the fields
			for (int ii = 0; ii < items.size(); ii++) {
				Object item = items.get(ii);
				// Variables pair with items by position. A field with no Value at its index keeps
				// whatever binding it had.
				Object var = variableAt(ii);
				if (item instanceof RtConsoleField) {
					RtConsoleField field = (RtConsoleField) item;
					// The attribute, touched and modified state is reset for each new input, so
					// isItemModified reflects only this input.
					field.resetAttributes();
					field.setIsTouched(false);
					field.getTextAttributes().setModified(false);
					// Construct reads criteria typed into blank fields, so the fields are unbound
					// and emptied rather than showing variables.
					if (!isConstruct()) {
						if (var instanceof Value)
							field.bindDataItem((Value) var);
						field.setShowInitialValue(opts != null && opts.isSetInitial());
					} else {
						field.unbindDataItem();
						field.setValue("", true);
					}
					field.materialize();
					if (!isConstruct())
						field.refreshValue();
					form.showField(field);
				} else if (item instanceof RtConsoleWidget) {
					RtConsoleWidget widget = (RtConsoleWidget) item;
					if (var != null)
						widget.bindDataItem(var);
					widget.updateFromBoundValue();
				}
			}
			form.getWindow().invalidate(false);

			// Display-only accepts at once: no handlers run, no item is entered and no event loop
			// starts.
			if (opts != null && opts.isDisplayOnly()) {
				emulator.acceptCommand(this);
				return true;
			}

			runHandler(opts == null ? 0 : opts.beforeOpenuiHandler, false);
			// An exit from the before-openUI handler aborts the input before any item is entered.
			if (getResultid() == RESULT_EXIT) {
				finish(false);
				return true;
			}
			enableWidgets(true);
			emulator.turnCursorOn();
			int first = nextIndex(-1, 1);
			// When nothing takes input, the input is accepted at once.
			if (first < 0) {
				finish(true);
				return true;
			}
			enterItem(first);
			// A before-field handler may already have ended the input, so the event loop starts
			// only while the command is still running.
			if (desc.isRunning())
				emulator.openUIEventLoop();
			return true;
		}

		/** The next item index in the given direction that takes input, or -1. */
		private int nextIndex(int from, int direction) {
			for (int ii = from + direction; ii >= 0 && ii < items.size(); ii += direction) {
				Object item = items.get(ii);
				if (item instanceof RtConsoleField) {
					RtConsoleField f = (RtConsoleField) item;
					// Protected fields are skipped. A field with no console field and any widget
					// always take input. Starting from -1 going forward gives the first item, and
					// from items.size() going back gives the last.
					if (f.getConsoleField() == null || !f.getConsoleField().isProtect())
						return ii;
				} else if (item instanceof RtConsoleWidget) {
					return ii;
				}
			}
			return -1;
		}

		/** Moves the input to the item; runs its before-field handler. */
		private void enterItem(int index) throws JavartException {
			// The current index and item are set before the before-field handler runs, so the
			// handler sees this item as current.
			current = index;
			desc.setInputItemIndex(index);
			Object item = items.get(index);
			form.setCurrentItem(item);
			String name = itemName(item);
			if (item instanceof RtConsoleField) {
				RtConsoleField field = (RtConsoleField) item;
				field.activate();
				emulator.moveToField(field);
				showComment(field);
			} else if (item instanceof ITabbable) {
				((ITabbable) item).setFocus();
			}
			if (opts != null && name != null) {
				runHandler(opts.getBeforeFieldHandler(name), false);
				handleResult();
			}
		}

		private static String itemName(Object item) {
			if (item instanceof RtConsoleField)
				return ((RtConsoleField) item).getName();
			if (item instanceof RtConsoleWidget)
				return ((RtConsoleWidget) item).getConsoleWidget().getName();
			return null;
		}

		private void showComment(RtConsoleField field) throws JavartException {
			EzeWindow wind = field.getWindow();
			if (wind == null || !wind.isCommentLineEnabled())
				return;
			String comment = field.getComment();
			wind.clearCommentLine();
			if (comment != null && comment.length() > 0)
				wind.displayStringAt(wind.getCommentLine(), 1, comment);
		}

		/**
		 * Checks the current field and gives its value to its variable. Returns false when
		 * the value is not valid (the input stays in the field).
		 */
		private boolean leaveCurrent(boolean runAfterHandler) throws JavartException {
			if (current < 0)
				return true;
			Object item = items.get(current);
			if (item instanceof RtConsoleField) {
				RtConsoleField field = (RtConsoleField) item;
				if (!field.validate())
					return false;
				if (field.isVerify()) {
					// a verified field is typed twice; the two entries must be the same
					String msgid = null;
					// A verified field is left twice. The first time, it saves the value, shows
					// EGL1247I, blanks the field and keeps the input there. The second time, the
					// entry must match the saved one; a mismatch drops the saved value and starts
					// over with EGL1246E.
					if (!field.hasVerifyValue()) {
						field.saveVerifyValue();
						msgid = "EGL1247I";
					} else if (!field.verify()) {
						field.resetVerifyValue();
						msgid = "EGL1246E";
					}
					if (msgid != null) {
						emulator.displayError(getApp()._runUnit().getLocalizedText().getMessage(msgid));
						field.setValue("", true);
						emulator.getCursorPosition().setImplicitPosition(field, 0);
						return false;
					}
					// The saved value is dropped after a match, so a later visit asks for both
					// entries again.
					field.resetVerifyValue();
				}
			} else if (item instanceof RtConsoleWidget) {
				((RtConsoleWidget) item).updateBoundValue();
			}
			if (runAfterHandler && opts != null) {
				String name = itemName(item);
				if (name != null) {
					runHandler(opts.getAfterFieldHandler(name), false);
					// A continue result from the after-field handler keeps the input in this item.
					if (getResultid() == RESULT_CONTINUE)
						return false;
				}
			}
			return true;
		}

		/** Carries out the result a handler left. Returns true when the input ended. */
		private boolean handleResult() throws JavartException {
			if (getResultid() == RESULT_EXIT) {
				finish(false);
				return true;
			}
			return false;
		}

		private void moveBy(int direction) throws JavartException {
			if (!leaveCurrent(true)) {
				// When the item can't be left and the input didn't end, the cursor goes back to
				// the current field.
				if (!handleResult() && current >= 0 && fieldAt(current) != null)
					emulator.moveToField(fieldAt(current));
				return;
			}
			if (handleResult())
				return;
			int next = nextIndex(current, direction);
			if (next < 0) {
				// Going backward past the first item always wraps to the last. Going forward past
				// the last wraps only with wrap input set, and otherwise accepts the whole input.
				// With items a, b, c, going back from a enters c.
				if (emulator.getConsoleLib().isWrapInput() || direction < 0) {
					next = direction > 0 ? nextIndex(-1, 1) : nextIndex(items.size(), -1);
				} else {
					// leaving the last field ends the input
					accept();
					return;
				}
			}
			// The index is still -1 when no item takes input, and then the input stays where it
			// is.
			if (next >= 0)
				enterItem(next);
		}

		public void nextField() throws JavartException {
			moveBy(1);
		}

		public void prevField() throws JavartException {
			moveBy(-1);
		}

		public void gotoField(String name) throws JavartException {
			for (int ii = 0; ii < items.size(); ii++) {
				String iname = itemName(items.get(ii));
				if (iname != null && name != null && iname.equalsIgnoreCase(name)) {
					if (ii != current) {
						// Moving by name skips the after-field handler of the item left, and
						// naming the current item does nothing.
						if (!leaveCurrent(false))
							return;
						enterItem(ii);
					}
					return;
				}
			}
			// A name that matches no item stops the program with EGL1171E.
			Utility.shutdown("EGL1171E", new Object[] { name });
		}

		/** Checks every field, gives the values to the variables and ends the input. */
		private void accept() throws JavartException {
			if (!leaveCurrent(true)) {
				if (!handleResult() && fieldAt(current) != null)
					emulator.moveToField(fieldAt(current));
				return;
			}
			if (handleResult())
				return;
			for (int ii = 0; ii < items.size(); ii++) {
				RtConsoleField field = fieldAt(ii);
				if (field == null)
					continue;
				// The required check is skipped for construct, and a value of only blanks counts
				// as empty. The first failing field gets the input again, and its before-field
				// handler runs.
				if (field.isInputRequired() && field.getImplicitValue().trim().length() == 0 && !isConstruct()) {
					emulator.displayError(getApp()._runUnit().getLocalizedText().getMessage("EGL1213E",
							new Object[] { field.getName() }));
					enterItem(ii);
					return;
				}
				if (!field.validate()) {
					enterItem(ii);
					return;
				}
			}
			// isConstruct() is true only when opts is not null. The query is built from the fields
			// alone, not the widgets.
			if (isConstruct() && opts.queryResponseVariable != null) {
				String query = emulator.getConsoleLib().constructQueryFromActiveForm(fieldsOnly());
				Assign.run(getApp(), opts.queryResponseVariable, query);
			}
			runHandler(opts == null ? 0 : opts.afterOpenuiHandler, false);
			// A continue result from the after-openUI handler keeps the input open in the current
			// field.
			if (getResultid() == RESULT_CONTINUE) {
				if (fieldAt(current) != null)
					emulator.moveToField(fieldAt(current));
				return;
			}
			finish(true);
		}

		private List fieldsOnly() {
			ArrayList ret = new ArrayList();
			for (Iterator iter = items.iterator(); iter.hasNext();) {
				Object item = iter.next();
				if (item instanceof RtConsoleField)
					ret.add(item);
			}
			return ret;
		}

		private void finish(boolean accepted) throws JavartException {
			// The widgets are disabled and the current item cleared before the command is accepted
			// or aborted.
			enableWidgets(false);
			form.setCurrentItem(null);
			EzeWindow wind = form.getWindow();
			if (wind != null && wind.isCommentLineEnabled())
				wind.clearCommentLine();
			if (accepted)
				emulator.acceptCommand(this);
			else
				emulator.abortCommand(this);
			stopRunning();
		}

		public boolean processKeystroke(KeyObject key) throws JavartException {
			ConsoleLib_Lib lib = emulator.getConsoleLib();
			// An interrupt signal is checked first and aborts the input whatever the key is.
			if (lib.checkForSignal(key) != 0) {
				finish(false);
				return true;
			}
			// Hotkeys come before field editing, so a hotkey never reaches the field.
			if (runHotkeyHandler(key)) {
				if (!handleResult() && fieldAt(current) != null && getResultid() != RESULT_CONTINUE)
					emulator.invalidateCursor();
				return true;
			}
			if (lib.checkForHelp(key))
				return true;
			KeyObject accept = ConsoleOptions.getAcceptKey();
			if (accept != null && key.equals(accept)) {
				accept();
				return true;
			}
			RtConsoleField field = fieldAt(current);
			// On SWT, Tab is taken before the field sees the key.
			if (GenericEmulator.isSwtDisplayType() && !key.isVirtualKey && key.getCookedChar() == '\t') {
				// on SWT the text widgets do the editing and leave Tab to the form
				if (key.shift)
					prevField();
				else
					nextField();
				return true;
			}
			if (field != null) {
				if (field.processKeystroke(key)) {
					int status = field.getInputStatus();
					// The status is reset before moving, so the field starts active the next time
					// it is entered.
					field.setInputStatus(RtConsoleField.ACTIVE);
					if (status == RtConsoleField.NEXT_FIELD)
						nextField();
					else if (status == RtConsoleField.PREV_FIELD)
						prevField();
					return true;
				}
			}
			if (!key.isVirtualKey) {
				char ch = key.getCookedChar();
				if (ch == '\t') {
					if (key.shift)
						prevField();
					else
						nextField();
					return true;
				}
				if (ch == '\n' || ch == '\r') {
					nextField();
					return true;
				}
			} else {
				int code = key.getKeyCode();
				if (code == java.awt.event.KeyEvent.VK_DOWN) {
					ITabbable down = field == null ? null : field.getDownfield();
					// With defined field order set, the arrow keys follow item order instead of
					// screen position.
					if (down != null && !lib.definedFieldOrder.getValue())
						gotoItem(down);
					else
						nextField();
					return true;
				}
				if (code == java.awt.event.KeyEvent.VK_UP) {
					ITabbable up = field == null ? null : field.getUpfield();
					if (up != null && !lib.definedFieldOrder.getValue())
						gotoItem(up);
					else
						prevField();
					return true;
				}
			}
			// A key nothing took rings the bell, and returning false reports it unhandled.
			emulator.bell();
			return false;
		}

		private void gotoItem(Object item) throws JavartException {
			int index = items.indexOf(item);
			// A linked field that is not part of this input can't be entered.
			if (index < 0) {
				emulator.bell();
				return;
			}
			if (!leaveCurrent(true)) {
				if (!handleResult() && fieldAt(current) != null)
					emulator.moveToField(fieldAt(current));
				return;
			}
			if (!handleResult())
				enterItem(index);
		}

		public boolean charTyped(KeyObject key) throws JavartException {
			RtConsoleField field = fieldAt(current);
			return field != null && field.charTyped(key);
		}

		public boolean handleInputEvent(InputObject event) throws JavartException {
			if (event.getKind() == InputObject.WIDGET_EVENT) {
				if (runWidgetHandler(event.getEventType(), event.getWidgetName())) {
					handleResult();
					return true;
				}
			}
			return false;
		}

		public void cellClicked(int row, int col) throws JavartException {
			for (int ii = 0; ii < items.size(); ii++) {
				RtConsoleField field = fieldAt(ii);
				if (field != null && field.getLayout() != null && field.getLayout().containsCell(row, col)) {
					if (ii != current)
						gotoItem(field);
					emulator.moveVisualCursor(row, col);
					return;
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
			enableWidgets(enable, true);
		}

		public void enableWidgets(boolean enable, boolean force) {
			for (Iterator iter = items.iterator(); iter.hasNext();) {
				Object item = iter.next();
				if (item instanceof IGenericInputHandler)
					((IGenericInputHandler) item).enableWidgets(enable, force);
			}
		}
	}
}

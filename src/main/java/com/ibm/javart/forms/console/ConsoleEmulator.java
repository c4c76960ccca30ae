package com.ibm.javart.forms.console;

import com.ibm.javart.BlobValue;
import com.ibm.javart.ClobValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.calls.bidi.BidiConversionTable;
import com.ibm.javart.forms.common.DisplaySnapshot;
import com.ibm.javart.forms.common.GenericCursorPos;
import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.forms.common.GenericField;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.ref.ConsoleFieldRef;
import com.ibm.javart.ref.WindowRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RecoverableResource;
import com.ibm.javart.resources.RunUnit;

import egl.ui.console.ConsoleForm;
import egl.ui.console.ConsoleLib_Lib;
import egl.ui.console.ConsoleOptions;
import egl.ui.console.EzeConsoleField;
import egl.ui.console.EzeWindow;
import egl.ui.console.OpenuiOptions;
import egl.ui.console.PresentationAttributes;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The console user interface on a character display: the stack of running console commands
 * (menus, prompts, form and screen array input, key input, help), the loop that passes the
 * queued input to the command on top, the form and line modes, and the services the console
 * library asks of the display. The subclasses put the screen on a Swing window, a curses
 * terminal or SWT.
 * <p>
 * The emulator is a resource of the run unit: when the run unit ends, normally or with an
 * error, the display is closed (the window disposed, the terminal given back).
 */
public abstract class ConsoleEmulator extends GenericEmulator implements RecoverableResource {
	private static final long serialVersionUID = 70L;

	protected ConsoleLib_Lib lib;

	private boolean formMode = false;
	private boolean lineMode = false;
	private boolean screenCreated = false;
	private final ArrayList commands = new ArrayList();
	private int lastKeyTyped = 0;
	private RtScreenArray lastScreenArray = null;

	protected ConsoleEmulator(ConsoleLib_Lib lib) {
		super();
		this.lib = lib;
		// A console cursor is needed because the end of a field parks it.
		cursorpos = new ConsoleCursorPos(this);
		// Without a run unit the emulator is not registered, and the end of the run unit does not
		// close the display.
		if (lib != null && lib._runUnit() != null)
			lib._runUnit().registerResource(this);
	}

	public void commit(RunUnit ru) {
	}

	public void rollback(RunUnit ru) {
	}

	/** The console stays while the run unit transfers from program to program. */
	public void transferCleanup(RunUnit ru, boolean toTransaction) {
	}

	/** The run unit ends: the display is closed. */
	public void exit(RunUnit ru) {
		closeDisplay();
	}

	public Program getApp() {
		Program app = Utility.getApp();
		// Without a running program, the console library stands for the program.
		return app != null ? app : lib;
	}

	public ConsoleLib_Lib getConsoleLib() {
		return lib;
	}

	public boolean isConsoleUserInterface() {
		return true;
	}

	/**
	 * The bidi settings are those of the active window. A window takes its bidi input and
	 * orientation from its conversion table, when it has one; its swapping may be set apart.
	 */
	private EzeWindow shownWindow() {
		return lib != null ? lib.activeWindow.value() : null;
	}

	public boolean isBidiInput() {
		return shownWindow() != null && shownWindow().getBidiInput();
	}

	public BidiConversionTable getBidiConversionTable() {
		return shownWindow() != null ? shownWindow().getBidiConversionTable() : null;
	}

	public boolean isSymmetricSwapping() {
		return shownWindow() != null && shownWindow().getSymmetricSwapping();
	}

	public boolean isNumericSwapping() {
		return shownWindow() != null && shownWindow().getNumericSwapping();
	}

	/**
	 * Counts as set whenever a window is active, even when that window turns swapping off.
	 */
	public boolean isSymSwapSetExplicitly() {
		return shownWindow() != null;
	}

	public boolean isNumSwapSetExplicitly() {
		return shownWindow() != null;
	}

	// ------------------------------------------------------------------
	// The display
	// ------------------------------------------------------------------

	/** Makes the display visible (a window shown, the terminal in screen mode). */
	protected abstract void showDisplay() throws JavartException;

	/** Gives the terminal back to line output; the displays that are windows stay. */
	protected abstract void hideDisplay();

	/** Closes the display for good, leaving the terminal or screen usable. */
	public abstract void closeDisplay();

	/** Whether the screen can grow to take larger windows. */
	protected boolean canGrow() {
		return false;
	}

	/** Makes the screen at least rows by cols cells, when it can grow. */
	protected void growScreen(int minrows, int mincols) {
		if (!canGrow())
			return;
		// The screen only grows, each dimension on its own. At 24 by 80, a request for 30 by 60
		// gives 30 by 80.
		if (minrows > rows || mincols > cols) {
			rows = Math.max(rows, minrows);
			cols = Math.max(cols, mincols);
			screenResized();
		}
	}

	/** Called when the screen took a new size. */
	protected void screenResized() {
		invalidateArea(null);
	}

	/**
	 * Asks for a screen at least lastrow rows by lastcol columns, for a window that ends there.
	 * Displays that cannot grow keep their size, and the window is refused afterwards.
	 */
	public static void requestSpace(int lastrow, int lastcol) {
		// Only a console emulator can grow; any other emulator ignores the request.
		GenericEmulator emu = getEmulator();
		if (emu instanceof ConsoleEmulator)
			((ConsoleEmulator) emu).growScreen(lastrow, lastcol);
	}

	public boolean isFormMode() {
		return formMode;
	}

	public boolean isLineMode() {
		return lineMode;
	}

	/** Shows the windows; the first time, the screen window is made. */
	public void setFormMode() throws JavartException {
		formMode = true;
		lineMode = false;
		showDisplay();
		// The screen window is made only once, the first time form mode is entered, after the
		// display has been shown.
		if (!screenCreated) {
			screenCreated = true;
			lib.createScreenWindow();
		}
		invalidateArea(null);
	}

	public void setLineMode() {
		// A repeated switch to line mode does not hide the display again.
		if (lineMode)
			return;
		formMode = false;
		lineMode = true;
		hideDisplay();
	}

	/** Goes back to the windows before one is opened. */
	public void resumeWindows() throws JavartException {
		if (!formMode)
			setFormMode();
	}

	/** The display's own object for a window; the text displays have none. */
	public void createNativeWindow(EzeWindow window) throws JavartException {
	}

	public void activateNativeWindow(EzeWindow window) throws JavartException {
		window.invalidate(true);
	}

	public void closeNativeWindow(EzeWindow window) throws JavartException {
	}

	public void drawBox(int row, int col, int height, int width, String colorName) throws JavartException {
		lib.setFormMode(false);
		lib.getActiveWindow().drawBox(row, col, height, width, colorName);
	}

	/**
	 * Shows an error message on the error line (ConsoleLib.errorLine; 0 or less counts from
	 * the bottom, 0 the last row) in a one-line window that the next key takes away.
	 */
	public void displayError(String msg) throws JavartException {
		bell();
		lib.setFormMode(false);
		// Only one error window is open at a time; a new message replaces the old one.
		if (lib.errorWindow != null) {
			lib.closeErrorWindow(getApp());
		}
		int line = lib.errorLine.getValue();
		// Positive lines count from the top and are capped at the last row; 0 or less count back
		// from the bottom. With 24 rows: 3 gives row 3, 30 gives 24, 0 gives 24, -2 gives 22. -30
		// would give -6, which falls back to the last row.
		int row = line > 0 ? Math.min(line, getRows()) : getRows() + line;
		if (row < 1)
			row = getRows();
		EzeWindow ewin = new EzeWindow(" ERROR ", null);
		ewin.setRows(1);
		ewin.setCols(getCols());
		ewin.setRow(row);
		ewin.setCol(1);
		ewin.setHasCommentLine(false);
		// Opening the window and writing the message must not change the command attributes of
		// later statements, so they are restored afterwards.
		PresentationAttributes saved = new PresentationAttributes(lib.getCommandAttributes());
		lib.openWindow(getApp(), ewin);
		lib.errorWindow = new WindowRef(" ERROR ", ewin);
		ewin.displayStringAt(1, 1, 0, msg == null ? "" : msg, new PresentationAttributes("REVERSE"));
		lib.setCommandAttributes(saved);
		lib.setErrorShown(true);
		invalidateArea(ewin.getCellBounds(true));
	}

	// ------------------------------------------------------------------
	// The command stack
	// ------------------------------------------------------------------

	/**
	 * Puts a command on top of the command stack; its handler takes the input from now on.
	 * Returns false when the command cannot start.
	 */
	public boolean startCommand(EzeWindow window, IConsoleInputHandler handler, OpenuiOptions opts) throws JavartException {
		return startCommand(window, handler, opts, CommandDescriptor.typeOf(handler)) != null;
	}

	/** As startCommand, with the command stack type given; returns the new entry. */
	public CommandDescriptor startCommand(EzeWindow window, IConsoleInputHandler handler, OpenuiOptions opts, int typeID)
			throws JavartException {
		// Starting any command brings back form mode, from line mode or before the first form
		// mode.
		if (lineMode || !formMode)
			lib.setFormMode(false);
		CommandDescriptor desc = new CommandDescriptor(handler, window, opts, typeID);
		// Every access to the stack holds its lock.
		synchronized (commands) {
			commands.add(desc);
		}
		return desc;
	}

	/** The stack entry of a handler, or null. */
	public CommandDescriptor getDescriptor(IConsoleInputHandler handler) {
		synchronized (commands) {
			for (int ii = commands.size() - 1; ii >= 0; ii--) {
				CommandDescriptor desc = (CommandDescriptor) commands.get(ii);
				if (desc.getCommand() == handler)
					return desc;
			}
		}
		return null;
	}

	/** Ends a command: it leaves the command stack, and its input loop returns. */
	public void endCommand(IConsoleInputHandler handler) {
		CommandDescriptor desc = getDescriptor(handler);
		// A handler that is not on the stack, or has already ended, is ignored; ending twice does
		// nothing.
		if (desc == null)
			return;
		// Marked as ended before it leaves the stack, so the loop that owns it stops after its
		// current input.
		desc.setRunning(false);
		synchronized (commands) {
			commands.remove(desc);
		}
		// Kept after the statement ends, so the array count, lines and scrolling still refer to
		// the last screen array.
		if (handler instanceof RtScreenArray)
			lastScreenArray = (RtScreenArray) handler;
		turnCursorOffIfIdle();
		// Wakes threads waiting on the input queue, so an input loop blocked there can see that
		// its command has ended.
		synchronized (inputQueue) {
			inputQueue.notifyAll();
		}
	}

	/** Ends a command that the user accepted. */
	public void acceptCommand(IConsoleInputHandler handler) {
		endCommand(handler);
	}

	/** Ends a command that the user aborted. */
	public void abortCommand(IConsoleInputHandler handler) {
		endCommand(handler);
	}

	/** With no command left, or a menu on top again, the cursor is hidden. */
	private void turnCursorOffIfIdle() {
		CommandDescriptor top = getTopDescriptor();
		// The cursor is hidden when no command is left, or a menu is on top.
		if ((top == null || top.getTypeID() == CommandDescriptor.TYPE_MENU) && cursorOn) {
			cursorOn = false;
			invalidateCursor();
		}
	}

	public CommandDescriptor getTopDescriptor() {
		synchronized (commands) {
			return commands.isEmpty() ? null : (CommandDescriptor) commands.get(commands.size() - 1);
		}
	}

	/** The i-th command of the stack from the bottom, or null. */
	public CommandDescriptor getCommandDescriptor(int index) {
		synchronized (commands) {
			return index >= 0 && index < commands.size() ? (CommandDescriptor) commands.get(index) : null;
		}
	}

	/** The input handler of the command on top of the stack, or null. */
	public IConsoleInputHandler getCurrentCommand() {
		CommandDescriptor desc = getTopDescriptor();
		return desc == null ? null : desc.getCommand();
	}

	public boolean isCurrentCommandRunning() {
		CommandDescriptor desc = getTopDescriptor();
		return desc != null && desc.isRunning();
	}

	private int getCurrentTypeID() {
		CommandDescriptor desc = getTopDescriptor();
		return desc == null ? 0 : desc.getTypeID();
	}

	/** An input command (form, construct, input array or prompt) is on top. */
	public boolean isInputFieldCommand() {
		int type = getCurrentTypeID();
		return type == CommandDescriptor.TYPE_INPUT || type == CommandDescriptor.TYPE_CONSTRUCT
				|| type == CommandDescriptor.TYPE_INPUT_ARRAY || type == CommandDescriptor.TYPE_PROMPT;
	}

	public boolean isConstructQueryCommand() {
		return getCurrentTypeID() == CommandDescriptor.TYPE_CONSTRUCT;
	}

	public boolean isPromptCommand() {
		return getCurrentTypeID() == CommandDescriptor.TYPE_PROMPT;
	}

	/**
	 * The attributes of the current statement: those its options took from the console
	 * library, or the library's own while no command runs.
	 */
	public PresentationAttributes getCommandAttributes() {
		CommandDescriptor desc = getTopDescriptor();
		// Attributes given in the statement's options take the place of the library's.
		if (desc != null && desc.getOpts() != null && desc.getOpts().attrs != null)
			return desc.getOpts().attrs;
		return lib.getCommandAttributes();
	}

	/** The menu that runs, or null. */
	public RtMenu getCurrentMenu() {
		synchronized (commands) {
			for (int ii = commands.size() - 1; ii >= 0; ii--) {
				Object cmd = ((CommandDescriptor) commands.get(ii)).getCommand();
				if (cmd instanceof RtMenu)
					return (RtMenu) cmd;
			}
		}
		return null;
	}

	/** The screen array that takes input or is displayed, or null. */
	public RtScreenArray getCurrentScreenArray() {
		synchronized (commands) {
			for (int ii = commands.size() - 1; ii >= 0; ii--) {
				Object cmd = ((CommandDescriptor) commands.get(ii)).getCommand();
				if (cmd instanceof RtScreenArray)
					return (RtScreenArray) cmd;
			}
		}
		return null;
	}

	public RtScreenArray getCurrentOrLastScreenArray() {
		RtScreenArray sa = getCurrentScreenArray();
		return sa != null ? sa : lastScreenArray;
	}

	public void setLastScreenArray(RtScreenArray sarray) {
		lastScreenArray = sarray;
	}

	/** The command whose handler the program runs now, or null. */
	private OpenuiCommand getCommandInHandler() {
		// Searched from the top down. A screen array stands for the openUI command that runs it.
		synchronized (commands) {
			for (int ii = commands.size() - 1; ii >= 0; ii--) {
				Object cmd = ((CommandDescriptor) commands.get(ii)).getCommand();
				OpenuiCommand ocmd = null;
				if (cmd instanceof OpenuiCommand)
					ocmd = (OpenuiCommand) cmd;
				else if (cmd instanceof RtScreenArray)
					ocmd = ((RtScreenArray) cmd).getOpenuiCmd();
				if (ocmd != null && ocmd.isHandlerRunning())
					return ocmd;
			}
		}
		return null;
	}

	/** The handler that runs ends the statement (exit openUI). */
	public void exitCommand() throws JavartException {
		OpenuiCommand cmd = getCommandInHandler();
		// Exit and continue are only valid while a handler of an openUI statement, or of its
		// screen array, is running.
		if (cmd == null)
			Utility.shutdown("EGL1166E", null);
		cmd.setResult(OpenuiCommand.RESULT_EXIT, null);
	}

	/** The handler that runs sends the user back to the input (continue openUI). */
	public void continueCommand() throws JavartException {
		OpenuiCommand cmd = getCommandInHandler();
		if (cmd == null)
			Utility.shutdown("EGL1167E", null);
		cmd.setResult(OpenuiCommand.RESULT_CONTINUE, null);
	}

	/** Paints what the handler changed before the command goes on. */
	public void refreshAfterHandler() throws JavartException {
		if (formMode)
			lib.setFormMode(false);
		invalidateArea(null);
	}

	/** Whether the form is used by a running command. */
	public boolean isFormBusy(ConsoleForm form) {
		synchronized (commands) {
			for (Iterator iter = commands.iterator(); iter.hasNext();) {
				CommandDescriptor desc = (CommandDescriptor) iter.next();
				EzeWindow wind = desc.getWindow();
				// Only running commands keep a form busy.
				if (desc.isRunning() && wind != null && wind.getCurrentForm() != null
						&& wind.getCurrentForm().getConsoleForm() == form)
					return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------
	// The input loop
	// ------------------------------------------------------------------

	/**
	 * Passes the queued input to the command on top of the stack until the command that is
	 * on top now has ended.
	 */
	public void openUIEventLoop() throws JavartException {
		// With an empty stack there is nothing to wait for, and the loop returns at once.
		CommandDescriptor desc = getTopDescriptor();
		if (desc == null)
			return;
		invalidateArea(null);
		// The loop ends only with the command that was on top when it started; commands that
		// handlers start meanwhile sit above it and get the input first. A null input just
		// rechecks whether that command still runs.
		while (desc.isRunning()) {
			Object event = takeInput();
			if (event == null)
				continue;
			dispatchInput(event);
		}
	}

	private void dispatchInput(Object event) throws JavartException {
		if (event instanceof KeyObject) {
			dispatchKey((KeyObject) event);
			return;
		}
		InputObject io = (InputObject) event;
		if (io.getKind() == InputObject.KEY) {
			dispatchKey(io.getKey());
			return;
		}
		IConsoleInputHandler handler = getCurrentCommand();
		if (handler == null)
			return;
		if (io.getKind() == InputObject.CLICK) {
			handler.cellClicked(io.getRow(), io.getCol());
		} else {
			handler.handleInputEvent(io);
		}
	}

	private void dispatchKey(KeyObject key) throws JavartException {
		lastKeyTyped = key.get4glKeycode();
		// Any key first takes away a shown error message, then is handled as usual.
		if (lib.isErrorShown() && lib.errorWindow != null) {
			lib.closeErrorWindow(getApp());
		}
		lastAction = actionOf(key);
		IConsoleInputHandler handler = getCurrentCommand();
		if (handler == null) {
			bell();
			return;
		}
		handler.processKeystroke(key);
	}

	private static int actionOf(KeyObject key) {
		// Left and right arrows count as cursor moves; other virtual keys set no action.
		if (key.isVirtualKey) {
			if (key.getKeyCode() == KeyEvent.VK_LEFT)
				return ACTION_CURSORKEY | ACTION_LEFT;
			if (key.getKeyCode() == KeyEvent.VK_RIGHT)
				return ACTION_CURSORKEY | ACTION_RIGHT;
			return 0;
		}
		if (key.getKeyCode() == KeyObject.BACKSPACE)
			return ACTION_BACKSPACE | ACTION_LEFT;
		// A typed character moves the cursor right, just as the right arrow does.
		return ACTION_CURSORKEY | ACTION_RIGHT;
	}

	/** The 4GL code of the last key the user typed, 0 before any. */
	public int getLastKeyTyped() {
		return lastKeyTyped;
	}

	public boolean processKeystroke(KeyObject key) throws JavartException {
		IConsoleInputHandler handler = getCurrentCommand();
		return handler != null && handler.processKeystroke(key);
	}

	/** A click is queued like a key. */
	public void cellClicked(int row, int col) {
		queueInput(new InputObject(row, col));
	}

	public void acceptCommand() throws JavartException {
		IConsoleInputHandler handler = getCurrentCommand();
		if (handler != null)
			handler.acceptCommand();
	}

	public void abortCommand() throws JavartException {
		IConsoleInputHandler handler = getCurrentCommand();
		if (handler != null)
			handler.abortCommand();
	}

	/**
	 * When the key is the help key, shows the help of what has the input: the current field,
	 * the current menu item, or the statement. Returns true for the help key.
	 */
	public boolean fireHelpkey(KeyObject key) throws JavartException {
		KeyObject helpkey = ConsoleOptions.getHelpKey();
		// Without a configured help key, no key is ever the help key.
		if (helpkey == null || !key.equals(helpkey))
			return false;
		String text = null;
		String textkey = null;
		GenericField field = getCurrentField();
		if (field instanceof RtConsoleField && ((RtConsoleField) field).getConsoleField() != null) {
			EzeConsoleField cf = ((RtConsoleField) field).getConsoleField();
			StringValue help = cf.getHelpText();
			if (help != null)
				text = help.getValue();
		}
		// Field help comes first, even when its text is empty. Menu help is used only when it is
		// non-empty and the menu itself is on top, so a menu under a prompt gives none. After that
		// comes the statement's help text and message key.
		if (text == null) {
			RtMenu menu = getCurrentMenu();
			CommandDescriptor top = getTopDescriptor();
			if (menu != null && top != null && top.getCommand() == menu) {
				StringValue help = menu.getHelpText();
				if (help != null && help.getValue() != null && help.getValue().length() > 0)
					text = help.getValue();
			}
		}
		if (text == null) {
			CommandDescriptor top = getTopDescriptor();
			if (top != null && top.getOpts() != null) {
				text = top.getOpts().getHelp();
				textkey = top.getOpts().getHelpMsgKey();
			}
		}
		// The help-pending flag is set only while the help shows, and the finally clears it even
		// when showing the help fails.
		CommandDescriptor top = getTopDescriptor();
		if (top != null)
			top.setHelpPending(true);
		try {
			lib.showHelp(text, textkey);
		} finally {
			if (top != null)
				top.setHelpPending(false);
		}
		return true;
	}

	// ------------------------------------------------------------------
	// Fields
	// ------------------------------------------------------------------

	public GenericField getFieldAt(int row, int col) throws JavartException {
		CommandDescriptor desc = getTopDescriptor();
		if (desc == null)
			return null;
		for (Iterator iter = desc.getInputItems().iterator(); iter.hasNext();) {
			Object item = iter.next();
			if (item instanceof GenericField) {
				GenericField field = (GenericField) item;
				for (int ii = 0; ii < field.getNumLines(); ii++) {
					Point pos = field.getLinePosition(ii);
					// pos.x is the first column and pos.y the row of the field line. A line at
					// column 10 with length 5 takes clicks in columns 10 to 14.
					if (pos != null && pos.y == row && col >= pos.x && col < pos.x + field.getLineLength(ii))
						return field;
				}
			}
		}
		return null;
	}

	/**
	 * At the end of a field the cursor goes on to the next field when the field moves on by
	 * itself (autonext); otherwise it stays parked on the last cell.
	 */
	public boolean advanceAtEndOfField(GenericField field, boolean iscursorkey) throws JavartException {
		if (field instanceof RtConsoleField) {
			RtConsoleField rf = (RtConsoleField) field;
			EzeConsoleField cf = rf.getConsoleField();
			// Autonext never applies inside a prompt; there, as for other fields, the cursor parks
			// on the last cell.
			if (cf != null && cf.isAutonext() && getTopDescriptor() != null
					&& getTopDescriptor().getTypeID() != CommandDescriptor.TYPE_PROMPT) {
				rf.setInputActionKey(RtConsoleField.NEXT_FIELD);
				return true;
			}
		}
		cursorpos.park();
		invalidateCursor();
		// True in both cases: the end of the field is always handled here.
		return true;
	}

	public void retreatAtStartOfField(GenericField field) throws JavartException {
		bell();
	}

	/** The command on top moves the input to another field. */
	private FieldNavigator getNavigator() {
		IConsoleInputHandler handler = getCurrentCommand();
		return handler instanceof FieldNavigator ? (FieldNavigator) handler : null;
	}

	public void nextField() throws JavartException {
		FieldNavigator nav = getNavigator();
		if (nav != null)
			nav.nextField();
		else
			bell();
	}

	public void nextField(String name) throws JavartException {
		FieldNavigator nav = getNavigator();
		if (nav != null)
			nav.gotoField(name);
		else
			bell();
	}

	public void prevField() throws JavartException {
		FieldNavigator nav = getNavigator();
		if (nav != null)
			nav.prevField();
		else
			bell();
	}

	/** Puts the cursor at the start of the field. */
	public void moveToField(RtConsoleField field) throws JavartException {
		cursorpos.moveToField(field);
		field.adjustInitialCursorPosition();
		invalidateCursor();
	}

	public boolean isFieldModified(EzeConsoleField field) throws JavartException {
		RtConsoleForm form = lib.getActiveRtForm();
		if (form != null) {
			RtConsoleField rf = form.getField(field);
			if (rf != null)
				return rf.isTouched();
		}
		// A field that is not on the active form is looked up by name in the current screen array.
		RtScreenArray sa = getCurrentScreenArray();
		return sa != null && sa.isFieldModified(field.getFieldName());
	}

	/** Whether any of the fields (fields, field references or names) was modified. */
	public boolean isFieldModified(List fields) throws JavartException {
		if (fields == null)
			return false;
		for (Iterator iter = fields.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			// A field reference is unwrapped first and a string value turned into a name; names
			// are checked by the library.
			if (obj instanceof ConsoleFieldRef)
				obj = ((ConsoleFieldRef) obj).value();
			if (obj instanceof StringValue)
				obj = ((StringValue) obj).getValue();
			if (obj instanceof EzeConsoleField) {
				if (isFieldModified((EzeConsoleField) obj))
					return true;
			} else if (obj instanceof String) {
				if (lib.isFieldModified(getApp(), (String) obj))
					return true;
			}
		}
		return false;
	}

	/** The name of a form item. */
	public static String getItemName(ITabbable item) {
		if (item instanceof RtConsoleField)
			return ((RtConsoleField) item).getName();
		if (item instanceof RtConsoleWidget)
			return ((RtConsoleWidget) item).getConsoleWidget().getName();
		// Items that are neither fields nor widgets are named by their string form; null gives an
		// empty name.
		return item == null ? "" : item.toString();
	}

	public static boolean isBoundToLargeObject(RtConsoleField field) {
		Value item = field.getBoundItem();
		return item instanceof BlobValue || item instanceof ClobValue;
	}

	// ------------------------------------------------------------------
	// Screen arrays
	// ------------------------------------------------------------------

	private RtScreenArray needScreenArray() throws JavartException {
		RtScreenArray sa = getCurrentOrLastScreenArray();
		if (sa == null)
			Utility.shutdown("EGL1203E", null);
		return sa;
	}

	/** The number of records of the last screen array, 0 when there was none. */
	public int getArrayCount() {
		// Unlike the other array services, this returns 0 instead of failing when there is no
		// screen array.
		RtScreenArray sa = getCurrentOrLastScreenArray();
		return sa == null ? 0 : sa.getRecordCount();
	}

	public int getArrayDataLine() throws JavartException {
		return needScreenArray().getCurrentArrayRow() + 1;
	}

	public int getArrayScreenLine() throws JavartException {
		return needScreenArray().getCurrentScreenRow() + 1;
	}

	public void setCurrentArrayLine(int line) throws JavartException {
		needScreenArray().setCurrentArrayRow(line - 1);
	}

	public void scrollArrayUp(int lines) throws JavartException {
		// A negative count scrolls toward the first record.
		needScreenArray().scroll(-lines);
	}

	public void scrollArrayDown(int lines) throws JavartException {
		needScreenArray().scroll(lines);
	}

	public void scrollArrayUpPage() throws JavartException {
		RtScreenArray sa = needScreenArray();
		// A page is the number of rows the array shows on the screen.
		sa.scroll(-sa.getNumScreenRows());
	}

	public void scrollArrayDownPage() throws JavartException {
		RtScreenArray sa = needScreenArray();
		sa.scroll(sa.getNumScreenRows());
	}

	public void cancelInsert() throws JavartException {
		RtScreenArray sa = getCurrentScreenArray();
		if (sa != null)
			sa.cancelInsert();
	}

	public void cancelDelete() throws JavartException {
		RtScreenArray sa = getCurrentScreenArray();
		if (sa != null)
			sa.cancelDelete();
	}

	// ------------------------------------------------------------------
	// The field editor
	// ------------------------------------------------------------------

	/** The edit key runs an editor on fields that name one. */
	public boolean isEditKeyEnabled() {
		GenericField field = getCurrentField();
		if (!(field instanceof RtConsoleField))
			return false;
		EzeConsoleField cf = ((RtConsoleField) field).getConsoleField();
		String editor = cf == null ? null : cf.getEditor();
		return editor != null && editor.trim().length() > 0;
	}

	/**
	 * Runs the field's editor on a file that holds the field's value, then takes the file's
	 * text as the field's value.
	 */
	public void runEditor() throws JavartException {
		GenericField field = getCurrentField();
		if (!(field instanceof RtConsoleField))
			return;
		RtConsoleField rf = (RtConsoleField) field;
		String editor = rf.getConsoleField().getEditor();
		if (editor == null || editor.trim().length() == 0)
			Utility.shutdown("EGL1198E", null);
		File tmp = null;
		try {
			tmp = File.createTempFile("egledit", ".txt");
			Writer out = new FileWriter(tmp);
			try {
				out.write(rf.getImplicitValue());
			} finally {
				out.close();
			}
			// The terminal is given up before the editor starts, and the finally takes it back
			// even when the editor fails to start.
			suspendForExternalProgram();
			try {
				// The trimmed editor string is taken as one program name, not split into
				// arguments.
				ProcessBuilder pb = new ProcessBuilder(editor.trim(), tmp.getPath());
				pb.inheritIO();
				pb.start().waitFor();
			} finally {
				resumeAfterExternalProgram();
			}
			StringBuilder sb = new StringBuilder();
			BufferedReader in = new BufferedReader(new FileReader(tmp));
			try {
				String line;
				boolean first = true;
				// Lines are joined with '\n', whatever line ends the editor wrote, and the final
				// line end is dropped: "a\r\nb\n" becomes "a\nb".
				while ((line = in.readLine()) != null) {
					if (!first)
						sb.append('\n');
					sb.append(line);
					first = false;
				}
			} finally {
				in.close();
			}
			rf.setValue(sb.toString(), true);
			// The edited value counts as a change by the user.
			rf.setIsTouched(true);
		} catch (IOException e) {
			Utility.shutdown("EGL1164E", null);
		} catch (InterruptedException e) {
			// The interrupt is kept on the thread before the error is reported.
			Thread.currentThread().interrupt();
			Utility.shutdown("EGL1164E", null);
		} finally {
			// The temporary file is deleted on every path, error or not.
			if (tmp != null)
				tmp.delete();
		}
		invalidateArea(null);
	}

	/** Lets an external program use the terminal; only the terminal display needs to. */
	protected void suspendForExternalProgram() {
	}

	protected void resumeAfterExternalProgram() {
	}

	protected DisplaySnapshot newSnapshot(File file) throws JavartException {
		return new ConsoleDisplaySnapshot(file, this);
	}

	/**
	 * The cursor of the console: it parks on the last cell of a field when it moves past the
	 * end, and any new position unparks it.
	 */
	protected static class ConsoleCursorPos extends GenericEmulator.CursorPos {
		private static final long serialVersionUID = 70L;

		private boolean parked = false;

		public ConsoleCursorPos(GenericEmulator emulator) {
			super(emulator);
		}

		public ConsoleCursorPos(ConsoleCursorPos other) {
			super(other);
			// A copy keeps the parked state.
			this.parked = other.parked;
		}

		public GenericCursorPos copy() {
			return new ConsoleCursorPos(this);
		}

		public boolean isParked() {
			return parked;
		}

		public void park() {
			parked = true;
		}

		public void unpark() {
			parked = false;
		}

		public void setImplicitPosition(GenericField field, int offset) throws JavartException {
			// Any new position the cursor is given unparks it.
			parked = false;
			super.setImplicitPosition(field, offset);
		}

		public void setVisualPosition(int row, int col) throws JavartException {
			parked = false;
			super.setVisualPosition(row, col);
		}

		public void retreatImplicitPosition() throws JavartException {
			// The parked cursor already sits on the last cell, so backing out of that place only
			// unparks it and does not move it.
			if (parked) {
				// leaving the parked place keeps the cursor on the last cell
				parked = false;
				emulator.invalidateCursor();
				return;
			}
			super.retreatImplicitPosition();
		}
	}
}

package com.ibm.javart.forms.common;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.bidi.BidiConversionTable;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The model of a character display shared by the console and 3270 emulators: the text runs on
 * the screen, the cursor and its field, the insert and bidi input modes, the queue of input
 * events, and the settings that pick the display and the automation mode.
 * <p>
 * Settings are read from the Java system properties, then from the run unit's properties:
 * <ul>
 * <li>egl.ui.displayType: 1 Swing window (the default), 2 SWT window, 3 curses terminal,
 * 4 rich-client view;</li>
 * <li>automation.runmode: normal (the default), record or replay;</li>
 * <li>automation.scenario: the directory that holds the script and the snapshots of a
 * recording (relative to automation.scriptdir when that is set);</li>
 * <li>automation.snapshotkey: the key that takes a snapshot while recording (F12);</li>
 * <li>automation.panickey: the key that stops a replay (CONTROL_Z).</li>
 * </ul>
 */
public abstract class GenericEmulator implements IGenericInputHandler, Serializable {
	private static final long serialVersionUID = 70L;

	public static final String DISPLAY_TYPE_PROPERTY = "egl.ui.displayType";
	public static final String RUNMODE_PROPERTY = "automation.runmode";
	public static final String SCENARIO_PROPERTY = "automation.scenario";
	public static final String SCRIPTDIR_PROPERTY = "automation.scriptdir";
	public static final String SNAPSHOTKEY_PROPERTY = "automation.snapshotkey";
	public static final String PANICKEY_PROPERTY = "automation.panickey";

	/** Last-action bits read by GenericCursorPos: a cursor key, moving left, moving right, backspace. */
	public static final int ACTION_CURSORKEY = 2;
	public static final int ACTION_LEFT = 4;
	public static final int ACTION_RIGHT = 8;
	public static final int ACTION_BACKSPACE = 0x20;

	/**
	 * Only a constructor with makeCurrent set, or the first emulator made, replaces this.
	 */
	private static GenericEmulator theEmulator = null;
	/**
	 * These settings are read once, on first use, and cached for the life of the class; 0 or null
	 * means not read yet, so later property changes are not seen.
	 */
	private static int displayType = 0;
	private static String runmode = null;
	private static File scenarioDir = null;
	private static KeyObject snapshotKey = null;
	private static KeyObject panicKey = null;

	/** Painting is done only while this is set. */
	public boolean redrawFlag = true;

	/** When set, the Swing canvas draws a grid between the cells. */
	public boolean showgrid = false;

	/** An error raised where it cannot be thrown (while painting); the input loop throws it. */
	public Object fatalerrorobject = null;

	protected int rows = 24;
	protected int cols = 80;

	/** The text runs of the whole screen, sorted by position, never overlapping. */
	protected final ArrayList runs = new ArrayList();

	protected GenericCursorPos cursorpos;
	protected boolean cursorOn = false;
	protected boolean insertMode = false;
	protected int inputMode = 0;
	protected int lastAction = 0;
	protected boolean autoFieldReverse = false;
	protected boolean rtl = false;
	protected char bidiLang = 'E';
	protected boolean changed = false;
	protected Rectangle cursorRect = null;

	/** Where live input goes: the emulator itself, the recorder, or the replay guard. */
	protected IGenericInputHandler inputHandler;

	/** Queued input: KeyObject and InputObject events. */
	protected final transient LinkedList inputQueue = new LinkedList();

	/** True while the input loop waits on an empty queue. */
	protected transient boolean waitingForInput = false;

	/** The replay of a script, started when the program first waits for input. */
	private transient Thread scriptPlayer = null;

	protected GenericEmulator() {
		this(true);
	}

	/**
	 * @param makeCurrent whether the new emulator becomes the one getEmulator() returns; one
	 * that does not (a print page) still does when there is no other
	 */
	protected GenericEmulator(boolean makeCurrent) {
		if (makeCurrent || theEmulator == null)
			theEmulator = this;
		// Each emulator gets its own CursorPos, whose backspace deletes the previous character.
		cursorpos = new CursorPos(this);
		inputHandler = this;
	}

	// ------------------------------------------------------------------
	// Settings
	// ------------------------------------------------------------------

	/**
	 * A setting from the system properties, then from the run unit's properties, or null.
	 */
	protected static String getSetting(String name) {
		// A system property wins over the run unit's property of the same name.
		String value = System.getProperty(name);
		if (value == null) {
			try {
				RunUnit ru = Utility.getRunUnit();
				if (ru != null && ru.getProperties() != null)
					value = ru.getProperties().get(name);
			} catch (Exception e) {
				value = null;
			}
		}
		// Values are trimmed, so " 3 " reads as "3".
		return value == null ? null : value.trim();
	}

	/**
	 * The display type: 1 Swing, 2 SWT (JFace), 3 curses, 4 rich-client view.
	 */
	public static int getDisplayType() {
		if (displayType == 0) {
			String setting = getSetting(DISPLAY_TYPE_PROPERTY);
			int type = 1;
			// An empty, non-numeric or out-of-range value gives 1; "7" and "x" both give 1.
			if (setting != null && setting.length() > 0) {
				try {
					type = Integer.parseInt(setting);
				} catch (NumberFormatException e) {
					type = 1;
				}
			}
			if (type < 1 || type > 4)
				type = 1;
			displayType = type;
		}
		return displayType;
	}

	/** The SWT display types, 2 and 4. */
	public static boolean isSwtDisplayType() {
		int type = getDisplayType();
		return type == 2 || type == 4;
	}

	private static String getRunmode() {
		if (runmode == null) {
			String setting = getSetting(RUNMODE_PROPERTY);
			// Lower-cased, so "REPLAY" selects replay; an empty value gives normal.
			runmode = (setting == null || setting.length() == 0) ? "normal" : setting.toLowerCase();
		}
		return runmode;
	}

	public static boolean isRunmodeNormal() {
		// Any value other than record or replay counts as normal.
		return !isRunmodeRecord() && !isRunmodeReplay();
	}

	public static boolean isRunmodeRecord() {
		return getRunmode().equals("record");
	}

	public static boolean isRunmodeReplay() {
		return getRunmode().equals("replay");
	}

	/**
	 * The directory of the recorded scenario: automation.scenario, under automation.scriptdir
	 * when that is set and the scenario name is relative.
	 */
	public static File getScenarioDir() {
		if (scenarioDir == null) {
			String name = getSetting(SCENARIO_PROPERTY);
			// An empty scenario name means the current directory, or the script directory itself
			// when one is set.
			if (name == null || name.length() == 0)
				name = ".";
			File dir = new File(name);
			String scriptdir = getSetting(SCRIPTDIR_PROPERTY);
			if (scriptdir != null && scriptdir.length() > 0 && !dir.isAbsolute())
				dir = new File(scriptdir, name);
			scenarioDir = dir;
		}
		return scenarioDir;
	}

	/**
	 * Ends the program when the scenario directory of a recording or replay is not usable.
	 * While recording it is created when it does not exist yet.
	 */
	private static void checkScenarioDir() throws JavartException {
		String scriptdir = getSetting(SCRIPTDIR_PROPERTY);
		// The script directory must already exist; only the scenario directory under it is ever
		// created.
		if (scriptdir != null && scriptdir.length() > 0 && !new File(scriptdir).isDirectory())
			Utility.shutdown("EGL1277E", new Object[] { scriptdir });
		File dir = getScenarioDir();
		// Only a recording creates a missing scenario directory; a replay needs it to exist.
		if (!dir.exists() && isRunmodeRecord()) {
			if (!dir.mkdirs())
				Utility.shutdown("EGL1278E", new Object[] { dir.getPath() });
		}
		if (!dir.isDirectory())
			Utility.shutdown("EGL1271E", new Object[] { dir.getPath() });
	}

	public static KeyObject getSnapshotKey() throws JavartException {
		if (snapshotKey == null) {
			String name = getSetting(SNAPSHOTKEY_PROPERTY);
			if (name == null || name.length() == 0)
				name = "F12";
			try {
				snapshotKey = KeyObject.mapNameToKey(name);
			} catch (JavartException e) {
				Utility.logmsg(Utility.getMessage("EGL1279W", new Object[] { name }));
				snapshotKey = KeyObject.mapNameToKey("F12");
			}
		}
		return snapshotKey;
	}

	public static KeyObject getPanicKey() throws JavartException {
		if (panicKey == null) {
			String name = getSetting(PANICKEY_PROPERTY);
			if (name == null || name.length() == 0)
				name = "CONTROL_Z";
			KeyObject key = null;
			try {
				key = KeyObject.mapNameToKey(name);
			} catch (JavartException e) {
				key = null;
			}
			// Both a mapping failure and a null key end the program.
			if (key == null)
				Utility.shutdown("EGL1274E", new Object[] { name });
			panicKey = key;
		}
		return panicKey;
	}

	/** The emulator made last. */
	public static GenericEmulator getEmulator() {
		return theEmulator;
	}

	/**
	 * Sets where live input goes, from the run mode: the recorder while recording, the replay
	 * guard while replaying, this emulator otherwise. A replay also makes the thread that
	 * plays the script back; it starts when the program first waits for input, once the
	 * display is up (starting it beside the display's start can deadlock the JDK's class
	 * initialization of its logging).
	 */
	protected void initInputHandler() throws JavartException {
		// The scenario directory is checked only for record and replay.
		if (!isRunmodeNormal())
			checkScenarioDir();
		if (isRunmodeRecord()) {
			inputHandler = new InputRecorder(this);
		} else if (isRunmodeReplay()) {
			inputHandler = new ReplayInputHandler();
			// Made here but started by takeInput, on the program's first wait for input.
			scriptPlayer = new ScriptPlayer(this);
		} else {
			inputHandler = this;
		}
	}

	// ------------------------------------------------------------------
	// Geometry and application
	// ------------------------------------------------------------------

	public abstract Program getApp();

	public int getRows() {
		return rows;
	}

	public int getCols() {
		return cols;
	}

	/** True for the console emulators, false for the 3270 ones. */
	public abstract boolean isConsoleUserInterface();

	public IGenericInputHandler getInputHandler() {
		return inputHandler;
	}

	// ------------------------------------------------------------------
	// Screen text
	// ------------------------------------------------------------------

	/** A copy of all the text runs of the screen, sorted by position. */
	public List getRuns() {
		synchronized (runs) {
			// The copy is taken under the lock, so callers can iterate it without holding the
			// monitor.
			return new ArrayList(runs);
		}
	}

	/** The text runs that lie partly within the given cells; all of them for null. */
	public List getRuns(Rectangle cellbounds) {
		if (cellbounds == null)
			return getRuns();
		ArrayList ret = new ArrayList();
		synchronized (runs) {
			for (Iterator iter = runs.iterator(); iter.hasNext();) {
				TextRun run = (TextRun) iter.next();
				if (run.intersects(cellbounds))
					ret.add(run);
			}
		}
		return ret;
	}

	public void addTextRun(TextRun run) throws JavartException {
		synchronized (runs) {
			// Every change to runs is made while holding its monitor, the same one the readers
			// take.
			TextRun.mergeTextRun(run, runs);
		}
		// changed is set outside the lock; clearChangedFlag is the only thing here that resets it.
		changed = true;
	}

	public void addTextRuns(List newruns) throws JavartException {
		if (newruns == null)
			return;
		synchronized (runs) {
			TextRun.mergeTextRuns(newruns, runs);
		}
		changed = true;
	}

	/** Removes the text runs in the cells of the given field; the cells are painted again. */
	public void clearSpace(GenericField field) throws JavartException {
		synchronized (runs) {
			// Each line has its own start cell, so lines are cleared one at a time; lines with no
			// position or no length are skipped.
			for (int ii = 0; ii < field.getNumLines(); ii++) {
				Point start = field.getLinePosition(ii);
				int len = field.getLineLength(ii);
				if (start != null && len > 0)
					TextRun.clearLineSegment(start, len, runs);
			}
		}
		changed = true;
		invalidateField(field);
	}

	/** Removes the text in the given cells (x column, y row), splitting runs at the edges. */
	public void clearArea(Rectangle area, boolean repaint) throws JavartException {
		synchronized (runs) {
			// x is the column and y the row, so this clears width cells on each of height rows.
			for (int row = area.y; row < area.y + area.height; row++) {
				TextRun.clearLineSegment(new Point(area.x, row), area.width, runs);
			}
		}
		changed = true;
		if (repaint)
			invalidateArea(area);
	}

	/** Removes all text; with repaint the screen is painted again at once. */
	public void clear(boolean repaint) {
		synchronized (runs) {
			runs.clear();
		}
		changed = true;
		if (repaint)
			invalidateArea(null);
	}

	/**
	 * The text of a run as it is painted: blanks when invisible, one '*' a character when
	 * masked.
	 */
	public String getFieldRunText(TextRun run, boolean invisible, boolean masked) {
		String text = run.getText();
		if (text == null)
			return "";
		if (invisible || masked) {
			StringBuilder sb = new StringBuilder(text.length());
			for (int ii = 0; ii < text.length(); ii++) {
				char ch = text.charAt(ii);
				// Masking keeps both kinds of blank as blanks, so "a b" masked gives "* *";
				// invisible text is all blanks.
				sb.append(invisible || ch == ' ' || ch == '\u3000' ? ' ' : '*');
			}
			return sb.toString();
		}
		return text;
	}

	public void clearChangedFlag() {
		changed = false;
	}

	public boolean isRedrawing() {
		return redrawFlag;
	}

	/** Turning redrawing back on paints the whole screen. */
	public void setIsRedrawing(boolean yesno) {
		boolean was = redrawFlag;
		redrawFlag = yesno;
		// Only turning redrawing from off to on repaints, so setting it on twice paints once.
		if (yesno && !was)
			invalidateArea(null);
	}

	// ------------------------------------------------------------------
	// Painting requests, done by each display
	// ------------------------------------------------------------------

	/**
	 * Asks the display to paint the given cells (x column, y row) again; null is the whole
	 * screen.
	 */
	public abstract void invalidateArea(Rectangle area);

	public void repaintAll() {
		invalidateArea(null);
	}

	public void invalidateCells(int row, int col, int numcells) {
		invalidateArea(new Rectangle(col, row, numcells, 1));
	}

	public void invalidateField(GenericField field) throws JavartException {
		for (int ii = 0; ii < field.getNumLines(); ii++) {
			Point start = field.getLinePosition(ii);
			int len = field.getLineLength(ii);
			if (start != null && len > 0)
				invalidateArea(new Rectangle(start.x, start.y, len, 1));
		}
	}

	public void invalidateTextRuns(List textruns) {
		if (textruns == null)
			return;
		for (Iterator iter = textruns.iterator(); iter.hasNext();) {
			TextRun run = (TextRun) iter.next();
			// A run with no cells still invalidates one cell.
			invalidateArea(new Rectangle(run.col, run.row, Math.max(1, run.numcells), 1));
		}
	}

	public void invalidateCursor() {
		invalidateCursor(getVisualCursorPos());
	}

	public void invalidateCursor(Point pos) {
		if (pos != null)
			invalidateArea(new Rectangle(pos.x, pos.y, isWideCursor() ? 2 : 1, 1));
	}

	/** The image of the display, when the display keeps one (Swing outside normal run mode). */
	public BufferedImage getDisplayImage() {
		return null;
	}

	public abstract void bell();

	public void setFatalErrorObject(Object error) {
		fatalerrorobject = error;
		synchronized (inputQueue) {
			// Wakes takeInput at once, so it throws the error instead of waiting out its 250 ms
			// poll.
			inputQueue.notifyAll();
		}
	}

	/** Throws the error that was kept with setFatalErrorObject, if any. */
	protected void checkFatalError() throws JavartException {
		// The error is read once and cleared before it is raised, so each kept error is raised
		// only once; any other type ends the program with EGL1168E.
		Object err = fatalerrorobject;
		if (err != null) {
			fatalerrorobject = null;
			if (err instanceof JavartException)
				throw (JavartException) err;
			if (err instanceof RuntimeException)
				throw (RuntimeException) err;
			if (err instanceof Error)
				throw (Error) err;
			Utility.shutdown("EGL1168E", new Object[] { err.toString() });
		}
	}

	// ------------------------------------------------------------------
	// Cursor
	// ------------------------------------------------------------------

	public GenericCursorPos getCursorPosition() {
		return cursorpos;
	}

	public boolean isCursorOn() {
		return cursorOn;
	}

	public void turnCursorOn() {
		cursorOn = true;
		invalidateCursor();
	}

	public void turnCursorOff() {
		cursorOn = false;
		invalidateCursor();
	}

	public GenericField getCurrentField() {
		return cursorpos.getField();
	}

	public int getImplicitOffset() {
		return cursorpos.getImplicitOffset();
	}

	/** x is the column and y the row of the cursor cell. */
	public Point getVisualCursorPos() {
		return cursorpos.getVisualPosition();
	}

	public boolean isWideCursor() {
		return cursorpos.isWideCursor();
	}

	public void setCursorRectangle(Point oldpos, boolean oldwide, Point newpos, boolean newwide) {
		// Only the new position and width are kept; the old ones are not used.
		cursorRect = new Rectangle(newpos.x, newpos.y, newwide ? 2 : 1, 1);
	}

	/** The cells under the cursor, x column and y row. */
	public Rectangle getCursorRectangle() {
		return cursorRect;
	}

	public void moveVisualCursor(int row, int col) throws JavartException {
		cursorpos.setVisualPosition(row, col);
	}

	public void updateVisualCursor() throws JavartException {
		cursorpos.updateVisualInfo();
	}

	public boolean getInsertMode() {
		return insertMode;
	}

	public void setInsertMode(boolean yesno) {
		insertMode = yesno;
		invalidateCursor();
	}

	public void toggleInsertMode() {
		setInsertMode(!insertMode);
	}

	/** The field on the screen that covers the given cell, or null. */
	public abstract GenericField getFieldAt(int row, int col) throws JavartException;

	/**
	 * Called when the cursor moves past the end of a field. Returns true when the cursor went
	 * elsewhere (another field), false when it stays in the field.
	 */
	public abstract boolean advanceAtEndOfField(GenericField field, boolean iscursorkey) throws JavartException;

	/** Called when the cursor moves back past the start of a field (or of no field). */
	public abstract void retreatAtStartOfField(GenericField field) throws JavartException;

	/** Moves the cursor to the previous input field. */
	public abstract void prevField() throws JavartException;

	// ------------------------------------------------------------------
	// Bidi state
	// ------------------------------------------------------------------

	public boolean isRTL() {
		return rtl;
	}

	/** Reverses the orientation of the display. */
	public void changeCanvasOrientation() {
		rtl = !rtl;
		repaintAll();
	}

	public char getBidiLang() {
		return bidiLang;
	}

	public void setBidiLang(char lang) {
		bidiLang = lang;
	}

	/**
	 * The language of the keyboard: '\u0639' Arabic, 'H' Hebrew, 'E' any other. It follows the
	 * default locale.
	 */
	public char checkKeyboard() {
		String lang = java.util.Locale.getDefault().getLanguage();
		// The default locale is the only input; the keyboard layout itself is not consulted.
		if (lang.equals("ar"))
			return '\u0639';
		// Java may report Hebrew as "iw", so both codes are accepted.
		if (lang.equals("he") || lang.equals("iw"))
			return 'H';
		return 'E';
	}

	public int getInputMode() {
		return inputMode;
	}

	public void setInputMode(int mode) {
		inputMode = mode;
	}

	public void setAutoFieldReverse(boolean yesno) {
		autoFieldReverse = yesno;
	}

	/** Automatic push follows automatic field reversal. */
	public boolean isAutoPush() {
		return autoFieldReverse;
	}

	/** Shows the push and reversal state; the displays here show no indicators. */
	public void showVisualModeOperatorIndicators() {
	}

	/** Input is visual bidi text; false unless a form or window asks for it. */
	public boolean isBidiInput() {
		return false;
	}

	public BidiConversionTable getBidiConversionTable() {
		return null;
	}

	public boolean isSymmetricSwapping() {
		return false;
	}

	public boolean isNumericSwapping() {
		return false;
	}

	public boolean isBidiInputSetExplicitly() {
		return false;
	}

	public boolean isOrientationSetExplicitly() {
		return false;
	}

	public boolean isSymSwapSetExplicitly() {
		return false;
	}

	public boolean isNumSwapSetExplicitly() {
		return false;
	}

	public boolean implicitIsL2R() throws JavartException {
		GenericField field = getCurrentField();
		// With no current field, the direction follows the display: left-to-right unless the
		// display is right-to-left.
		return field == null ? !rtl : field.implicitIsL2R();
	}

	public boolean prevImplicitIsL2R() throws JavartException {
		GenericField field = getCurrentField();
		return field == null ? !rtl : field.prevImplicitIsL2R();
	}

	/** The action bits of the last key (ACTION_*). */
	public int checkLastAction() {
		return lastAction;
	}

	// ------------------------------------------------------------------
	// Input
	// ------------------------------------------------------------------

	/** Live key input, from a display: passed to the input handler of the run mode. */
	public void keyTyped(KeyObject key) throws JavartException {
		inputHandler.queueKeystroke(key);
	}

	/** Live clicks, from a display: passed to the input handler of the run mode. */
	public void cellClickedLive(int row, int col) throws JavartException {
		inputHandler.cellClicked(row, col);
	}

	public void queueKeystroke(KeyObject key) throws JavartException {
		queueInput(key);
	}

	/** Queues a key or an InputObject for the input loop. */
	public void queueInput(Object event) {
		synchronized (inputQueue) {
			inputQueue.addLast(event);
			inputQueue.notifyAll();
		}
	}

	/**
	 * Takes the next queued event, waiting for one. Returns null when an error was kept with
	 * setFatalErrorObject (the caller then throws it).
	 */
	protected Object takeInput() throws JavartException {
		if (scriptPlayer != null) {
			// The player is started at most once, since the field is cleared right after.
			scriptPlayer.start();
			scriptPlayer = null;
		}
		synchronized (inputQueue) {
			while (inputQueue.isEmpty() && fatalerrorobject == null) {
				// Set, with a notifyAll, before every wait, so waitUntilIdle sees the loop as
				// idle; the 250 ms timeout rechecks for a fatal error.
				waitingForInput = true;
				inputQueue.notifyAll();
				try {
					inputQueue.wait(250);
				} catch (InterruptedException e) {
					// The interrupt status is restored before the program is ended.
					Thread.currentThread().interrupt();
					Utility.shutdown("EGL1187E", new Object[] { "input wait interrupted" });
				}
			}
			waitingForInput = false;
			// Checked after the loop, so a kept fatal error is raised even when input is queued.
			checkFatalError();
			// Events leave in the order they were queued.
			return inputQueue.removeFirst();
		}
	}

	/**
	 * Waits until the queue is empty and the input loop waits for more, or until timeout
	 * milliseconds have passed. Used by the replay to take snapshots at quiet points.
	 */
	public boolean waitUntilIdle(long timeout) {
		long end = System.currentTimeMillis() + timeout;
		synchronized (inputQueue) {
			// Idle means both an empty queue and a waiting input loop; each wait is at most 100
			// ms, so a 250 ms timeout waits 100, 100 and then 50.
			while (!(inputQueue.isEmpty() && waitingForInput)) {
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					return false;
				try {
					inputQueue.wait(Math.min(left, 100));
				} catch (InterruptedException e) {
					// An interrupt counts as not idle.
					return false;
				}
			}
		}
		return true;
	}

	public void enableWidgets(boolean setFocus) {
	}

	public void enableWidgets(boolean setFocus, boolean force) {
	}

	// ------------------------------------------------------------------
	// Snapshots
	// ------------------------------------------------------------------

	/** A snapshot writer of the right kind for this display. */
	protected DisplaySnapshot newSnapshot(File file) throws JavartException {
		return new DisplaySnapshot(file, this);
	}

	/** Writes the text, attributes and state of the display to the file. */
	public void snapshot(File file) throws JavartException {
		newSnapshot(file).createSnapshot();
	}

	/** Writes the image of the display as JPEG, when the display keeps an image. */
	public void snapshotJPEG(File file) throws JavartException {
		// Nothing is written when there is no image, and no snapshot object is made.
		if (file == null || getDisplayImage() == null)
			return;
		new DisplaySnapshot(file, this).createJPGSnapShot(file);
	}

	/**
	 * The cursor of the character displays: moving back over the previous character deletes
	 * it.
	 */
	protected static class CursorPos extends GenericCursorPos {
		private static final long serialVersionUID = 70L;

		public CursorPos(GenericEmulator emulator) {
			super(emulator);
		}

		public CursorPos(GenericCursorPos other) {
			super(other);
		}

		public GenericCursorPos copy() {
			return new CursorPos(this);
		}

		public void backspace() throws JavartException {
			if (field == null) {
				// Backspace outside any field only rings the bell.
				emulator.bell();
				return;
			}
			int offset = implicitoffset;
			if (offset <= 0) {
				// At the start of the field the emulator decides where the cursor goes.
				emulator.retreatAtStartOfField(field);
				return;
			}
			int prev = field.getPreviousImplicitOffset(offset);
			// The cursor moves first, so the field sees prev as its cursor offset while it deletes
			// and reshapes.
			setImplicitPosition(field, prev);
			field.deleteChar(prev);
		}
	}
}

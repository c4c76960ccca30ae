package com.ibm.javart.forms.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.CursesCanvas7;
import com.ibm.javart.forms.common.CursesUtility;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.TextAttributes;
import com.ibm.javart.forms.common.TextRun;
import com.ibm.javart.forms.common.Utility;

import egl.ui.console.ConsoleLib_Lib;
import egl.ui.console.PresentationAttributes;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

/**
 * The console in a terminal, through the curses library: the screen's text runs are written
 * to the terminal cell by cell, and the terminal's keys are the console's input. The native
 * side is the library "eglcurses", which CursesCanvas7's native methods are bound to.
 */
public class ConsoleCursesEmulator extends ConsoleEmulator {
	private static final long serialVersionUID = 70L;

	/** The name of the native library, as System.loadLibrary takes it. */
	public static final String LIBRARY_NAME = "eglcurses";

	private static boolean libraryLoaded = false;

	private transient CursesCanvas7 canvas = null;
	private transient CursesUtility.CursesThread cursesThread = null;
	private transient Thread keyThread = null;
	private transient boolean suspended = false;

	public ConsoleCursesEmulator(ConsoleLib_Lib lib) {
		super(lib);
		try {
			initInputHandler();
		} catch (JavartException e) {
			setFatalErrorObject(e);
		}
	}

	private static synchronized void loadLibrary() throws JavartException {
		if (libraryLoaded)
			return;
		try {
			System.loadLibrary(LIBRARY_NAME);
		} catch (UnsatisfiedLinkError e) {
			Utility.shutdown("EGL1263E", null);
		}
		libraryLoaded = true;
	}

	protected void showDisplay() throws JavartException {
		if (canvas == null) {
			loadLibrary();
			CursesCanvas7.initializeCurses();
			canvas = CursesCanvas7.getInstance(getApp());
			rows = canvas.getmaxy();
			cols = canvas.getmaxx();
			cursesThread = new CursesUtility.CursesThread(canvas);
			cursesThread.setDaemon(true);
			cursesThread.start();
			keyThread = new Thread("EGL curses keys") {
				public void run() {
					forwardKeys();
				}
			};
			keyThread.setDaemon(true);
			keyThread.start();
		} else if (suspended) {
			suspended = false;
			cursesThread.refresh();
		}
		paintAll();
	}

	protected void hideDisplay() {
		if (canvas != null && !suspended) {
			suspended = true;
			cursesThread.endwin();
		}
	}

	public void closeDisplay() {
		if (canvas != null) {
			if (cursesThread != null) {
				cursesThread.running = false;
				cursesThread.wakeupThread();
			}
			if (!suspended)
				cursesThread.endwin();
			suspended = true;
		}
	}

	protected void suspendForExternalProgram() {
		hideDisplay();
	}

	protected void resumeAfterExternalProgram() {
		if (canvas != null && suspended) {
			suspended = false;
			cursesThread.refresh();
			paintAll();
		}
	}

	/** Takes the keys the curses thread reads and gives them to the input handler. */
	private void forwardKeys() {
		while (cursesThread != null && cursesThread.running) {
			int ch;
			try {
				ch = cursesThread.get();
			} catch (InterruptedException e) {
				return;
			}
			KeyObject key = mapKey(ch);
			if (key == null)
				continue;
			try {
				keyTyped(key);
			} catch (JavartException e) {
				setFatalErrorObject(e);
			}
		}
	}

	/** The key of a code that get_wch returned. */
	private KeyObject mapKey(int ch) {
		boolean shift = (ch & CursesCanvas7.SHIFTFLAG) != 0;
		Object special = canvas.specialkeys.get(Integer.valueOf(ch));
		if (special != null) {
			int code = ((Integer) special).intValue();
			shift = (code & CursesCanvas7.SHIFTFLAG) != 0;
			code &= ~CursesCanvas7.SHIFTFLAG;
			if (code == '\t')
				return new KeyObject(code, false, shift, false);
			return new KeyObject(code, true, shift, false);
		}
		if (ch == canvas.KEY_BACKSPACE || ch == 127)
			return new KeyObject(KeyObject.BACKSPACE);
		if (ch == canvas.KEY_ENTER || ch == '\r')
			return new KeyObject(KeyObject.NEWLINE);
		if (ch <= 0 || ch > 0xFFFF)
			return null;
		return new KeyObject((char) ch);
	}

	public void invalidateArea(Rectangle area) {
		if (canvas == null || suspended || !isRedrawing())
			return;
		Rectangle cells = area == null ? new Rectangle(1, 1, getCols(), getRows()) : area;
		paintCells(cells);
	}

	/**
	 * The terminal is written at once, not later as a window repaints: the cells of new text
	 * runs are written when they are added (a field that changes first clears its runs, which
	 * writes blanks, then adds the new ones).
	 */
	public void addTextRun(TextRun run) throws JavartException {
		super.addTextRun(run);
		invalidateArea(new Rectangle(run.col, run.row, Math.max(1, run.numcells), 1));
	}

	public void addTextRuns(List newruns) throws JavartException {
		super.addTextRuns(newruns);
		invalidateTextRuns(newruns);
	}

	private void paintAll() {
		if (canvas == null || suspended)
			return;
		paintCells(new Rectangle(1, 1, getCols(), getRows()));
	}

	/** Writes the given cells (x column, y row) to the terminal, then places the cursor. */
	private synchronized void paintCells(Rectangle area) {
		int firstrow = Math.max(1, area.y);
		int lastrow = Math.min(getRows(), area.y + area.height - 1);
		int firstcol = Math.max(1, area.x);
		int lastcol = Math.min(getCols(), area.x + area.width - 1);
		List runs = getRuns(new Rectangle(firstcol, firstrow, lastcol - firstcol + 1, lastrow - firstrow + 1));
		for (int row = firstrow; row <= lastrow; row++) {
			for (int col = firstcol; col <= lastcol; col++) {
				cursesThread.mvadd_wch(row - 1, col - 1, ' ', canvas.A_NORMAL, 0);
			}
		}
		for (Iterator iter = runs.iterator(); iter.hasNext();) {
			TextRun run = (TextRun) iter.next();
			if (run.row < firstrow || run.row > lastrow)
				continue;
			TextAttributes attr = run.getAttributes();
			String text = getFieldRunText(run, attr.isInvisible(), attr.isMasked());
			int cattr = canvas.A_NORMAL;
			if (attr.isBright())
				cattr |= canvas.A_BOLD;
			if (attr.isReverse())
				cattr |= canvas.A_REVERSE;
			if (attr.isUnderline())
				cattr |= canvas.A_UNDERLINE;
			if (attr.isBlink())
				cattr |= canvas.A_BLINK;
			int color = attr.getFGColor();
			int pair = (color >= PresentationAttributes.COLOR_BLACK && color <= PresentationAttributes.COLOR_WHITE) ? color : 0;
			int step = run.wide ? 2 : 1;
			for (int ii = 0; ii < run.numcells; ii += step) {
				int col = run.col + ii;
				if (col < firstcol || col > lastcol)
					continue;
				int idx = ii / step;
				char ch = idx < text.length() ? text.charAt(idx) : ' ';
				cursesThread.mvadd_wch(run.row - 1, col - 1, ch, cattr, pair);
			}
		}
		placeCursor();
		cursesThread.refresh();
	}

	private void placeCursor() {
		Point pos = getVisualCursorPos();
		if (isCursorOn() && pos != null && pos.y >= 1 && pos.x >= 1)
			cursesThread.setCursor(pos.y - 1, pos.x - 1);
		else
			cursesThread.setCursor(getRows() - 1, getCols() - 1);
	}

	public void invalidateCursor() {
		if (canvas == null || suspended || !isRedrawing())
			return;
		synchronized (this) {
			placeCursor();
			cursesThread.refresh();
		}
	}

	public void bell() {
		if (cursesThread != null && !suspended)
			cursesThread.beep();
		else {
			System.out.print('\007');
			System.out.flush();
		}
	}
}

package com.ibm.javart.forms.console.gui;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.ConsoleEmulator;
import com.ibm.javart.forms.console.RtConsoleField;

import egl.ui.console.ConsoleLib_Lib;
import egl.ui.console.EzeWindow;
import egl.ui.console.PresentationAttributes;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The console on SWT: each console window is a canvas (SwtRtConsoleWindow) on the main
 * composite, fields are SWT text widgets, and the keys that are not typing in a field are the
 * console's input. The SWT display runs its event loop in a thread of its own; the console
 * works on its widgets through that thread.
 */
public class ConsoleSwtEmulator extends ConsoleEmulator {
	private static final long serialVersionUID = 70L;

	/** The composite the window canvases are placed on, at cell positions. */
	public transient Composite maincomposite;
	public transient Font thefont;
	public transient Font theboldfont;
	public int cellwidth = 8;
	public int cellheight = 16;
	/** The offset of the text baseline in a cell; underlines are drawn there. */
	public int baseline = 12;

	protected transient Display display;
	protected transient Shell shell;
	private transient SwtRtConsoleWindow activeNativeWindow;
	private final transient ArrayList nativeWindows = new ArrayList();
	private transient boolean sizeKnown = false;
	private transient Shell dialogShell = null;
	private transient int lastKeyTime;
	private transient int lastKeyCode;
	private transient char lastKeyChar;

	protected ConsoleSwtEmulator(ConsoleLib_Lib lib) {
		super(lib);
		try {
			// A failure is kept as the fatal error object, so the constructor itself never throws.
			initInputHandler();
		} catch (JavartException e) {
			setFatalErrorObject(e);
		}
	}

	public Display getDisplay() {
		return display;
	}

	public Shell getShell() {
		return shell;
	}

	public Font getFont() {
		return thefont;
	}

	public boolean isDisplayThread() {
		return display != null && display.getThread() == Thread.currentThread();
	}

	public boolean isGridShowing() {
		return showgrid;
	}

	/** Runs the code in the display thread and waits for it. */
	public void syncExec(Runnable run) {
		// With no display, or a disposed one, the code is dropped without running.
		if (display == null || display.isDisposed())
			return;
		// Already in the display thread, so it runs at once; this also avoids queuing behind the
		// caller itself.
		if (isDisplayThread())
			run.run();
		else
			display.syncExec(run);
	}

	private void asyncExec(Runnable run) {
		if (display != null && !display.isDisposed())
			display.asyncExec(run);
	}

	/**
	 * Makes the display and the shell in a new thread that then runs the SWT event loop, and
	 * waits until they are ready.
	 */
	protected void showDisplay() throws JavartException {
		if (display != null)
			return;
		// The caller waits until the display thread has made the display and the shell, or has
		// failed. Every path in the thread counts down, so the wait cannot hang.
		final CountDownLatch ready = new CountDownLatch(1);
		final Throwable[] failed = new Throwable[1];
		Thread ui = new Thread("EGL SWT display") {
			public void run() {
				try {
					display = new Display();
					createShell();
				} catch (Throwable t) {
					failed[0] = t;
					ready.countDown();
					return;
				}
				ready.countDown();
				// The loop ends once the shell is disposed, as closeDisplay does, and then the
				// display is disposed. With no shell it ends at once.
				while (shell != null && !shell.isDisposed()) {
					if (!display.readAndDispatch())
						display.sleep();
				}
				display.dispose();
			}
		};
		// A daemon thread, so the event loop does not keep the JVM alive.
		ui.setDaemon(true);
		ui.start();
		try {
			// The latch also makes the display and the shell written by the display thread visible
			// here.
			ready.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failed[0] != null) {
			// With display null again, syncExec, asyncExec and isDisplayThread treat the console
			// as having no display.
			display = null;
			Utility.shutdown("EGL1187E", new Object[] { "the SWT display cannot be opened: " + failed[0] });
		}
	}

	/** The parent of the console's composite: a shell of the console's own. */
	protected Composite createParent() {
		shell = new Shell(display);
		try {
			// Any runtime failure while looking up the localized title falls back to the fixed
			// title.
			shell.setText(getApp()._runUnit().getLocalizedText().getMessage("EGL1244I"));
		} catch (RuntimeException e) {
			shell.setText("EGL Console Window");
		}
		return shell;
	}

	/** Builds the shell, the main composite and the fonts (in the display thread). */
	protected void createShell() {
		Composite parent = createParent();
		maincomposite = new Composite(parent, SWT.NONE);
		maincomposite.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		thefont = new Font(display, new FontData("Monospace", 10, SWT.NORMAL));
		theboldfont = new Font(display, new FontData("Monospace", 10, SWT.BOLD));
		initializeSizeAndFontInfo();
		display.addFilter(SWT.Traverse, new Listener() {
			public void handleEvent(Event event) {
				// the console moves between the fields itself: Tab, Enter and Escape go on as
				// key presses (dialogs the console opens keep theirs)
				if (isConsoleEvent(event))
					event.doit = false;
			}
		});
		// Display filters see a key before the focused widget does.
		display.addFilter(SWT.KeyDown, new Listener() {
			public void handleEvent(Event event) {
				if (isConsoleEvent(event))
					keyDown(event);
			}
		});
		if (shell != null) {
			shell.addListener(SWT.Close, new Listener() {
				public void handleEvent(Event event) {
					// closing the shell is the interrupt key
					event.doit = false;
					try {
						KeyObject intr = egl.ui.console.ConsoleOptions.getInterruptKey();
						if (intr != null)
							keyTyped(intr);
					} catch (JavartException e) {
						setFatalErrorObject(e);
					}
				}
			});
			shell.open();
		}
	}

	/** Measures the cells of the font and sizes the composite to the screen. */
	public void initializeSizeAndFontInfo() {
		// Measured only once. Before the main composite exists there is nothing to measure, so a
		// later call does the work.
		if (sizeKnown || maincomposite == null)
			return;
		GC gc = new GC(maincomposite);
		gc.setFont(thefont);
		FontMetrics fm = gc.getFontMetrics();
		// Monospace, so one letter gives the width of every cell. The floor of 1 keeps cell
		// arithmetic from collapsing to zero.
		cellwidth = Math.max(1, gc.textExtent("W").x);
		// a row is as high as a field's text widget, so fields on rows next to each other do
		// not overlap
		Text probe = new Text(maincomposite, SWT.SINGLE);
		probe.setFont(thefont);
		int textheight = probe.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		probe.dispose();
		cellheight = Math.max(1, Math.max(fm.getHeight(), textheight));
		baseline = fm.getAscent() + fm.getLeading();
		gc.dispose();
		sizeKnown = true;
		resizeComposite();
	}

	private void resizeComposite() {
		// For example, 80 columns of 8 pixels by 25 rows of 16 pixels gives 640 by 400. The trim
		// is added only when the shell holds the composite directly, so the client area is exactly
		// the grid.
		maincomposite.setBounds(0, 0, getCols() * cellwidth, getRows() * cellheight);
		if (shell != null && maincomposite.getParent() == shell) {
			Rectangle trim = shell.computeTrim(0, 0, getCols() * cellwidth, getRows() * cellheight);
			shell.setSize(trim.width, trim.height);
		}
	}

	protected boolean canGrow() {
		return true;
	}

	protected void screenResized() {
		// Callable from any thread; it does not wait for the resize.
		asyncExec(new Runnable() {
			public void run() {
				if (maincomposite != null && !maincomposite.isDisposed())
					resizeComposite();
			}
		});
	}

	/** Cells (x column, y row, from 1) to pixels of the main composite. */
	public Rectangle mapCellsToDevice(Rectangle cells) {
		// Cells count from 1, so column 3 with 8-pixel cells starts at pixel 16.
		return new Rectangle((cells.x - 1) * cellwidth, (cells.y - 1) * cellheight, cells.width * cellwidth,
				cells.height * cellheight);
	}

	/** The SWT system color of a console color (1 black to 8 white; others the default). */
	public int mapColorNumber(int color) {
		switch (color) {
		case PresentationAttributes.COLOR_BLACK:
			return SWT.COLOR_BLACK;
		case PresentationAttributes.COLOR_BLUE:
			return SWT.COLOR_BLUE;
		case PresentationAttributes.COLOR_GREEN:
			return SWT.COLOR_DARK_GREEN;
		case PresentationAttributes.COLOR_MAGENTA:
			return SWT.COLOR_MAGENTA;
		case PresentationAttributes.COLOR_RED:
			return SWT.COLOR_RED;
		case PresentationAttributes.COLOR_CYAN:
			return SWT.COLOR_DARK_CYAN;
		case PresentationAttributes.COLOR_YELLOW:
			return SWT.COLOR_DARK_YELLOW;
		case PresentationAttributes.COLOR_WHITE:
			// white on the white background would not show
			return SWT.COLOR_DARK_GRAY;
		default:
			return SWT.COLOR_BLACK;
		}
	}

	public Color mapColor(int color) {
		return display.getSystemColor(mapColorNumber(color));
	}

	public SwtRtConsoleWindow getActiveNativeWindow() {
		return activeNativeWindow;
	}

	public void setActiveNativeWindow(SwtRtConsoleWindow window) {
		activeNativeWindow = window;
	}

	// ------------------------------------------------------------------
	// Windows
	// ------------------------------------------------------------------

	public void createNativeWindow(final EzeWindow window) throws JavartException {
		syncExec(new Runnable() {
			public void run() {
				SwtRtConsoleWindow nw = new SwtRtConsoleWindow(ConsoleSwtEmulator.this, maincomposite, window);
				nativeWindows.add(nw);
				nw.open();
			}
		});
	}

	public void activateNativeWindow(final EzeWindow window) throws JavartException {
		syncExec(new Runnable() {
			public void run() {
				SwtRtConsoleWindow nw = (SwtRtConsoleWindow) window.getNativeWindow();
				if (nw != null)
					nw.activate();
			}
		});
		// Runs in the caller's thread, after the activation has finished in the display thread.
		window.invalidate(true);
	}

	public void closeNativeWindow(final EzeWindow window) throws JavartException {
		syncExec(new Runnable() {
			public void run() {
				SwtRtConsoleWindow nw = (SwtRtConsoleWindow) window.getNativeWindow();
				if (nw != null) {
					nativeWindows.remove(nw);
					// A closed window never stays the active one.
					if (activeNativeWindow == nw)
						activeNativeWindow = null;
					nw.dispose();
				}
			}
		});
	}

	public void invalidateArea(final java.awt.Rectangle area) {
		// Nothing is queued before the display exists or while redrawing is off.
		if (display == null || !isRedrawing())
			return;
		asyncExec(new Runnable() {
			public void run() {
				// A copy, so the list of windows may change while the loop runs.
				for (Iterator iter = new ArrayList(nativeWindows).iterator(); iter.hasNext();) {
					SwtRtConsoleWindow nw = (SwtRtConsoleWindow) iter.next();
					EzeWindow ew = nw.getEglWindow();
					if (ew == null || nw.windowcanvas == null || nw.windowcanvas.isDisposed())
						continue;
					java.awt.Rectangle bounds = ew.getCellBounds(false);
					// A null area repaints every window whole. Otherwise only the part of the area
					// inside each window is repainted, in cells.
					if (area == null) {
						nw.invalidateArea(new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height));
					} else if (bounds.intersects(area)) {
						java.awt.Rectangle part = bounds.intersection(area);
						nw.invalidateArea(new Rectangle(part.x, part.y, part.width, part.height));
					}
				}
			}
		});
	}

	/** The cursor of the console is the focus of the field's text widget. */
	public void moveToField(RtConsoleField field) throws JavartException {
		super.moveToField(field);
		field.setFocus();
	}

	public void bell() {
		asyncExec(new Runnable() {
			public void run() {
				display.beep();
			}
		});
	}

	protected void hideDisplay() {
		// the shell stays; line output goes to the standard output
	}

	public void closeDisplay() {
		asyncExec(new Runnable() {
			public void run() {
				if (shell != null && !shell.isDisposed())
					shell.dispose();
				else if (maincomposite != null && !maincomposite.isDisposed())
					maincomposite.getParent().dispose();
			}
		});
	}

	// ------------------------------------------------------------------
	// Keys
	// ------------------------------------------------------------------

	/**
	 * Whether the event is for a control of the console's window or of the dialog of a prompt,
	 * not of another dialog (a file dialog keeps its keys).
	 */
	private boolean isConsoleEvent(Event event) {
		// Before the composite is built, or after it is disposed, no event belongs to the console.
		if (!(event.widget instanceof Control) || maincomposite == null || maincomposite.isDisposed())
			return false;
		Shell eventShell = ((Control) event.widget).getShell();
		return eventShell == maincomposite.getShell() || (eventShell != null && eventShell == dialogShell);
	}

	/** The shell of the prompt's dialog while a prompt runs, or null (display thread). */
	void setDialogShell(Shell shell) {
		dialogShell = shell;
	}

	/**
	 * A key pressed anywhere in the console's window goes to the console's input, typing keys
	 * too: the input takes the keys in the order they were typed (a key typed while the console
	 * still moves to the next field goes to that field), a recording sees each of them, and the
	 * field's text widget takes its keys when the console passes them on
	 * (SwtRtConsoleField.processKeystroke).
	 */
	private void keyDown(Event event) {
		KeyObject key = mapKey(event);
		if (key == null)
			return;
		// The widget does not handle the key itself; the field gets it later through the console.
		event.doit = false;
		// GTK hands some keys (shifted characters) to the filter twice, with the same time
		if (event.time != 0 && event.time == lastKeyTime && event.keyCode == lastKeyCode
				&& event.character == lastKeyChar)
			return;
		lastKeyTime = event.time;
		lastKeyCode = event.keyCode;
		lastKeyChar = event.character;
		try {
			keyTyped(key);
		} catch (JavartException e) {
			setFatalErrorObject(e);
		}
	}

	private static KeyObject mapKey(Event event) {
		boolean shift = (event.stateMask & SWT.SHIFT) != 0;
		boolean ctrl = (event.stateMask & SWT.CTRL) != 0;
		boolean alt = (event.stateMask & SWT.ALT) != 0;
		int code = event.keyCode;
		int vk = 0;
		// VK_F13 does not follow VK_F12 in KeyEvent, so each range is offset from its own first
		// key. For example, SWT.F3 gives VK_F1 + 2.
		if (code >= SWT.F1 && code <= SWT.F12)
			vk = KeyEvent.VK_F1 + (code - SWT.F1);
		else if (code >= SWT.F13 && code <= SWT.F15)
			vk = KeyEvent.VK_F13 + (code - SWT.F13);
		else if (code >= SWT.F16 && code <= SWT.F20)
			vk = KeyEvent.VK_F16 + (code - SWT.F16);
		else {
			switch (code) {
			case SWT.ARROW_UP:
				vk = KeyEvent.VK_UP;
				break;
			case SWT.ARROW_DOWN:
				vk = KeyEvent.VK_DOWN;
				break;
			case SWT.ARROW_LEFT:
				vk = KeyEvent.VK_LEFT;
				break;
			case SWT.ARROW_RIGHT:
				vk = KeyEvent.VK_RIGHT;
				break;
			case SWT.PAGE_UP:
				vk = KeyEvent.VK_PAGE_UP;
				break;
			case SWT.PAGE_DOWN:
				vk = KeyEvent.VK_PAGE_DOWN;
				break;
			case SWT.HOME:
				vk = KeyEvent.VK_HOME;
				break;
			case SWT.END:
				vk = KeyEvent.VK_END;
				break;
			case SWT.INSERT:
				vk = KeyEvent.VK_INSERT;
				break;
			case SWT.DEL:
				vk = KeyEvent.VK_DELETE;
				break;
			default:
				break;
			}
		}
		if (vk != 0) {
			KeyObject key = new KeyObject(vk, true, shift, ctrl, alt);
			key.adjustModifiedFunctionKey();
			return key;
		}
		char ch = event.character;
		// Both Enter keys become the console's newline character.
		if (code == SWT.CR || code == SWT.KEYPAD_CR)
			ch = KeyObject.NEWLINE;
		// Keys with neither a mapping nor a character, such as a modifier alone, are left to the
		// widget.
		if (ch == 0)
			return null;
		// Tab is always marked as a control key, whatever modifiers are held.
		if (ch == '\t')
			return new KeyObject(ch, false, shift, true, alt);
		// Shift is kept only for uppercase letters, so Shift with '1' giving '!' is a plain '!'.
		// Characters below 32, such as those Ctrl with a letter produces, count as control keys.
		return new KeyObject(ch, false, shift && Character.isUpperCase(ch), ctrl || ch < 32, alt);
	}
}

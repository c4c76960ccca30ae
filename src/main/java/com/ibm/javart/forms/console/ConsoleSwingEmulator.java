/*
 * The console drawn in a Swing frame. The first call to showDisplay builds the frame on the event
 * thread, and the nested canvas turns key presses, typed characters and mouse clicks into emulator
 * input. Repaints, growth and disposal are passed to the canvas and frame. Both fields are
 * transient and stay null until the display is shown and again after it closes, so each method
 * copies canvas into a local and checks it for null before use.
 */
package com.ibm.javart.forms.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.forms.common.GenericSwingCanvas;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.Utility;

import egl.ui.console.ConsoleLib_Lib;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The console on a Swing window: a frame whose canvas paints the screen's text runs and the
 * cursor, and whose keys and clicks are the console's input.
 */
public class ConsoleSwingEmulator extends ConsoleEmulator {
	private static final long serialVersionUID = 70L;

	private transient JFrame frame = null;
	private transient ConsoleCanvas canvas = null;

	public ConsoleSwingEmulator(ConsoleLib_Lib lib) {
		super(lib);
		// A failure to set up input does not leave the constructor; it is kept with
		// setFatalErrorObject instead.
		try {
			initInputHandler();
		} catch (JavartException e) {
			setFatalErrorObject(e);
		}
	}

	/**
	 * The canvas of the frame of a console or a 3270 terminal: black cells, text painted cell by
	 * cell; its keys and clicks are the emulator's live input.
	 */
	public static class ConsoleCanvas extends GenericSwingCanvas {
		private static final long serialVersionUID = 70L;

		public ConsoleCanvas(JFrame frame, GenericEmulator emulator) {
			super(frame, emulator, true);
			// Ten pixels per column and twenty per row: an 80 by 24 screen asks for 800 by 480
			// pixels.
			setPreferredSize(new Dimension(emulator.getCols() * 10, emulator.getRows() * 20));
			setFocusable(true);
			// Without this, Swing would use Tab and Shift+Tab to move focus, and the key listener
			// would never see them.
			setFocusTraversalKeysEnabled(false);
			addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					int code = e.getKeyCode();
					// Only action keys (arrows, function keys) and Delete are taken here;
					// printable characters arrive through keyTyped, so taking them here too would
					// deliver them twice.
					if (!e.isActionKey() && code != KeyEvent.VK_DELETE)
						return;
					KeyObject key = new KeyObject(code, true, e.isShiftDown(), e.isControlDown(), e.isAltDown());
					key.adjustModifiedFunctionKey();
					deliver(key);
					e.consume();
				}

				public void keyTyped(KeyEvent e) {
					KeyObject key = KeyObject.keyObjectFromKeyTyped(e);
					if (key != null)
						deliver(key);
					e.consume();
				}
			});
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					requestFocusInWindow();
					try {
						emulator.cellClickedLive(mapRow(e.getY() + 1), mapCol(e.getX() + 1));
					} catch (JavartException ex) {
						emulator.setFatalErrorObject(ex);
					}
				}
			});
		}

		private void deliver(KeyObject key) {
			try {
				emulator.keyTyped(key);
			} catch (JavartException e) {
				emulator.setFatalErrorObject(e);
			}
		}

		public void paintBackground(Graphics gc) {
			Rectangle clip = gc.getClipBounds();
			gc.setColor(Color.black);
			if (clip != null)
				gc.fillRect(clip.x, clip.y, clip.width, clip.height);
			else
				gc.fillRect(0, 0, getWidth(), getHeight());
		}
	}

	/**
	 * invokeAndWait cannot be called from the event thread itself, so code already on that thread
	 * runs directly. Otherwise the caller blocks until the frame exists, and an interrupt is
	 * restored on the thread before the shutdown.
	 */
	private void runOnEventThread(Runnable run) throws JavartException {
		if (SwingUtilities.isEventDispatchThread()) {
			run.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(run);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			Utility.shutdown("EGL1187E", new Object[] { "interrupted while opening the console window" });
		} catch (InvocationTargetException e) {
			Utility.shutdown("EGL1187E", new Object[] { String.valueOf(e.getCause()) });
		}
	}

	protected void showDisplay() throws JavartException {
		// The frame is made once; later switches to form mode reuse it.
		if (frame != null) {
			return;
		}
		// A headless environment cannot create a JFrame, so this shuts down with a message before
		// any Swing call.
		if (GraphicsEnvironment.isHeadless())
			Utility.shutdown("EGL1187E", new Object[] { "no display for the console window (headless)" });
		runOnEventThread(new Runnable() {
			public void run() {
				createFrame();
			}
		});
	}

	private void createFrame() {
		String title;
		try {
			// If the localized title cannot be read, any runtime failure falls back to the fixed
			// English title.
			title = getApp()._runUnit().getLocalizedText().getMessage("EGL1244I");
		} catch (RuntimeException e) {
			title = "EGL Console Window";
		}
		frame = new JFrame(title);
		// The frame never closes itself; the listener below turns the close button into the
		// interrupt key, and does nothing when no interrupt key is set.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		canvas = new ConsoleCanvas(frame, this);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// closing the window is the interrupt key
				try {
					KeyObject intr = egl.ui.console.ConsoleOptions.getInterruptKey();
					if (intr != null)
						keyTyped(intr);
				} catch (JavartException ex) {
					setFatalErrorObject(ex);
				}
			}
		});
		frame.getContentPane().add(canvas);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		canvas.requestFocusInWindow();
	}

	protected void hideDisplay() {
		// the window stays; line output goes to the standard output
	}

	public void closeDisplay() {
		disposeJFrame();
	}

	/** Closes the console window. */
	public void disposeJFrame() {
		final JFrame f = frame;
		// The fields are cleared first so that invalidateArea and getDisplayImage stop using the
		// frame at once, while the dispose itself runs later on the event thread.
		frame = null;
		canvas = null;
		if (f != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					f.dispose();
				}
			});
		}
	}

	protected boolean canGrow() {
		// Returning true lets growScreen enlarge rows and cols for a larger window, which then
		// calls screenResized.
		return true;
	}

	protected void screenResized() {
		final ConsoleCanvas c = canvas;
		if (c != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					c.repaintAll();
					c.repaint();
				}
			});
		}
	}

	public void invalidateArea(Rectangle area) {
		ConsoleCanvas c = canvas;
		// Nothing is painted before the frame exists or while redrawing is off.
		if (c == null || !isRedrawing())
			return;
		if (area == null) {
			c.repaint();
		} else {
			// A null area repaints the whole canvas; otherwise the canvas gets its own copy of the
			// rectangle of cells.
			c.invalidateCells(new Rectangle(area));
		}
	}

	public void bell() {
		Toolkit.getDefaultToolkit().beep();
	}

	public BufferedImage getDisplayImage() {
		ConsoleCanvas c = canvas;
		return c == null ? null : c.getDisplayImage();
	}
}

/*
 * Shows text forms in a Swing window and turns the keys typed there into 3270-style field editing
 * and attention keys. The constructor sets up input handling, open builds the window on the Swing
 * event thread, and close disposes of it later on that thread. readAttentionKey drains queued
 * input events: a clicked cell moves the cursor, virtual keys go to virtualKey, other characters
 * go to typedChar, and Enter, Escape or a function key ends the loop with an EventKey code. Each
 * edit goes through markModified, whose flag lets Tui3270Form.readInput pick up the field's text.
 */
package com.ibm.javart.forms.tui;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.GenericField;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.ConsoleSwingEmulator;
import com.ibm.javart.forms.console.InputObject;
import com.ibm.javart.resources.Program;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A 3270-style terminal in a Swing window: the text forms on its screen, typing into the
 * fields that take input, and the attention keys that end the input (ENTER, CLEAR for the
 * escape key, PF1 to PF24 for the function keys). The End key is ERASE EOF.
 */
public class Tui3270SwingTerminalEmulator extends Tui3270EmulatorAdapter {
	private static final long serialVersionUID = 70L;

	private transient JFrame frame = null;
	private transient ConsoleSwingEmulator.ConsoleCanvas canvas = null;

	public Tui3270SwingTerminalEmulator(Program app, int rows, int cols) throws JavartException {
		super(app, rows, cols, true);
		initInputHandler();
	}

	/** Opens the terminal window, once. */
	public void open() throws JavartException {
		if (frame != null)
			return;
		// With no display, no window can be made, so the run stops through Utility.shutdown.
		if (GraphicsEnvironment.isHeadless())
			Utility.shutdown("EGL1409E", null);
		Runnable make = new Runnable() {
			public void run() {
				createFrame();
			}
		};
		// SwingUtilities.invokeAndWait throws when called on the event thread itself, so the frame
		// is built directly there.
		if (SwingUtilities.isEventDispatchThread()) {
			make.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(make);
		} catch (InterruptedException e) {
			// The interrupt flag is set again before shutting down, so the interruption is not
			// lost.
			Thread.currentThread().interrupt();
			Utility.shutdown("EGL1409E", null);
		} catch (InvocationTargetException e) {
			Utility.shutdown("EGL1415E", new Object[] { String.valueOf(e.getCause()) });
		}
	}

	private void createFrame() {
		frame = new JFrame(getApp() == null ? "EGL" : getApp()._name());
		// The window's close button does nothing, so the window goes away only through close.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		canvas = new ConsoleSwingEmulator.ConsoleCanvas(frame, this);
		frame.getContentPane().add(canvas);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		// Focus goes to the canvas so that keystrokes reach its input handling.
		canvas.requestFocusInWindow();
	}

	/** Closes the terminal window. */
	public void close() {
		// The fields are cleared at once, so invalidateArea and getDisplayImage stop using the
		// canvas, while the disposal itself is queued on the event thread.
		final JFrame f = frame;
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

	public void invalidateArea(Rectangle area) {
		ConsoleSwingEmulator.ConsoleCanvas c = canvas;
		// Nothing is painted before the window exists or while redrawing is off; a null area
		// repaints the whole canvas.
		if (c == null || !isRedrawing())
			return;
		if (area == null)
			c.repaint();
		else
			c.invalidateCells(new Rectangle(area));
	}

	public void bell() {
		Toolkit.getDefaultToolkit().beep();
	}

	public BufferedImage getDisplayImage() {
		ConsoleSwingEmulator.ConsoleCanvas c = canvas;
		return c == null ? null : c.getDisplayImage();
	}

	/**
	 * Takes keys until an attention key and returns it (an EventKey code). Typing goes into
	 * the field under the cursor.
	 */
	public int readAttentionKey() throws JavartException {
		turnCursorOn();
		while (true) {
			Object event = takeInput();
			// A point is a clicked cell, x the column and y the row, while moveVisualCursor takes
			// the row first.
			if (event instanceof Point) {
				Point cell = (Point) event;
				moveVisualCursor(cell.y, cell.x);
				continue;
			}
			if (event instanceof InputObject)
				event = ((InputObject) event).getKey();
			if (!(event instanceof KeyObject))
				continue;
			KeyObject key = (KeyObject) event;
			if (key.isVirtualKey) {
				if (key.isFunctionKey())
					return EventKey.PF1 + key.getFunctionKeyNumber() - 1;
				virtualKey(key);
				continue;
			}
			char ch = key.getCookedChar();
			if (ch == '\n' || ch == '\r')
				return EventKey.ENTER;
			if (ch == 27)
				return EventKey.CLEAR;
			typedChar(key, ch);
		}
	}

	private void virtualKey(KeyObject key) throws JavartException {
		Point pos = getVisualCursorPos();
		GenericField field = getCurrentField();
		switch (key.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			// Arrow keys wrap around: Left at column 1 goes to the last column of the same row,
			// and Up at row 1 goes to the last row.
			moveVisualCursor(pos.y, pos.x > 1 ? pos.x - 1 : getCols());
			break;
		case KeyEvent.VK_RIGHT:
			moveVisualCursor(pos.y, pos.x < getCols() ? pos.x + 1 : 1);
			break;
		case KeyEvent.VK_UP:
			moveVisualCursor(pos.y > 1 ? pos.y - 1 : getRows(), pos.x);
			break;
		case KeyEvent.VK_DOWN:
			moveVisualCursor(pos.y < getRows() ? pos.y + 1 : 1, pos.x);
			break;
		case KeyEvent.VK_HOME: {
			// Home moves to the input field that nextInputField finds; it does nothing when it
			// finds none.
			GenericField first = nextInputField(null, 1);
			if (first != null)
				cursorpos.moveToField(first);
			break;
		}
		case KeyEvent.VK_INSERT:
			toggleInsertMode();
			break;
		case KeyEvent.VK_END:
			// ERASE EOF: the field loses its text from the cursor to its end
			if (field != null && isInputField(field) && field.deleteToEOF())
				markModified(field);
			else
				bell();
			break;
		case KeyEvent.VK_DELETE:
			if (field != null && isInputField(field) && field.deleteCurrentChar())
				markModified(field);
			else
				bell();
			break;
		default:
			bell();
			break;
		}
	}

	/**
	 * The modified flag is what makes readInput store this field's text, and invalidateField has
	 * it redrawn.
	 */
	private void markModified(GenericField field) throws JavartException {
		field.setIsModified(true);
		invalidateField(field);
	}

	private void typedChar(KeyObject key, char ch) throws JavartException {
		GenericField field = getCurrentField();
		// Tab and Backspace are handled before the control-character check below, which would
		// otherwise drop them.
		if (ch == '\t') {
			if (key.shift)
				prevField();
			else
				nextField();
			return;
		}
		if (ch == KeyObject.BACKSPACE) {
			if (field != null && isInputField(field)) {
				cursorpos.backspace();
				markModified(field);
			} else {
				bell();
			}
			return;
		}
		if (Character.isISOControl(ch))
			return;
		// The bell sounds when the cursor is not in an input field or the field rejects the
		// character.
		if (field == null || !isInputField(field) || !field.isCharacterValid(ch)) {
			bell();
			return;
		}
		String str = String.valueOf(ch);
		// Insert mode puts the character in before the cursor, otherwise it overwrites; a false
		// result means the field did not take it.
		boolean changed = getInsertMode() ? field.insertChar(str) : field.replaceChar(str);
		if (!changed) {
			bell();
			return;
		}
		markModified(field);
		// The cursor advances only after the field has taken the character.
		cursorpos.right();
	}
}

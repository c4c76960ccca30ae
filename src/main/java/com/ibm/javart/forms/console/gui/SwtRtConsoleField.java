package com.ibm.javart.forms.console.gui;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.RtConsoleField;
import com.ibm.javart.forms.console.RtConsoleForm;

import egl.ui.console.EzeConsoleField;
import egl.ui.console.PresentationAttributes;

import java.awt.Point;
import java.awt.event.KeyEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Text;

/**
 * A console field on SWT: an SWT text widget over the field's cells in the window's canvas.
 * The user types in the widget; the field's value is the widget's text.
 */
public class SwtRtConsoleField extends RtConsoleField {
	private static final long serialVersionUID = 70L;

	/**
	 * Transient, so it is null after deserialization; each method returns early while it is null,
	 * and createWidget builds it again.
	 */
	private transient Text text = null;

	public SwtRtConsoleField(RtConsoleForm form, EzeConsoleField field) throws JavartException {
		super(form, field);
	}

	private ConsoleSwtEmulator getSwtEmulator() {
		return (ConsoleSwtEmulator) Utility.getConsoleEmulator();
	}

	private SwtRtConsoleWindow getNativeWindow() {
		return getWindow() == null ? null : (SwtRtConsoleWindow) getWindow().getNativeWindow();
	}

	/** The cells the field takes in its window: x column, y row, from 1. */
	private Rectangle getWindowCells() throws JavartException {
		// Starting at the extremes lets the first placed line set all four bounds; lastrow still 0
		// afterwards means no line had a position.
		int firstrow = Integer.MAX_VALUE, firstcol = Integer.MAX_VALUE, lastrow = 0, lastcol = 0;
		for (int ii = 0; ii < getNumLines(); ii++) {
			Point pos = getLinePosition(ii);
			if (pos == null)
				continue;
			firstrow = Math.min(firstrow, pos.y);
			firstcol = Math.min(firstcol, pos.x);
			lastrow = Math.max(lastrow, pos.y);
			// The last column a line covers: a 5-cell line at column 10 ends at column 14.
			lastcol = Math.max(lastcol, pos.x + getLineLength(ii) - 1);
		}
		// With no placed line, the field gets one row at cell 1,1, as wide as its length and at
		// least one cell.
		if (lastrow == 0)
			return new Rectangle(1, 1, Math.max(1, getLength()), 1);
		// screen cells to window cells
		int wrow = getWindow().getRow() - 1;
		int wcol = getWindow().getCol() - 1;
		// Example: a window at screen row 5, column 3 and a field at screen row 6, column 10 give
		// window cell x 8, y 2.
		return new Rectangle(firstcol - wcol, firstrow - wrow, lastcol - firstcol + 1, lastrow - firstrow + 1);
	}

	public void materialize(PresentationAttributes dispattr, boolean updateEmulator) throws JavartException {
		super.materialize(dispattr, updateEmulator);
		createWidget();
	}

	private void createWidget() throws JavartException {
		final SwtRtConsoleWindow nw = getNativeWindow();
		if (nw == null)
			return;
		final Rectangle cells = getWindowCells();
		final boolean multi = getNumLines() > 1;
		final ConsoleSwtEmulator emu = getSwtEmulator();
		// SWT widgets may only be touched on the display thread, so all widget work runs there.
		emu.syncExec(new Runnable() {
			public void run() {
				if (nw.windowcanvas == null || nw.windowcanvas.isDisposed())
					return;
				// An existing widget is kept, so its style, text limit and text are set only at
				// creation; later calls just place and colour it.
				if (text == null || text.isDisposed()) {
					int style = multi ? SWT.MULTI | SWT.WRAP : SWT.SINGLE;
					if (getTextAttributes().isMasked())
						style |= SWT.PASSWORD;
					text = new Text(nw.windowcanvas, style);
					text.setFont(emu.thefont);
					// At least 1, since SWT rejects a text limit of 0.
					text.setTextLimit(Math.max(1, getLength()));
					text.setText(implicitValue.toString());
				}
				// the widget covers the field's rows (as high as a text widget) and its padding
				// goes around the field's columns, over the delimiter cells
				Rectangle area = nw.mapWindowCellsToDevice(cells);
				Rectangle trim = text.computeTrim(area.x, area.y, area.width, area.height);
				text.setBounds(trim.x, area.y, trim.width, area.height);
				int color = getTextAttributes().getFGColor();
				if (color != PresentationAttributes.COLOR_UNSPECIFIED && color != PresentationAttributes.COLOR_DEFAULT)
					text.setForeground(emu.mapColor(color));
				// A field without a console field is editable; a protected one is not.
				text.setEditable(getConsoleField() == null || !getConsoleField().isProtect());
			}
		});
	}

	/**
	 * The keys that edit text are done in the widget, at its caret (typing replaces the
	 * selection, as the field's value is selected when the field is entered); the others are
	 * the console's.
	 */
	public boolean processKeystroke(KeyObject key) throws JavartException {
		// Without a widget, or for keys that do not edit text, the console handles the key.
		if (text == null || !isEditKey(key))
			return super.processKeystroke(key);
		final int code = key.getKeyCode();
		char typed = 0;
		if (!key.isVirtualKey) {
			typed = key.getCookedChar();
			// Backspace skips the character check; any other invalid character is refused and the
			// key is not consumed.
			if (typed != '\b' && !isCharacterValid(key))
				return false;
			EzeConsoleField cf = getConsoleField();
			// Case format 2 upper-cases the typed character and 3 lower-cases it; other values
			// keep it.
			if (cf != null && cf.getCaseFormat() == 2)
				typed = Character.toUpperCase(typed);
			else if (cf != null && cf.getCaseFormat() == 3)
				typed = Character.toLowerCase(typed);
		}
		// Virtual keys reach here with typed 0, so editText acts on the key code.
		editText(getSwtEmulator(), text, typed, code);
		return true;
	}

	/** Whether the key edits text in a text widget: a character, backspace, or a caret key. */
	static boolean isEditKey(KeyObject key) throws JavartException {
		if (!key.isVirtualKey) {
			char ch = key.getCookedChar();
			// Printable characters only: at least 32, not 127, and without Control or Alt.
			return ch == '\b' || (ch >= 32 && ch != 127 && !key.control && !key.alt);
		}
		int code = key.getKeyCode();
		return code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_HOME
				|| code == KeyEvent.VK_END || code == KeyEvent.VK_DELETE;
	}

	/**
	 * Does in the text widget what a key does there: the character ch (or a backspace) is typed
	 * at the caret, replacing the selection; with ch 0 the caret key code moves the caret or
	 * deletes the next character.
	 */
	static void editText(ConsoleSwtEmulator emu, final Text text, final char ch, final int code) {
		emu.syncExec(new Runnable() {
			public void run() {
				if (text == null || text.isDisposed() || !text.getEditable())
					return;
				org.eclipse.swt.graphics.Point sel = text.getSelection();
				int caret = text.getCaretPosition();
				int length = text.getCharCount();
				if (ch == '\b') {
					// With no selection, the character before the caret is selected so that
					// inserting nothing deletes it; at position 0 nothing is deleted.
					if (sel.x == sel.y && sel.x > 0)
						text.setSelection(sel.x - 1, sel.x);
					text.insert("");
				} else if (ch != 0) {
					text.insert(String.valueOf(ch));
				} else if (code == KeyEvent.VK_LEFT) {
					// Setting a single position collapses any selection to a caret.
					text.setSelection(Math.max(0, caret - 1));
				} else if (code == KeyEvent.VK_RIGHT) {
					text.setSelection(Math.min(length, caret + 1));
				} else if (code == KeyEvent.VK_HOME) {
					text.setSelection(0);
				} else if (code == KeyEvent.VK_END) {
					text.setSelection(length);
				} else if (code == KeyEvent.VK_DELETE) {
					if (sel.x == sel.y && sel.x < length)
						text.setSelection(sel.x, sel.x + 1);
					text.insert("");
				}
			}
		});
	}

	/** Fields on SWT are framed by their widget's border, not by delimiters. */
	protected void addFieldBrackets() {
		// Clearing the runs leaves no delimiter characters to paint.
		bracketruns.clear();
	}

	protected void setWidgetValue(final String value) {
		if (text == null)
			return;
		getSwtEmulator().syncExec(new Runnable() {
			public void run() {
				// The text is replaced only when it differs, so an equal value keeps the caret and
				// selection.
				if (text != null && !text.isDisposed() && !text.getText().equals(value))
					text.setText(value);
			}
		});
	}

	/**
	 * A change made by the console (the keys of a replay, a value set) shows in the widget; the
	 * widget takes it first, since the value is read back from the widget.
	 */
	public synchronized void implicitValueChanged(boolean updateruns) throws JavartException {
		setWidgetValue(implicitValue.toString());
		super.implicitValueChanged(updateruns);
	}

	/** The value is what the widget shows. */
	protected void updateImplicitValue() {
		if (text == null)
			return;
		// A one-element array carries the text out of the Runnable.
		final String[] value = new String[1];
		getSwtEmulator().syncExec(new Runnable() {
			public void run() {
				if (text != null && !text.isDisposed())
					value[0] = text.getText();
			}
		});
		// value[0] stays null when the widget is gone; only a real change marks the field touched
		// and lays it out again.
		if (value[0] != null && !value[0].equals(implicitValue.toString())) {
			implicitValue.setLength(0);
			implicitValue.append(value[0]);
			setIsTouched(true);
			resetLayout();
		}
	}

	public void setFocus() {
		if (text == null)
			return;
		getSwtEmulator().syncExec(new Runnable() {
			public void run() {
				if (text != null && !text.isDisposed()) {
					// the field's value is selected, so that typing replaces it
					text.setFocus();
					text.selectAll();
				}
			}
		});
	}

	public void enableWidgets(final boolean enabled) {
		if (text == null)
			return;
		getSwtEmulator().syncExec(new Runnable() {
			public void run() {
				if (text != null && !text.isDisposed())
					text.setEnabled(enabled);
			}
		});
	}

	public void enableWidgets(boolean enabled, boolean readonly) {
		// The read-only flag is not used.
		enableWidgets(enabled);
	}

	/** Places the widget again over the field's cells (after the font or window changed). */
	public void resize() throws JavartException {
		createWidget();
	}

	public void setVisible(final boolean visible) {
		if (text == null)
			return;
		getSwtEmulator().syncExec(new Runnable() {
			public void run() {
				if (text != null && !text.isDisposed())
					text.setVisible(visible);
			}
		});
	}

	public void dispose() {
		if (text == null)
			return;
		getSwtEmulator().syncExec(new Runnable() {
			public void run() {
				if (text != null && !text.isDisposed())
					text.dispose();
				// Cleared on the display thread after disposal, so later calls return early.
				text = null;
			}
		});
	}
}

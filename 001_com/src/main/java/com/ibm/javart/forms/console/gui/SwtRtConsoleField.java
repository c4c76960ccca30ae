package com.ibm.javart.forms.console.gui;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.RtConsoleField;
import com.ibm.javart.forms.console.RtConsoleForm;

import egl.ui.console.EzeConsoleField;
import egl.ui.console.PresentationAttributes;

import java.awt.Point;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Text;

/**
 * A console field on SWT: an SWT text widget over the field's cells in the window's canvas.
 * The user types in the widget; the field's value is the widget's text.
 */
public class SwtRtConsoleField extends RtConsoleField {
	private static final long serialVersionUID = 70L;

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
		int firstrow = Integer.MAX_VALUE, firstcol = Integer.MAX_VALUE, lastrow = 0, lastcol = 0;
		for (int ii = 0; ii < getNumLines(); ii++) {
			Point pos = getLinePosition(ii);
			if (pos == null)
				continue;
			firstrow = Math.min(firstrow, pos.y);
			firstcol = Math.min(firstcol, pos.x);
			lastrow = Math.max(lastrow, pos.y);
			lastcol = Math.max(lastcol, pos.x + getLineLength(ii) - 1);
		}
		if (lastrow == 0)
			return new Rectangle(1, 1, Math.max(1, getLength()), 1);
		// screen cells to window cells
		int wrow = getWindow().getRow() - 1;
		int wcol = getWindow().getCol() - 1;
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
		emu.syncExec(new Runnable() {
			public void run() {
				if (nw.windowcanvas == null || nw.windowcanvas.isDisposed())
					return;
				if (text == null || text.isDisposed()) {
					int style = SWT.BORDER | (multi ? SWT.MULTI | SWT.WRAP : SWT.SINGLE);
					if (getTextAttributes().isMasked())
						style |= SWT.PASSWORD;
					text = new Text(nw.windowcanvas, style);
					text.setFont(emu.thefont);
					text.setTextLimit(Math.max(1, getLength()));
					text.setText(implicitValue.toString());
				}
				// the widget's border and padding go around the field's cells
				Rectangle area = nw.mapWindowCellsToDevice(cells);
				text.setBounds(text.computeTrim(area.x, area.y, area.width, area.height));
				int color = getTextAttributes().getFGColor();
				if (color != 0 && color != 9)
					text.setForeground(emu.mapColor(color));
				text.setEditable(getConsoleField() == null || !getConsoleField().isProtect());
			}
		});
	}

	/** Fields on SWT are framed by their widget's border, not by delimiters. */
	protected void addFieldBrackets() {
		bracketruns.clear();
	}

	protected void setWidgetValue(final String value) {
		if (text == null)
			return;
		getSwtEmulator().syncExec(new Runnable() {
			public void run() {
				if (text != null && !text.isDisposed() && !text.getText().equals(value))
					text.setText(value);
			}
		});
	}

	/** The value is what the widget shows. */
	protected void updateImplicitValue() {
		if (text == null)
			return;
		final String[] value = new String[1];
		getSwtEmulator().syncExec(new Runnable() {
			public void run() {
				if (text != null && !text.isDisposed())
					value[0] = text.getText();
			}
		});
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
				text = null;
			}
		});
	}
}

/*
 * Shows a screen array on SWT. materialize scrolls to the current array row, rebuilds only the
 * screen rows flagged for a rebuild, and then frames the current row. The frames are device
 * rectangles kept in the native window's highlight list; that list is refilled on every
 * materialize. A key goes to the current field, and that field's input status then decides whether
 * focus moves to the next or previous field.
 */
package com.ibm.javart.forms.console.gui;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.console.RtConsoleField;
import com.ibm.javart.forms.console.RtConsoleForm;
import com.ibm.javart.forms.console.RtScreenArray;

import egl.ui.console.OpenuiOptions;

import java.awt.Point;
import java.util.List;

import org.eclipse.swt.graphics.Rectangle;

/**
 * A screen array on SWT: its fields are text widgets; the current row is framed in the
 * window's canvas.
 */
public class SwtRtScreenArray extends RtScreenArray {
	private static final long serialVersionUID = 70L;

	public SwtRtScreenArray(RtConsoleForm form, String name, List screenArrayFields, DynamicArray recordArray,
			OpenuiOptions opts) throws JavartException {
		super(form, name, screenArrayFields, recordArray, opts);
	}

	protected void materialize() throws JavartException {
		// Scrolling comes first, so the rows that are rebuilt and framed are the ones showing
		// after the scroll.
		scrollToShowRow(getCurrentArrayRow());
		if (needsRebuild()) {
			for (int srow = 0; srow < getNumScreenRows(); ++srow) {
				if (!rowNeedsRebuild(srow))
					continue;
				for (int scol = 0; scol < getNumScreenCols(); ++scol) {
					RtConsoleField field = getField(srow, scol);
					field.resetAttributes();
					// The override is set just around this one field's setup and cleared
					// afterwards, so it does not carry over to the next field.
					if (getAttr() != null)
						getConsoleLib().setAttributeOverride(getAttr());
					field.initSubfields();
					field.materialize(true);
					field.refreshValue(true);
					getConsoleLib().setAttributeOverride(null);
				}
			}
			// The flags are cleared only after every flagged row has been rebuilt.
			resetRebuildFlags();
		}
		highlightCurrentRow();
	}

	/** Frames the fields of the current row in the window's canvas. */
	private void highlightCurrentRow() throws JavartException {
		SwtRtConsoleWindow nw = (SwtRtConsoleWindow) getForm().getWindow().getNativeWindow();
		if (nw == null)
			return;
		List hilites = nw.getArrayFieldHighlights();
		// Clearing the list drops the previous row's frame; with no running open command, or a
		// screen row out of range, nothing is framed.
		hilites.clear();
		int srow = getCurrentScreenRow();
		if (getOpenuiCmd() != null && !getOpenuiCmd().isTerminated() && srow >= 0 && srow < getNumScreenRows()) {
			int wrow = getForm().getWindow().getRow() - 1;
			int wcol = getForm().getWindow().getCol() - 1;
			for (int scol = 0; scol < getNumScreenCols(); ++scol) {
				RtConsoleField field = getField(srow, scol);
				Point pos = field.getLinePosition(0);
				if (pos == null)
					continue;
				// Screen cells become window cells, e.g. a window at row 5, col 10 gives wrow 4
				// and wcol 9, so line (x 12, y 7) maps to cell (3, 3); only the field's first line
				// is framed.
				Rectangle cells = new Rectangle(pos.x - wcol, pos.y - wrow, field.getLineLength(0), 1);
				hilites.add(nw.mapWindowCellsToDevice(cells));
			}
		}
		// The whole window area is repainted, so an old frame is erased as well.
		getConsoleEmulator().invalidateArea(getForm().getWindow().getCellBounds(false));
	}

	protected boolean letCurrentFieldHandleKey(KeyObject key) throws JavartException {
		RtConsoleField curfield = getCurrentField();
		if (curfield != null && curfield.processKeystroke(key)) {
			int status = curfield.getInputStatus();
			// The status is reset to ACTIVE before moving, so a NEXT_FIELD or PREV_FIELD is acted
			// on only once.
			curfield.setInputStatus(RtConsoleField.ACTIVE);
			if (status == RtConsoleField.NEXT_FIELD)
				nextField();
			else if (status == RtConsoleField.PREV_FIELD)
				prevField();
			return true;
		}
		return false;
	}

	/** Places the field widgets again over their cells. */
	public void resizeWidgets() {
		try {
			for (int srow = 0; srow < getNumScreenRows(); ++srow)
				for (int scol = 0; scol < getNumScreenCols(); ++scol)
					((SwtRtConsoleField) getField(srow, scol)).resize();
		} catch (JavartException e) {
			getConsoleEmulator().setFatalErrorObject(e);
		}
	}
}

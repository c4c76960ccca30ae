package com.ibm.javart.forms.console.text;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.TextAttributes;
import com.ibm.javart.forms.common.TextRun;
import com.ibm.javart.forms.console.RtConsoleField;
import com.ibm.javart.forms.console.RtConsoleForm;

import egl.ui.console.EzeConsoleField;
import egl.ui.console.EzeWindow;
import egl.ui.console.PresentationAttributes;

import java.awt.Point;
import java.util.Iterator;

/**
 * A console field on a character display: its value and its delimiters are text runs of its
 * window, and the input focus is the cursor.
 */
public class TextRtConsoleField extends RtConsoleField {
	private static final long serialVersionUID = 70L;

	public TextRtConsoleField(RtConsoleForm form, EzeConsoleField field) throws JavartException {
		super(form, field);
	}

	public TextRtConsoleField(EzeConsoleField field, EzeWindow window) {
		super(field, window);
	}

	public TextRtConsoleField(RtConsoleField primary) {
		super(primary);
	}

	public void materialize(PresentationAttributes dispattr, boolean updateEmulator) throws JavartException {
		super.materialize(dispattr, updateEmulator);
		addFieldBrackets();
	}

	/**
	 * Puts the form's delimiters around each segment of the field: the first delimiter before
	 * it, the last one after it, when the form shows brackets and the cells lie in the window.
	 * A cell that is also the delimiter cell of another field takes the middle delimiter.
	 */
	protected void addFieldBrackets() throws JavartException {
		// Cleared first, so a field drawn again keeps no delimiters from before, and an early
		// return leaves it with none.
		bracketruns.clear();
		RtConsoleForm form = getRtForm();
		EzeWindow wind = getWindow();
		if (form == null || wind == null || !form.getConsoleForm().isShowBrackets())
			return;
		String delims = form.getConsoleForm().getDelimiters();
		if (delims.length() == 0)
			return;
		String left = delims.substring(0, 1);
		// One delimiter character serves as both left and right. A middle one exists only with
		// three or more; for example "[|]" gives "[", "|" and "]".
		String right = delims.substring(delims.length() - 1);
		String mid = delims.length() >= 3 ? delims.substring(1, 2) : null;
		if (bracketattr == null)
			bracketattr = new TextAttributes(getEmulator(), wind.getDisplayAttributes());
		int firstcol = wind.getCol();
		// These are the window's columns in screen terms: a window at column 5 that is 20 columns
		// wide spans columns 5 to 24.
		int lastcol = wind.getCol() + wind.getCols() - 1;
		for (int ii = 0; ii < getNumLines(); ii++) {
			Point pos = getLinePosition(ii);
			int len = getLineLength(ii);
			if (pos == null)
				continue;
			// The left delimiter takes the cell just before the segment and is drawn only if that
			// cell is inside the window.
			if (pos.x - 1 >= firstcol) {
				String delim = mid != null && isDelimiterOfOther(form, pos.y, pos.x - 1) ? mid : left;
				bracketruns.add(new TextRun(pos.y, pos.x - 1, 1, delim, delim, bracketattr.copy()));
			}
			// The right delimiter takes the cell just after the segment, at pos.x + len.
			if (pos.x + len <= lastcol) {
				String delim = mid != null && isDelimiterOfOther(form, pos.y, pos.x + len) ? mid : right;
				bracketruns.add(new TextRun(pos.y, pos.x + len, 1, delim, delim, bracketattr.copy()));
			}
		}
	}

	/** Whether another field of the form has its delimiter at the cell. */
	private boolean isDelimiterOfOther(RtConsoleForm form, int row, int col) throws JavartException {
		for (Iterator iter = form.getAllFields().iterator(); iter.hasNext();) {
			Object obj = iter.next();
			// Skips this field itself and any entry of getAllFields that is not a console field.
			if (obj == this || !(obj instanceof RtConsoleField))
				continue;
			RtConsoleField other = (RtConsoleField) obj;
			for (int ii = 0; ii < other.getNumLines(); ii++) {
				Point pos = other.getLinePosition(ii);
				// Matches a cell directly before or directly after a segment of the other field,
				// on the same row.
				if (pos != null && pos.y == row && (pos.x - 1 == col || pos.x + other.getLineLength(ii) == col))
					return true;
			}
		}
		return false;
	}

	public void setFocus() {
		try {
			getConsoleEmulator().moveToField(this);
		} catch (JavartException e) {
			// setFocus throws nothing, so a failure goes to the emulator as its fatal error.
			getEmulator().setFatalErrorObject(e);
		}
	}
}

package com.ibm.javart.forms.tui;

import com.ibm.javart.forms.common.TextAttributes;
import com.ibm.javart.forms.common.TextRun;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

/**
 * A print page of a text form print job: the print forms are placed on it like on a terminal
 * screen, and its text is then written out line by line.
 */
public class Tui3270PrintEmulator extends Tui3270EmulatorAdapter {
	private static final long serialVersionUID = 70L;

	public Tui3270PrintEmulator(Program app, int rows, int cols) {
		super(app, rows, cols, false);
	}

	/** A page is not painted; its text is taken when it is printed. */
	public void invalidateArea(Rectangle area) {
	}

	public void bell() {
	}

	/**
	 * The text of the page: one string for each row up to the last row with text, without
	 * trailing blanks. Invisible text prints as blanks.
	 */
	public String[] getPageLines() {
		List runs = getRuns();
		// Rows are 1-based. When no run has visible text, lastrow stays 0 and the page has no
		// lines.
		int lastrow = 0;
		for (Iterator iter = runs.iterator(); iter.hasNext();) {
			TextRun run = (TextRun) iter.next();
			// Runs of only blanks do not lengthen the page, so blank rows at the end are dropped.
			if (run.getText() != null && run.getText().trim().length() > 0)
				lastrow = Math.max(lastrow, run.row);
		}
		StringBuilder[] lines = new StringBuilder[lastrow];
		for (int ii = 0; ii < lastrow; ii++)
			lines[ii] = new StringBuilder();
		for (Iterator iter = runs.iterator(); iter.hasNext();) {
			TextRun run = (TextRun) iter.next();
			// Rows past lastrow hold only blanks and are skipped, and so are rows below 1.
			if (run.row < 1 || run.row > lastrow)
				continue;
			TextAttributes attr = run.getAttributes();
			String text = getFieldRunText(run, attr.isInvisible(), attr.isMasked());
			StringBuilder line = lines[run.row - 1];
			// The line is padded up to the run's column, so a run at column 5 starts at index 4.
			while (line.length() < run.col - 1)
				line.append(' ');
			int start = run.col - 1;
			for (int ii = 0; ii < text.length(); ii++) {
				int pos = start + ii;
				// Where runs overlap, the later run in the list overwrites the earlier one.
				if (pos < line.length())
					line.setCharAt(pos, text.charAt(ii));
				else
					line.append(text.charAt(ii));
			}
		}
		String[] ret = new String[lastrow];
		for (int ii = 0; ii < lastrow; ii++)
			ret[ii] = JavartUtil.removeTrailingBlanks(lines[ii].toString());
		return ret;
	}
}

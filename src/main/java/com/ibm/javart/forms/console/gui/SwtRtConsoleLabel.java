package com.ibm.javart.forms.console.gui;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.RtConsoleForm;
import com.ibm.javart.forms.console.RtConsoleLabel;

import egl.ui.console.EzeConsoleField;
import egl.ui.console.EzeWindow;

import java.util.ArrayList;

/**
 * A label (constant field) of a console form on SWT: its text runs are painted by the
 * window's canvas.
 */
public class SwtRtConsoleLabel extends RtConsoleLabel {
	private static final long serialVersionUID = 70L;

	public SwtRtConsoleLabel(RtConsoleForm form, EzeConsoleField field) throws JavartException {
		super(form, field);
	}

	/** Adds the label's text to its window and has the window painted. */
	public void display() throws JavartException {
		// Without a form or window nothing is shown.
		EzeWindow wind = getRtForm() == null ? null : getRtForm().getWindow();
		if (wind == null)
			return;
		ArrayList runs = getTextRuns();
		if (runs == null)
			return;
		// The runs go to the window and the emulator, then are invalidated so the canvas paints
		// them.
		wind.addTextRuns(runs);
		Utility.getConsoleEmulator().addTextRuns(runs);
		Utility.getConsoleEmulator().invalidateTextRuns(runs);
	}
}

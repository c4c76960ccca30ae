package com.ibm.javart.forms.console.text;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.console.RtConsoleForm;
import com.ibm.javart.forms.console.RtConsoleLabel;

import egl.ui.console.EzeConsoleField;

/**
 * A label (constant field) of a console form on a character display: its text runs are drawn
 * in the form's window.
 */
public class TextRtConsoleLabel extends RtConsoleLabel {
	private static final long serialVersionUID = 70L;

	/**
	 * This class adds only its type to RtConsoleLabel; drawing stays with the superclass.
	 */
	public TextRtConsoleLabel(RtConsoleForm form, EzeConsoleField field) throws JavartException {
		super(form, field);
	}
}

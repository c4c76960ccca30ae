package com.ibm.javart.forms.console.text;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.console.RtConsoleField;
import com.ibm.javart.forms.console.RtConsoleForm;
import com.ibm.javart.forms.console.RtConsoleLabel;
import com.ibm.javart.forms.console.RtConsoleWidget;

import egl.ui.console.ConsoleForm;
import egl.ui.console.EzeConsoleWidget;
import egl.ui.console.EzeWindow;
import egl.ui.console.PresentationAttributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A console form on a character display: its labels and fields become text runs of its
 * window. Widgets other than fields are not shown on a character display.
 */
public class TextRtConsoleForm extends RtConsoleForm {
	private static final long serialVersionUID = 70L;

	public TextRtConsoleForm(ConsoleForm form) {
		super(form);
	}

	protected RtConsoleWidget newWidget(EzeConsoleWidget widget) {
		// No widget is made for anything but fields, which matches the class rule that other
		// widgets are not shown.
		return null;
	}

	/** Adds runs to the window's text and to the screen. */
	public void addTextRuns(ArrayList runs) throws JavartException {
		// A null list is ignored.
		if (runs == null)
			return;
		EzeWindow wind = getWindow();
		if (wind != null)
			wind.addTextRuns(runs);
		// The runs go to the screen even when the form has no window.
		getConsoleEmulator().addTextRuns(runs);
	}

	protected void showContents(PresentationAttributes attr, boolean updateEmulator) throws JavartException {
		for (Iterator iter = getLabelList().iterator(); iter.hasNext();) {
			RtConsoleLabel label = (RtConsoleLabel) iter.next();
			label.display();
		}
		for (Iterator iter = getFields().iterator(); iter.hasNext();) {
			RtConsoleField field = (RtConsoleField) iter.next();
			// Attributes are reset before each materialize, so every showing starts from the
			// field's own attributes.
			field.resetAttributes();
			field.materialize(updateEmulator);
			showField(field);
		}
	}

	protected void showField(RtConsoleField field) throws JavartException {
		EzeWindow wind = getWindow();
		if (wind == null)
			return;
		field.materialize();
		// The field's space is cleared before the new runs are added, so old text does not stay
		// mixed in under them.
		wind.clearSpace(field);
		List runs = field.getRuns();
		ArrayList all = new ArrayList();
		if (runs != null)
			all.addAll(runs);
		// Delimiter runs follow the value runs in the list.
		all.addAll(field.getBracketRuns());
		addTextRuns(all);
		getConsoleEmulator().invalidateField(field);
	}
}

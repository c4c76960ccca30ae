/*
 * Shows a console form on SWT. showContents displays each label, then materializes each field
 * after resetting its attributes, then materializes each other widget and loads its bound value.
 * setVisible, dispose and resizeWidgets pass the same call to each field and each widget. These
 * loops cast every field to SwtRtConsoleField and every widget to SwtRtConsoleWidget, so a form
 * holding other kinds fails with a ClassCastException.
 */
package com.ibm.javart.forms.console.gui;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.console.RtConsoleField;
import com.ibm.javart.forms.console.RtConsoleForm;
import com.ibm.javart.forms.console.RtConsoleLabel;
import com.ibm.javart.forms.console.RtConsoleWidget;

import egl.ui.console.ConsoleForm;
import egl.ui.console.EzeConsoleList;
import egl.ui.console.EzeConsoleWidget;
import egl.ui.console.PresentationAttributes;

import java.util.Iterator;

/**
 * A console form on SWT: labels are text of the window's canvas, fields are text widgets and
 * the other widgets SWT controls.
 */
public class SwtRtConsoleForm extends RtConsoleForm {
	private static final long serialVersionUID = 70L;

	public SwtRtConsoleForm(ConsoleForm form) {
		super(form);
	}

	protected RtConsoleWidget newWidget(EzeConsoleWidget widget) {
		// Only list widgets get an SWT counterpart here; any other widget kind yields null.
		if (widget instanceof EzeConsoleList)
			return SwtRtConsoleList.newInstance(this, (EzeConsoleList) widget);
		return null;
	}

	protected void showContents(PresentationAttributes attr, boolean updateEmulator) throws JavartException {
		for (Iterator iter = getLabelList().iterator(); iter.hasNext();) {
			((RtConsoleLabel) iter.next()).display();
		}
		for (Iterator iter = getFields().iterator(); iter.hasNext();) {
			RtConsoleField field = (RtConsoleField) iter.next();
			// Attributes are reset just before the field is materialized, so the field is shown
			// with them.
			field.resetAttributes();
			showField(field);
		}
		for (Iterator iter = getWidgets().iterator(); iter.hasNext();) {
			SwtRtConsoleWidget widget = (SwtRtConsoleWidget) iter.next();
			widget.materialize();
			// The control is made before the bound value is loaded, since the control is null
			// until it is made.
			widget.updateFromBoundValue();
		}
	}

	protected void showField(RtConsoleField field) throws JavartException {
		field.materialize();
	}

	public void setVisible(boolean yesno) {
		super.setVisible(yesno);
		for (Iterator iter = getFields().iterator(); iter.hasNext();)
			((SwtRtConsoleField) iter.next()).setVisible(yesno);
	}

	/** Removes the widgets of the form. */
	public void dispose() {
		// The base form is disposed first, then each field's text widget and each widget's
		// control.
		super.dispose();
		for (Iterator iter = getFields().iterator(); iter.hasNext();)
			((SwtRtConsoleField) iter.next()).dispose();
		for (Iterator iter = getWidgets().iterator(); iter.hasNext();)
			((SwtRtConsoleWidget) iter.next()).dispose();
	}

	/** Places the widgets again over their cells, after the window moved or the font changed. */
	public void resizeWidgets() {
		try {
			// If any field's resize throws, the loop stops and the remaining fields and widgets
			// are left where they were.
			for (Iterator iter = getFields().iterator(); iter.hasNext();)
				((SwtRtConsoleField) iter.next()).resize();
			for (Iterator iter = getWidgets().iterator(); iter.hasNext();)
				((SwtRtConsoleWidget) iter.next()).materialize();
		} catch (JavartException e) {
			// resizeWidgets declares no exceptions, so the failure is passed to the emulator as
			// its fatal error rather than thrown.
			getConsoleEmulator().setFatalErrorObject(e);
		}
	}
}

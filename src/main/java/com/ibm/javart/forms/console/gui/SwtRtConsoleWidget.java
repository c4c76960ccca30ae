package com.ibm.javart.forms.console.gui;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.ITabbable;
import com.ibm.javart.forms.console.InputObject;
import com.ibm.javart.forms.console.RtConsoleForm;
import com.ibm.javart.forms.console.RtConsoleWidget;

import egl.ui.console.EzeConsoleWidget;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * A widget of a console form (other than a field) on SWT: an SWT control in the window's
 * canvas, placed at the widget's cells.
 */
public abstract class SwtRtConsoleWidget extends RtConsoleWidget implements ITabbable {
	private static final long serialVersionUID = 70L;

	/** The widget's cells in the window: x column, y row. */
	private Rectangle bounds = new Rectangle(1, 1, 1, 1);

	public SwtRtConsoleWidget(EzeConsoleWidget widget, RtConsoleForm form) {
		super(widget, form);
	}

	/** The SWT control, or null before it is made. */
	public abstract Control getWidget();

	public abstract void enableWidgets(boolean enable);

	/** Makes the SWT control. */
	public abstract void materialize() throws JavartException;

	public abstract void dispose();

	public ConsoleSwtEmulator getSwtEmulator() {
		// Only works while the console emulator is a ConsoleSwtEmulator; any other emulator throws
		// ClassCastException here.
		return (ConsoleSwtEmulator) Utility.getConsoleEmulator();
	}

	/** The native window of the form's window. */
	public SwtRtConsoleWindow getWindow() {
		return (SwtRtConsoleWindow) rtform.getWindow().getNativeWindow();
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	public int getDeviceRow() {
		// bounds is 1-based within the window. With the window at row 5, bounds.y 3 gives display
		// row 7.
		return rtform.getWindow().getRow() + bounds.y - 1;
	}

	public int getDeviceCol() {
		return rtform.getWindow().getCol() + bounds.x - 1;
	}

	/**
	 * A widget event: it goes to the console's input, where the statement runs its handler.
	 */
	protected void runHandler(int evtype, String widgetName) {
		// The event is queued, not handled here, so the handler runs in the statement's own input
		// loop rather than in the SWT callback.
		getSwtEmulator().queueInput(new InputObject(evtype, widgetName));
	}
}

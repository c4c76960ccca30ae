/*
 * Writes a snapshot of a TUI emulator's display. The superclass content comes first, then a
 * section of "display."-prefixed key=value lines for the form group alias, floating area, message
 * field, message number and message text.
 */
package com.ibm.javart.forms.tui;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.DisplaySnapshot;
import com.ibm.javart.forms.common.GenericEmulator;

import java.awt.Rectangle;
import java.io.File;

public class TuiDisplaySnapshot extends DisplaySnapshot {
	// ----------------------- INSTANCE FIELDS ------------------------------

	private static final long serialVersionUID = 70L;

	protected Tui3270EmulatorAdapter tuiEmulator;

	// -----------------------------------------------------------------------

	public TuiDisplaySnapshot(File destination, GenericEmulator source) throws JavartException {
		super(destination, source);
		// The cast throws ClassCastException unless the source is a Tui3270EmulatorAdapter.
		this.tuiEmulator = (Tui3270EmulatorAdapter) source;
	}

	@Override
	public void writeSnapshot() {

		super.writeSnapshot();

		final String prefix = "display.";

		println("#");
		println("# TUI display options section");
		println("#");

		println(prefix + "formgroup=" + tuiEmulator.getFormGroup().getAlias());
		// If the bounds lookup fails, the stack trace is printed and only the floatingarea line is
		// left out; the lines after it are still written.
		try {
			Rectangle fab = tuiEmulator.getFloatingAreaBounds();
			// Values are printed in y, x, height, width order, so bounds at x=1, y=2, width 80,
			// height 24 print as [2,1,24,80].
			println(prefix + "floatingarea=[" + fab.y + "," + fab.x + "," + fab.height + "," + fab.width + "]");
		} catch (JavartException e) {
			e.printStackTrace();
		}
		println(prefix + "messagefield=" + tuiEmulator.getMessageField().getName());
		println(prefix + "messagenumber=" + tuiEmulator.getMsgnum());
		String msg = tuiEmulator.getMessage();
		// A missing message is written as the literal text "null" rather than left empty.
		if (msg == null) {
			msg = "null";
		}
		println(prefix + "message=" + msg);
	}

}

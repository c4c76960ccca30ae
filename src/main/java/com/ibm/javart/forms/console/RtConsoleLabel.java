package com.ibm.javart.forms.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.forms.common.GenericField;
import com.ibm.javart.forms.common.TextAttributes;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.forms.console.gui.SwtRtConsoleLabel;
import com.ibm.javart.forms.console.text.TextRtConsoleForm;
import com.ibm.javart.forms.console.text.TextRtConsoleLabel;

import egl.ui.console.EzeConsoleField;
import egl.ui.console.EzeWindow;
import egl.ui.console.PresentationAttributes;

import java.awt.Point;
import java.util.ArrayList;

/**
 * Label widget in an OpenUI form.
 */

public abstract class RtConsoleLabel extends GenericField {
	private static final long serialVersionUID = 70L;
	
	private EzeConsoleField consolefield = null;
	private RtConsoleForm rtform = null;		// Form definition and source for this label
	
	private PresentationAttributes presattr;
	
	/**
	 * Display types 2 and 4 get the SWT label; every other display type falls back to the
	 * text-mode label.
	 */
	public static RtConsoleLabel newInstance(RtConsoleForm form, EzeConsoleField field) throws JavartException {
		switch (GenericEmulator.getDisplayType()) {
		case 2:
		case 4:
			return new SwtRtConsoleLabel(form, field);
		default:
			return new TextRtConsoleLabel(form, field);
		}
	}
	
	/**
	 * Create a RtConsoleLabel object for a given label in the form.
	 */
	public RtConsoleLabel(RtConsoleForm form, EzeConsoleField field) throws JavartException {
		super(form, Utility.getConsoleEmulator());
		
		EzeWindow wind = form.getWindow();
		// A label cannot be placed without a window, so construction stops the program when the
		// form has none.
		if (wind == null)
			Utility.shutdown("EGL1190E", null);
		rtform = form;
		consolefield = field;
		if (field != null) {
			implicitValue = new StringBuilder(field.getValue());
			length = field.getLength();
			// A field with no declared length takes the display width of its own text instead, so
			// the label is never zero columns wide.
			if (length < 1)
				length = form.getApp().egl__ui__console__ConsoleLib.getStringDisplayLength(getImplicitValue(), true);
			// Form rows and columns are 1-based offsets inside the form, so a form at display row
			// 5 with a field at form row 1 puts the label on device row 5.
			devicerow = form.getDisplayRow() + field.getFormRow() - 1;
			devicecol = form.getDisplayCol() + field.getFormCol() - 1;
			
			// Determine text orientation based on the screen orientation.
			// All other layout work is done here on display().
			boolean isLTR = getFormOrientation();
			if (isFieldReversed())
				isLTR = !isLTR;			// some fields have opposite orientation to screen
			reshape(isLTR);
			// Runs after reshape so the visible text matches the length that may have just been
			// computed.
			synchVisualValue();			// Ensure text is actually as long as we may have computed.
		}
	}
	
	@Override
	public String getName() { return ""; }
	
	public EzeConsoleField getConsoleField() { return consolefield; }
	public RtConsoleForm getRtForm() { return rtform; }
	
	public EzeWindow getWindow() { return rtform.getWindow(); }
	
	// Do whatever work is needed to lay out the field in runs of text.
	public void materialize() throws JavartException { materialize(true); }
	public void materialize(PresentationAttributes attrs) throws JavartException { materialize(attrs, true); }
	public void materialize(boolean updateEmulator) throws JavartException { materialize(null, updateEmulator); }
	public void materialize(PresentationAttributes attrs, boolean updateEmulator) throws JavartException {
		if (rtform == null || rtform.getWindow() == null)
			return;
		// Attributes are merged only once and then cached, so later calls reuse the first result
		// even if the command attributes change.
		if (presattr == null) {
			// The attrs argument is not applied here; attributes come from
			// the window, the field and the current command.
			presattr = getWindow().getDisplayAttributes();
			presattr = presattr.applyOverridesFrom(getConsoleField().getPresentationAttributes());
			// Overrides stack in order window, then field, then current command, so command
			// attributes win over the field's own.
			presattr = presattr.applyOverridesFrom(Utility.getConsoleEmulator().getCommandAttributes());
	
			// A field color of zero means no color was set, so the merged color is kept.
			if (getConsoleField().getColor() != 0)
				presattr.setColor(getConsoleField().getColor());

			presattr.setHighlight(getConsoleField().getHighlight());
	
			presattr.setIntensity(getConsoleField().getIntensity());
	
		}

		TextAttributes tattr = new TextAttributes(getEmulator(), presattr);
		tattr.setIsMultibyte(true);
		tattr.setIsMultibyteKnown(true);
		setTextAttributes(tattr);
		
		// When the emulator is not being updated, the layout is requested with the negated flag.
		if (getLayout(!updateEmulator) == null)
			return;		// cannot proceed without text layout, which interprets attributes locale, etc.
		layout.getVisualRuns();
	}
	
	/** Display the label with all its textRuns drawn on the screen. */
	public void display() throws JavartException {
		if (rtform == null || rtform.getWindow() == null)
			return;
		materialize();
		// This cast holds only for text-mode forms, so display() is meant for the text emulator
		// path.
		TextRtConsoleForm tf = (TextRtConsoleForm)rtform;
		tf.addTextRuns(layout.getVisualRuns());
	}
	
	/**
	 * Returns null when no layout can be built; otherwise the runs come from a freshly
	 * materialized layout.
	 */
	public ArrayList getTextRuns() throws JavartException {
		if (getLayout() == null)
			return null;
		materialize();
		return layout.getVisualRuns();
	}
	
	@Override
	protected void calculateLineInfo() {
		// Line info is computed once; a label is always a single line as wide as its length.
		if (linelengths != null)
			return;		// already calculated
		setNumLines(1);
		setLineLengths(new int[] {getLength()});
		setLinePositions(new Point[] {new Point(getDeviceCol(), getDeviceRow())});		// A sane default
	}
}

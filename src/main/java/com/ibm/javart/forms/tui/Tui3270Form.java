package com.ibm.javart.forms.tui;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.forms.common.GenericField;
import com.ibm.javart.forms.common.GenericForm;
import com.ibm.javart.forms.common.TextAttributes;

import egl.ui.console.PresentationAttributes;
import egl.ui.text.TuiField;
import egl.ui.text.TuiForm;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A text form placed on a 3270-style display (a terminal screen or a print page): one display
 * field for each occurrence of each field of the form, at the form's position.
 */
public class Tui3270Form extends GenericForm {
	/**
	 * The static form of the shown 3270 screen carries the version number shared by the other
	 * classes of this package.
	 */
	private static final long serialVersionUID = 70L;

	/**
	 * The display field of one occurrence of a form field: one line of cells with the field's
	 * attributes.
	 */
	public static class Field extends GenericField {
		private static final long serialVersionUID = 70L;

		private final TuiField tuifield;
		private final int occurrence;

		public Field(Tui3270Form form, GenericEmulator emulator, TuiField tuifield, int occurrence, int devrow,
				int devcol, int length, TextAttributes attr) {
			super(form, emulator, devrow, devcol, length, attr);
			this.tuifield = tuifield;
			this.occurrence = occurrence;
		}

		public TuiField getTuiField() {
			return tuifield;
		}

		public int getOccurrence() {
			return occurrence;
		}

		public String getName() {
			String id = tuifield.getIdentifier();
			if (tuifield.getArraySize() > 1)
				return id + "[" + (occurrence + 1) + "]";
			return id;
		}

		protected void calculateLineInfo() {
			// The line info is worked out once. After the first call, later calls keep the arrays
			// already set.
			if (linelengths != null)
				return;
			setNumLines(1);
			setLineLengths(new int[] { getLength() });
			// A display field is always one line. Point takes the column as x and the row as y.
			setLinePositions(new Point[] { new Point(getDeviceCol(), getDeviceRow()) });
		}
	}

	private final TuiForm tuiform;
	private final ArrayList displayFields = new ArrayList();

	/**
	 * Places the form with its first cell at the given display row and column.
	 */
	public Tui3270Form(TuiForm form, GenericEmulator emulator, int row, int col) throws JavartException {
		super();
		this.tuiform = form;
		this.emulator = emulator;
		setPosition(row, col);
		build();
	}

	public TuiForm getTuiForm() {
		return tuiform;
	}

	/** All display fields, constants and variables, in form order. */
	public List getDisplayFields() {
		return displayFields;
	}

	/**
	 * The attributes of a form field. A field with the default color shows in the 3270 base
	 * colors: protected fields blue (white when bold), input fields green (red when bold).
	 */
	private static TextAttributes attributesOf(GenericEmulator emulator, TuiField field) {
		TuiField.FieldProperties props = field.getPresentationProperties();
		int color = props.getColor();
		// Only an unspecified or default color is replaced. A color the field names is kept as it
		// is.
		if (color == PresentationAttributes.COLOR_UNSPECIFIED || color == PresentationAttributes.COLOR_DEFAULT) {
			boolean bold = props.getIntensity() == PresentationAttributes.INTENSITY_BOLD;
			if (props.getProtect() == 1 || props.getProtect() == 3)
				color = bold ? PresentationAttributes.COLOR_WHITE : PresentationAttributes.COLOR_BLUE;
			else
				color = bold ? PresentationAttributes.COLOR_RED : PresentationAttributes.COLOR_GREEN;
		}
		TextAttributes attr = new TextAttributes(emulator, new PresentationAttributes(color,
				props.getHighlight(), props.getIntensity()));
		attr.setProtect(props.getProtect() == 1);
		attr.setSkip(props.getProtect() == 3);
		attr.setNumeric(field.isNumeric());
		attr.setModified(props.modified);
		// Every field is marked multibyte, and the flag is marked as known, whatever its content.
		attr.setIsMultibyte(true);
		attr.setIsMultibyteKnown(true);
		if (field.isNumeric())
			attr.setJustifyRight();
		return attr;
	}

	private void build() throws JavartException {
		for (Iterator iter = tuiform.getFields().iterator(); iter.hasNext();) {
			TuiField tf = (TuiField) iter.next();
			for (int ii = 0; ii < tf.getArraySize(); ii++) {
				String value = tf.getCurrentValue(ii);
				// A constant is as long as its text, and a variable takes its declared length. An
				// occurrence with length 0 or less gets no display field, so it is shown nowhere
				// and never read back.
				int len = tf.isConstant() ? value.length() : tf.getLength();
				if (len <= 0)
					continue;
				if (tf.isNumeric()) {
					// numbers stand right-aligned in their field
					value = value.trim();
					StringBuilder sb = new StringBuilder();
					// The value is padded to the field length, so "42" in a field of length 5
					// becomes "   42". A trimmed value longer than the field gets no padding and
					// stays longer.
					for (int pad = value.length(); pad < len; pad++)
						sb.append(' ');
					value = sb.append(value).toString();
				}
				// Form and field positions are both 1-based. A form at row 3 with a field at row 2
				// puts the field on device row 4.
				int devrow = getRow() + tf.getRow(ii) - 1;
				int devcol = getCol() + tf.getCol(ii) - 1;
				Field field = new Field(this, emulator, tf, ii, devrow, devcol, len, attributesOf(emulator, tf));
				field.setImplicitValue(value, false);
				displayFields.add(field);
				// Each display field also goes to allfields. Constants become labels and variables
				// become input fields.
				allfields.add(field);
				if (tf.isConstant())
					addLabel(field);
				else
					addField(field);
			}
		}
	}

	/** The text runs of all display fields. */
	public List getTextRuns() throws JavartException {
		ArrayList ret = new ArrayList();
		for (Iterator iter = displayFields.iterator(); iter.hasNext();) {
			GenericField field = (GenericField) iter.next();
			List runs = field.getRuns(false);
			if (runs != null)
				ret.addAll(runs);
		}
		return ret;
	}

	/**
	 * Gives the text typed into the modified variable fields to their items. Returns the
	 * first error message, or null.
	 */
	public String readInput() throws JavartException {
		String firstError = null;
		for (Iterator iter = getFields().iterator(); iter.hasNext();) {
			// The cast needs every entry of getFields() to be a Field. build only ever adds Field
			// objects.
			Field field = (Field) iter.next();
			if (!field.isModified())
				continue;
			String error = field.getTuiField().storeInput(field.getOccurrence(), field.getImplicitValue());
			// Every modified field is stored even after an error. Only the first message is
			// returned.
			if (error != null && firstError == null)
				firstError = error;
		}
		return firstError;
	}
}

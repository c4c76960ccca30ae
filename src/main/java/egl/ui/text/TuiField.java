package egl.ui.text;

import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A field of a text form: a constant text, or a variable field that shows and takes the value
 * of a form item (one occurrence for a simple item, one for each element of an array item).
 * Positions are in form cells (row and column from 1).
 */
public class TuiField implements Serializable {
	private static final long serialVersionUID = 70L;

	/**
	 * The presentation and state of a field that a program or the user may change: color,
	 * highlight, intensity (the PresentationAttributes codes), protection (ProtectKind: 1
	 * protect, 2 noProtect, 3 skipProtect), and whether the field was modified or takes the
	 * cursor.
	 */
	public static class FieldProperties implements Serializable, Cloneable {
		private static final long serialVersionUID = 70L;

		public int color = 0;
		public int highlight = 1;
		public int intensity = 0;
		public int protect = 2;
		public boolean modified = false;
		public boolean cursor = false;

		public int getColor() {
			return color;
		}

		public int getHighlight() {
			return highlight;
		}

		public int getIntensity() {
			return intensity;
		}

		public int getProtect() {
			return protect;
		}

		public FieldProperties copy() {
			try {
				return (FieldProperties) clone();
			} catch (CloneNotSupportedException e) {
				// The class is Cloneable, so this falls back to default properties only if cloning
				// fails anyway.
				return new FieldProperties();
			}
		}
	}

	private final TuiForm form;
	private final String identifier;
	private final boolean constant;
	private final ArrayList positions = new ArrayList();
	private int length;
	private final Storage storage;
	private String[] currentValues;
	private int[] inputLengths;
	private String initialValue = "";
	private boolean useAssignedValue = true;
	private int validationOrder = 0;
	private int conversionDescriptor = 0;
	private FieldProperties properties = new FieldProperties();
	private FieldProperties initialProperties;

	/** A constant field: text shown at a form position, protected. */
	public TuiField(TuiForm form, int row, int col, String text) {
		this.form = form;
		this.identifier = "";
		this.constant = true;
		this.storage = null;
		this.positions.add(new int[] { row, col });
		this.initialValue = text == null ? "" : text;
		this.length = this.initialValue.length();
		// A constant is skipProtect; the initial properties are copied after this, so
		// setInitialAttributes restores it.
		this.properties.protect = 3;
		this.initialProperties = properties.copy();
		this.currentValues = new String[] { this.initialValue };
		this.inputLengths = new int[1];
	}

	/**
	 * A variable field that shows the item: a Value, or a reference to an array whose
	 * elements the occurrences show (positions of the other occurrences with addOccurrence).
	 */
	public TuiField(TuiForm form, String identifier, int row, int col, int length, Storage storage) {
		this.form = form;
		this.identifier = identifier;
		this.constant = false;
		this.storage = storage;
		this.length = length;
		this.positions.add(new int[] { row, col });
		// Snapshot of the default properties that setInitialAttributes returns to.
		this.initialProperties = properties.copy();
		this.currentValues = new String[] { "" };
		this.inputLengths = new int[1];
	}

	/** Adds the position of the next occurrence of an array field. */
	public void addOccurrence(int row, int col) {
		positions.add(new int[] { row, col });
		String[] vals = new String[positions.size()];
		// Earlier occurrences keep their shown text and the new one starts empty, but all typed
		// input lengths are reset to 0.
		System.arraycopy(currentValues, 0, vals, 0, currentValues.length);
		vals[vals.length - 1] = "";
		currentValues = vals;
		inputLengths = new int[positions.size()];
	}

	public TuiForm getForm() {
		return form;
	}

	public boolean isConstant() {
		return constant;
	}

	public boolean isVariable() {
		return !constant;
	}

	public String getIdentifier() {
		return identifier;
	}

	public int getRow() {
		return getRow(0);
	}

	public int getCol() {
		return getCol(0);
	}

	public int getRow(int index) {
		return ((int[]) positions.get(index))[0];
	}

	public int getCol(int index) {
		return ((int[]) positions.get(index))[1];
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getArraySize() {
		return positions.size();
	}

	public Storage getStorage() {
		return storage;
	}

	public int getValidationOrder() {
		return validationOrder;
	}

	public void setValidationOrder(int order) {
		validationOrder = order;
	}

	/**
	 * How the field's item is framed in a COBOL-format buffer: 0 as is, more than 0 that many
	 * zero digits before it, less than 0 a numeric field of that many digits.
	 */
	public int getConversionDescriptor() {
		return conversionDescriptor;
	}

	public void setConversionDescriptor(int descriptor) {
		conversionDescriptor = descriptor;
	}

	public void setInitialValue(String text) {
		initialValue = text == null ? "" : text;
	}

	public FieldProperties getPresentationProperties() {
		return properties;
	}

	public FieldProperties getFieldProperties() {
		return properties;
	}

	/** Takes over the properties of a field of the same form that the user submitted. */
	public void replaceFieldProperties(FieldProperties other) {
		properties = other == null ? new FieldProperties() : other.copy();
	}

	public void setInitialAttributes() {
		properties = initialProperties.copy();
	}

	/** The item of an occurrence, or null. */
	public Value getValue(int index) {
		Object obj = storage;
		// Reference chains are followed to the end. A single Value serves only occurrence 0, and
		// an index past the array's size gives null.
		while (obj instanceof Reference)
			obj = ((Reference) obj).valueObject();
		if (obj instanceof Value)
			return index == 0 ? (Value) obj : null;
		if (obj instanceof DynamicArray) {
			DynamicArray arr = (DynamicArray) obj;
			if (index < arr.size()) {
				Object elem = arr.get(index);
				while (elem instanceof Reference)
					elem = ((Reference) elem).valueObject();
				return elem instanceof Value ? (Value) elem : null;
			}
		}
		return null;
	}

	private Program program() {
		return form.program();
	}

	/** Gives the items their initial value (the constant's text for a constant). */
	public void setInitialValue() {
		for (int ii = 0; ii < currentValues.length; ii++) {
			// The shown text takes the initial value even when the item is missing or rejects it.
			currentValues[ii] = initialValue;
			Value val = constant ? null : getValue(ii);
			if (val != null) {
				try {
					Assign.run(program(), val, initialValue);
				} catch (JavartException e) {
					// an initial value that does not fit the item leaves the item as it is
				}
			}
		}
		useAssignedValue = true;
	}

	public void setUseAssignedValue(boolean yesno) {
		useAssignedValue = yesno;
	}

	/** The text of the first occurrence as it is shown. */
	public String getCurrentValue() {
		return getCurrentValue(0);
	}

	public String getCurrentValue(int index) {
		// An out-of-range index or a null entry gives the empty text instead of failing.
		return index >= 0 && index < currentValues.length && currentValues[index] != null ? currentValues[index] : "";
	}

	/**
	 * Takes the shown text from the items when the program assigned them since the last
	 * input.
	 */
	public void updateCurrentValue() throws JavartException {
		if (constant || !useAssignedValue)
			return;
		for (int ii = 0; ii < currentValues.length; ii++) {
			Value val = getValue(ii);
			if (val == null) {
				currentValues[ii] = "";
				continue;
			}
			// An item whose null status is -1 shows as empty; trailing blanks and ideographic
			// spaces are dropped.
			String text = val.getNullStatus() == -1 ? "" : val.toConcatString(program());
			currentValues[ii] = rtrim(text);
		}
	}

	private static String rtrim(String text) {
		int end = text.length();
		while (end > 0 && (text.charAt(end - 1) == ' ' || text.charAt(end - 1) == '\u3000'))
			end--;
		return text.substring(0, end);
	}

	/**
	 * Takes text the user typed into an occurrence: the field is marked modified and the text
	 * goes to the item (an emptied numeric field is zero, or null when the item is nullable).
	 * Returns null, or the message of the error when the text does not fit
	 * the item (the item then keeps its value).
	 */
	public String storeInput(int index, String text) {
		String typed = rtrim(text == null ? "" : text);
		// The index must be below the number of occurrences. The typed text is shown and the field
		// marked modified before the assignment, so both stay even when the text does not fit the
		// item.
		currentValues[index] = typed;
		inputLengths[index] = typed.length();
		properties.modified = true;
		// From now on updateCurrentValue keeps the typed text over the item's value, until
		// setInitialValue or setUseAssignedValue(true).
		useAssignedValue = false;
		Value val = getValue(index);
		if (val == null)
			return null;
		try {
			// A null status other than -2 means the item is nullable: emptied text makes it null.
			// A non-nullable numeric item gets 0, and other items get the empty text.
			if (typed.length() == 0 && val.getNullStatus() != -2)
				val.setNullStatus(-1);
			else if (typed.length() == 0 && isNumericItem(val))
				Assign.run(program(), val, 0);
			else
				Assign.run(program(), val, isNumericItem(val) ? typed.trim() : typed);
		} catch (JavartException e) {
			return e.getMessage();
		}
		return null;
	}

	private static boolean isNumericItem(Value val) {
		int type = val.getValueType();
		// Value type codes 7 through 16, both included, count as numeric.
		return type >= 7 && type <= 16;
	}

	/** Whether the item of the field is numeric (its input is right-aligned digits). */
	public boolean isNumeric() {
		Value val = getValue(0);
		return val != null && isNumericItem(val);
	}

	/** The number of characters the user typed into the occurrence in the last input. */
	public int getInputLength(int index) {
		return index >= 0 && index < inputLengths.length ? inputLengths[index] : 0;
	}

	/** The cells the text of an occurrence takes, in form cells (x column, y row). */
	public List getContentAreas(int index) {
		ArrayList ret = new ArrayList();
		// A constant is as wide as its text, a variable field as its declared length whatever it
		// holds; for example, length 8 at row 3, column 10 gives Rectangle(10, 3, 8, 1). A width
		// of 0 gives an empty list.
		int len = constant ? getCurrentValue(index).length() : length;
		if (len > 0)
			ret.add(new Rectangle(getCol(index), getRow(index), len, 1));
		return ret;
	}
}

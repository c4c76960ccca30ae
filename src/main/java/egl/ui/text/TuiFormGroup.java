package egl.ui.text;

import com.ibm.javart.calls.bidi.BidiConversionTable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A form group: the text forms a program may show or print together, with the settings they
 * share (the keys that bypass validation, the bidi settings). Generated form groups extend
 * this class; one instance of each is made, found by its class name.
 */
public class TuiFormGroup implements Serializable {
	private static final long serialVersionUID = 70L;

	/**
	 * Cache keyed by class name. The lookup method is synchronized, so two threads cannot create
	 * two instances of the same group.
	 */
	private static final HashMap groups = new HashMap();

	private String alias;
	private int[] validationBypassKeys = new int[0];
	private BidiConversionTable convTable = null;
	private boolean bidiInput = false;
	private boolean bidiInputExplicit = false;
	private String orientation = "LTR";
	private boolean orientationExplicit = false;
	private boolean symmetricSwapping = false;
	private boolean symSwapExplicit = false;
	private boolean numericSwapping = false;
	private boolean numSwapExplicit = false;

	public TuiFormGroup(String alias) {
		this.alias = alias;
	}

	/**
	 * The one instance of the form group class of that name, made on first use; null when
	 * there is no such class.
	 */
	public static synchronized TuiFormGroup getFormGroupByName(String className) {
		if (className == null)
			return null;
		TuiFormGroup group = (TuiFormGroup) groups.get(className);
		if (group == null) {
			try {
				Class cls = Class.forName(className);
				// Classes that are not form groups, and classes that fail to load, give null and
				// are not cached, so they are looked up again on the next call.
				if (TuiFormGroup.class.isAssignableFrom(cls)) {
					group = (TuiFormGroup) cls.getDeclaredConstructor().newInstance();
					groups.put(className, group);
				}
			} catch (Exception e) {
				group = null;
			}
		}
		return group;
	}

	public String getAlias() {
		return alias;
	}

	/** The keys (EventKey codes) that end the input without validation. */
	public void setValidationBypassKeys(int[] keys) {
		// null is stored as an empty array so isValidationBypassKey can loop without a null check.
		validationBypassKeys = keys == null ? new int[0] : keys;
	}

	public boolean isValidationBypassKey(int key) {
		for (int ii = 0; ii < validationBypassKeys.length; ii++) {
			if (validationBypassKeys[ii] == key)
				return true;
		}
		return false;
	}

	public void setBidiConversionTable(BidiConversionTable table) {
		convTable = table;
	}

	public BidiConversionTable getBidiConversionTable() {
		return convTable;
	}

	public boolean isBidiInput() {
		return bidiInput;
	}

	/** fromForm: the value comes from a form's conversion table, not from the group itself. */
	public void setBidiInput(boolean yesno, boolean fromForm) {
		bidiInput = yesno;
		// Only a call with fromForm false marks the value explicit. The flag is never cleared, so
		// form values no longer override it after that.
		if (!fromForm)
			bidiInputExplicit = true;
	}

	public boolean isBidiInputSetExplicitly() {
		return bidiInputExplicit;
	}

	/** "LTR" or "RTL". */
	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orient, boolean fromForm) {
		orientation = orient;
		if (!fromForm)
			orientationExplicit = true;
	}

	public boolean isOrientationSetExplicitly() {
		return orientationExplicit;
	}

	public void reverseOrientation() {
		// Any value other than "RTL" flips to "RTL". Reversing does not mark the orientation as
		// explicit.
		orientation = "RTL".equals(orientation) ? "LTR" : "RTL";
	}

	public boolean isSymmetricSwapping() {
		return symmetricSwapping;
	}

	public void setSymmetricSwapping(boolean yesno, boolean fromForm) {
		symmetricSwapping = yesno;
		if (!fromForm)
			symSwapExplicit = true;
	}

	public boolean isSymSwapSetExplicitly() {
		return symSwapExplicit;
	}

	public boolean isNumericSwapping() {
		return numericSwapping;
	}

	public void setNumericSwapping(boolean yesno, boolean fromForm) {
		numericSwapping = yesno;
		if (!fromForm)
			numSwapExplicit = true;
	}

	public boolean isNumSwapSetExplicitly() {
		return numSwapExplicit;
	}
}

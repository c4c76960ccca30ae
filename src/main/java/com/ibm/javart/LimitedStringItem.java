package com.ibm.javart;

/**
 * A string with a largest length (string(n)): longer text is cut to lengthLimit characters.
 */
public class LimitedStringItem extends StringItem {
	private static final long serialVersionUID = 70L;

	private int lengthLimit;

	public LimitedStringItem(String name, int nullStatus, int lengthLimit, String signature) {
		super(name, nullStatus, signature);
		this.lengthLimit = lengthLimit;
	}

	public int getLengthLimit() {
		return lengthLimit;
	}

	public void setValue(String newValue) {
		// A null value passes through unchanged.
		if (newValue != null && newValue.length() > lengthLimit) {
			// With a limit of 3, "abcdef" becomes "abc".
			newValue = newValue.substring(0, lengthLimit);
		}
		super.setValue(newValue);
	}

	public int getValueType() {
		return 22;
	}
}

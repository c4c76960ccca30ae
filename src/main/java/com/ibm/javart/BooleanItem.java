package com.ibm.javart;

/**
 * A boolean item that keeps its value in memory.
 */
public class BooleanItem extends BooleanValue {
	private static final long serialVersionUID = 70L;

	/**
	 * The value starts false, the default of a boolean field.
	 */
	public BooleanItem(String name, int nullStatus, String signature) {
		super(name, nullStatus, signature);
	}
}

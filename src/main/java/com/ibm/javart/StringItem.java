package com.ibm.javart;

/**
 * A string item that keeps its text in memory.
 */
public class StringItem extends StringValue {
	private static final long serialVersionUID = 70L;

	/**
	 * The text starts as an empty string, not null, and has no length limit.
	 */
	public StringItem(String name, int nullStatus, String signature) {
		super(name, nullStatus, signature);
	}
}

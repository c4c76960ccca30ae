package com.ibm.javart;

/**
 * A date item that keeps its value in memory.
 */
public class DateItem extends DateValue {
	private static final long serialVersionUID = 70L;

	/**
	 * Starts with the current date, as every DateValue does.
	 */
	public DateItem(String name, int nullStatus, String signature) {
		super(name, nullStatus, signature);
	}
}

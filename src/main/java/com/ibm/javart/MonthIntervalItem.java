package com.ibm.javart;

/**
 * A month interval item that keeps its value in memory.
 */
public class MonthIntervalItem extends MonthIntervalValue {
	private static final long serialVersionUID = 70L;

	/**
	 * Passes all arguments on unchanged. The months are kept in the field inherited from
	 * MonthIntervalValue.
	 */
	public MonthIntervalItem(String name, int nullStatus, int yearDigits, int monthDigits,
			long maxValue, String signature) {
		super(name, nullStatus, yearDigits, monthDigits, maxValue, signature);
	}
}

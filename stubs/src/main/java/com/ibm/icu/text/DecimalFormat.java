// Stand-in for com.ibm.icu.text.DecimalFormat (ICU4J): formats and parses decimal numbers by a
// pattern and its symbols; hands the work on to java.text.DecimalFormat.
package com.ibm.icu.text;

public class DecimalFormat extends NumberFormat {

	public DecimalFormat(String pattern) {
		this(new java.text.DecimalFormat(pattern));
	}

	DecimalFormat(java.text.DecimalFormat format) {
		super(format);
	}

	private java.text.DecimalFormat decimalFormat() {
		return (java.text.DecimalFormat) format;
	}

	/**
	 * Returns a copy of the symbols; setDecimalFormatSymbols puts changed symbols into effect.
	 */
	public DecimalFormatSymbols getDecimalFormatSymbols() {
		return new DecimalFormatSymbols(decimalFormat().getDecimalFormatSymbols());
	}

	public void setDecimalFormatSymbols(DecimalFormatSymbols newSymbols) {
		decimalFormat().setDecimalFormatSymbols(newSymbols.symbols);
	}

	public void setPositivePrefix(String newValue) {
		decimalFormat().setPositivePrefix(newValue);
	}

	public void setPositiveSuffix(String newValue) {
		decimalFormat().setPositiveSuffix(newValue);
	}

	public void setNegativePrefix(String newValue) {
		decimalFormat().setNegativePrefix(newValue);
	}

	public void setNegativeSuffix(String newValue) {
		decimalFormat().setNegativeSuffix(newValue);
	}
}

// Stand-in for com.ibm.icu.text.NumberFormat (ICU4J): formats and parses numbers for a locale;
// hands the work on to java.text.NumberFormat.
package com.ibm.icu.text;

import java.text.ParseException;
import java.util.Locale;

public abstract class NumberFormat {

	/** The java.text format that does the work. */
	final java.text.NumberFormat format;

	NumberFormat(java.text.NumberFormat format) {
		this.format = format;
	}

	/**
	 * A format of the JDK's DecimalFormat kind (the usual one) becomes a DecimalFormat here.
	 */
	private static NumberFormat wrap(java.text.NumberFormat format) {
		if (format instanceof java.text.DecimalFormat) {
			return new DecimalFormat((java.text.DecimalFormat) format);
		}
		return new NumberFormat(format) {};
	}

	public static NumberFormat getInstance(Locale locale) {
		return wrap(java.text.NumberFormat.getInstance(locale));
	}

	public static NumberFormat getNumberInstance() {
		return wrap(java.text.NumberFormat.getNumberInstance());
	}

	public static NumberFormat getCurrencyInstance(Locale locale) {
		return wrap(java.text.NumberFormat.getCurrencyInstance(locale));
	}

	public final String format(long number) {
		return format.format(number);
	}

	public final String format(double number) {
		return format.format(number);
	}

	public Number parse(String text) throws ParseException {
		return format.parse(text);
	}

	public void setGroupingUsed(boolean newValue) {
		format.setGroupingUsed(newValue);
	}

	public void setMaximumIntegerDigits(int newValue) {
		format.setMaximumIntegerDigits(newValue);
	}

	public void setMinimumIntegerDigits(int newValue) {
		format.setMinimumIntegerDigits(newValue);
	}

	public void setMaximumFractionDigits(int newValue) {
		format.setMaximumFractionDigits(newValue);
	}

	public void setMinimumFractionDigits(int newValue) {
		format.setMinimumFractionDigits(newValue);
	}
}

// Stand-in for com.ibm.icu.text.DateFormatSymbols (ICU4J): the localized names of months, days
// and eras; hands the work on to java.text.DateFormatSymbols.
package com.ibm.icu.text;

import java.util.Locale;

public class DateFormatSymbols extends java.text.DateFormatSymbols {
	private static final long serialVersionUID = 1L;

	public DateFormatSymbols() {
		super();
	}

	public DateFormatSymbols(Locale locale) {
		super(locale);
	}
}

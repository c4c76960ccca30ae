package com.ibm.javart.faces.convert;

import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartDateFormat;

import java.text.ParseException;
import java.util.Date;

/**
 * Date and time text conversions shared by the input and output converters. Patterns are those of
 * the runtime's date formats (DateTimeUtil.getDateFormat); the shared formatter is used while
 * holding DateTimeUtil.LOCK.
 */
public class ConverterUtilities {

	private ConverterUtilities() {
	}

	/**
	 * Parses the text with the pattern. The whole text must match: "2024-01-31" with "yyyy-MM-dd"
	 * gives that day at 00:00, "31.01" with "yyyy-MM-dd" fails.
	 *
	 * @throws ParseException if the text does not match the pattern
	 */
	public static Date convertStringToDateTime(String value, String pattern) throws ParseException {
		synchronized (DateTimeUtil.LOCK) {
			JavartDateFormat formatter = DateTimeUtil.getDateFormat(pattern);
			// Set on every parse, inside the lock, so this parse is strict whatever state the
			// shared formatter was left in.
			formatter.setLenient(false);
			return formatter.parse(value);
		}
	}

	/**
	 * Formats the date with the pattern; S digits show the milliseconds of the date.
	 */
	public static String convertDateTimeToString(Date date, String pattern) {
		synchronized (DateTimeUtil.LOCK) {
			JavartDateFormat formatter = DateTimeUtil.getDateFormat(pattern);
			// The remainder is made non-negative for times before 1970: getTime() of -1 gives -1 %
			// 1000 = -1, then (-1 + 1000) % 1000 = 999 ms, set as 999000 microseconds.
			formatter.setMicrosecond((int) (((date.getTime() % 1000) + 1000) % 1000) * 1000);
			return formatter.format(date);
		}
	}
}

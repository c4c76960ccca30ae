package com.ibm.javart.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Calendars and date formatters for the date, time and timestamp types. The runtime's calendars
 * are Gregorian back to the first year (no switch to the Julian calendar in 1582), in the time
 * zone of the machine.
 */
public class DateTimeUtil {
	/**
	 * The formatters that getDateFormat hands out are shared: setting one up (pattern, century,
	 * microsecond) and using it must happen while holding this lock.
	 */
	public static final Object LOCK = new Object();

	/**
	 * Read once when the class loads; a later change of the machine's default zone does not reach
	 * the runtime's calendars.
	 */
	public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();

	/**
	 * Prototype of getBaseCalendar; never changed after it is built.
	 */
	private static final GregorianCalendar BASE_CALENDAR = (GregorianCalendar) getNewCalendar();

	/**
	 * The shared formatters by pattern.
	 */
	private static final HashMap<String, JavartDateFormat> FORMATS = new HashMap<String, JavartDateFormat>();

	private DateTimeUtil() {
	}

	/**
	 * A new calendar of the runtime's kind set to the current time.
	 */
	public static Calendar getNewCalendar() {
		GregorianCalendar cal = new GregorianCalendar(DEFAULT_TIME_ZONE);
		// A change date of Long.MIN_VALUE leaves no Julian part, so Gregorian rules apply to every
		// year.
		cal.setGregorianChange(new Date(Long.MIN_VALUE));
		return cal;
	}

	/**
	 * A copy of the base calendar set to the current time; cheaper than getNewCalendar.
	 */
	public static Calendar getBaseCalendar() {
		// The clone keeps the zone and the Gregorian change; the time is set because the prototype
		// still holds the time it was built.
		Calendar cal = (Calendar) BASE_CALENDAR.clone();
		cal.setTimeInMillis(System.currentTimeMillis());
		return cal;
	}

	/**
	 * The shared formatter for the pattern. The caller holds LOCK while it uses the formatter,
	 * since other callers change its century and microsecond.
	 *
	 * @throws IllegalArgumentException if the pattern is not valid
	 */
	public static JavartDateFormat getDateFormat(String pattern) {
		// The lock guards the map as well as the formatters, since the HashMap is shared by all
		// threads.
		synchronized (LOCK) {
			JavartDateFormat format = FORMATS.get(pattern);
			if (format == null) {
				format = new JavartSimpleDateFormat(pattern);
				FORMATS.put(pattern, format);
			}
			return format;
		}
	}

	/**
	 * Other patterns to try on input that does not match a date pattern: the pattern without its
	 * separators, with a two-digit year, and both. "MM/dd/yyyy" gives "MMddyyyy", "MM/dd/yy" and
	 * "MMddyy". Patterns equal to the given one are left out.
	 */
	public static String[] makeDatePatterns(String pattern) {
		StringBuilder digitsOnly = new StringBuilder(pattern.length());
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			// Only ASCII letters are kept: "dd.MM.yyyy" gives "ddMMyyyy".
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				digitsOnly.append(c);
			}
		}
		ArrayList<String> patterns = new ArrayList<String>(3);
		addPattern(patterns, pattern, digitsOnly.toString());
		addPattern(patterns, pattern, shortYear(pattern));
		addPattern(patterns, pattern, shortYear(digitsOnly.toString()));
		return patterns.toArray(new String[patterns.size()]);
	}

	private static void addPattern(ArrayList<String> patterns, String original, String pattern) {
		// Patterns already added are dropped too: "MMddyy" has no separators and no "yyyy", so it
		// gives an empty array.
		if (!pattern.equals(original) && !patterns.contains(pattern)) {
			patterns.add(pattern);
		}
	}

	/**
	 * The pattern with its four-digit year "yyyy" as "yy".
	 */
	private static String shortYear(String pattern) {
		// Only the first "yyyy" is shortened.
		int index = pattern.indexOf("yyyy");
		if (index == -1) {
			return pattern;
		}
		return pattern.substring(0, index) + "yy" + pattern.substring(index + 4);
	}

	/**
	 * The Julian day number of the calendar's date: 2415020 for 31 December 1899, 2451545 for 1
	 * January 2000.
	 */
	public static long julianDayCount(Calendar cal) {
		long year = cal.get(Calendar.YEAR);
		if (cal.get(Calendar.ERA) == GregorianCalendar.BC) {
			// BC years count astronomically: 1 BC becomes year 0 and 2 BC year -1.
			year = 1 - year;
		}
		long month = cal.get(Calendar.MONTH) + 1;
		long day = cal.get(Calendar.DAY_OF_MONTH);
		// March is month 0 of the shifted year, so the leap day ends the year.
		long a = (14 - month) / 12;
		long y = year + 4800 - a;
		long m = month + 12 * a - 3;
		// floorDiv rounds down when y is negative, before 4800 BC, where plain division would
		// round toward zero.
		return day + (153 * m + 2) / 5 + 365 * y + Math.floorDiv(y, 4) - Math.floorDiv(y, 100)
			+ Math.floorDiv(y, 400) - 32045;
	}
}

package com.ibm.javart.services;

import com.ibm.javart.JavartException;
import com.ibm.javart.MonthIntervalValue;
import com.ibm.javart.SecondIntervalValue;
import com.ibm.javart.arrays.MonthIntervalArray;
import com.ibm.javart.arrays.SecondIntervalArray;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EGL intervals as XML Schema durations ("PnYnMnDTnHnMnS", '-' first when negative), the form web
 * services use. A month interval gives years and months ("P1Y2M", "P0M" for zero), a second
 * interval days, hours, minutes and seconds with the microseconds as a fraction ("P1DT2H3M4.5S",
 * "PT0S" for zero). Reading accepts any valid duration whose fields fit the interval (a month
 * interval takes no days or times, a second interval no years or months), and text that is not a
 * duration is read as EGL interval text.
 */
public class DurationConversions {

	/**
	 * The groups are: 1 the sign, 2 years, 3 months, 4 days, 5 hours, 6 minutes and 7 seconds with
	 * an optional fraction. Every part is optional, so "P" and "PT" also match, and the callers
	 * reject them.
	 */
	private static final Pattern DURATION = Pattern.compile(
			"^\\s*(-)?P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d*)?|\\.\\d+)S)?)?\\s*$");

	private DurationConversions() {
	}

	public static String toDuration(Program program, MonthIntervalValue value) throws JavartException {
		if (value.getNullStatus() == -1) {
			return null;
		}
		return monthsToDuration(value.getValue(program));
	}

	public static String toDuration(Program program, SecondIntervalValue value) throws JavartException {
		if (value.getNullStatus() == -1) {
			return null;
		}
		long[] v = value.getValue(program);
		return secondsToDuration(v[0], v[1]);
	}

	public static String[] toDuration(Program program, MonthIntervalArray array) throws JavartException {
		String[] durations = new String[array.size()];
		for (int i = 0; i < durations.length; i++) {
			durations[i] = toDuration(program, (MonthIntervalValue) array.get(i));
		}
		return durations;
	}

	public static String[] toDuration(Program program, SecondIntervalArray array) throws JavartException {
		String[] durations = new String[array.size()];
		for (int i = 0; i < durations.length; i++) {
			durations[i] = toDuration(program, (SecondIntervalValue) array.get(i));
		}
		return durations;
	}

	/** A number of months as a duration: "P1Y2M", "-P3M", "P0M". */
	public static String monthsToDuration(long months) {
		StringBuilder text = new StringBuilder();
		if (months < 0) {
			text.append('-');
			months = -months;
		}
		text.append('P');
		// Example: 14 months gives "P1Y2M", 12 gives "P1Y", and 0 gives "P0M".
		long years = months / 12;
		months = months % 12;
		if (years > 0) {
			text.append(years).append('Y');
		}
		// Months are written when they are non-zero or when there are no years, so the text always
		// holds at least one field.
		if (months > 0 || years == 0) {
			text.append(months).append('M');
		}
		return text.toString();
	}

	/** Seconds and microseconds (both with the interval's sign) as a duration: "P1DT2H3M4.000005S". */
	public static String secondsToDuration(long seconds, long micros) {
		StringBuilder text = new StringBuilder();
		// Seconds and micros carry the same sign, so the sign is written once and both values
		// become magnitudes.
		if (seconds < 0 || micros < 0) {
			text.append('-');
			seconds = -seconds;
			micros = -micros;
		}
		text.append('P');
		// Example: 93784 s and 5 µs give 1 day, 2 h, 3 min and 4 s, which is "P1DT2H3M4.000005S".
		long days = seconds / 86400;
		seconds %= 86400;
		long hours = seconds / 3600;
		seconds %= 3600;
		long minutes = seconds / 60;
		seconds %= 60;
		if (days > 0) {
			text.append(days).append('D');
		}
		// A whole number of days with no time gives "P1D". Zero gives "PT0S".
		if (hours > 0 || minutes > 0 || seconds > 0 || micros > 0 || days == 0) {
			text.append('T');
			if (hours > 0) {
				text.append(hours).append('H');
			}
			if (minutes > 0) {
				text.append(minutes).append('M');
			}
			if (seconds > 0 || micros > 0 || (hours == 0 && minutes == 0)) {
				text.append(seconds);
				if (micros > 0) {
					// The fraction is padded to six digits: 5 µs gives 1000005 and then "000005".
					// Trailing zeros are stripped, so 500000 µs gives ".5".
					String fraction = String.valueOf(1000000 + micros).substring(1);
					while (fraction.endsWith("0")) {
						fraction = fraction.substring(0, fraction.length() - 1);
					}
					text.append('.').append(fraction);
				}
				text.append('S');
			}
		}
		return text.toString();
	}

	/** The months of a duration (or of EGL interval text) for the interval item. */
	public static long getMonthIntervalValue(MonthIntervalValue item, String text, Program program)
			throws JavartException {
		Matcher m = DURATION.matcher(text);
		// "P" alone, or text ending in "T", matches the pattern but is no valid duration. Such
		// text is read as EGL interval text.
		if (!m.matches() || text.trim().equals("P") || text.trim().endsWith("T")) {
			return item.convert(text, program);
		}
		// Zero day or time fields are allowed, so "P1Y0D" is accepted. Any non-zero one is
		// rejected.
		if (nonZero(m.group(4)) || nonZero(m.group(5)) || nonZero(m.group(6)) || nonZeroDecimal(m.group(7))) {
			throw cannotConvert(program, text, "month interval");
		}
		long months = number(m.group(2)) * 12 + number(m.group(3));
		// Only the magnitude is checked against the maximum, before the sign is applied.
		if (months > item.getMaxValue()) {
			throw cannotConvert(program, text, "month interval");
		}
		return m.group(1) != null ? -months : months;
	}

	/** The seconds and microseconds of a duration (or of EGL interval text) for the interval item. */
	public static long[] getSecondIntervalValue(SecondIntervalValue item, String text, Program program)
			throws JavartException {
		Matcher m = DURATION.matcher(text);
		if (!m.matches() || text.trim().equals("P") || text.trim().endsWith("T")) {
			return item.convert(text, program);
		}
		if (nonZero(m.group(2)) || nonZero(m.group(3))) {
			throw cannotConvert(program, text, "second interval");
		}
		// Example: "P1DT2H3M4.5S" gives 93784 seconds here plus 4 below, with 500000 µs.
		long seconds = number(m.group(4)) * 86400 + number(m.group(5)) * 3600 + number(m.group(6)) * 60;
		long micros = 0;
		if (m.group(7) != null) {
			// A fraction written as ".5" is parsed as "0.5".
			BigDecimal s = new BigDecimal(m.group(7).startsWith(".") ? "0" + m.group(7) : m.group(7));
			seconds += s.longValue();
			// Digits beyond the sixth are cut off, not rounded: 4.1234567 gives 4 s and 123456 µs.
			micros = s.subtract(new BigDecimal(s.toBigInteger())).movePointRight(6).setScale(0,
					BigDecimal.ROUND_DOWN).longValue();
		}
		if (m.group(1) != null) {
			seconds = -seconds;
			micros = -micros;
		}
		return new long[] { seconds, micros };
	}

	private static long number(String digits) {
		// A group that is absent counts as zero.
		return digits == null ? 0 : Long.parseLong(digits);
	}

	private static boolean nonZero(String digits) {
		return digits != null && Long.parseLong(digits) != 0;
	}

	private static boolean nonZeroDecimal(String digits) {
		return digits != null && new BigDecimal(digits.startsWith(".") ? "0" + digits : digits).signum() != 0;
	}

	private static JavartException cannotConvert(Program program, String text, String type) {
		// EGL0102E carries the text, the source type "string" and the target interval type.
		String message = JavartUtil.errorMessage(program, "EGL0102E", new Object[] { text, "string", type });
		return new JavartException("EGL0102E", message);
	}
}

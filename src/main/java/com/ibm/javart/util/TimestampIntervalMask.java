package com.ibm.javart.util;

import com.ibm.javart.TimestampValue;

/**
 * Reads the mask of a timestamp or an interval, such as "yyyyMMddHHmmssffffff" or "ddHHmmss",
 * and gives its field codes and digit counts. The letters are y (years), M (months), d (days),
 * H (hours), m (minutes), s (seconds) and f (fractions of a second); any other character is
 * ignored. The field codes are those of timestamp items: 0 year, 1 month, 2 day, 3 hour,
 * 4 minute, 5 second, and 6 and up for the fraction digits, so a mask ending in "fff" has the
 * end code 8.
 */
public class TimestampIntervalMask {
	private int yearDigits;
	private int monthDigits;
	private int dayDigits;
	private int hourDigits;
	private int minuteDigits;
	private int secondDigits;
	private int fractionDigits;

	/**
	 * -1 means no mask letter was seen. A mask with none of y, M, d, H, m, s or f leaves both
	 * codes at -1.
	 */
	private int startCode = -1;
	private int endCode = -1;

	public TimestampIntervalMask(String mask) {
		for (int i = 0; i < mask.length(); i++) {
			int code;
			switch (mask.charAt(i)) {
				case 'y':
					yearDigits++;
					code = 0;
					break;
				case 'M':
					monthDigits++;
					code = 1;
					break;
				case 'd':
					dayDigits++;
					code = 2;
					break;
				case 'H':
					hourDigits++;
					code = 3;
					break;
				case 'm':
					minuteDigits++;
					code = 4;
					break;
				case 's':
					secondDigits++;
					code = 5;
					break;
				case 'f':
					fractionDigits++;
					// the n-th fraction digit has the code 5 + n
					code = 5 + fractionDigits;
					break;
				default:
					continue;
			}
			// The codes are kept as a minimum and a maximum, so the letter order in the mask does
			// not matter: "ssHH" gives start 3 and end 5.
			if (startCode == -1 || code < startCode) {
				startCode = code;
			}
			if (code > endCode) {
				endCode = code;
			}
		}
	}

	public int getStartCode() {
		return startCode;
	}

	public int getEndCode() {
		return endCode;
	}

	/**
	 * The number of digits of the mask, which is the length in bytes of a timestamp item with
	 * this mask: 14 for "yyyyMMddHHmmss".
	 */
	public int getMaskLength() {
		return yearDigits + monthDigits + dayDigits + hourDigits + minuteDigits + secondDigits
			+ fractionDigits;
	}

	/**
	 * The date format pattern that shows the fields from startCode to endCode, for example
	 * "yyyy-MM-dd HH:mm:ss" for the codes 0 to 5.
	 */
	public String getFormattingPattern(int startCode, int endCode) {
		// The arguments are passed on as given, not this mask's own start and end codes.
		return TimestampValue.createPattern(startCode, endCode);
	}

	public int getYearDigits() {
		return yearDigits;
	}

	public int getMonthDigits() {
		return monthDigits;
	}

	public int getDayDigits() {
		return dayDigits;
	}

	public int getHourDigits() {
		return hourDigits;
	}

	public int getMinuteDigits() {
		return minuteDigits;
	}

	public int getSecondDigits() {
		return secondDigits;
	}

	public int getFractionDigits() {
		return fractionDigits;
	}

	/**
	 * The largest number of months a month interval with this mask holds: the first field takes
	 * all its digits and a month field after years takes 11. "yyyyMM" gives 9999 * 12 + 11 =
	 * 119999, "MM" gives 99.
	 */
	public long getMaxMonthValue() {
		if (yearDigits > 0) {
			// LONG_POWERS_OF_TEN[n] - 1 is the largest n-digit number, for example 9999 for 4
			// digits. Months after years add at most 11, whatever their digit count.
			return (NumericUtil.LONG_POWERS_OF_TEN[yearDigits] - 1) * 12 + (monthDigits > 0 ? 11 : 0);
		}
		return NumericUtil.LONG_POWERS_OF_TEN[monthDigits] - 1;
	}

	/**
	 * The largest number of whole seconds a second interval with this mask holds: the first
	 * field takes all its digits and every field after it its largest value. "ddHHmmss" gives
	 * 99 days plus 23:59:59, "ss" gives 99.
	 */
	public long getMaxSecondValue() {
		int[] digits = { dayDigits, hourDigits, minuteDigits, secondDigits };
		long[] units = { 86400L, 3600L, 60L, 1L };
		// Days come first in this loop order, so they are either the first field or absent, and
		// largest[0] is never used.
		long[] largest = { 0L, 23L, 59L, 59L };
		long max = 0;
		boolean first = true;
		for (int i = 0; i < digits.length; i++) {
			if (digits[i] > 0) {
				// "ddHHmmss" gives 99*86400 + 23*3600 + 59*60 + 59 = 8639999. "HHmmss" gives
				// 99*3600 + 59*60 + 59 = 359999.
				max += (first ? NumericUtil.LONG_POWERS_OF_TEN[digits[i]] - 1 : largest[i]) * units[i];
				first = false;
			}
		}
		return max;
	}
}

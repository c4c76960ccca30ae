package com.ibm.javart.util;

import com.ibm.icu.text.DateFormatSymbols;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The runtime's {@link JavartDateFormat}. Patterns use the letters of java.text.SimpleDateFormat
 * (G y M d H k K h m s E D F w W a z Z, text in single quotes), with two differences: S counts
 * digits of the microsecond, so "ss.SSSSSS" shows all six digits and "ss.SSS" the first three,
 * and C is the century number (20 for the years 1900 to 1999). Dates are taken in the runtime's
 * time zone and calendar (see {@link DateTimeUtil}).
 */
public class JavartSimpleDateFormat implements JavartDateFormat {
	/**
	 * Any other ASCII letter in a pattern is rejected by applyPattern. Non-letters are literal
	 * text.
	 */
	private static final String LETTERS = "GyMdHkKhmsSEDFwWazZC";

	/**
	 * The pattern as literal strings and fields (char[] { letter, count }).
	 */
	private ArrayList<Object> tokens;

	/**
	 * These are the java.text names of the default locale until setDateFormatSymbols replaces
	 * them.
	 */
	private java.text.DateFormatSymbols symbols = new java.text.DateFormatSymbols();

	/**
	 * Format and parse share this one calendar and reset it on each call, so an instance serves
	 * one call at a time.
	 */
	private final Calendar calendar = DateTimeUtil.getNewCalendar();

	private boolean lenient;

	/**
	 * This value is shown by C and is set only by a parse whose pattern has a C field.
	 */
	private int century;

	/**
	 * This value is shown by S. Every successful parse sets it, to 0 when the pattern has no S.
	 */
	private int microsecond;

	public JavartSimpleDateFormat(String pattern) {
		applyPattern(pattern);
	}

	/**
	 * @throws IllegalArgumentException for a letter that is no pattern letter, or a quote that is
	 * not closed
	 */
	public void applyPattern(String pattern) {
		// Each run of one letter becomes one field: "yyyy-MM" gives {y,4}, "-", {M,2}.
		ArrayList<Object> list = new ArrayList<Object>();
		StringBuilder literal = new StringBuilder();
		int i = 0;
		int length = pattern.length();
		while (i < length) {
			char c = pattern.charAt(i);
			if (c == '\'') {
				if (i + 1 < length && pattern.charAt(i + 1) == '\'') {
					// two quotes stand for one
					literal.append('\'');
					i += 2;
					continue;
				}
				// Inside quotes every character, letters too, is literal text up to the closing
				// quote.
				int end = i + 1;
				while (true) {
					if (end >= length) {
						throw new IllegalArgumentException("Unterminated quote in " + pattern);
					}
					if (pattern.charAt(end) == '\'') {
						if (end + 1 < length && pattern.charAt(end + 1) == '\'') {
							literal.append('\'');
							end += 2;
							continue;
						}
						break;
					}
					literal.append(pattern.charAt(end));
					end++;
				}
				i = end + 1;
			} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				if (LETTERS.indexOf(c) == -1) {
					throw new IllegalArgumentException("Illegal pattern character '" + c + "'");
				}
				// The literal collected so far is flushed before the field, so the tokens keep the
				// order of the pattern.
				if (literal.length() > 0) {
					list.add(literal.toString());
					literal.setLength(0);
				}
				int count = 1;
				while (i + count < length && pattern.charAt(i + count) == c) {
					count++;
				}
				list.add(new char[] { c, (char) count });
				i += count;
			} else {
				literal.append(c);
				i++;
			}
		}
		if (literal.length() > 0) {
			list.add(literal.toString());
		}
		// The tokens are assigned only at the end, so a pattern that throws leaves the previous
		// tokens in place.
		tokens = list;
	}

	/**
	 * Takes the month, weekday, era and AM/PM names from the symbols.
	 */
	public void setDateFormatSymbols(DateFormatSymbols newSymbols) {
		// Only the names below are copied. The other symbols stay those of the default locale.
		java.text.DateFormatSymbols names = new java.text.DateFormatSymbols();
		names.setEras(newSymbols.getEras());
		names.setMonths(newSymbols.getMonths());
		names.setShortMonths(newSymbols.getShortMonths());
		names.setWeekdays(newSymbols.getWeekdays());
		names.setShortWeekdays(newSymbols.getShortWeekdays());
		names.setAmPmStrings(newSymbols.getAmPmStrings());
		symbols = names;
	}

	/**
	 * The S fields show the microsecond set with setMicrosecond, not the milliseconds of the date.
	 */
	public String format(Date date) {
		Calendar cal = calendar;
		cal.setTime(date);
		StringBuilder buf = new StringBuilder();
		for (int t = 0; t < tokens.size(); t++) {
			Object token = tokens.get(t);
			if (token instanceof String) {
				buf.append((String) token);
				continue;
			}
			char letter = ((char[]) token)[0];
			int count = ((char[]) token)[1];
			switch (letter) {
				case 'G':
					buf.append(symbols.getEras()[cal.get(Calendar.ERA)]);
					break;
				case 'y': {
					int year = cal.get(Calendar.YEAR);
					// With two y letters only the last two digits show (2024 gives 24). Other
					// counts pad the whole year.
					appendNumber(buf, count == 2 ? year % 100 : year, count);
					break;
				}
				case 'M': {
					int month = cal.get(Calendar.MONTH);
					if (count >= 4) {
						buf.append(symbols.getMonths()[month]);
					} else if (count == 3) {
						buf.append(symbols.getShortMonths()[month]);
					} else {
						// The calendar counts months from 0, so January shows as 1.
						appendNumber(buf, month + 1, count);
					}
					break;
				}
				case 'd':
					appendNumber(buf, cal.get(Calendar.DAY_OF_MONTH), count);
					break;
				case 'H':
					appendNumber(buf, cal.get(Calendar.HOUR_OF_DAY), count);
					break;
				case 'k': {
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					// k counts hours from 1 to 24, so midnight shows as 24.
					appendNumber(buf, hour == 0 ? 24 : hour, count);
					break;
				}
				case 'K':
					appendNumber(buf, cal.get(Calendar.HOUR), count);
					break;
				case 'h': {
					int hour = cal.get(Calendar.HOUR);
					// h counts from 1 to 12, so midnight and noon both show as 12.
					appendNumber(buf, hour == 0 ? 12 : hour, count);
					break;
				}
				case 'm':
					appendNumber(buf, cal.get(Calendar.MINUTE), count);
					break;
				case 's':
					appendNumber(buf, cal.get(Calendar.SECOND), count);
					break;
				case 'S': {
					// the first count digits of the six-digit microsecond
					int digits = Math.min(count, 6);
					int value = microsecond;
					for (int i = digits; i < 6; i++) {
						value /= 10;
					}
					appendNumber(buf, value, digits);
					for (int i = digits; i < count; i++) {
						buf.append('0');
					}
					break;
				}
				case 'E': {
					int day = cal.get(Calendar.DAY_OF_WEEK);
					buf.append(count >= 4 ? symbols.getWeekdays()[day] : symbols.getShortWeekdays()[day]);
					break;
				}
				case 'D':
					appendNumber(buf, cal.get(Calendar.DAY_OF_YEAR), count);
					break;
				case 'F':
					appendNumber(buf, cal.get(Calendar.DAY_OF_WEEK_IN_MONTH), count);
					break;
				case 'w':
					appendNumber(buf, cal.get(Calendar.WEEK_OF_YEAR), count);
					break;
				case 'W':
					appendNumber(buf, cal.get(Calendar.WEEK_OF_MONTH), count);
					break;
				case 'a':
					buf.append(symbols.getAmPmStrings()[cal.get(Calendar.AM_PM)]);
					break;
				case 'z':
					buf.append(cal.getTimeZone().getDisplayName(cal.get(Calendar.DST_OFFSET) != 0,
						count >= 4 ? TimeZone.LONG : TimeZone.SHORT));
					break;
				case 'Z': {
					// The zone and daylight offsets are added in minutes: -19800000 ms gives -330,
					// shown as "-0530".
					int minutes = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 60000;
					buf.append(minutes < 0 ? '-' : '+');
					minutes = Math.abs(minutes);
					appendNumber(buf, minutes / 60, 2);
					appendNumber(buf, minutes % 60, 2);
					break;
				}
				case 'C':
					appendNumber(buf, century, count);
					break;
			}
		}
		return buf.toString();
	}

	private static void appendNumber(StringBuilder buf, int value, int count) {
		// The number is padded with zeros to count but never cut: 5 with count 2 gives "05", while
		// 12345 with count 2 stays whole.
		String digits = Integer.toString(value);
		for (int i = digits.length(); i < count; i++) {
			buf.append('0');
		}
		buf.append(digits);
	}

	/**
	 * Reads the whole string (trailing blanks aside). A number field that is directly followed by
	 * another number field takes exactly its count of digits, so "yyyyMMdd" reads "20240131";
	 * other number fields take all the digits there are. Fields that are not in the pattern keep
	 * the values of 1 January 1970, 00:00. The S digits give the microsecond, which
	 * getMicrosecond returns afterwards and whose milliseconds the date carries; a C field gives
	 * the century of a two-digit year.
	 *
	 * @throws ParseException if the string does not match the pattern or, unless the format is
	 * lenient, a field is out of its range
	 */
	public Date parse(String text) throws ParseException {
		int pos = 0;
		// These are the values for fields missing from the pattern. A -1 means the field was not
		// read.
		int year = 1970;
		boolean shortYear = false;
		int parsedCentury = -1;
		int month = 0;
		int day = 1;
		int hour24 = -1;
		int hour12 = -1;
		int pm = -1;
		int minute = 0;
		int second = 0;
		int micro = 0;
		int dayOfYear = -1;
		int length = text.length();
		for (int t = 0; t < tokens.size(); t++) {
			Object token = tokens.get(t);
			if (token instanceof String) {
				String literal = (String) token;
				if (!text.startsWith(literal, pos)) {
					throw new ParseException("Unparseable date: \"" + text + "\"", pos);
				}
				pos += literal.length();
				continue;
			}
			char letter = ((char[]) token)[0];
			int count = ((char[]) token)[1];
			if (isText(letter, count)) {
				String[] names;
				switch (letter) {
					case 'M':
						names = count >= 4 ? symbols.getMonths() : symbols.getShortMonths();
						break;
					case 'E':
						names = count >= 4 ? symbols.getWeekdays() : symbols.getShortWeekdays();
						break;
					case 'a':
						names = symbols.getAmPmStrings();
						break;
					case 'G':
						names = symbols.getEras();
						break;
					default:
						// z and Z: the zone is not taken from the text, only skipped
						int end = pos;
						while (end < length && text.charAt(end) > ' ') {
							end++;
						}
						if (end == pos) {
							throw new ParseException("Unparseable date: \"" + text + "\"", pos);
						}
						pos = end;
						continue;
				}
				int found = -1;
				int foundLength = 0;
				for (int n = 0; n < names.length; n++) {
					String name = names[n];
					// The longest name that matches, ignoring case, wins, so "March" is not read
					// as "Mar".
					if (name.length() > foundLength && text.regionMatches(true, pos, name, 0, name.length())) {
						found = n;
						foundLength = name.length();
					}
				}
				if (found == -1) {
					throw new ParseException("Unparseable date: \"" + text + "\"", pos);
				}
				pos += foundLength;
				if (letter == 'M') {
					month = found;
				} else if (letter == 'a') {
					pm = found;
				}
				continue;
			}
			// a number: exactly count digits when the next token is a number too
			int max = length - pos;
			// A fixed width applies only before another number field. Before a name, a literal or
			// the end, the field takes all its digits.
			if (t + 1 < tokens.size() && tokens.get(t + 1) instanceof char[]) {
				char[] next = (char[]) tokens.get(t + 1);
				if (!isText(next[0], next[1])) {
					max = Math.min(max, count);
				}
			}
			int end = pos;
			long value = 0;
			// At most 18 digits are read, so the long cannot overflow.
			while (end < pos + max && text.charAt(end) >= '0' && text.charAt(end) <= '9' && end - pos < 18) {
				value = value * 10 + (text.charAt(end) - '0');
				end++;
			}
			int digits = end - pos;
			// Under a fixed width a field shorter than its count fails, since the next field would
			// otherwise start inside it.
			if (digits == 0 || (max < length - pos && digits < count)) {
				throw new ParseException("Unparseable date: \"" + text + "\"", pos);
			}
			pos = end;
			int number = (int) value;
			switch (letter) {
				case 'y':
					year = number;
					// A year counts as two-digit only with at most two y letters and exactly two
					// digits, so "yy" reading "2024" keeps 2024.
					shortYear = count <= 2 && digits == 2;
					break;
				case 'M':
					month = number - 1;
					break;
				case 'd':
					day = number;
					break;
				case 'H':
					hour24 = number;
					break;
				case 'k':
					// The value 24 is hour 0.
					hour24 = number == 24 ? 0 : number;
					break;
				case 'K':
					hour12 = number;
					break;
				case 'h':
					// The value 12 is hour 0, before the PM offset is added below.
					hour12 = number == 12 ? 0 : number;
					break;
				case 'm':
					minute = number;
					break;
				case 's':
					second = number;
					break;
				case 'S':
					// digits are the leading digits of the six-digit microsecond
					long scaled = value;
					// The digits are scaled to six: "5" gives 500000, and "1234567" gives 123456.
					for (int i = digits; i < 6; i++) {
						scaled *= 10;
					}
					for (int i = 6; i < digits; i++) {
						scaled /= 10;
					}
					micro = (int) scaled;
					break;
				case 'D':
					dayOfYear = number;
					break;
				case 'C':
					parsedCentury = number;
					break;
				default:
					// F, w, W: read but not used to build the date
					break;
			}
		}
		// Trailing characters up to the blank, control characters included, are allowed. Anything
		// else left over fails.
		while (pos < length && text.charAt(pos) <= ' ') {
			pos++;
		}
		if (pos < length) {
			throw new ParseException("Unparseable date: \"" + text + "\"", pos);
		}

		if (shortYear) {
			if (parsedCentury != -1) {
				// A C of 20 with the year "24" gives 1924.
				year += (parsedCentury - 1) * 100;
			} else {
				// as SimpleDateFormat: within 80 years before and 20 years after now
				int now = DateTimeUtil.getBaseCalendar().get(Calendar.YEAR);
				// With the current year at 2050, start is 1970. Then 24 becomes 1924, which lies
				// before 1970, so it becomes 2024.
				int start = now - 80;
				year += start / 100 * 100;
				if (year < start) {
					year += 100;
				}
			}
		}
		int hour;
		if (hour24 != -1) {
			hour = hour24;
		} else if (hour12 != -1) {
			// pm is the index of the matched AM/PM string, where 1 is the second one. With an 'a'
			// field and no hour field, PM gives 12.
			hour = hour12 + (pm == 1 ? 12 : 0);
		} else {
			hour = pm == 1 ? 12 : 0;
		}

		Calendar cal = calendar;
		cal.clear();
		// The calendar is strict unless setLenient(true) was called. A strict calendar throws in
		// getTime for out-of-range fields, which becomes the ParseException below.
		cal.setLenient(lenient);
		cal.set(Calendar.YEAR, year);
		// A D field wins over month and day.
		if (dayOfYear != -1) {
			cal.set(Calendar.DAY_OF_YEAR, dayOfYear);
		} else {
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DAY_OF_MONTH, day);
		}
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		// Only milliseconds fit in a Date, so 123456 microseconds give 123.
		cal.set(Calendar.MILLISECOND, micro / 1000);
		try {
			Date date = cal.getTime();
			// These are set only after getTime succeeds, so a failed parse keeps the previous
			// microsecond and century.
			microsecond = micro;
			if (parsedCentury != -1) {
				century = parsedCentury;
			}
			return date;
		} catch (IllegalArgumentException e) {
			throw new ParseException("Unparseable date: \"" + text + "\"", 0);
		} finally {
			// The calendar is left lenient whatever the setting.
			cal.setLenient(true);
		}
	}

	/**
	 * True for fields shown as names rather than numbers.
	 */
	private static boolean isText(char letter, int count) {
		switch (letter) {
			case 'M':
				// M with three or more letters is a name. With fewer letters it is a number.
				return count >= 3;
			case 'E':
			case 'a':
			case 'G':
			case 'z':
			case 'Z':
				return true;
			default:
				return false;
		}
	}

	public int getCentury() {
		return century;
	}

	public void setCentury(int century) {
		this.century = century;
	}

	public int getMicrosecond() {
		return microsecond;
	}

	public void setMicrosecond(int microsecond) {
		this.microsecond = microsecond;
	}

	/**
	 * A lenient format accepts fields out of their range (13 for the month, 25:70 for a time)
	 * and rolls them over; the default is strict.
	 */
	public void setLenient(boolean lenient) {
		this.lenient = lenient;
	}
}

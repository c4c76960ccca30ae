package com.ibm.javart;

import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.util.ArrayList;

/**
 * An interval counted in months, with a year field of yearDigits digits and a month field of
 * monthDigits digits (either may be absent). In a buffer it is a sign byte followed by the digits
 * of the years and then the months, as characters of the buffer's character family: 14 months in
 * a "yyyyMM" interval are "+000102". Bytes that are no such number are kept as they are (shadow)
 * until a value is set; reading the value meanwhile is a data format error.
 */
public abstract class MonthIntervalValue extends Value {
	private static final long serialVersionUID = 70L;

	protected int yearDigits;

	protected int monthDigits;

	/**
	 * The largest number of months the fields hold.
	 */
	protected long maxValue;

	/**
	 * Signed. The sign belongs to the whole interval, not to one field.
	 */
	protected long months;

	// raw bytes kept when the buffer data could not be converted
	protected byte[] shadow;

	public MonthIntervalValue(String name, int nullStatus, int yearDigits, int monthDigits,
			long maxValue, String signature) {
		super(name, nullStatus, signature);
		this.yearDigits = yearDigits;
		this.monthDigits = monthDigits;
		this.maxValue = maxValue;
	}

	/**
	 * The number of months.
	 *
	 * @throws JavartException if the last load found no number
	 */
	public long getValue(Program program) throws JavartException {
		if (shadow != null) {
			JavartUtil.throwDataFormatException(name(), program);
		}
		return months;
	}

	/**
	 * Sets the value, wrapping it around once if it is out of range: with maxValue 999, 1005
	 * becomes 5 and -1002 becomes -2.
	 */
	public void setValue(long value) {
		// The wrap happens only once: with maxValue 999, 2500 becomes 1500, which is still out of
		// range.
		if (value > maxValue) {
			value = value - maxValue - 1;
		} else if (value < -maxValue) {
			value = value + maxValue + 1;
		}
		months = value;
		// Clearing shadow makes storeInBuffer write this value instead of the old bytes.
		shadow = null;
	}

	public int getYearDigits() {
		return yearDigits;
	}

	public int getMonthDigits() {
		return monthDigits;
	}

	public long getMaxValue() {
		return maxValue;
	}

	public int sizeInBytes() {
		// One sign byte plus the digits: "yyyyMM" takes 1 + 4 + 2 = 7 bytes.
		return 1 + yearDigits + monthDigits;
	}

	public byte getEglType() {
		return 20;
	}

	public int getValueType() {
		return 23;
	}

	/**
	 * The sign and the fields, the years and months apart by '-': "+0001-02" for 14 months in a
	 * "yyyyMM" interval.
	 */
	public String toConcatString(Program program) throws JavartException {
		long value = getValue(program);
		// The extra character is for the '-' between the fields.
		StringBuilder buf = new StringBuilder(sizeInBytes() + 1);
		buf.append(value < 0 ? '-' : '+');
		// The fields come from the absolute value, and the sign is written apart: -14 months gives
		// "-0001-02".
		long[] fields = split(Math.abs(value));
		if (yearDigits > 0) {
			appendDigits(buf, fields[0], yearDigits);
		}
		if (monthDigits > 0) {
			if (yearDigits > 0) {
				buf.append('-');
			}
			appendDigits(buf, fields[1], monthDigits);
		}
		return buf.toString();
	}

	public void storeInBuffer(ByteStorage buffer) {
		if (shadow != null) {
			buffer.storeBytes(shadow, 0, shadow.length);
		} else {
			storeInBuffer(buffer, months);
		}
	}

	/**
	 * Writes the value as sign and digits at the buffer's position and moves past them.
	 */
	protected void storeInBuffer(ByteStorage buffer, long value) {
		int size = sizeInBytes();
		int pos = buffer.getPosition();
		buffer.setPosition(pos + size);
		byte[] bytes = buffer.getBytes();
		bytes[pos] = value < 0 ? buffer.getMinusByte() : buffer.getPlusByte();
		// The digit zero in ASCII (0x30) or EBCDIC (0xF0). Each digit is written as zero plus its
		// value.
		byte zero = buffer.isAscii() ? (byte) 0x30 : (byte) 0xF0;
		// putDigits keeps only the last digits that fit: 12345 years in 4 digits are written as
		// 2345.
		long[] fields = split(Math.abs(value));
		// An absent field has count 0, so nothing is written for it.
		putDigits(bytes, pos + 1, yearDigits, fields[0], zero);
		putDigits(bytes, pos + 1 + yearDigits, monthDigits, fields[1], zero);
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) {
		loadFromBuffer(buffer);
		// Loading data turns a null status of -1 into 0. Other statuses are kept.
		if (getNullStatus() == -1) {
			setNullStatus(0);
		}
	}

	/**
	 * Reads sign and digits at the buffer's position and moves past them. Bytes that are no such
	 * number are kept in shadow and the months are left as they were.
	 */
	protected void loadFromBuffer(ByteStorage buffer) {
		int size = sizeInBytes();
		buffer.ensureAvailable(size);
		int pos = buffer.getPosition();
		byte[] bytes = buffer.getBytes();
		byte zero = buffer.isAscii() ? (byte) 0x30 : (byte) 0xF0;
		// A non-digit in either field gives -1, which sends the whole field to shadow.
		long years = getDigits(bytes, pos + 1, yearDigits, zero);
		long monthField = getDigits(bytes, pos + 1 + yearDigits, monthDigits, zero);
		byte sign = bytes[pos];
		// shadow keeps the sign byte too, so storeInBuffer writes the field back unchanged.
		if (years < 0 || monthField < 0 || (sign != buffer.getPlusByte() && sign != buffer.getMinusByte())) {
			shadow = new byte[size];
			System.arraycopy(bytes, pos, shadow, 0, size);
		} else {
			// 1 year and 2 months give 14.
			long value = years * 12 + monthField;
			months = sign == buffer.getMinusByte() ? -value : value;
			shadow = null;
		}
		// The position moves past the field whether or not it held a number.
		buffer.setPosition(pos + size);
	}

	/**
	 * Reads an interval written as text: an optional sign, then the fields as digit groups apart
	 * by any other characters ("+12-03", "12 3"), or all digits of the mask in one group
	 * ("001203"). Null gives 0.
	 *
	 * @throws JavartException (EGL0102E) if the text does not hold the fields of this interval
	 */
	public long convert(String text, Program program) throws JavartException {
		if (text == null) {
			return 0;
		}
		// With neither field present the count is 0, and readFields rejects every text.
		int fieldCount = (yearDigits > 0 ? 1 : 0) + (monthDigits > 0 ? 1 : 0);
		long[] groups = readFields(text, new int[] { yearDigits, monthDigits }, fieldCount);
		if (groups == null) {
			String message = JavartUtil.errorMessage(program, "EGL0102E",
					new Object[] { text, "string", "interval" });
			JavartUtil.throwRuntimeException("EGL0102E", message, program);
			return 0;
		}
		// groups[0] is the sign. The fields start at index 1.
		int g = 1;
		long value = 0;
		if (yearDigits > 0) {
			value = groups[g++] * 12;
		}
		if (monthDigits > 0) {
			value += groups[g];
		}
		// "-1-03" in a "yyyyMM" interval gives -15.
		return groups[0] < 0 ? -value : value;
	}

	/**
	 * The years and the months of a number of months; the years take all months when there is
	 * no month field, the months all when there is no year field.
	 */
	private long[] split(long value) {
		// With no year field, all months go to the month field.
		if (yearDigits == 0) {
			return new long[] { 0, value };
		}
		// With no month field the remainder is dropped: 14 months in a "yyyy" interval give 1
		// year.
		return new long[] { value / 12, monthDigits > 0 ? value % 12 : 0 };
	}

	// ------------------------------------------------------------------------------------------
	// digits, shared with the second interval
	// ------------------------------------------------------------------------------------------

	/**
	 * Writes the last count decimal digits of value from offset, as zero plus the digit.
	 */
	static void putDigits(byte[] bytes, int offset, int count, long value, byte zero) {
		for (int i = offset + count - 1; i >= offset; i--) {
			bytes[i] = (byte) (zero + value % 10);
			value /= 10;
		}
	}

	/**
	 * The number that count digit bytes from offset stand for, or -1 if one is no digit.
	 */
	static long getDigits(byte[] bytes, int offset, int count, byte zero) {
		long value = 0;
		for (int i = offset; i < offset + count; i++) {
			// Masked, so the EBCDIC digits 0xF0 to 0xF9 compare as 240 to 249, not as negative
			// numbers.
			int digit = (bytes[i] & 0xFF) - (zero & 0xFF);
			if (digit < 0 || digit > 9) {
				// No digit string gives -1, so it can mark failure. A count of 0 gives 0.
				return -1;
			}
			value = value * 10 + digit;
		}
		return value;
	}

	static void appendDigits(StringBuilder buf, long value, int count) {
		String digits = Long.toString(value);
		// Pads up to count, but a longer number is kept whole: 12345 with count 4 stays "12345".
		for (int i = digits.length(); i < count; i++) {
			buf.append('0');
		}
		buf.append(digits);
	}

	/**
	 * Reads the sign and the digit groups of an interval's text. fieldDigits gives the digits of
	 * each possible field, 0 for one that is absent; fieldCount the fields present. The result
	 * holds -1 or 1 for the sign and then the value of each present field in turn, or is null if
	 * the text does not match. A single group with all the digits is cut by the digit counts.
	 */
	static long[] readFields(String text, int[] fieldDigits, int fieldCount) {
		// Spaces may follow the sign: "- 12-03" is read as negative.
		String s = text.trim();
		long sign = 1;
		if (s.startsWith("-")) {
			sign = -1;
			s = s.substring(1).trim();
		} else if (s.startsWith("+")) {
			s = s.substring(1).trim();
		}
		ArrayList<String> groups = new ArrayList<String>();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c >= '0' && c <= '9') {
				int start = i;
				while (i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9') {
					i++;
				}
				groups.add(s.substring(start, i));
			} else if (c == ' ' || c == '-' || c == ':' || c == '.' || c == '/') {
				i++;
			} else {
				// Any other character, including a second sign, rejects the text.
				return null;
			}
		}
		int totalDigits = 0;
		for (int f = 0; f < fieldDigits.length; f++) {
			totalDigits += fieldDigits[f];
		}
		// A single group is cut only when it is exactly as long as all fields: "001203" in
		// "yyyyMM" is 12 years and 3 months.
		if (groups.size() == 1 && fieldCount > 1 && groups.get(0).length() == totalDigits) {
			String digits = groups.get(0);
			groups.clear();
			int at = 0;
			for (int f = 0; f < fieldDigits.length; f++) {
				if (fieldDigits[f] > 0) {
					groups.add(digits.substring(at, at + fieldDigits[f]));
					at += fieldDigits[f];
				}
			}
		}
		if (groups.size() != fieldCount || fieldCount == 0) {
			return null;
		}
		long[] result = new long[fieldCount + 1];
		result[0] = sign;
		for (int g = 0; g < fieldCount; g++) {
			String group = groups.get(g);
			// 18 digits stay below the largest long, so parseLong cannot overflow.
			if (group.length() > 18) {
				return null;
			}
			// A group may have more digits than its field: "12-345" gives 345 months.
			result[g + 1] = Long.parseLong(group);
		}
		return result;
	}
}

package com.ibm.javart;

import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

/**
 * An interval counted in seconds and microseconds, with fields of days, hours, minutes, seconds
 * and fractions of a second of the given digit counts (0 for a field that is absent). The value is
 * data[0] seconds and data[1] microseconds, both with the sign of the interval. In a buffer it is
 * a sign byte followed by the digits of each field, as characters of the buffer's character
 * family. Bytes that are no such number are kept as they are (shadow) until a value is set;
 * reading the value meanwhile is a data format error.
 */
public abstract class SecondIntervalValue extends Value {
	private static final long serialVersionUID = 70L;

	protected int dayDigits;
	protected int hourDigits;
	protected int minuteDigits;
	protected int secondDigits;
	protected int fractionDigits;

	/**
	 * The largest number of whole seconds the fields hold.
	 */
	protected long maxValue;

	/**
	 * Seconds and microseconds.
	 */
	protected long[] data = new long[2];

	// raw bytes kept when the buffer data could not be converted
	protected byte[] shadow;

	public SecondIntervalValue(String name, int nullStatus, int dayDigits, int hourDigits,
			int minuteDigits, int secondDigits, int fractionDigits, long maxValue, String signature) {
		super(name, nullStatus, signature);
		this.dayDigits = dayDigits;
		this.hourDigits = hourDigits;
		this.minuteDigits = minuteDigits;
		this.secondDigits = secondDigits;
		this.fractionDigits = fractionDigits;
		this.maxValue = maxValue;
	}

	/**
	 * The seconds and the microseconds, in the array the item holds them in.
	 *
	 * @throws JavartException if the last load found no number
	 */
	public long[] getValue(Program program) throws JavartException {
		if (shadow != null) {
			JavartUtil.throwDataFormatException(name(), program);
		}
		return data;
	}

	/**
	 * Sets the value. Seconds out of range wrap around once (with maxValue 99, 105 becomes 5 and
	 * -105 becomes -5), and the microseconds are cut toward zero to the fraction digits (with 2
	 * digits, 123456 becomes 120000).
	 */
	public void setValue(long seconds, long microseconds) {
		// The wrap is applied once and is not repeated: with maxValue 99, 250 becomes 150.
		if (seconds > maxValue) {
			seconds = seconds - maxValue - 1;
		} else if (seconds < -maxValue) {
			seconds = seconds + maxValue + 1;
		}
		data[0] = seconds;
		data[1] = cutFraction(microseconds);
		// Clearing shadow makes getValue return data again and makes storeInBuffer write the value
		// instead of the kept bytes.
		shadow = null;
	}

	/**
	 * The microseconds cut toward zero to the fraction digits.
	 */
	private long cutFraction(long microseconds) {
		long unit = 1;
		// unit is 10 to the power (6 - fractionDigits): 10000 for 2 digits, and 1 for 6 or more.
		// Java division truncates toward zero, so -123456 becomes -120000.
		for (int i = fractionDigits; i < 6; i++) {
			unit *= 10;
		}
		return microseconds / unit * unit;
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

	public long getMaxValue() {
		return maxValue;
	}

	/**
	 * One sign byte plus one byte per digit, so "ddHHmmssff" takes 11 bytes.
	 */
	public int sizeInBytes() {
		return 1 + dayDigits + hourDigits + minuteDigits + secondDigits + fractionDigits;
	}

	public byte getEglType() {
		return 20;
	}

	public int getValueType() {
		return 24;
	}

	/**
	 * The sign and the fields: days, a blank, hours, minutes and seconds apart by ':', and the
	 * fraction after '.': "+02 03:04:05.60" for a "ddHHmmssff" interval.
	 */
	public String toConcatString(Program program) throws JavartException {
		long[] value = getValue(program);
		long[] fields = split(Math.abs(value[0]), Math.abs(value[1]));
		int[] digits = { dayDigits, hourDigits, minuteDigits, secondDigits, fractionDigits };
		char[] separators = { ' ', ' ', ':', ':', '.' };
		StringBuilder buf = new StringBuilder(sizeInBytes() + 4);
		// Both parts carry the interval's sign, but either may be zero, so a negative value in
		// either part means minus.
		buf.append(value[0] < 0 || value[1] < 0 ? '-' : '+');
		boolean first = true;
		for (int i = 0; i < digits.length; i++) {
			if (digits[i] > 0) {
				// A separator goes before each present field except the first, so a mask starting
				// at hours has no leading blank.
				if (!first) {
					buf.append(separators[i]);
				}
				MonthIntervalValue.appendDigits(buf, fields[i], digits[i]);
				first = false;
			}
		}
		return buf.toString();
	}

	public void storeInBuffer(ByteStorage buffer) {
		if (shadow != null) {
			buffer.storeBytes(shadow, 0, shadow.length);
		} else {
			storeInBuffer(buffer, data[0], data[1]);
		}
	}

	/**
	 * Writes the value as sign and digits at the buffer's position and moves past them.
	 */
	protected void storeInBuffer(ByteStorage buffer, long seconds, long microseconds) {
		int size = sizeInBytes();
		int pos = buffer.getPosition();
		buffer.setPosition(pos + size);
		byte[] bytes = buffer.getBytes();
		bytes[pos] = seconds < 0 || microseconds < 0 ? buffer.getMinusByte() : buffer.getPlusByte();
		// The character for digit 0 in ASCII and in EBCDIC. storeInBuffer and loadFromBuffer must
		// pick it the same way.
		byte zero = buffer.isAscii() ? (byte) 0x30 : (byte) 0xF0;
		long[] fields = split(Math.abs(seconds), Math.abs(microseconds));
		int at = pos + 1;
		MonthIntervalValue.putDigits(bytes, at, dayDigits, fields[0], zero);
		at += dayDigits;
		MonthIntervalValue.putDigits(bytes, at, hourDigits, fields[1], zero);
		at += hourDigits;
		MonthIntervalValue.putDigits(bytes, at, minuteDigits, fields[2], zero);
		at += minuteDigits;
		MonthIntervalValue.putDigits(bytes, at, secondDigits, fields[3], zero);
		at += secondDigits;
		MonthIntervalValue.putDigits(bytes, at, fractionDigits, fields[4], zero);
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
	 * number are kept in shadow and the value is left as it was.
	 */
	protected void loadFromBuffer(ByteStorage buffer) {
		int size = sizeInBytes();
		buffer.ensureAvailable(size);
		int pos = buffer.getPosition();
		byte[] bytes = buffer.getBytes();
		byte zero = buffer.isAscii() ? (byte) 0x30 : (byte) 0xF0;
		int[] digits = { dayDigits, hourDigits, minuteDigits, secondDigits, fractionDigits };
		long[] fields = new long[5];
		// If the first byte is neither the plus byte nor the minus byte, the whole field is kept
		// as shadow. The loop also stops at the first field whose digits fail.
		boolean valid = bytes[pos] == buffer.getPlusByte() || bytes[pos] == buffer.getMinusByte();
		int at = pos + 1;
		for (int i = 0; i < digits.length && valid; i++) {
			fields[i] = MonthIntervalValue.getDigits(bytes, at, digits[i], zero);
			// A negative result from getDigits marks bytes that are not digits.
			valid = fields[i] >= 0;
			at += digits[i];
		}
		if (valid) {
			// 2 days 03:04:05 gives 2*86400 + 3*3600 + 4*60 + 5 = 183845 seconds. Unlike setValue,
			// no wrap against maxValue is applied here.
			long seconds = fields[0] * 86400L + fields[1] * 3600L + fields[2] * 60L + fields[3];
			long microseconds = fractionToMicros(fields[4], fractionDigits);
			if (bytes[pos] == buffer.getMinusByte()) {
				seconds = -seconds;
				microseconds = -microseconds;
			}
			data[0] = seconds;
			data[1] = microseconds;
			shadow = null;
		} else {
			// data keeps its previous value. The copy lets storeInBuffer write back exactly the
			// bytes that were read.
			shadow = new byte[size];
			System.arraycopy(bytes, pos, shadow, 0, size);
		}
		// The position moves by size whether or not the load succeeded, which keeps the fields
		// that follow aligned.
		buffer.setPosition(pos + size);
	}

	/**
	 * Reads an interval written as text: an optional sign, then the fields as digit groups apart
	 * by any other characters ("+2 03:04:05.6"), or all digits of the mask in one group. The
	 * digits after the seconds are a fraction of a second. Null gives 0 seconds.
	 *
	 * @return the seconds and the microseconds
	 * @throws JavartException (EGL0102E) if the text does not hold the fields of this interval
	 */
	public long[] convert(String text, Program program) throws JavartException {
		if (text == null) {
			return new long[2];
		}
		int[] digits = { dayDigits, hourDigits, minuteDigits, secondDigits, fractionDigits };
		int fieldCount = 0;
		for (int i = 0; i < digits.length; i++) {
			if (digits[i] > 0) {
				fieldCount++;
			}
		}
		// groups[0] carries the sign and is negative for minus. The fields present follow from
		// groups[1] on, in mask order.
		long[] groups = MonthIntervalValue.readFields(text, digits, fieldCount);
		if (groups == null) {
			String message = JavartUtil.errorMessage(program, "EGL0102E",
					new Object[] { text, "string", "interval" });
			JavartUtil.throwRuntimeException("EGL0102E", message, program);
			return new long[2];
		}
		long[] units = { 86400L, 3600L, 60L, 1L };
		long seconds = 0;
		long microseconds = 0;
		// Starts at 1 because groups[0] is the sign.
		int g = 1;
		for (int i = 0; i < 4; i++) {
			if (digits[i] > 0) {
				seconds += groups[g++] * units[i];
			}
		}
		if (fractionDigits > 0) {
			// the digits as written: "5" after the seconds is half a second
			String fraction = fractionText(text);
			// With 2 fraction digits, "05.6" yields group 6 of length 1, which is 600000
			// microseconds rather than 60000. Without a '.', the mask's digit count is used.
			microseconds = fractionToMicros(groups[g], fraction != null ? fraction.length() : fractionDigits);
		}
		if (groups[0] < 0) {
			seconds = -seconds;
			microseconds = -microseconds;
		}
		return new long[] { seconds, microseconds };
	}

	/**
	 * The digits after a '.' in the text, or null if it has none.
	 */
	private static String fractionText(String text) {
		// The last '.' is taken, so an earlier '.' used as a separator does not count as the
		// fraction.
		int dot = text.lastIndexOf('.');
		if (dot == -1) {
			return null;
		}
		int end = dot + 1;
		while (end < text.length() && text.charAt(end) >= '0' && text.charAt(end) <= '9') {
			end++;
		}
		return text.substring(dot + 1, end);
	}

	/**
	 * The microseconds of a fraction of count digits: 6 with one digit is 600000.
	 */
	private static long fractionToMicros(long fraction, int count) {
		// This scales a count-digit fraction to 6 digits. With count 2, 12 becomes 120000. With
		// count 8, 12345678 drops the extra digits and becomes 123456.
		for (int i = count; i < 6; i++) {
			fraction *= 10;
		}
		for (int i = 6; i < count; i++) {
			fraction /= 10;
		}
		return fraction;
	}

	/**
	 * The days, hours, minutes, seconds and fraction digits of a number of seconds and
	 * microseconds; the first field present takes all that the fields after it leave.
	 */
	private long[] split(long seconds, long microseconds) {
		long[] fields = new long[5];
		long rest = seconds;
		if (dayDigits > 0) {
			// The first present field takes everything left over. With no day digits, 183845
			// seconds gives 51 hours, 4 minutes and 5 seconds.
			fields[0] = rest / 86400L;
			rest %= 86400L;
		}
		if (hourDigits > 0) {
			fields[1] = rest / 3600L;
			rest %= 3600L;
		}
		if (minuteDigits > 0) {
			fields[2] = rest / 60L;
			rest %= 60L;
		}
		if (secondDigits > 0) {
			fields[3] = rest;
		}
		long fraction = microseconds;
		// This keeps the leading fractionDigits digits of the microseconds: 600000 with 2 digits
		// gives 60.
		for (int i = fractionDigits; i < 6; i++) {
			fraction /= 10;
		}
		fields[4] = fraction;
		return fields;
	}
}

package com.ibm.javart;

import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartUtil;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A timestamp with the fields from startCode to endCode: 0 year, 1 month, 2 day, 3 hour, 4 minute,
 * 5 second, and 6 and up for the digits of the fraction of a second (endCode 8 keeps
 * milliseconds, 11 microseconds). Fields above the first one take the current date, fields below
 * the last one are 0. A new item holds the current time. In a buffer a timestamp is the digits of
 * its fields (four for the year, two for the others, then the fraction), length in all, as
 * characters of the buffer's character family. Bytes that are no valid timestamp are kept as they
 * are (shadow) until a value is set; reading the value meanwhile is a data format error.
 */
public abstract class TimestampValue extends Value {
	private static final long serialVersionUID = 70L;

	// Calendar fields of the codes 0 to 5
	private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
		Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };

	protected int startCode;

	protected int endCode;

	protected int length;

	/**
	 * The date format pattern that shows the fields.
	 */
	protected String pattern;

	protected TimestampData value;

	// raw bytes kept when the buffer data could not be converted
	protected byte[] shadow;

	public TimestampValue(String name, int nullStatus, int startCode, int endCode, int length,
			String pattern, String signature) {
		super(name, nullStatus, signature);
		this.startCode = startCode;
		this.endCode = endCode;
		this.length = length;
		this.pattern = pattern;
		// The current time is trimmed to the item's fields. With endCode 5, for example, the
		// fraction becomes 0.
		value = new TimestampData();
		fit(value);
	}

	/**
	 * The value itself, not a copy: a caller that changes its calendar for a moment puts it back.
	 *
	 * @throws JavartException if the last load found no valid timestamp
	 */
	public TimestampData getValue(Program program) throws JavartException {
		if (shadow != null) {
			JavartUtil.throwDataFormatException(name(), program);
		}
		return value;
	}

	/**
	 * Takes the instant of the calendar, its milliseconds as the fraction, and keeps the fields
	 * that the timestamp has.
	 */
	public void setValue(Calendar calendar) {
		TimestampData data = new TimestampData();
		// the same instant, in the runtime's time zone
		data.calendar.setTimeInMillis(calendar.getTimeInMillis());
		// Only millisecond precision reaches the fraction, so 45.678 seconds gives 678000
		// microseconds.
		data.microseconds = data.calendar.get(Calendar.MILLISECOND) * 1000;
		fit(data);
		value = data;
		shadow = null;
	}

	/**
	 * Brings the data to the fields of the timestamp: a negative fraction borrows a second, fields
	 * above the first one take the current date, those below the last one become 0, and the
	 * fraction is cut to its digits.
	 */
	private void fit(TimestampData data) {
		Calendar cal = data.calendar;
		// There is a single borrow, so -250000 becomes 750000 with one second less. The fraction
		// must therefore be above -1000000.
		if (data.microseconds < 0) {
			cal.add(Calendar.SECOND, -1);
			data.microseconds += 1000000;
		}
		if (startCode > 0) {
			Calendar now = DateTimeUtil.getBaseCalendar();
			// The code < 6 test stops at seconds. Fraction codes have no calendar field, so a
			// startCode of 6 or more takes all six fields from now.
			for (int code = 0; code < startCode && code < 6; code++) {
				cal.set(FIELDS[code], now.get(FIELDS[code]));
			}
		}
		for (int code = endCode + 1; code < 6; code++) {
			// The day of the month becomes 1, not 0. The month becomes 0, which is January, and
			// the time fields become 0.
			cal.set(FIELDS[code], code == 2 ? 1 : 0);
		}
		cal.set(Calendar.MILLISECOND, 0);
		// unit is 10 to the power of the dropped fraction digits. endCode 8 gives 1000, which
		// turns 123456 into 123000. endCode 11 gives 1, and endCode 5 or less gives 1000000, which
		// makes the fraction 0.
		int unit = 1;
		for (int i = Math.max(endCode - 5, 0); i < 6; i++) {
			unit *= 10;
		}
		data.microseconds = data.microseconds / unit * unit;
		// This forces the calendar to recompute. On a non-lenient calendar an out-of-range field
		// throws IllegalArgumentException here, which loadFromBuffer relies on.
		cal.getTimeInMillis();
	}

	public int getStartCode() {
		return startCode;
	}

	public int getEndCode() {
		return endCode;
	}

	public String getFormattingPattern() {
		return pattern;
	}

	/**
	 * The date format pattern that shows the fields from startCode to endCode: "yyyy-MM-dd
	 * HH:mm:ss.SSSSSS" for the codes 0 to 11, "HH:mm:ss" for 3 to 5.
	 */
	public static String createPattern(int startCode, int endCode) {
		String[] fields = { "yyyy", "MM", "dd", "HH", "mm", "ss" };
		char[] separators = { ' ', '-', '-', ' ', ':', ':' };
		StringBuilder buf = new StringBuilder(26);
		for (int code = startCode; code <= endCode && code < 6; code++) {
			if (code > startCode) {
				// separators[code] is the separator in front of the field for code. separators[0]
				// is never used.
				buf.append(separators[code]);
			}
			buf.append(fields[code]);
		}
		// A pattern made only of fraction digits has no dot, so codes 6 to 8 give "SSS".
		if (endCode >= 6) {
			if (startCode < 6) {
				buf.append('.');
			}
			for (int code = Math.max(startCode, 6); code <= endCode; code++) {
				buf.append('S');
			}
		}
		return buf.toString();
	}

	public int sizeInBytes() {
		return length;
	}

	public byte getEglType() {
		return 19;
	}

	public int getValueType() {
		return 19;
	}

	/**
	 * The timestamp in StrLib.defaultTimeStampFormat, or in its own pattern if there is none.
	 */
	public String toConcatString(Program program) throws JavartException {
		return program.egl__core__StrLib.formatTimeStamp(program, this).getValue();
	}

	/**
	 * The value as an SQL timestamp, with the microseconds as its nanoseconds.
	 */
	public Timestamp toSqlTimestamp(Program program) throws JavartException {
		TimestampData data = getValue(program);
		Timestamp timestamp = new Timestamp(data.calendar.getTimeInMillis());
		// The calendar has zero milliseconds, so the nanos carry the whole fraction: 123456
		// microseconds become 123456000.
		timestamp.setNanos(data.microseconds * 1000);
		return timestamp;
	}

	public void storeInBuffer(ByteStorage buffer) {
		if (shadow != null) {
			buffer.storeBytes(shadow, 0, shadow.length);
			return;
		}
		int pos = buffer.getPosition();
		buffer.setPosition(pos + length);
		byte[] bytes = buffer.getBytes();
		byte zero = buffer.isAscii() ? (byte) 0x30 : (byte) 0xF0;
		for (int code = startCode; code <= endCode; code++) {
			if (code < 6) {
				int digits = code == 0 ? 4 : 2;
				// Calendar months count from 0, so one is added and January is written as 01.
				int field = value.calendar.get(FIELDS[code]) + (code == 1 ? 1 : 0);
				MonthIntervalValue.putDigits(bytes, pos, digits, field, zero);
				pos += digits;
			} else {
				// the fraction is the last field
				int digits = endCode - 5;
				long fraction = value.microseconds;
				// One division by ten per unused digit keeps the leading digits, so endCode 8
				// writes 123 for 123456.
				for (int i = digits; i < 6; i++) {
					fraction /= 10;
				}
				MonthIntervalValue.putDigits(bytes, pos, digits, fraction, zero);
				break;
			}
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) {
		buffer.ensureAvailable(length);
		int start = buffer.getPosition();
		int pos = start;
		byte[] bytes = buffer.getBytes();
		byte zero = buffer.isAscii() ? (byte) 0x30 : (byte) 0xF0;
		TimestampData data = new TimestampData();
		Calendar cal = data.calendar;
		// The constructor filled in the current milliseconds. Clearing them makes a timestamp with
		// no fraction digits load as 0.
		data.microseconds = 0;
		boolean valid = true;
		// The loop stops at the first invalid field. The partly set calendar is then thrown away.
		for (int code = startCode; code <= endCode && valid; code++) {
			if (code < 6) {
				int digits = code == 0 ? 4 : 2;
				long field = MonthIntervalValue.getDigits(bytes, pos, digits, zero);
				valid = field >= 0;
				// The month is set 0-based. A negative field is set while the calendar is still
				// lenient, and it is never kept.
				cal.set(FIELDS[code], (int) field - (code == 1 ? 1 : 0));
				pos += digits;
			} else {
				int digits = endCode - 5;
				long fraction = MonthIntervalValue.getDigits(bytes, pos, digits, zero);
				valid = fraction >= 0;
				// Scaling restores microseconds, so three digits reading 123 give 123000.
				for (int i = digits; i < 6; i++) {
					fraction *= 10;
				}
				data.microseconds = (int) fraction;
				break;
			}
		}
		if (valid) {
			// the fields must be in their ranges: no 13th month, no 25th hour
			cal.setLenient(false);
			try {
				// fit runs on the non-lenient calendar, so its getTimeInMillis throws for a field
				// such as day 31 of April.
				fit(data);
			} catch (IllegalArgumentException e) {
				valid = false;
			}
			// Leniency is restored so that a kept calendar rolls fields over like those of other
			// values.
			cal.setLenient(true);
		}
		if (valid) {
			value = data;
			shadow = null;
		} else {
			shadow = new byte[length];
			System.arraycopy(bytes, start, shadow, 0, length);
		}
		// The position moves by length whether the data was valid or not.
		buffer.setPosition(start + length);
		// Loading data turns a null status of -1 into 0. Other statuses are kept.
		if (getNullStatus() == -1) {
			setNullStatus(0);
		}
	}

	/**
	 * The copy has its own calendar.
	 */
	public Object clone() {
		// The inherited clone copies references. A new TimestampData with a cloned calendar keeps
		// the copy from sharing the original's calendar.
		TimestampValue copy = (TimestampValue) super.clone();
		TimestampData data = new TimestampData();
		data.calendar = (Calendar) value.calendar.clone();
		data.microseconds = value.microseconds;
		copy.value = data;
		return copy;
	}
}

package com.ibm.javart;

import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartUtil;

import java.text.ParseException;
import java.util.Calendar;

/**
 * A time of day in whole seconds. The value is the time in milliseconds of that time of day on 1
 * January 1970 in the runtime's time zone, so 00:00:00 is minus the zone's offset. A new item
 * holds the current time. In a buffer a time is six digits, HHmmss, as characters of the
 * buffer's character family. Bytes that are no valid time are kept as they are (shadow) until a
 * value is set; reading the value meanwhile is a data format error.
 */
public abstract class TimeValue extends Value {
	private static final long serialVersionUID = 70L;

	protected long value;

	// raw bytes kept when the buffer data could not be converted
	protected byte[] shadow;

	public TimeValue(String name, int nullStatus, String signature) {
		super(name, nullStatus, signature);
		// The time is moved to 1 January 1970 and cut to whole seconds, so two items compare by
		// time of day only.
		value = timeOfDay(System.currentTimeMillis());
	}

	/**
	 * The time in milliseconds (see the class comment).
	 *
	 * @throws JavartException if the last load found no valid time
	 */
	public long getValue(Program program) throws JavartException {
		// While a shadow exists, value still holds the last valid time, but it is never returned.
		if (shadow != null) {
			JavartUtil.throwDataFormatException(name(), program);
		}
		return value;
	}

	/**
	 * Takes the time of day, in whole seconds, of the given time in milliseconds.
	 */
	public void setValue(long millis) {
		value = timeOfDay(millis);
		// Dropping the shadow makes the new value the one that is stored and read.
		shadow = null;
	}

	/**
	 * The time of day of millis on 1 January 1970, in milliseconds.
	 */
	private static long timeOfDay(long millis) {
		Calendar cal = DateTimeUtil.getBaseCalendar();
		cal.setTimeInMillis(millis);
		// Milliseconds are not carried over, so 12:34:56.789 becomes 12:34:56.000.
		return toMillis(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
	}

	private static long toMillis(int hour, int minute, int second) {
		Calendar cal = DateTimeUtil.getBaseCalendar();
		// clear is needed because set leaves MILLISECOND alone. Without it, stray milliseconds
		// could remain in the result.
		cal.clear();
		cal.set(1970, Calendar.JANUARY, 1, hour, minute, second);
		return cal.getTimeInMillis();
	}

	/**
	 * The time (as getValue gives it) that the text shows in the time format pattern.
	 *
	 * @throws ParseException if the text does not match the pattern
	 */
	public static long convert(String text, String pattern) throws ParseException {
		long millis;
		// The parse is held under DateTimeUtil.LOCK because java.text date formats are not
		// thread-safe.
		synchronized (DateTimeUtil.LOCK) {
			millis = DateTimeUtil.getDateFormat(pattern).parse(text).getTime();
		}
		return timeOfDay(millis);
	}

	public int sizeInBytes() {
		return 6;
	}

	public byte getEglType() {
		return 18;
	}

	public int getValueType() {
		return 18;
	}

	/**
	 * The time in StrLib.defaultTimeFormat.
	 */
	public String toConcatString(Program program) throws JavartException {
		return program.egl__core__StrLib.formatTime(program, this).getValue();
	}

	public void storeInBuffer(ByteStorage buffer) {
		// Invalid bytes go back unchanged, so a load followed by a store keeps the original data.
		if (shadow != null) {
			buffer.storeBytes(shadow, 0, shadow.length);
			return;
		}
		Calendar cal = DateTimeUtil.getBaseCalendar();
		cal.setTimeInMillis(value);
		int pos = buffer.getPosition();
		// The six bytes are marked as written before the digits are filled in at pos.
		buffer.setPosition(pos + 6);
		byte[] bytes = buffer.getBytes();
		// 0x30 and 0xF0 are the digit '0' in ASCII and in EBCDIC.
		byte zero = buffer.isAscii() ? (byte) 0x30 : (byte) 0xF0;
		MonthIntervalValue.putDigits(bytes, pos, 2, cal.get(Calendar.HOUR_OF_DAY), zero);
		MonthIntervalValue.putDigits(bytes, pos + 2, 2, cal.get(Calendar.MINUTE), zero);
		MonthIntervalValue.putDigits(bytes, pos + 4, 2, cal.get(Calendar.SECOND), zero);
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) {
		buffer.ensureAvailable(6);
		int pos = buffer.getPosition();
		byte[] bytes = buffer.getBytes();
		byte zero = buffer.isAscii() ? (byte) 0x30 : (byte) 0xF0;
		long hour = MonthIntervalValue.getDigits(bytes, pos, 2, zero);
		long minute = MonthIntervalValue.getDigits(bytes, pos + 2, 2, zero);
		long second = MonthIntervalValue.getDigits(bytes, pos + 4, 2, zero);
		// A negative digit result counts as invalid, as do an hour of 24 and a 60th second or
		// minute.
		if (hour >= 0 && hour < 24 && minute >= 0 && minute < 60 && second >= 0 && second < 60) {
			value = toMillis((int) hour, (int) minute, (int) second);
			shadow = null;
		} else {
			shadow = new byte[6];
			System.arraycopy(bytes, pos, shadow, 0, 6);
		}
		// The position moves past all six bytes whether or not they held a valid time.
		buffer.setPosition(pos + 6);
		// Loading data turns a null status of -1 into 0. Other statuses are kept.
		if (getNullStatus() == -1) {
			setNullStatus(0);
		}
	}
}

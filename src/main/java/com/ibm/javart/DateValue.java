package com.ibm.javart;

import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartUtil;

import java.text.ParseException;
import java.util.Calendar;

/**
 * A date (year, month and day). A new item holds the current date. In a buffer a date is eight
 * digits, yyyyMMdd, as characters of the buffer's character family. Bytes that are no valid date
 * are kept as they are (shadow) until a value is set; reading the value meanwhile is a data
 * format error.
 */
public abstract class DateValue extends Value {
	private static final long serialVersionUID = 70L;

	/**
	 * The date at 00:00 in the runtime's calendar.
	 */
	protected Calendar value;

	// raw bytes kept when the buffer data could not be converted
	protected byte[] shadow;

	public DateValue(String name, int nullStatus, String signature) {
		super(name, nullStatus, signature);
		// Today at 00:00.
		value = startOfDay(DateTimeUtil.getBaseCalendar());
	}

	/**
	 * A calendar set to the date at 00:00, which the caller may change.
	 *
	 * @throws JavartException if the last load found no valid date
	 */
	public Calendar getValue(Program program) throws JavartException {
		if (shadow != null) {
			JavartUtil.throwDataFormatException(name(), program);
		}
		// A copy, so that changing it leaves the item unchanged.
		return (Calendar) value.clone();
	}

	/**
	 * Takes the year, month and day of the calendar.
	 */
	public void setValue(Calendar calendar) {
		value = startOfDay(calendar);
		shadow = null;
	}

	/**
	 * A calendar of the runtime's kind with the date of the given one at 00:00.
	 */
	private static Calendar startOfDay(Calendar calendar) {
		Calendar cal = DateTimeUtil.getBaseCalendar();
		// clear drops the time of day, so the result is at 00:00.
		cal.clear();
		cal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// YEAR counts within the era, so the era is copied as well. Without it, a date in the
		// other era would move into this one.
		if (calendar.get(Calendar.ERA) != cal.get(Calendar.ERA)) {
			cal.set(Calendar.ERA, calendar.get(Calendar.ERA));
		}
		// Makes the calendar compute its fields now, so later get calls see normalized values.
		cal.getTimeInMillis();
		return cal;
	}

	/**
	 * The date that the text shows in the date format pattern.
	 *
	 * @throws ParseException if the text does not match the pattern
	 */
	public static Calendar convert(String text, String pattern) throws ParseException {
		Calendar cal = DateTimeUtil.getBaseCalendar();
		// A DateFormat is not safe to use from several threads at once, so parsing is done under
		// DateTimeUtil.LOCK.
		synchronized (DateTimeUtil.LOCK) {
			cal.setTime(DateTimeUtil.getDateFormat(pattern).parse(text));
		}
		return startOfDay(cal);
	}

	public int sizeInBytes() {
		return 8;
	}

	public byte getEglType() {
		return 15;
	}

	public int getValueType() {
		return 17;
	}

	/**
	 * The date in StrLib.defaultDateFormat.
	 */
	public String toConcatString(Program program) throws JavartException {
		return program.egl__core__StrLib.formatDate(program, this).getValue();
	}

	public void storeInBuffer(ByteStorage buffer) {
		if (shadow != null) {
			// Bytes that held no valid date are written back as they were loaded, so an unchanged
			// item passes them through as they are.
			buffer.storeBytes(shadow, 0, shadow.length);
			return;
		}
		int pos = buffer.getPosition();
		buffer.setPosition(pos + 8);
		byte[] bytes = buffer.getBytes();
		byte zero = buffer.isAscii() ? (byte) 0x30 : (byte) 0xF0;
		MonthIntervalValue.putDigits(bytes, pos, 4, value.get(Calendar.YEAR), zero);
		// Calendar.MONTH counts from 0, so MONTH 0 is written as "01".
		MonthIntervalValue.putDigits(bytes, pos + 4, 2, value.get(Calendar.MONTH) + 1, zero);
		MonthIntervalValue.putDigits(bytes, pos + 6, 2, value.get(Calendar.DAY_OF_MONTH), zero);
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) {
		buffer.ensureAvailable(8);
		int pos = buffer.getPosition();
		byte[] bytes = buffer.getBytes();
		byte zero = buffer.isAscii() ? (byte) 0x30 : (byte) 0xF0;
		long year = MonthIntervalValue.getDigits(bytes, pos, 4, zero);
		long month = MonthIntervalValue.getDigits(bytes, pos + 4, 2, zero);
		long day = MonthIntervalValue.getDigits(bytes, pos + 6, 2, zero);
		Calendar cal = null;
		// A year, month or day of 0 is no date and goes to the shadow.
		if (year > 0 && month > 0 && day > 0) {
			cal = DateTimeUtil.getBaseCalendar();
			cal.clear();
			// Not lenient, so day 31 of a 30-day month throws instead of rolling into the next
			// month. After the check the calendar is lenient again, for date arithmetic.
			cal.setLenient(false);
			cal.set((int) year, (int) month - 1, (int) day);
			try {
				cal.getTimeInMillis();
				cal.setLenient(true);
			} catch (IllegalArgumentException e) {
				cal = null;
			}
		}
		if (cal != null) {
			value = cal;
			shadow = null;
		} else {
			// The earlier value stays in place but cannot be read while the shadow is set.
			shadow = new byte[8];
			System.arraycopy(bytes, pos, shadow, 0, 8);
		}
		buffer.setPosition(pos + 8);
		// Loading data turns a null status of -1 into 0. Other statuses are kept.
		if (getNullStatus() == -1) {
			setNullStatus(0);
		}
	}

	/**
	 * The copy has its own calendar.
	 */
	public Object clone() {
		DateValue copy = (DateValue) super.clone();
		copy.value = (Calendar) value.clone();
		return copy;
	}
}

package com.ibm.javart;

import com.ibm.javart.util.DateTimeUtil;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The value of a timestamp: a calendar down to the second and the microseconds of the second.
 * The calendar's milliseconds are not used; the microseconds carry all of the fraction.
 */
public class TimestampData implements Serializable {
	private static final long serialVersionUID = 70L;

	public Calendar calendar;

	public int microseconds;

	/**
	 * The current time, down to the millisecond.
	 */
	public TimestampData() {
		calendar = DateTimeUtil.getNewCalendar();
		// Milliseconds become microseconds, so 123 ms gives 123000. The calendar's own
		// milliseconds are then cleared so that the fraction is counted only once.
		microseconds = calendar.get(Calendar.MILLISECOND) * 1000;
		calendar.set(Calendar.MILLISECOND, 0);
	}
}

/*
 * Parses timestamp text against the edit's timestamp pattern into a Calendar, returning null for
 * null or blank input. On a parse failure it sets EGL0708E with the pattern as insert and returns
 * null.
 */
package com.ibm.javart.faces.convert.input;

import com.ibm.javart.EglMessageType;
import com.ibm.javart.faces.format.TimeStampItemEdit;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartDateFormat;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;

/** 
 * converter for the EGL UI TimeStampItemEdit object
 */
public class TimeStampConverter implements Serializable {
	
	private static final long serialVersionUID = 70L;

	public TimeStampConverter() {
	}

	/**
	 * Converts the given String value to a Calendar
	 * @param value
	 * @param editInfo
	 * @return Calendar
	 */
	public Calendar convertValue(String value, TimeStampItemEdit editInfo) {
		if ((value == null) || value.trim().length() == 0) {
			return null;
		} else {
			try {
				// The formatter is fetched, used and read for microseconds while holding
				// DateTimeUtil.LOCK, so other code synchronized on that lock cannot use it in
				// between.
				synchronized (DateTimeUtil.LOCK) {
					JavartDateFormat formatter = DateTimeUtil.getDateFormat(editInfo.getTimeStampFormat());					
					Calendar calendar = DateTimeUtil.getBaseCalendar();
				    calendar.setTime(formatter.parse(value));
				    // The microsecond count kept by the formatter is divided by 1000 for the
				    // Calendar, e.g. 123456 microseconds becomes 123 milliseconds.
				    calendar.set(Calendar.MILLISECOND, formatter.getMicrosecond() / 1000);
					return calendar;
				}
			} catch (ParseException e) {
				editInfo.setErrorMsgKey("EGL0708E", EglMessageType.EGL_RT);
				editInfo.setMsgInserts(new String[]{editInfo.getTimeStampFormat()});
				return null;
			}
		}
	}
}

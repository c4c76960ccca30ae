package com.ibm.javart.faces.convert.input;

import com.ibm.javart.EglMessageType;
import com.ibm.javart.faces.convert.ConverterUtilities;
import com.ibm.javart.faces.format.TimeItemEdit;
import com.ibm.javart.util.DateTimeUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/** 
 * converter for the EGL UI TimeItemEdit object
 */
public class TimeConverter implements Serializable {
	
	private static final long serialVersionUID = 70L;

	public TimeConverter() {
	}

	/**
	 * Converts the given String value to a Date object based on the supplied TimeItemEdit object
	 * The returned Date object will have its year, month, and day-date set to the current date.
	 * @param value
	 * @param editInfo
	 * @return Date A Date whose year, month, and day-date are based on the current date 
	 */
	public Date convertValue(String value, TimeItemEdit editInfo) {
		// Null or blank input yields null without an error.
		if ((value == null) || value.trim().length() == 0) {
			return null;
		} else {
			try {
				Date date = ConverterUtilities.convertStringToDateTime(value,editInfo.getTimeFormat());
				// Only the time of day is taken from the parsed value; the date fields come from a
				// second base calendar.
				Calendar today = DateTimeUtil.getBaseCalendar();
				Calendar cal = DateTimeUtil.getBaseCalendar();
				cal.setTime(date);
				
				// Set the date, month, and year of the converted Date object to the current date.
				cal.set(Calendar.DATE, today.get(Calendar.DATE));
				cal.set(Calendar.MONTH, today.get(Calendar.MONTH));
				cal.set(Calendar.YEAR, today.get(Calendar.YEAR));
		
				return cal.getTime();
			} catch (ParseException e) {
				// On a parse failure the error is EGL0708E with the time format as insert, and
				// null is returned.
				editInfo.setErrorMsgKey("EGL0708E", EglMessageType.EGL_RT);
				editInfo.setMsgInserts(new String[]{editInfo.getTimeFormat()});
				return null;
			}
		}
	}
}

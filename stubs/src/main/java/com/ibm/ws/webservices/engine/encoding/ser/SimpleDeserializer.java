// Stand-in for com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer (WebSphere's web
// services engine): reads the XML Schema text of dates, times, timestamps and booleans, handing on
// to javax.xml.bind.DatatypeConverter. Text that isn't valid throws IllegalArgumentException.
package com.ibm.ws.webservices.engine.encoding.ser;

import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;

public class SimpleDeserializer {

	private SimpleDeserializer() {
	}

	public static Calendar parseDateToCalendar(String text) {
		return text == null ? null : DatatypeConverter.parseDate(text.trim());
	}

	public static Calendar parseTimeToCalendar(String text) {
		return text == null ? null : DatatypeConverter.parseTime(text.trim());
	}

	public static Calendar parseDateTimeToCalendar(String text) {
		return text == null ? null : DatatypeConverter.parseDateTime(text.trim());
	}

	/** "true" or "1" give TRUE, "false" or "0" FALSE. */
	public static Boolean parseBoolean(String text) {
		String t = text == null ? "" : text.trim();
		if ("true".equals(t) || "1".equals(t)) {
			return Boolean.TRUE;
		}
		if ("false".equals(t) || "0".equals(t)) {
			return Boolean.FALSE;
		}
		throw new IllegalArgumentException("not a boolean: " + text);
	}
}

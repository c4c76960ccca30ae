// Stand-in for com.ibm.ws.webservices.engine.encoding.ser.CalendarSerializer (WebSphere's web
// services engine): the XML Schema text of dates, times and timestamps (xsd:date, xsd:time,
// xsd:dateTime), handing on to javax.xml.bind.DatatypeConverter; the calendar's time zone is
// written with the value ("Z" for UTC).
package com.ibm.ws.webservices.engine.encoding.ser;

import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;

public class CalendarSerializer {

	private CalendarSerializer() {
	}

	/** "yyyy-MM-dd" with the zone, e.g. "2024-03-01Z". */
	public static String getDateValueAsString(Calendar calendar) {
		return calendar == null ? null : DatatypeConverter.printDate(calendar);
	}

	/** "HH:mm:ss.SSS" with the zone. */
	public static String getTimeValueAsString(Calendar calendar) {
		return calendar == null ? null : DatatypeConverter.printTime(calendar);
	}

	/** "yyyy-MM-ddTHH:mm:ss.SSS" with the zone. */
	public static String getDateTimeValueAsString(Calendar calendar) {
		return calendar == null ? null : DatatypeConverter.printDateTime(calendar);
	}
}

package com.ibm.javart.forms.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.TimeValue;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

import java.sql.Time;
import java.util.Date;

/**
 * The format of time items: the text is the time in the field's time format (or the default
 * time format).
 */
public class TimeItemFormat extends DateTimeItemFormat {
	private static final long serialVersionUID = 70L;

	public TimeItemFormat(Program program, Value item) {
		super(program, item);
	}

	protected String getPattern() {
		// "HH:mm:ss" applies only when neither the field nor the library gives a pattern.
		return choosePattern(timeFormat, program.egl__core__StrLib == null ? null
				: program.egl__core__StrLib.defaultTimeFormat, "HH:mm:ss");
	}

	protected Object parse(String input) throws InputException {
		// Built from the milliseconds of the parsed date.
		return new Time(parseDate(input).getTime());
	}

	protected String formatValue() throws JavartException {
		// a time has no year; the formatter takes the 21st century
		return formatDate(new Date(((TimeValue) item).getValue(program)), 21, 0);
	}
}

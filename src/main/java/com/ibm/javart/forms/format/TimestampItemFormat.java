package com.ibm.javart.forms.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.TimestampData;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * The format of timestamp items: the text is the timestamp in the field's timestamp format,
 * else the default timestamp format, else the item's own pattern.
 */
public class TimestampItemFormat extends DateTimeItemFormat {
	private static final long serialVersionUID = 70L;

	public TimestampItemFormat(Program program, Value item) {
		super(program, item);
	}

	protected String getPattern() {
		return choosePattern(timestampFormat, program.egl__core__StrLib == null ? null
				: program.egl__core__StrLib.defaultTimeStampFormat, ((TimestampValue) item).getFormattingPattern());
	}

	protected Object parse(String input) throws InputException {
		return new Timestamp(parseDate(input).getTime());
	}

	protected String formatValue() throws JavartException {
		TimestampData data = ((TimestampValue) item).getValue(program);
		// A clone, so the add below leaves the item's calendar alone.
		Calendar cal = (Calendar) data.calendar.clone();
		int micros = data.microseconds;
		if (micros < 0) {
			// a negative microsecond part borrows one second
			cal.add(Calendar.SECOND, -1);
			// For example, -250000 microseconds becomes one second earlier plus 750000.
			micros += 1000000;
		}
		// The century comes from the year, as for dates: 2024 gives 21.
		return formatDate(cal.getTime(), cal.get(Calendar.YEAR) / 100 + 1, micros);
	}
}

package com.ibm.javart.forms.format;

import com.ibm.javart.DateValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

import java.util.Calendar;

/**
 * The format of date items: the text is the date in the field's date format (or the default
 * date format).
 */
public class DateItemFormat extends DateTimeItemFormat {
	private static final long serialVersionUID = 70L;

	public DateItemFormat(Program program, Value item) {
		super(program, item);
	}

	protected String getPattern() {
		// "MM/dd/yyyy" applies only when neither the field nor the library gives a pattern.
		return choosePattern(dateFormat, program.egl__core__StrLib == null ? null
				: program.egl__core__StrLib.defaultDateFormat, "MM/dd/yyyy");
	}

	protected Object parse(String input) throws InputException {
		return parseDate(input);
	}

	protected String formatValue() throws JavartException {
		Calendar cal = ((DateValue) item).getValue(program);
		// Century from the year: 1999 gives 20 and 2024 gives 21. A date has no microseconds.
		return formatDate(cal.getTime(), cal.get(Calendar.YEAR) / 100 + 1, 0);
	}
}

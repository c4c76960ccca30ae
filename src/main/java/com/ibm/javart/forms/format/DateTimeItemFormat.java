package com.ibm.javart.forms.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartDateFormat;

import java.text.ParseException;
import java.util.Date;

/**
 * What the date, time and timestamp formats share: the text is written and read with a date
 * pattern, the field's own or the default of the string library.
 */
abstract class DateTimeItemFormat extends DataItemFormat {
	private static final long serialVersionUID = 70L;

	DateTimeItemFormat(Program program, Value item) {
		super(program, item);
	}

	/** The pattern of the field, else the library's default, else the given fallback. */
	protected static String choosePattern(String own, StringValue libDefault, String fallback) {
		// An empty pattern counts as none, and falls through to the next choice.
		if (own != null && own.length() > 0)
			return own;
		String def = libDefault == null ? null : libDefault.getValue();
		if (def != null && def.length() > 0)
			return def;
		return fallback;
	}

	protected abstract String getPattern();

	protected String formatDate(Date date, int century, int micros) {
		// Century, microsecond and formatting happen under one lock, so another thread's settings
		// cannot come between them.
		synchronized (DateTimeUtil.LOCK) {
			JavartDateFormat formatter = DateTimeUtil.getDateFormat(getPattern());
			formatter.setCentury(century);
			formatter.setMicrosecond(micros);
			return formatter.format(date);
		}
	}

	protected Date parseDate(String input) throws InputException {
		synchronized (DateTimeUtil.LOCK) {
			JavartDateFormat formatter = DateTimeUtil.getDateFormat(getPattern());
			// Strict only for this parse; the finally block restores leniency even when parsing
			// fails.
			formatter.setLenient(false);
			try {
				return formatter.parse(input.trim());
			} catch (ParseException e) {
				throw new InputException("EGL0708E", new Object[] { getPattern() });
			} catch (IllegalArgumentException e) {
				// Both failures give the same message, naming the pattern that was expected.
				throw new InputException("EGL0708E", new Object[] { getPattern() });
			} finally {
				formatter.setLenient(true);
			}
		}
	}

	protected abstract String formatValue() throws JavartException;

	protected String format() throws JavartException {
		try {
			return formatValue();
		} catch (IllegalArgumentException e) {
			// A value the pattern cannot write is shown in the item's own text form.
			return item.toConcatString(program);
		}
	}
}

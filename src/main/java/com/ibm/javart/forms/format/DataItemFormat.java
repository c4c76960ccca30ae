package com.ibm.javart.forms.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.Value;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The format of the data item a console field is bound to: it turns the item's value into the
 * text the field shows, and checks the text the user typed and gives it to the item. The
 * subclasses know the text forms of the item types.
 * <p>
 * A format works on one item; the index arguments (always 0) keep the form of the web formats.
 */
public class DataItemFormat implements Serializable {
	private static final long serialVersionUID = 70L;

	protected Program program;
	protected Value item;

	/**
	 * These hold the result of one input; setInputString and processInput reset them.
	 */
	private String inputString = null;
	private boolean inputError = false;
	private String errorMessage = null;

	protected boolean inputRequired = false;
	protected int minimumInput = 0;
	protected Object[][] validValues = null;
	protected String numericFormat = null;
	protected String dateFormat = null;
	protected String timeFormat = null;
	protected String timestampFormat = null;

	public DataItemFormat(Program program, Value item) {
		this.program = program;
		this.item = item;
	}

	/** The item the format works on. */
	public Value getStorage(int index) {
		return item;
	}

	public void setInputRequired(boolean yesno) {
		inputRequired = yesno;
	}

	public void setMinimumInput(int chars) {
		minimumInput = chars;
	}

	/** Each entry one valid value ({value}) or one inclusive range ({low, high}). */
	public void setValidValues(Object[][] values) {
		validValues = values;
	}

	public void setNumericFormat(String format) {
		numericFormat = format;
	}

	public void setDateFormat(String format) {
		dateFormat = format;
	}

	public void setTimeFormat(String format) {
		timeFormat = format;
	}

	public void setTimestampFormat(String format) {
		timestampFormat = format;
	}

	/** The text the user typed, for processInput. */
	public void setInputString(int index, String input) {
		inputString = input;
		inputError = false;
		errorMessage = null;
	}

	public boolean hasInputError(int index) {
		return inputError;
	}

	/** The message of the last input error, or null. */
	public String getErrorMessage(int index) {
		return errorMessage;
	}

	/** Records an input error with the text of a runtime message. */
	protected void error(String msgid, Object[] inserts) {
		inputError = true;
		try {
			// If the lookup fails, the message id stands as the text, so an error always has a
			// message.
			errorMessage = program._runUnit().getLocalizedText().getMessage(msgid, inserts);
		} catch (RuntimeException e) {
			errorMessage = msgid;
		}
	}

	/** Thrown by parse when the text does not fit the item. */
	protected static class InputException extends Exception {
		/**
		 * A checked exception carrying what error() needs, so parse and the valid-value check
		 * report without touching the state.
		 */
		private static final long serialVersionUID = 70L;

		final String msgid;
		final Object[] inserts;

		public InputException(String msgid, Object[] inserts) {
			super(msgid);
			this.msgid = msgid;
			this.inserts = inserts;
		}
	}

	/**
	 * Checks the text set with setInputString and gives it to the item. Empty text gives the
	 * item its empty value (null, when the item may be null) unless input is required. Returns
	 * false, with the error kept, when the text is not valid.
	 */
	public boolean processInput() throws JavartException {
		// Null input counts as empty, and so does text that is all whitespace.
		String input = inputString == null ? "" : inputString;
		inputError = false;
		errorMessage = null;
		if (input.trim().length() == 0) {
			if (inputRequired) {
				error("EGL0700E", null);
				return false;
			}
			assignEmpty();
			return true;
		}
		// The minimum applies to trimmed, non-empty text only. With a minimum of 3, " ab " fails.
		if (minimumInput > 0 && input.trim().length() < minimumInput) {
			error("EGL1267W", new Object[] { String.valueOf(minimumInput) });
			return false;
		}
		Object parsed;
		try {
			parsed = parse(input);
			// Valid values are checked against the parsed value, so a numeric "1,000" compares as
			// 1000.
			checkValidValues(parsed);
		} catch (InputException e) {
			error(e.msgid, e.inserts);
			return false;
		}
		try {
			Assign.run(program, item, parsed);
		} catch (JavartException e) {
			inputError = true;
			errorMessage = e.getMessage();
			return false;
		}
		// Status -1 is what formattedText shows as empty; a successful assignment lifts it.
		if (item.getNullStatus() == -1)
			item.setNullStatus(0);
		return true;
	}

	/** Gives the item its empty value. */
	protected void assignEmpty() throws JavartException {
		// Only status -2 takes emptyValue(). Any other status becomes -1, which shows as empty
		// text.
		if (item.getNullStatus() != -2) {
			item.setNullStatus(-1);
		} else {
			Assign.run(program, item, emptyValue());
		}
	}

	/** What empty input gives an item that cannot be null. */
	protected Object emptyValue() {
		return "";
	}

	/** The value typed text stands for, ready to be assigned to the item. */
	protected Object parse(String input) throws InputException {
		return input;
	}

	/** Whether the value is a number, for comparing with the valid values. */
	protected boolean isNumericFormat() {
		return false;
	}

	private int compareValid(Object value, Object bound) throws InputException {
		Object b = bound;
		try {
			if (b instanceof Value)
				b = ((Value) b).toConcatString(program);
		} catch (JavartException e) {
			throw new InputException("EGL0716E", null);
		}
		if (isNumericFormat()) {
			try {
				// compareTo ignores scale, so "1.0" matches a bound of 1. A value or bound that is
				// not a number counts as invalid input (EGL0716E).
				BigDecimal v = value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString().trim());
				BigDecimal lim = new BigDecimal(String.valueOf(b).trim());
				return v.compareTo(lim);
			} catch (NumberFormatException e) {
				throw new InputException("EGL0716E", null);
			}
		}
		// Otherwise trimmed texts are compared by character, so "10" sorts before "9".
		return value.toString().trim().compareTo(String.valueOf(b).trim());
	}

	/** The value must be one of the valid values or lie in one of the valid ranges. */
	protected void checkValidValues(Object value) throws InputException {
		if (validValues == null || validValues.length == 0)
			return;
		for (int ii = 0; ii < validValues.length; ii++) {
			Object[] entry = validValues[ii];
			// Null or empty entries are skipped. An entry longer than two uses only its first two
			// elements, as an inclusive range.
			if (entry == null || entry.length == 0)
				continue;
			if (entry.length == 1) {
				if (compareValid(value, entry[0]) == 0)
					return;
			} else if (compareValid(value, entry[0]) >= 0 && compareValid(value, entry[1]) <= 0) {
				return;
			}
		}
		// The message names the range only when the whole list is one range; any other list gets
		// the general message.
		if (validValues.length == 1 && validValues[0] != null && validValues[0].length == 2)
			throw new InputException("EGL0704E", new Object[] { validValues[0][0], validValues[0][1] });
		throw new InputException("EGL0716E", null);
	}

	/** The text the field shows for the item's value; empty for a null item. */
	public String formattedText(int index) throws JavartException {
		// format() is never reached for a null item.
		if (item.getNullStatus() == -1)
			return "";
		return format();
	}

	protected String format() throws JavartException {
		return item.toConcatString(program);
	}
}

/*
 * Turns typed text into a BigDecimal by dropping grouping commas, dollar signs and blanks and
 * reading parentheses or a leading or trailing minus as a sign; writes values through the numeric
 * format when one is set.
 */
package com.ibm.javart.forms.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.NumberFormatter;

import java.math.BigDecimal;

/**
 * The format of numeric items: the text is the number, written with the field's numeric
 * format when it has one. Typed text may hold a sign, a decimal point, grouping commas and
 * currency signs.
 */
public class NumericItemFormat extends DataItemFormat {
	private static final long serialVersionUID = 70L;

	public NumericItemFormat(Program program, Value item) {
		super(program, item);
	}

	protected boolean isNumericFormat() {
		return true;
	}

	/**
	 * Empty input to an item that cannot be null assigns zero rather than empty text.
	 */
	protected Object emptyValue() {
		return BigDecimal.ZERO;
	}

	protected Object parse(String input) throws InputException {
		StringBuilder sb = new StringBuilder();
		String text = input.trim();
		boolean negative = false;
		if (text.startsWith("(") && text.endsWith(")")) {
			negative = true;
			text = text.substring(1, text.length() - 1);
		}
		for (int ii = 0; ii < text.length(); ii++) {
			char ch = text.charAt(ii);
			if (ch == ',' || ch == '$' || ch == ' ')
				continue;
			// A minus counts only before any digit or as the last character, and each one flips
			// the sign: "(1,234-)" gives 1234. Elsewhere it is kept, so "1-2" fails BigDecimal and
			// reports EGL0702E.
			if (ch == '-' && (ii == text.length() - 1 || sb.length() == 0)) {
				negative = !negative;
				continue;
			}
			if (ch == '+' && (ii == text.length() - 1 || sb.length() == 0))
				continue;
			sb.append(ch);
		}
		try {
			BigDecimal value = new BigDecimal(sb.toString());
			return negative ? value.negate() : value;
		} catch (NumberFormatException e) {
			throw new InputException("EGL0702E", null);
		}
	}

	protected String format() throws JavartException {
		String text = item.toConcatString(program).trim();
		// Falls back to the trimmed item text when there is no format or the text is not a plain
		// decimal.
		if (numericFormat == null || numericFormat.length() == 0)
			return text;
		try {
			return NumberFormatter.fmtNum(new BigDecimal(text), numericFormat, program._runUnit().getLocalizedText());
		} catch (NumberFormatException e) {
			return text;
		}
	}
}

package com.ibm.javart.faces.convert.output;

import com.ibm.javart.EglBeanItemType;
import com.ibm.javart.IntValue;
import com.ibm.javart.faces.convert.ConverterUtilities;
import com.ibm.javart.faces.format.CharItemEdit;
import com.ibm.javart.faces.format.DateItemEdit;
import com.ibm.javart.faces.format.NumericItemEdit;
import com.ibm.javart.faces.format.TimeItemEdit;
import com.ibm.javart.faces.format.TimeStampItemEdit;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartDateFormat;
import com.ibm.javart.util.JavartUtil;

import egl.ui.AlignKind;
import egl.ui.SignKind;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Turns the Java value of an item into the text of its page field with the rules
 * of the item's edit; the input converters read that text back to the same value.
 * A value of an unexpected kind is shown with its toString().
 */
public class OutputConversionUtility {

	private OutputConversionUtility() {
	}

	/**
	 * The text of a character item. A text stored in the internal date (or time)
	 * format is shown in the edit's date (or time) format; text that does not hold
	 * such a value is shown as it is. With a fill character the text, less its
	 * trailing blanks, is padded to the item length on the side the alignment
	 * leaves free.
	 */
	public static String convertCharacterToString(Object jObject, CharItemEdit edit) {
		String text = jObject.toString();
		// Blank text skips the reformat, so the fill step alone decides its text.
		if (text.trim().length() > 0) {
			if (edit.getDateFormat() != null) {
				// The trimmed text is parsed, but the untrimmed text is the fallback when it is no
				// date.
				text = reformat(text.trim(), edit.getInternalDateFormat(), edit.getDateFormat(), text);
			} else if (edit.getTimeFormat() != null) {
				text = reformat(text.trim(), edit.getInternalTimeFormat(), edit.getTimeFormat(), text);
			}
		}
		char fill = edit.getFillCharacter();
		// A fill character of (char) 0 means no fill.
		if (fill != (char) 0) {
			text = pad(JavartUtil.removeTrailingBlanks(text), edit.getLength(), fill, edit.getAlign());
		}
		return text;
	}

	/**
	 * The text of a numeric item. A number that holds a date or time (the edit has a
	 * date or time format) is shown in that format, for example 20240131 with date
	 * format "dd/MM/yyyy" as "31/01/2024". Otherwise the number is shown with the
	 * item's decimals (a float with all of its fraction), the grouping separator if
	 * the edit has one, the currency symbol if it has currency, and the sign as the
	 * sign kind says: leading "-5", trailing "5-", parens "(5)", none "5". Zero is
	 * shown empty unless the edit has the zero format. A fill character other than
	 * blank pads the text on the left (on the right for left alignment) to the width
	 * of the longest value.
	 */
	public static String convertNumericToString(Object jObject, NumericItemEdit edit) {
		BigDecimal value;
		try {
			// Any other kind of value is read from its trimmed toString(), and text that is no
			// number is shown unchanged.
			value = jObject instanceof BigDecimal ? (BigDecimal) jObject : new BigDecimal(jObject.toString().trim());
		} catch (NumberFormatException e) {
			return jObject.toString();
		}

		if (edit.getDateFormat() != null) {
			return numberToDateTime(value, edit.getInternalDateFormat(), edit.getDateFormat());
		} else if (edit.getTimeFormat() != null) {
			return numberToDateTime(value, edit.getInternalTimeFormat(), edit.getTimeFormat());
		}

		NumberFormat formatter = numberFormat(edit);
		String text;
		// signum() ignores the scale, so 0.00 is also zero here.
		if (value.signum() == 0 && !edit.isZeroFormat()) {
			text = "";
		} else {
			text = formatter.format(value);
		}

		char fill = edit.getFillCharacter();
		// A blank fill gives no padding for numbers, unlike character items.
		if (fill != (char) 0 && fill != ' ') {
			int digits = edit.getLength();
			if (edit.getType() == EglBeanItemType.BIN) {
				digits = JavartUtil.getTrueBinLength(digits, edit.getScale());
			}
			// At least one integer digit, so an item that is all decimals still has a "0" before
			// the point.
			int intDigits = Math.max(digits - edit.getScale(), 1);
			// the widest text: the negative value with every digit a 9
			BigDecimal widest = BigDecimal.TEN.pow(intDigits).subtract(BigDecimal.ONE.movePointLeft(edit.getScale()))
					.negate();
			// For length 5 and scale 2 the widest value is -999.99, so a width of 7; it is
			// measured with this formatter, so the sign, parens and currency count.
			text = pad(text, formatter.format(widest).length(), fill, edit.getAlign());
		}
		return text;
	}

	/**
	 * The date (a Date or a Calendar) in the edit's date format.
	 */
	public static String convertDateToString(Object jObject, DateItemEdit edit) {
		Date date = toDate(jObject);
		if (date == null) {
			return jObject.toString();
		}
		return ConverterUtilities.convertDateTimeToString(date, edit.getDateFormat());
	}

	/**
	 * The time (a Date, a Calendar or milliseconds) in the edit's time format.
	 */
	public static String convertTimeToString(Object jObject, TimeItemEdit edit) {
		Date date = toDate(jObject);
		if (date == null) {
			return jObject.toString();
		}
		return ConverterUtilities.convertDateTimeToString(date, edit.getTimeFormat());
	}

	/**
	 * The timestamp (a Calendar, a Date or a java.sql.Timestamp, whose nanoseconds
	 * give the microseconds) in the edit's timestamp format.
	 */
	public static String convertTimeStampToString(Object jObject, TimeStampItemEdit edit) {
		Date date = toDate(jObject);
		if (date == null) {
			return jObject.toString();
		}
		int micros;
		if (jObject instanceof java.sql.Timestamp) {
			micros = ((java.sql.Timestamp) jObject).getNanos() / 1000;
		} else {
			// Adding 1000 keeps the remainder non-negative for times before 1970: -1 ms gives 999,
			// so 999000 microseconds.
			micros = (int) (((date.getTime() % 1000) + 1000) % 1000) * 1000;
		}
		// The microseconds are set and the text is formatted under the one lock, so no other
		// thread's setting can come between them.
		synchronized (DateTimeUtil.LOCK) {
			JavartDateFormat formatter = DateTimeUtil.getDateFormat(edit.getTimeStampFormat());
			formatter.setMicrosecond(micros);
			return formatter.format(date);
		}
	}

	private static Date toDate(Object value) {
		if (value instanceof Date) {
			return (Date) value;
		} else if (value instanceof Calendar) {
			return ((Calendar) value).getTime();
		} else if (value instanceof Number) {
			// A number is taken as milliseconds since 1970.
			return new Date(((Number) value).longValue());
		}
		return null;
	}

	/**
	 * The text parsed with one pattern and written with the other, or the fallback if it does not
	 * match.
	 */
	private static String reformat(String text, String fromPattern, String toPattern, String fallback) {
		try {
			Date date = ConverterUtilities.convertStringToDateTime(text, fromPattern);
			return ConverterUtilities.convertDateTimeToString(date, toPattern);
		} catch (ParseException e) {
			return fallback;
		} catch (IllegalArgumentException e) {
			return fallback;
		}
	}

	/**
	 * The digits of the number, zero-filled on the left to the length of the internal pattern
	 * (93000 with "HHmmss" is "093000"), read with that pattern and written with the display one.
	 * Zero (no date) is shown empty, a number that is no date of the pattern as its digits.
	 */
	private static String numberToDateTime(BigDecimal value, String internalFormat, String externalFormat) {
		if (value.signum() == 0) {
			return "";
		}
		// The sign and fraction are dropped: -20240131.7 gives "20240131".
		StringBuilder digits = new StringBuilder(value.abs().toBigInteger().toString());
		// Digits longer than the pattern are not cut.
		while (digits.length() < internalFormat.length()) {
			digits.insert(0, '0');
		}
		// toPlainString() keeps the fallback free of exponent notation.
		return reformat(digits.toString(), internalFormat, externalFormat, value.toPlainString());
	}

	private static NumberFormat numberFormat(NumericItemEdit edit) {
		NumberFormat formatter = edit.hasCurrency() ? NumberFormat.getCurrencyInstance(edit.getLocale())
				: NumberFormat.getInstance(edit.getLocale());
		formatter.setGroupingUsed(edit.hasNumericSeparator());
		EglBeanItemType type = edit.getType();
		boolean isFloat = type == EglBeanItemType.FLOAT || type == EglBeanItemType.FLOAT_NULLABLE
				|| type == EglBeanItemType.SMALLFLOAT || type == EglBeanItemType.SMALLFLOAT_NULLABLE;
		// Both limits are the scale, so 5 with scale 2 is "5.00" and extra decimals are rounded.
		formatter.setMinimumFractionDigits(isFloat ? 0 : edit.getScale());
		// 340 is the most fraction digits DecimalFormat writes for a double.
		formatter.setMaximumFractionDigits(isFloat ? 340 : edit.getScale());
		if (formatter instanceof DecimalFormat) {
			DecimalFormat decimalFormatter = (DecimalFormat) formatter;
			String prefix = "";
			String suffix = "";
			if (edit.hasCurrency()) {
				DecimalFormatSymbols symbols = decimalFormatter.getDecimalFormatSymbols();
				if (edit.getCurrencySymbol() != null) {
					symbols.setCurrencySymbol(edit.getCurrencySymbol());
					// getDecimalFormatSymbols() returns a copy, so the changed symbols must be set
					// back.
					decimalFormatter.setDecimalFormatSymbols(symbols);
				}
				// the currency symbol goes where the locale puts it
				if (decimalFormatter.getPositiveSuffix().trim().length() > 0) {
					suffix = decimalFormatter.getPositiveSuffix();
				} else {
					prefix = symbols.getCurrencySymbol();
				}
			}
			// These replace the locale's own affixes, so without currency no locale prefix or
			// suffix is left.
			decimalFormatter.setPositivePrefix(prefix);
			decimalFormatter.setPositiveSuffix(suffix);
			IntValue sign = edit.getSign();
			// The sign wraps the currency affixes: trailing "$5-", parens "($5)", leading "-$5".
			if (sign == SignKind.trailing) {
				decimalFormatter.setNegativePrefix(prefix);
				decimalFormatter.setNegativeSuffix(suffix + "-");
			} else if (sign == SignKind.parens) {
				decimalFormatter.setNegativePrefix("(" + prefix);
				decimalFormatter.setNegativeSuffix(suffix + ")");
			} else if (sign == SignKind.none) {
				// With no sign a negative number reads the same as a positive one.
				decimalFormatter.setNegativePrefix(prefix);
				decimalFormatter.setNegativeSuffix(suffix);
			} else {
				decimalFormatter.setNegativePrefix("-" + prefix);
				decimalFormatter.setNegativeSuffix(suffix);
			}
		}
		return formatter;
	}

	/**
	 * Pads the text with the fill character to the width: on the right for left alignment, on
	 * both sides for centered, otherwise on the left. A longer text is left as it is.
	 */
	private static String pad(String text, int width, char fill, IntValue align) {
		int missing = width - text.length();
		if (missing <= 0) {
			return text;
		}
		int left;
		if (align == AlignKind.left) {
			left = 0;
		} else if (align == AlignKind.center) {
			// An odd fill count puts the extra character on the right: 3 missing gives 1 left, 2
			// right.
			left = missing / 2;
		} else {
			left = missing;
		}
		StringBuilder result = new StringBuilder(width);
		for (int i = 0; i < left; i++) {
			result.append(fill);
		}
		result.append(text);
		for (int i = left; i < missing; i++) {
			result.append(fill);
		}
		return result.toString();
	}
}

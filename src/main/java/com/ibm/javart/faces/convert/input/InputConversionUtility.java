package com.ibm.javart.faces.convert.input;

import com.ibm.javart.EglMessageType;
import com.ibm.javart.faces.convert.ConverterUtilities;
import com.ibm.javart.faces.format.CharItemEdit;
import com.ibm.javart.faces.format.DateItemEdit;
import com.ibm.javart.faces.format.NumericItemEdit;
import com.ibm.javart.faces.format.TimeItemEdit;
import com.ibm.javart.faces.format.TimeStampItemEdit;

import java.text.ParseException;

/**
 * Turns the text of a page field into the Java value of its item with the rules
 * of the item's edit. A failure never throws: it sets the error message key (and
 * inserts) on the edit and gives null, and the faces converter reports the key.
 */
public class InputConversionUtility {

	private static final VariableLengthCharacterConverter characterConverter = new VariableLengthCharacterConverter();
	/**
	 * NumericConverter holds no instance fields, so this one instance serves every call.
	 */
	private static final NumericConverter numericConverter = new NumericConverter();
	private static final TimeConverter timeConverter = new TimeConverter();
	private static final TimeStampConverter timeStampConverter = new TimeStampConverter();

	private InputConversionUtility() {
	}

	/**
	 * @return the String the character item stores
	 */
	public static Object convertStringToCharacter(Object sData, CharItemEdit edit) {
		// A null sData throws NullPointerException at toString; the same holds for every method
		// here.
		return characterConverter.convertValue(sData.toString(), edit);
	}

	/**
	 * @return a Number of the item's type: the text is read with the edit's sign,
	 * currency, separator, scale, fill and date or time rules
	 */
	public static Object convertStringToNumeric(Object sData, NumericItemEdit edit) {
		return numericConverter.convertValue(sData.toString(), edit);
	}

	/**
	 * @return a Number of the item's type read from plain number text ("1234.5")
	 */
	public static Object convertStringToNumericWithoutFormatting(Object sData, NumericItemEdit edit) {
		return numericConverter.convertValueToNumberWithoutFormatting(sData.toString(), edit);
	}

	/**
	 * @return a java.util.Date at 00:00 of the day the text names in the edit's date
	 * format, or null for blank text; text that does not match sets EGL0708E
	 */
	public static Object convertStringToDate(Object sData, DateItemEdit edit) {
		String value = sData.toString();
		// The blank check trims, so "   " gives null, but the parse below sees the untrimmed text
		// and fails on surrounding spaces.
		if (value.trim().length() == 0) {
			return null;
		}
		String format = edit.getDateFormat();
		try {
			return ConverterUtilities.convertStringToDateTime(value, format);
		} catch (ParseException e) {
			edit.setErrorMsgKey("EGL0708E", EglMessageType.EGL_RT);
			edit.setMsgInserts(new String[] { format });
			return null;
		}
	}

	/**
	 * @return a java.util.Date of today at the time the text names in the edit's
	 * time format, or null for blank text
	 */
	public static Object convertStringToTime(Object sData, TimeItemEdit edit) {
		return timeConverter.convertValue(sData.toString(), edit);
	}

	/**
	 * @return a Calendar at the timestamp the text names in the edit's timestamp
	 * format, or null for blank text
	 */
	public static Object convertStringToTimeStamp(Object sData, TimeStampItemEdit edit) {
		return timeStampConverter.convertValue(sData.toString(), edit);
	}
}

package com.ibm.javart.faces.convert.input;

import com.ibm.javart.EglMessageType;
import com.ibm.javart.faces.convert.ConverterUtilities;
import com.ibm.javart.faces.format.CharItemEdit;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

/** 
 * converter for the EGL UI CharItemEdit object: turns the text the user entered
 * into the text the character item stores
 */
public abstract class AbstractCharacterConverter implements Serializable {
	
	private static final long serialVersionUID = 70L;

	/**
	 * Converts the entered text with the edit's rules, in this order: fill characters
	 * around the text are removed (a fill character of 0 or blank removes nothing),
	 * the text is folded to upper or lower case, and a text entered in the edit's
	 * date or time format is stored in the internal format, for example "31/01/2024"
	 * with date format "dd/MM/yyyy" and internal mask "yyyy-MM-dd" gives "2024-01-31".
	 * Text that does not match the date or time format sets EGL0708E with the format
	 * as insert and gives null; empty text stays empty.
	 * @param value
	 * @param editInfo
	 * @return String
	 */
	public String convertValue(String value, CharItemEdit editInfo) {
		String result = removeFillChar(value, editInfo.getFillCharacter());

		if (editInfo.isUpperCase()) {
			result = result.toUpperCase(editInfo.getLocale());
		} else if (editInfo.isLowerCase()) {
			result = result.toLowerCase(editInfo.getLocale());
		}

		// Checked after fill removal, so input made only of fill characters returns "" without any
		// date or time parsing.
		if (result.length() == 0) {
			return result;
		}
		// A date format takes precedence over a time format when both are set.
		if (editInfo.getDateFormat() != null) {
			return convertDateTime(result, editInfo.getDateFormat(), editInfo.getInternalDateFormat(), editInfo);
		} else if (editInfo.getTimeFormat() != null) {
			return convertDateTime(result, editInfo.getTimeFormat(), editInfo.getInternalTimeFormat(), editInfo);
		}
		return result;
	}

	private String convertDateTime(String value, String externalFormat, String internalFormat, CharItemEdit editInfo) {
		try {
			Date date = ConverterUtilities.convertStringToDateTime(value, externalFormat);
			return ConverterUtilities.convertDateTimeToString(date, internalFormat);
		} catch (ParseException e) {
			// The insert is the external format, so the message shows the format the user has to
			// type.
			editInfo.setErrorMsgKey("EGL0708E", EglMessageType.EGL_RT);
			editInfo.setMsgInserts(new String[] { externalFormat });
			return null;
		}
	}

	/**
	 * Leading and trailing fill characters are removed, as output pads with them on either side
	 * depending on the alignment: "**ab**" with fill '*' gives "ab".
	 */
	private String removeFillChar(String value, char fillChar) {
		// Blank is not treated as a fill character, so spaces around the text are kept.
		if (fillChar == (char) 0 || fillChar == ' ') {
			return value;
		}
		int start = 0;
		int end = value.length();
		while (start < end && value.charAt(start) == fillChar) {
			start++;
		}
		// The end > start bound keeps the two loops from overlapping, so "***" with fill '*' gives
		// "".
		while (end > start && value.charAt(end - 1) == fillChar) {
			end--;
		}
		return value.substring(start, end);
	}
}

package com.ibm.javart.forms.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

/**
 * The format of character items (char, mbchar, dbchar, unicode, string): the text is the
 * value, without the blanks that pad it.
 */
public class CharacterItemFormat extends DataItemFormat {
	private static final long serialVersionUID = 70L;

	public CharacterItemFormat(Program program, Value item) {
		super(program, item);
	}

	protected String format() throws JavartException {
		String text = item.toConcatString(program);
		int end = text.length();
		// Trailing blanks and ideographic spaces (U+3000) are dropped, but leading ones are kept.
		// "AB  " gives "AB", and an all-blank value gives "".
		while (end > 0 && (text.charAt(end - 1) == ' ' || text.charAt(end - 1) == '\u3000'))
			end--;
		return text.substring(0, end);
	}
}

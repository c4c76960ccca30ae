package com.ibm.javart.forms.format;

import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

/**
 * The format of hex items: the text is hexadecimal digits, two a byte.
 */
public class HexItemFormat extends DataItemFormat {
	private static final long serialVersionUID = 70L;

	public HexItemFormat(Program program, Value item) {
		super(program, item);
	}

	protected Object parse(String input) throws InputException {
		// Leading and trailing blanks are ignored. Every other character must be a hex digit.
		String hex = input.trim();
		for (int ii = 0; ii < hex.length(); ii++) {
			if (Character.digit(hex.charAt(ii), 16) < 0)
				throw new InputException("EGL0712E", null);
		}
		// Two digits make a byte, so an odd count such as "ABC" is rejected.
		if (hex.length() % 2 != 0)
			throw new InputException("EGL0712E", null);
		return hex.toUpperCase();
	}
}

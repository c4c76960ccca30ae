package com.ibm.javart.util;

/**
 * String helpers shared by the runtime and the system libraries.
 */
public class StringUtil {
	private StringUtil() {
	}

	/**
	 * Removes trailing blanks, the same rule as StrLib.clip: every char up to ' ' (control chars
	 * included) and the ideographic space U+3000 count as blank. The same string comes back when
	 * there is nothing to remove, and "" when it is all blanks.
	 */
	public static String clip(String text) {
		int end = text.length();
		// The scan runs only from the end, so blanks inside the text stay. An empty string comes
		// back as the same instance.
		while (end > 0) {
			char c = text.charAt(end - 1);
			if (c <= ' ' || c == '\u3000') {
				end--;
			} else {
				break;
			}
		}
		return end == text.length() ? text : text.substring(0, end);
	}
}

// Stand-in for com.ibm.icu.text.StringSearch (ICU4J): finds a pattern in text, comparing by the
// collation rules of a locale; hands the comparison on to java.text.Collator.
package com.ibm.icu.text;

import java.text.CharacterIterator;
import java.text.Collator;
import java.util.Locale;

public class StringSearch {

	/** Returned by first and next when there is no (further) match. */
	public static final int DONE = -1;

	private final String pattern;
	private final String text;
	private final Collator collator;

	/** Where next starts looking. */
	private int index;

	public StringSearch(String pattern, CharacterIterator target, Locale locale) {
		this.pattern = pattern;
		StringBuilder sb = new StringBuilder();
		for (char c = target.first(); c != CharacterIterator.DONE; c = target.next()) {
			sb.append(c);
		}
		this.text = sb.toString();
		this.collator = Collator.getInstance(locale);
		collator.setStrength(Collator.TERTIARY);
		collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
	}

	/**
	 * Sets the offset in the text where the next search starts.
	 *
	 * @throws IndexOutOfBoundsException if the offset is outside the text
	 */
	public void setIndex(int position) {
		if (position < 0 || position > text.length()) {
			throw new IndexOutOfBoundsException("setIndex(int) expected position to be between "
					+ 0 + " and " + text.length());
		}
		index = position;
	}

	/**
	 * Returns the offset of the first match in the text, or DONE.
	 */
	public int first() {
		index = 0;
		return next();
	}

	/**
	 * Returns the offset of the next match at or after the current offset, or DONE; the search
	 * goes on after the start of the match found.
	 */
	public int next() {
		int length = pattern.length();
		for (int i = index; i + length <= text.length(); i++) {
			if (collator.equals(text.substring(i, i + length), pattern)) {
				index = i + 1;
				return i;
			}
		}
		index = text.length();
		return DONE;
	}
}

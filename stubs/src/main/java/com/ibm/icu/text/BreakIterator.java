// Stand-in for com.ibm.icu.text.BreakIterator (ICU4J): finds the boundaries of characters (user
// characters, with combining marks) in text; hands the work on to java.text.BreakIterator.
package com.ibm.icu.text;

public class BreakIterator {

	public static final int DONE = java.text.BreakIterator.DONE;

	private final java.text.BreakIterator iterator;

	private BreakIterator(java.text.BreakIterator iterator) {
		this.iterator = iterator;
	}

	public static BreakIterator getCharacterInstance() {
		return new BreakIterator(java.text.BreakIterator.getCharacterInstance());
	}

	public void setText(String newText) {
		iterator.setText(newText);
	}

	public int first() {
		return iterator.first();
	}

	public int last() {
		return iterator.last();
	}

	public int next() {
		return iterator.next();
	}

	public int following(int offset) {
		return iterator.following(offset);
	}

	public int preceding(int offset) {
		return iterator.preceding(offset);
	}

	public boolean isBoundary(int offset) {
		return iterator.isBoundary(offset);
	}
}

/*
 * Stand-in for com.ibm.etools.egl.bidi.engine.BidiShape of the bidi engine that is not
 * available here: Arabic shaping (choosing the isolated, final, initial or medial
 * presentation form of each letter from its neighbours) and the way back to the nominal
 * letters. The joining data are those of the Unicode Arabic block U+0621-U+064A and the
 * presentation forms block U+FE70-U+FEFC.
 */
package com.ibm.etools.egl.bidi.engine;

import java.io.Serializable;

public class BidiShape implements Serializable {
	private static final long serialVersionUID = 70L;

	/**
	 * For each letter U+0621..U+064A: the first presentation form (isolated) and the number of
	 * forms (1 = isolated only, 2 = isolated and final: joins to the right only, 4 = joins on
	 * both sides). 0 means the character does not take presentation forms.
	 */
	private static final int[][] FORMS = {
		{ 0xFE80, 1 }, // 0621 hamza
		{ 0xFE81, 2 }, // 0622 alef with madda above
		{ 0xFE83, 2 }, // 0623 alef with hamza above
		{ 0xFE85, 2 }, // 0624 waw with hamza above
		{ 0xFE87, 2 }, // 0625 alef with hamza below
		{ 0xFE89, 4 }, // 0626 yeh with hamza above
		{ 0xFE8D, 2 }, // 0627 alef
		{ 0xFE8F, 4 }, // 0628 beh
		{ 0xFE93, 2 }, // 0629 teh marbuta
		{ 0xFE95, 4 }, // 062A teh
		{ 0xFE99, 4 }, // 062B theh
		{ 0xFE9D, 4 }, // 062C jeem
		{ 0xFEA1, 4 }, // 062D hah
		{ 0xFEA5, 4 }, // 062E khah
		{ 0xFEA9, 2 }, // 062F dal
		{ 0xFEAB, 2 }, // 0630 thal
		{ 0xFEAD, 2 }, // 0631 reh
		{ 0xFEAF, 2 }, // 0632 zain
		{ 0xFEB1, 4 }, // 0633 seen
		{ 0xFEB5, 4 }, // 0634 sheen
		{ 0xFEB9, 4 }, // 0635 sad
		{ 0xFEBD, 4 }, // 0636 dad
		{ 0xFEC1, 4 }, // 0637 tah
		{ 0xFEC5, 4 }, // 0638 zah
		{ 0xFEC9, 4 }, // 0639 ain
		{ 0xFECD, 4 }, // 063A ghain
		{ 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, // 063B-063F
		{ 0, 0 }, // 0640 tatweel (joins on both sides, has no forms)
		{ 0xFED1, 4 }, // 0641 feh
		{ 0xFED5, 4 }, // 0642 qaf
		{ 0xFED9, 4 }, // 0643 kaf
		{ 0xFEDD, 4 }, // 0644 lam
		{ 0xFEE1, 4 }, // 0645 meem
		{ 0xFEE5, 4 }, // 0646 noon
		{ 0xFEE9, 4 }, // 0647 heh
		{ 0xFEED, 2 }, // 0648 waw
		{ 0xFEEF, 2 }, // 0649 alef maksura
		{ 0xFEF1, 4 }, // 064A yeh
	};

	private static final char TATWEEL = '\u0640';

	public BidiShape() {
	}

	private static int[] formsOf(char ch) {
		if (ch >= '\u0621' && ch <= '\u064A')
			return FORMS[ch - 0x0621];
		return null;
	}

	/** The nominal letter of a presentation form, or the character itself. */
	static char nominal(char ch) {
		if (ch < '\uFE80' || ch > '\uFEF4')
			return ch;
		for (int ii = 0; ii < FORMS.length; ii++) {
			int first = FORMS[ii][0];
			int count = FORMS[ii][1];
			if (first != 0 && ch >= first && ch < first + count)
				return (char) (0x0621 + ii);
		}
		return ch;
	}

	/** Combining marks (harakat) are transparent for joining. */
	private static boolean isTransparent(char ch) {
		return Character.getType(ch) == Character.NON_SPACING_MARK;
	}

	/** The letter joins to the character that follows it in reading order. */
	private static boolean joinsForward(char ch) {
		if (ch == TATWEEL)
			return true;
		int[] f = formsOf(nominal(ch));
		return f != null && f[1] == 4;
	}

	/** The letter joins to the character that precedes it in reading order. */
	private static boolean joinsBackward(char ch) {
		if (ch == TATWEEL)
			return true;
		int[] f = formsOf(nominal(ch));
		return f != null && f[1] >= 2;
	}

	/**
	 * Shapes a text held in logical (reading) order: each Arabic letter takes the form its
	 * neighbours ask for.
	 */
	static String shapeLogical(String text) {
		char[] chars = new char[text.length()];
		for (int ii = 0; ii < chars.length; ii++)
			chars[ii] = nominal(text.charAt(ii));
		char[] out = chars.clone();
		for (int ii = 0; ii < chars.length; ii++) {
			int[] f = formsOf(chars[ii]);
			if (f == null || f[0] == 0)
				continue;
			char prev = 0;
			for (int jj = ii - 1; jj >= 0; jj--) {
				if (!isTransparent(chars[jj])) {
					prev = chars[jj];
					break;
				}
			}
			char next = 0;
			for (int jj = ii + 1; jj < chars.length; jj++) {
				if (!isTransparent(chars[jj])) {
					next = chars[jj];
					break;
				}
			}
			boolean joinPrev = prev != 0 && joinsForward(prev) && f[1] >= 2;
			boolean joinNext = next != 0 && joinsBackward(next) && f[1] == 4;
			int form;
			if (joinPrev && joinNext)
				form = 3;
			else if (joinPrev)
				form = 1;
			else if (joinNext)
				form = 2;
			else
				form = 0;
			out[ii] = (char) (f[0] + form);
		}
		return new String(out);
	}

	/** Turns every presentation form back into its nominal letter. */
	static String deshape(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int ii = 0; ii < text.length(); ii++)
			sb.append(nominal(text.charAt(ii)));
		return sb.toString();
	}

	/**
	 * Shapes the Arabic letters of text from index on (the whole text when index is 0 or less).
	 * With rtl the text is in reading order; otherwise it is in left-to-right visual order, so
	 * the reading order runs from right to left.
	 */
	public String ara_type(int index, String text, boolean rtl) {
		if (text == null || text.length() == 0)
			return text;
		String logical = rtl ? text : new StringBuilder(text).reverse().toString();
		String shaped = shapeLogical(logical);
		if (!rtl)
			shaped = new StringBuilder(shaped).reverse().toString();
		if (index <= 0 || index >= text.length())
			return shaped;
		// the text before index keeps the shapes it has
		return text.substring(0, index) + shaped.substring(index);
	}

	/**
	 * As ara_type(int, String, boolean). With keepShaped false the text is first brought back
	 * to nominal letters; with reshapeAll the index is ignored and the whole text is shaped.
	 */
	public String ara_type(int index, String text, boolean rtl, boolean keepShaped, boolean reshapeAll) {
		if (text == null)
			return null;
		String src = keepShaped ? text : deshape(text);
		return ara_type(reshapeAll ? 0 : index, src, rtl);
	}

	/** Turns every shaped letter into its nominal (unjoined) letter. */
	public static String convertToIsolatedChars(String text) {
		return convertToIsolatedChars(text, true);
	}

	/**
	 * Turns every shaped letter into its nominal letter. The stand-in makes no lam-alef
	 * ligatures, so there is nothing that allChars would keep: both forms give unjoined text.
	 */
	public static String convertToIsolatedChars(String text, boolean allChars) {
		if (text == null)
			return null;
		return deshape(text);
	}

	/**
	 * Shapes or deshapes buff in place, from the shaping of inFlags to that of outFlags. The
	 * buffer is in the order outFlags names (visual left-to-right text is read from the right).
	 */
	public void shape(BidiFlagSet inFlags, BidiFlagSet outFlags, char[] buff, ArabicOptionSet options) {
		if (buff == null)
			return;
		String text = new String(buff);
		String result;
		if (outFlags.getText() == BidiFlag.TEXT_SHAPED) {
			boolean logical = outFlags.getType() == BidiFlag.TYPE_IMPLICIT
					|| outFlags.getOrientation() == BidiFlag.ORIENTATION_RTL;
			result = ara_type(0, deshape(text), logical);
		} else {
			result = deshape(text);
		}
		result.getChars(0, buff.length, buff, 0);
	}
}

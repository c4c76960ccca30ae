/*
 * Stand-in for com.ibm.etools.egl.bidi.tools.BidiTools of the bidi engine that is not
 * available here: helpers over bidi text (tests for Arabic and right-to-left characters,
 * directional marks, symmetric and numeric swapping, seen tails, reordering between code page
 * attributes). Reordering hands on to the stand-in BidiText, and so to java.text.Bidi.
 */
package com.ibm.etools.egl.bidi.tools;

import com.ibm.etools.egl.bidi.engine.BidiFlag;
import com.ibm.etools.egl.bidi.engine.BidiFlagSet;
import com.ibm.etools.egl.bidi.engine.BidiText;
import com.ibm.etools.egl.bidi.engine.extension.BidiAttribute;

public class BidiTools {

	/** When set, every text counts as holding Arabic (the code page is known to be Arabic). */
	public static boolean checkCodePage = false;

	/** The tail fragment that follows a tailed seen-family letter in some code pages. */
	private static final char SEEN_TAIL = '\uFE73';

	private static final String MIRRORED = "()[]{}<>\u00AB\u00BB";

	public static boolean hasArabicChar(String text) {
		if (text == null)
			return false;
		for (int ii = 0; ii < text.length(); ii++) {
			char ch = text.charAt(ii);
			if ((ch >= '\u0600' && ch <= '\u06FF') || (ch >= '\uFB50' && ch <= '\uFDFF')
					|| (ch >= '\uFE70' && ch <= '\uFEFF'))
				return true;
		}
		return false;
	}

	public static boolean findArabicChars(String text) {
		return hasArabicChar(text);
	}

	/** True if the text holds a right-to-left (Hebrew or Arabic) character. */
	public static boolean hasBidiChar(String text) {
		if (text == null)
			return false;
		for (int ii = 0; ii < text.length(); ii++) {
			byte dir = Character.getDirectionality(text.charAt(ii));
			if (dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT
					|| dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
					|| dir == Character.DIRECTIONALITY_ARABIC_NUMBER)
				return true;
		}
		return false;
	}

	/** Removes the directional marks and embeddings (U+200E, U+200F, U+202A-U+202E). */
	public static String removeMarkers(String text) {
		if (text == null)
			return null;
		StringBuilder sb = null;
		for (int ii = 0; ii < text.length(); ii++) {
			char ch = text.charAt(ii);
			boolean marker = ch == '\u200E' || ch == '\u200F' || (ch >= '\u202A' && ch <= '\u202E');
			if (marker && sb == null) {
				sb = new StringBuilder(text.length());
				sb.append(text, 0, ii);
			} else if (!marker && sb != null) {
				sb.append(ch);
			}
		}
		return sb == null ? text : sb.toString();
	}

	/** Replaces each paired character by its mirror image: "(" by ")" and so on. */
	public static String doSymSwap(String text) {
		return doSymSwap(text, true);
	}

	/** As doSymSwap(String) when swap is true; otherwise the text is returned unchanged. */
	public static String doSymSwap(String text, boolean swap) {
		if (!swap || text == null)
			return text;
		char[] chars = text.toCharArray();
		for (int ii = 0; ii < chars.length; ii++) {
			int idx = MIRRORED.indexOf(chars[ii]);
			if (idx >= 0)
				chars[ii] = MIRRORED.charAt(idx ^ 1);
		}
		return new String(chars);
	}

	/** Swaps European digits to Arabic-Indic digits and Arabic-Indic digits to European. */
	public static String doNumSwap(String text) {
		if (text == null)
			return null;
		char[] chars = text.toCharArray();
		for (int ii = 0; ii < chars.length; ii++) {
			char ch = chars[ii];
			if (ch >= '0' && ch <= '9')
				chars[ii] = (char) ('\u0660' + (ch - '0'));
			else if (ch >= '\u0660' && ch <= '\u0669')
				chars[ii] = (char) ('0' + (ch - '\u0660'));
		}
		return new String(chars);
	}

	/**
	 * Marks in positions each index of the text (after the tails are removed) whose letter is
	 * followed by a tail fragment.
	 */
	public static void getSeenTailsPositions(String text, boolean[] positions) {
		if (text == null || positions == null)
			return;
		for (int ii = 0; ii < positions.length; ii++)
			positions[ii] = false;
		int pos = 0;
		for (int ii = 0; ii < text.length(); ii++) {
			char ch = text.charAt(ii);
			if (ch == SEEN_TAIL) {
				if (pos > 0 && pos - 1 < positions.length)
					positions[pos - 1] = true;
			} else {
				pos++;
			}
		}
	}

	/** Removes the tail fragments. */
	public static String removeSeenTails(String text) {
		if (text == null || text.indexOf(SEEN_TAIL) < 0)
			return text;
		return text.replace(String.valueOf(SEEN_TAIL), "");
	}

	/** Puts a tail fragment back after each letter that positions marks. */
	public static String restoreSeenTails(String text, boolean[] positions) {
		if (text == null || positions == null)
			return text;
		StringBuilder sb = new StringBuilder(text.length() + 4);
		for (int ii = 0; ii < text.length(); ii++) {
			sb.append(text.charAt(ii));
			if (ii < positions.length && positions[ii])
				sb.append(SEEN_TAIL);
		}
		return sb.toString();
	}

	/** The flag set described by the bits of a code page attribute. */
	public static BidiFlagSet generateBidiFlagSet(BidiAttribute attr) {
		long bits = attr.formatedAttributes;
		BidiFlagSet set = new BidiFlagSet();
		set.setOneFlag((bits & 0x1000000L) != 0 ? BidiFlag.TYPE_IMPLICIT : BidiFlag.TYPE_VISUAL);
		long orient = bits & 0x30000L;
		set.setOneFlag(orient == 0x10000L || orient == 0x30000L ? BidiFlag.ORIENTATION_RTL
				: BidiFlag.ORIENTATION_LTR);
		set.setOneFlag((bits & 0x100L) != 0 ? BidiFlag.SWAP_YES : BidiFlag.SWAP_NO);
		set.setOneFlag((bits & 0xFFL) != 0 ? BidiFlag.TEXT_SHAPED : BidiFlag.TEXT_NOMINAL);
		set.setOneFlag((bits & 0x3000L) == 0x2000L ? BidiFlag.NUMERALS_NATIONAL
				: BidiFlag.NUMERALS_NOMINAL);
		return set;
	}

	/** Reorders text from the layout of one code page attribute to that of another. */
	public static String bidiReorder(String text, BidiAttribute inAttr, BidiAttribute outAttr) {
		BidiFlagSet in = generateBidiFlagSet(inAttr);
		BidiFlagSet out = generateBidiFlagSet(outAttr);
		// only the order changes here; shaping and numerals are left to the caller
		out.setOneFlag(in.getText());
		out.setOneFlag(in.getNumerals());
		return new BidiText(in, text).transform(out).toString();
	}
}

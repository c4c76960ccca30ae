/*
 * Stand-in for com.ibm.etools.egl.bidi.engine.BidiText of the bidi engine that is not
 * available here: a string together with its bidi attributes, which can be transformed to
 * other attributes (implicit/visual order, orientation, symmetric swapping, shaping,
 * numerals). Reordering hands on to java.text.Bidi.
 */
package com.ibm.etools.egl.bidi.engine;

import java.io.Serializable;
import java.text.Bidi;

public class BidiText implements Serializable {
	private static final long serialVersionUID = 70L;

	private final BidiFlagSet flags;
	private final String text;

	public BidiText(BidiFlagSet flags, String text) {
		this.flags = flags == null ? new BidiFlagSet() : flags;
		this.text = text == null ? "" : text;
	}

	public String toString() {
		return text;
	}

	/** Returns this text converted to the given attributes. */
	public BidiText transform(BidiFlagSet target) {
		BidiTransform bt = new BidiTransform();
		bt.flags = target;
		return transform(bt);
	}

	/**
	 * Returns this text converted to the attributes in bdx.flags. When bdx asks for them, the
	 * index maps between this text and the result are left in bdx.
	 */
	public BidiText transform(BidiTransform bdx) {
		BidiFlagSet dst = bdx.flags == null ? new BidiFlagSet() : bdx.flags;
		int len = text.length();
		char[] chars = text.toCharArray();
		// map[k] = source index of the character now at position k
		int[] map = identity(len);

		boolean srcVisual = flags.getType() == BidiFlag.TYPE_VISUAL;
		boolean dstVisual = dst.getType() == BidiFlag.TYPE_VISUAL;
		boolean srcRTL = flags.getOrientation() == BidiFlag.ORIENTATION_RTL;
		boolean dstRTL = dst.getOrientation() == BidiFlag.ORIENTATION_RTL;

		// 1. bring the text into logical order
		byte[] levels;
		if (srcVisual) {
			if (srcRTL) {
				reverse(chars, map, 0, len);
			}
			// the logical paragraph direction is the one the result is read with
			boolean paraRTL = dstVisual ? srcRTL : dstRTL;
			levels = levelsOf(chars, paraRTL);
			int[] order = visualOrder(levels);
			chars = permute(chars, order);
			map = permute(map, order);
			levels = levelsOf(chars, paraRTL);
		} else {
			levels = levelsOf(chars, srcRTL);
		}

		// 2. symmetric swapping of the characters shown right to left
		if (flags.getSwap() != dst.getSwap() && srcVisual != dstVisual) {
			for (int ii = 0; ii < chars.length; ii++) {
				if ((levels[ii] & 1) != 0)
					chars[ii] = mirror(chars[ii]);
			}
		}

		// 3. shaping and numerals work on the logical text
		if (flags.getText() != dst.getText()) {
			String s = new String(chars);
			if (dst.getText() == BidiFlag.TEXT_SHAPED)
				s = BidiShape.shapeLogical(s);
			else
				s = BidiShape.deshape(s);
			chars = s.toCharArray();
		}
		if (flags.getNumerals() != dst.getNumerals()) {
			boolean toNational = dst.getNumerals() == BidiFlag.NUMERALS_NATIONAL;
			for (int ii = 0; ii < chars.length; ii++)
				chars[ii] = swapDigit(chars[ii], toNational);
		}

		// 4. bring the logical text into the result order
		if (dstVisual) {
			boolean paraRTL = srcRTL;
			byte[] lv = levelsOf(chars, paraRTL);
			int[] order = visualOrder(lv);
			chars = permute(chars, order);
			map = permute(map, order);
			if (dstRTL) {
				reverse(chars, map, 0, chars.length);
			}
		}

		StringBuilder out = new StringBuilder(chars.length);
		int[] finalmap = map;

		// 5. markers
		if (bdx.removeMarkers || bdx.insertMarkers) {
			int[] newmap = new int[chars.length * 2 + 1];
			int n = 0;
			for (int ii = 0; ii < chars.length; ii++) {
				char ch = chars[ii];
				if (bdx.removeMarkers && isMarker(ch))
					continue;
				out.append(ch);
				newmap[n++] = map[ii];
				if (bdx.insertMarkers && Character.isDigit(ch) && ii + 1 < chars.length
						&& isRTL(chars[ii + 1])) {
					out.append('\u200E');
					newmap[n++] = map[ii];
				}
			}
			finalmap = new int[n];
			System.arraycopy(newmap, 0, finalmap, 0, n);
		} else {
			out.append(chars);
		}

		if (bdx.dstToSrcMapRequired) {
			bdx.dstToSrcMap = finalmap;
		}
		if (bdx.srcToDstMapRequired) {
			int[] s2d = new int[len];
			for (int ii = 0; ii < len; ii++)
				s2d[ii] = -1;
			for (int jj = 0; jj < finalmap.length; jj++) {
				int src = finalmap[jj];
				if (src >= 0 && src < len && s2d[src] < 0)
					s2d[src] = jj;
			}
			// removed characters map to the position of the next kept one
			int next = finalmap.length;
			for (int ii = len - 1; ii >= 0; ii--) {
				if (s2d[ii] < 0)
					s2d[ii] = Math.max(0, Math.min(next, finalmap.length - 1));
				else
					next = s2d[ii];
			}
			bdx.srcToDstMap = s2d;
		}
		return new BidiText(dst, out.toString());
	}

	private static int[] identity(int len) {
		int[] map = new int[len];
		for (int ii = 0; ii < len; ii++)
			map[ii] = ii;
		return map;
	}

	private static void reverse(char[] chars, int[] map, int from, int to) {
		for (int ii = from, jj = to - 1; ii < jj; ii++, jj--) {
			char c = chars[ii];
			chars[ii] = chars[jj];
			chars[jj] = c;
			int m = map[ii];
			map[ii] = map[jj];
			map[jj] = m;
		}
	}

	/** Embedding levels of each character of a paragraph with the given base direction. */
	static byte[] levelsOf(char[] chars, boolean rtl) {
		byte[] levels = new byte[chars.length];
		if (chars.length == 0)
			return levels;
		Bidi bidi = new Bidi(chars, 0, null, 0, chars.length,
				rtl ? Bidi.DIRECTION_RIGHT_TO_LEFT : Bidi.DIRECTION_LEFT_TO_RIGHT);
		for (int ii = 0; ii < chars.length; ii++)
			levels[ii] = (byte) bidi.getLevelAt(ii);
		return levels;
	}

	/** order[v] is the logical index shown at visual position v. */
	static int[] visualOrder(byte[] levels) {
		Integer[] idx = new Integer[levels.length];
		for (int ii = 0; ii < idx.length; ii++)
			idx[ii] = ii;
		if (levels.length > 0)
			Bidi.reorderVisually(levels, 0, idx, 0, levels.length);
		int[] order = new int[idx.length];
		for (int ii = 0; ii < idx.length; ii++)
			order[ii] = idx[ii];
		return order;
	}

	private static char[] permute(char[] src, int[] order) {
		char[] dst = new char[order.length];
		for (int ii = 0; ii < order.length; ii++)
			dst[ii] = src[order[ii]];
		return dst;
	}

	private static int[] permute(int[] src, int[] order) {
		int[] dst = new int[order.length];
		for (int ii = 0; ii < order.length; ii++)
			dst[ii] = src[order[ii]];
		return dst;
	}

	static boolean isMarker(char ch) {
		return ch == '\u200E' || ch == '\u200F' || (ch >= '\u202A' && ch <= '\u202E');
	}

	static boolean isRTL(char ch) {
		byte dir = Character.getDirectionality(ch);
		return dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT
				|| dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
	}

	private static final String MIRRORED = "()[]{}<>\u00AB\u00BB";

	/** The mirror image of a paired character, or the character itself. */
	static char mirror(char ch) {
		int idx = MIRRORED.indexOf(ch);
		if (idx < 0)
			return ch;
		return MIRRORED.charAt(idx ^ 1);
	}

	/** Swaps a European digit to an Arabic-Indic one, or back. */
	static char swapDigit(char ch, boolean toNational) {
		if (toNational && ch >= '0' && ch <= '9')
			return (char) ('\u0660' + (ch - '0'));
		if (!toNational && ch >= '\u0660' && ch <= '\u0669')
			return (char) ('0' + (ch - '\u0660'));
		return ch;
	}
}

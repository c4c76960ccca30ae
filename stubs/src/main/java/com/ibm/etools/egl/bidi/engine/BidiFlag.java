/*
 * Stand-in for com.ibm.etools.egl.bidi.engine.BidiFlag of the bidi engine that is not
 * available here: one value of one of the five bidi attributes (text type, orientation,
 * symmetric swapping, shaping, numerals).
 */
package com.ibm.etools.egl.bidi.engine;

import java.io.Serializable;

public final class BidiFlag implements Serializable {
	private static final long serialVersionUID = 70L;

	static final int CATEGORY_TYPE = 0;
	static final int CATEGORY_ORIENTATION = 1;
	static final int CATEGORY_SWAP = 2;
	static final int CATEGORY_TEXT = 3;
	static final int CATEGORY_NUMERALS = 4;
	static final int NUM_CATEGORIES = 5;

	public static final BidiFlag TYPE_IMPLICIT = new BidiFlag(CATEGORY_TYPE, 0, "TYPE_IMPLICIT");
	public static final BidiFlag TYPE_VISUAL = new BidiFlag(CATEGORY_TYPE, 1, "TYPE_VISUAL");
	public static final BidiFlag ORIENTATION_LTR = new BidiFlag(CATEGORY_ORIENTATION, 0, "ORIENTATION_LTR");
	public static final BidiFlag ORIENTATION_RTL = new BidiFlag(CATEGORY_ORIENTATION, 1, "ORIENTATION_RTL");
	public static final BidiFlag SWAP_YES = new BidiFlag(CATEGORY_SWAP, 0, "SWAP_YES");
	public static final BidiFlag SWAP_NO = new BidiFlag(CATEGORY_SWAP, 1, "SWAP_NO");
	public static final BidiFlag TEXT_NOMINAL = new BidiFlag(CATEGORY_TEXT, 0, "TEXT_NOMINAL");
	public static final BidiFlag TEXT_SHAPED = new BidiFlag(CATEGORY_TEXT, 1, "TEXT_SHAPED");
	public static final BidiFlag NUMERALS_NOMINAL = new BidiFlag(CATEGORY_NUMERALS, 0, "NUMERALS_NOMINAL");
	public static final BidiFlag NUMERALS_NATIONAL = new BidiFlag(CATEGORY_NUMERALS, 1, "NUMERALS_NATIONAL");

	final int category;
	final int value;
	private final String name;

	private BidiFlag(int category, int value, String name) {
		this.category = category;
		this.value = value;
		this.name = name;
	}

	/** Keeps the constants unique across serialization, so == comparisons hold. */
	private Object readResolve() {
		BidiFlag[] all = { TYPE_IMPLICIT, TYPE_VISUAL, ORIENTATION_LTR, ORIENTATION_RTL, SWAP_YES, SWAP_NO,
				TEXT_NOMINAL, TEXT_SHAPED, NUMERALS_NOMINAL, NUMERALS_NATIONAL };
		for (int ii = 0; ii < all.length; ii++) {
			if (all[ii].category == category && all[ii].value == value)
				return all[ii];
		}
		return this;
	}

	public String toString() {
		return name;
	}
}

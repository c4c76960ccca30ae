/*
 * Stand-in for com.ibm.etools.egl.bidi.engine.BidiFlagSet of the bidi engine that is not
 * available here: the set of bidi attributes of a text, one flag per attribute. Attributes
 * that are not given take the implicit, left-to-right, swapped, nominal defaults.
 */
package com.ibm.etools.egl.bidi.engine;

import java.io.Serializable;

public class BidiFlagSet implements Serializable {
	private static final long serialVersionUID = 70L;

	private final BidiFlag[] flags = new BidiFlag[BidiFlag.NUM_CATEGORIES];

	public BidiFlagSet(BidiFlag... given) {
		flags[BidiFlag.CATEGORY_TYPE] = BidiFlag.TYPE_IMPLICIT;
		flags[BidiFlag.CATEGORY_ORIENTATION] = BidiFlag.ORIENTATION_LTR;
		flags[BidiFlag.CATEGORY_SWAP] = BidiFlag.SWAP_YES;
		flags[BidiFlag.CATEGORY_TEXT] = BidiFlag.TEXT_NOMINAL;
		flags[BidiFlag.CATEGORY_NUMERALS] = BidiFlag.NUMERALS_NOMINAL;
		for (int ii = 0; ii < given.length; ii++) {
			setOneFlag(given[ii]);
		}
	}

	/** Replaces the flag of the same attribute as the given one. */
	public void setOneFlag(BidiFlag flag) {
		if (flag != null)
			flags[flag.category] = flag;
	}

	public BidiFlag getType() {
		return flags[BidiFlag.CATEGORY_TYPE];
	}

	public BidiFlag getOrientation() {
		return flags[BidiFlag.CATEGORY_ORIENTATION];
	}

	public BidiFlag getSwap() {
		return flags[BidiFlag.CATEGORY_SWAP];
	}

	public BidiFlag getText() {
		return flags[BidiFlag.CATEGORY_TEXT];
	}

	public BidiFlag getNumerals() {
		return flags[BidiFlag.CATEGORY_NUMERALS];
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int ii = 0; ii < flags.length; ii++) {
			if (ii > 0)
				sb.append(' ');
			sb.append(flags[ii]);
		}
		return sb.toString();
	}
}

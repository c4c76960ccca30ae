/*
 * Stand-in for com.ibm.etools.egl.bidi.engine.extension.BidiShapeExtension of the bidi engine
 * that is not available here: shaping that also keeps track of the seen-family letters whose
 * final or isolated form carries a tail (seen, sheen, sad, dad).
 */
package com.ibm.etools.egl.bidi.engine.extension;

import com.ibm.etools.egl.bidi.engine.BidiShape;

public class BidiShapeExtension extends BidiShape {
	private static final long serialVersionUID = 70L;

	public BidiShapeExtension() {
	}

	/**
	 * Shapes as BidiShape.ara_type does, and marks in seenTails (when not null) each position of
	 * the result that holds a tailed final or isolated seen-family form.
	 */
	public String ara_type(int index, String text, boolean rtl, boolean[] seenTails) {
		String shaped = ara_type(index, text, rtl);
		if (seenTails != null && shaped != null) {
			for (int ii = 0; ii < seenTails.length; ii++)
				seenTails[ii] = ii < shaped.length() && isTailedForm(shaped.charAt(ii));
		}
		return shaped;
	}

	/** Isolated and final forms of seen, sheen, sad and dad (U+FEB1-U+FEC0). */
	static boolean isTailedForm(char ch) {
		if (ch < '\uFEB1' || ch > '\uFEC0')
			return false;
		int form = (ch - 0xFEB1) % 4;
		return form == 0 || form == 1;
	}
}

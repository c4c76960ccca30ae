/*
 * Stand-in for com.ibm.etools.egl.bidi.engine.extension.BidiAttribute of the bidi engine
 * that is not available here: the bidi attributes of a code page held as bits of one long.
 * The bits the callers use: 0x1000000 set = implicit text (clear = visual); 0x30000 the
 * orientation (0 LTR, 0x10000 RTL, 0x20000 contextual LTR, 0x30000 contextual RTL);
 * 0x3000 the numerals (0 nominal, 0x2000 national, 0x3000 contextual); 0x100 set =
 * symmetric swapping; 0xFF the shaping (0 nominal, 0x10-0x14 shaped forms).
 */
package com.ibm.etools.egl.bidi.engine.extension;

import java.io.Serializable;

public class BidiAttribute implements Serializable {
	private static final long serialVersionUID = 70L;

	/** Implicit, left-to-right, swapped, nominal numerals and letters. */
	public long formatedAttributes = 0x1000000L | 0x100L;

	public BidiAttribute() {
	}

	/** Sets the bits of mask to those of value. */
	public void setAttribute(long mask, long value) {
		formatedAttributes = (formatedAttributes & ~mask) | (value & mask);
	}

	/** The bits of mask in the given attributes. */
	public long getAttribute(long attributes, long mask) {
		return attributes & mask;
	}
}

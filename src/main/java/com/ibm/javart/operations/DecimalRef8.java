/*
 * Leaf reference of the decimal chain: each DecimalArray7 element is one of these. Creating its
 * value builds a plain NumericDecArray instead of another nested array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.NumericDecArray;
import com.ibm.javart.ref.NumericDecArrayRef;
import com.ibm.javart.resources.Program;

/** Nested array; DEC array */
class DecimalRef8 extends NumericDecArrayRef {

	private static final long serialVersionUID = 70L;
	/**
	 * The DecimalArray7 that made this reference as an element.
	 */
	final DecimalArray7 owner;

	DecimalRef8(DecimalArray7 owner, String name,
			NumericDecArray value, String signature) {
		super(name, value, signature);
		this.owner = owner;
	}

	/**
	 * Creates the array this reference points to.
	 */
	@Override
	public void createNewValue(Program program)
			throws com.ibm.javart.JavartException {
		// Name and signature repeat the ones DecimalArray7 passed in, so the reference and its
		// array agree; the size arguments follow the same 0, 10, Integer.MAX_VALUE pattern as the
		// other levels.
		value = new com.ibm.javart.arrays.NumericDecArray("eze$Temp32",
				program, 0, 10, Integer.MAX_VALUE, -2, 32, 2, (byte) 8,
				"1d32:2;");
	}
}

package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/** Top-level array */
class SmallIntRef extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;

	SmallIntRef(String name, ReferenceArray value, String signature) {
		super(name, value, signature);
	}

	/**
	 * Creates the array this reference points to.
	 */
	@Override
	public void createNewValue(Program program)
			throws com.ibm.javart.JavartException {
		// Top of the chain, with no owner field; the array is named result and starts with
		// initial size 0.
		value = new com.ibm.javart.operations.SmallIntRefArray1(this, "result",
				program, 0, 10, Integer.MAX_VALUE, "11111i;");
	}
}

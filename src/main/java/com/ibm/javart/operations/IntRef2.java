/*
 * Reference held by each IntRefArray1 element; creating its value builds an IntRefArray3 for the
 * next nested level.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/** Nested array; nested array */
class IntRef2 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	/**
	 * Back-link to the IntRefArray1 that holds this reference.
	 */
	final IntRefArray1 owner;

	IntRef2(IntRefArray1 owner, String name,
			ReferenceArray value, String signature) {
		super(name, value, signature);
		this.owner = owner;
	}

	/**
	 * Creates the array this reference points to.
	 */
	@Override
	public void createNewValue(Program program)
			throws com.ibm.javart.JavartException {
		// Starts the array empty with capacity 10 and a cap of Integer.MAX_VALUE; the signature
		// 1111I; is one character shorter than the root's 11111I;.
		value = new com.ibm.javart.operations.IntRefArray3(this, "eze$Temp21",
				program, 0, 10, Integer.MAX_VALUE, "1111I;");
	}
}

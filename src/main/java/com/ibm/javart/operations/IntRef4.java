/*
 * Reference one level below IntRef2, held in IntRefArray3 elements. Creating its value builds an
 * IntRefArray5, the array type that IntRef6 references point back to as their owner.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/** Nested array; nested array */
class IntRef4 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	/**
	 * The IntRefArray3 that holds this reference.
	 */
	final IntRefArray3 owner;

	IntRef4(IntRefArray3 owner, String name,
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
		// The new array is empty at start, has capacity 10 and is capped at Integer.MAX_VALUE.
		value = new com.ibm.javart.operations.IntRefArray5(this, "eze$Temp22",
				program, 0, 10, Integer.MAX_VALUE, "111I;");
	}
}

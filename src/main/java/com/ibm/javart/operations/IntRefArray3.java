/*
 * Level array owned by an IntRef2; each element it makes is a new IntRef4 reference with signature
 * "111I;", which has one leading 1 fewer than the "1111I;" of the IntRef2 elements made by
 * IntRefArray1.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

/** Nested array element; nested array */
class IntRefArray3 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	/**
	 * Final, set once by the constructor; its type ties this array to the IntRef2 references one
	 * level up.
	 */
	final IntRef2 owner;

	IntRefArray3(IntRef2 owner, String name,
			Program program, int initialSize, int initialCapacity,
			int maxSize, String signature) throws JavartException {

		super(name, program, initialSize, initialCapacity, maxSize,
				signature);
		this.owner = owner;
	}

	/**
	 * Returns a new element for this array.
	 */
	@Override
	public com.ibm.javart.ref.Reference makeNewElement(Program program)
			throws com.ibm.javart.JavartException {
		return new com.ibm.javart.operations.IntRef4(this, "eze$Temp22", null,
				"111I;");
	}

}

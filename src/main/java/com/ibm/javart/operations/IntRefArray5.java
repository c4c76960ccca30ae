/*
 * Level array owned by an IntRef4, one level below IntRefArray3; each element it makes is a new
 * IntRef6 reference with signature "11I;", which has one leading 1 fewer than IntRefArray3's
 * "111I;".
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

/** Nested array element; nested array */
class IntRefArray5 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	/**
	 * The IntRef4 owner, final and set once in the constructor.
	 */
	final IntRef4 owner;

	IntRefArray5(IntRef4 owner, String name,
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
		return new com.ibm.javart.operations.IntRef6(this, "eze$Temp23", null,
				"11I;");
	}

}

/*
 * Forms one level of a nested reference array under a BigintRef2 owner: sizing limits and
 * signature go to the ReferenceArray constructor, and makeNewElement fills slots with BigintRef4
 * elements linked back to this array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

/** Nested array element; nested array */
class BigintRefArray3 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	final BigintRef2 owner;

	BigintRefArray3(BigintRef2 owner, String name,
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
		// Each new element receives this array as its owner and starts with a null value.
		return new com.ibm.javart.operations.BigintRef4(this, "eze$Temp26",
				null, "111B;");
	}

}

/*
 * Forms the next nested level below a BigintRef4 owner, passing sizing limits and signature to
 * ReferenceArray, with makeNewElement producing BigintRef6 elements that link back to this array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

/** Nested array element; nested array */
class BigintRefArray5 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	final BigintRef4 owner;

	BigintRefArray5(BigintRef4 owner, String name,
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
		return new com.ibm.javart.operations.BigintRef6(this, "eze$Temp27",
				null, "11B;");
	}

}

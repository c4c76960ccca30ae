/*
 * Innermost INT nested array, built by IntRef6; its elements are library IntArrayRef references,
 * so the nesting ends here.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

/** Nested array element; INT array */
class IntArray7 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	/**
	 * The IntRef6 that built this array in its createNewValue.
	 */
	final IntRef6 owner;

	IntArray7(IntRef6 owner, String name,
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
		// Each new element starts with a null value and signature 1I;, one character shorter than
		// this array's 11I;.
		return new com.ibm.javart.ref.IntArrayRef("eze$Temp24", null, "1I;");
	}

}

/*
 * Innermost array of the BIGINT chain, built by BigintRef6 with signature 11B;. Its elements come
 * from the library class BigintArrayRef rather than from another class here, so the nesting ends
 * at this array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

/** Nested array element; BIGINT array */
class BigintArray7 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	/**
	 * The BigintRef6 whose createNewValue built this array.
	 */
	final BigintRef6 owner;

	BigintArray7(BigintRef6 owner, String name,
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
		// Each new element starts with a null value and signature 1B;, one character shorter than
		// this array's 11B;.
		return new com.ibm.javart.ref.BigintArrayRef("eze$Temp28", null, "1B;");
	}

}

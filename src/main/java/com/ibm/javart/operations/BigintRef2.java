/*
 * Reference held in each BigintArray1 element; creating its value builds a BigintRefArray3 for the
 * next level down.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/** Nested array; nested array */
class BigintRef2 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	/**
	 * Links back to the BigintArray1 whose makeNewElement created this reference.
	 */
	final BigintArray1 owner;

	BigintRef2(BigintArray1 owner, String name,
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
		// Reuses the name eze$Temp25 and signature 1111B; that BigintArray1 gave this reference,
		// so the array and its reference match.
		value = new com.ibm.javart.operations.BigintRefArray3(this, "eze$Temp25",
				program, 0, 10, Integer.MAX_VALUE, "1111B;");
	}
}

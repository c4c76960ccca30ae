package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/** Nested array; nested array */
class BigintRef4 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	final BigintRefArray3 owner;

	BigintRef4(BigintRefArray3 owner, String name,
			ReferenceArray value, String signature) {
		super(name, value, signature);
		// Assigned after super, so owner is null while the superclass constructor runs.
		this.owner = owner;
	}

	/**
	 * Creates the array this reference points to.
	 */
	@Override
	public void createNewValue(Program program)
			throws com.ibm.javart.JavartException {
		// Passes this reference's own type ID to the array; maxSize is Integer.MAX_VALUE and
		// initialSize is 0.
		value = new com.ibm.javart.operations.BigintRefArray5(this, "eze$Temp26",
				program, 0, 10, Integer.MAX_VALUE, "111B;");
	}
}

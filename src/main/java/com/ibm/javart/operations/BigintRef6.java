package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/** Nested array; BIGINT array */
class BigintRef6 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	final BigintRefArray5 owner;

	BigintRef6(BigintRefArray5 owner, String name,
			ReferenceArray value, String signature) {
		super(name, value, signature);
		// Set after super returns, so the superclass constructor cannot see owner.
		this.owner = owner;
	}

	/**
	 * Creates the array this reference points to.
	 */
	@Override
	public void createNewValue(Program program)
			throws com.ibm.javart.JavartException {
		// BigintArray7 receives this reference's type ID "11B;" and the name eze$Temp27 chosen by
		// BigintRefArray5.
		value = new com.ibm.javart.operations.BigintArray7(this, "eze$Temp27",
				program, 0, 10, Integer.MAX_VALUE, "11B;");
	}
}

package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/** Nested array; INT array */
class IntRef6 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	final IntRefArray5 owner;

	IntRef6(IntRefArray5 owner, String name,
			ReferenceArray value, String signature) {
		super(name, value, signature);
		// Assigned after super, so owner is null during the superclass constructor.
		this.owner = owner;
	}

	/**
	 * Creates the array this reference points to.
	 */
	@Override
	public void createNewValue(Program program)
			throws com.ibm.javart.JavartException {
		// IntArray7 gets this reference's type ID "11I;" and the name eze$Temp23 given to it by
		// IntRefArray5.
		value = new com.ibm.javart.operations.IntArray7(this, "eze$Temp23",
				program, 0, 10, Integer.MAX_VALUE, "11I;");
	}
}

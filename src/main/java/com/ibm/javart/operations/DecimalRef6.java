/*
 * Reference stored in each DecimalArray5 element; creating its value builds a DecimalArray7, which
 * carries the decimal chain one level further down.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/** Nested array; nested array */
class DecimalRef6 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	/**
	 * Points back to the DecimalArray5 that holds this reference.
	 */
	final DecimalArray5 owner;

	DecimalRef6(DecimalArray5 owner, String name,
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
		// Starts the new array empty (initial size 0), with room for 10 elements before it grows,
		// and caps it at Integer.MAX_VALUE.
		value = new com.ibm.javart.operations.DecimalArray7(this, "eze$Temp31",
				program, 0, 10, Integer.MAX_VALUE, "11d32:2;");
	}
}

/*
 * Reference held in each SmallIntRefArray1 element; creating its value builds a SmallIntRefArray3,
 * one level further down the SMALLINT nesting that SmallIntRef starts.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/** Nested array; nested array */
class SmallIntRef2 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	/**
	 * The SmallIntRefArray1 whose element this reference is.
	 */
	final SmallIntRefArray1 owner;

	SmallIntRef2(SmallIntRefArray1 owner, String name,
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
		// The new array starts empty with capacity 10 and a cap of Integer.MAX_VALUE, under name
		// eze$Temp17 and signature 1111i;.
		value = new com.ibm.javart.operations.SmallIntRefArray3(this,
				"eze$Temp17", program, 0, 10, Integer.MAX_VALUE, "1111i;");
	}
}

/*
 * Reference one level below SmallIntRef2, held by SmallIntRefArray3; creating its value builds a
 * Java2EglClosure60x1x1x1x1x1 for the next level.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/** Nested array; nested array */
class SmallIntRef4 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	/**
	 * The SmallIntRefArray3 this reference belongs to.
	 */
	final SmallIntRefArray3 owner;

	SmallIntRef4(SmallIntRefArray3 owner, String name,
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
		// Unlike the other chains, this level's value is a Java2EglClosure60x1x1x1x1x1; it still
		// starts empty, with capacity 10, a cap of Integer.MAX_VALUE and signature 111i;.
		value = new com.ibm.javart.operations.Java2EglClosure60x1x1x1x1x1(this,
				"eze$Temp18", program, 0, 10, Integer.MAX_VALUE, "111i;");
	}
}

/*
 * An array one level deeper in the smallint chain. Its new elements are SmallIntRef4 references
 * named eze$Temp18, with signature "111i;" and no value, and each receives this array as its first
 * argument. owner holds the SmallIntRef2 given at construction.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

/** Nested array element; nested array */
class SmallIntRefArray3 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	final SmallIntRef2 owner;

	SmallIntRefArray3(SmallIntRef2 owner, String name,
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
		return new com.ibm.javart.operations.SmallIntRef4(this, "eze$Temp18",
				null, "111i;");
	}

}

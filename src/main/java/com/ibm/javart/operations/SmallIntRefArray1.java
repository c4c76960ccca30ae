/*
 * An array in the nested smallint chain. Each new element is a SmallIntRef2 named eze$Temp17, with
 * signature "1111i;" and no value, and it receives this array as its first argument. owner keeps
 * the SmallIntRef given at construction.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/** Top-level array; nested array */
class SmallIntRefArray1 extends ReferenceArray

{

	private static final long serialVersionUID = 70L;
	final SmallIntRef owner;

	SmallIntRefArray1(SmallIntRef owner, String name,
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
	public Reference makeNewElement(Program program)
			throws JavartException {
		return new SmallIntRef2(this, "eze$Temp17", null, "1111i;");
	}

}

/*
 * Level array owned by an IntRef, heading the int chain that IntRefArray3 and IntRefArray5
 * continue; each element it makes is a new IntRef2 reference whose signature is "1111I;".
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/** Top-level array; nested array */
class IntRefArray1 extends ReferenceArray

{

	private static final long serialVersionUID = 70L;
	/**
	 * Final, set once by the constructor.
	 */
	final IntRef owner;

	IntRefArray1(IntRef owner, String name, Program program,
			int initialSize, int initialCapacity, int maxSize, String signature)
			throws JavartException {

		// The base ReferenceArray keeps the name, sizes and signature; only the owner is stored in
		// this class.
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
		return new IntRef2(this, "eze$Temp21", null, "1111I;");
	}

}

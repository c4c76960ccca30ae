/*
 * Holds the elements of the top-level BIGINT array that BigintRef.createNewValue builds; each
 * element is a BigintRef2, which builds the next nested array, so the chain goes down one level
 * per class.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/** Top-level array; nested array */
class BigintArray1 extends ReferenceArray

{

	private static final long serialVersionUID = 70L;
	/**
	 * The BigintRef whose createNewValue built this array.
	 */
	final BigintRef owner;

	BigintArray1(BigintRef owner, String name,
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
		// The element starts with a null value; BigintRef2.createNewValue builds its array under
		// this same name and signature.
		return new BigintRef2(this, "eze$Temp25", null, "1111B;");
	}

}

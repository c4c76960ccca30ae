/*
 * Array one level above the decimal leaf. DecimalRef6 creates it, and each element it makes is a
 * DecimalRef8, whose value is a NumericDecArray from the library.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

/** Nested array element; DEC array */
class DecimalArray7 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	/**
	 * The DecimalRef6 whose createNewValue built this array.
	 */
	final DecimalRef6 owner;

	DecimalArray7(DecimalRef6 owner, String name,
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
		// The element starts with a null value; DecimalRef8.createNewValue fills it with a
		// NumericDecArray under the same name eze$Temp32 and signature.
		return new com.ibm.javart.operations.DecimalRef8(this, "eze$Temp32",
				null, "1d32:2;");
	}

}

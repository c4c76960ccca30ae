package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

/** Nested array element; BIGINT array */
class BigintArray7 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	final BigintRef6 owner;

	BigintArray7(BigintRef6 ownerArg, String defaultValue,
			Program eze$$ProgramArg, int startSize, int startIncSize,
			int maxSize, String typeID) throws JavartException {

		super(defaultValue, eze$$ProgramArg, startSize, startIncSize, maxSize,
				typeID);
		// owner is null until here, including while the superclass constructor runs.
		this.owner = ownerArg;
	}

	/**
	 * Returns a new element for this array.
	 */
	@Override
	public com.ibm.javart.ref.Reference makeNewElement(Program eze$$Program)
			throws com.ibm.javart.JavartException {
		// A library BigintArrayRef ends the chain here; it takes no owner, unlike the nested
		// reference classes above it.
		return new com.ibm.javart.ref.BigintArrayRef("eze$Temp28", null, "1B;");
	}

}

package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/** Nested array element; nested array */
class DecimalArray5 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	/**
	 * Reference handed in by the creator. It is assigned only after super returns, so it is still
	 * null while the ReferenceArray constructor runs. It is typed as any ReferenceArrayRef, unlike
	 * DecimalArray7's owner.
	 */
	final ReferenceArrayRef owner;

	DecimalArray5(ReferenceArrayRef owner, String name,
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
		// Element type ID is this array's "111d32:2;" minus one leading 1, and eze$Temp31 names the
		// element's array too.
		return new com.ibm.javart.operations.DecimalRef6(this, "eze$Temp31",
				null, "11d32:2;");
	}

}

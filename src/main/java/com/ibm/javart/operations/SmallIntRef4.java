package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/** Nested array; nested array */
class SmallIntRef4 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	final SmallIntRefArray3 owner;

	SmallIntRef4(SmallIntRefArray3 ownerArg, String defaultValue,
			ReferenceArray arrayWithElementFieldsInitialized, String typeID) {
		super(defaultValue, arrayWithElementFieldsInitialized, typeID);
		// Assigned after the superclass constructor returns, so owner is still null during that
		// call.
		this.owner = ownerArg;
	}

	/**
	 * Creates the array this reference points to.
	 */
	@Override
	public void createNewValue(Program eze$$Program)
			throws com.ibm.javart.JavartException {
		// The new array shares this reference's type ID "111i;"; maxSize here is
		// Integer.MAX_VALUE.
		value = new com.ibm.javart.operations.Java2EglClosure60x1x1x1x1x1(this,
				"eze$Temp18", eze$$Program, 0, 10, 2147483647, "111i;");
	}
}

/*
 * Innermost nested level of the time chain, built by TimeNestedRef8.createNewValue; its elements
 * are plain TimeArrayRef holders rather than further nested holder classes.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

class TimeNestedArray9 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	
	final TimeNestedRef8 outer;

	TimeNestedArray9(TimeNestedRef8 outer, String name, Program ezeProgram, int initialSize, int initialCapacity,
			int maxSize, String signature) throws com.ibm.javart.JavartException {
		super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
		this.outer = outer;
	}

	@Override
	public com.ibm.javart.ref.Reference makeNewElement(Program ezeProgram)
			throws com.ibm.javart.JavartException {
		// This element gets no back-link to the array; the TimeArrayRef is built from a name, a
		// null value and a signature only.
		return new com.ibm.javart.ref.TimeArrayRef("eze$Temp65", null, "1L;");
	}

}

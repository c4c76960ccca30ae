/*
 * Innermost nested level of the date chain, built by DateNestedRef8.createNewValue; its elements
 * are plain DateArrayRef holders rather than further nested holder classes.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

class DateNestedArray9 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	
	final DateNestedRef8 outer;

	DateNestedArray9(DateNestedRef8 outer, String name, Program ezeProgram, int initialSize, int initialCapacity,
			int maxSize, String signature) throws com.ibm.javart.JavartException {
		super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
		this.outer = outer;
	}

	@Override
	public com.ibm.javart.ref.Reference makeNewElement(Program ezeProgram)
			throws com.ibm.javart.JavartException {
		// This element gets no back-link to the array; the DateArrayRef is built from a name, a
		// null value and a signature only.
		return new com.ibm.javart.ref.DateArrayRef("eze$Temp60", null, "1K;");
	}

}

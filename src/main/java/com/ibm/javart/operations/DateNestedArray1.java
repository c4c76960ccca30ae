/*
 * Array level built by DateNestedRef0.createNewValue in the date nesting chain; each new element
 * is a DateNestedRef2 holder that builds the next array level down.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

class DateNestedArray1 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	
	final DateNestedRef0 outer;

	DateNestedArray1(DateNestedRef0 outer, String name, Program ezeProgram, int initialSize, int initialCapacity,
			int maxSize, String signature) throws com.ibm.javart.JavartException {
		super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
		this.outer = outer;
	}

	@Override
	public com.ibm.javart.ref.Reference makeNewElement(Program ezeProgram)
			throws com.ibm.javart.JavartException {
		// The element starts with a null array; DateNestedRef2.createNewValue later supplies a
		// DateNestedArray3 under this same name.
		return new DateNestedRef2(this, "eze$Temp56", null, "11111K;");
	}

}

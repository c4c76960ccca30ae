/*
 * Array level built by DateNestedRef2.createNewValue in the date chain; each new element is a
 * DateNestedRef4 holder that builds the next level down.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

class DateNestedArray3 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	
	final DateNestedRef2 outer;

	DateNestedArray3(DateNestedRef2 outer, String name, Program ezeProgram, int initialSize, int initialCapacity,
			int maxSize, String signature) throws com.ibm.javart.JavartException {
		super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
		this.outer = outer;
	}

	@Override
	public com.ibm.javart.ref.Reference makeNewElement(Program ezeProgram)
			throws com.ibm.javart.JavartException {
		// The null value leaves the inner DateNestedArray5 to DateNestedRef4.createNewValue, which
		// reuses the name eze$Temp57.
		return new DateNestedRef4(this, "eze$Temp57", null, "1111K;");
	}

}

/*
 * Array level built by TimeNestedRef2.createNewValue in the time chain; each new element is a
 * TimeNestedRef4 holder that builds the next level down.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

class TimeNestedArray3 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	
	final TimeNestedRef2 outer;

	TimeNestedArray3(TimeNestedRef2 outer, String name, Program ezeProgram, int initialSize, int initialCapacity,
			int maxSize, String signature) throws com.ibm.javart.JavartException {
		super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
		this.outer = outer;
	}

	@Override
	public com.ibm.javart.ref.Reference makeNewElement(Program ezeProgram)
			throws com.ibm.javart.JavartException {
		// The null value leaves the inner TimeNestedArray5 to TimeNestedRef4.createNewValue, which
		// reuses the name eze$Temp62.
		return new TimeNestedRef4(this, "eze$Temp62", null, "1111L;");
	}

}

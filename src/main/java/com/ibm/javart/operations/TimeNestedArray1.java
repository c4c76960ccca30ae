/*
 * Array level built by TimeNestedRef0.createNewValue in the time nesting chain; each new element
 * is a TimeNestedRef2 holder that builds the next array level down.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

class TimeNestedArray1 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	
	final TimeNestedRef0 outer;

	TimeNestedArray1(TimeNestedRef0 outer, String name, Program ezeProgram, int initialSize, int initialCapacity,
			int maxSize, String signature) throws com.ibm.javart.JavartException {
		super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
		this.outer = outer;
	}

	@Override
	public com.ibm.javart.ref.Reference makeNewElement(Program ezeProgram)
			throws com.ibm.javart.JavartException {
		// The element starts with a null array; TimeNestedRef2.createNewValue later supplies a
		// TimeNestedArray3 under this same name.
		return new TimeNestedRef2(this, "eze$Temp61", null, "11111L;");
	}

}

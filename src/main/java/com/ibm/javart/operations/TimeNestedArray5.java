/*
 * Array level built by TimeNestedRef4.createNewValue; each new element is a TimeNestedRef6 holder
 * that builds the next time array level.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

class TimeNestedArray5 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	
	final TimeNestedRef4 outer;

	TimeNestedArray5(TimeNestedRef4 outer, String name, Program ezeProgram, int initialSize, int initialCapacity,
			int maxSize, String signature) throws com.ibm.javart.JavartException {
		super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
		this.outer = outer;
	}

	@Override
	public com.ibm.javart.ref.Reference makeNewElement(Program ezeProgram)
			throws com.ibm.javart.JavartException {
		// Created with no array; TimeNestedRef6.createNewValue supplies a TimeNestedArray7 under
		// the same name eze$Temp63.
		return new TimeNestedRef6(this, "eze$Temp63", null, "111L;");
	}

}

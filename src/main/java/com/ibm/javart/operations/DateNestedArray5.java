/*
 * Array level built by DateNestedRef4.createNewValue; each new element is a DateNestedRef6 holder
 * that builds the next date array level.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

class DateNestedArray5 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	
	final DateNestedRef4 outer;

	DateNestedArray5(DateNestedRef4 outer, String name, Program ezeProgram, int initialSize, int initialCapacity,
			int maxSize, String signature) throws com.ibm.javart.JavartException {
		super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
		this.outer = outer;
	}

	@Override
	public com.ibm.javart.ref.Reference makeNewElement(Program ezeProgram)
			throws com.ibm.javart.JavartException {
		// Created with no array; DateNestedRef6.createNewValue supplies a DateNestedArray7 under
		// the same name eze$Temp58.
		return new DateNestedRef6(this, "eze$Temp58", null, "111K;");
	}

}

/*
 * Array level built by TimeNestedRef6.createNewValue; each new element is a TimeNestedRef8 holder,
 * the last wrapper before the innermost time array level.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

class TimeNestedArray7 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	
	final TimeNestedRef6 outer;

	TimeNestedArray7(TimeNestedRef6 outer, String name, Program ezeProgram, int initialSize, int initialCapacity,
			int maxSize, String signature) throws com.ibm.javart.JavartException {
		super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
		this.outer = outer;
	}

	@Override
	public com.ibm.javart.ref.Reference makeNewElement(Program ezeProgram)
			throws com.ibm.javart.JavartException {
		// TimeNestedRef8.createNewValue gives this element a TimeNestedArray9 under the same name
		// eze$Temp64.
		return new TimeNestedRef8(this, "eze$Temp64", null, "11L;");
	}

}

/*
 * Array level built by DateNestedRef6.createNewValue; each new element is a DateNestedRef8 holder,
 * the last wrapper before the innermost date array level.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

class DateNestedArray7 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	
	final DateNestedRef6 outer;

	DateNestedArray7(DateNestedRef6 outer, String name, Program ezeProgram, int initialSize, int initialCapacity,
			int maxSize, String signature) throws com.ibm.javart.JavartException {
		super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
		this.outer = outer;
	}

	@Override
	public com.ibm.javart.ref.Reference makeNewElement(Program ezeProgram)
			throws com.ibm.javart.JavartException {
		// DateNestedRef8.createNewValue gives this element a DateNestedArray9 under the same name
		// eze$Temp59.
		return new DateNestedRef8(this, "eze$Temp59", null, "11K;");
	}

}

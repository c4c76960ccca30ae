/*
 * Array level built by TimestampNestedRef8.createNewValue; each new element is a
 * TimestampNestedRef10 holder, whose createNewValue supplies a TimestampArray instead of another
 * nested reference array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

class TimestampNestedArray9 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	
	final TimestampNestedRef8 outer;

	TimestampNestedArray9(TimestampNestedRef8 outer, String name, Program ezeProgram, int initialSize, int initialCapacity,
			int maxSize, String signature) throws com.ibm.javart.JavartException {
		super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
		this.outer = outer;
	}

	@Override
	public com.ibm.javart.ref.Reference makeNewElement(Program ezeProgram)
		throws com.ibm.javart.JavartException {
		// This signature is the same one TimestampNestedRef10.createNewValue passes to its
		// TimestampArray.
		return new TimestampNestedRef10(this, "eze$Temp70", null, "1J'yyyyMMddHHmmssfff';");
	}

}

/*
 * Element holder linked to a TimestampNestedArray7; createNewValue gives it a new empty
 * TimestampNestedArray9, whose elements in turn hold TimestampArray values through
 * TimestampNestedRef10.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class TimestampNestedRef8 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	
	/**
	 * Back-link passed to the constructor; being final, it never changes afterwards.
	 */
	final TimestampNestedArray7 outer;

	TimestampNestedRef8(TimestampNestedArray7 outer, String name, ReferenceArray value, String signature) {
		super(name, value, signature);
		this.outer = outer;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws com.ibm.javart.JavartException {
		value = new TimestampNestedArray9(this, "eze$Temp69", ezeProgram, 0, 10, Integer.MAX_VALUE, "11J'yyyyMMddHHmmssfff';");
	}

}

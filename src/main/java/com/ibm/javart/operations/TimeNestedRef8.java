/*
 * Element holder made by TimeNestedArray7; createNewValue assigns a new empty TimeNestedArray9,
 * the level whose elements are plain TimeArrayRef holders.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class TimeNestedRef8 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	
	final TimeNestedArray7 outer;

	TimeNestedRef8(TimeNestedArray7 outer, String name, ReferenceArray value, String signature) {
		super(name, value, signature);
		this.outer = outer;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws com.ibm.javart.JavartException {
		// Starts with zero elements and room for 10.
		value = new TimeNestedArray9(this, "eze$Temp64", ezeProgram, 0, 10, Integer.MAX_VALUE, "11L;");
	}

}

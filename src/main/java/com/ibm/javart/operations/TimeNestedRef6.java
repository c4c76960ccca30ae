/*
 * Element holder made by TimeNestedArray5; createNewValue assigns it a new empty TimeNestedArray7,
 * dropping whatever array the holder referenced before.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class TimeNestedRef6 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	
	/**
	 * Back-link to the creating TimeNestedArray5, fixed at construction.
	 */
	final TimeNestedArray5 outer;

	TimeNestedRef6(TimeNestedArray5 outer, String name, ReferenceArray value, String signature) {
		super(name, value, signature);
		this.outer = outer;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws com.ibm.javart.JavartException {
		value = new TimeNestedArray7(this, "eze$Temp63", ezeProgram, 0, 10, Integer.MAX_VALUE, "111L;");
	}

}

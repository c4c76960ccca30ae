/*
 * Element holder made by DateNestedArray5; createNewValue assigns it a new empty DateNestedArray7,
 * dropping whatever array the holder referenced before.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class DateNestedRef6 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	
	/**
	 * Back-link to the creating DateNestedArray5, fixed at construction.
	 */
	final DateNestedArray5 outer;

	DateNestedRef6(DateNestedArray5 outer, String name, ReferenceArray value, String signature) {
		super(name, value, signature);
		this.outer = outer;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws com.ibm.javart.JavartException {
		value = new DateNestedArray7(this, "eze$Temp58", ezeProgram, 0, 10, Integer.MAX_VALUE, "111K;");
	}

}

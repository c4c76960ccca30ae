/*
 * Element holder made by TimeNestedArray1; createNewValue gives it its own empty TimeNestedArray3,
 * so each element of the outer level owns a separate inner array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class TimeNestedRef2 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	
	/**
	 * The TimeNestedArray1 that created this element.
	 */
	final TimeNestedArray1 outer;

	TimeNestedRef2(TimeNestedArray1 outer, String name, ReferenceArray value, String signature) {
		super(name, value, signature);
		this.outer = outer;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws com.ibm.javart.JavartException {
		value = new TimeNestedArray3(this, "eze$Temp61", ezeProgram, 0, 10, Integer.MAX_VALUE, "11111L;");
	}

}

/*
 * Root holder of the time nesting chain; createNewValue assigns a fresh empty TimeNestedArray1
 * named result, dropping any array held before.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class TimeNestedRef0 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	
	TimeNestedRef0(String name, ReferenceArray value, String signature) {
		super(name, value, signature);
	}

	@Override
	public void createNewValue(Program ezeProgram) throws com.ibm.javart.JavartException {
		// Sizes: no elements at first, room for 10, at most Integer.MAX_VALUE.
		value = new TimeNestedArray1(this, "result", ezeProgram, 0, 10, Integer.MAX_VALUE, "111111L;");
	}

}

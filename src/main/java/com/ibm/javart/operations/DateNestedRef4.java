package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class DateNestedRef4 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	
	final DateNestedArray3 outer;

	DateNestedRef4(DateNestedArray3 outer, String name, ReferenceArray nestedArray, String typeSignature) {
		super(name, nestedArray, typeSignature);
		this.outer = outer;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws com.ibm.javart.JavartException {
		// Start size 10 and an Integer.MAX_VALUE extension factor are used at every level of the
		// date and time chains.
		value = new DateNestedArray5(this, "eze$Temp57", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111K;");
	}

}

package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class DateNestedRef4 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	
	final DateNestedArray3 outer;

	DateNestedRef4(DateNestedArray3 outer, String name, ReferenceArray value, String signature) {
		super(name, value, signature);
		this.outer = outer;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws com.ibm.javart.JavartException {
		// Initial capacity 10 and maximum size Integer.MAX_VALUE are used at every level of the
		// date and time chains.
		value = new DateNestedArray5(this, "eze$Temp57", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111K;");
	}

}

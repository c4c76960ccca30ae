package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class TimeNestedRef4 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	
	final TimeNestedArray3 outer;

	TimeNestedRef4(TimeNestedArray3 outer, String name, ReferenceArray value, String signature) {
		super(name, value, signature);
		this.outer = outer;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws com.ibm.javart.JavartException {
		// Same initial size, initial capacity and maximum size as every other level of this chain.
		value = new TimeNestedArray5(this, "eze$Temp62", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111L;");
	}

}

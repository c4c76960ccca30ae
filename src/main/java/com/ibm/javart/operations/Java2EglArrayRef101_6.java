package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglArrayRef101_6 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70;
    final TimestampArray5 outer;

    Java2EglArrayRef101_6(final TimestampArray5 outer, final String name, final ReferenceArray value,
	    final String signature) {
	super(name, value, signature);
	this.outer = outer;
    }

    public void createNewValue(final Program program) throws JavartException {
	// Each call discards the current value for a new array that keeps this ref as its outer, with
	// initial size 0, initial capacity 10 and maximum size Integer.MAX_VALUE.
	this.value = new Java2EglArray101_7(this, "eze$Temp81", program, 0, 10, Integer.MAX_VALUE,
		"1111J'yyyyMMddHHmmssfff';");
    }
}

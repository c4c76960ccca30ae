package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglArrayRef10_0 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70;

    Java2EglArrayRef10_0(final String name, final ReferenceArray value, final String signature) {
	super(name, value, signature);
    }

    public void createNewValue(final Program program) throws JavartException {
	// Root of this nest: each call installs a new array named "result", with initial size 0,
	// initial capacity 10 and maximum size Integer.MAX_VALUE.
	this.value = new Java2EglArray10_1(this, "result", program, 0, 10, Integer.MAX_VALUE, "11?X2;");
    }
}

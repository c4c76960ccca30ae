package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglArrayRef10_0 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70;

    Java2EglArrayRef10_0(final String name, final ReferenceArray value, final String extendedTypeSignature) {
	super(name, value, extendedTypeSignature);
    }

    public void createNewValue(final Program program) throws JavartException {
	// Root of this nest: each call installs a new array named "result", with lower bound 0,
	// increment 10 and maxSize Integer.MAX_VALUE.
	this.value = new Java2EglArray10_1(this, "result", program, 0, 10, Integer.MAX_VALUE, "11?X2;");
    }
}

/*
 * Element ref of Java2EglArray100_7 whose createNewValue builds a Java2EglArray100_9; outer
 * records the array that created this ref.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglArrayRef100_8 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70;
    final Java2EglArray100_7 outer;

    Java2EglArrayRef100_8(final Java2EglArray100_7 outer, final String name, final ReferenceArray value,
	    final String signature) {
	super(name, value, signature);
	this.outer = outer;
    }

    public void createNewValue(final Program program) throws JavartException {
	// Each call swaps in a new array with 0 elements, capacity 10 and maximum size
	// Integer.MAX_VALUE.
	this.value = new Java2EglArray100_9(this, "eze$Temp76", program, 0, 10, Integer.MAX_VALUE, "111L;");
    }
}

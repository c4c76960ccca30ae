/*
 * Element ref of Java2EglArray101_7 whose createNewValue builds a Java2EglArray101_9 one level
 * down; outer records the array holding this ref.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglArrayRef101_8 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70;
    final Java2EglArray101_7 outer;

    Java2EglArrayRef101_8(final Java2EglArray101_7 outer, final String name, final ReferenceArray value,
	    final String signature) {
	super(name, value, signature);
	this.outer = outer;
    }

    public void createNewValue(final Program program) throws JavartException {
	// The new array starts with 0 elements, capacity 10 and maximum size Integer.MAX_VALUE, and it
	// replaces any earlier value.
	this.value = new Java2EglArray101_9(this, "eze$Temp82", program, 0, 10, Integer.MAX_VALUE,
		"111J'yyyyMMddHHmmssfff';");
    }
}

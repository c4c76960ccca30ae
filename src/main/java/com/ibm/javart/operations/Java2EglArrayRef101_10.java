/*
 * Element ref of Java2EglArray101_9; createNewValue builds a Java2EglArray101_11, whose elements
 * hold timestamp arrays, and outer keeps the holding array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglArrayRef101_10 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70;
    final Java2EglArray101_9 outer;

    Java2EglArrayRef101_10(final Java2EglArray101_9 outer, final String name, final ReferenceArray value,
	    final String signature) {
	super(name, value, signature);
	this.outer = outer;
    }

    public void createNewValue(final Program program) throws JavartException {
	// Each call replaces the current value with an empty array of capacity 10; its name and
	// signature match those Java2EglArray101_9 gave this ref.
	this.value = new Java2EglArray101_11(this, "eze$Temp83", program, 0, 10, Integer.MAX_VALUE,
		"11J'yyyyMMddHHmmssfff';");
    }
}

/*
 * Element ref of Java2EglArray100_1; createNewValue gives it a Java2EglArray100_3, which continues
 * the nest one level down, and outer keeps the holding array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglArrayRef100_2 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70;
    final Java2EglArray100_1 outer;

    Java2EglArrayRef100_2(final Java2EglArray100_1 outer, final String name, final ReferenceArray value,
	    final String signature) {
	super(name, value, signature);
	this.outer = outer;
    }

    public void createNewValue(final Program program) throws JavartException {
	// Assigning value discards any array already held; the new one starts with 0 elements and
	// capacity 10.
	this.value = new Java2EglArray100_3(this, "eze$Temp73", program, 0, 10, Integer.MAX_VALUE, "111111L;");
    }
}

/*
 * Innermost reference array of the 101 nest, built by Java2EglArrayRef101_10; its elements are
 * Java2EglTimestampArrayRef101_12 refs that each build a library TimestampArray.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Java2EglArray101_11 extends ReferenceArray {
    private static final long serialVersionUID = 70;
    final Java2EglArrayRef101_10 outer;

    Java2EglArray101_11(final Java2EglArrayRef101_10 outer, final String name, final Program program,
	    final int initialSize, final int initialCapacity, final int maxSize, final String signature)
	    throws JavartException {
	super(name, program, initialSize, initialCapacity, maxSize, signature);
	this.outer = outer;
    }

    public Reference makeNewElement(final Program program) throws JavartException {
	// The name "eze$Temp84" and the signature match what Java2EglTimestampArrayRef101_12 passes to
	// its TimestampArray, and the element starts with a null value.
	return new Java2EglTimestampArrayRef101_12(this, "eze$Temp84", null, "1J'yyyyMMddHHmmssfff';");
    }
}

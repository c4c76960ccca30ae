/*
 * Innermost array of the 100 nest, built by Java2EglArrayRef100_10; unlike the levels above it,
 * its elements are library TimeArrayRef refs rather than classes of this nest.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.TimeArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglArray100_11 extends ReferenceArray {
    private static final long serialVersionUID = 70;
    final Java2EglArrayRef100_10 outer;

    Java2EglArray100_11(final Java2EglArrayRef100_10 outer, final String name, final Program program,
	    final int initialSize, final int initialCapacity, final int maxSize, final String signature)
	    throws JavartException {
	super(name, program, initialSize, initialCapacity, maxSize, signature);
	this.outer = outer;
    }

    public Reference makeNewElement(final Program program) throws JavartException {
	// The element is a plain TimeArrayRef with a null value, so no further generated level follows
	// this one.
	return new TimeArrayRef("eze$Temp78", null, "1L;");
    }
}

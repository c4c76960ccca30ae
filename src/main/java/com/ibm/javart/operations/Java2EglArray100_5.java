/*
 * Reference array built by Java2EglArrayRef100_4 that holds Java2EglArrayRef100_6 elements; each
 * level of this nest links to its parent through outer.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Java2EglArray100_5 extends ReferenceArray {
    private static final long serialVersionUID = 70;
    final Java2EglArrayRef100_4 outer;

    Java2EglArray100_5(final Java2EglArrayRef100_4 outer, final String name, final Program program,
	    final int initialSize, final int initialCapacity, final int maxSize, final String signature)
	    throws JavartException {
	super(name, program, initialSize, initialCapacity, maxSize, signature);
	this.outer = outer;
    }

    public Reference makeNewElement(final Program program) throws JavartException {
	// The signature "1111L;" drops one leading "1" from this array's "11111L;", the same step each
	// level of the nest takes.
	return new Java2EglArrayRef100_6(this, "eze$Temp75", null, "1111L;");
    }
}

/*
 * Reference array built by Java2EglArrayRef10_0 under the name "result", whose elements are
 * Java2EglHexArrayRef10_2 refs that each build a library HexArray.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Java2EglArray10_1 extends ReferenceArray {
    private static final long serialVersionUID = 70;
    final Java2EglArrayRef10_0 outer;

    Java2EglArray10_1(final Java2EglArrayRef10_0 outer, final String name, final Program program,
	    final int initialSize, final int initialCapacity, final int maxSize, final String signature)
	    throws JavartException {
	super(name, program, initialSize, initialCapacity, maxSize, signature);
	this.outer = outer;
    }

    public Reference makeNewElement(final Program program) throws JavartException {
	// Elements start with a null value; "eze$Temp1" and "1?X2;" match the HexArray that
	// Java2EglHexArrayRef10_2 creates.
	return new Java2EglHexArrayRef10_2(this, "eze$Temp1", null, "1?X2;");
    }
}

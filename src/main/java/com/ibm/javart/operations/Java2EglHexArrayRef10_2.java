/*
 * Element ref of Java2EglArray10_1 that holds a library HexArray; outer keeps the array this ref
 * belongs to.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.HexArray;
import com.ibm.javart.ref.HexArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglHexArrayRef10_2 extends HexArrayRef {
    private static final long serialVersionUID = 70;
    final Java2EglArray10_1 outer;

    Java2EglHexArrayRef10_2(final Java2EglArray10_1 outer, final String name, final HexArray value,
	    final String signature) {
	super(name, value, signature);
	this.outer = outer;
    }

    public void createNewValue(final Program program) throws JavartException {
	// Each call replaces the value with an empty HexArray of capacity 10, under the same name and
	// signature as this ref.
	this.value = new HexArray("eze$Temp1", program, 0, 10, Integer.MAX_VALUE, -1, 2, "1?X2;");
    }
}

/*
 * Element ref of Java2EglArray101_11 that holds a library TimestampArray; outer keeps the array
 * this ref belongs to.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.TimestampArray;
import com.ibm.javart.ref.TimestampArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglTimestampArrayRef101_12 extends TimestampArrayRef {
    private static final long serialVersionUID = 70;
    final Java2EglArray101_11 outer;

    Java2EglTimestampArrayRef101_12(final Java2EglArray101_11 outer, final String name, final TimestampArray value,
	    final String signature) {
	super(name, value, signature);
	this.outer = outer;
    }

    public void createNewValue(final Program program) throws JavartException {
	// Each call replaces the value with an empty TimestampArray of capacity 10, given the pattern
	// "yyyy-MM-dd HH:mm:ss.SSS" alongside the signature's own quoted pattern.
	this.value = new TimestampArray("eze$Temp84", program, 0, 10, Integer.MAX_VALUE, -2, 0, 8, 17,
		"yyyy-MM-dd HH:mm:ss.SSS", "1J'yyyyMMddHHmmssfff';");
    }
}

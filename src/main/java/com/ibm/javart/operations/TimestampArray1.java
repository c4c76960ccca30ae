/*
 * Top array of the timestamp chain, built by TimestampRef0 under the name result. Each new element
 * is a TimestampRef2 that starts with a null value and later builds a TimestampArray3.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class TimestampArray1 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
    final TimestampRef0 owner;

    TimestampArray1(TimestampRef0 owner, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);

        this.owner = owner;
    } // constructor

    // overridden
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
        // The element signature has six leading '1's, one fewer than this array's own signature.
        return new TimestampRef2(this, "eze$Temp79", null, "111111J\'yyyyMMddHHmmssfff\';");
    }

}

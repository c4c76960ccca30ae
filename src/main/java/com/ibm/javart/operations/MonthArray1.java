/*
 * Top array that MonthRef0 builds in a nested chain of month-interval arrays. Each new element it
 * makes is a MonthRef2 that starts with a null value.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class MonthArray1 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
    final MonthRef0 owner;

    MonthArray1(MonthRef0 owner, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);

        this.owner = owner;
    } // constructor

    // overridden
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
        // The element signature drops one leading '1' from the signature this array was built
        // with.
        return new MonthRef2(this, "eze$Temp85", null, "111111Q\'yyyyyyyyyMM\';");
    }

}

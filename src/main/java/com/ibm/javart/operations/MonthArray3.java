package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class MonthArray3 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
    final MonthRef2 owner;

    MonthArray3(MonthRef2 owner, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);

        this.owner = owner;
    } // constructor

    // overridden
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
        // Elements are MonthRef4 refs created with a null value. Each has one '1' fewer than the
        // six in this array's signature.
        return new MonthRef4(this, "eze$Temp86", null, "11111Q\'yyyyyyyyyMM\';");
    }

}

/*
 * Middle level of the month-interval array chain, built by MonthRef4. Each new element is a
 * MonthRef6 whose null value MonthRef6.createNewValue later replaces with a MonthArray7.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class MonthArray5 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
    final MonthRef4 owner;

    MonthArray5(MonthRef4 owner, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);

        this.owner = owner;
    } // constructor

    // overridden
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
        // This name and signature must match the ones MonthRef6.createNewValue uses for its
        // MonthArray7, so edit both together.
        return new MonthRef6(this, "eze$Temp87", null, "1111Q\'yyyyyyyyyMM\';");
    }

}

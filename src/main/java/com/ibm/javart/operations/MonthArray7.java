/*
 * Month-interval array level built by MonthRef6. Each new element is a MonthRef8 that starts with
 * a null value, and MonthRef8.createNewValue later replaces it with a MonthArray9.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class MonthArray7 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
    final MonthRef6 owner;

    MonthArray7(MonthRef6 owner, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);

        this.owner = owner;
    } // constructor

    // overridden
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
        // This name and signature must match the ones MonthRef8.createNewValue uses for its
        // MonthArray9, so edit both together.
        return new MonthRef8(this, "eze$Temp88", null, "111Q\'yyyyyyyyyMM\';");
    }

}

package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class MonthArray9 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
    final MonthRef8 owner;

    MonthArray9(MonthRef8 owner, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);

        this.owner = owner;
    } // constructor

    // overridden
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
        // Passes null as value. MonthRef10.createNewValue later assigns a MonthArray11 under this
        // same name and signature, so edit both together.
        return new MonthRef10(this, "eze$Temp89", null, "11Q\'yyyyyyyyyMM\';");
    }

}

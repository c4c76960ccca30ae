package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class TimestampArray3 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
    final TimestampRef2 owner;

    TimestampArray3(TimestampRef2 owner, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);

        this.owner = owner;
    } // constructor

    // overridden
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
        // Passes null as value. The TimestampRef4 builds its own TimestampArray5 later, using
        // these same two strings.
        return new TimestampRef4(this, "eze$Temp80", null, "11111J\'yyyyMMddHHmmssfff\';");
    }

}

/*
 * Timestamp array level built by TimestampRef4. Each new element is a Java2EglArrayRef101_6
 * created with a null value and a signature with one leading '1' fewer than TimestampRef4's.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class TimestampArray5 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
    final TimestampRef4 owner;

    TimestampArray5(TimestampRef4 owner, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);

        this.owner = owner;
    } // constructor

    // overridden
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
        // The element name eze$Temp81 differs from the eze$Temp80 that this array itself carries.
        return new Java2EglArrayRef101_6(this, "eze$Temp81", null, "1111J\'yyyyMMddHHmmssfff\';");
    }

}

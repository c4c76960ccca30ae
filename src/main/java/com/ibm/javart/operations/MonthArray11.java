/*
 * Array one level above the month-interval leaves, built by MonthRef10. Each new element is a
 * MonthRef12 that starts with a null value and later builds its own MonthIntervalArray.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class MonthArray11 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
    final MonthRef10 owner;

    MonthArray11(MonthRef10 owner, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);

        this.owner = owner;
    } // constructor

    // overridden
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
        // The element name eze$Temp90 differs from the eze$Temp89 that MonthRef10 gives this
        // array.
        return new MonthRef12(this, "eze$Temp90", null, "1Q\'yyyyyyyyyMM\';");
    }

}

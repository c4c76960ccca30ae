/*
 * Array one level above the second-interval leaves, built by SecondRef10. Each new element is a
 * SecondRef12 that starts with a null value.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class SecondArray11 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
    final SecondRef10 owner;

    SecondArray11(SecondRef10 owner, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);

        this.owner = owner;
    } // constructor

    // overridden
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
        // The element name eze$Temp96 and the one-'1' signature must match what
        // SecondRef12.createNewValue passes to its SecondIntervalArray.
        return new SecondRef12(this, "eze$Temp96", null, "1q\'dddddddddHHmmssffffff\';");
    }

}

package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class SecondRef10 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    final Level10Array owner;

    SecondRef10(Level10Array owner, String eglSourcePartialSignature, ReferenceArray lValue, String eseSignature) {
        super(eglSourcePartialSignature, lValue, eseSignature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program eze$process) throws JavartException {
        // Builds SecondArray11 with two leading '1's. Its elements drop to one, where the chain
        // ends in the interval array.
        value = new SecondArray11(this, "eze$Temp95", eze$process, 0, 10, Integer.MAX_VALUE, "11q\'dddddddddHHmmssffffff\';");
    }

}

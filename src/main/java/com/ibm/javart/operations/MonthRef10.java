package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class MonthRef10 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    final MonthArray9 owner;

    MonthRef10(MonthArray9 owner, String eglSourcePartialSignature, ReferenceArray lValue, String eseSignature) {
        super(eglSourcePartialSignature, lValue, eseSignature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program eze$process) throws JavartException {
        // The array built here has a two-'1' signature. Its MonthRef12 elements take one '1'
        // fewer, which ends the chain at the interval array.
        value = new MonthArray11(this, "eze$Temp89", eze$process, 0, 10, Integer.MAX_VALUE, "11Q\'yyyyyyyyyMM\';");
    }

}

package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class MonthRef6 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    final MonthArray5 owner;

    MonthRef6(MonthArray5 owner, String eglSourcePartialSignature, ReferenceArray lValue, String eseSignature) {
        super(eglSourcePartialSignature, lValue, eseSignature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program eze$process) throws JavartException {
        // Each call assigns a fresh MonthArray7 to value, replacing any earlier array. Its owner
        // is the MonthArray5 holding this ref.
        value = new MonthArray7(this, "eze$Temp87", eze$process, 0, 10, Integer.MAX_VALUE, "1111Q\'yyyyyyyyyMM\';");
    }

}

package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class MonthRef0 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;

    MonthRef0(String eglSourcePartialSignature, ReferenceArray lValue, String eseSignature) {
        super(eglSourcePartialSignature, lValue, eseSignature);
    } // constructor

    // overridden
    public void createNewValue(Program eze$process) throws JavartException {
        // Top of the month chain, so there is no owner. The outer array is named "result" and has
        // seven leading '1's.
        value = new MonthArray1(this, "result", eze$process, 0, 10, Integer.MAX_VALUE, "1111111Q\'yyyyyyyyyMM\';");
    }

}

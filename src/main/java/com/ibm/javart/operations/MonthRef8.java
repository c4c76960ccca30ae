package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class MonthRef8 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    final MonthArray7 owner;

    MonthRef8(MonthArray7 owner, String eglSourcePartialSignature, ReferenceArray lValue, String eseSignature) {
        super(eglSourcePartialSignature, lValue, eseSignature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program eze$process) throws JavartException {
        // The limits match every level of this chain: arraysize 0, maxsize 10, and
        // Integer.MAX_VALUE in the ascii position.
        value = new MonthArray9(this, "eze$Temp88", eze$process, 0, 10, Integer.MAX_VALUE, "111Q\'yyyyyyyyyMM\';");
    }

}

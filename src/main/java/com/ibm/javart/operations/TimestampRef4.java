package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class TimestampRef4 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    final TimestampArray3 owner;

    TimestampRef4(TimestampArray3 owner, String eglSourcePartialSignature, ReferenceArray lValue, String eseSignature) {
        super(eglSourcePartialSignature, lValue, eseSignature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program eze$process) throws JavartException {
        // The name and signature repeat those TimestampArray3 passed to this ref, so change both
        // sites together. Built with arraysize 0 and maxsize 10.
        value = new TimestampArray5(this, "eze$Temp80", eze$process, 0, 10, Integer.MAX_VALUE, "11111J\'yyyyMMddHHmmssfff\';");
    }

}

package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class TimestampRef4 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    final TimestampArray3 owner;

    TimestampRef4(TimestampArray3 owner, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program program) throws JavartException {
        // The name and signature repeat those TimestampArray3 passed to this ref, so change both
        // sites together. Built with initial size 0 and initial capacity 10.
        value = new TimestampArray5(this, "eze$Temp80", program, 0, 10, Integer.MAX_VALUE, "11111J\'yyyyMMddHHmmssfff\';");
    }

}

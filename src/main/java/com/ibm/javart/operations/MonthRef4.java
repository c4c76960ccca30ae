package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class MonthRef4 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    final MonthArray3 owner;

    MonthRef4(MonthArray3 owner, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program program) throws JavartException {
        // Builds MonthArray5 under the name and five-'1' signature MonthArray3 gave this ref, with
        // initial size 0 and initial capacity 10.
        value = new MonthArray5(this, "eze$Temp86", program, 0, 10, Integer.MAX_VALUE, "11111Q\'yyyyyyyyyMM\';");
    }

}

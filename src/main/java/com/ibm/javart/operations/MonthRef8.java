package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class MonthRef8 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    final MonthArray7 owner;

    MonthRef8(MonthArray7 owner, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program program) throws JavartException {
        // The limits match every level of this chain: initial size 0, initial capacity 10, and
        // maximum size Integer.MAX_VALUE.
        value = new MonthArray9(this, "eze$Temp88", program, 0, 10, Integer.MAX_VALUE, "111Q\'yyyyyyyyyMM\';");
    }

}

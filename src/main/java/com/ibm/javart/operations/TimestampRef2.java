/*
 * Element reference made by TimestampArray1. createNewValue gives it a new, empty TimestampArray3
 * under the name and signature TimestampArray1 passed in, so those two call sites must change
 * together.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class TimestampRef2 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    final TimestampArray1 owner;

    TimestampRef2(TimestampArray1 owner, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program program) throws JavartException {
        value = new TimestampArray3(this, "eze$Temp79", program, 0, 10, Integer.MAX_VALUE, "111111J\'yyyyMMddHHmmssfff\';");
    }

}

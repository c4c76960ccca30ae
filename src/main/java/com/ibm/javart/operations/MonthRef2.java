/*
 * Element reference made by MonthArray1. createNewValue gives it a new, empty MonthArray3 under
 * the name and signature MonthArray1 passed in, so those two call sites must change together.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class MonthRef2 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    final MonthArray1 owner;

    MonthRef2(MonthArray1 owner, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program program) throws JavartException {
        value = new MonthArray3(this, "eze$Temp85", program, 0, 10, Integer.MAX_VALUE, "111111Q\'yyyyyyyyyMM\';");
    }

}

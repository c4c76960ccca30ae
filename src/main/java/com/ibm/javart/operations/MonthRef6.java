/*
 * Element reference made by MonthArray5. createNewValue gives it a new, empty MonthArray7 under
 * the name and signature MonthArray5 passed in, so those two call sites must change together.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class MonthRef6 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    final MonthArray5 owner;

    MonthRef6(MonthArray5 owner, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program program) throws JavartException {
        value = new MonthArray7(this, "eze$Temp87", program, 0, 10, Integer.MAX_VALUE, "1111Q\'yyyyyyyyyMM\';");
    }

}

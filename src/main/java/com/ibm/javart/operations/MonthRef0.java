/*
 * Root reference of the month-interval chain, with no owner. createNewValue gives it an empty
 * MonthArray1 named result.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class MonthRef0 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;

    MonthRef0(String name, ReferenceArray value, String signature) {
        super(name, value, signature);
    } // constructor

    // overridden
    public void createNewValue(Program program) throws JavartException {
        // The array starts at size 0 with capacity 10, and its maximum size is Integer.MAX_VALUE.
        value = new MonthArray1(this, "result", program, 0, 10, Integer.MAX_VALUE, "1111111Q\'yyyyyyyyyMM\';");
    }

}

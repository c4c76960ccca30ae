/*
 * Root reference of the timestamp chain, with no owner. createNewValue gives it an empty
 * TimestampArray1 named result.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class TimestampRef0 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;

    TimestampRef0(String name, ReferenceArray value, String signature) {
        super(name, value, signature);
    } // constructor

    // overridden
    public void createNewValue(Program program) throws JavartException {
        // The array starts at size 0 with capacity 10, a maximum of Integer.MAX_VALUE, and a
        // seven-'1' signature.
        value = new TimestampArray1(this, "result", program, 0, 10, Integer.MAX_VALUE, "1111111J\'yyyyMMddHHmmssfff\';");
    }

}

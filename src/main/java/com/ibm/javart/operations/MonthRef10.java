/*
 * Element reference made by MonthArray9. Each call to createNewValue replaces its value with a
 * new, empty MonthArray11 that keeps the name and signature MonthArray9 gave this ref.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class MonthRef10 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    final MonthArray9 owner;

    MonthRef10(MonthArray9 owner, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program program) throws JavartException {
        value = new MonthArray11(this, "eze$Temp89", program, 0, 10, Integer.MAX_VALUE, "11Q\'yyyyyyyyyMM\';");
    }

}

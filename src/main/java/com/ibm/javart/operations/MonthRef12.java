/*
 * Leaf reference of the month chain, made by MonthArray11. createNewValue gives it an empty
 * MonthIntervalArray instead of another reference array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.MonthIntervalArray;
import com.ibm.javart.ref.MonthIntervalArrayRef;
import com.ibm.javart.resources.Program;

class MonthRef12 extends MonthIntervalArrayRef {
    private static final long serialVersionUID = 70L;
    final MonthArray11 owner;

    MonthRef12(MonthArray11 owner, String name, MonthIntervalArray value, String signature) {
        super(name, value, signature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program program) throws JavartException {
        // The fixed numbers after Integer.MAX_VALUE go straight to MonthIntervalArray. The
        // signature has a single leading '1', the fewest in this chain.
        value = new MonthIntervalArray("eze$Temp90", program, 0, 10, Integer.MAX_VALUE, -2, 9, 2, 11999999999L, "1Q\'yyyyyyyyyMM\';");
    }

}

/*
 * Leaf reference of the second-interval chain, made by SecondArray11. createNewValue gives it an
 * empty SecondIntervalArray.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.SecondIntervalArray;
import com.ibm.javart.ref.SecondIntervalArrayRef;
import com.ibm.javart.resources.Program;

class SecondRef12 extends SecondIntervalArrayRef {
    private static final long serialVersionUID = 70L;
    final SecondArray11 owner;

    SecondRef12(SecondArray11 owner, String name, SecondIntervalArray value, String signature) {
        super(name, value, signature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program program) throws JavartException {
        // The fixed numbers after Integer.MAX_VALUE go straight to SecondIntervalArray. The name
        // and signature repeat the ones SecondArray11 gave this ref.
        value = new SecondIntervalArray("eze$Temp96", program, 0, 10, Integer.MAX_VALUE, -2, 9, 2, 2, 2, 6, 86399999999999L, "1q\'dddddddddHHmmssffffff\';");
    }

}

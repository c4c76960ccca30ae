/*
 * Reference held by a Level10Array. createNewValue gives it a new, empty SecondArray11 with
 * initial size 0 and capacity 10.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class SecondRef10 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    final Level10Array owner;

    SecondRef10(Level10Array owner, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.owner = owner;
    } // constructor

    // overridden
    public void createNewValue(Program program) throws JavartException {
        // This array's signature has one more leading '1' than the SecondRef12 elements it makes.
        value = new SecondArray11(this, "eze$Temp95", program, 0, 10, Integer.MAX_VALUE, "11q\'dddddddddHHmmssffffff\';");
    }

}

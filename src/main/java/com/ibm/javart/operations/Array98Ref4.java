/*
 * Reference held by each Array98Elem3 element; createNewValue gives it a new empty Array98Elem5
 * named eze$Temp62, the same name Array98Elem3 gave this reference.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Array98Ref4 extends ReferenceArrayRef {

    private static final long serialVersionUID = 70L;

    final Array98Elem3 parent;

    Array98Ref4(Array98Elem3 parent, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.parent = parent;
    }

    @Override
    public void createNewValue(Program ezeProgram) throws JavartException {
    
        // Size 0, capacity 10, maximum Integer.MAX_VALUE, and signature 11111F;, equal to this
        // reference's own.
        value = new Array98Elem5(
            this,
            "eze$Temp62",
            ezeProgram,
            0,
            10,
            Integer.MAX_VALUE,
            "11111F;");
    }

} // End Class Array98Ref4 for signature 1 1 1 1 1 F ;

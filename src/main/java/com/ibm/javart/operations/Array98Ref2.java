/*
 * Reference held by each Array98Elem1 element; it owns no array until createNewValue replaces
 * value with a new empty Array98Elem3 that links back to this reference.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Array98Ref2 extends ReferenceArrayRef {

    private static final long serialVersionUID = 70L;

    final Array98Elem1 parent;

    Array98Ref2(Array98Elem1 parent, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.parent = parent;
    }

    @Override
    public void createNewValue(Program ezeProgram) throws JavartException {
    
        // Starts at size 0 with room for 10 and a limit of Integer.MAX_VALUE; calling it again
        // replaces whatever array value held.
        value = new Array98Elem3(
            this,
            "eze$Temp61",
            ezeProgram,
            0,
            10,
            Integer.MAX_VALUE,
            "111111F;");
    }

} // End Class Array98Ref2 for signature 1 1 1 1 1 1 F ;

/*
 * Reference held by each Array98Elem5 element; createNewValue replaces its value with a new empty
 * Array98Elem7, the last array level before the Java2EglClosure98x1x1x1x1x1x1x1x1 elements.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Array98Ref6 extends ReferenceArrayRef {

    private static final long serialVersionUID = 70L;

    final Array98Elem5 parent;

    Array98Ref6(Array98Elem5 parent, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.parent = parent;
    }

    @Override
    public void createNewValue(Program ezeProgram) throws JavartException {
    
        // Same sizing as the levels above: 0 elements, capacity 10, limit Integer.MAX_VALUE.
        value = new Array98Elem7(
            this,
            "eze$Temp63",
            ezeProgram,
            0,
            10,
            Integer.MAX_VALUE,
            "1111F;");
    }

} // End Class Array98Ref6 for signature 1 1 1 1 F ;

/*
 * Reference held by each Array99Elem3 element; createNewValue gives it a new empty Array99Elem5
 * under eze$Temp68, the name Array99Elem3 assigned to this reference.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Array99Ref4 extends ReferenceArrayRef {

    private static final long serialVersionUID = 70L;

    final Array99Elem3 parent;

    Array99Ref4(Array99Elem3 parent, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.parent = parent;
    }

    @Override
    public void createNewValue(Program ezeProgram) throws JavartException {
    
        // Sized like every level in both chains: 0 elements, capacity 10, limit Integer.MAX_VALUE.
        value = new Array99Elem5(
            this,
            "eze$Temp68",
            ezeProgram,
            0,
            10,
            Integer.MAX_VALUE,
            "11111K;");
    }

} // End Class Array99Ref4 for signature 1 1 1 1 1 K ;

/*
 * Reference held by each Array99Elem1 element. Its value stays as constructed (null when made by
 * Array99Elem1) until createNewValue installs a new empty Array99Elem3 linked back to it.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Array99Ref2 extends ReferenceArrayRef {

    private static final long serialVersionUID = 70L;

    final Array99Elem1 parent;

    Array99Ref2(Array99Elem1 parent, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.parent = parent;
    }

    @Override
    public void createNewValue(Program ezeProgram) throws JavartException {
    
        // Signature 111111K; matches this reference's own, one 1 below the 1111111K; of
        // Java2EglClosure99.
        value = new Array99Elem3(
            this,
            "eze$Temp67",
            ezeProgram,
            0,
            10,
            Integer.MAX_VALUE,
            "111111K;");
    }

} // End Class Array99Ref2 for signature 1 1 1 1 1 1 K ;

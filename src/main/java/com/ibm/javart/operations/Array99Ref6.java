/*
 * Reference held by each Array99Elem5 element; createNewValue replaces its value with a new empty
 * Array99Elem7 carrying the signature 1111K; this reference was given.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Array99Ref6 extends ReferenceArrayRef {

    private static final long serialVersionUID = 70L;

    final Array99Elem5 parent;

    Array99Ref6(Array99Elem5 parent, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.parent = parent;
    }

    @Override
    public void createNewValue(Program ezeProgram) throws JavartException {
    
        // Starts empty with capacity 10; a second call replaces the earlier array.
        value = new Array99Elem7(
            this,
            "eze$Temp69",
            ezeProgram,
            0,
            10,
            Integer.MAX_VALUE,
            "1111K;");
    }

} // End Class Array99Ref6 for signature 1 1 1 1 K ;

/*
 * Reference held by each Array99Elem7 element; createNewValue builds a new empty Array99Elem9
 * named eze$Temp70 with signature 111K;.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Array99Ref8 extends ReferenceArrayRef {

    private static final long serialVersionUID = 70L;

    final Array99Elem7 parent;

    Array99Ref8(Array99Elem7 parent, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.parent = parent;
    }

    @Override
    public void createNewValue(Program ezeProgram) throws JavartException {
    
        // Uses 0 elements, room for 10 and a limit of Integer.MAX_VALUE.
        value = new Array99Elem9(
            this,
            "eze$Temp70",
            ezeProgram,
            0,
            10,
            Integer.MAX_VALUE,
            "111K;");
    }

} // End Class Array99Ref8 for signature 1 1 1 K ;

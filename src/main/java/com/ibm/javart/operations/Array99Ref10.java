/*
 * Reference held by each Array99Elem9 element; createNewValue fills it with a new empty
 * Array99Elem11, whose elements are DateArrayRef references.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Array99Ref10 extends ReferenceArrayRef {

    private static final long serialVersionUID = 70L;

    final Array99Elem9 parent;

    Array99Ref10(Array99Elem9 parent, String name, ReferenceArray value, String signature) {
        super(name, value, signature);
        this.parent = parent;
    }

    @Override
    public void createNewValue(Program ezeProgram) throws JavartException {
    
        // Uses 0 elements, capacity 10 and limit Integer.MAX_VALUE; any array value held before is
        // replaced.
        value = new Array99Elem11(
            this,
            "eze$Temp71",
            ezeProgram,
            0,
            10,
            Integer.MAX_VALUE,
            "11K;");
    }

} // End Class Array99Ref10 for signature 1 1 K ;

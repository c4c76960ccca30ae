/*
 * Array level below Array98Ref4 whose elements are Array98Ref6 references, created empty under the
 * name eze$Temp63. Their signature 1111F; is one 1 shorter than the 11111F; this array receives.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Array98Elem5 extends ReferenceArray {

    private static final long serialVersionUID = 70L;

    final Array98Ref4 parent;

    Array98Elem5(Array98Ref4 parent, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature)
        throws JavartException {

        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.parent = parent;
        
    }

    @Override
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
    
        // Returns a fresh reference on each call, so no two elements share an inner array.
        return new Array98Ref6(this, "eze$Temp63", null, "1111F;");
    }

} // End ReferenceArray Class Array98Elem5 for signature 1 1 1 1 1 F ;

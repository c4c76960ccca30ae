/*
 * Array level below Array98Ref2 whose elements are Array98Ref4 references with null values. The
 * name eze$Temp62 is the one Array98Ref4 reuses for the Array98Elem5 it creates.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Array98Elem3 extends ReferenceArray {

    private static final long serialVersionUID = 70L;

    /**
     * Back-link to the Array98Ref2 that created this array in its createNewValue.
     */
    final Array98Ref2 parent;

    Array98Elem3(Array98Ref2 parent, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature)
        throws JavartException {

        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.parent = parent;
        
    }

    @Override
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
    
        return new Array98Ref4(this, "eze$Temp62", null, "11111F;");
    }

} // End ReferenceArray Class Array98Elem3 for signature 1 1 1 1 1 1 F ;

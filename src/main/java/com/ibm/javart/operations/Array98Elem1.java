/*
 * Second level of the Java2EglClosure98 nesting: an array whose elements are Array98Ref2
 * references, each created with no value, so its inner array is built only when createNewValue
 * runs on that reference.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Array98Elem1 extends ReferenceArray {

    private static final long serialVersionUID = 70L;

    /**
     * Back-link to the Java2EglClosure98 whose createNewValue built this array; final, so it is
     * set once in the constructor.
     */
    final Java2EglClosure98 parent;

    Array98Elem1(Java2EglClosure98 parent, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature)
        throws JavartException {

        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.parent = parent;
        
    }

    @Override
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
    
        // Signature drops one 1, so the 1111111F; given by Java2EglClosure98 becomes 111111F; for
        // each element.
        return new Array98Ref2(this, "eze$Temp61", null, "111111F;");
    }

} // End ReferenceArray Class Array98Elem1 for signature 1 1 1 1 1 1 1 F ;

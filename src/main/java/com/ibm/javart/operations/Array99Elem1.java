/*
 * Second level of the Java2EglClosure99 nesting, built like the 98 chain but with K; signatures.
 * Each element is a new Array99Ref2 with a null value, so the next array exists only after its
 * createNewValue.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Array99Elem1 extends ReferenceArray {

    private static final long serialVersionUID = 70L;

    final Java2EglClosure99 parent;

    Array99Elem1(Java2EglClosure99 parent, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature)
        throws JavartException {

        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.parent = parent;
        
    }

    @Override
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
    
        // The 1111111K; from Java2EglClosure99 loses one 1 here, giving 111111K;.
        return new Array99Ref2(this, "eze$Temp67", null, "111111K;");
    }

} // End ReferenceArray Class Array99Elem1 for signature 1 1 1 1 1 1 1 K ;

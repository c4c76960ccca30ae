/*
 * Last array level of the Java2EglClosure99 chain: its elements are plain DateArrayRef references
 * from com.ibm.javart.ref, so no further generated class follows and the nesting stops here.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.DateArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Array99Elem11 extends ReferenceArray {

    private static final long serialVersionUID = 70L;

    /**
     * Back-link to the Array99Ref10 that built this array.
     */
    final Array99Ref10 parent;

    Array99Elem11(Array99Ref10 parent, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature)
        throws JavartException {

        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.parent = parent;
        
    }

    @Override
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
    
        // Unlike the other levels, no parent is passed; name eze$Temp72 and signature 1K;, one 1
        // shorter than 11K;.
        return new DateArrayRef("eze$Temp72", null, "1K;");
    }

} // End ReferenceArray Class Array99Elem11 for signature 1 1 K ;

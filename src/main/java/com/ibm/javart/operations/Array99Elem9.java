/*
 * Array level below Array99Ref8 whose elements are Array99Ref10 references named eze$Temp71 with
 * signature 11K;. Array99Ref10 then gives its Array99Elem11 the same name and signature.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Array99Elem9 extends ReferenceArray {

    private static final long serialVersionUID = 70L;

    /**
     * Back-link to the Array99Ref8 that created this array.
     */
    final Array99Ref8 parent;

    Array99Elem9(Array99Ref8 parent, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature)
        throws JavartException {

        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.parent = parent;
        
    }

    @Override
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
    
        return new Array99Ref10(this, "eze$Temp71", null, "11K;");
    }

} // End ReferenceArray Class Array99Elem9 for signature 1 1 1 K ;

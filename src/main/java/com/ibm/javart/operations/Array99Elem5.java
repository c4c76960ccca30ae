/*
 * Array level below Array99Ref4; each element is a new Array99Ref6 created with no value, named
 * eze$Temp69 and given 1111K;, one 1 shorter than this array's 11111K;.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Array99Elem5 extends ReferenceArray {

    private static final long serialVersionUID = 70L;

    /**
     * Back-link to the Array99Ref4 whose createNewValue built this array.
     */
    final Array99Ref4 parent;

    Array99Elem5(Array99Ref4 parent, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature)
        throws JavartException {

        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.parent = parent;
        
    }

    @Override
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
    
        return new Array99Ref6(this, "eze$Temp69", null, "1111K;");
    }

} // End ReferenceArray Class Array99Elem5 for signature 1 1 1 1 1 K ;

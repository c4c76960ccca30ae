/*
 * Array level below Array99Ref2 whose elements are new Array99Ref4 references with null values.
 * The name eze$Temp68 reappears on the Array99Elem5 that Array99Ref4 later creates.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Array99Elem3 extends ReferenceArray {

    private static final long serialVersionUID = 70L;

    final Array99Ref2 parent;

    Array99Elem3(Array99Ref2 parent, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature)
        throws JavartException {

        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.parent = parent;
        
    }

    @Override
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
    
        // Signature 11111K; is one 1 shorter than the 111111K; passed in by Array99Ref2.
        return new Array99Ref4(this, "eze$Temp68", null, "11111K;");
    }

} // End ReferenceArray Class Array99Elem3 for signature 1 1 1 1 1 1 K ;

/*
 * Array level below Array99Ref6 whose elements are Array99Ref8 references. Unlike Array98Elem7 at
 * the same depth, it does not end the chain but leads two more levels down to Array99Elem11.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Array99Elem7 extends ReferenceArray {

    private static final long serialVersionUID = 70L;

    final Array99Ref6 parent;

    Array99Elem7(Array99Ref6 parent, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature)
        throws JavartException {

        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.parent = parent;
        
    }

    @Override
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
    
        // The null value means the Array99Elem9 below appears only after createNewValue.
        return new Array99Ref8(this, "eze$Temp70", null, "111K;");
    }

} // End ReferenceArray Class Array99Elem7 for signature 1 1 1 1 K ;

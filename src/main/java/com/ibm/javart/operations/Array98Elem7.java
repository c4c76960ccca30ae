/*
 * Innermost array level of the Java2EglClosure98 chain: its elements are
 * Java2EglClosure98x1x1x1x1x1x1x1x1 references rather than another Array98Ref class, which ends
 * the alternation of array and reference classes.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Array98Elem7 extends ReferenceArray {

    private static final long serialVersionUID = 70L;

    final Array98Ref6 parent;

    Array98Elem7(Array98Ref6 parent, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature)
        throws JavartException {

        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.parent = parent;
        
    }

    @Override
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
    
        // Signature 111F; is one 1 shorter than the 1111F; that Array98Ref6 passes to this array.
        return new Java2EglClosure98x1x1x1x1x1x1x1x1(this, "eze$Temp64", null, "111F;");
    }

} // End ReferenceArray Class Array98Elem7 for signature 1 1 1 1 F ;

/*
 * Array level under BinaryLevel0Ref that keeps a back link to that ref and builds its elements as
 * BinaryLevel2Ref objects bound to itself.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class  BinaryLevel1Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;

    /**
     * Set once by the constructor from the creating ref, and final, so it cannot be rebound.
     */
    final BinaryLevel0Ref outer;

    BinaryLevel1Array(BinaryLevel0Ref outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }

    /**
     * Each call returns a new ref object, so no two calls share an element.
     */
    public Reference makeNewElement(Program program) throws JavartException
    {
        // Passes null as the value; the link to this array goes through outer.
        return new BinaryLevel2Ref(this, "eze$Temp41", null, "11111B;");
    }
}

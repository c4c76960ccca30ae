package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.IntArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Array of int array references. The owner field links this array back to the Java2EglClosure13
 * that created it.
 */
class IntResultArray extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Java2EglClosure13 owner;
    IntResultArray(Java2EglClosure13 owner, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.owner = owner;
    }
    /**
     * Each call returns a new IntArrayRef with a null value. Its signature is one leading '1'
     * shorter than this array's.
     */
    public Reference makeNewElement(Program ezeProgram) throws JavartException
    {
        return new IntArrayRef("eze$Temp1", null, "1?I;");
    }
}

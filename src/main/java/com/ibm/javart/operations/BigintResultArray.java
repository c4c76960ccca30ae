package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.BigintArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Array of bigint array references. The owner field links this array back to the Java2EglClosure14
 * that created it.
 */
class BigintResultArray extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Java2EglClosure14 owner;
    BigintResultArray(Java2EglClosure14 owner, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.owner = owner;
    }
    /**
     * Each call returns a new BigintArrayRef with a null value. Its signature is one leading '1'
     * shorter than this array's.
     */
    public Reference makeNewElement(Program ezeProgram) throws JavartException
    {
        return new BigintArrayRef("eze$Temp1", null, "1?B;");
    }
}

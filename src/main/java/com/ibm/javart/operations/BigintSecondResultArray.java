package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.BigintArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Array of bigint array references, built the same way as BigintResultArray but owned by
 * Java2EglClosure16.
 */
class BigintSecondResultArray extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Java2EglClosure16 owner;
    BigintSecondResultArray(Java2EglClosure16 owner, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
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

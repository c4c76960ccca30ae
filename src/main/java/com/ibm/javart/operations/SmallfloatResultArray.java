package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.SmallfloatArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Array of smallfloat array references. The owner field links this array back to the
 * Java2EglClosure17 that created it.
 */
class SmallfloatResultArray extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Java2EglClosure17 owner;
    SmallfloatResultArray(Java2EglClosure17 owner, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.owner = owner;
    }
    /**
     * Each call returns a new SmallfloatArrayRef with a null value. Its signature is one leading
     * '1' shorter than this array's.
     */
    public Reference makeNewElement(Program ezeProgram) throws JavartException
    {
        return new SmallfloatArrayRef("eze$Temp1", null, "1?f;");
    }
}

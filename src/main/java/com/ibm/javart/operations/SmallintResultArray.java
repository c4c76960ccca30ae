package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.SmallintArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Array of smallint array references. The owner field links this array back to the
 * Java2EglClosure12 that created it.
 */
class SmallintResultArray extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Java2EglClosure12 owner;
    SmallintResultArray(Java2EglClosure12 owner, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.owner = owner;
    }
    /**
     * Each call returns a distinct SmallintArrayRef with a null value. Its signature is one
     * leading '1' shorter than this array's.
     */
    public Reference makeNewElement(Program ezeProgram) throws JavartException
    {
        return new SmallintArrayRef("eze$Temp1", null, "1?i;");
    }
}

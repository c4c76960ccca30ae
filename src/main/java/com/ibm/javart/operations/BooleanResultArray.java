package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.BooleanArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Array of boolean array references. Each element is a separate BooleanArrayRef that is not shared
 * between slots.
 */
class BooleanResultArray extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Java2EglClosure11 owner;
    BooleanResultArray(Java2EglClosure11 owner, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.owner = owner;
    }
    /**
     * The element is built with no array value. Its signature is this array's signature with one
     * fewer leading '1'.
     */
    public Reference makeNewElement(Program ezeProgram) throws JavartException
    {
        return new BooleanArrayRef("eze$Temp1", null, "1?0;");
    }
}

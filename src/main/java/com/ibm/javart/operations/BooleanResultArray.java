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
    BooleanResultArray(Java2EglClosure11 owner, String name, Program ezeProgram, int numElementsItemsInitialized, int currentSize, int maxSize, String sqlLengthPattern) throws JavartException
    {
        super(name, ezeProgram, numElementsItemsInitialized, currentSize, maxSize, sqlLengthPattern);
        this.owner = owner;
    }
    /**
     * The element is built with no original array. Its pattern is this array's pattern with one
     * fewer leading '1'.
     */
    public Reference makeNewElement(Program ezeProgram) throws JavartException
    {
        return new BooleanArrayRef("eze$Temp1", null, "1?0;");
    }
}

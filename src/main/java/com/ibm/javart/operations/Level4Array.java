package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Array whose elements are Level5Ref references. The owner field is the Level3Ref that created
 * this array through createNewValue.
 */
class Level4Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Level3Ref owner;
    Level4Array(Level3Ref owner, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.owner = owner;
    }
    /**
     * The element has a null value. Its signature matches the one Level5Ref passes to its own
     * Level6Array.
     */
    public Reference makeNewElement(Program ezeProgram) throws JavartException
    {
        return new Level5Ref(this, "eze$Temp92", null, "11111q'dddddddddHHmmssffffff';");
    }
}

package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Array whose elements are Level7Ref references. The owner field ties this array to the reference
 * that created it.
 */
class Level6Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Level5Ref owner;
    Level6Array(Level5Ref owner, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.owner = owner;
    }
    /**
     * Each call returns a new reference with a null value. The name and signature match those
     * used by Level7Ref.createNewValue.
     */
    public Reference makeNewElement(Program ezeProgram) throws JavartException
    {
        return new Level7Ref(this, "eze$Temp93", null, "1111q'dddddddddHHmmssffffff';");
    }
}

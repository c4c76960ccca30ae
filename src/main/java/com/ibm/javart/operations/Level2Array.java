package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * First array level under the root closure. Each element is a new Level3Ref that points back to
 * this array.
 */
class Level2Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Java2EglClosure103 owner;
    Level2Array(Java2EglClosure103 owner, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.owner = owner;
    }
    /**
     * The element name and signature must equal those used by Level3Ref.createNewValue, so the
     * nested levels stay consistent with each other.
     */
    public Reference makeNewElement(Program ezeProgram) throws JavartException
    {
        return new Level3Ref(this, "eze$Temp91", null, "111111q'dddddddddHHmmssffffff';");
    }
}

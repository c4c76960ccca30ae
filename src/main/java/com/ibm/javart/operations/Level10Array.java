package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Innermost array of the nested chain. Each element is built by makeNewElement, so every slot in
 * this array gets its own fresh element object.
 */
class Level10Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Level9Ref owner;
    Level10Array(Level9Ref owner, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.owner = owner;
    }
    /**
     * The element is built with no array value and a signature that is one leading '1' shorter
     * than this array's.
     */
    public Reference makeNewElement(Program ezeProgram) throws JavartException
    {
        return new SecondRef10(this, "eze$Temp95", null, "11q'dddddddddHHmmssffffff';");
    }
}

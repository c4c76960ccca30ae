package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Reference to one Level4Array. It holds its Level2Array owner so the parent stays reachable from
 * any inner level.
 */
class Level3Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    final Level2Array owner;
    Level3Ref(Level2Array owner, String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
        this.owner = owner;
    }
    /**
     * The new array has an initial size of 0, an initial capacity of 10, and is bounded only by
     * Integer.MAX_VALUE.
     */
    public void createNewValue(Program ezeProgram) throws JavartException
    {
        value = new Level4Array(this, "eze$Temp91", ezeProgram, 0, 10, Integer.MAX_VALUE, "111111q'dddddddddHHmmssffffff';");
    }
}

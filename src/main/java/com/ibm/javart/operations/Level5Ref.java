package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Reference to one Level6Array. The array is created lazily through createNewValue, not in the
 * constructor.
 */
class Level5Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    final Level4Array owner;
    Level5Ref(Level4Array owner, String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
        this.owner = owner;
    }
    /**
     * Creates the array with an initial size of 0, an initial capacity of 10 and a maximum size of
     * Integer.MAX_VALUE.
     */
    public void createNewValue(Program ezeProgram) throws JavartException
    {
        value = new Level6Array(this, "eze$Temp92", ezeProgram, 0, 10, Integer.MAX_VALUE, "11111q'dddddddddHHmmssffffff';");
    }
}

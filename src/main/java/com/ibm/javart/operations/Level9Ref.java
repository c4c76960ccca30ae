package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Reference to one Level10Array. It is created with no array, so its array exists only
 * once createNewValue has run.
 */
class Level9Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    final Level8Array owner;
    Level9Ref(Level8Array owner, String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
        this.owner = owner;
    }
    /**
     * The new array has an initial size of 0, an initial capacity of 10, and no practical upper
     * bound.
     */
    public void createNewValue(Program ezeProgram) throws JavartException
    {
        value = new Level10Array(this, "eze$Temp94", ezeProgram, 0, 10, Integer.MAX_VALUE, "111q'dddddddddHHmmssffffff';");
    }
}

package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Reference to one Level8Array. It starts with no array, and createNewValue supplies the
 * array when it is called.
 */
class Level7Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    final Level6Array owner;
    Level7Ref(Level6Array owner, String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
        this.owner = owner;
    }
    /**
     * Initial size 0, initial capacity 10 and maximum size Integer.MAX_VALUE. The signature has one
     * fewer leading '1' than the enclosing level's.
     */
    public void createNewValue(Program ezeProgram) throws JavartException
    {
        value = new Level8Array(this, "eze$Temp93", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111q'dddddddddHHmmssffffff';");
    }
}

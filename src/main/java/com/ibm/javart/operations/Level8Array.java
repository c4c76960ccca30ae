package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Array whose elements are Level9Ref references. Each element keeps this array as its owner, which
 * lets the chain be walked back toward the root.
 */
class Level8Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Level7Ref owner;
    Level8Array(Level7Ref owner, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.owner = owner;
    }
    /**
     * The element starts with a null value. Its name and signature must match the Level10Array
     * that the element later creates.
     */
    public Reference makeNewElement(Program ezeProgram) throws JavartException
    {
        return new Level9Ref(this, "eze$Temp94", null, "111q'dddddddddHHmmssffffff';");
    }
}

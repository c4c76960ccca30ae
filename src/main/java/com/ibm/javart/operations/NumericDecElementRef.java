package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.NumericDecArray;
import com.ibm.javart.ref.NumericDecArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Element reference of a NumericDecResultArray. It creates its decimal array itself rather than
 * receiving one from outside.
 */
class NumericDecElementRef extends NumericDecArrayRef
{
    private static final long serialVersionUID = 70L;
    final NumericDecResultArray owner;
    NumericDecElementRef(NumericDecResultArray owner, String name, NumericDecArray value, String signature)
    {
        super(name, value, signature);
        this.owner = owner;
    }
    /**
     * The arguments 32 and 2 match the "d32:2" in the signature. The array has an initial size of
     * 0, an initial capacity of 10, and no practical maximum size.
     */
    public void createNewValue(Program ezeProgram) throws JavartException
    {
        value = new NumericDecArray("eze$Temp1", ezeProgram, 0, 10, Integer.MAX_VALUE, -1, 32, 2, (byte) 8, "1?d32:2;");
    }
}

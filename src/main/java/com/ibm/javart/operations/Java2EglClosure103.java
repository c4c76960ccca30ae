package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Root reference of the nested chain. Its value is the top Level2Array, which is named "result".
 */
class Java2EglClosure103 extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    Java2EglClosure103(String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
    }
    /**
     * The signature here carries the longest run of leading '1' characters. Each level below it
     * drops one.
     */
    public void createNewValue(Program ezeProgram) throws JavartException
    {
        value = new Level2Array(this, "result", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111111q'dddddddddHHmmssffffff';");
    }
}

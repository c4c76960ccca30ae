package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Root reference whose value is a BigintResultArray named "result", created only when
 * createNewValue runs.
 */
class Java2EglClosure14 extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    Java2EglClosure14(String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
    }
    /**
     * The array is built with an initial size of 0, an initial capacity of 10 and a maximum size of
     * Integer.MAX_VALUE.
     */
    public void createNewValue(Program ezeProgram) throws JavartException
    {
        value = new BigintResultArray(this, "result", ezeProgram, 0, 10, Integer.MAX_VALUE, "11?B;");
    }
}

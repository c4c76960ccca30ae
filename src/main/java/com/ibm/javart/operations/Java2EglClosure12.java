package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Root reference whose value is a SmallintResultArray named "result". The array is created lazily.
 */
class Java2EglClosure12 extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    Java2EglClosure12(String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
    }
    /**
     * The array is built with an initial size of 0, an initial capacity of 10 and no practical
     * maximum.
     */
    public void createNewValue(Program ezeProgram) throws JavartException
    {
        value = new SmallintResultArray(this, "result", ezeProgram, 0, 10, Integer.MAX_VALUE, "11?i;");
    }
}

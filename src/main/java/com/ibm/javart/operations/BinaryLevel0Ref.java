package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Outermost binary level; it has no outer field.
 */
class  BinaryLevel0Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    BinaryLevel0Ref(String name, ReferenceArray parent, String allChars)
    {
        super(name, parent, allChars);
    }

    public void createNewValue(Program resProgram) throws JavartException
    {
        // Every array level starts with minIndex 0, initSize 10 and maxSize Integer.MAX_VALUE.
        this.value = new BinaryLevel1Array(this, "result", resProgram, 0, 10, Integer.MAX_VALUE, "111111B;");
    }
}

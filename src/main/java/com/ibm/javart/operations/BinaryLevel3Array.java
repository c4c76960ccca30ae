package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Innermost array of the binary chain, created by BinaryLevel2Ref.createNewValue; its elements are
 * BinaryLevel4Ref objects.
 */
class  BinaryLevel3Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;

    final BinaryLevel2Ref outer;

    BinaryLevel3Array(BinaryLevel2Ref outer, String name, Program resProgram, int minIndex, int initSize, int maxSize, String specialCode) throws JavartException
    {
        super(name, resProgram, minIndex, initSize, maxSize, specialCode);
        this.outer = outer;
    }

    public Reference makeNewElement(Program resProgram) throws JavartException
    {
        // The element gets null as parent and this array as its outer link.
        return new BinaryLevel4Ref(this, "eze$Temp42", null, "1111B;");
    }
}

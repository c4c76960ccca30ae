package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Reference whose value is a BinaryLevel3Array, built in createNewValue.
 */
class  BinaryLevel2Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    final BinaryLevel1Array outer;

    BinaryLevel2Ref(BinaryLevel1Array outer, String name, ReferenceArray parent, String allChars)
    {
        super(name, parent, allChars);
        this.outer = outer;
    }

    public void createNewValue(Program resProgram) throws JavartException
    {
        // The name and code string must match what BinaryLevel1Array passes when it makes this
        // ref.
        this.value = new BinaryLevel3Array(this, "eze$Temp41", resProgram, 0, 10, Integer.MAX_VALUE, "11111B;");
    }
}

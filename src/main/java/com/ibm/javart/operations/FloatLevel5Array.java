package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Created by FloatLevel4Ref; makes FloatLevel6Ref elements, passing null as parent and this array
 * as outer.
 */
class  FloatLevel5Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;

    final FloatLevel4Ref outer;

    FloatLevel5Array(FloatLevel4Ref outer, String name, Program resProgram, int minIndex, int initSize, int maxSize, String specialCode) throws JavartException
    {
        super(name, resProgram, minIndex, initSize, maxSize, specialCode);
        this.outer = outer;
    }

    public Reference makeNewElement(Program resProgram) throws JavartException
    {
        return new FloatLevel6Ref(this, "eze$Temp53", null, "111F;");
    }
}

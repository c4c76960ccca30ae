/*
 * Array owned by SmallfloatLevel0Ref that keeps that ref as outer and produces SmallfloatLevel2Ref
 * elements named eze$Temp46, each with a null value and this array as outer.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class  SmallfloatLevel1Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;

    /**
     * Final, and assigned only after super(...) returns, so it is null during the superclass
     * constructor.
     */
    final SmallfloatLevel0Ref outer;

    SmallfloatLevel1Array(SmallfloatLevel0Ref outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }

    public Reference makeNewElement(Program program) throws JavartException
    {
        return new SmallfloatLevel2Ref(this, "eze$Temp46", null, "11111f;");
    }
}

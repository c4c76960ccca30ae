/*
 * Array held by FloatLevel0Ref that stores that ref as outer and makes FloatLevel2Ref elements
 * named eze$Temp51, each with a null value and this array as their outer.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class  FloatLevel1Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;

    final FloatLevel0Ref outer;

    FloatLevel1Array(FloatLevel0Ref outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }

    /**
     * Each call returns a new ref rather than reusing one.
     */
    public Reference makeNewElement(Program program) throws JavartException
    {
        return new FloatLevel2Ref(this, "eze$Temp51", null, "11111F;");
    }
}

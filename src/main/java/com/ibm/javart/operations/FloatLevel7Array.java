/*
 * Array created by FloatLevel6Ref that keeps that ref as outer and hands out FloatLevel8Ref
 * elements named eze$Temp54, each starting with a null value and this array as outer.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class  FloatLevel7Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;

    final FloatLevel6Ref outer;

    FloatLevel7Array(FloatLevel6Ref outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }

    /**
     * Each call makes a new ref object, so no two calls return the same element.
     */
    public Reference makeNewElement(Program program) throws JavartException
    {
        return new FloatLevel8Ref(this, "eze$Temp54", null, "11F;");
    }
}

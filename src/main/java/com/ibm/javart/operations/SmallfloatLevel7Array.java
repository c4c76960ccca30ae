/*
 * Array created by SmallfloatLevel6Ref that stores that ref as outer and makes SmallfloatLevel8Ref
 * elements named eze$Temp49, each pointing back to this array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class  SmallfloatLevel7Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;

    final SmallfloatLevel6Ref outer;

    SmallfloatLevel7Array(SmallfloatLevel6Ref outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }

    /**
     * Returns a new object with a null value on each call, so no two calls share an element.
     */
    public Reference makeNewElement(Program program) throws JavartException
    {
        return new SmallfloatLevel8Ref(this, "eze$Temp49", null, "11f;");
    }
}

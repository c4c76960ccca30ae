/*
 * Bottom array of the float chain, owned by a FloatLevel8Ref. It ends the nesting by producing
 * plain FloatArrayRef elements instead of another level class from this package.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.FloatArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class  FloatLevel9Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;

    /**
     * Final back link to the creating FloatLevel8Ref. It is set after the superclass constructor,
     * so it is null during that call.
     */
    final FloatLevel8Ref outer;

    FloatLevel9Array(FloatLevel8Ref outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }

    public Reference makeNewElement(Program program) throws JavartException
    {
        // The element receives no outer link and a null value.
        return new FloatArrayRef("eze$Temp55", null, "1F;");
    }
}

/*
 * Fifth float level: an array owned by a FloatLevel4Ref. Each makeNewElement call builds a new
 * FloatLevel6Ref named eze$Temp53 with signature "111F;".
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Created by FloatLevel4Ref; makes FloatLevel6Ref elements, passing null as value and this array
 * as outer.
 */
class  FloatLevel5Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;

    /**
     * Final link to the owning ref, assigned after super(...), so it is null if read during the
     * superclass constructor.
     */
    final FloatLevel4Ref outer;

    FloatLevel5Array(FloatLevel4Ref outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }

    public Reference makeNewElement(Program program) throws JavartException
    {
        return new FloatLevel6Ref(this, "eze$Temp53", null, "111F;");
    }
}

/*
 * Fifth smallfloat level, owned by a SmallfloatLevel4Ref. It produces elements named eze$Temp48
 * with signature "111f;", which SmallfloatLevel6Ref repeats when it builds its own array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Created by SmallfloatLevel4Ref; makes SmallfloatLevel6Ref elements, passing null as value and
 * this array as outer.
 */
class  SmallfloatLevel5Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;

    /**
     * Final link to the owning ref, set after the superclass constructor, so it is null if read
     * during it.
     */
    final SmallfloatLevel4Ref outer;

    SmallfloatLevel5Array(SmallfloatLevel4Ref outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }

    public Reference makeNewElement(Program program) throws JavartException
    {
        return new SmallfloatLevel6Ref(this, "eze$Temp48", null, "111f;");
    }
}

/*
 * Last array of the smallfloat chain, owned by a SmallfloatLevel8Ref. It stops the nesting by
 * returning plain SmallfloatArrayRef elements that take no outer link and a null value.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.SmallfloatArrayRef;
import com.ibm.javart.resources.Program;

class  SmallfloatLevel9Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;

    /**
     * Final back link to the creating ref. The elements this array makes hold no link back to it.
     */
    final SmallfloatLevel8Ref outer;

    SmallfloatLevel9Array(SmallfloatLevel8Ref outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }

    public Reference makeNewElement(Program program) throws JavartException
    {
        return new SmallfloatArrayRef("eze$Temp50", null, "1f;");
    }
}

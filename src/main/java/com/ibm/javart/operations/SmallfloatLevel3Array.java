/*
 * Array made by SmallfloatLevel2Ref that remembers its creator as outer and returns a new
 * SmallfloatLevel4Ref, tied to this array, from each makeNewElement call.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class  SmallfloatLevel3Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;

    /**
     * Final back link to the owning SmallfloatLevel2Ref. It stays null until the constructor body
     * runs past super(...).
     */
    final SmallfloatLevel2Ref outer;

    SmallfloatLevel3Array(SmallfloatLevel2Ref outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }

    public Reference makeNewElement(Program program) throws JavartException
    {
        return new SmallfloatLevel4Ref(this, "eze$Temp47", null, "1111f;");
    }
}

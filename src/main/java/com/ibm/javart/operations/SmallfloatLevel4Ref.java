/*
 * Element ref of a SmallfloatLevel3Array whose createNewValue installs an empty
 * SmallfloatLevel5Array, and the pair link both ways through value and outer.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Holds a SmallfloatLevel5Array; its name and signature repeat those SmallfloatLevel3Array uses
 * when creating this ref.
 */
class  SmallfloatLevel4Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    final SmallfloatLevel3Array outer;

    SmallfloatLevel4Ref(SmallfloatLevel3Array outer, String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
        this.outer = outer;
    }

    /**
     * Overwrites the current value, so an earlier array with its elements is no longer reachable
     * from this ref.
     */
    public void createNewValue(Program program) throws JavartException
    {
        this.value = new SmallfloatLevel5Array(this, "eze$Temp47", program, 0, 10, Integer.MAX_VALUE, "1111f;");
    }
}

/*
 * Element of a SmallfloatLevel1Array. Its createNewValue gives it a new empty
 * SmallfloatLevel3Array that points back here, reusing the name eze$Temp46 and the signature
 * passed by its creator.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class  SmallfloatLevel2Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    final SmallfloatLevel1Array outer;

    SmallfloatLevel2Ref(SmallfloatLevel1Array outer, String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
        this.outer = outer;
    }

    /**
     * Any previously held array is replaced rather than cleared.
     */
    public void createNewValue(Program program) throws JavartException
    {
        this.value = new SmallfloatLevel3Array(this, "eze$Temp46", program, 0, 10, Integer.MAX_VALUE, "11111f;");
    }
}

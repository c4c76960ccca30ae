/*
 * Element of a FloatLevel1Array that can build its own FloatLevel3Array, passing itself as that
 * array's outer and reusing the name eze$Temp51 its creator gave it.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class  FloatLevel2Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    final FloatLevel1Array outer;

    FloatLevel2Ref(FloatLevel1Array outer, String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
        this.outer = outer;
    }

    /**
     * Replaces whatever value is held with a new empty array, so the previous array is no longer
     * reachable through this ref.
     */
    public void createNewValue(Program program) throws JavartException
    {
        this.value = new FloatLevel3Array(this, "eze$Temp51", program, 0, 10, Integer.MAX_VALUE, "11111F;");
    }
}

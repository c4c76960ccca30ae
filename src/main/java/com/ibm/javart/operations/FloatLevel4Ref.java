/*
 * Element ref for a FloatLevel3Array whose createNewValue installs an empty FloatLevel5Array. That
 * array is linked back to this ref, so each side can reach the other through value and outer.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Holds a FloatLevel5Array; its name and signature repeat those FloatLevel3Array uses when
 * creating this ref.
 */
class  FloatLevel4Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    final FloatLevel3Array outer;

    FloatLevel4Ref(FloatLevel3Array outer, String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
        this.outer = outer;
    }

    /**
     * Any array previously held is replaced, not cleared, and the new one starts empty.
     */
    public void createNewValue(Program program) throws JavartException
    {
        this.value = new FloatLevel5Array(this, "eze$Temp52", program, 0, 10, Integer.MAX_VALUE, "1111F;");
    }
}

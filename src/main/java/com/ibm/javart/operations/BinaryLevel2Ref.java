/*
 * Element ref stored in a BinaryLevel1Array that records that array as outer. On createNewValue it
 * swaps in a new empty BinaryLevel3Array linked back to itself.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class  BinaryLevel2Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    final BinaryLevel1Array outer;

    /**
     * BinaryLevel1Array passes null for value when it makes elements.
     */
    BinaryLevel2Ref(BinaryLevel1Array outer, String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
        this.outer = outer;
    }

    /**
     * Any array held before is replaced and is no longer reachable through this ref.
     */
    public void createNewValue(Program program) throws JavartException
    {
        // The name and signature must match what BinaryLevel1Array passes when it makes this
        // ref.
        this.value = new BinaryLevel3Array(this, "eze$Temp41", program, 0, 10, Integer.MAX_VALUE, "11111B;");
    }
}

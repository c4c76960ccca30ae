/*
 * Array made by FloatLevel2Ref that remembers that ref as outer and creates FloatLevel4Ref
 * elements, each carrying this array as their outer.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class  FloatLevel3Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;

    /**
     * Final back link. It is still null while the superclass constructor runs, since it is
     * assigned only afterwards.
     */
    final FloatLevel2Ref outer;

    FloatLevel3Array(FloatLevel2Ref outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }

    public Reference makeNewElement(Program program) throws JavartException
    {
        return new FloatLevel4Ref(this, "eze$Temp52", null, "1111F;");
    }
}

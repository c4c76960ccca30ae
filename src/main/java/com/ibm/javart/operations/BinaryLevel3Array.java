/*
 * Array owned by a BinaryLevel2Ref that keeps that ref as outer and produces BinaryLevel4Ref
 * elements, each pointing back to this array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class  BinaryLevel3Array extends ReferenceArray
{
    private static final long serialVersionUID = 70L;

    /**
     * Final back link to the creating BinaryLevel2Ref. It is assigned only after the superclass
     * constructor returns, so it is still null while that constructor runs.
     */
    final BinaryLevel2Ref outer;

    BinaryLevel3Array(BinaryLevel2Ref outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }

    public Reference makeNewElement(Program program) throws JavartException
    {
        // The element gets null as its value and this array as its outer link.
        return new BinaryLevel4Ref(this, "eze$Temp42", null, "1111B;");
    }
}

/*
 * Innermost array of the int nesting, created by IntArrayRef4.createNewValue; its elements are
 * library IntArrayRef objects, so no further array level is built below it.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.IntArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class IntArray5
    extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final IntArrayRef4 outer;

    IntArray5( IntArrayRef4 outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature )
        throws JavartException
    {
        super( name, program, initialSize, initialCapacity, maxSize, signature );
        this.outer = outer;
    }

    public Reference makeNewElement( Program program )
        throws JavartException
    {
        // The three-argument IntArrayRef constructor is used, so the element keeps no link back to
        // this array and its value starts as null.
        return new IntArrayRef( "eze$Temp18", null, "1I;" );
    }
}

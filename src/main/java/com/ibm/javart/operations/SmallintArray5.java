/*
 * Innermost array of the smallint nesting, created by SmallintArrayRef4.createNewValue; its
 * elements are library SmallintArrayRef objects, so no further array level is built below it.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.SmallintArrayRef;
import com.ibm.javart.resources.Program;

class SmallintArray5
    extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final SmallintArrayRef4 outer;

    SmallintArray5( SmallintArrayRef4 outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature )
        throws JavartException
    {
        super( name, program, initialSize, initialCapacity, maxSize, signature );
        this.outer = outer;
    }

    public Reference makeNewElement( Program program )
        throws JavartException
    {
        // The three-argument SmallintArrayRef constructor is used, so the element keeps no link
        // back to this array and its value starts as null.
        return new SmallintArrayRef( "eze$Temp15", null, "1i;" );
    }
}

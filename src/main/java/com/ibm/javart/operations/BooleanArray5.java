/*
 * Innermost array of the boolean nesting, created by BooleanArrayRef4.createNewValue; its elements
 * are library BooleanArrayRef objects with null values, so no further array level is built below
 * it.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.BooleanArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class BooleanArray5
    extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    /**
     * Reference that created this array; final, so it cannot be re-pointed after construction, and
     * it is not handed on to the elements.
     */
    final BooleanArrayRef4 outer;

    BooleanArray5( BooleanArrayRef4 outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature )
        throws JavartException
    {
        super( name, program, initialSize, initialCapacity, maxSize, signature );
        this.outer = outer;
    }

    public Reference makeNewElement( Program program )
        throws JavartException
    {
        // No outer link is passed here, since the library BooleanArrayRef takes only name, value
        // and signature.
        return new BooleanArrayRef( "eze$Temp12", null, "10;" );
    }
}

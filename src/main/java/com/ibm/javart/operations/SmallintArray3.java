/*
 * Middle array of the smallint nesting, created by SmallintArrayRef2.createNewValue;
 * makeNewElement gives each new slot a SmallintArrayRef4 that points back to this array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class SmallintArray3
    extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final SmallintArrayRef2 outer;

    SmallintArray3( SmallintArrayRef2 outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature )
        throws JavartException
    {
        super( name, program, initialSize, initialCapacity, maxSize, signature );
        this.outer = outer;
    }

    public Reference makeNewElement( Program program )
        throws JavartException
    {
        // The signature "11i;" passed here is the same string SmallintArrayRef4 later hands to the
        // SmallintArray5 it creates.
        return new SmallintArrayRef4( this, "eze$Temp14", null, "11i;" );
    }
}

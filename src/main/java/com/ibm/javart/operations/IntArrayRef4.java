/*
 * Slot reference inside an IntArray3; createNewValue replaces its value, null when made by
 * makeNewElement, with a new IntArray5 named "eze$Temp17", the same name this reference carries.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class IntArrayRef4
    extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    final IntArray3 outer;

    IntArrayRef4( IntArray3 outer, String name, ReferenceArray value, String signature )
    {
        super( name, value, signature );
        this.outer = outer;
    }

    public void createNewValue( Program program )
        throws JavartException
    {
        // Size 0, capacity 10 and maximum Integer.MAX_VALUE, with this reference as the new
        // array's outer link.
        value = new IntArray5( this, "eze$Temp17", program, 0, 10, Integer.MAX_VALUE, "11I;" );
    }
}

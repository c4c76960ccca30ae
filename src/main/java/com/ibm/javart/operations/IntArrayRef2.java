/*
 * Slot reference inside an IntArray1; createNewValue replaces its value, null when made by
 * makeNewElement, with a new IntArray3 named "eze$Temp16", the same name this reference carries.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class IntArrayRef2
    extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    final IntArray1 outer;

    IntArrayRef2( IntArray1 outer, String name, ReferenceArray value, String signature )
    {
        super( name, value, signature );
        this.outer = outer;
    }

    public void createNewValue( Program program )
        throws JavartException
    {
        // Size 0, capacity 10 and maximum Integer.MAX_VALUE, with this reference as the new
        // array's outer link.
        value = new IntArray3( this, "eze$Temp16", program, 0, 10, Integer.MAX_VALUE, "111I;" );
    }
}

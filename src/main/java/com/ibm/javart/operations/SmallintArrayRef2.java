/*
 * Slot reference inside a SmallintArray1; createNewValue replaces its value, null when made by
 * makeNewElement, with a new SmallintArray3 named "eze$Temp13", the same name this reference
 * carries.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class SmallintArrayRef2
    extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    final SmallintArray1 outer;

    SmallintArrayRef2( SmallintArray1 outer, String name, ReferenceArray value, String signature )
    {
        super( name, value, signature );
        this.outer = outer;
    }

    public void createNewValue( Program program )
        throws JavartException
    {
        // Size 0, capacity 10 and maximum Integer.MAX_VALUE, with this reference as the new
        // array's outer link.
        value = new SmallintArray3( this, "eze$Temp13", program, 0, 10, Integer.MAX_VALUE, "111i;" );
    }
}

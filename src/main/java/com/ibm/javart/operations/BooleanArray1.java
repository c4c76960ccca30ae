/*
 * Outer array of the boolean nesting, built by Java2EglClosure43.createNewValue under the name
 * "result"; each slot it adds gets a BooleanArrayRef2 that records this array as its outer link.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class BooleanArray1
    extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Java2EglClosure43 outer;

    BooleanArray1( Java2EglClosure43 outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature )
        throws JavartException
    {
        super( name, program, initialSize, initialCapacity, maxSize, signature );
        this.outer = outer;
    }

    public Reference makeNewElement( Program program )
        throws JavartException
    {
        // The element's value is null here, so its BooleanArray3 is created only when that
        // element's createNewValue runs.
        return new BooleanArrayRef2( this, "eze$Temp10", null, "1110;" );
    }
}

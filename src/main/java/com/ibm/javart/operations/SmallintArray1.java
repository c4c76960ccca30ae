/*
 * Outer array of the smallint nesting, built by Java2EglClosure44.createNewValue under the name
 * "result"; each slot it adds gets a SmallintArrayRef2 that records this array as its outer link.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class SmallintArray1
    extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Java2EglClosure44 outer;

    SmallintArray1( Java2EglClosure44 outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature )
        throws JavartException
    {
        super( name, program, initialSize, initialCapacity, maxSize, signature );
        this.outer = outer;
    }

    public Reference makeNewElement( Program program )
        throws JavartException
    {
        // The element's value is null here, so its SmallintArray3 is created only when that
        // element's createNewValue runs.
        return new SmallintArrayRef2( this, "eze$Temp13", null, "111i;" );
    }
}

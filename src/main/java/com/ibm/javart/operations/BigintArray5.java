/*
 * Innermost array of the bigint nesting, created by BigintArrayRef4.createNewValue; each slot it
 * adds is a library BigintArrayRef rather than another class from this package, so the nesting
 * stops at this level.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.BigintArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class BigintArray5
    extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    /**
     * Reference whose createNewValue built this array; it is final and set once in the
     * constructor, after the superclass constructor has run.
     */
    final BigintArrayRef4 outer;

    BigintArray5( BigintArrayRef4 outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature )
        throws JavartException
    {
        super( name, program, initialSize, initialCapacity, maxSize, signature );
        this.outer = outer;
    }

    public Reference makeNewElement( Program program )
        throws JavartException
    {
        // No outer link is passed, since the library BigintArrayRef takes only name, value and
        // signature.
        return new BigintArrayRef( "eze$Temp21", null, "1B;" );
    }
}

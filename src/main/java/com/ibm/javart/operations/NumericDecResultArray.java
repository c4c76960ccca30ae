/*
 * Holds the result array that Java2EglClosure15 creates. Each slot is filled by makeNewElement
 * with a NumericDecElementRef that starts with no decimal array and builds its own array later
 * through createNewValue.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class NumericDecResultArray extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Java2EglClosure15 owner;
    NumericDecResultArray(Java2EglClosure15 owner, String name, Program ezeProgram, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException
    {
        super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
        this.owner = owner;
    }
    /**
     * The element signature must agree with the 32 and 2 arguments in
     * NumericDecElementRef.createNewValue.
     */
    public Reference makeNewElement(Program ezeProgram) throws JavartException
    {
        // Passing this sets the element's owner field to this array.
        return new NumericDecElementRef(this, "eze$Temp1", null, "1?d32:2;");
    }
}

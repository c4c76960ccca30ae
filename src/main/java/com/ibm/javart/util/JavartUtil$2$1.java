/*
 * A ReferenceArray whose new elements come from its own signature: makeNewElement drops the
 * signature's first character and asks JavartUtil.createItemFromSignature for an item of the rest,
 * cast to Reference. The outer field keeps the JavartUtil$2 that created it.
 */
package com.ibm.javart.util;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class JavartUtil$2$1 extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final JavartUtil$2 outer;

    JavartUtil$2$1(JavartUtil$2 owner, String name, Program program, int initialSize, int initialCapacity, int maxSize,
            String signature) throws JavartException
    {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        outer = owner;
    }

    @Override
    public Reference makeNewElement(Program program) throws JavartException
    {
        return (Reference) JavartUtil.createItemFromSignature(signature.substring(1), program);
    }
}

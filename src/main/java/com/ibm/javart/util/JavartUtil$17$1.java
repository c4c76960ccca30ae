/*
 * A ContainerArray whose new elements come from its own signature: makeNewElement drops the
 * signature's first character and asks JavartUtil.createItemFromSignature for an item of the rest,
 * cast to Container. The outer field keeps the JavartUtil$17 that created it.
 */
package com.ibm.javart.util;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ContainerArray;
import com.ibm.javart.resources.Program;

class JavartUtil$17$1 extends ContainerArray
{
    private static final long serialVersionUID = 70L;
    final JavartUtil$17 outer;

    JavartUtil$17$1(JavartUtil$17 owner, String name, Program program, int initialSize, int initialCapacity, int maxSize,
                    String signature) throws JavartException
    {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        outer = owner;
    }

    @Override
    public Container makeNewElement(Program program) throws JavartException
    {
        return (Container) JavartUtil.createItemFromSignature(signature.substring(1), program);
    }
}

/*
 * Base of two-byte binary integers. Subclasses decide where the short is kept through getValue and
 * setValue. This class fixes the type codes and the buffer size, and produces concatenation text
 * through ConvertToString.
 */
package com.ibm.javart;

import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;

/**
 * A two-byte binary integer (smallint).
 */
public abstract class SmallintValue extends Value {
    private static final long serialVersionUID = 70L;

    public SmallintValue(String name, int nullStatus, String signature) {
        super(name, nullStatus, signature);
    }

    public abstract short getValue();

    public abstract void setValue(short value);

    @Override
    public byte getEglType() {
        return 1;
    }

    @Override
    public int getValueType() {
        return 7;
    }

    @Override
    public String toConcatString(Program program) throws JavartException {
        return ConvertToString.run(program, this);
    }

    /**
     * Fixed, whatever the value.
     */
    public int sizeInBytes() {
        return 2;
    }
}

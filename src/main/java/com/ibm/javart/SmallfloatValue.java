/*
 * Base of four-byte floating point values. Subclasses decide where the float is kept through
 * getValue and setValue. This class fixes the type codes and the buffer size, and turns the value
 * into text through ConvertToString.
 */
package com.ibm.javart;

import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;

/**
 * A four-byte floating point number (smallfloat).
 */
public abstract class SmallfloatValue extends Value {
    private static final long serialVersionUID = 70L;

    public SmallfloatValue(String name, int nullStatus, String signature) {
        super(name, nullStatus, signature);
    }

    public abstract float getValue();

    public abstract void setValue(float value);

    @Override
    public byte getEglType() {
        return 13;
    }

    @Override
    public int getValueType() {
        return 12;
    }

    @Override
    public String toConcatString(Program program) throws JavartException {
        return ConvertToString.run(program, this);
    }

    /**
     * Fixed, whatever the value.
     */
    public int sizeInBytes() {
        return 4;
    }
}

/*
 * Base of eight-byte floating point values: subclasses hold the double behind getValue and
 * setValue, and this class supplies the type codes, the text used in concatenation and the buffer
 * size.
 */
package com.ibm.javart;

import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;

/**
 * An eight-byte floating point number (float).
 */
public abstract class FloatValue extends Value {
    private static final long serialVersionUID = 70L;

    public FloatValue(String name, int nullStatus, String signature) {
        super(name, nullStatus, signature);
    }

    public abstract double getValue();

    public abstract void setValue(double value);

    @Override
    public byte getEglType() {
        return 14;
    }

    @Override
    public int getValueType() {
        return 11;
    }

    @Override
    public String toConcatString(Program program) throws JavartException {
        return ConvertToString.run(program, this);
    }

    /**
     * A double always takes eight bytes in a buffer.
     */
    public int sizeInBytes() {
        return 8;
    }
}

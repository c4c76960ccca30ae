/*
 * Abstract base for four-byte int values: subclasses decide where the int is kept through getValue
 * and setValue, while this class fixes the type codes, the size and the concatenation text.
 */
package com.ibm.javart;

import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;

/**
 * A four-byte binary integer (int).
 */
public abstract class IntValue extends Value {
    private static final long serialVersionUID = 70L;

    public IntValue(String name, int nullStatus, String signature) {
        super(name, nullStatus, signature);
    }

    public abstract int getValue();

    public abstract void setValue(int value);

    @Override
    public byte getEglType() {
        return 1;
    }

    @Override
    public int getValueType() {
        return 8;
    }

    @Override
    public String toConcatString(Program program) throws JavartException {
        return ConvertToString.run(program, this);
    }

    /**
     * Four bytes, matching what IntItem.storeInBuffer writes.
     */
    public int sizeInBytes() {
        return 4;
    }
}

package com.ibm.javart;

import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;

/**
 * An eight-byte binary integer (bigint).
 */
public abstract class BigintValue extends Value {
    private static final long serialVersionUID = 70L;

    public BigintValue(String name, int nullStatus, String signature) {
        super(name, nullStatus, signature);
    }

    public abstract long getValue();

    public abstract void setValue(long value);

    @Override
    public byte getEglType() {
        return 1;
    }

    @Override
    public int getValueType() {
        return 9;
    }

    @Override
    public String toConcatString(Program program) throws JavartException {
        return ConvertToString.run(program, this);
    }

    public int sizeInBytes() {
        // The size is always 8 bytes, the same as storeLong writes and loadLong reads.
        return 8;
    }

    /**
     * A value outside an overlay record has no position in a buffer: -1, as for a cached overlay
     * item.
     */
    public int getOffset() {
        // No buffer position exists for a value that is not in an overlay record.
        return -1;
    }
}

package com.ibm.javart;

import com.ibm.javart.resources.Program;

/**
 * A smallfloat that keeps its value in a field.
 */
public class SmallfloatItem extends SmallfloatValue {
    private static final long serialVersionUID = 70L;

    /**
     * Starts at 0.0 until a value is set or loaded.
     */
    private float value;

    public SmallfloatItem(String name, int nullStatus, String signature) {
        super(name, nullStatus, signature);
    }

    @Override
    public float getValue() {
        return value;
    }

    @Override
    public void setValue(float value) {
        this.value = value;
    }

    /**
     * Writes the 4 bytes in the buffer's float format and byte order and moves the position past them.
     */
    public void storeInBuffer(ByteStorage buffer) {
        buffer.storeFloat(value);
    }

    public void loadFromBuffer(ByteStorage buffer, Program program) {
        // This mirrors storeInBuffer, reading the same 4 bytes in the buffer's float format and
        // byte order. No shadow is kept here.
        value = buffer.loadFloat();

        // Loading data turns a null status of -1 into 0. Other statuses are kept.
        if (getNullStatus() == -1) {
            setNullStatus(0);
        }
    }
}

package com.ibm.javart;

import com.ibm.javart.resources.Program;

/**
 * A smallint that keeps its value in a field.
 */
public class SmallintItem extends SmallintValue {
    private static final long serialVersionUID = 70L;

    /**
     * Starts at 0 until a value is set or loaded.
     */
    private short value;

    public SmallintItem(String name, int nullStatus, String signature) {
        super(name, nullStatus, signature);
    }

    @Override
    public short getValue() {
        return value;
    }

    @Override
    public void setValue(short value) {
        this.value = value;
    }

    /**
     * Writes the 2 bytes in the buffer's byte order and moves the position past them.
     */
    public void storeInBuffer(ByteStorage buffer) {
        buffer.storeShort(value);
    }

    public void loadFromBuffer(ByteStorage buffer, Program program) {
        // Any 2 bytes form a short, so a load cannot fail and no raw bytes are kept.
        value = buffer.loadShort();

        // Loading data turns a null status of -1 into 0. Other statuses are kept.
        if (getNullStatus() == -1) {
            setNullStatus(0);
        }
    }
}

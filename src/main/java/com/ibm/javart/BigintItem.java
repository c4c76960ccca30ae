package com.ibm.javart;

import com.ibm.javart.resources.Program;

/**
 * A bigint that keeps its value in a field.
 */
public class BigintItem extends BigintValue {
    private static final long serialVersionUID = 70L;

    /**
     * The value is 0 until it is set or loaded.
     */
    private long value;

    public BigintItem(String name, int nullStatus, String signature) {
        super(name, nullStatus, signature);
    }

    @Override
    public long getValue() {
        return value;
    }

    @Override
    public void setValue(long value) {
        // Setting the value leaves the null status alone. Only loadFromBuffer changes it.
        this.value = value;
    }

    /**
     * Writes the 8 bytes in the buffer's byte order and moves the position past them.
     */
    public void storeInBuffer(ByteStorage buffer) {
        buffer.storeLong(value);
    }

    public void loadFromBuffer(ByteStorage buffer, Program program) {
        // This reads the 8 bytes in the buffer's byte order and moves the position past them.
        value = buffer.loadLong();

        // Loading data turns a null status of -1 into 0. Other statuses are kept.
        if (getNullStatus() == -1) {
            setNullStatus(0);
        }
    }
}

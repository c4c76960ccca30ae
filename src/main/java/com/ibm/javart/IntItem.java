package com.ibm.javart;

import com.ibm.javart.resources.Program;

/**
 * An int that keeps its value in a field.
 */
public class IntItem extends IntValue {
    private static final long serialVersionUID = 70L;

    /**
     * Starts at 0.
     */
    private int value;

    public IntItem(String name, int nullStatus, String signature) {
        super(name, nullStatus, signature);
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Writes the 4 bytes in the buffer's byte order and moves the position past them.
     */
    public void storeInBuffer(ByteStorage buffer) {
        // The value is written whatever the null status is.
        buffer.storeInt(value);
    }

    public void loadFromBuffer(ByteStorage buffer, Program program) {
        value = buffer.loadInt();

        // Loading data turns a null status of -1 into 0. Other statuses are kept.
        if (getNullStatus() == -1) {
            setNullStatus(0);
        }
    }
}

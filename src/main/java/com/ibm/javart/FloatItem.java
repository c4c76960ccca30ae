package com.ibm.javart;

import com.ibm.javart.resources.Program;

/**
 * A float that keeps its value in a field.
 */
public class FloatItem extends FloatValue {
    private static final long serialVersionUID = 70L;

    /**
     * Starts at 0.0.
     */
    private double value;

    public FloatItem(String name, int nullStatus, String signature) {
        super(name, nullStatus, signature);
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Writes the 8 bytes in the buffer's float format and byte order and moves the position past them.
     */
    public void storeInBuffer(ByteStorage buffer) {
        // The value is written whatever the null status is.
        buffer.storeDouble(value);
    }

    public void loadFromBuffer(ByteStorage buffer, Program program) {
        // The value is read first. The status is only adjusted afterwards.
        value = buffer.loadDouble();

        // Loading data turns a null status of -1 into 0. Other statuses are kept.
        if (getNullStatus() == -1) {
            setNullStatus(0);
        }
    }
}

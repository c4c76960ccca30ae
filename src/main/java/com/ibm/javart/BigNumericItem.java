/*
 * Holds a BigInteger for an integer numeric item of 19 or more digits and converts it to and from
 * its byte form in a ByteStorage buffer. When bytes loaded from a buffer cannot be converted, the
 * inherited shadow field holds them; getValue then raises a data format error, and storeInBuffer
 * writes those bytes back unchanged. Setting a BigInteger clears shadow.
 */
package com.ibm.javart;

import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.NumericUtil;

import java.math.BigInteger;

/**
 * Integer numeric item with 19 or more digits that keeps its value in a BigInteger field.
 */
public class BigNumericItem extends BigNumericValue {
    private static final long serialVersionUID = 70L;

    private BigInteger value = BigInteger.ZERO;

    public BigNumericItem(String strName, int nullBit, int length, byte typeTag, String sSOForm) {
        super(strName, nullBit, length, typeTag, sSOForm);
    }

    @Override
    public BigInteger getValue(Program program) throws JavartException {
        // A non-null shadow means the last load failed to convert, so there is no usable value to
        // return.
        if (shadow == null) {
            return value;
        }

        JavartUtil.throwDataFormatException(name(), program);

        // should never reach this point
        return null;
    }

    @Override
    public void setValue(BigInteger value) {
        this.value = value;
        // Clearing shadow makes getValue and storeInBuffer use the new value rather than earlier
        // unconvertible bytes.
        shadow = null;
    }

    @Override
    public void setValue(byte[] sourceBuffer, int offset, Program sysVars) {
        // On conversion failure fromBuffer returns null and keeps the raw bytes in shadow.
        value = fromBuffer(sourceBuffer, offset, Platform.IS_ASCII, sysVars);
    }

    public void storeInBuffer(ByteStorage buffer) {
        if (shadow != null) {
            // Writing the raw bytes back keeps a load followed by a store from losing data that
            // could not be converted.
            buffer.storeBytes(shadow, 0, lengthInBytes);
        } else {
            int offset = buffer.getPosition();

            // The array is fetched only after ensureCapacity, so it has room for the full field at
            // offset.
            buffer.ensureCapacity(offset + lengthInBytes);
            byte[] array = buffer.getBytes();

            // Types 6 and 7 both go through toNum and differ only in its last flag; type 9 and
            // every other type go through toDecimal and differ only in the final byte passed.
            switch (type) {
                case 6:
                    NumericUtil.toNum(value, array, offset, length, buffer.isAscii(), true);
                    break;
                case 7:
                    NumericUtil.toNum(value, array, offset, length, buffer.isAscii(), false);
                    break;
                case 9:
                    NumericUtil.toDecimal(value, array, offset, length, lengthInBytes, (byte) 15);
                    break;
                default:
                    NumericUtil.toDecimal(value, array, offset, length, lengthInBytes, (byte) 12);
                    break;
            }

            buffer.setPosition(offset + lengthInBytes);
        }
    }

    public void loadFromBuffer(ByteStorage buffer, Program sysVars) throws JavartException {
        int offset = buffer.getPosition();
        buffer.ensureAvailable(lengthInBytes);
        // The position moves past the field even when conversion fails, so the next item still
        // reads from its own offset.
        value = fromBuffer(buffer.getBytes(), offset, buffer.isAscii(), sysVars);
        buffer.setPosition(offset + lengthInBytes);
    }
}

package com.ibm.javart;

import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.NumericUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Fixed-point numeric item (num, numc, decimal, pacf, money with decimals) that keeps its value in
 * a BigDecimal field.
 */
public class NumericDecItem extends NumericDecValue {
    private static final long serialVersionUID = 70L;

    /**
     * Starts at zero.
     */
    private BigDecimal value = Constants.BIG_DECIMAL_ZERO;

    public NumericDecItem(String strName, int nullBit, int length, int decimals, byte EGLType, String sSOForm) {
        super(strName, nullBit, length, decimals, EGLType, sSOForm);
    }

    /**
     * If the last load failed to convert, this reports a data format error instead of returning a
     * placeholder.
     */
    @Override
    public BigDecimal getValue(Program program) throws JavartException {
        if (shadow == null) {
            return value;
        }

        JavartUtil.throwDataFormatException(name(), program);

        // should never reach this point
        return null;
    }

    /**
     * The BigDecimal is kept exactly as given, with no rescaling or length check. Storing a value
     * discards any unconverted bytes kept in shadow.
     */
    @Override
    public void setValue(BigDecimal value) {
        // Any scale or precision is accepted here. storeInBuffer cuts the value to decimals digits
        // when it writes.
        this.value = value;
        shadow = null;
    }

    @Override
    public void setValue(byte[] sourceBuffer, int offset, Program sysVars) {
        // On conversion failure fromBuffer returns null and keeps the raw bytes in shadow.
        value = fromBuffer(sourceBuffer, offset, Platform.IS_ASCII, sysVars);
    }

    /**
     * Writes exactly lengthInBytes at the storage position and leaves the position just past them.
     */
    public void storeInBuffer(ByteStorage buffer) {
        // Unconverted bytes are written back exactly as they were read, so a failed load still
        // round-trips.
        if (shadow != null) {
            buffer.storeBytes(shadow, 0, lengthInBytes);
            return;
        }

        int start = buffer.getPosition();
        buffer.ensureCapacity(start + lengthInBytes);
        // The array is fetched only after ensureCapacity, so it is large enough for the write.
        byte[] bytes = buffer.getBytes();
        // The digits are written at the item's own scale: 1.5 into 3 decimals becomes 1500, and
        // fraction digits beyond decimals are cut off.
        BigInteger unscaledValue = value.setScale(decimals, RoundingMode.DOWN).unscaledValue();

        // With fewer than 18 digits the unscaled value is handled as a long. Longer items use the
        // BigInteger versions.
        if (length < 18) {
            long unscaled = unscaledValue.longValue();
            // Types 6 and 7 differ only in the last toNum flag. Type 9 and all others differ only
            // in the last toDecimal byte.
            switch (type) {
                case 6:
                    NumericUtil.toNum(unscaled, bytes, start, length, buffer.isAscii(), true);
                    break;
                case 7:
                    NumericUtil.toNum(unscaled, bytes, start, length, buffer.isAscii(), false);
                    break;
                case 9:
                    NumericUtil.toDecimal(unscaled, bytes, start, length, lengthInBytes, (byte) 0x0f);
                    break;
                default:
                    NumericUtil.toDecimal(unscaled, bytes, start, length, lengthInBytes, (byte) 0x0c);
                    break;
            }
        } else {
            // same as above with the BigInteger versions of toNum and toDecimal
            BigInteger unscaled = unscaledValue;
            switch (type) {
                case 6:
                    NumericUtil.toNum(unscaled, bytes, start, length, buffer.isAscii(), true);
                    break;
                case 7:
                    NumericUtil.toNum(unscaled, bytes, start, length, buffer.isAscii(), false);
                    break;
                case 9:
                    NumericUtil.toDecimal(unscaled, bytes, start, length, lengthInBytes, (byte) 0x0f);
                    break;
                default:
                    NumericUtil.toDecimal(unscaled, bytes, start, length, lengthInBytes, (byte) 0x0c);
                    break;
            }
        }

        buffer.setPosition(start + lengthInBytes);
    }

    /**
     * The position advances by lengthInBytes even when conversion fails, which keeps the following
     * fields aligned.
     */
    public void loadFromBuffer(ByteStorage buffer, Program sysVars) throws JavartException {
        int offset = buffer.getPosition();
        // The bytes must be available before they are read at offset.
        buffer.ensureAvailable(lengthInBytes);
        // When conversion fails this is null and shadow is set, so getValue reports an error
        // rather than returning null.
        value = fromBuffer(buffer.getBytes(), offset, buffer.isAscii(), sysVars);
        buffer.setPosition(offset + lengthInBytes);
    }
}

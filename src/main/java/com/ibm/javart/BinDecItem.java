package com.ibm.javart;

import com.ibm.javart.resources.Program;

import java.math.BigDecimal;

/**
 * A bin with decimals that keeps its value in a field.
 */
public class BinDecItem extends BinDecValue {
    private static final long serialVersionUID = 70L;

    private BigDecimal value = Constants.BIG_DECIMAL_ZERO;

    public BinDecItem(String strName, int nullBit, int length, int decimals, String sSOForm) {
        super(strName, nullBit, length, decimals, sSOForm);
    }

    @Override
    public BigDecimal getValue() {
        return value;
    }

    /**
     * The BigDecimal is kept exactly as given, with no rescaling or length check.
     */
    @Override
    public void setValue(BigDecimal value) {
        this.value = value;
    }

    /**
     * Writes the value as a binary integer of lengthInBytes bytes in the buffer's byte order. The
     * integer counts units of the last decimal place, so 1.5 with 2 decimals is written as 150;
     * further fraction digits are cut off.
     */
    public void storeInBuffer(ByteStorage buffer) {
        // The fraction is cut toward zero, not rounded: -1.239 with 2 decimals becomes -123.
        long unscaled = value.movePointRight(decimals).longValue();
        switch (lengthInBytes) {
            case 2:
                // The narrowing casts keep only the low-order 16 or 32 bits of the long.
                buffer.storeShort((short) unscaled);
                break;
            case 4:
                buffer.storeInt((int) unscaled);
                break;
            default:
                buffer.storeLong(unscaled);
                break;
        }
    }

    public void loadFromBuffer(ByteStorage buffer, Program program) {
        long unscaled;
        switch (lengthInBytes) {
            case 2:
                // Short and int loads are sign-extended, so negative values come back negative.
                unscaled = buffer.loadShort();
                break;
            case 4:
                unscaled = buffer.loadInt();
                break;
            default:
                unscaled = buffer.loadLong();
                break;
        }
        // The scale is always decimals: 150 read with 2 decimals gives 1.50.
        value = BigDecimal.valueOf(unscaled, decimals);

        // Loading data turns a null status of -1 into 0. Other statuses are kept.
        if (getNullStatus() == -1) {
            setNullStatus(0);
        }
    }
}

package com.ibm.javart;

import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigDecimal;

/**
 * Binary number with length digits, of which decimals are fraction digits (bin with decimals). It
 * is kept as a binary integer of 2 bytes (up to 4 digits), 4 bytes (5 to 9 digits) or 8 bytes (10
 * digits or more) that counts units of the last decimal place. The byte size and the min and max
 * bounds are derived from length and decimals and are rebuilt on deserialization.
 */
public abstract class BinDecValue extends Value {
    private static final long    serialVersionUID = 70L;

    protected int                length;
    protected transient int      lengthInBytes;
    protected int                decimals;

    /**
     * Transient, so they are set only by initTransientFields, which readObject calls after
     * defaultReadObject.
     */
    private transient BigDecimal maxValue;
    private transient BigDecimal minValue;

    public BinDecValue(String strName, int nullBit, int length, int decimals, String sSOForm) {
        super(strName, nullBit, sSOForm);
        this.length = length;
        this.decimals = decimals;
        // Called last because it reads length and decimals, which must already be set.
        initTransientFields();
    }

    public abstract BigDecimal getValue();

    public abstract void setValue(BigDecimal value);

    @Override
    public byte getEglType() {
        return 1;
    }

    @Override
    public int getValueType() {
        return 10;
    }

    @Override
    public String toConcatString(Program sysVar) throws JavartException {
        return ConvertToString.run(sysVar, this);
    }

    public int getLength() {
        return length;
    }

    public int getDecimals() {
        return decimals;
    }

    public BigDecimal getMaxValue() {
        return maxValue;
    }

    public BigDecimal getMinValue() {
        return minValue;
    }

    public int sizeInBytes() {
        return lengthInBytes;
    }

    /**
     * lengthInBytes, maxValue and minValue are transient. They are recomputed only after
     * defaultReadObject has restored length and decimals, and the signature is rebuilt from the
     * item as well.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // Must come first; until it runs, length and decimals are still 0.
        s.defaultReadObject();
        initTransientFields();
        signature = JavartUtil.signatureFromItem(this);
    }

    private void initTransientFields() {
        // 4 digits (9999) fit a signed short and 9 digits (999999999) a signed int; longer lengths
        // take a long.
        if (length < 5) {
            lengthInBytes = 2;
        } else if (length < 10) {
            lengthInBytes = 4;
        } else {
            lengthInBytes = 8;
        }
        maxValue = Assign.getBinDecMax(length, decimals);
        minValue = Assign.getBinDecMin(length, decimals);
    }
}

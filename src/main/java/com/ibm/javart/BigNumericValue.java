package com.ibm.javart;

import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.NumericUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigInteger;

/**
 * Integer numeric with 19 or more digits, held as a BigInteger. lengthInBytes follows from length
 * and type and is transient, so it is rebuilt on deserialization.
 */
public abstract class BigNumericValue extends Value {
    private static final long serialVersionUID = 70L;

    protected int length;
    protected transient int lengthInBytes;
    protected byte type;

    // raw bytes kept when the buffer data could not be converted
    protected byte[] shadow;

    public BigNumericValue(String strName, int nullBit, int length, byte typeTag, String sSOForm) {
        super(strName, nullBit, sSOForm);
        this.length = length;
        type = typeTag;
        // The value is derived from length and type. initTransientFields repeats this after
        // deserialization.
        this.lengthInBytes = NumericUtil.getLengthInBytes(length, this.type);
    }

    public abstract BigInteger getValue(Program program) throws JavartException;

    public abstract void setValue(BigInteger value);

    public abstract void setValue(byte[] sourceBuffer, int offset, Program sysVars);

    @Override
    public byte getEglType() {
        return type;
    }
    
    @Override
    public int getValueType() {
        return 15;
    }
    
    @Override    
    public String toConcatString(Program sysVar) throws JavartException {
        return ConvertToString.run(sysVar, this);
    }

    public int getLength() {
        return length;
    }

    public int sizeInBytes() {
        return lengthInBytes;
    }

    /**
     * A value outside an overlay record has no position in a buffer: -1, as for a cached overlay
     * item.
     */
    public int getOffset() {
        return -1;
    }

    /**
     * defaultReadObject must run first so that length and type are available for the
     * recomputation.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        initTransientFields();
        // The signature is rebuilt from the item after reading as well.
        signature = JavartUtil.signatureFromItem(this);
    }

    private void initTransientFields() {
        this.lengthInBytes = NumericUtil.getLengthInBytes(this.length, this.type);
    }
  
    /**
     * Converts the bytes at offset to a BigInteger. Types 6 and 7 use the num conversion and all
     * others the decimal one. If conversion throws, null is returned and the raw bytes are kept in
     * shadow. A later successful load clears shadow.
     */
    protected BigInteger fromBuffer(byte[] sourceBuffer, int offset, boolean isBufferAscii, Program sysVars) {
        BigInteger tempValue = null;
        try {
            switch (this.type) {
                case 6:
                case 7:
                    tempValue = NumericUtil.numToBigInteger(sourceBuffer, offset, length, isBufferAscii, this, sysVars);
                    break;
                default:
                    tempValue = NumericUtil.decimalToBigInteger(sourceBuffer, offset, length, this, sysVars);
            }

            // shadow is cleared only after a successful conversion.
            shadow = null;
        } catch (JavartException jave) {
            // Only JavartException is caught here. Any other exception from the conversion passes
            // to the caller with shadow unchanged.
            shadow = new byte[lengthInBytes];
            System.arraycopy(sourceBuffer, offset, shadow, 0, lengthInBytes);
        }

        // Loading data turns a null status of -1 into 0. Other statuses are kept.
        if (getNullStatus() == -1) {
            setNullStatus(0);
        }

        // This is null on failure. BigNumericItem stores that null and, while shadow is set,
        // getValue reports a data format error instead of returning it.
        return tempValue;
    }
}

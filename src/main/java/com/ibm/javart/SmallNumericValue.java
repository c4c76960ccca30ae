package com.ibm.javart;

import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.NumericUtil;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Integer numeric with at most 9 digits, held as an int. lengthInBytes follows from length and
 * type and is transient, so it is rebuilt on deserialization.
 */
public abstract class SmallNumericValue extends Value {
    private static final long serialVersionUID = 70L;

    protected int length;
    protected transient int lengthInBytes;
    protected byte type;

    // raw bytes kept when the buffer data could not be converted
    protected byte[] shadow;

    public SmallNumericValue(String strName, int nullBit, int length, byte typeTag, String sSOForm) {
        super(strName, nullBit, sSOForm);
        this.length = length;
        type = typeTag;
        // lengthInBytes depends only on length and type. Because it is transient, readObject
        // recomputes it the same way.
        this.lengthInBytes = NumericUtil.getLengthInBytes(length, this.type);
    }

    public abstract int getValue(Program program) throws JavartException;

    public abstract void setValue(int i);

    public abstract void setValue(byte[] sourceBuffer, int offset, Program sysVars);

    @Override
    public byte getEglType() {
        return type;
    }
    
    @Override
    public int getValueType() {
        return 13;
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
     * defaultReadObject must run first so that length and type are available for the
     * recomputation.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        initTransientFields();
        // After the fields are read, signature is rebuilt from the item itself.
        signature = JavartUtil.signatureFromItem(this);
    }

    private void initTransientFields() {
        this.lengthInBytes = NumericUtil.getLengthInBytes(this.length, this.type);
    }
  
    /**
     * Converts the bytes at offset to an int. Types 6 and 7 use the num conversion and all others
     * the decimal one. If conversion throws, 0 is returned and the raw bytes are kept in shadow. A
     * later successful load clears shadow.
     */
    protected int fromBuffer(byte[] sourceBuffer, int offset, boolean isBufferAscii, Program sysVars) {
        int tempValue = 0;
        try {
            switch (this.type) {
                case 6:
                case 7:
                    // The narrowing cast fits because the value has at most 9 digits: 999999999 is
                    // below 2147483647.
                    tempValue = (int) NumericUtil.numToLong(sourceBuffer, offset, length, isBufferAscii, this, sysVars);
                    break;
                default:
                    tempValue = (int) NumericUtil.decimalToLong(sourceBuffer, offset, length, this, sysVars);
            }

            // shadow is cleared only after a successful conversion, so a failure keeps the new raw
            // bytes.
            shadow = null;
        } catch (JavartException jave) {
            // The same lengthInBytes bytes that storeInBuffer writes back when shadow is set.
            shadow = new byte[lengthInBytes];
            System.arraycopy(sourceBuffer, offset, shadow, 0, lengthInBytes);
        }

        // Loading data turns a null status of -1 into 0. Other statuses are kept.
        if (getNullStatus() == -1) {
            setNullStatus(0);
        }

        // This is still 0 when conversion failed.
        return tempValue;
    }
}

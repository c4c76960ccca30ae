/*
 * Base for fixed-point decimal values of a given digit length and scale, stored in one of several
 * byte encodings chosen by the type code. The constructor and deserialization both derive the byte
 * size and the max and min values from length, decimals and type, so these must stay consistent
 * with those three fields. Subclasses hold the value and use fromBuffer to decode bytes into a
 * BigDecimal. fromBuffer keeps undecodable input as raw bytes in shadow and changes a null status
 * of -1 to 0.
 */
package com.ibm.javart;

import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.NumericUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;

public abstract class NumericDecValue extends Value {
    private static final long   serialVersionUID = 70L;

    protected int               length;
    /**
     * Transient, so initTransientFields rebuilds it from length and type after deserialization.
     */
    protected transient int     lengthInBytes;
    protected int               decimals;
    protected byte              type;
    
    // raw bytes kept when the buffer data could not be converted
    protected byte[]            shadow;
    
    /**
     * These bounds come from length and decimals and are transient, so readObject recomputes them.
     */
    private transient BigDecimal maxValue;
    private transient BigDecimal minValue;

    public NumericDecValue(String strName, int nullBit, int length, int decimals, byte EGLType, String sSOForm) {
        super(strName, nullBit, sSOForm);
        this.length = length;
        this.decimals = decimals;
        type = EGLType;
        lengthInBytes = NumericUtil.getLengthInBytes(length, EGLType);
        maxValue = Assign.getNumericDecMax(length, decimals);
        minValue = Assign.getNumericDecMin(length, decimals);
    }

    @Override
    public byte getEglType() {
        return type;
    }

     @Override
     public int getValueType() {
        return 16;
     }

    @Override
    public String toConcatString(Program sysVar) throws JavartException {
        return ConvertToString.run(sysVar, this);
    }

    public abstract BigDecimal getValue(Program program) throws JavartException;

    public abstract void setValue(BigDecimal value);

    public abstract void setValue(byte[] sourceBuffer, int offset, Program sysVars);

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
     * Default deserialization leaves the transient byte size and bounds unset, so they are rebuilt
     * before the signature is derived from the item.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        initTransientFields();
        signature = JavartUtil.signatureFromItem(this);
    }
    
    private void initTransientFields() {
        this.lengthInBytes = NumericUtil.getLengthInBytes(this.length, this.type);
        maxValue =  Assign.getNumericDecMax(this.length, this.decimals);
        minValue = Assign.getNumericDecMin(this.length, this.decimals);
    }

    protected BigDecimal fromBuffer(byte[] sourceBuffer, int offset, boolean isBufferAscii, Program sysVars) {
        BigDecimal tempValue = null;
        try {
            // Lengths below 18 digits decode through a long and longer ones through a BigInteger.
            // In both branches types 6 and 7 use the num decoders and every other type uses the
            // decimal decoders.
            if (length < 18) {
                long tempAsLong;
                switch (this.type) {
                    case 6:
                    case 7:
                        tempAsLong = NumericUtil.numToLong(sourceBuffer, offset, length, isBufferAscii, this, sysVars);
                        break;
                    default:
                        tempAsLong = NumericUtil.decimalToLong(sourceBuffer, offset, length, this, sysVars);
                }
                // The decoded digits are the unscaled value, so digits 12345 with decimals 2 give
                // 123.45.
                tempValue = BigDecimal.valueOf(tempAsLong, decimals);
            } else {
                BigInteger tempAsBigInteger;
                switch (this.type) {
                    case 6:
                    case 7:
                            tempAsBigInteger = NumericUtil.numToBigInteger(sourceBuffer, offset, length, isBufferAscii, this, sysVars);
                        break;
                    default:
                        tempAsBigInteger = NumericUtil.decimalToBigInteger(sourceBuffer, offset, length, this, sysVars);
                }
                tempValue = new BigDecimal(tempAsBigInteger, decimals);
            }

            shadow = null;
        } catch (JavartException jave) {
            // On a decode failure the raw lengthInBytes bytes are copied into shadow and null is
            // returned; a successful decode clears shadow instead.
            shadow = new byte[lengthInBytes];
            System.arraycopy(sourceBuffer, offset, shadow, 0, lengthInBytes);
        }

        if (getNullStatus() == -1) {
            setNullStatus(0);
        }

        return tempValue;
    }
}

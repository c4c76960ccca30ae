package com.ibm.javart.flat;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayNumericItem;
import com.ibm.javart.TemporaryValue;
import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.NumericUtil;

/**
 * This class writes to the buffer accepted in its constructor.
 */
public class FlatNumericItem extends OverlayNumericItem implements TemporaryValue {

    private static final long serialVersionUID = 70L;

    /**
     * The buffer which stores field value.
     */
    private byte[] buffer;

    /**
     * A SQLNullable status - should we write to the null indicator or not
     */
    private boolean sqlNullable;

    /**
     * element in the intra -runUnit re-use chain.
     */
    FlatNumericItem nextTemp;

    /**
     * Builds entry to the intra-runUnit re-use pool
     */
    FlatNumericItem() {
        // Placeholder format for pooled instances only; get() overwrites it before a pooled
        // instance is handed out.
        super("", null, -2, 10, (byte) 6, false, false, 0, 0, "N10;", false);
    }

    /**
     * Complete constructor for FlatNumericItem.
     *
     * @param buffer
     *            Underlying Storage for this data item.
     * @param offset
     *            Location in the storage where field data begins.
     */
    private FlatNumericItem(byte[] buffer, int offset, String name, String signature, int length, byte type,
                            boolean isLeaf, OverlayContainer container, boolean sqlNullable) {
        // A nullable field starts with null status -1 and a non-nullable one with -2.
        super(name, container, sqlNullable ? -1 : -2, length, type, isLeaf,
                false, offset, offset, signature, false);
        this.buffer = buffer;
        this.sqlNullable = sqlNullable;
    }

    /**
     * This method finds the appropriate FlatNumericItem from the Intra-rununit pool, or creates a new one if necessary. Then it
     * initializes all class variables for newly allocated or reused objects.
     *
     * @param name
     *            The name of the field.
     * @param container
     *            The field's container element.
     * @param length
     *            Format information.
     * @param type
     *            Format information.
     * @param isLeaf
     *            True if field has no children.
     * @param offset
     *            This element's offset from origin of the rununits storage.
     * @param signature
     *            this element's and its children's type formats.
     * @param buffer
     *            Storage buffer for data.
     * @param sqlNullable
     *            true if the field has a null indicator.
     * @param program
     *            Currently executing program to check pool.
     * @param reuse
     *            true if pooling is active.
     * @return Reused or new FlatNumericItem
     */
    public static FlatNumericItem get(String name, OverlayContainer container, int length, byte type,
                                      boolean isLeaf, int offset, String signature, byte[] buffer, boolean sqlNullable, Program program,
                                      boolean reuse) {

        // Pooled and new instances both go through the assignments below, so none of these fields
        // keep values from an earlier use of a pooled instance.
        FlatNumericItem temp = reuse ? program._runUnit().getFlatItemFactory().nextNumeric() : new FlatNumericItem(
                buffer, offset, name, signature, length, type, isLeaf, container, sqlNullable);
        temp.buffer = buffer;
        temp.sqlNullable = sqlNullable;
        temp.offset = offset;
        temp.maxBufferOffset = offset;
        temp.name = name;
        temp.signature = signature;
        temp.isLeaf = isLeaf;
        temp.length = length;
        temp.type = type;
        temp.setContainer(container);
        // Depends on both length and type, so it must come after both are assigned.
        temp.lengthInBytes = NumericUtil.getLengthInBytes(length, type);
        return temp;

    }

    /**
     * Creates a clone of this.
     */
    public FlatNumericItem copy() {
        return new FlatNumericItem(buffer, offset, name, signature, length, type, isLeaf, getContainer(), sqlNullable);
    }

    /**
     * Get the numeric value of this object.
     *
     * @throws JavartException
     */
    public long getValue(Program program) throws JavartException {
        // Types 6 and 7 share one decoder, given both positive masks so either zone form decodes;
        // every other type is read as packed decimal.
        switch (type) {
            default: // packed decimal
                return NumericUtil.decimalToLong(buffer, offset, length, this, program);
            case 6:
            case 7:
                return NumericUtil.numToLong(buffer, offset, length, NumericUtil.LOCAL_POSITIVE_NUM_MASK,
                        NumericUtil.LOCAL_POSITIVE_NUMC_MASK, NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK,
                        Platform.IS_ASCII, this, program);
        }
    }

    /**
     * Sets the value of this FlatNumericItem.
     */
    public void setValue(long number) {
        // Type 9 writes sign nibble 0xf; any type other than 6, 7 or 9 is written as packed
        // decimal with sign 0xc.
        switch (type) {

            case 6:
                NumericUtil.toNum(number, buffer, offset, length, NumericUtil.LOCAL_POSITIVE_NUM_MASK,
                        NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK, NumericUtil.LOCAL_ZERO_DIFF);
                break;

            case 7:
                NumericUtil.toNum(number, buffer, offset, length, NumericUtil.LOCAL_POSITIVE_NUMC_MASK,
                        NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK, NumericUtil.LOCAL_ZERO_DIFF);
                break;

            case 9:
                NumericUtil.toDecimal(number, buffer, offset, length, lengthInBytes, (byte) 0xf);
                break;

            default:
                // packed decimal
                NumericUtil.toDecimal(number, buffer, offset, length, lengthInBytes, (byte) 0xc);

        }

    }

    /**
     * Nothing to cache
     */
    public void stopCaching(ByteStorage bufferParm) {
    }

    /**
     * Sets it to zero
     */
    public static void setEmpty(byte[] buffer, int offset, int sizeInBytes, byte type) {

        switch (type) {

            case 6:
                NumericUtil.toZero(buffer, offset, sizeInBytes, NumericUtil.LOCAL_POSITIVE_NUM_MASK,
                        NumericUtil.LOCAL_ZERO_DIFF);
                break;

            case 7:
                NumericUtil.toZero(buffer, offset, sizeInBytes, NumericUtil.LOCAL_POSITIVE_NUMC_MASK,
                        NumericUtil.LOCAL_ZERO_DIFF);
                break;

            case 9:
                NumericUtil.toZero(buffer, offset, sizeInBytes, (byte) 0xf, (byte) 0x0);
                break;

            default:
                // packed decimal
                NumericUtil.toZero(buffer, offset, sizeInBytes, (byte) 0xc, (byte) 0x0);

        }

    }

    /**
     * Numeric-specific set operation that verifies the source operand and moves the bytes to the target byte buffer.
     */
    public static void setNumValue(Program program, String srcName, byte[] srcBuffer, int srcBufferOffset,
                                   byte[] destBuffer, int destBufferOffset, int lengthInBytes) throws JavartException {

        if (!NumericUtil.verify(srcBuffer, srcBufferOffset, lengthInBytes, (byte) 6, program)) {
            // The return stops the copy if the exception call returns instead of throwing.
            JavartUtil.throwDataFormatException(srcName, program);
            return;
        }
        int i = 0;
        // After the decrement this is the index of the sign byte; lengthInBytes must be at least
        // 1, and a length of 1 copies no digit bytes.
        lengthInBytes--;

        // every byte but the last holds a digit

        for (; i < lengthInBytes; i++) {
            // Only the low nibble of each source byte survives and the local zero-character zone
            // is added, e.g. low nibble 5 becomes ZERO_CHAR_BYTE + 5.
            destBuffer[destBufferOffset + i] = (byte) ((srcBuffer[srcBufferOffset + i] & 0xf) + Constants.ZERO_CHAR_BYTE);
        }

        // last byte seen is <blank> means the sign is positive
        byte signByte = srcBuffer[srcBufferOffset + i];

        // A non-blank sign byte is copied as is, keeping its zone and digit; a blank one is
        // replaced by the positive mask.
        if (signByte != Constants.BLANK_BYTE) {
            destBuffer[destBufferOffset + i] = signByte;
        } else {
            destBuffer[destBufferOffset + i] = NumericUtil.LOCAL_POSITIVE_NUM_MASK;
        }
    }

    /**
     * NUMC-specific set operation that verifies the source operand and moves the bytes to the target byte buffer.
     */
    public static void setNumcValue(Program program, String srcName, byte[] srcBuffer, int srcBufferOffset,
                                    byte[] destBuffer, int destBufferOffset, int lengthInBytes) throws JavartException {

        if (!NumericUtil.verify(srcBuffer, srcBufferOffset, lengthInBytes, (byte) 7, program)) {
            JavartUtil.throwDataFormatException(srcName, program);
            return;
        }
        int i = 0;
        lengthInBytes--;

        // every byte but the last holds a digit

        for (; i < lengthInBytes; i++) {
            // Same digit rewrite as setNumValue; only the positive mask used for a blank sign byte
            // differs.
            destBuffer[destBufferOffset + i] = (byte) ((srcBuffer[srcBufferOffset + i] & 0xf) + Constants.ZERO_CHAR_BYTE);
        }

        // last byte seen is <blank> means the sign is positive
        byte signByte = srcBuffer[srcBufferOffset + i];

        if (signByte != Constants.BLANK_BYTE) {
            destBuffer[destBufferOffset + i] = signByte;
        } else {
            // A blank sign byte becomes the NUMC positive mask rather than the NUM one.
            destBuffer[destBufferOffset + i] = NumericUtil.LOCAL_POSITIVE_NUMC_MASK;
        }
    }

    /**
     * PACF-specific set operation that verifies the source operand and moves the bytes to the target byte buffer.
     */
    public static void setPacfValue(Program program, String srcName, byte[] srcBuffer, int srcBufferOffset,
                                    byte[] destBuffer, int destBufferOffset, int lengthInBytes) throws JavartException {

        // PACF bytes are copied unchanged once they pass verification for type 9.
        if (!NumericUtil.verify(srcBuffer, srcBufferOffset, lengthInBytes, (byte) 9, program)) {
            JavartUtil.throwDataFormatException(srcName, program);
        } else {
            System.arraycopy(srcBuffer, srcBufferOffset, destBuffer, destBufferOffset, lengthInBytes);
        }

    }

    /**
     * Decimal-specific set operation that verifies the source operand and moves the bytes to the target byte buffer.
     */
    public static void setDecimalValue(Program program, String srcName, byte[] srcBuffer, int srcBufferOffset,
                                       byte[] destBuffer, int destBufferOffset, int lengthInBytes) throws JavartException {

        // Decimal bytes are copied unchanged once they pass verification for type 8.
        if (!NumericUtil.verify(srcBuffer, srcBufferOffset, lengthInBytes, (byte) 8, program)) {
            JavartUtil.throwDataFormatException(srcName, program);
        } else {
            System.arraycopy(srcBuffer, srcBufferOffset, destBuffer, destBufferOffset, lengthInBytes);
        }
    }

    /**
     * Comparison specific to NUM data items
     *
     * @param op1Buffer
     *            an operand.
     * @param op1Offset
     *            first operand starting point.
     * @param op2Buffer
     *            an operand.
     * @param op2Offset
     *            second operand starting point.
     * @param sizeInBytes
     *            length of each operand.
     */
    public static int compareNum(Program program, String op1Name, byte[] op1Buffer, int op1Offset, String op2Name,
                                 byte[] op2Buffer, int op2Offset, int sizeInBytes) throws JavartException {
        return compareNumInternal(program, op1Name, op1Buffer, op1Offset, op2Name, op2Buffer, op2Offset, sizeInBytes,
                (byte) 6);
    }

    /**
     * Comparison specific to NUMC data items
     *
     * @param op1Buffer
     *            an operand.
     * @param op1Offset
     *            first operand starting point.
     * @param op2Buffer
     *            an operand.
     * @param op2Offset
     *            second operand starting point.
     * @param sizeInBytes
     *            length of each operand.
     */
    public static int compareNumc(Program program, String op1Name, byte[] op1Buffer, int op1Offset, String op2Name,
                                  byte[] op2Buffer, int op2Offset, int sizeInBytes) throws JavartException {
        return compareNumInternal(program, op1Name, op1Buffer, op1Offset, op2Name, op2Buffer, op2Offset, sizeInBytes,
                (byte) 7);
    }

    /**
     * Helper method supporting compare for NUM/NUMC
     *
     * @param op1Buffer
     *            an operand.
     * @param op1Offset
     *            first operand starting point.
     * @param op2Buffer
     *            an operand.
     * @param op2Offset
     *            second operand starting point.
     * @param sizeInBytes
     *            length of each operand.
     */
    private static int compareNumInternal(Program program, String op1Name, byte[] op1Buffer, int op1Offset,
                                          String op2Name, byte[] op2Buffer, int op2Offset, int sizeInBytes, byte eglType) throws JavartException {
        // Both operands are verified before any byte is read, and both must span the same
        // sizeInBytes.
        if (!NumericUtil.verify(op1Buffer, op1Offset, sizeInBytes, eglType, program)) {
            JavartUtil.throwDataFormatException(op1Name, program);
        }
        if (!NumericUtil.verify(op2Buffer, op2Offset, sizeInBytes, eglType, program)) {
            JavartUtil.throwDataFormatException(op2Name, program);
        }

        // operand signs: 1 positive, -1 negative, 0 when the sign byte is blank
        int signum1 = 0;
        int signum2 = 0;

        // The sign is the high nibble of the last byte: a blank means unsigned (0), the negative
        // mask means -1, any other zone counts as positive.
        byte signByte1 = op1Buffer[op1Offset + sizeInBytes - 1];
        if (signByte1 != Constants.BLANK_BYTE) {
            signum1 = (byte) (signByte1 & 0xf0) != NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK ? 1 : -1;
        }
        byte signByte2 = op2Buffer[op2Offset + sizeInBytes - 1];
        if (signByte2 != Constants.BLANK_BYTE) {
            signum2 = (byte) (signByte2 & 0xf0) != NumericUtil.LOCAL_NEGATIVE_NUM_NUMC_MASK ? 1 : -1;
        }

        // simple scenarios first: signs are different
        if (signum1 >= 0 && signum2 < 0) {
            return 1; // positive 0 is still greater than negative 0
        } else if (signum1 < 0 && signum2 >= 0) {
            return -1;
        }

        // if both operands are unsigned, return compares equal
        if (signum1 == 0 && signum2 == 0) {
            return 0;
        }

        if (signum1 == signum2) {
            if (sizeInBytes > 1) {
                // sizeInBytes is passed whole, so this scan also compares the digit nibble of the
                // sign byte; a one-byte operand skips the scan and only its sign-byte digit
                // decides.
                int compare = compareNumBytes(op1Buffer, op1Offset, op2Buffer, op2Offset, sizeInBytes);
                if (compare != 0) {
                    // positive values keep the comparison, negative values invert it
                    return signum1 > 0 ? compare : -compare;
                }
            }
            // digit held in the sign byte
            int last1 = (signByte1 & 0xf);
            int last2 = (signByte2 & 0xf);

            // if equal, done
            if (last1 == last2) {
                return 0;
            }
            else if (signum1 == 1) {
                return last1 > last2 ? 1 : -1;
            } else {
                return last1 > last2 ? -1 : 1;
            }
        }
        // first operand positive, second unsigned
        else if (signum1 == 1) {
            if (sizeInBytes > 1) {
                for (int i = 0; i < sizeInBytes - 1; i++) {
                    if ((op1Buffer[op1Offset + i] & 0xf) != 0) {
                        return 1;
                    }
                }
            }
            // only the digit in the last byte decides now
            return (signByte1 & 0xf) != 0 ? 1 : 0;
        }

        // first operand unsigned, second positive
        else {
            if (sizeInBytes > 1) {
                for (int i = 0; i < sizeInBytes - 1; i++) {
                    if ((op2Buffer[op2Offset + i] & 0xf) != 0) {
                        return -1;
                    }
                }
            }
            return ((signByte2 & 0xf) != 0) ? -1 : 0;
        }

    }

    /**
     * Starting from the left, compare the digit nibbles until there is a difference.
     *
     * @param op1Buffer
     *            first operand.
     * @param op1Offset
     *            first operand starting point.
     * @param op2Buffer
     *            second operand.
     * @param op2Offset
     *            second operand starting point.
     * @param sizeInBytes
     *            length of each operand.
     */
    private static int compareNumBytes(byte[] op1Buffer, int op1Offset, byte[] op2Buffer, int op2Offset, int sizeInBytes) {

        int end1 = op1Offset + sizeInBytes;
        int index1 = op1Offset;
        int index2 = op2Offset;

        while (index1 < end1) {
            // Only digit nibbles are compared, so zone differences are ignored; the result is the
            // digit difference, e.g. 7 against 4 returns 3, not just 1.
            int intBytefrom1 = (op1Buffer[index1] & 0xf);
            int intBytefrom2 = (op2Buffer[index2] & 0xf);
            if (intBytefrom1 != intBytefrom2)
                return intBytefrom1 - intBytefrom2;
            index1++;
            index2++;
        }
        return 0;
    }

    /**
     * Return comparison value in the case of decimals.
     *
     * @param op1Buffer
     *            first operand.
     * @param op1Offset
     *            first operand starting point
     * @param op2Buffer
     *            second operand
     * @param op2Offset
     *            second operand starting point
     * @param sizeInBytes
     *            length of each operand
     * @return int negative, zero or positive
     * @throws JavartException
     */
    public static int compareDecimal(Program program, String op1Name, byte[] op1Buffer, int op1Offset, String op2Name,
                                     byte[] op2Buffer, int op2Offset, int sizeInBytes) throws JavartException {
        return compareDecimalInternal(program, op1Name, op1Buffer, op1Offset, op2Name, op2Buffer, op2Offset, sizeInBytes,
                (byte) 8);
    }

    /**
     * Return comparison value in the case of PACF items.
     *
     * @param op1Buffer
     *            first operand.
     * @param op1Offset
     *            first operand starting point
     * @param op2Buffer
     *            second operand
     * @param op2Offset
     *            second operand starting point
     * @param sizeInBytes
     *            length of each operand
     * @return int negative, zero or positive
     * @throws JavartException
     */
    public static int comparePacf(Program program, String op1Name, byte[] op1Buffer, int op1Offset, String op2Name,
                                  byte[] op2Buffer, int op2Offset, int sizeInBytes) throws JavartException {
        return compareDecimalInternal(program, op1Name, op1Buffer, op1Offset, op2Name, op2Buffer, op2Offset, sizeInBytes,
                (byte) 9);
    }

    /**
     * Helper method supporting compare for PACF/Decimal
     *
     * @param op1Buffer
     *            first operand.
     * @param op1Offset
     *            first operand starting point
     * @param op2Buffer
     *            second operand
     * @param op2Offset
     *            second operand starting point
     * @param sizeInBytes
     *            length of each operand
     * @return int negative, zero or positive
     * @throws JavartException
     */
    private static int compareDecimalInternal(Program program, String op1Name, byte[] op1Buffer, int op1Offset,
                                              String op2Name, byte[] op2Buffer, int op2Offset, int sizeInBytes, byte eglType) throws JavartException {
        if (!NumericUtil.verify(op1Buffer, op1Offset, sizeInBytes, eglType, program)) {
            JavartUtil.throwDataFormatException(op1Name, program);

        }
        if (!NumericUtil.verify(op2Buffer, op2Offset, sizeInBytes, eglType, program)) {
            JavartUtil.throwDataFormatException(op2Name, program);
        }

        // set operand signs
        boolean positive1 = true;
        boolean positive2 = true;

        // the sign is in the low nibble of the last byte
        byte signByte1 = op1Buffer[op1Offset + sizeInBytes - 1];
        // Only sign nibbles 0xc and 0xf count as positive; every other sign nibble is treated as
        // negative.
        int sign1 = signByte1 & 0xf;
        positive1 = sign1 == 0xc || sign1 == 0xf;

        byte signByte2 = op2Buffer[op2Offset + sizeInBytes - 1];
        int sign2 = signByte2 & 0xf;
        positive2 = sign2 == 0xc || sign2 == 0xf;

        // fast, simple scenario: different signs
        if (positive1 && !positive2) {
            return 1;
        } else if (!positive1 && positive2) {
            return -1;
        }

        if (sizeInBytes > 1) {
            // The sign byte is excluded; the other bytes hold two digits each, so comparing whole
            // bytes unsigned orders the digits from the left.
            int compare = compareDecimalBytes(op1Buffer, op1Offset, op2Buffer, op2Offset, sizeInBytes - 1);
            if (compare != 0) {
                // positive values keep the comparison, negative values invert it
                return positive1 ? compare : -compare;
            }
        }

        // digit held in the high nibble of the sign byte
        int last1 = signByte1 & 0xf0;
        int last2 = signByte2 & 0xf0;

        // if equal, done
        if (last1 == last2) {
            return 0;
        }
        else if (positive1) {
            return last1 > last2 ? 1 : -1;
        } else {
            return last1 > last2 ? -1 : 1;
        }

    }

    /**
     * Compares the bytes as unsigned values, starting from the left, until there is a difference.
     *
     * @param op1Buffer
     *            first operand.
     * @param op1Offset
     *            first operand starting point.
     * @param op2Buffer
     *            second operand.
     * @param op2Offset
     *            second operand starting point.
     * @param sizeInBytes
     *            number of bytes to compare.
     */
    private static int compareDecimalBytes(byte[] op1Buffer, int op1Offset, byte[] op2Buffer, int op2Offset, int sizeInBytes) {

        int end1 = op1Offset + sizeInBytes;
        int index1 = op1Offset;
        int index2 = op2Offset;

        while (index1 < end1) {
            if (op1Buffer[index1] != op2Buffer[index2])
                // must mask to ensure unsigned treatment
                return (op1Buffer[index1] & 0xff) - (op2Buffer[index2] & 0xff);
            index1++;
            index2++;
        }
        return 0;
    }

    /**
     * Gets the null status at the null indicator position. Returns -2 if this field can not
     * have a null status.
     */
    public int getNullStatus() {
        if (sqlNullable) {
            // Two bytes four and three bytes before the data, high byte first and sign-extended,
            // so 0xFF 0xFF reads as -1.
            return (short) (((buffer[offset - 4] & 0xff) << 8) | (buffer[offset - 3] & 0xff));
        } else {
            return -2;
        }
    }

    /**
     * Sets the null status at the null indicator position. Ignores this action if this field can not have a null status.
     */
    public void setNullStatus(int newStatus) {
        if (sqlNullable) {
            buffer[offset - 4] = (byte) (newStatus >> 8);
            buffer[offset - 3] = (byte) newStatus;
        }
    }

    /**
     * copy the buffer value into that of this object.
     */
    public void setValue(byte[] buffer, int innerOffset, Program program) {
        System.arraycopy(buffer, innerOffset, this.buffer, offset, lengthInBytes);
        // Copying a value into a field marked null (-1) clears that mark to 0.
        if (getNullStatus() == -1) {
            setNullStatus(0);
        }
    }

}

package com.ibm.javart.flat;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayNumericDecItem;
import com.ibm.javart.TemporaryValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.NumericUtil;

import java.math.BigDecimal;

/**
 * This class writes to the buffer accepted in its constructor.
 */
public class FlatNumericDecItem extends OverlayNumericDecItem implements TemporaryValue {

    /**
     * Placeholder format for pooled instances only; get() overwrites buffer, offset, name, format
     * and container before a pooled instance is handed out.
     */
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
    FlatNumericDecItem nextTemp;

    /**
     * Builds entry to the intra-runUnit re-use pool
     */
    FlatNumericDecItem() {
        super("", null, -2, 2, 1, (byte) 6, false, false, 0, 0, "N2:1;", false);
    }

    /**
     * Complete constructor for FlatNumericDecItem.
     *
     * @param buffer
     *            Underlying Storage for this data item.
     * @param offset
     *            Location in the storage where field data begins.
     */
    private FlatNumericDecItem(byte[] buffer, int offset, String name, String signature, int length,
                               int decimals,
                               byte type, boolean isLeaf, OverlayContainer container, boolean sqlNullable) {
        // A nullable field starts with null status -1 and a non-nullable one with -2, the same
        // value getNullStatus reports when there is no indicator.
        super(name, container, sqlNullable ? -1 : -2, length, decimals, type,
                isLeaf, false, offset, offset, signature, false);
        this.buffer = buffer;
        this.sqlNullable = sqlNullable;
    }

    /**
     * This method finds the appropriate FlatNumericDecItem from the Intra-rununit pool, or creates a new one if necessary. Then it
     * initializes all class variables for newly allocated or reused objects.
     *
     * @param name
     *            The name of the field.
     * @param container
     *            The field's container element.
     * @param length
     *            Format information.
     * @param decimals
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
     * @return Reused or new FlatNumericDecItem
     */
    public static FlatNumericDecItem get(String name, OverlayContainer container, int length, int decimals,
                                         byte type, boolean isLeaf, int offset, String signature, byte[] buffer, boolean sqlNullable, Program program,
                                         boolean reuse) {

        // Pooled and new instances both go through the assignments below, so none of these fields
        // keep values from an earlier use of a pooled instance.
        FlatNumericDecItem temp = reuse
                ? program._runUnit().getFlatItemFactory().nextNumericDec()
                : new FlatNumericDecItem(buffer, offset, name, signature, length, decimals, type, isLeaf, container,
                sqlNullable);
        temp.buffer = buffer;
        temp.sqlNullable = sqlNullable;
        temp.offset = offset;
        temp.maxBufferOffset = offset;
        temp.name = name;
        temp.signature = signature;
        temp.isLeaf = isLeaf;
        temp.length = length;
        temp.decimals = decimals;
        temp.type = type;
        temp.setContainer(container);
        // Depends on both length and type, so it must come after both are assigned.
        temp.lengthInBytes = NumericUtil.getLengthInBytes(length, type);
        return temp;

    }

    /**
     * Creates a clone of this.
     */
    public FlatNumericDecItem copy() {
        return new FlatNumericDecItem(buffer, offset, name, signature, length, decimals, type, isLeaf, getContainer(),
                sqlNullable);
    }

    /**
     * Returns the max value supported by this object
     */
    @Override
    public BigDecimal getMaxValue() {
        return Assign.getNumericDecMax(length, decimals);
    }

    /**
     * Returns the minimum value supported by this object.
     */
    @Override
    public BigDecimal getMinValue() {
        return Assign.getNumericDecMin(length, decimals);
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

        // Type 9 fills with sign nibble 0xf; any type other than 6, 7 or 9 is zeroed as packed
        // decimal with sign 0xc.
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
     * Gets the null status at the null indicator position. Returns -2 if this field can not have
     * a null status.
     */
    public int getNullStatus() {
        if (sqlNullable) {
            // The null indicator is the two bytes four and three bytes before the data, read high
            // byte first and sign-extended through short, so bytes 0xFF 0xFF read as -1.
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
            // Writes the low 16 bits high byte first, matching the layout getNullStatus reads.
            buffer[offset - 4] = (byte) (newStatus >> 8);
            buffer[offset - 3] = (byte) newStatus;
        }
    }

    /**
     * copy the buffer value into that of this object.
     */
    public void setValue(byte[] buffer, int innerOffset, Program program) {
        System.arraycopy(buffer, innerOffset, this.buffer, offset, lengthInBytes);
        // Copying a value into a field marked null (-1) clears that mark to 0; other statuses are
        // left unchanged.
        if (getNullStatus() == -1) {
            setNullStatus(0);
        }
    }
}

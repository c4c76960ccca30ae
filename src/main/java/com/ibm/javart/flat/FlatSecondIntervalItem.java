package com.ibm.javart.flat;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlaySecondIntervalItem;
import com.ibm.javart.TemporaryValue;
import com.ibm.javart.resources.Program;

/**
 * This class writes to the buffer accepted in its constructor.
 */
public class FlatSecondIntervalItem extends OverlaySecondIntervalItem implements TemporaryValue {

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
    FlatSecondIntervalItem nextTemp;

    /**
     * Builds entry to the intra-runUnit re-use pool
     */
    FlatSecondIntervalItem() {
        // Placeholder format for pooled instances only; get() overwrites the digit counts,
        // maxValue, buffer and offset before use.
        super("", null, -2, 0, 0, 0, 1, 0, 9L, false, false, 0, 0, "q's';",
                false);
    }

    /**
     * Complete constructor for FlatSecondIntervalItem.
     *
     * @param buffer
     *            Underlying Storage for this data item.
     * @param offset
     *            Location in the storage where field data begins.
     */
    private FlatSecondIntervalItem(byte[] buffer, int offset, String name, String signature, int dayDigits,
                                   int hourDigits, int minuteDigits, int secondDigits, int fractionDigits, long maxValue,
                                   boolean isLeaf, OverlayContainer container, boolean sqlNullable) {
        // A nullable field starts with null status -1 and a non-nullable one with -2.
        super(name, container, sqlNullable ? -1 : -2, dayDigits, hourDigits,
                minuteDigits, secondDigits, fractionDigits, maxValue, isLeaf, false, offset, offset, signature,
                false);
        this.buffer = buffer;
        this.sqlNullable = sqlNullable;
    }

    /**
     * This method finds the appropriate FlatSecondIntervalItem from the Intra-rununit pool, or creates a new one if necessary.
     * Then it initializes all class variables for newly allocated or reused objects.
     *
     * @param name
     *            The name of the field.
     * @param container
     *            The field's container element.
     * @param dayDigits
     *            num day digits.
     * @param hourDigits
     *            num hour digits.
     * @param minuteDigits
     *            num minute digits.
     * @param secondDigits
     *            num second digits.
     * @param fractionDigits
     *            num fraction digits.
     * @param maxValue
     *            maximum value of this item.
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
     * @return Reused or new FlatSecondIntervalItem
     */
    public static FlatSecondIntervalItem get(String name, OverlayContainer container, int dayDigits, int hourDigits,
                                             int minuteDigits, int secondDigits, int fractionDigits, long maxValue, boolean isLeaf, int offset, String signature,
                                             byte[] buffer, boolean sqlNullable, Program program, boolean reuse) {

        // Pooled and new instances both go through the assignments below, including the digit
        // counts and maxValue, so none of these fields keep values from an earlier use.
        FlatSecondIntervalItem temp = reuse ? program._runUnit().getFlatItemFactory().nextSecondInterval()
                : new FlatSecondIntervalItem(buffer, offset, name, signature, dayDigits, hourDigits, minuteDigits,
                secondDigits, fractionDigits, maxValue, isLeaf, container, sqlNullable);
        temp.buffer = buffer;
        temp.sqlNullable = sqlNullable;
        temp.offset = offset;
        temp.maxBufferOffset = offset;
        temp.name = name;
        temp.signature = signature;
        temp.isLeaf = isLeaf;
        temp.dayDigits = dayDigits;
        temp.hourDigits = hourDigits;
        temp.minuteDigits = minuteDigits;
        temp.secondDigits = secondDigits;
        temp.fractionDigits = fractionDigits;
        temp.maxValue = maxValue;
        temp.setContainer(container);
        return temp;

    }

    /**
     * Creates a clone of this.
     */
    public FlatSecondIntervalItem copy() {
        return new FlatSecondIntervalItem(buffer, offset, name, signature, dayDigits, hourDigits, minuteDigits,
                secondDigits, fractionDigits, maxValue, isLeaf, getContainer(), sqlNullable);
    }

    /**
     * Nothing to cache
     */
    public void stopCaching(ByteStorage bufferParm) {
    }

    /**
     * Sets the value to zero with a plus sign.
     */
    public static void setEmpty(byte[] buffer, int offset, int totalDigits) {
        // Populate the sign and store back into buffer.
        buffer[offset] = Constants.PLUS_BYTE;
        // fill the rest of the value with zeroes.
        System.arraycopy(Constants.HUNDRED_ZERO_CHAR_BYTES, 0, buffer, offset + 1, totalDigits);
    }

    /**
     * Gets the null status at the null indicator position. Returns -2 if this field can not
     * have a null status.
     */
    public int getNullStatus() {
        // The null indicator is the two bytes four and three bytes before the data, read high byte
        // first and sign-extended, so 0xFF 0xFF reads as -1.
        if (sqlNullable)
            return (short) (((buffer[offset - 4] & 0xff) << 8) | (buffer[offset - 3] & 0xff));
        else
            return -2;
    }

    /**
     * Sets the null status at the null indicator position. Ignores this action if this field can not have a null status.
     */
    public void setNullStatus(int newStatus) {
        if (sqlNullable) {
            // Writes the low 16 bits high byte first, matching getNullStatus.
            buffer[offset - 4] = (byte) (newStatus >> 8);
            buffer[offset - 3] = (byte) newStatus;
        }
    }

}

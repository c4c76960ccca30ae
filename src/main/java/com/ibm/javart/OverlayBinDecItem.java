package com.ibm.javart;

import com.ibm.javart.resources.Program;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;

/**
 * Overlay item for bin fields with decimals. While cached, its value is the BigDecimal field.
 * Otherwise it is kept at offset in the container's buffer as a big-endian binary integer of
 * lengthInBytes bytes that counts units of the last decimal place.
 */
public class OverlayBinDecItem extends BinDecValue implements OverlayValue {
    private static final long serialVersionUID = 70L;

    /** True when this item is a leaf in the overlay */
    protected boolean isLeaf;

    /** whether the number uses cacheing */
    private boolean cache;

    /**
     * cached value, only used if cache == true. Transient because writeObject and readObject
     * carry the value explicitly.
     */
    private transient BigDecimal value;

    /** offset of the beginning of the data */
    protected int offset;

    /** last index of this data, relative to the back of the overall data buffer */
    protected int maxBufferOffset;

    /** container holding the data buffer */
    private OverlayContainer container;

    /**
     * Creates a new overlay bin item
     * @param name name of this item
     * @param container the container of the record of which this item is a part
     * @param nullStatus null status bit
     * @param length number of digits
     * @param decimals number of fraction digits
     * @param isLeaf whether this value is a leaf in an overlay structure
     * @param cache true if this value uses cacheing
     * @param offset offset of the first byte of the data
     * @param maxBufferOffset the ending offset of the data relative to the end of the entire record buffer
     * @param signature signature of this value
     */
    public OverlayBinDecItem(String name, OverlayContainer container, int nullStatus, int length, int decimals,
        boolean isLeaf, boolean cache, int offset, int maxBufferOffset, String signature) {
        super(name, nullStatus, length, decimals, signature);
        this.container = container;
        this.isLeaf = isLeaf;
        this.cache = cache;
        this.offset = offset;
        this.maxBufferOffset = maxBufferOffset;

        // Cached items start at zero, so getValue never returns null before the first set.
        if (cache) {
            value = Constants.BIG_DECIMAL_ZERO;
        }
    }

    @Override
    public BigDecimal getValue() {
        if (cache) {
            return value;
        }

        // The integer is read big-endian and sign-extended from its first byte, then scaled by
        // decimals: a stored 150 with 2 decimals gives 1.50.
        byte[] byteArray = container.buffer();
        // The first byte is not masked, so its sign carries into the result: FF 6A with 2 bytes is
        // -150, which reads as -1.50.
        long unscaled = byteArray[offset];
        for (int i = 1; i < lengthInBytes; i++) {
            unscaled = (unscaled << 8) | (byteArray[offset + i] & 0xFFL);
        }
        return BigDecimal.valueOf(unscaled, decimals);
    }

    @Override
    public void setValue(BigDecimal value) {
        if (cache) {
            // The BigDecimal is kept exactly as given, with no rescaling or length check.
            this.value = value;
        } else {
            // Further fraction digits are cut off. Each cast keeps only the low 8 bits.
            long unscaled = value.movePointRight(decimals).longValue();
            byte[] byteArray = container.buffer();
            // Filled from the last byte backwards, so byte 0 ends up with the most significant
            // part. Values too large for lengthInBytes keep only their low bytes: 700.00 with 2
            // bytes and 2 decimals is 70000, stored as 0x1170, and reads back as 44.64.
            for (int i = lengthInBytes - 1; i >= 0; i--) {
                byteArray[offset + i] = (byte) unscaled;
                unscaled >>= 8;
            }
        }
    }

    public boolean usesCache() {
        return cache;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    /**
     * Writes lengthInBytes bytes in the buffer's byte order and leaves the position past them.
     */
    public void storeInBuffer(ByteStorage buffer) {
        if (cache) {
            // The cached value is scaled and cut off the same way as setValue in buffer mode.
            long unscaled = value.movePointRight(decimals).longValue();
            switch (lengthInBytes) {
                case 2:
                    buffer.storeShort((short) unscaled);
                    break;
                case 4:
                    buffer.storeInt((int) unscaled);
                    break;
                // Any lengthInBytes other than 2 or 4 is stored as eight bytes.
                default:
                    buffer.storeLong(unscaled);
                    break;
            }
        } else {
            switch (lengthInBytes) {
                case 2:
                    buffer.storeShort(container.buffer(), offset);
                    break;
                case 4:
                    buffer.storeInt(container.buffer(), offset);
                    break;
                default:
                    buffer.storeLong(container.buffer(), offset);
                    break;
            }
        }
    }

    public void loadFromBuffer(ByteStorage buffer, Program program) {
        // lengthInBytes bytes must be available in both modes.
        buffer.ensureAvailable(lengthInBytes);
        if (cache) {
            long unscaled;
            switch (lengthInBytes) {
                case 2:
                    unscaled = buffer.loadShort();
                    break;
                case 4:
                    unscaled = buffer.loadInt();
                    break;
                default:
                    unscaled = buffer.loadLong();
                    break;
            }
            // The result has a scale of exactly decimals, whatever scale the value was stored
            // with.
            value = BigDecimal.valueOf(unscaled, decimals);
        } else {
            switch (lengthInBytes) {
                case 2:
                    buffer.loadShort(container.buffer(), offset);
                    break;
                case 4:
                    buffer.loadInt(container.buffer(), offset);
                    break;
                default:
                    buffer.loadLong(container.buffer(), offset);
                    break;
            }
        }

        // This reset applies in both cached and buffer mode.
        if (getNullStatus() == -1) {
            setNullStatus(0);
        }
    }

    /**
     * For a leaf, storeInBuffer runs while cache is still true, so the cached value is written at
     * maxBufferOffset. offset and cache switch afterwards. Unless the status is -2, it is then
     * copied into the two bytes 4 and 3 before the new offset. A non-leaf only moves its offset.
     */
    public void stopCaching(ByteStorage sourceBuffer) {
        if (isLeaf) {
            sourceBuffer.setPosition(maxBufferOffset);
            storeInBuffer(sourceBuffer);
            // Read while cache is still true, so the status comes from the superclass field.
            int curr_status = getNullStatus();
            offset = maxBufferOffset;
            cache = false;
            // Cleared only after storeInBuffer has used it. From now on getValue reads the buffer.
            value = null;

            if (curr_status != -2) {
                // the null status is kept in the bytes 4 and 3 before the data
                byte[] byteArray = sourceBuffer.getBytes();
                byteArray[offset - 4] = (byte) (curr_status >> 8);
                byteArray[offset - 3] = (byte) curr_status;
            }
        } else {
            offset = maxBufferOffset;
        }
    }

    public OverlayContainer getContainer() {
        return container;
    }

    public void setContainer(OverlayContainer overlay) {
        container = overlay;
    }

    public int getMaxBufferOffset() {
        return maxBufferOffset;
    }

    public int getOffset() {
        // -1 means the data is held in the field, not in the buffer.
        return cache ? -1 : offset;
    }

    @Override
    public int getNullStatus() {
        int status = super.getNullStatus();

        if ((cache) || (status == -2)) {
            return status;
        }

        // The null status is a big-endian 16-bit value 4 and 3 bytes before the data. The short
        // cast sign-extends it, so FF FF reads as -1.
        byte[] byteArray = container.buffer();
        return ((short) ((byteArray[offset - 4] & 0xFF) << 8)) | (byteArray[offset - 3] & 0xFF);
    }

    @Override
    public void setNullStatus(int newNullStatus) {
        // Cached items and the status -2 keep the status in the field. Only other statuses of a
        // buffer item are written into the bytes before the data.
        if ((cache) || (newNullStatus == -2)) {
            super.setNullStatus(newNullStatus);
            return;
        }

        byte[] byteArray = container.buffer();
        byteArray[offset - 4] = (byte) (newNullStatus >> 8);
        byteArray[offset - 3] = (byte) newNullStatus;
    }

    /**
     * The value field is transient, so cached or leaf items write it after the default fields.
     * readObject must read it under the same condition and in the same order.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();

        if ((cache) || (isLeaf)) {
            // The value is written as a BigDecimal object, not as its buffer bytes.
            s.writeObject(getValue());
        }

        // if nullable and a leaf stored in the buffer, write out the null status
        if ((!cache) && (super.getNullStatus() != -2) && (isLeaf)) {
            s.writeInt(getNullStatus());
        }
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        if ((cache) || (isLeaf)) {
            // In buffer mode setValue re-encodes into the container, with the same cut-off and
            // wrapping as any set.
            setValue((BigDecimal) s.readObject());
        }
        // Mirrors the writeObject test, so an int is read only when one was written.
        if ((!cache) && (super.getNullStatus() != -2) && (isLeaf)) {
            setNullStatus(s.readInt());
        }
    }

    @Override
    public int referencePassable() {
        return 0;
    }
}

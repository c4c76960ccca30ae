/*
 * Fixed-size array of binary decimal values, each getElementLengthInBytes bytes long, stored at
 * evenly spaced positions in an overlay container's byte buffer, with element i at offset + i *
 * (byte length + gap). Element objects are created lazily as overlay items that share the
 * container, the leaf and cache flags, the length, the decimals, and their computed positions.
 * While cache is true, emptying and storing go through element objects, or zero bytes for missing
 * ones. After stopCaching moves the array to maxBufferOffset, missing elements move directly
 * between the container buffer and a ByteStorage with the short, int or long methods picked by
 * byte length 2, 4 or 8. Loading and storing walk the elements in order, skipping gap bytes.
 */
package com.ibm.javart.arrays;

import com.ibm.javart.BinDecValue;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayBinDecItem;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

import java.math.BigDecimal;

/**
 * Array of binary decimal elements whose data lives in the buffer of an
 * overlay container.
 * 
 * @see BinDecArray
 * @see com.ibm.javart.OverlayBinDecItem
 */
public class OverlayBinDecArray extends BinDecArray implements OverlayArray {

    private static final long serialVersionUID = 70L;
    private boolean isLeaf;
    private boolean cache;
    /**
     * Byte position of element 0 in the container buffer; stopCaching replaces it with
     * maxBufferOffset.
     */
    private int offset;
    /**
     * Position of element 0 once caching stops, and where stopCaching writes the array into the
     * supplied storage.
     */
    private int maxBufferOffset;
    /**
     * Bytes between consecutive elements; zero means contiguous.
     */
    private int gap;
    private OverlayContainer container;

    /**
     * @param name Array name
     * @param program Program denotation
     * @param size Number of elements
     * @param elementLength Element length
     * @param elementDecimals Decimal position in the elements
     * @param container Record part denotation
     * @param isLeaf Part of the structure
     * @param cache Caching status
     * @param offset to the 0th element
     * @param maxBufferOffset
     * @param gap Array element separation
     * @param signature Data structure signature
     */
    public OverlayBinDecArray(String name,
        Program program,
        int size,
        int elementLength,
        int elementDecimals,
        OverlayContainer container,
        boolean isLeaf,
        boolean cache,
        int offset,
        int maxBufferOffset,
        int gap,
        String signature) throws JavartException {
        
        // The element count fills all three size arguments, and isFixedLength returns true, so the
        // array length is fixed.
        super(name, program, size, size, size, -2, elementLength,
            elementDecimals, signature, true);
        this.isLeaf = isLeaf;
        this.cache = cache;
        this.offset = offset;
        this.maxBufferOffset = maxBufferOffset;
        this.gap = gap;
        this.container = container;
    }

    // Documented in abstract parent
    public BinDecValue getElement(Program prog, int index) throws JavartException {
        // index is 1-based; slot index - 1 is filled on first use so repeated calls return the
        // same item.
        checkIndexRangeForAccess(prog, index);
        return (elements[index - 1] == null) ?
            elements[index - 1] = createElement(index - 1) :
            elements[index - 1];
    }

    // Documented in abstract parent
    protected boolean isFixedLength() {
        return true;
    }

    private OverlayBinDecItem createElement(int index) {
        // Element position is index * (byte length + gap); e.g. 4-byte elements with gap 2 put
        // index 3 at 18 bytes past element 0.
        int newOffset = index * (getElementLengthInBytes() + gap);
        return new OverlayBinDecItem(name(),
            container,
            -2,
            getElementLength(),
            getElementDecimals(),
            isLeaf,
            cache,
            offset + newOffset,
            maxBufferOffset + newOffset,
            signature().substring(1));
    }

    public void setElementsEmpty(Program program) throws JavartException {
        // When caching, only created elements are set to zero; other slots are left untouched.
        if (cache) {
            for (int i = 0; i < size; i++) {
                if (elements[i] != null) {
                    elements[i].setValue(BigDecimal.ZERO);
                }
            }
        } else {
            byte[] buffer = container.buffer();
            int insertAt = offset;
            int length = getElementLengthInBytes();
            byte[] zeros = Constants.HUNDRED_ZERO_BYTES;
            if (gap == 0) {  // No gaps - zero the whole region in 100-byte chunks
                int remaining;
                // Copies run in pieces of at most 100 bytes, the size of the zero array; e.g. 40
                // elements of 4 bytes give 160 bytes, copied as 100 then 60.
                for (remaining = size * length; remaining >= 100; ) {
                    System.arraycopy(zeros, 0, buffer, insertAt, 100);
                    insertAt += 100;
                    remaining -= 100;
                }
                if (remaining > 0) {
                    System.arraycopy(zeros, 0, buffer, insertAt, remaining);
                }
            } else {
                // With gaps, each slot is zeroed on its own and the gap bytes keep their contents.
                for (int delta = length + gap, i = 0; i < size; i++, insertAt += delta) {
                    System.arraycopy(zeros, 0, buffer, insertAt, length);
                }
            }
        }
    }

    // Documented in abstract parent
    public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {

        for (int ii = 0; ii < size; ii++) {
            // The gap is skipped before every element but the first, matching the layout counted
            // by sizeInBytes.
            if (gap > 0 && ii != 0) {
                buffer.setPosition(buffer.getPosition() + gap);
            }
            BinDecValue item = elements[ii];
            // Created elements load themselves; for a missing one, nullElementInLoad either
            // returns a new element to load (cache on) or handles the bytes and returns null.
            if (item != null || (item = nullElementInLoad(program, ii, buffer, false)) != null) {
                item.loadFromBuffer(buffer, program);
            }
        }
    }

    // Documented in abstract parent
    protected BinDecValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {
        if (cache) {
            return elements[index] = createElement(index);
        } else {
            int length = getElementLengthInBytes();
            int newOffset = offset + (length + gap) * index;
            // The byte length picks the primitive width used for the transfer; for any other
            // length nothing is read and the stream position stays where it is.
            switch (length) {
                case 2:
                    buffer.loadShort(container.buffer(), newOffset); 
                    break;
                case 4:
                    buffer.loadInt(container.buffer(), newOffset); 
                    break;
                case 8:
                    buffer.loadLong(container.buffer(), newOffset); 
                    break;
                default:
                    break; 
            }
            // Null tells loadFromBuffer that no element object needs loading.
            return null;
        }
    }

    // Documented in abstract parent
    public void storeInBuffer(ByteStorage buffer) throws JavartException {

        for (int ii = 0; ii < size; ii++) {
            // Mirrors loadFromBuffer: gap bytes are skipped between elements but not before the
            // first.
            if (gap > 0 && ii != 0) {
                buffer.setPosition(buffer.getPosition() + gap);
            }
            BinDecValue item = elements[ii];
            if (item != null) {
                item.storeInBuffer(buffer);
            } else {
                nullElementInStore(ii, buffer, false);
            }
        }
    }

    // Documented in abstract parent
    protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod) {
        int length = getElementLengthInBytes();
        if (cache) {
            // A missing element in cache mode is written as zero bytes taken from the 100-byte
            // zero array, so the length must not exceed 100.
            buffer.storeBytes(Constants.HUNDRED_ZERO_BYTES, 0, length);
        } else {
            int newOffset = offset + (length + gap) * index;
            // Uncached, the slot's bytes are taken from the container buffer with the width
            // matching the byte length; other lengths write nothing.
            switch (length) {
                case 2:
                    buffer.storeShort(container.buffer(), newOffset); 
                    break;
                case 4:
                    buffer.storeInt(container.buffer(), newOffset); 
                    break;
                case 8:
                    buffer.storeLong(container.buffer(), newOffset); 
                    break;
                default:
                    break; 
            }
        }
    }

    // Documented in abstract parent
    public int sizeInBytes() {
        // n elements and n - 1 gaps; e.g. 3 elements of 8 bytes with gap 4 gives 3 * 12 - 4 = 32.
        return (size * (getElementLengthInBytes() + gap)) - gap;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void stopCaching(ByteStorage buffer) throws JavartException {
        // The store runs while cache is still true, so missing elements are written as zeros; only
        // afterwards do the position and flag switch to the uncached layout.
        if (isLeaf) {
            buffer.setPosition(maxBufferOffset);
            storeInBuffer(buffer);
        }
        offset = maxBufferOffset;
        cache = false;
    }

    public int getMaxBufferOffset() {
        return maxBufferOffset;
    }

    public OverlayContainer getContainer() {
        return container;
    }

    public void setContainer(OverlayContainer container) {
        // Created elements are moved to the new container as well; each must be an OverlayStorage
        // for the cast.
        this.container = container;
        for (int i = 0; i < size; i++) {
            Value item = elements[i];
            if (item != null) {
                ((OverlayStorage)item).setContainer(container);
            }
        }
    }

    public int getValueType() {
        return 10;
    }

    // Documented in abstract parent
    public Object get(int index) {
        // index is 0-based here, unlike getElement; the element is created and kept on first
        // request.
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        BinDecValue element = elements[index];
        if (element == null) {
            element = elements[index] = createElement(index);
        }
        return element;
    }

    // Documented in abstract parent
    public int referencePassable() {
        return 0;
    }

    // Documented in abstract parent
    public boolean serializeSizes() {
        return false;
    }
}

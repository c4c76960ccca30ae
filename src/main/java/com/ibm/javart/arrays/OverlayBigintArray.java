/*
 * Fixed-size array of 8-byte bigint values stored at evenly spaced positions in an overlay
 * container's byte buffer, with element i at offset + i * (8 + gap). Element objects are created
 * lazily as overlay items that share the container, the leaf and cache flags, and their computed
 * positions. While cache is true, emptying and storing go through element objects, or zero bytes
 * for missing ones; after stopCaching moves the array to maxBufferOffset, missing elements are
 * read and written directly against the container buffer with the storage's long methods. Loading
 * and storing walk the elements in order and skip gap bytes between them, and toPrimitiveArray
 * gathers all values into a long array.
 */
package com.ibm.javart.arrays;

import com.ibm.javart.BigintValue;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayBigintItem;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

/**
 * Array of bigint elements whose data lives in the buffer of an overlay
 * container.
 * 
 * @see BigintArray
 * @see com.ibm.javart.OverlayBigintItem
 */
public class OverlayBigintArray extends BigintArray implements OverlayArray {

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
     * Bytes between consecutive 8-byte elements; zero means contiguous.
     */
    private int gap;
    private OverlayContainer container;

    /**
     * @param name Array name
     * @param program Program denotation
     * @param size Number of elements
     * @param container Record part denotation
     * @param isLeaf Part of the structure
     * @param cache Caching status
     * @param offset to the 0th element
     * @param maxBufferOffset
     * @param gap Array element separation
     * @param signature Data structure signature
     */
    public OverlayBigintArray(String name,
        Program program,
        int size,
        OverlayContainer container,
        boolean isLeaf,
        boolean cache,
        int offset,
        int maxBufferOffset,
        int gap,
        String signature) throws JavartException {
        
        // Unlike the big numeric array, construction does not pre-fill any slots in the container
        // buffer.
        super(name, program, size, size, size, -2, signature, true);
        this.isLeaf = isLeaf;
        this.cache = cache;
        this.offset = offset;
        this.maxBufferOffset = maxBufferOffset;
        this.gap = gap;
        this.container = container;
    }

    // Documented in abstract parent
    public BigintValue getElement(Program prog, int index) throws JavartException {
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

    private OverlayBigintItem createElement(int index) {
        // Each element takes 8 bytes plus the gap; e.g. gap 4, index 3 gives 36 bytes past element
        // 0.
        int newOffset = index * (8 + gap);
        return new OverlayBigintItem(name(),
            container,
            -2,
            isLeaf,
            cache,
            offset + newOffset,
            maxBufferOffset + newOffset,
            signature().substring(1));
    }

    public void setElementsEmpty(Program program) throws JavartException {
        // When caching, only elements already created are zeroed; slots without an element object
        // stay as they are.
        if (cache) {
            for (int i = 0; i < size; i++) {
                if (elements[i] != null) {
                    elements[i].setValue(0L);
                }
            }
        } else {
            byte[] buffer = container.buffer();
            int insertAt = offset;
            int length = 8;
            byte[] zeros = Constants.HUNDRED_ZERO_BYTES;
            if (gap == 0) {  // No gaps - zero the whole region in 100-byte chunks
                int remaining;
                // The 100-byte zero array limits each copy; e.g. 30 elements are 240 bytes, copied
                // as 100, 100, then the remaining 40.
                for (remaining = size * length; remaining >= 100; ) {
                    System.arraycopy(zeros, 0, buffer, insertAt, 100);
                    insertAt += 100;
                    remaining -= 100;
                }
                if (remaining > 0) {
                    System.arraycopy(zeros, 0, buffer, insertAt, remaining);
                }
            } else {
                // With gaps, each 8-byte slot is zeroed on its own and the gap bytes keep their
                // contents.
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
            BigintValue item = elements[ii];
            // Created elements load themselves; for a missing one, nullElementInLoad either
            // returns a new element to load (cache on) or handles the bytes and returns null.
            if (item != null || (item = nullElementInLoad(program, ii, buffer, false)) != null) {
                item.loadFromBuffer(buffer, program);
            }
        }
    }

    // Documented in abstract parent
    protected BigintValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {

        if (cache) {
            // In cache mode the new element is stored so later calls reuse it.
            return elements[index] = createElement(index);
        } else {
            int newOffset = offset + (8 + gap) * index;
            // loadLong receives the container buffer and the slot position, so the value is placed
            // there directly and no element object is made.
            buffer.loadLong(container.buffer(), newOffset);
            return null;
        }
    }

    // Documented in abstract parent
    public void storeInBuffer(ByteStorage buffer) throws JavartException {

        for (int ii = 0; ii < size; ii++) {
            if (gap > 0 && ii != 0) {
                buffer.setPosition(buffer.getPosition() + gap);
            }
            BigintValue item = elements[ii];
            if (item != null) {
                item.storeInBuffer(buffer);
            } else {
                nullElementInStore(ii, buffer, false);
            }
        }
    }

    // Documented in abstract parent
    protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod) {
        if (cache) {
            // A missing element in cache mode is written as 8 zero bytes.
            buffer.storeBytes(Constants.HUNDRED_ZERO_BYTES, 0, 8);
        } else {
            int newOffset = offset + (8 + gap) * index;
            // Uncached, storeLong takes the slot's 8 bytes straight from the container buffer.
            buffer.storeLong(container.buffer(), newOffset);
        }
    }

    // Documented in abstract parent
    public int sizeInBytes() {
        // n elements of 8 bytes and n - 1 gaps; e.g. 4 elements with gap 2 gives 4 * 10 - 2 = 38.
        return size * (8 + gap) - gap;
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
        return 9;
    }

    // Documented in abstract parent
    public Object get(int index) {
        // index is 0-based here, unlike getElement.
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        BigintValue element = elements[index];
        if (element == null) {
            element = elements[index] = createElement(index);
        }
        return element;
    }

    /**
     * @return an array of longs holding the values of this array
     */
    public long[] toPrimitiveArray() {
        // Created elements give their own values; without caching, a missing slot is read from the
        // container's storage; a missing slot in cache mode stays 0.
        long[] vals = new long[size];
        for (int i = 0; i < vals.length; i++) {
            if (elements[i] != null) {
                vals[i] = elements[i].getValue();
            } else if (!cache) {
                ByteStorage bs = container.byteStorage();
                // Positions the container's storage at the slot before reading its 8 bytes.
                bs.setPosition(offset + (8 + gap) * i);
                vals[i] = bs.loadLong();
            }
        }
        
        return vals;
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

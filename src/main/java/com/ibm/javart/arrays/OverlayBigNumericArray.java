/*
 * Fixed-size array of big numeric values whose bytes sit at evenly spaced positions in an overlay
 * container's byte buffer, with element i starting at offset + i * (element byte length + gap).
 * Element objects are created lazily as overlay items that share the container, the leaf and cache
 * flags, and their computed positions. While cache is true, emptying, loading and storing go
 * through element objects. After stopCaching moves the array to maxBufferOffset, slots without an
 * element are copied directly between the container buffer and a ByteStorage, using NumericUtil
 * numToLocal/numToRemote when the stream's ASCII flag differs from the platform's, except for
 * types 8, 99 and 9. Loading and storing walk the elements in order and skip the gap bytes between
 * them.
 */
package com.ibm.javart.arrays;

import com.ibm.javart.BigNumericValue;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayBigNumericItem;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.NumericUtil;

import java.math.BigInteger;

/**
 * Array of big numeric elements whose data lives in the buffer of an overlay
 * container.
 * 
 * @see BigNumericArray
 * @see com.ibm.javart.OverlayBigNumericItem
 */
public class OverlayBigNumericArray extends BigNumericArray implements OverlayArray {

    private static final long serialVersionUID = 70L;
    private boolean isLeaf;
    private boolean cache;
    /**
     * Byte position of element 0 in the container buffer; stopCaching replaces it with
     * maxBufferOffset.
     */
    private int offset;
    /**
     * Position of element 0 once caching stops; stopCaching also writes the array into the
     * supplied storage starting here.
     */
    private int maxBufferOffset;
    /**
     * Bytes skipped between consecutive elements; zero means the elements are contiguous.
     */
    private int gap;
    private OverlayContainer container;

    /**
     * @param name Array name
     * @param program Program denotation
     * @param size Number of elements
     * @param elemLength Element length
     * @param elemType Element type
     * @param container Record part denotation 
     * @param isLeaf Part of the structure
     * @param cache Caching status
     * @param offset to the 0th element
     * @param maxBufferOffset
     * @param gap Array element separation
     * @param signature Data structure signature
     */
    public OverlayBigNumericArray(String name,
        Program program,
        int size,
        int elemLength,
        byte elemType,
        OverlayContainer container,
        boolean isLeaf,
        boolean cache,
        int offset,
        int maxBufferOffset,
        int gap,
        String signature) throws JavartException {
        
        // The element count is passed for all three size arguments, and isFixedLength returns
        // true, so the array never grows or shrinks.
        super(name, program, size, size, size, -2, elemLength, elemType, signature, true);
        this.isLeaf = isLeaf;
        this.cache = cache;
        this.offset = offset;
        this.maxBufferOffset = maxBufferOffset;
        this.gap = gap;
        this.container = container;
        // Only a leaf array that is not caching pre-fills its slots in the container buffer with
        // zero values at construction.
        if (isLeaf) {
            if (!cache) {
                setOverlayElementsEmpty(container.buffer(), elemLength, elemType);
            }
        }
    }

    // Documented in abstract parent
    public BigNumericValue getElement(Program prog, int index) throws JavartException {
        // index is 1-based here; after the range check, slot index - 1 is filled on first use so
        // later calls return the same item.
        checkIndexRangeForAccess(prog, index);
        return (elements[index - 1] == null) ?
            elements[index - 1] = createElement(index - 1) :
            elements[index - 1];
    }

    // Documented in abstract parent
    protected boolean isFixedLength() {
        return true;
    }

    private OverlayBigNumericItem createElement(int index) {
        // Element at 0-based index lies index * (byte length + gap) past element 0, for both the
        // current and the uncached position; e.g. 5 bytes, gap 3, index 2 gives 16. The element
        // signature is the array signature without its first character.
        int newOffset = index * (NumericUtil.getLengthInBytes(getElementLength(), getElementType()) + gap); 
        return new OverlayBigNumericItem(name(),
            container,
            -2,
            getElementLength(),
            getElementType(),
            isLeaf,
            cache,
            offset + newOffset,
            maxBufferOffset + newOffset,
            signature().substring(1),
            false);
    }

    public void setElementsEmpty(Program program) throws JavartException {
        // When caching, only elements already created are set to zero; slots with no element
        // object are left untouched.
        if (cache) {
            for (int i = 0; i < size; i++) {
                if (elements[i] != null) {
                    elements[i].setValue(BigInteger.ZERO);
                }
            }
        } else {
            setOverlayElementsEmpty(container.buffer(), getElementLength(), getElementType());
        }
    }

    /**
     * Writes a zero into element 0 with a mask and zero adjustment chosen by element type, then
     * copies those bytes into every other slot; types 6 and 7 use NumericUtil's local constants,
     * type 9 and all others fixed ones.
     */
    private void setOverlayElementsEmpty(byte[] buffer, int elemLength, byte elemType) {
        int elementSize = NumericUtil.getLengthInBytes(elemLength, elemType);
        switch (elemType) {
            case 6:
                NumericUtil.toZero(buffer, offset, elementSize, NumericUtil.LOCAL_POSITIVE_NUM_MASK, NumericUtil.LOCAL_ZERO_DIFF);
                break;
            case 7: 
                NumericUtil.toZero(buffer, offset, elementSize, NumericUtil.LOCAL_POSITIVE_NUMC_MASK, NumericUtil.LOCAL_ZERO_DIFF);
                break;
            case 9:
                NumericUtil.toZero(buffer, offset, elementSize, (byte)0xF, (byte)0);
                break;
            default: 
                NumericUtil.toZero(buffer, offset, elementSize, (byte)0xC, (byte)0);
                break;
        }
        // Copy the zeroed first element into the remaining slots
        for (int i = 1; i < size; i++) {
            // Slot i starts i * (elementSize + gap) after element 0; e.g. 4 bytes, gap 2, i = 3
            // gives offset + 18. Gap bytes are not touched.
            System.arraycopy(buffer, offset, buffer, offset + i * (elementSize + gap), elementSize);
        }
    }

    // Documented in abstract parent
    public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {

        for (int ii = 0; ii < size; ii++) {
            // The gap is skipped before every element except the first, so the stream layout
            // matches sizeInBytes.
            if (gap > 0 && ii != 0) {
                buffer.setPosition(buffer.getPosition() + gap);
            }
            BigNumericValue item = elements[ii];
            // Created elements load themselves. For a missing one, nullElementInLoad either
            // creates it (cache on) and returns it for loading, or copies the bytes itself and
            // returns null, which ends this step.
            if (item != null || (item = nullElementInLoad(program, ii, buffer, false)) != null) {
                item.loadFromBuffer(buffer, program);
            }
        }
    }

    // Documented in abstract parent
    protected BigNumericValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {
        // In cache mode the element is created and stored so that loadFromBuffer reads into it.
        if (cache) {
            return elements[index] = createElement(index);
        } else {
            byte elemType = getElementType();
            int elementSize = NumericUtil.getLengthInBytes(getElementLength(), elemType); 
            int newOffset = offset + (elementSize + gap) * index;
            // Bytes are copied unchanged when the stream's ASCII flag matches the platform's or
            // the type is 8, 99 or 9; otherwise numToLocal transfers them, told whether the type
            // is 6.
            if (buffer.isAscii() == Platform.IS_ASCII || 
                elemType == 8 || 
                elemType == 99 || 
                elemType == 9) {
                
                buffer.loadBytes(container.buffer(), newOffset, elementSize);
            } else {
                NumericUtil.numToLocal(buffer.getBytes(), 
                    buffer.getPosition(), 
                    elementSize, 
                    elemType == 6,
                    container.buffer(),
                    newOffset);
                // The position is advanced by hand after numToLocal so the next element is read
                // from the right place.
                buffer.setPosition(buffer.getPosition() + elementSize);
            }
            // Null tells loadFromBuffer that the bytes are already consumed and no element needs
            // loading.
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
            BigNumericValue item = elements[ii];
            if (item != null) {
                item.storeInBuffer(buffer);
            } else {
                nullElementInStore(ii, buffer, false);
            }
        }
    }

    // Documented in abstract parent
    protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod) {
        byte elemType = getElementType();
        int elementSize = NumericUtil.getLengthInBytes(getElementLength(), elemType);
        if (cache) {
            // A missing element in cache mode is written by the parent class's handling.
            super.nullElementInStore(index, buffer, nullMethod);
        } else {
            int newOffset = offset + (elementSize + gap) * index;
            if (buffer.isAscii() == Platform.IS_ASCII || 
                elemType == 8 || 
                elemType == 99 || 
                elemType == 9) {
                
                buffer.storeBytes(container.buffer(), newOffset, elementSize);
            } else {
                // Room is reserved first because numToRemote writes straight into the storage's
                // byte array at the current position.
                buffer.ensureCapacity(buffer.getPosition() + elementSize);
                NumericUtil.numToRemote(container.buffer(), 
                    newOffset, 
                    elementSize, 
                    elemType == 6, 
                    buffer.getBytes(), 
                    buffer.getPosition());
                // numToRemote does not move the buffer, so the position is advanced by one element.
                buffer.setPosition(buffer.getPosition() + elementSize);
            } 
        }
    }

    // Documented in abstract parent
    public int sizeInBytes() {
        // Counts n elements and the n - 1 gaps between them; e.g. 3 elements of 5 bytes with gap 3
        // gives 3 * 8 - 3 = 21.
        return (size * (NumericUtil.getLengthInBytes(getElementLength(), getElementType()) + gap)) - gap;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void stopCaching(ByteStorage buffer) throws JavartException {
        // A leaf writes its current contents into the storage at maxBufferOffset while cache is
        // still true; only then are the position and flag switched, so later access uses the
        // uncached path.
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
        // Created elements receive the new container too; each must be an OverlayStorage for the
        // cast to succeed.
        this.container = container;
        for (int i = 0; i < size; i++) {
            Value item = elements[i];
            if (item != null) {
                ((OverlayStorage)item).setContainer(container);
            }
        }
    }

    public int getValueType() {
        return 15;
    }

    // Documented in abstract parent
    public Object get(int index) {
        // Unlike getElement, index is 0-based; a negative index fails at the array access with the
        // same exception type.
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        BigNumericValue element = elements[index];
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

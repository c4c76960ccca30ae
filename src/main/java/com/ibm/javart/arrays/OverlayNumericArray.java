/*
 * Exposes a fixed-size array of numeric values stored inside an overlay container's shared byte
 * buffer, where element i starts at offset + i * (element byte length + gap). Element objects are
 * created only when first asked for, so empty slots stay null and are read or written straight
 * through the container bytes. The cache flag picks the mode for null slots: when false, they are
 * copied or converted directly against the container buffer; when true, they get new elements on
 * load and go to the superclass on store. stopCaching moves the array into direct mode at
 * maxBufferOffset.
 */
package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericValue;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayNumericItem;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.NumericUtil;

public class OverlayNumericArray extends NumericArray implements OverlayArray {
	private static final long serialVersionUID = 70;
	private boolean isLeaf;
	private boolean cache;
	/**
	 * Byte position of element 0 in the container buffer; stopCaching replaces it with
	 * maxBufferOffset.
	 */
	private int offset;
	private int maxBufferOffset;
	/**
	 * Bytes skipped between neighbouring elements; there is none before the first element or after
	 * the last.
	 */
	private int gap;
	private OverlayContainer container;

	public OverlayNumericArray(String name, Program program, int size, int length, byte type, OverlayContainer container, boolean isLeaf, boolean cache, int offset, int maxBufferOffset, int gap, String signature) throws JavartException {
		super(name, program, size, size, size, -2, length, type, signature, true);
		this.isLeaf = isLeaf;
		this.cache = cache;
		this.offset = offset;
		this.maxBufferOffset = maxBufferOffset;
		this.gap = gap;
		this.container = container;
		// A leaf in direct mode owns its container bytes, so they are set to zero values at once
		// rather than left holding whatever the buffer held.
		if (isLeaf && !cache) {
			setOverlayElementsEmpty(container.buffer(), length, type);
		}
	}

	/**
	 * One-based index: index 1 maps to slot 0, and the range check runs before the slot is read.
	 */
	public NumericValue getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);
		NumericValue element = elements[index - 1];
		if (element == null) {
			elements[index - 1] = element = createElement(index - 1);
		}
		return element;
	}

	protected boolean isFixedLength() {
		return true;
	}

	/**
	 * Zero-based index. Example: 4-byte elements with gap 2 put index 3 at 3 * (4 + 2) = 18 bytes
	 * past both offset and maxBufferOffset.
	 */
	private OverlayNumericItem createElement(int index) {
		int elementOffset = index * (NumericUtil.getLengthInBytes(getElementLength(), getElementType()) + gap);
		return new OverlayNumericItem(name(), container, -2, getElementLength(), getElementType(), isLeaf, cache, offset + elementOffset, maxBufferOffset + elementOffset, signature().substring(1), false);
	}

	public void setElementsEmpty(Program program) throws JavartException {
		if (cache) {
			for (int i = 0; i < size; i++) {
				if (elements[i] != null) {
					elements[i].setValue(0L);
				}
			}
		} else {
			setOverlayElementsEmpty(container.buffer(), getElementLength(), getElementType());
		}
	}

	private void setOverlayElementsEmpty(byte[] buffer, int length, byte type) {
		int lengthInBytes = NumericUtil.getLengthInBytes(length, type);
		// Zero the first element according to its type, then copy it to the others
		switch (type) {
			case 6 :
				NumericUtil.toZero(buffer, offset, lengthInBytes, NumericUtil.LOCAL_POSITIVE_NUM_MASK, NumericUtil.LOCAL_ZERO_DIFF);
				break;
			case 7 :
				NumericUtil.toZero(buffer, offset, lengthInBytes, NumericUtil.LOCAL_POSITIVE_NUMC_MASK, NumericUtil.LOCAL_ZERO_DIFF);
				break;
			case 9 :
				NumericUtil.toZero(buffer, offset, lengthInBytes, (byte)0x0F, (byte)0);
				break;
			default :
				NumericUtil.toZero(buffer, offset, lengthInBytes, (byte)0x0C, (byte)0);
				break;
		}
		// The stride includes the gap, so gap bytes keep their contents; with size 1 nothing is
		// copied.
		for (int i = 1; i < size; i++) {
			System.arraycopy(buffer, offset, buffer, offset + i * (lengthInBytes + gap), lengthInBytes);
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		for (int ii = 0; ii < size; ii++) {
			if (gap > 0 && ii != 0) {
				// Jump to an next element in simple array
				buffer.setPosition(buffer.getPosition() + gap);
			}
			NumericValue item = elements[ii];
			// A non-null result is a new cached element that must still read its bytes; null means
			// the bytes already went into the container.
			if (item != null || (item = nullElementInLoad(program, ii, buffer, false)) != null) {
				item.loadFromBuffer(buffer, program);
			}
		}
	}

	protected NumericValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {
		if (!cache) {
			byte type = getElementType();
			int lengthInBytes = NumericUtil.getLengthInBytes(getElementLength(), type);
			int elementOffset = offset + (lengthInBytes + gap) * index;
			// When the buffer's encoding differs from the platform's, types other than 8, 99 and 9
			// are converted by numToLocal and the position is advanced here; otherwise the bytes
			// are copied unchanged.
			if (buffer.isAscii() != Platform.IS_ASCII && type != 8 && type != 99 && type != 9) {
				NumericUtil.numToLocal(buffer.getBytes(), buffer.getPosition(), lengthInBytes, type == 6, container.buffer(), elementOffset);
				buffer.setPosition(buffer.getPosition() + lengthInBytes);
			} else {
				buffer.loadBytes(container.buffer(), elementOffset, lengthInBytes);
			}
			return null;
		} else {
			return (elements[index] = createElement(index));
		}
	}

	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		for (int ii = 0; ii < size; ii++) {
			if (gap > 0 && ii != 0) {
				// Jump to an next element in simple array
				buffer.setPosition(buffer.getPosition() + gap);
			}
			NumericValue item = elements[ii];
			if (item != null) {
				item.storeInBuffer(buffer);
			} else {
				nullElementInStore(ii, buffer, false);
			}
		}
	}

	protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod) {
		byte type = getElementType();
		int elementLength = NumericUtil.getLengthInBytes(getElementLength(), type);
		if (cache) {
			super.nullElementInStore(index, buffer, nullMethod);
		} else {
			int elementOffset = offset + (elementLength + gap) * index;
			if (buffer.isAscii() != Platform.IS_ASCII && type != 8 && type != 99 && type != 9) {
				// numToRemote writes into the raw byte array, so room must be ensured before it
				// runs.
				buffer.ensureCapacity(buffer.getPosition() + elementLength);
				NumericUtil.numToRemote(container.buffer(), elementOffset, elementLength, type == 6, buffer.getBytes(), buffer.getPosition());
				buffer.setPosition(buffer.getPosition() + elementLength);
			} else {
				buffer.storeBytes(container.buffer(), elementOffset, elementLength);
			}
		}
	}

	public int sizeInBytes() {
		// Example: 3 elements of 4 bytes with gap 2 give 3 * 6 - 2 = 16, as no gap follows the
		// last element.
		return size * (NumericUtil.getLengthInBytes(getElementLength(), getElementType()) + gap) - gap;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void stopCaching(ByteStorage buffer) throws JavartException {
		if (isLeaf) {
			buffer.setPosition(maxBufferOffset);
			// Runs while cache is still true, so null slots are written through the superclass
			// path before the mode switches.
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

	/**
	 * Only elements already created are repointed; null slots pick up the new container when
	 * createElement runs later.
	 */
	public void setContainer(OverlayContainer container) {
		this.container = container;
		for (int i = 0; i < size; i++) {
			Value item = elements[i];
			if (item != null) {
				((OverlayStorage) item).setContainer(container);
			}
		}
	}

	public int getValueType() {
		return 14;
	}

	/**
	 * Zero-based, unlike getElement, and only the upper bound is checked here; a negative index
	 * fails at the Java array access instead.
	 */
	public Object get(int index) {
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException();
		}
		NumericValue element = elements[index];
		if (element == null) {
			element = (elements[index] = createElement(index));
		}
		return element;
	}

	public int referencePassable() {
		return 0;
	}

	public boolean serializeSizes() {
		return false;
	}
}

/*
 * Holds a fixed-size array of second-based interval values laid out in an overlay container's byte
 * buffer. Each element uses one sign byte followed by the day, hour, minute, second and fraction
 * digit counts, with gap bytes between elements. Elements are created on first access; until then
 * their bytes are read and written directly in the container when cache is false, or through new
 * elements and the superclass when it is true. When the ByteStorage and platform encodings differ,
 * the sign byte is mapped and each digit byte shifted by 64 on load and shifted back on store.
 * stopCaching switches to direct mode at maxBufferOffset.
 */
package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlaySecondIntervalItem;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.SecondIntervalValue;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;

public class OverlaySecondIntervalArray extends SecondIntervalArray implements OverlayArray {
	private static final long serialVersionUID = 70;
	private boolean isLeaf;
	private boolean cache;
	/**
	 * Start of element 0 in the container buffer; replaced by maxBufferOffset in stopCaching.
	 */
	private int offset;
	private int maxBufferOffset;
	/**
	 * Bytes between neighbouring elements; included in every stride but not after the last
	 * element.
	 */
	private int gap;
	private OverlayContainer container;

	public OverlaySecondIntervalArray(String name, Program program, int size, int elementDays, int elementHours, int elementMinutes, int elementSeconds, int elementFractions, long elementMaxValue, OverlayContainer container, boolean isLeaf, boolean cache, int offset, int maxBufferOffset, int gap, String signature) throws JavartException {
		super(name, program, size, size, size, -2, elementDays, elementHours, elementMinutes, elementSeconds, elementFractions, elementMaxValue, signature, true);
		this.isLeaf = isLeaf;
		this.cache = cache;
		this.offset = offset;
		this.maxBufferOffset = maxBufferOffset;
		this.gap = gap;
		this.container = container;
		if (isLeaf && !cache) {
			// The extra 1 is the sign byte. Example: 2 day, 2 hour, 2 minute, 2 second and 3
			// fraction digits give 12 bytes.
			int length = elementDays + elementHours + elementMinutes + elementSeconds + elementFractions + 1;
			setOverlayElementsEmpty(container.buffer(), offset, length);
		}
	}

	/**
	 * One-based index; index 1 maps to slot 0 once the range check passes.
	 */
	public SecondIntervalValue getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);
		SecondIntervalValue element = elements[index - 1];
		if (element == null) {
			elements[index - 1] = element = createElement(index - 1);
		}
		return element;
	}

	protected boolean isFixedLength() {
		return true;
	}

	private OverlaySecondIntervalItem createElement(int index) {
		int days = getElementDays();
		int hours = getElementHours();
		int minutes = getElementMinutes();
		int seconds = getElementSeconds();
		int fractions = getElementFractions();
		// Example: 12-byte elements with gap 2 put index 3 at 3 * 14 = 42 bytes past offset and
		// maxBufferOffset.
		int elementOffset = index * (days + hours + minutes + seconds + fractions + 1 + gap);
		return new OverlaySecondIntervalItem(name(), container, -2, days, hours, minutes, seconds, fractions, getElementMaxValue(), isLeaf, cache, offset + elementOffset, maxBufferOffset + elementOffset, signature().substring(1), false);
	}

	public void setElementsEmpty(Program program) throws JavartException {
		if (cache) {
			for (int i = 0; i < size; i++) {
				if (elements[i] != null) {
					// Cached mode sets existing elements to zero through both value parts; direct
					// mode rewrites the buffer instead.
					elements[i].setValue(0L, 0L);
				}
			}
		} else {
			int length = getElementDays() + getElementHours() + getElementMinutes() + getElementSeconds() + getElementFractions() + 1;
			setOverlayElementsEmpty(container.buffer(), offset, length);
		}
	}

	private void setOverlayElementsEmpty(byte[] buffer, int insertAt, int length) {
		// Sign byte followed by zero digits, then copied to the other elements
		buffer[insertAt] = Constants.PLUS_BYTE;
		// Fills the length - 1 digit bytes after the sign from a shared constant of zero
		// characters.
		System.arraycopy(Constants.HUNDRED_ZERO_CHAR_BYTES, 0, buffer, insertAt + 1, length - 1);
		for (int i = 1; i < size; i++) {
			// Copies the first element over each later slot; gap bytes are skipped by the stride
			// and left as they were.
			System.arraycopy(buffer, insertAt, buffer, insertAt + i * (length + gap), length);
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		for (int ii = 0; ii < size; ii++) {
			if (gap > 0 && ii != 0) {
				// Jump to an next element in simple array
				buffer.setPosition(buffer.getPosition() + gap);
			}
			SecondIntervalValue item = elements[ii];
			// A null return means direct mode already filled the container; otherwise the new
			// element reads its own bytes.
			if (item != null || (item = nullElementInLoad(program, ii, buffer, false)) != null) {
				item.loadFromBuffer(buffer, program);
			}
		}
	}

	protected SecondIntervalValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {
		if (!cache) {
			int length = getElementDays() + getElementHours() + getElementMinutes() + getElementSeconds() + getElementFractions() + 1;
			int elementOffset = offset + (length + gap) * index;
			byte[] rec = container.buffer();
			if (buffer.isAscii() != Platform.IS_ASCII) {
				byte[] data = buffer.getBytes();
				int pos = buffer.getPosition();
				// Any sign byte other than the buffer's plus byte becomes a minus sign.
				rec[elementOffset] = data[pos] == buffer.getPlusByte() ? Constants.PLUS_BYTE : Constants.MINUS_BYTE;
				// The shift's direction depends on the platform encoding; the store path uses the
				// opposite sign so a round trip restores each digit byte.
				byte diff = Platform.IS_ASCII ? (byte)64 : (byte)-64;
				for (int i = 1; i < length; i++) {
					rec[elementOffset + i] = (byte)(data[pos + i] + diff);
				}
				// The position is advanced by the whole element, sign included, so the next
				// element or gap starts in the right place.
				buffer.setPosition(pos + length);
				return null;
			} else {
				buffer.loadBytes(rec, elementOffset, length);
				return null;
			}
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
			SecondIntervalValue item = elements[ii];
			if (item != null) {
				item.storeInBuffer(buffer);
			} else {
				nullElementInStore(ii, buffer, false);
			}
		}
	}

	protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod) {
		if (cache) {
			super.nullElementInStore(index, buffer, nullMethod);
		} else {
			int pos = buffer.getPosition();
			int length = getElementDays() + getElementHours() + getElementMinutes() + getElementSeconds() + getElementFractions() + 1;
			// Capacity is ensured up front because the conversion branch writes into the byte
			// array directly.
			buffer.ensureCapacity(pos + length);
			int elementOffset = offset + (length + gap) * index;
			if (buffer.isAscii() != Platform.IS_ASCII) {
				byte[] data = buffer.getBytes();
				byte[] rec = container.buffer();
				// Any container sign other than the plus byte is written as the buffer's minus
				// byte.
				data[pos] = rec[elementOffset] == Constants.PLUS_BYTE ? buffer.getPlusByte() : buffer.getMinusByte();
				byte diff = Platform.IS_ASCII ? (byte)-64 : (byte)64;
				for (int i = 1; i < length; i++) {
					data[pos + i] = (byte)(rec[elementOffset + i] + diff);
				}
				buffer.setPosition(pos + length);
			} else {
				buffer.storeBytes(container.buffer(), elementOffset, length);
			}
		}
	}

	public int sizeInBytes() {
		// Example: 3 elements of 12 bytes with gap 2 give 3 * 14 - 2 = 40 bytes.
		return size * (getElementDays() + getElementHours() + getElementMinutes() + getElementSeconds() + getElementFractions() + 1 + gap) - gap;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void stopCaching(ByteStorage buffer) throws JavartException {
		if (isLeaf) {
			buffer.setPosition(maxBufferOffset);
			// Runs before cache is cleared, so null slots are still written by the superclass.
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
		// Only created elements are repointed; slots still null pick up the new container in
		// createElement.
		this.container = container;
		for (int i = 0; i < size; i++) {
			Value item = elements[i];
			if (item != null) {
				((OverlayStorage) item).setContainer(container);
			}
		}
	}

	public int getValueType() {
		return 24;
	}

	/**
	 * Zero-based, unlike getElement; only the upper bound is checked here, and a negative index
	 * fails at the array access.
	 */
	public Object get(int index) {
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException();
		}
		SecondIntervalValue element = elements[index];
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

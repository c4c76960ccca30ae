package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.MonthIntervalValue;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayMonthIntervalItem;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;

/**
 * An overlay array where each element is a month interval, stored as a sign
 * byte followed by digit characters. The items are either read from the
 * container's buffer or held as element objects while caching.
 */
public class OverlayMonthIntervalArray extends MonthIntervalArray implements OverlayArray {

	private static final long serialVersionUID = 70L;

	/**
	 * Each element occupies elementYears + elementMonths + 1 bytes: a sign byte followed by the
	 * digits. For example, 4 years and 2 months give 7 bytes. Element i starts at offset + (7 +
	 * gap) * i.
	 */
	private boolean isLeaf;
	private boolean cache;
	private int offset;
	private int maxBufferOffset;
	private int gap;
	private OverlayContainer container;

	
	public OverlayMonthIntervalArray(
		String name, Program program, int size, int elementYears, int elementMonths, long elementMaxValue,
		OverlayContainer container, boolean isLeaf, boolean cache, int offset, 
		int maxBufferOffset, int gap, String signature) throws JavartException {
		super(name, program, size, size, size, -2, elementYears, elementMonths, elementMaxValue, signature, true);

		this.isLeaf = isLeaf;
		this.cache = cache;
		this.offset = offset;
		this.maxBufferOffset = maxBufferOffset;
		this.gap = gap;
		this.container = container;
		
		/* 
		 * Note that empty values are set only in leafs, 
		 * not in containers...
		 */
		if (isLeaf && !cache) {
			setOverlayElementsEmpty(container.buffer(), offset, elementYears + elementMonths + 1); 
		}
	}

	/**
	 * @throws JavartException if index < 1 or index > getSize()
	 */
	public MonthIntervalValue getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);
		MonthIntervalValue element = elements[index - 1];
		if (element == null) {
			elements[index - 1] = 
				element = createElement(index - 1);
		}
		return element;
	}

	protected boolean isFixedLength() {
		return true;
	}

	/**
	 * Creates the overlay item for the element at the given zero-based index.
	 */
	private OverlayMonthIntervalItem createElement(int index) {
		int years = getElementYears();
		int months = getElementMonths();
		// For example, 4 years, 2 months, gap 1 and index 2 give 2 * 8 = 16 bytes past offset.
		int elementOffset = index * (years + months + 1 + gap);
		return new OverlayMonthIntervalItem(
			name(), container, -2, years, months, getElementMaxValue(), isLeaf, cache,
			offset + elementOffset, maxBufferOffset + elementOffset, 
			signature().substring(1), false);
	}

	/*
	 * --- STORAGE STUFF ---
	 */
	public void setElementsEmpty(Program prog) throws JavartException {
		// While caching, only existing element objects are reset.
		if (cache) {
			for (int i=0; i<size; i++) {
				if (elements[i] != null) {
					elements[i].setValue(0L);
				}
			}
		}
		else {
			setOverlayElementsEmpty(container.buffer(), offset, getElementYears() + getElementMonths() + 1);
		}
	}

	/**
	 * The first element is built in place: a plus sign, then elementStringLength - 1 zero
	 * characters.
	 */
	private void setOverlayElementsEmpty(byte[] buffer, int insertAt, int elementStringLength) {	
		// write single element
		buffer[insertAt] = Constants.PLUS_BYTE;
		System.arraycopy(Constants.HUNDRED_ZERO_CHAR_BYTES, 0, buffer, insertAt+1, elementStringLength-1);
		// copy it to the remaining elements
		for (int i=1; i<size; i++) {
			// Each copy reads from the finished first element. For example, length 7 and gap 1
			// place element i at insertAt + 8 * i.
			System.arraycopy(buffer, insertAt, buffer, insertAt + i * (elementStringLength + gap), elementStringLength);
		}
	}

	/**
	 * Loads the elements from a buffer.
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		MonthIntervalValue item;
		for (int ii = 0; ii < size; ++ii) {
			/* With a gap between elements the buffer must be repositioned, 
			 * but not before the first element.
			 */
			if (gap > 0 && ii != 0) {
				buffer.setPosition(buffer.getPosition() + gap);
			}
			/* Existing elements load themselves. Otherwise the data are either
			 * copied into the container directly or a new element is created.
			 */
			if ((item = elements[ii]) != null || 
				(item=nullElementInLoad(program, ii, buffer, false)) != null) {
				item.loadFromBuffer(buffer, program);
			}
		}
	}

	/**
	 * Loads an element that has no object yet. Returns null if the data were
	 * copied directly into the container, otherwise the new element.
	 */
	protected MonthIntervalValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {
		if (!cache) {
			// char transfer between buffers, converting between ASCII and EBCDIC if needed
			int elementStringLength = getElementYears() + getElementMonths() + 1;
			int elementOffset = offset + (elementStringLength + gap) * index;
			byte[] rec = container.buffer();
			// Bytes are converted only when the buffer's character set differs from the
			// platform's. Otherwise they are copied unchanged.
			if (buffer.isAscii() != Platform.IS_ASCII) {
				byte[] data = buffer.getBytes();
				int pos = buffer.getPosition();
				// Any sign byte other than the buffer's plus byte becomes a minus.
				rec[elementOffset] = 
					(data[pos] == buffer.getPlusByte()) ? Constants.PLUS_BYTE : Constants.MINUS_BYTE;
				// Addition wraps as a byte, so one rule works both ways. For example, 0x30 + 0xC0
				// gives 0xF0, and 0xF0 + 0x40 gives 0x30.
				byte diff = Platform.IS_ASCII ? (byte)0x40 : (byte)0xC0;
				for (int i=1; i<elementStringLength; i++) {
					rec[elementOffset+i] = (byte)(data[pos+i] + diff);
				}
				// The bytes were read straight from getBytes(), so the position has to be advanced
				// here.
				buffer.setPosition(pos + elementStringLength);
			}
			else {
				buffer.loadBytes(rec, elementOffset, elementStringLength);
			}
			return null;
		}
		return elements[index] = createElement(index);
	}

	/**
	 * Stores the elements in a {@link ByteStorage} object.
	 * Gaps are handled like in loadFromBuffer.
	 */
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		MonthIntervalValue item;
		for (int ii = 0; ii < size; ++ii) {
			/* See loadFromBuffer */
			if (gap > 0 && ii != 0) {
				buffer.setPosition(buffer.getPosition() + gap);
			}
			if ((item = elements[ii]) != null) {
				item.storeInBuffer(buffer);
			}
			else {
				nullElementInStore(ii, buffer, false);
			}
		}
	}

	/**
	 * Stores an element that has no object yet.
	 */
	protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod) {
		if (cache) {
			super.nullElementInStore(index, buffer, nullMethod);
		}
		else {
			int pos = buffer.getPosition();
			int elementStringLength = getElementYears() + getElementMonths() + 1;
			// Capacity is ensured before getBytes() is fetched, so the array written below reaches
			// pos + elementStringLength.
			buffer.ensureCapacity(pos + elementStringLength);
			int elementOffset = offset + (elementStringLength + gap) * index;
			if (buffer.isAscii() != Platform.IS_ASCII) {
				byte[] data = buffer.getBytes();
				byte[] rec = container.buffer();
				// Any container sign byte other than PLUS_BYTE is written as the buffer's minus
				// byte.
				data[pos] = (rec[elementOffset] == Constants.PLUS_BYTE) ? buffer.getPlusByte() : buffer.getMinusByte();
				byte diff = Platform.IS_ASCII ? (byte)0xC0 : (byte)0x40;
				for (int i=1; i<elementStringLength; i++) {
					data[pos+i] = (byte)(rec[elementOffset+i] + diff);
				}
				buffer.setPosition(pos + elementStringLength);
			}
			else {
				buffer.storeBytes(container.buffer(), elementOffset, elementStringLength);
			}
		}
	}

	/**
	 * Total size in bytes; there is no gap after the last element.
	 */
	public int sizeInBytes() {
		// For example, size 3, 4 years, 2 months and gap 1 give 3 * 8 - 1 = 23 bytes.
		return size * (getElementYears() + getElementMonths() + 1 + gap) - gap;
	}

	
	
	// ======= OverlayStorage implementation ========
	
	public boolean isLeaf() {
		return isLeaf;
	}

	public void stopCaching(ByteStorage buffer) throws JavartException {
		// storeInBuffer must run before cache is cleared, because nullElementInStore reads the
		// container only when not caching.
		if (isLeaf) {
			buffer.setPosition(maxBufferOffset);
			storeInBuffer(buffer);
		}
		// sync leaf itself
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
		this.container = container;
		for (int i=0; i<size; i++) {
			Value item = elements[i];
			if (item != null) {
				((OverlayStorage)item).setContainer(container);
			}
		}
	}

	
	
	// ======= Value implementation ========
	
	public int getValueType() {
		return 23;
	}
	
	/**
	 * Returns the element at the given zero-based index, creating it if needed.
	 */
	public Object get(int index) {
		// The index is zero-based, unlike getElement.
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException();
		}
		MonthIntervalValue element = elements[index];
		if (element == null) {
			elements[index] = element = createElement(index);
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

package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayIntItem;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

/**
 * An overlay array where each item occupies four bytes. The items are either
 * read from the container's buffer as binary int values or held as
 * element objects while caching.
 * @see OverlayMbcharArray
 */
public class OverlayIntArray extends IntArray implements OverlayArray {

	private static final long serialVersionUID = 70L;

	private boolean isLeaf;
	private boolean cache;
	private int offset;
	private int maxBufferOffset;
	private int gap;
	private OverlayContainer container;

	public OverlayIntArray(String name, Program program, int size, OverlayContainer container,
		boolean isLeaf, boolean cache, int offset, int maxBufferOffset, int gap, String signature)
		throws JavartException {
		super(name, program, size, size, size, -2, signature, true);

		this.isLeaf = isLeaf;
		this.cache = cache;
		this.offset = offset;
		this.maxBufferOffset = maxBufferOffset;
		this.gap = gap;
		this.container = container;
	}

	/**
	 * @throws JavartException if index < 1 or index > getSize()
	 */
	public IntValue getElement(Program prog, int index) throws JavartException {
		// The index is one-based here. The element object is created on first access and kept.
		checkIndexRangeForAccess(prog, index);
		IntValue element = elements[index - 1];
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
	private OverlayIntItem createElement(int index) {
		// For example, gap 2 and index 3 give 18 bytes past offset. The same distance is added to
		// maxBufferOffset.
		int elementOffset = (4 + gap) * index;	
		return new OverlayIntItem(
			name(), container, -2, 
			isLeaf, cache, offset + elementOffset, maxBufferOffset + elementOffset, signature().substring(1));
	}

	/*
	 * --- STORAGE STUFF ---
	 */
	public void setElementsEmpty(Program prog) throws JavartException {
		// While caching, only existing objects are reset. An element without an object is written
		// as zeros by nullElementInStore anyway.
		if (cache) {
			for (int i=0; i<size; i++) {
				if (elements[i] != null) {
					elements[i].setValue(0);
				}
			}
		}
		else {
			byte[] buffer = container.buffer();
			int insertAt = offset;
			byte[] zeros = Constants.HUNDRED_ZERO_BYTES;
			if (gap == 0) {
				// Without a gap the elements are contiguous, so zeros are copied at most 100 bytes
				// at a time. For example, size 30 needs 120 bytes: one copy of 100, then one of
				// 20.
				int zerosNeeded;
				for (zerosNeeded = size * 4; zerosNeeded >= 100;
					zerosNeeded -=100, insertAt +=100) {
					System.arraycopy(zeros, 0, buffer, insertAt, 100);
				}
				if (zerosNeeded > 0) {
					System.arraycopy(zeros, 0, buffer, insertAt, zerosNeeded);
				}
			}
			else {
				int delta = 4 + gap;
				// With a gap, only each element's four bytes are zeroed and the gap bytes stay
				// untouched.
				for (int i=0; i<size; i++,insertAt+=delta) {
					System.arraycopy(zeros, 0, buffer, insertAt, 4);
				}
			}
		}
	}

	/**
	 * Loads the elements from a buffer.
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		IntValue item;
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
	protected IntValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {
		if (!cache) {
			// int transfer between buffers
			int elementOffset = offset + (4 + gap) * index;
			buffer.loadInt(container.buffer(), elementOffset);
			return null;
		}
		// While caching, the new object is stored so later accesses reuse it. The caller then
		// loads it.
		return elements[index] = createElement(index);
	}

	/**
	 * Stores the elements in a {@link ByteStorage} object.
	 * Gaps are handled like in loadFromBuffer.
	 */
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		IntValue item;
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
		// While caching, an element without an object can hold nothing but zero.
		if (cache) {
			// four zero bytes
			buffer.storeBytes(Constants.HUNDRED_ZERO_BYTES, 0, 4);
		}
		else {
			// int transfer between buffers
			int elementOffset = offset + (4 + gap) * index;
			buffer.storeInt(container.buffer(), elementOffset);
		}
	}

	/**
	 * Total size in bytes; there is no gap after the last element.
	 */
	public int sizeInBytes() {
		// For example, size 3 and gap 2 give 3 * 6 - 2 = 16 bytes.
		return size * (4 + gap) - gap;
	}

	
	
	// ======= OverlayStorage implementation ========
	
	public boolean isLeaf() {
		return isLeaf;
	}

	public void stopCaching(ByteStorage buffer) throws JavartException {
		// storeInBuffer must run before cache is cleared. Elements without objects are written as
		// zeros only while caching; otherwise they are copied from the container.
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
		// Existing element objects must follow the new container, or they keep using the old one.
		for (int i=0; i<size; i++) {
			Value item = elements[i];
			if (item != null) {
				((OverlayStorage)item).setContainer(container);
			}
		}
	}

	
	// ======= Value implementation ========
	
	public int getValueType() {
		return 8;
	}
	
	
	/**
	 * Returns the element at the given zero-based index, creating it if needed.
	 */
	public Object get(int index) {
		// The index is zero-based, unlike getElement. A negative index also ends in
		// ArrayIndexOutOfBoundsException, from the array access.
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException();
		}
	  IntValue element = elements[index];
	  if (element == null) {
			elements[index] = element = createElement(index);
	  }
		return element;
	}

	
	public int[] toPrimitiveArray() {
		int[] vals = new int[size];
		// values without element objects are read from the container
		for (int i=0; i<size; i++) {
			if (elements[i] != null) {
				vals[i] = elements[i].getValue();
			}
			else if (!cache) {
				ByteStorage bs = container.byteStorage();
				bs.setPosition(offset + (4 + gap) * i);
				vals[i] = bs.loadInt();
			}
		}
		return vals;
	}

	public int referencePassable() {
		return 0;
	}

	public boolean serializeSizes() {
		return false;
	}
}

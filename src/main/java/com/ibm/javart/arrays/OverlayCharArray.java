package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.CharValue;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayCharItem;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.Value;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.resources.Program;

import java.io.UnsupportedEncodingException;

/**
 * An overlay array of char elements. The items are either read from the
 * container's buffer as bytes or held as element objects while caching.
 * @see OverlayIntArray
 */
public class OverlayCharArray extends CharArray implements OverlayArray {

	private static final long serialVersionUID = 70L;

	/**
	 * Element i (zero-based) starts at offset + (getElementLength() + gap) * i in the container
	 * buffer.
	 */
	private boolean isLeaf;
	/**
	 * When true, missing elements are stored as blanks and loaded by creating an element. When
	 * false and no conversion is needed, their bytes go straight between container and buffer.
	 */
	private boolean cache;
	/**
	 * Start of element 0 in the container buffer. stopCaching moves it to maxBufferOffset.
	 */
	private int offset;
	/**
	 * Where this array's data goes once caching stops. stopCaching stores the values there and
	 * then uses this as offset.
	 */
	private int maxBufferOffset;
	/**
	 * Bytes between consecutive elements, none after the last. They are skipped and never written.
	 */
	private int gap;
	private OverlayContainer container;

	public OverlayCharArray(String name, Program program, int size, int length,
		OverlayContainer container, boolean isLeaf, boolean cache, int offset, 
		int maxBufferOffset, int gap, String signature) throws JavartException {
		// size is passed for all three of the parent's size arguments.
		super(name, program, size, size, size, -2, length, signature, true);

		this.isLeaf = isLeaf;
		this.cache = cache;
		this.offset = offset;
		this.maxBufferOffset = maxBufferOffset;
		this.gap = gap;
		this.container = container;

		// Note that empty values are set only in leafs, not however in containers...
		if (isLeaf && !cache) {
			setOverlayElementsEmpty(container.buffer(), offset, length);
		}
	}

	/**
	 * index is 1-based. Slot index - 1 is created on first access and reused after that.
	 */
	public CharValue getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);
		CharValue element = elements[index - 1];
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
	private OverlayCharItem createElement(int index) {
		// For example, length 10, gap 2 and index 3 give 36 bytes past offset.
		int elementOffset = (getElementLength() + gap) * index;
		// An element in the container's buffer keeps the bytes there; a cached one starts blank.
		return new OverlayCharItem(
			name(), container, -2, getElementLength(),
			true, isLeaf, cache, offset + elementOffset, maxBufferOffset + elementOffset, 
			signature().substring(1), cache);
	}

	/*
	 * --- STORAGE STUFF ---
	 */
	/**
	 * Sets all elements empty
	 */
	public void setElementsEmpty(Program program) throws JavartException {
		// While caching, only existing objects are set empty. Elements without objects are written
		// as blanks by nullElementInStore.
		if (cache) {
			for (int i=0; i<size; i++) {
				if (elements[i] != null) {
					SetEmpty.run(program, elements[i]);
				}
			}
		}
		else {
			// Outside caching the container bytes themselves are blanked, starting at element 0.
			setOverlayElementsEmpty(container.buffer(), offset, getElementLength());
		}
	}
	
	/**
	 * Blanks are copied at most 100 bytes at a time. Without a gap this is one run of length *
	 * size bytes. With a gap, each element is filled separately and the gap bytes are skipped. For
	 * example, length 150 and gap 2 copy 100, then 50, then skip 2 bytes.
	 */
	private void setOverlayElementsEmpty(byte[] buffer, int insertAt, int length) {
		// No copy takes more than 100 bytes from this template. A size of 0 writes nothing.
		byte[] blanks = Constants.HUNDRED_BLANK_BYTES;
		if (gap == 0) {
			int blanksNeeded;
			for (blanksNeeded = length * size; blanksNeeded >= 100;
				blanksNeeded -=100, insertAt +=100) {
				System.arraycopy(blanks, 0, buffer, insertAt, 100);
			}
			if (blanksNeeded > 0) {
				// insertAt is not advanced after this last partial copy because nothing follows
				// it.
				System.arraycopy(blanks, 0, buffer, insertAt, blanksNeeded);
			}
		}
		else {
			for (int i=0; i<size; i++) {
				int blanksNeeded;
				for (blanksNeeded = length; blanksNeeded >= 100;
					blanksNeeded -=100, insertAt +=100) {
					System.arraycopy(blanks, 0, buffer, insertAt, 100);
				}
				if (blanksNeeded > 0) {
					System.arraycopy(blanks, 0, buffer, insertAt, blanksNeeded);
					// insertAt must also move past the remaining bytes, so that adding gap lands
					// on the next element's start.
					insertAt += blanksNeeded;
				}
				insertAt += gap;
			}
		}
	}

	/**
	 * Loads the elements from a buffer.
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		CharValue item;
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
	protected CharValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {
		// Bytes are copied straight into the container only when the buffer needs no character
		// conversion. Otherwise an element object is created and loads the data itself, even when
		// not caching.
		if (!cache && buffer.getEncoding() == null && !buffer.isUnicode()) {
			// char transfer between buffers
			int length = getElementLength();
			// Same stride as createElement: one element plus one gap per index.
			int elementOffset = offset + (length + gap) * index;
			buffer.loadBytes(container.buffer(), elementOffset, length);
			// Null tells loadFromBuffer the bytes are already in the container, so no element load
			// follows.
			return null;
		}
		// Kept in its slot so later calls reuse it. loadFromBuffer then loads it from the current
		// position.
		return elements[index] = createElement(index);
	}

	/**
	 * Stores the elements in a {@link ByteStorage} object.
	 * Gaps are handled like in loadFromBuffer.
	 */
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		CharValue item;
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
			// While caching, an element without an object holds no value, so blanks of the element
			// length are written.
			buffer.storeBlanks(getElementLength());
		}
		else {
			int length = getElementLength();
			int elementOffset = offset + (length + gap) * index;

			// without encoding and not Unicode, the bytes are copied unchanged
			if (buffer.getEncoding() == null && !buffer.isUnicode()) {
				buffer.storeBytes(container.buffer(), elementOffset, length);
			} 
			/* Otherwise the bytes are decoded with the debug codepage and
			 * stored as a string, whose encoded length may differ.
			 */
			else {
				String value;
			   try {
					value = new String(container.buffer(), elementOffset, length, DebugSupport.codepage);
				} 
				catch (UnsupportedEncodingException uex) {
					// The element is then stored as an empty string. Only a bidi buffer is padded
					// back to length below.
					value = "";
			   }
				// startPos is kept because the stored string's byte length may differ from length.
				int startPos = buffer.getPosition();
				buffer.storeString(value);
				// if necessary, fill up the rest of the variable
				if (buffer.isBidi() && buffer.getPosition() - startPos < length) {
					byte[] bytes = buffer.getBytes();
					// 0x20 is the ASCII space and 0x40 the EBCDIC space.
					byte blank = buffer.isAscii() ? (byte)0x20 : (byte)0x40 /* Blank */;
			    for (int i=buffer.getPosition(); i<startPos+length; i++) {
						bytes[i] = blank;
					}
					// Ending at exactly startPos + length keeps the next element aligned with its
					// slot.
					buffer.setPosition(startPos+length);
				}
			}
		}
	}

	/**
	 * Total size in bytes; there is no gap after the last element.
	 */
	public int sizeInBytes() {
		// For example, size 3, length 10 and gap 2 give 3 * 12 - 2 = 34 bytes.
		return size * (getElementLength() + gap) - gap;
	}

	
	
	
	
	// ======= OverlayStorage implementation ========
	
	public boolean isLeaf() {
		return isLeaf;
	}

	public void stopCaching(ByteStorage buffer) throws JavartException {
		// storeInBuffer must run before cache is cleared. Elements without objects are stored as
		// blanks only while caching; otherwise they are taken from the container.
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

	/**
	 * Elements not yet created pick up the new container later, because createElement reads this
	 * field.
	 */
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
		return 2;
	}
	
	/**
	 * Returns the element at the given zero-based index, creating it if needed.
	 */
	public Object get(int index) {
		// The index is zero-based, unlike getElement.
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException();
		}
	  // A negative index is not checked above and fails on this array access.
	  CharValue element = elements[index];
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

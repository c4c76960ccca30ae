package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.DbcharValue;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayDbcharItem;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.Value;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;

import java.io.UnsupportedEncodingException;

/**
 * Array of fixed-length double-byte character elements kept inside an overlay container's byte
 * buffer. Each element takes elementLength * 2 bytes, and gap bytes separate elements. Element
 * objects are created only when first needed; until then their bytes are read and written directly
 * in the buffer.
 */
public class OverlayDbcharArray extends DbcharArray implements OverlayArray {
	private static final long serialVersionUID = 70L;
	
	private boolean isLeaf; // This array is at the leaf level of an overlaying hierarchy.
	private boolean cache; // when true, a child item's get() returns the cache of the relevant cache entry
	private int offset; // this variable's initial position in the buffer, or cache
	private int maxBufferOffset; // this variable's position in the buffer 
	private int gap; // a gap between the items
	private OverlayContainer container; // container from which this is part of a hierarchy

	/**
	 * Constructor for OverlayDbcharArray.
	 * 
	 * @param name the name of this array
	 * @param program current running program
	 * @param size the bound of the array
	 * @param elementLength the length of each element
	 * @param container the container from which this is part of a hierarchy
	 * @param isLeaf whether this array is at the leaf level of an overlaying hierarchy
	 * @param cache whether this array has a reference to the cached values
	 * @param offset this variable's initial position in the buffer, or cache
	 * @param maxBufferOffset this variable's position in the buffer
	 * @param gap a gap between the items
	 * @param signature the type signature of this array
	 * @throws JavartException
	 */
	public OverlayDbcharArray(
		String name,
		Program program,
		int size,
		int elementLength,
		OverlayContainer container,
		boolean isLeaf,
		boolean cache,
		int offset,
		int maxBufferOffset,
		int gap,
		String signature)
		throws JavartException {
		// The OverlayDbcharArray contains an array of OverlayDbcharItems
		super(
			name,
			program,
			size,
			size,
			size,
			-2,
			elementLength,
			signature,
			true);
		this.isLeaf = isLeaf;
		this.cache = cache;
		this.offset = offset;
		this.maxBufferOffset = maxBufferOffset;
		this.gap = gap;
		this.container = container;

		// Only a leaf that reads directly from the buffer blanks its region here. Cached or
		// non-leaf arrays leave the existing bytes in place.
		if (isLeaf && !cache) {
			// Nothing is loaded, set it to empty.
			setOverlayElementsEmpty(container.buffer(), offset, elementLength);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.Array#getElement(com.ibm.javart.resources.Program, int)
	 */
	@Override
	public DbcharValue getElement(Program prog, int index) throws JavartException {
		// The index is 1-based here while elements is 0-based, hence index - 1.
		checkIndexRangeForAccess(prog, index);
		DbcharValue element = this.elements[index - 1];
		if (element == null) {
			// Create the element on first access.
			element = this.elements[index - 1] = createElement(index - 1);
		}
		return element;
	}

	/**
	 * Elements of this array always have a fixed length.
	 */
	protected boolean isFixedLength() {
		return true;
	}

	/**
	 * Create and return the next item for get.
	 * NB this is only called once for each element being set.
	 * 
	 * @param index
	 * @return
	 */
	private OverlayDbcharItem createElement(int index) {
		// Byte offset of an element: two bytes per character plus the gap. With elementLength 5
		// and gap 3 the stride is 13, so index 2 starts 26 bytes past offset.
		int whichOffset = (getElementLength() * 2 + gap) * index;
		return new OverlayDbcharItem(
			name(),
			container,
			-2,
			getElementLength(),
			true,
			isLeaf,
			cache,
			offset + whichOffset,
			maxBufferOffset + whichOffset,
			signature().substring(1), // getElementSignature
			false);
	}
	
	/**
	 * Set the elements to empty.
	 * 
	 * @param program current running program
	 * @throws JavartException
	 */
	public void setElementsEmpty(Program program) throws JavartException {
		// Under caching, only elements already created are reset. Elements never created have no
		// cached value to clear.
		if (cache) {
			for (int i = 0; i < size; i++) {
				if (elements[i] != null) {
					SetEmpty.run(program, elements[i]);
				}
			}
		} else {
			setOverlayElementsEmpty(container.buffer(), offset, getElementLength());
		}
	}

	/**
	 * Set all the elements to empty by writing into the buffer.
	 * 
	 * @param buffer The buffer to write into
	 * @param insertAt The offset to write the first element at
	 * @param elementLength The element length
	 */
	private void setOverlayElementsEmpty(byte[] buffer, int insertAt, int elementLength) {
		int remaining;
		// At most 100 bytes are taken from the template per copy, so longer runs are filled in
		// chunks. With elementLength 60 each element is 120 bytes: one 100-byte copy and one
		// 20-byte copy.
		byte[] blanks = Constants.FIFTY_DBCS_BLANK_BYTES;
		if (gap == 0) { // Blank all entries in one pass if there are no gaps between elements.
			// With no gaps the whole array is one contiguous run of size * elementLength * 2
			// bytes.
			remaining = elementLength * size * 2;
			while (remaining >= 100) {
				System.arraycopy(blanks, 0, buffer, insertAt, 100);
				insertAt += 100;
				remaining -= 100;
			}
			if (remaining > 0) {
				System.arraycopy(blanks, 0, buffer, insertAt, remaining);
			}
		} else { // Blank each element separately, skipping the gaps between them.
			for (int i = 0; i < size; i++) {
				remaining = elementLength * 2;
				while (remaining >= 100) {
					System.arraycopy(blanks, 0, buffer, insertAt, 100);
					insertAt += 100;
					remaining -= 100;
				}
				if (remaining > 0) {
					System.arraycopy(blanks, 0, buffer, insertAt, remaining);
					insertAt += remaining;
				}
				// Gap bytes are stepped over and never written.
				insertAt += gap;
			}
		}
	}

	/**
	 * Load the values from the buffer.
	 * 
	 * @param buffer the buffer containing the program stack
	 * @param program current running program
	 * @throws JavartException
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		// The gap is skipped before every element except the first. The buffer therefore ends
		// right after the last element with no trailing gap, matching sizeInBytes.
		for (int ii = 0; ii < size; ii++) {
			int bufferPos;
			if(gap < 1 || ii == 0) {
				bufferPos = buffer.getPosition();
			} else {
				// there's a gap between two entries. Get its current position in the buffer and add the gap size
				bufferPos = buffer.getPosition() + gap;
				// set that new position in the buffer
				buffer.setPosition(bufferPos);
			}
			DbcharValue item = elements[ii];

			// A null element is either created and then loaded through, or has its bytes copied
			// directly into the container buffer. In the second case null comes back and no item
			// load follows.
			if (item != null || (item = nullElementInLoad(program, ii, buffer, false)) != null) {
				item.loadFromBuffer(buffer, program);
			}
		}
	}

	protected DbcharValue nullElementInLoad(Program program, int index, ByteStorage storage, boolean fromCache) {		
		// An element object is needed when caching, or when the storage has an encoding or is
		// Unicode. Otherwise the raw bytes are copied without conversion.
		if (cache || storage.getEncoding() != null || storage.isUnicode()) {
			return (elements[index] = createElement(index));
		} else {
			// If overlaying use the container's buffer.
			int elementLength = getElementLength() * 2;
			int thisOffset = offset + (elementLength + gap) * index;
			storage.loadBytes(container.buffer(), thisOffset, elementLength);

			return null;
		}
	}

	/**
	 * Store the values in the buffer. 
	 * 
	 * @param buffer buffer containing program storage
	 * @throws JavartException
	 */
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		for (int ii = 0; ii < size; ii++) {
			int bufferPos;
			if(gap < 1 || ii == 0) {
				bufferPos = buffer.getPosition();
			} else {
				// there's a gap between two entries. Get its current position in the buffer and add the gap size
				bufferPos = buffer.getPosition() + gap;
				// set that new position in the buffer
				buffer.setPosition(bufferPos);
			}

			DbcharValue item = elements[ii];
			if (item != null) {
				item.storeInBuffer(buffer);
			} else {
				nullElementInStore(ii, buffer, false);
			}
		}
	}

	protected void nullElementInStore(int index, ByteStorage buffer, boolean fromCache) {
		if(cache) {
			super.nullElementInStore(index, buffer, fromCache);
		} else {
			int elementLength = getElementLength();
			int thisOffset = offset + (elementLength * 2 + gap) * index;

			// When the target needs character conversion, the element's raw bytes are first
			// decoded to a String and stored as double-byte characters. Otherwise they are copied
			// unchanged.
			if (buffer.getEncoding() != null || buffer.isUnicode()) {
				String whichBytes;
				try {
					if (Platform.IS_ASCII) {
						whichBytes = new String(container.buffer(), thisOffset, elementLength * 2, DebugSupport.codepage);
					} else {
						// On non-ASCII platforms the bytes are framed by shift-out and shift-in so
						// the codepage decodes them as double-byte text.
						byte[] temp = new byte[elementLength * 2 + 2];
						System.arraycopy(container.buffer(), thisOffset, temp, 1, elementLength * 2);
						temp[0] = 14; // shift out
						temp[temp.length - 1] = 15; // shift in
						whichBytes = new String(temp, DebugSupport.codepage);
						// A decode of elementLength + 2 characters means the shift markers came
						// through as characters, so they are stripped. For elementLength 4 that is
						// 6 characters, keeping characters 1 to 4.
						if (whichBytes.length() == elementLength + 2) {
							whichBytes = whichBytes.substring(1, elementLength + 1);
						}
					}
				} catch (UnsupportedEncodingException eueex) {
					// An unsupported codepage stores an empty string for the element.
					whichBytes = "";
				}
				buffer.storeDbchar(whichBytes);
			} else {
				buffer.storeBytes(container.buffer(), thisOffset, elementLength * 2);
			}
			
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.Array#sizeInBytes()
	 */
	public int sizeInBytes() {
		// Gaps sit only between elements, so one gap is subtracted. With size 3, elementLength 5
		// and gap 3 this gives 3 * 13 - 3 = 36: 30 data bytes and two gaps.
		return size * (getElementLength() * 2 + gap) - gap;
	}
	
	// ---------------------------------------------------------------------------
	//  OverlayArray interface
	// ---------------------------------------------------------------------------
	
	public boolean isLeaf() {
		return isLeaf;
	}
	
	/**
	 * 
	 * @param buffer the buffer containing the program stack
	 * @throws JavartException
	 */
	public void stopCaching(ByteStorage buffer) throws JavartException {
		if (isLeaf) {
			// Store the values back to the byteStorage.
			buffer.setPosition(maxBufferOffset);
			storeInBuffer(buffer);
		}
		offset = maxBufferOffset;
		cache = false;
	}

	/**
	 * @return the value of maxBufferOffset
	 */
	public int getMaxBufferOffset() {
		return maxBufferOffset;
	}

	/**
	 * @return The OverlayContainer that this OverlayArray represents part of.
	 */
	public OverlayContainer getContainer() {
		return container;
	}

	/**
	 * @param container The container to set.
	 */
	public void setContainer(OverlayContainer container) {
		this.container = container;
		// Elements not yet created pick up the new container in createElement.
		for(int i=0; i<size; i++) {
			Value item = elements[i];
			if (item != null) {
				((OverlayStorage)item).setContainer(container);
			}
		}
	}
	
	// ---------------------------------------------------------------------------
	//  List interface
	// ---------------------------------------------------------------------------
	
	public int getValueType() {
		return 4;
	}
	
	public Object get(int index) {
		// This index is 0-based, unlike getElement. A negative index fails on the array access
		// itself.
		if (index < size) {
			Value val = elements[index];
			if (val == null)
				val = elements[index] = createElement(index);
			return val;
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	@Override
	public int referencePassable() {
		return 0;
	}

	@Override
	public boolean serializeSizes() {
		return false;
	}
}

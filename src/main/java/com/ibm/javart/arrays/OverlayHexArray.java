package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.HexValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayHexItem;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.Value;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.resources.Program;

/**
 * Array of hexadecimal elements inside an overlay container's buffer. elementLength counts hex
 * digits, two per byte, so each element takes elementLength / 2 bytes, followed by gap bytes.
 */
public class OverlayHexArray extends HexArray implements OverlayArray {
	private static final long serialVersionUID = 70L;
	
	private boolean isLeaf; // This array is at the leaf level of an overlaying hierarchy.
	private boolean cache; // when true, a child item's get() returns the cache of the relevant cache entry
	private int offset; // this variable's initial position in the buffer, or cache
	private int maxBufferOffset; // this variable's position in the buffer 
	private int gap; // a gap between the items
	private OverlayContainer container; // container from which this is part of a hierarchy

	/**
	 * Constructor for OverlayHexArray.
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
	public OverlayHexArray(String name, Program program, int size, int elementLength, OverlayContainer container, boolean isLeaf, boolean cache, int offset, int maxBufferOffset, int gap, String signature ) 
		throws JavartException {
		// The OverlayHexArray contains an array of OverlayHexItems
		super(name, program, size, size, size, -2, elementLength, signature, true);
		this.isLeaf = isLeaf;
		this.cache = cache;
		this.offset = offset;
		this.maxBufferOffset = maxBufferOffset;
		this.gap = gap;
		this.container = container;
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.Array#getElement(com.ibm.javart.resources.Program, int)
	 */
	@Override
	public HexValue getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);
		HexValue element = this.elements[index - 1];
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
	 * Create and return the next item for get. NB this is only called once
	 * for each element being set.
	 * 
	 * @param index
	 * @return
	 */
	private OverlayHexItem createElement(int index) {
		// With elementLength 8 and gap 2 the stride is 6, so index 3 starts 18 bytes past offset.
		int whichOffset = (getElementLength() / 2 + gap) * index;
		return new OverlayHexItem(
			name(),
			container,
			-2,
			getElementLength(),
			isLeaf,
			cache,
			offset + whichOffset,
			maxBufferOffset + whichOffset,
			signature().substring(1)); // getElementSignature
	}

	/**
	 * Set the elements to empty.
	 */
	public void setElementsEmpty(Program program) throws JavartException {
		// Under caching, only elements already created are reset.
		if (cache) {
			for (int i = 0; i < size; i++) {
				if (elements[i] != null) {
					SetEmpty.run(program, elements[i]);
				}
			}
		} else {
			byte[] rec = container.buffer();

			int insertAt = offset;
			byte[] hundredZeros = Constants.HUNDRED_ZERO_BYTES;
			int remaining, toMove, i;
			// Bytes per element, not digits.
			remaining = getElementLength() / 2;
			if (gap == 0) // Zero all entries quickly if gaps are not present
				{
				// With no gaps the array is one run. Size 30 with 8-digit elements is 120 bytes:
				// one 100-byte copy and one 20-byte copy.
				remaining = remaining * size;
				while (remaining >= 100) {
					toMove = 100;
					System.arraycopy(hundredZeros, 0, rec, insertAt, toMove);
					insertAt += toMove;
					remaining -= toMove;
				}
				if (remaining > 0) {
					System.arraycopy(hundredZeros, 0, rec, insertAt, remaining);
				}
			} else // Zero each entry separately, skipping the gaps between them.
				{
				for (int k = 0; k < size; k++) {
					i = remaining;
					while (i >= 100) {
						toMove = 100;
						System.arraycopy(hundredZeros, 0, rec, insertAt, toMove);
						insertAt += toMove;
						i -= toMove;
					}

					if (i > 0) {
						System.arraycopy(hundredZeros, 0, rec, insertAt, i);
						insertAt += i;
					}

					// Gap bytes are stepped over and never zeroed.
					insertAt += gap;
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.Array#loadFromBuffer(com.ibm.javart.ByteStorage, com.ibm.javart.resources.Program)
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		// The gap is skipped before every element but the first, matching sizeInBytes.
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

			HexValue item = elements[ii];

			if (item != null || (item = nullElementInLoad(program, ii, buffer, false)) != null) {
				item.loadFromBuffer(buffer, program);
			}
		}
	}

	protected HexValue nullElementInLoad(
		Program program,
		int index,
		ByteStorage storage,
		boolean fromCache) {
		// Only caching creates an element here. Otherwise the raw bytes go straight into the
		// container buffer and null is returned, so no item load follows.
		if (cache) {
			return (elements[index] = createElement(index));
		} else {
			// If overlaying use the container's buffer
			int elementLength = getElementLength() / 2;
			int thisOffset = offset + (elementLength + gap) * index;
			storage.loadBytes(container.buffer(), thisOffset, elementLength);
			
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.Array#storeInBuffer(com.ibm.javart.ByteStorage)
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
			
			HexValue item = elements[ii];
			if (item != null) {
				item.storeInBuffer(buffer);
			} else {
				nullElementInStore(ii, buffer, false);
			}
		}
	}

	protected void nullElementInStore(int index, ByteStorage buffer, boolean fromCache) {
		if (cache) {
			super.nullElementInStore(index, buffer, fromCache);
		} else {
			// If overlaying use the container's buffer
			int elementLength = getElementLength() / 2;
			int thisOffset = offset + (elementLength + gap) * index;
			buffer.storeBytes(container.buffer(), thisOffset, elementLength);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.Array#sizeInBytes()
	 */
	public int sizeInBytes() {
		// No trailing gap. With size 4, elementLength 8 and gap 2 this gives 4 * 6 - 2 = 22.
		return size * ((getElementLength() / 2) + gap) - gap;
	}
	
	// ---------------------------------------------------------------------------
	//  OverlayArray interface
	// ---------------------------------------------------------------------------
	
	public boolean isLeaf() {
		return isLeaf;
	}
	
	public void stopCaching(ByteStorage buffer)
			throws JavartException {
		if (isLeaf) {
			// Store the values back to the ByteStorage.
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
		return 6;
	}
	
	/* (non-Javadoc)
	 * @see java.util.List#get(int)
	 */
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

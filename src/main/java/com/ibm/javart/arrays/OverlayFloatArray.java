package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.FloatValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayFloatItem;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

/**
 * Array of 8-byte floating-point elements inside an overlay container's buffer, with gap bytes
 * between elements. Element objects are created on first use; until then the buffer bytes are used
 * directly.
 */
public class OverlayFloatArray extends FloatArray implements OverlayArray {
	private static final long serialVersionUID = 70L;
	
	private boolean isLeaf; // This array is at the leaf level of an overlaying hierarchy.
	private boolean cache; // when true, a child item's get() returns the cache of the relevant cache entry
	private int offset; // this variable's initial position in the buffer, or cache
	private int maxBufferOffset; // this variable's position in the buffer 
	private int gap; // a gap between the items
	private OverlayContainer container; // container from which this is part of a hierarchy
	
	/**
	 * Constructor for OverlayFloatArray.
	 * 
	 * @param name the name of this array
	 * @param program current running program
	 * @param size the size of the array
	 * @param container the container from which this is part of a hierarchy
	 * @param isLeaf whether this array is at the leaf level of an overlaying hierarchy
	 * @param cache whether this array has a reference to the cached values 
	 * @param offset this variable's initial position in the buffer, or cache
	 * @param maxBufferOffset this variable's position in the buffer
	 * @param gap a gap between the items
	 * @param signature the type signature of this array
	 * @throws JavartException
	 */
	public OverlayFloatArray(String name, Program program, int size, OverlayContainer container, boolean isLeaf, boolean cache, int offset, int maxBufferOffset, int gap, String signature) 
		throws JavartException {
		// The OverlayFloatArray contains an array of OverlayFloatItems
		super(name, program, size, size, size, -2, signature, true);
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
	public FloatValue getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);
		FloatValue element = this.elements[index - 1];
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
	 * Create, and return, the next item for get.
	 * NB this is only called once for each element being set.
	 * 
	 * @param index
	 * @return OverlayFloatItem
	 */
	private OverlayFloatItem createElement(int index) {
		// Each element takes 8 bytes plus the gap. With gap 4, index 3 starts 36 bytes past
		// offset.
		int whichOffset = (8 + gap) * index;
		return new OverlayFloatItem(
			name(),
			container,
			-2,
			isLeaf,
			cache,
			offset + whichOffset,
			maxBufferOffset + whichOffset,
			signature().substring(1)); // getElementSignature
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.Array#setElementsEmpty(com.ibm.javart.resources.Program)
	 */
	public void setElementsEmpty(Program program) throws JavartException {
		// Under caching, only elements already created are reset.
		if (cache) {
			for (int i = 0; i < size; i++) {
				if (elements[i] != null) {
					elements[i].setValue(0.0);
				}
			}
		} else {
			byte[] rec = container.buffer();

			int insertAt = offset;
			byte[] hundredZeros = Constants.HUNDRED_ZERO_BYTES;
			int remaining, toMove, i;
			if (gap == 0) // Zero all entries quickly if the entries are not separated by gaps.
				{
				// The contiguous run is zeroed at most 100 bytes per copy. With size 20 that is
				// 160 bytes: one copy of 100 and one of 60.
				remaining = 8 * size;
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
				// Stride between element starts. Only the 8 value bytes of each element are
				// zeroed; gap bytes are left as they are.
				i = 8 + gap;
				for (int k = 0; k < size; k++) {
					System.arraycopy(hundredZeros, 0, rec, insertAt, 8);
					insertAt += i;
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.Array#loadFromBuffer(com.ibm.javart.ByteStorage, com.ibm.javart.resources.Program)
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		// The gap is skipped before every element but the first, so no trailing gap is consumed.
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

			FloatValue item = elements[ii];

			// A null element is either created and loaded through, or its bytes go straight into
			// the container buffer and null skips the item load.
			if (item != null || (item = nullElementInLoad(program, ii, buffer, false)) != null) {
				item.loadFromBuffer(buffer, program);
			}
		}
	}

	protected FloatValue nullElementInLoad(Program program, int index, ByteStorage storage, boolean fromCache) {
		if (cache) {
			return (elements[index] = createElement(index));
		} else {
			// If overlaying use the container's buffer
			int thisOffset = offset + (8 + gap) * index;
			byte[] rec = container.buffer();
			
			// IEEE storage matches the buffer layout, so the bytes are copied as is. Otherwise the
			// value is read in the storage's own format and its IEEE bits are written most
			// significant byte first.
			if (storage.isIeeeFloat()) {
				 storage.loadBytes(rec, thisOffset, 8);
			}			
			else {
				long l = Double.doubleToRawLongBits(storage.loadDouble());
				rec[thisOffset] = (byte) (l >> 56);
				rec[thisOffset + 1] = (byte) (l >> 48);
				rec[thisOffset + 2] = (byte) (l >> 40);
				rec[thisOffset + 3] = (byte) (l >> 32);
				rec[thisOffset + 4] = (byte) (l >> 24);
				rec[thisOffset + 5] = (byte) (l >> 16);
				rec[thisOffset + 6] = (byte) (l >> 8);
				rec[thisOffset + 7] = (byte) l;
			}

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

			FloatValue item = elements[ii];
			if (item != null) {
				item.storeInBuffer(buffer);
			} else {
				nullElementInStore(ii, buffer, false);
			}
		}
	}

	protected void nullElementInStore(int index, ByteStorage buffer, boolean fromCache) {
		if (cache) {
			// Under caching, an element never created is stored as eight zero bytes.
			buffer.storeBytes( Constants.HUNDRED_ZERO_BYTES, 0, 8);
		} else {
			int thisOffset = offset + (8 + gap) * index;
			byte[] rec = container.buffer();
			// This reverses the load. Bytes are copied for IEEE storage; otherwise the 8 buffer
			// bytes are assembled, most significant first, into a double that the storage writes
			// in its own format.
			if(buffer.isIeeeFloat()) {
				buffer.storeBytes(rec, thisOffset, 8);
			} else {
				long l = rec[thisOffset] & 0xFFL;
				l = l << 8 | (rec[thisOffset + 1] & 0xFFL);
				l = l << 8 | (rec[thisOffset + 2] & 0xFFL);
				l = l << 8 | (rec[thisOffset + 3] & 0xFFL);
				l = l << 8 | (rec[thisOffset + 4] & 0xFFL);
				l = l << 8 | (rec[thisOffset + 5] & 0xFFL);
				l = l << 8 | (rec[thisOffset + 6] & 0xFFL);
				l = l << 8 | (rec[thisOffset + 7] & 0xFFL);
				buffer.storeDouble(Double.longBitsToDouble(l));
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.javart.Array#sizeInBytes()
	 */
	public int sizeInBytes() {
		// No trailing gap. With size 3 and gap 4 this gives 3 * 12 - 4 = 32.
		return size * (8 + gap) - gap;
	}
	
	// ---------------------------------------------------------------------------
	//  OverlayArray interface
	// ---------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.ibm.javart.OverlayArray#isLeaf()
	 */
	public boolean isLeaf() {
		return isLeaf;
	}
	
	public void stopCaching(ByteStorage buffer) throws JavartException {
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
		for(int i=0; i<size; i++) {
			Value item = elements[i];
			if(item != null) {
				OverlayStorage value = (OverlayStorage)item;
				value.setContainer(container);
			}
		}
	}

	public int getValueType() {
		return 11;
	}

	/* (non-Javadoc)
	 * @see java.util.List#get(int)
	 */
	public Object get(int index) {
		if (index < size) {
			Value val = elements[index];
			if (val == null)
				val = elements[index] = createElement(index);
			return val;
		}
		throw new ArrayIndexOutOfBoundsException();
	}
	
	public double[] toPrimitiveArray() {
		double[] vals = new double[size];
		
		for(int i=0; i<size; i++) {
			if(elements[i] != null) {
				vals[i] = elements[i].getValue();
			} else if (!cache) {
				ByteStorage bs = container.byteStorage();
				bs.setPosition(offset + (8 + gap) * i);
				vals[i] = bs.loadDouble();
			}			
		}

		return vals;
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

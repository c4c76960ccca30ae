/*
 * Models a fixed-size array of numeric elements whose bytes sit inside the shared byte array of an
 * OverlayContainer. Element i starts at offset + i * (element byte length + gap). While cache is
 * true, element objects are built on demand and hold the values. Once cache is false, load and
 * store move bytes directly between a ByteStorage and the container array, converting digits when
 * the storage's ASCII flag differs from the platform's. stopCaching flushes cached values to
 * maxBufferOffset and switches to that direct mode.
 */
package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlaySmallNumericItem;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.NumericUtil;

public class OverlaySmallNumericArray extends SmallNumericArray implements OverlayArray {

	private static final long serialVersionUID = 70L;

	private boolean isLeaf;

	private boolean cache;
	private int offset;
	private int maxBufferOffset;
	private int gap;
	private OverlayContainer container;



	
	/**
	 * A leaf that starts uncached gets its region of the container buffer set to zero values right
	 * away.
	 */
	public OverlaySmallNumericArray(String name, Program program, int size, int elementLength, byte elementType, OverlayContainer container, boolean isLeaf, boolean cache, int offset, int maxBufferOffset, int gap, String signature) throws JavartException {
		super(name, program, size, size, size, -2, elementLength, elementType, signature, true);
		this.isLeaf = isLeaf;
		this.cache = cache;
		this.offset = offset;
		this.maxBufferOffset = maxBufferOffset;
		this.gap = gap;
		this.container = container;
		if (isLeaf && !cache) {
			setOverlayElementsEmpty(container.buffer(), elementLength, elementType);
		}
		
	}


	/**
	 * The index is 1-based here; the overlay item for slot index - 1 is created on first access
	 * and the same object is returned afterward.
	 */
	public SmallNumericValue getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);
		SmallNumericValue element = this.elements[index - 1];
		if (element == null) {
			this.elements[index - 1] = element = createElement(index - 1);
		}
		return element;
	}
	
	
	protected boolean isFixedLength() {
		return true;
	}
	
	
	/**
	 * The index is 0-based: for 3-byte elements with gap 1, element 2 starts 2 * 4 = 8 bytes past
	 * both offset and maxBufferOffset.
	 */
	private OverlaySmallNumericItem createElement(int index) {
		int elementOffset = index * (NumericUtil.getLengthInBytes(this.getElementLength(), this.getElementType()) + this.gap);
		return new OverlaySmallNumericItem(this.name(), this.container, -2, this.getElementLength(), this.getElementType(), this.isLeaf, this.cache, this.offset + elementOffset, this.maxBufferOffset + elementOffset, this.signature().substring(1), false);
	}
	
	
	/**
	 * In cached mode only elements already created are zeroed, and slots never created are left to
	 * nullElementInStore; in direct mode the container bytes themselves are rewritten.
	 */
	public void setElementsEmpty(Program program) throws JavartException {
		if (this.cache) {
			for (int i = 0; i < this.size; i++) {
				if (this.elements[i] != null) {
					this.elements[i].setValue(0);
				}
			}
		} else {
			setOverlayElementsEmpty(this.container.buffer(), this.getElementLength(), this.getElementType());
		}
	}
	
	
	/**
	 * Types 6, 7 and 9 each use their own mask and zero difference, and every other type uses
	 * (byte) 12 and 0. The copies land at offset + i * (lengthInBytes + gap), so 2-byte elements
	 * with gap 1 go to offset + 3, offset + 6 and so on; with size 1 nothing is copied.
	 */
	private void setOverlayElementsEmpty(byte[] buffer, int length, byte type) {
		int lengthInBytes = NumericUtil.getLengthInBytes(length, type);
		// zero the first element, then copy it to the remaining ones
		switch (type) {
		case 6:
			NumericUtil.toZero(buffer, this.offset, lengthInBytes, NumericUtil.LOCAL_POSITIVE_NUM_MASK, NumericUtil.LOCAL_ZERO_DIFF);
			break;
		case 7:
			NumericUtil.toZero(buffer, this.offset, lengthInBytes, NumericUtil.LOCAL_POSITIVE_NUMC_MASK, NumericUtil.LOCAL_ZERO_DIFF);
			break;
		case 9:
			NumericUtil.toZero(buffer, this.offset, lengthInBytes, (byte) 15, (byte) 0);
			break;
		default:
			NumericUtil.toZero(buffer, this.offset, lengthInBytes, (byte) 12, (byte) 0);
			break;
		}
		for (int i = 1; i < size; i++) {
			System.arraycopy(buffer, this.offset, buffer, this.offset + (i * (lengthInBytes + gap)), lengthInBytes);
		}
	}
	
	
	/**
	 * The gap is skipped only between elements, never before the first. A created element reads
	 * itself. Otherwise nullElementInLoad either copies the bytes straight into the container and
	 * returns null, so nothing more is read, or in cached mode creates the element so it can load.
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		for (int ii = 0; ii < this.size; ii++) {
			if (this.gap > 0 && ii != 0) {
				buffer.setPosition(buffer.getPosition() + this.gap);
			}
			SmallNumericValue item = this.elements[ii];
			if (item != null || (item = nullElementInLoad(program, ii, buffer, false)) != null) {
				item.loadFromBuffer(buffer, program);
			}
		}
	}


	protected SmallNumericValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {
		if (!this.cache) {
			byte type = this.getElementType();
			int lengthInBytes = NumericUtil.getLengthInBytes(this.getElementLength(), type);
			int elementOffset = this.offset + ((lengthInBytes + gap) * index);
			// numToLocal works on the storage's raw array at the current position, so the position
			// is then advanced by lengthInBytes here; types 8, 99 and 9 are copied unchanged.
			if (buffer.isAscii() != Platform.IS_ASCII && type != 8 && type != 99 && type != 9) { // encoding differs: convert digits
				NumericUtil.numToLocal(buffer.getBytes(), buffer.getPosition(), lengthInBytes, type == 6, container.buffer(), elementOffset);
				buffer.setPosition(buffer.getPosition() + lengthInBytes);
			} else {
				buffer.loadBytes(container.buffer(), elementOffset, lengthInBytes);
			} 
			return null;
		} else {
			return this.elements[index] = createElement(index);
		}
	}
	
	
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		for (int ii = 0; ii < this.size; ii++) {
			if (this.gap > 0 && ii != 0) {
				buffer.setPosition(buffer.getPosition() + this.gap);
			}
			SmallNumericValue item = this.elements[ii];
			if (item != null) {
				item.storeInBuffer(buffer);
			} else {
				nullElementInStore(ii, buffer, false);
			}
		}

	}
	

	/**
	 * In cached mode, slots never created are handed to the superclass; in direct mode the bytes
	 * come from the element's own position in the container.
	 */
	protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod) {
		byte type = getElementType();
		int elementLength = NumericUtil.getLengthInBytes(this.getElementLength(), type);
		if (this.cache) {
			super.nullElementInStore(index, buffer, nullMethod);
		} else {
			int elementOffset = this.offset + ((elementLength + this.gap) * index);
			if (buffer.isAscii() != Platform.IS_ASCII && type != 8 && type != 99 && type != 9) { // encoding differs: convert digits
				// The position is captured before storeBytes so that numToRemote can rewrite the
				// just-written bytes in place inside the storage's array.
				int position = buffer.getPosition();
				buffer.storeBytes(container.buffer(), elementOffset, elementLength);
				NumericUtil.numToRemote(container.buffer(), elementOffset, elementLength, type == 6, buffer.getBytes(), position);
			} else {
				buffer.storeBytes(container.buffer(), elementOffset, elementLength);
			} 
		}
	}
	
	
	/**
	 * The trailing gap is not counted: 3 elements of 2 bytes with gap 1 take 3 * 3 - 1 = 8 bytes.
	 */
	public int sizeInBytes() {
		return (this.size * (NumericUtil.getLengthInBytes(this.getElementLength(), this.getElementType()) + this.gap)) - this.gap;
	}
	
	
	public boolean isLeaf() {
		return this.isLeaf;
	}
	
	
	/**
	 * For a leaf, cached values are written at maxBufferOffset while cache is still true, so slots
	 * never created go through the cached null path. Only then does offset move to maxBufferOffset
	 * and cache turn off, so later loads and stores use the container bytes.
	 */
	public void stopCaching(ByteStorage buffer) throws JavartException {
		if (this.isLeaf) {
			buffer.setPosition(this.maxBufferOffset);
			storeInBuffer(buffer);
		}
		this.offset = this.maxBufferOffset;
		this.cache = false;
	}
	
	
	public int getMaxBufferOffset() {
		return this.maxBufferOffset;
	}
	
	
	public OverlayContainer getContainer() {
		return this.container;
	}
	
	
	/**
	 * Created elements keep their own container reference, so each one is repointed as well.
	 */
	public void setContainer(OverlayContainer container) {
		this.container = container;
		
		for (int i = 0; i < this.size; i++) {
			Value item = this.elements[i];
			if (item != null) {
				((OverlayStorage) item).setContainer(container);
			}
		}
		
	}
	
	public int getValueType() {
		return 13;
	}
	
	/**
	 * Unlike getElement, this index is 0-based and checkIndexRangeForAccess is not called; a slot
	 * is still created on first access.
	 */
	@Override
	public Object get(int index) {
		if (index >= this.size) {
			throw new ArrayIndexOutOfBoundsException();
		} else {
			SmallNumericValue element = elements[index];
			if (element == null) {
				element = elements[index] = createElement(index);
			}
			return element;		
		}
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

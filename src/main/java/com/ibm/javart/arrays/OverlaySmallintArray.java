/*
 * Models a fixed-size array of 2-byte shorts laid over an OverlayContainer's byte array, with
 * element i at offset + i * (2 + gap). In cached mode, element objects are built on demand and
 * hold the values. In direct mode, load, store and toPrimitiveArray move the two bytes of each
 * element between a ByteStorage and the container array through loadShort and storeShort.
 * stopCaching writes cached values to maxBufferOffset and then switches to direct mode at that
 * offset.
 */
package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlaySmallintItem;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

public class OverlaySmallintArray extends SmallintArray implements OverlayArray {

	private static final long serialVersionUID = 70L;

	private boolean isLeaf;

	private boolean cache;
	private int offset;
	private int maxBufferOffset;
	private int gap;
	private OverlayContainer container;

	
	public OverlaySmallintArray(String name, Program program, int size, OverlayContainer container, boolean isLeaf, boolean cache, int offset, int maxBufferOffset, int gap, String signature) throws JavartException {
		super(name, program, size, size, size, -2, signature, true);
		this.isLeaf = isLeaf;
		this.cache = cache;
		this.offset = offset;
		this.maxBufferOffset = maxBufferOffset;
		this.gap = gap;
		this.container = container;
		
	}


	/**
	 * The index is 1-based; the overlay item for slot index - 1 is created once and then reused.
	 */
	public SmallintValue getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);
		SmallintValue element = this.elements[index - 1];
		if (element == null) {
			this.elements[index - 1] = element = createElement(index - 1);
		}
		return element;
	}
	
	
	protected boolean isFixedLength() {
		return true;
	}
	
	
	/**
	 * The index is 0-based: with gap 1, element 4 starts 4 * 3 = 12 bytes past both offset and
	 * maxBufferOffset.
	 */
	private OverlaySmallintItem createElement(int index) {
		int elementOffset = index * (2 + this.gap);
		return new OverlaySmallintItem(this.name(), this.container, -2, this.isLeaf, this.cache, this.offset + elementOffset, this.maxBufferOffset + elementOffset, this.signature().substring(1));
	}
	
	
	/**
	 * In cached mode only created elements are zeroed. In direct mode with no gap, the block is
	 * filled in chunks of up to 100 bytes: 60 shorts need 120 bytes, which is one 100-byte copy
	 * and then 20. With a gap, two zero bytes are written per element and the gap bytes are left
	 * alone.
	 */
	public void setElementsEmpty(Program program) throws JavartException {
		if (this.cache) {
			for (int i = 0; i < this.size; i++) {
				if (this.elements[i] != null) {
					this.elements[i].setValue((short) 0);
				}
			}
		} else {
			byte[] buffer = this.container.buffer();
			int insertAt = this.offset;
			if (this.gap == 0) {
				byte[] zeros = Constants.HUNDRED_ZERO_BYTES;
				int zerosNeeded = this.size * 2;
				while (zerosNeeded >= 100) {
					System.arraycopy(zeros, 0, buffer, insertAt, 100);
					insertAt += 100;
					zerosNeeded -= 100;
				}
				if (zerosNeeded > 0) {
					System.arraycopy(zeros, 0, buffer, insertAt, zerosNeeded);
				}
			} else {
				int delta = 2 + this.gap;
				for (int i = 0; i < this.size; i++) {
					buffer[insertAt] = 0;
					buffer[insertAt + 1] = 0;
					insertAt += delta;
				}
			}
		}
	}
	
	
	/**
	 * Gap bytes are skipped only between elements. A created element loads itself. Otherwise
	 * nullElementInLoad fills the container directly and returns null, or in cached mode creates
	 * the element so it loads.
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		for (int ii = 0; ii < this.size; ii++) {
			if (this.gap > 0 && ii != 0) {
				buffer.setPosition(buffer.getPosition() + this.gap);
			}
			SmallintValue item = this.elements[ii];
			if (item != null || (item = nullElementInLoad(program, ii, buffer, false)) != null) {
				item.loadFromBuffer(buffer, program);
			}
		}
	}


	/**
	 * In direct mode, loadShort fills the two bytes at the element's container position, and null
	 * tells the caller that nothing is left to read.
	 */
	protected SmallintValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {
		if (!this.cache) {
			int elementOffset = this.offset + ((2 + gap) * index);
			buffer.loadShort(container.buffer(), elementOffset);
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
			SmallintValue item = this.elements[ii];
			if (item != null) {
				item.storeInBuffer(buffer);
			} else {
				nullElementInStore(ii, buffer, false);
			}
		}

	}
	

	/**
	 * In cached mode, slots never created are stored as two zero bytes; in direct mode the short
	 * comes from the container bytes.
	 */
	protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod) {
		if (cache) {
			buffer.storeBytes(Constants.HUNDRED_ZERO_BYTES, 0, 2);
		} else {
			int elementOffset = this.offset + ((2 + gap) * index);
			buffer.storeShort(container.buffer(), elementOffset);
		}
	}
	
	
	/**
	 * The trailing gap is not counted: 4 shorts with gap 1 take 4 * 3 - 1 = 11 bytes.
	 */
	public int sizeInBytes() {
		return (this.size * (2 + this.gap)) - this.gap;
	}
	
	
	public boolean isLeaf() {
		return this.isLeaf;
	}
	
	
	/**
	 * Cached values are flushed at maxBufferOffset while cache is still true, so null slots become
	 * zeros instead of container reads. Then offset moves to maxBufferOffset and direct mode
	 * begins.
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
		return 7;
	}
	
	/**
	 * The index is 0-based and checkIndexRangeForAccess is not called; a slot is created on first
	 * access, as in getElement.
	 */
	@Override
	public Object get(int index) {
		if (index >= this.size) {
			throw new ArrayIndexOutOfBoundsException();
		} else {
			SmallintValue element = elements[index];
			if (element == null) {
				element = elements[index] = createElement(index);
			}
			return element;		
		}
	}
	
	/**
	 * Created elements report their own value. Uncreated slots are read from the container's
	 * ByteStorage in direct mode and stay 0 in cached mode.
	 */
	public short[] toPrimitiveArray() {
		short[] vals = new short[this.size];
		for (int i = 0; i < this.size; i++) {
			if (elements[i] != null) {
				vals[i] = elements[i].getValue();
			} else if (!this.cache) {
				ByteStorage bs = container.byteStorage();
				bs.setPosition(offset + ((2 + gap) * i));
				vals[i] = bs.loadShort();				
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

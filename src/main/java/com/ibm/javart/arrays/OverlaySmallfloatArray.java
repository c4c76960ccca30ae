/*
 * Models a fixed-size array of 4-byte floats laid over an OverlayContainer's byte array, with
 * element i at offset + i * (4 + gap). In cached mode, element objects are built on demand and
 * hold the values. In direct mode, load, store and toPrimitiveArray move bytes between a
 * ByteStorage and the container array. They copy raw bytes when the storage is IEEE, and otherwise
 * convert through loadFloat and storeFloat. stopCaching writes cached values to maxBufferOffset
 * and then switches to direct mode at that offset.
 */
package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlaySmallfloatItem;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

public class OverlaySmallfloatArray extends SmallfloatArray implements OverlayArray {

	private static final long serialVersionUID = 70L;

	private boolean isLeaf;

	private boolean cache;
	private int offset;
	private int maxBufferOffset;
	private int gap;
	private OverlayContainer container;

	
	public OverlaySmallfloatArray(String name, Program program, int size, OverlayContainer container, boolean isLeaf, boolean cache, int offset, int maxBufferOffset, int gap, String signature) throws JavartException {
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
	public SmallfloatValue getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);
		SmallfloatValue element = this.elements[index - 1];
		if (element == null) {
			this.elements[index - 1] = element = createElement(index - 1);
		}
		return element;
	}
	
	
	protected boolean isFixedLength() {
		return true;
	}
	
	
	/**
	 * The index is 0-based: with gap 2, element 3 starts 3 * 6 = 18 bytes past both offset and
	 * maxBufferOffset.
	 */
	private OverlaySmallfloatItem createElement(int index) {
		int elementOffset = index * (4 + this.gap);
		return new OverlaySmallfloatItem(this.name(), this.container, -2, this.isLeaf, this.cache, this.offset + elementOffset, this.maxBufferOffset + elementOffset, this.signature().substring(1));
	}
	
	
	/**
	 * In cached mode only created elements are zeroed. In direct mode with no gap, the whole block
	 * is filled in chunks of up to 100 bytes: 30 floats need 120 bytes, which is one 100-byte copy
	 * and then 20. With a gap, each element gets 4 zero bytes and the gap bytes are left
	 * untouched.
	 */
	public void setElementsEmpty(Program program) throws JavartException {
		if (this.cache) {
			for (int i = 0; i < this.size; i++) {
				if (this.elements[i] != null) {
					this.elements[i].setValue(0.0F);
				}
			}
		} else {
			byte[] buffer = this.container.buffer();
			int insertAt = this.offset;
			byte[] zeros = Constants.HUNDRED_ZERO_BYTES;
			if (this.gap == 0) {
				int zerosNeeded = this.size * 4;
				while (zerosNeeded >= 100) {
					System.arraycopy(zeros, 0, buffer, insertAt, 100);
					insertAt += 100;
					zerosNeeded -= 100;
				}
				if (zerosNeeded > 0) {
					System.arraycopy(zeros, 0, buffer, insertAt, zerosNeeded);
				}
			} else {
				int delta = 4 + this.gap;
				for (int i = 0; i < this.size; i++) {
					System.arraycopy(zeros, 0, buffer, insertAt, 4);
					insertAt += delta;
				}
			}
		}
	}
	
	
	/**
	 * Gap bytes are skipped only between elements. A created element loads itself. A missing one
	 * is either filled straight into the container, with null returned so nothing is read twice,
	 * or created in cached mode and then loaded.
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		for (int ii = 0; ii < this.size; ii++) {
			if (this.gap > 0 && ii != 0) {
				buffer.setPosition(buffer.getPosition() + this.gap);
			}
			SmallfloatValue item = this.elements[ii];
			if (item != null || (item = nullElementInLoad(program, ii, buffer, false)) != null) {
				item.loadFromBuffer(buffer, program);
			}
		}
	}


	protected SmallfloatValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {
		if (!this.cache) {
			int pos = this.offset + ((4 + gap) * index);
			byte[] rec = container.buffer();
			// IEEE storage is copied raw; otherwise loadFloat does the conversion and the
			// resulting bits are written high byte first.
			if (buffer.isIeeeFloat()) {
				buffer.loadBytes(rec, pos, 4);
			} else {
				int bits = Float.floatToRawIntBits(buffer.loadFloat());
				rec[pos] = (byte) (bits >> 24);
				rec[pos + 1] = (byte) (bits >> 16);
				rec[pos + 2] = (byte) (bits >> 8);
				rec[pos + 3] = (byte) bits;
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
			SmallfloatValue item = this.elements[ii];
			if (item != null) {
				item.storeInBuffer(buffer);
			} else {
				nullElementInStore(ii, buffer, false);
			}
		}

	}
	

	/**
	 * In cached mode, slots never created are stored as four zero bytes.
	 */
	protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod) {
		if (cache) {
			buffer.storeBytes(Constants.HUNDRED_ZERO_BYTES, 0, 4);
		} else {
			int pos = this.offset + ((4 + gap) * index);
			byte[] rec = container.buffer();
			if (buffer.isIeeeFloat()) {
				buffer.storeBytes(rec, pos, 4);
			} else {
				// The record bytes are reassembled high byte first, the same order the load path
				// writes them, before storeFloat converts the value for the storage.
				int bits = ((rec[pos] & 0xFF) << 24) | ((rec[pos + 1] & 0xFF) << 16) | ((rec[pos + + 2] & 0xFF) << 8) | (rec[pos + 3] & 0xFF);
				buffer.storeFloat(Float.intBitsToFloat(bits));
			}
		}	
	}
	
	
	/**
	 * The trailing gap is not counted: 3 floats with gap 2 take 3 * 6 - 2 = 16 bytes.
	 */
	public int sizeInBytes() {
		return (this.size * (4 + this.gap)) - this.gap;
	}
	
		
	public boolean isLeaf() {
		return this.isLeaf;
	}
	
	
	/**
	 * Cached values are flushed at maxBufferOffset before cache is cleared, so null slots are
	 * written as zeros instead of being read from the container. After that, offset moves to
	 * maxBufferOffset for direct access.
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
		return 12;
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
			SmallfloatValue element = elements[index];
			if (element == null) {
				element = elements[index] = createElement(index);
			}
			return element;		
		}
	}
	
	/**
	 * Created elements report their own value. Uncreated slots are read from the container's
	 * ByteStorage in direct mode and stay 0.0 in cached mode.
	 */
	public float[] toPrimitiveArray() {
		float[] vals = new float[this.size];
		for (int i = 0; i < this.size; i++) {
			if (elements[i] != null) {
				vals[i] = elements[i].getValue();
			} else if (!this.cache) {
				ByteStorage bs = container.byteStorage();
				bs.setPosition(offset + ((4 + gap) * i));
				vals[i] = bs.loadFloat();				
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

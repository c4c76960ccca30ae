package com.ibm.javart;

import com.ibm.javart.resources.Program;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A boolean item of an OverlayContainer. It holds its value either in memory (cache) or as one
 * byte (1 or 0) in the container's buffer at offset; creating the item leaves that byte as it
 * is. When there is a null indicator, it sits in the container at offset-4 and offset-3.
 */
public class OverlayBooleanItem extends BooleanValue implements OverlayValue {
	private static final long serialVersionUID = 70L;

	protected boolean isLeaf;

	// True when the value is held in memory rather than in the container.
	private boolean cache;
	protected int offset;
	protected int maxBufferOffset;
	private OverlayContainer container;

	public OverlayBooleanItem(String name, OverlayContainer container, int nullStatus,
			boolean isLeaf, boolean cache, int offset, int maxBufferOffset, String signature) {
		super(name, nullStatus, signature);
		this.container = container;
		this.isLeaf = isLeaf;
		this.cache = cache;
		// Set even when caching: it is used once caching ends.
		this.offset = offset;
		this.maxBufferOffset = maxBufferOffset;
	}

	public boolean getValue() {
		if (cache) {
			return super.getValue();
		}
		// Any nonzero byte reads as true, but setValue only writes 1 or 0.
		return container.buffer()[offset] != 0;
	}

	public void setValue(boolean newValue) {
		if (cache) {
			super.setValue(newValue);
		} else {
			container.buffer()[offset] = newValue ? (byte) 1 : (byte) 0;
		}
	}

	// Returns true if the value holds a cache, or false if container-based
	public boolean usesCache() {
		return cache;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	/**
	 * Same move as OverlayCharItem.stopCaching: the cached value is stored at maxBufferOffset
	 * before offset and cache switch to the container, then the null indicator is written.
	 */
	public void stopCaching(ByteStorage buffer) {
		if (isLeaf) {
			buffer.setPosition(maxBufferOffset);
			storeInBuffer(buffer);
			// Read while cache is still true, so the status comes from the superclass field.
			int nullStatus = getNullStatus();
			offset = maxBufferOffset;
			cache = false;
			if (nullStatus != -2) {
				byte[] bytes = buffer.getBytes();
				bytes[offset - 4] = (byte) (nullStatus >> 8);
				bytes[offset - 3] = (byte) nullStatus;
			}
		} else {
			offset = maxBufferOffset;
		}
	}

	public OverlayContainer getContainer() {
		return container;
	}

	public void setContainer(OverlayContainer container) {
		this.container = container;
	}

	public int getMaxBufferOffset() {
		return maxBufferOffset;
	}

	public int getOffset() {
		// Reports -1 while the value is cached.
		return cache ? -1 : offset;
	}

	public int referencePassable() {
		return 0;
	}

	public int getNullStatus() {
		int nullStatus = super.getNullStatus();
		// In buffer mode any status except -2 lives in the container bytes, not the field.
		if (!cache && nullStatus != -2) {
			byte[] buffer = container.buffer();
			// The short cast sign-extends, so bytes 0xFF 0xFF read back as -1.
			return (short) (((buffer[offset - 4] & 0xff) << 8) | (buffer[offset - 3] & 0xff));
		}
		return nullStatus;
	}

	public void setNullStatus(int newStatus) {
		// -2 is always kept in the superclass and is never written to the buffer.
		if (!cache && newStatus != -2) {
			byte[] buffer = container.buffer();
			buffer[offset - 4] = (byte) (newStatus >> 8);
			buffer[offset - 3] = (byte) newStatus;
		} else {
			super.setNullStatus(newStatus);
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// readObject must read these in the same order and under the same conditions.
		if (cache || isLeaf) {
			out.writeBoolean(getValue());
		}
		// super.getNullStatus checks the field for -2 without reading the buffer.
		if (!cache && super.getNullStatus() != -2 && isLeaf) {
			out.writeInt(getNullStatus());
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// When not caching, this writes into the container restored by defaultReadObject above.
		if (cache || isLeaf) {
			setValue(in.readBoolean());
		}
		if (!cache && super.getNullStatus() != -2 && isLeaf) {
			// Mirrors the writeObject test, so an int is read only when one was written.
			setNullStatus(in.readInt());
		}
	}
}

package com.ibm.javart;

import com.ibm.javart.resources.Program;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A char item of an OverlayContainer. It holds its bytes either in memory (cache) or in the
 * container's buffer, length bytes in the local code page starting at offset. When there is a null
 * indicator, it sits in the container at offset-4 and offset-3.
 */
public class OverlayCharItem extends CharValue implements OverlayValue {
	private static final long serialVersionUID = 70L;

	protected boolean isLeaf;

	// True when the value is held in memory rather than in the container.
	private boolean cache;
	protected int offset;
	protected int maxBufferOffset;
	private OverlayContainer container;

	/**
	 * Creates the item and initializes its value to blanks.
	 */
	public OverlayCharItem(String name, OverlayContainer container, int nullStatus, int length,
			boolean sqlFixedLen, boolean isLeaf, boolean cache, int offset, int maxBufferOffset,
			String signature) {
		this(name, container, nullStatus, length, sqlFixedLen, isLeaf, cache, offset,
				maxBufferOffset, signature, true);
	}

	/**
	 * Creates the item; when init is true the value is initialized to blanks. Otherwise a cached
	 * value starts as zero bytes and a leaf in the buffer keeps the bytes already there.
	 */
	public OverlayCharItem(String name, OverlayContainer container, int nullStatus, int length,
			boolean sqlFixedLen, boolean isLeaf, boolean cache, int offset, int maxBufferOffset,
			String signature, boolean init) {
		super(name, nullStatus, length, sqlFixedLen, signature);
		this.container = container;
		this.isLeaf = isLeaf;
		this.cache = cache;
		// Set even when caching: it is used once caching ends.
		this.offset = offset;
		this.maxBufferOffset = maxBufferOffset;

		if (cache) {
			if (!init) {
				value = new byte[length];
			}
		} else {
			// the bytes live in the container
			value = null;
			if (isLeaf && init) {
				fillBlanks(container.buffer(), offset, length);
			}
		}
	}

	public byte[] getValue() {
		if (cache) {
			return super.getValue();
		}
		// Returns a copy, so changing the array does not change the container.
		byte[] copy = new byte[length];
		System.arraycopy(container.buffer(), offset, copy, 0, length);
		return copy;
	}

	public String getValueAsString() {
		if (cache) {
			return super.getValueAsString();
		}
		return localString(container.buffer(), offset, length);
	}

	public void setValue(byte[] source, int sourceOffset, int count) {
		if (cache) {
			super.setValue(source, sourceOffset, count);
		} else {
			// Longer values are cut to length, shorter ones padded with blanks.
			byte[] buffer = container.buffer();
			// source must hold at least length bytes from sourceOffset. With length 5, "AB" is
			// stored as A, B and three blanks.
			if (count >= length) {
				System.arraycopy(source, sourceOffset, buffer, offset, length);
			} else {
				System.arraycopy(source, sourceOffset, buffer, offset, count);
				fillBlanks(buffer, offset + count, length - count);
			}
		}
	}

	public void setValue(byte[] newValue) {
		// A null newValue throws NullPointerException.
		setValue(newValue, 0, newValue.length);
	}

	public void setValue(String newValue) {
		setValue(localBytes(newValue));
	}

	public boolean canStoreStringFast() {
		// Only cached items qualify, since buffer items have no in-memory value to store into.
		return cache;
	}

	// Returns true if the value holds a cache, or false if container-based
	public boolean usesCache() {
		return cache;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void storeInBuffer(ByteStorage buffer) {
		if (cache) {
			super.storeInBuffer(buffer);
		} else if (converts(buffer)) {
			storeText(buffer, getValueAsString(), length);
		} else {
			buffer.storeBytes(container.buffer(), offset, length);
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) {
		if (cache) {
			// Cached loading is left to the superclass, so the -1 reset below runs only in buffer
			// mode.
			super.loadFromBuffer(buffer, program);
		} else {
			if (converts(buffer)) {
				// Goes through setValue(String), so the loaded text is re-encoded and then cut or
				// padded to length.
				setValue(buffer.loadString(length, 1));
			} else {
				buffer.loadBytes(container.buffer(), offset, length);
			}
			// Loading data replaces a status of -1 with 0.
			if (getNullStatus() == -1) {
				setNullStatus(0);
			}
		}
	}

	/**
	 * Order matters: storeInBuffer runs while cache is still true, so it writes the cached value
	 * at maxBufferOffset. Only then do offset and cache switch to the container. The null
	 * indicator is written after offset is updated, because it lives 4 bytes before the value. A
	 * status of -2 means there is no indicator. Non-leaf items only move their offset.
	 */
	public void stopCaching(ByteStorage buffer) {
		if (isLeaf) {
			buffer.setPosition(maxBufferOffset);
			storeInBuffer(buffer);
			// Read while cache is still true, so the status comes from the superclass field.
			int nullStatus = getNullStatus();
			offset = maxBufferOffset;
			cache = false;
			// Cleared only after storeInBuffer has copied it out.
			value = null;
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
			// In buffer mode this writes a copy of the container bytes.
			out.writeObject(getValue());
		}
		if (!cache && super.getNullStatus() != -2 && isLeaf) {
			out.writeInt(getNullStatus());
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// When not caching, this writes into the container restored by defaultReadObject above.
		if (cache || isLeaf) {
			// In buffer mode setValue cuts or pads the bytes to length as it writes the container.
			setValue((byte[]) in.readObject());
		}
		if (!cache && super.getNullStatus() != -2 && isLeaf) {
			setNullStatus(in.readInt());
		}
	}
}

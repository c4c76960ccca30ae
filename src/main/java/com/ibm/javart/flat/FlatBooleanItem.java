package com.ibm.javart.flat;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.OverlayBooleanItem;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.TemporaryValue;
import com.ibm.javart.resources.Program;

/**
 * A Boolean value backed by one byte in a buffer
 */
public class FlatBooleanItem extends OverlayBooleanItem implements TemporaryValue {
	private static final long serialVersionUID = 70L;

	private byte[] buffer;

	private boolean sqlNullable;

	FlatBooleanItem nextTemp;

	/**
	 * Placeholder for unused temp values only
	 */
	FlatBooleanItem() {
		// Placeholder only; get() overwrites every field before use.
		super("", null, -2, false, false, 0, 0, "0;");
	}

	/**
	 * Constructor
	 */
	private FlatBooleanItem(byte[] buffer, int offset, String name, boolean isLeaf, OverlayContainer container, boolean sqlNullable) {
		// Nullable items start with status -1; otherwise -2, matching getNullStatus.
		super(name, container, sqlNullable ? -1 : -2, isLeaf, false, offset, offset, "0;");

		this.buffer = buffer;
		this.sqlNullable = sqlNullable;
	}

	/**
	 * Return a FlatBooleanItem instance
	 */
	public static FlatBooleanItem get(String name, OverlayContainer container, boolean isLeaf, int offset, byte[] buffer, boolean sqlNullable, Program program, boolean reuse) {
		// A reused factory instance may carry stale state, so all its fields are reassigned below.
		FlatBooleanItem temp = reuse ? program._runUnit().getFlatItemFactory().nextBoolean() : new FlatBooleanItem(buffer, offset, name, isLeaf, container, sqlNullable);

		temp.buffer = buffer;
		temp.sqlNullable = sqlNullable;
		temp.offset = offset;
		temp.maxBufferOffset = offset;
		temp.name = name;
		temp.isLeaf = isLeaf;
		temp.setContainer(container);

		return temp;
	}

	/**
	 * Return a new FlatBooleanItem instance with the same properties as the running one
	 */
	public FlatBooleanItem copy() {
		return new FlatBooleanItem(buffer, offset, name, isLeaf, getContainer(), sqlNullable);
	}

	/**
	 * Returns the current value as a 'boolean' primitive
	 */
	@Override
	public boolean getValue() {
		// Any nonzero byte reads as true, even though setValue only ever writes 1 or 0.
		if (buffer[offset] != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the current value as a 'boolean' primitive
	 */
	@Override
	public void setValue(boolean value) {
		buffer[offset] = value ? (byte) 1 : (byte) 0;
	}

	@Override
	public void stopCaching(ByteStorage buffer) {
		// Do nothing; never cache
	}

	public static void setEmpty(byte[] buffer, int offset) {
		buffer[offset] = 0;
	}

	/**
	 * Returns the SQL null status, or -2 if not nullable
	 */
	@Override
	public int getNullStatus() {
		// Two-byte status at offset-4, high byte first. The short cast turns FF FF into -1.
		return sqlNullable ? (short) ((buffer[offset - 4] & 0xff) << 8) | buffer[offset - 3] & 0xff : -2;
	}

	/**
	 * Sets the SQL null status, unless the item is not nullable
	 */
	@Override
	public void setNullStatus(int newStatus) {
		if (sqlNullable) {
			buffer[offset - 4] = (byte) (newStatus >> 8); // >> 8: high value is shifted out
			buffer[offset - 3] = (byte) (newStatus); // low value, just truncate
		}
	}
}

/*
 * Reads and writes a 64-bit signed integer stored big-endian in eight bytes of a shared buffer
 * starting at offset, so the value always lives in the buffer. get either builds a new instance or
 * takes one from the run unit's flat item factory and re-points it. The static helpers clear or
 * compare such fields directly in buffers, with no instance needed. For a nullable item, the bytes
 * at offset-4 and offset-3 hold a signed 16-bit null status.
 */
package com.ibm.javart.flat;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.OverlayBigintItem;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.TemporaryValue;
import com.ibm.javart.resources.Program;

/**
 * A Bigint item, which wraps an indexed byte array
 */
public class FlatBigintItem extends OverlayBigintItem implements TemporaryValue {
	private static final long serialVersionUID = 70L;
	private byte[] buffer;

	private boolean sqlNullable;

	FlatBigintItem nextTemp;

	/**
	 * Placeholder for unused temp values only
	 */
	FlatBigintItem() {
		// Placeholder only; get reassigns the fields it needs before reuse.
		super("", null, -2, false, false, 0, 0, "B;");
	}

	/**
	 * Constructor
	 */
	private FlatBigintItem(byte[] buffer, int offset, String name, boolean isLeaf, OverlayContainer container, boolean sqlNullable) {
		super(name, container, sqlNullable ? -1 : -2, isLeaf, false, offset, offset, "B;");

		this.buffer = buffer;
		this.sqlNullable = sqlNullable;
	}

	/**
	 * Return a BigintItem instance
	 */
	public static FlatBigintItem get(String name, OverlayContainer container, boolean isLeaf, int offset, byte[] buffer, boolean sqlNullable, Program program, boolean reuse) {
		// Fields are reassigned even after the constructor because a pooled instance may still
		// carry another item's buffer, offset and container.
		FlatBigintItem temp = reuse ? program._runUnit().getFlatItemFactory().nextBigint() : new FlatBigintItem(buffer, offset, name, isLeaf, container, sqlNullable);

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
	 * Return a new BigintItem instance with the same properties as the running one
	 */
	public FlatBigintItem copy() {
		return new FlatBigintItem(buffer, offset, name, isLeaf, getContainer(), sqlNullable);
	}

	/**
	 * Returns the current value as a 'long' primitive
	 */
	@Override
	public long getValue() {
		// Bytes are read most significant first. Masking with 0xFFL stops each byte from
		// sign-extending into higher bits, and bit 7 of the first byte becomes the sign. Bytes 00
		// 00 00 00 00 00 01 00 give 256, and eight 0xFF bytes give -1.
		return (buffer[offset] & 0xFFL) << 56 | (buffer[offset + 1] & 0xFFL) << 48 | (buffer[offset + 2] & 0xFFL) << 40 | (buffer[offset + 3] & 0xFFL) << 32 | (buffer[offset + 4] & 0xFFL) << 24 | (buffer[offset + 5] & 0xFFL) << 16 | (buffer[offset + 6] & 0xFFL) << 8 | buffer[offset + 7] & 0xFFL;
	}

	/**
	 * Sets the current value as a 'long' primitive
	 */
	@Override
	public void setValue(long value) {
		// Each cast keeps only the low eight bits, so 256 is written as 00 00 00 00 00 00 01 00,
		// the layout getValue reads back.
		buffer[offset] = (byte) (value >>> 56);
		buffer[offset + 1] = (byte) (value >>> 48);
		buffer[offset + 2] = (byte) (value >>> 40);
		buffer[offset + 3] = (byte) (value >>> 32);
		buffer[offset + 4] = (byte) (value >>> 24);
		buffer[offset + 5] = (byte) (value >>> 16);
		buffer[offset + 6] = (byte) (value >>> 8);
		buffer[offset + 7] = (byte) (value);
	}

	@Override
	public void stopCaching(ByteStorage buffer) {
		// Do nothing; never cache
	}

	/**
	 * Eight zero bytes decode as 0 through getValue.
	 */
	public static void setEmpty(byte[] buffer, int offset) {
		buffer[offset] = 0;
		buffer[offset + 1] = 0;
		buffer[offset + 2] = 0;
		buffer[offset + 3] = 0;
		buffer[offset + 4] = 0;
		buffer[offset + 5] = 0;
		buffer[offset + 6] = 0;
		buffer[offset + 7] = 0;
	}

	public static int compare(byte[] op1Buffer, int op1Offset, byte[] op2Buffer, int op2Offset) {
		long op1 = (op1Buffer[op1Offset] & 0xFFL) << 56 | (op1Buffer[op1Offset + 1] & 0xFFL) << 48 | (op1Buffer[op1Offset + 2] & 0xFFL) << 40 | (op1Buffer[op1Offset + 3] & 0xFFL) << 32 | (op1Buffer[op1Offset + 4] & 0xFFL) << 24 | (op1Buffer[op1Offset + 5] & 0xFFL) << 16 | (op1Buffer[op1Offset + 6] & 0xFFL) << 8 | op1Buffer[op1Offset + 7] & 0xFFL;
		long op2 = (op2Buffer[op2Offset] & 0xFFL) << 56 | (op2Buffer[op2Offset + 1] & 0xFFL) << 48 | (op2Buffer[op2Offset + 2] & 0xFFL) << 40 | (op2Buffer[op2Offset + 3] & 0xFFL) << 32 | (op2Buffer[op2Offset + 4] & 0xFFL) << 24 | (op2Buffer[op2Offset + 5] & 0xFFL) << 16 | (op2Buffer[op2Offset + 6] & 0xFFL) << 8 | op2Buffer[op2Offset + 7] & 0xFFL;

		// Compares as signed longs and returns -1, 0 or 1 rather than op1 - op2, which could
		// overflow when the two values have opposite signs and are far apart.
		if (op1 > op2) {
			return 1;
		} else if (op1 < op2) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the SQL null status, or -2 if not nullable
	 */
	@Override
	public int getNullStatus() {
		// The short cast sign-extends the high byte, so 0xFF 0xFE reads as -2 and 0xFF 0xFF reads
		// as -1.
		return sqlNullable ? (short) ((buffer[offset - 4] & 0xff) << 8) | buffer[offset - 3] & 0xff : -2;
	}

	/**
	 * Sets the SQL null status, unless the item is not nullable
	 */
	@Override
	public void setNullStatus(int newStatus) {
		if (sqlNullable) {
			// Values outside the 16-bit range are cut down to their low two bytes, so reading them
			// back gives a different number.
			buffer[offset - 4] = (byte) (newStatus >> 8);
			buffer[offset - 3] = (byte) (newStatus);
		}
	}
}

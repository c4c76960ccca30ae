package com.ibm.javart.flat;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.OverlayCharItem;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.TemporaryValue;
import com.ibm.javart.resources.Program;

import java.io.UnsupportedEncodingException;

/**
 * A String item with a fixed maximum length
 */
public class FlatCharItem extends OverlayCharItem implements TemporaryValue {
	private static final long serialVersionUID = 70L;

	private byte[] buffer;

	private boolean sqlNullable;

	FlatCharItem nextTemp;

	/**
	 * Placeholder for unused temp values only
	 */
	FlatCharItem() {
		// Placeholder only; get() overwrites its fields before use.
		super("", null, -2, 1, false, false, false, 0, 0, "C1;", false);
	}

	/**
	 * Constructor used for record items
	 */
	private FlatCharItem(byte[] buffer, int offset, int length, String name, String signature, boolean isLeaf, OverlayContainer container, boolean sqlNullable) {
		// Nullable items start with status -1; otherwise -2, matching getNullStatus.
		super(name, container, sqlNullable ? -1 : -2, length, false, isLeaf, false, offset, offset, signature, false);

		this.buffer = buffer;
		this.sqlNullable = sqlNullable;
	}

	/**
	 * Return a primitive-backed StringItem instance
	 */
	public static FlatCharItem get(String name, OverlayContainer container, int length, boolean isLeaf, int offset, String signature, byte[] buffer, boolean sqlNullable, Program program, boolean reuse) {
		// A reused factory instance may carry stale state, so length and every other field are
		// reassigned below.
		FlatCharItem temp = reuse ? program._runUnit().getFlatItemFactory().nextChar() : new FlatCharItem(buffer, offset, length, name, signature, isLeaf, container, sqlNullable);

		temp.buffer = buffer;
		temp.sqlNullable = sqlNullable;
		temp.offset = offset;
		temp.maxBufferOffset = offset;
		temp.length = length;
		temp.name = name;
		temp.signature = signature;
		temp.isLeaf = isLeaf;
		temp.setContainer(container);

		return temp;
	}

	/**
	 * Return a primitive-backed StringItem instance
	 */
	public FlatCharItem copy() {
		return new FlatCharItem(buffer, offset, length, name, signature, isLeaf, getContainer(), sqlNullable);
	}

	/**
	 * Returns the current value as a byte array
	 */
	@Override
	public byte[] getValue() {
		// Returns a new array, so changing it does not change the buffer.
		byte[] value = new byte[length];
		System.arraycopy(buffer, offset, value, 0, length);
		return value;
	}

	/**
	 * Returns the current value as a String
	 */
	@Override
	public String getValueAsString() {
		try {
			// An unsupported code page yields an empty string rather than an exception.
			return new String(buffer, offset, length, DebugSupport.codepage);
		} catch (UnsupportedEncodingException uex) {
			return "";
		}
	}

	/**
	 * Sets the current value as a byte array
	 */
	@Override
	public void setValue(byte[] newValue) {
		int byteLength = newValue.length;
		// Longer input is cut to length, and shorter input is padded with blanks. For example,
		// length 5 with 3 bytes copies 3 bytes and adds 2 blanks.
		if (length <= byteLength) {
			System.arraycopy(newValue, 0, buffer, offset, length);
		} else {
			System.arraycopy(newValue, 0, buffer, offset, byteLength);
			setEmpty(buffer, offset + newValue.length, length - byteLength);
		}
	}

	/**
	 * Sets the current value as a String
	 */
	@Override
	public void setValue(String newValue) {
		byte[] bytes = null;

		try {
			bytes = newValue.getBytes(DebugSupport.codepage);
		} catch (UnsupportedEncodingException uex) {
			// ignore
		}

		int byteLength = bytes.length;
		if (length <= byteLength) {
			System.arraycopy(bytes, 0, buffer, offset, length);
		} else {
			System.arraycopy(bytes, 0, buffer, offset, byteLength);
			if (length > byteLength) {
				setEmpty(buffer, offset + byteLength, length - byteLength);
			}
		}
	}

	@Override
	public boolean canStoreStringFast() {
		return false;
	}

	@Override
	public void stopCaching(ByteStorage buffer) {
		// Do nothing; never cache
	}

	public static void setEmpty(byte[] buffer, int offset, int length) {
		// Pads from the hundred-byte blank block in chunks of at most 100. For example, length 250
		// takes two full copies and one of 50. A length of zero or less writes nothing.
		byte[] blanks = Constants.HUNDRED_BLANK_BYTES;
		while (length >= 100) {
			System.arraycopy(blanks, 0, buffer, offset, 100);
			offset += 100;
			length -= 100;
		}
		if (length > 0) {
			System.arraycopy(blanks, 0, buffer, offset, length);
		}
	}

	/**
	 * The same cut-or-pad rule as setValue, applied to arbitrary buffers. Only targetBytes bytes
	 * of the target are ever written.
	 */
	public static void setValue(byte[] source, int sourceOffset, int sourceBytes, byte[] target, int targetOffset, int targetBytes) {
		if (targetBytes <= sourceBytes) {
			System.arraycopy(source, sourceOffset, target, targetOffset, targetBytes);
		} else {
			System.arraycopy(source, sourceOffset, target, targetOffset, sourceBytes);
			setEmpty(target, targetOffset + sourceBytes, targetBytes - sourceBytes);
		}
	}

	/**
	 * Return the next bytes as a String
	 */
	public static String toString(byte[] buffer, int offset, int length) {
		try {
			return new String(buffer, offset, length, DebugSupport.codepage);
		} catch (UnsupportedEncodingException uex) {
			return "";
		}
	}

	/**
	 * Returns the SQL null status, or -2 if not nullable
	 */
	@Override
	public int getNullStatus() {
		// Two-byte status at offset-4, high byte first; FF FF reads as -1.
		return sqlNullable ? (short) ((buffer[offset - 4] & 0xff) << 8) | buffer[offset - 3] & 0xff : -2;
	}

	/**
	 * Sets the SQL null status, unless the item is not nullable
	 */
	@Override
	public void setNullStatus(int newStatus) {
		if (sqlNullable) {
			buffer[offset - 4] = (byte) (newStatus >> 8);
			buffer[offset - 3] = (byte) (newStatus);
		}
	}
}

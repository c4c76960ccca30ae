package com.ibm.javart.v6.cso;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.Program;

/**
 * Passes the bytes of a CSO parameter, already converted for the target, to the runtime's
 * callers as a JavartSerializable: the bytes are written and read back as they are. The
 * description travels with them; a dynamic array (description type DATA_DYNAMIC_ARRAY) may come
 * back with another number of elements, so its length is worked out from the count in front of
 * the elements.
 */
public class JavartSerializableAdapter implements JavartSerializable {
	private static final long serialVersionUID = 70L;

	private byte[] data;
	private byte[] desc;

	/**
	 * The length in bytes of one element of a dynamic array, 0 for any other parameter.
	 */
	private int elementLength;

	/**
	 * A null data array becomes an empty array.
	 */
	public JavartSerializableAdapter(byte[] data, byte[] desc) {
		// data is set first because descriptionElementSize compares the description's total length
		// with data.length.
		this.setData(data);
		this.desc = desc;
		if (isDynamicArray()) {
			elementLength = descriptionElementSize();
		}
	}

	/**
	 * A dynamic array's description is 11 bytes: marker, 4-byte total length, the type byte
	 * DATA_DYNAMIC_ARRAY, the 4-byte element size and the end byte.
	 */
	private boolean isDynamicArray() {
		return desc != null && desc.length > 9 && desc[5] == CSOParameter.DATA_DYNAMIC_ARRAY;
	}

	/**
	 * The element size of a dynamic array's description. The description is high byte first
	 * unless it was built in Intel order, which shows in its total length: that is the length of
	 * the data it describes.
	 */
	private int descriptionElementSize() {
		int byteOrder = CSOIntConverter.JAVA_ORDER;
		if (CSOIntConverter.intFrom4Bytes(desc, 1, byteOrder) != data.length
				&& CSOIntConverter.intFrom4Bytes(desc, 1, CSOIntConverter.INTEL_ORDER) == data.length) {
			byteOrder = CSOIntConverter.INTEL_ORDER;
		}
		// Offset 6 skips the marker byte, the 4-byte total length and the type byte.
		return CSOIntConverter.intFrom4Bytes(desc, 6, byteOrder);
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		if (isDynamicArray()) {
			// The count is only peeked: the position is put back so that the count and the
			// maximum size are copied into data along with the elements.
			int pos = buffer.getPosition();
			int newSize = buffer.loadInt();
			buffer.setPosition(pos);

			// two 4-byte header fields followed by the elements
			long requiredLength = 2L * 4 + (long) newSize * elementLength;
			// The product is taken as a long so a large count cannot overflow: a count of 3 with
			// 10-byte elements needs 8 + 30 = 38 bytes.
			if (newSize < 0 || requiredLength > Integer.MAX_VALUE) {
				throw new IllegalArgumentException("Invalid dynamic array size: " + newSize);
			}
			int newLength = (int) requiredLength;
			// A new array is made only when the length changes, so an array obtained earlier from
			// getData no longer holds the loaded bytes.
			if (newLength != data.length) {
				data = new byte[newLength];
			}
		}
		// Any other parameter reads exactly as many bytes as data already holds.
		buffer.loadBytes(data, 0, data.length);
	}

	public void loadFromBufferNullable(ByteStorage buffer, Program program) throws JavartException {
		// The nullable form loads the same bytes as loadFromBuffer.
		loadFromBuffer(buffer, program);
	}

	public int sizeInBytes() {
		return data.length;
	}

	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		buffer.storeBytes(data, 0, data.length);
	}

	public void storeInBufferNullable(ByteStorage buffer) throws JavartException {
		storeInBuffer(buffer);
	}

	public byte[] getData() {
		return this.data;
	}

	public void setData(byte[] data) {
		this.data = data == null ? new byte[0] : data;
	}

	public byte[] getDesc() {
		return this.desc;
	}

	/**
	 * The bytes are always copied.
	 */
	public int referencePassable() {
		return 0;
	}
}

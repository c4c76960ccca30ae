package com.ibm.javart;

import com.ibm.javart.resources.Program;

import java.io.Serializable;

/**
 * Something that can be written to and read from a {@link ByteStorage} buffer: items, records,
 * arrays, references and the raw parameter adapters of the call support. The plain methods use
 * the layout that calls and files exchange; the Nullable variants are the layout of the debugger
 * and service proxies, where null indicators do not carry a trailing pad.
 */
public interface JavartSerializable extends Serializable {
	/**
	 * Writes this object at the buffer's position, in the buffer's encoding and byte order, and
	 * leaves the position just past the bytes written.
	 */
	void storeInBuffer(ByteStorage buffer) throws JavartException;

	/**
	 * Reads this object from the buffer's position and leaves the position just past the bytes
	 * read.
	 */
	void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException;

	/**
	 * Like storeInBuffer, but in the nullable layout. A class without a null indicator may simply
	 * call storeInBuffer.
	 */
	void storeInBufferNullable(ByteStorage buffer) throws JavartException;

	/**
	 * This must read exactly what storeInBufferNullable writes.
	 */
	void loadFromBufferNullable(ByteStorage buffer, Program program) throws JavartException;

	/**
	 * The number of bytes storeInBuffer writes, or 0 where that is not fixed.
	 */
	int sizeInBytes();

	/**
	 * How a local call may pass this object: 0 means by value only (its bytes are copied), 1 means
	 * by reference, 2 means by reference with a change of owner on the way in and out.
	 */
	int referencePassable();
}

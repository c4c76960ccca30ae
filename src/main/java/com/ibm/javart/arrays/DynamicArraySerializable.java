package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;

/**
 * A dynamic array that can be stored in and loaded from a ByteStorage buffer.
 * <p>
 * Layout: unless serializeSizes() is false, an int size and an int maximum size; then each
 * element in order. An element is its own stored form followed, when its null status is not -2,
 * by a short null status and (except in the Nullable methods) a short 0. A slot without an element
 * object is written by nullElementInStore and read through nullElementInLoad, which either
 * creates the element or, for overlay arrays, copies the bytes itself and returns null.
 */
public abstract class DynamicArraySerializable extends DynamicArray {
	private static final long serialVersionUID = 70L;

	public DynamicArraySerializable(String name, int initialSize, int initialCapacity, int maxSize,
		int nullStatus, String signature, boolean sparse) {
		super(name, initialSize, initialCapacity, maxSize, nullStatus, signature, sparse);
	}

	/**
	 * Handles a slot that has no element object while loading. Returns the element to load into,
	 * or null when the data has already been taken from the buffer.
	 */
	protected abstract Object nullElementInLoad(Program program, int index, ByteStorage buffer,
		boolean nullMethod) throws JavartException;

	/**
	 * Writes the stored form of a slot that has no element object.
	 */
	protected abstract void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod)
		throws JavartException;

	/**
	 * Whether the size and maximum size are written in front of the elements. Arrays of a fixed
	 * length leave them out.
	 */
	public boolean serializeSizes() {
		return !isFixedLength();
	}

	/**
	 * Arrays may be passed by reference to a local call when the signatures match.
	 */
	public int referencePassable() {
		return 1;
	}

	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		store(buffer, false);
	}

	public void storeInBufferNullable(ByteStorage buffer) throws JavartException {
		store(buffer, true);
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		load(buffer, program, false);
	}

	public void loadFromBufferNullable(ByteStorage buffer, Program program) throws JavartException {
		load(buffer, program, true);
	}

	private void store(ByteStorage buffer, boolean nullMethod) throws JavartException {
		if (serializeSizes()) {
			// Reserves the 8 bytes of the two ints written next.
			buffer.ensureCapacity(buffer.getPosition() + 8);
			buffer.storeInt(size);
			buffer.storeInt(maxSize);
		}
		Object[] elements = tGetElements();
		for (int i = 0; i < size; i++) {
			Object item = elements[i];
			// An empty sparse slot is still written, so every slot keeps its place in the layout
			// and load can read by position.
			if (item == null) {
				nullElementInStore(i, buffer, nullMethod);
			} else {
				if (nullMethod) {
					((JavartSerializable) item).storeInBufferNullable(buffer);
				} else {
					((JavartSerializable) item).storeInBuffer(buffer);
				}
				storeNullIndicator(item, buffer, nullMethod);
			}
		}
	}

	private void load(ByteStorage buffer, Program program, boolean nullMethod) throws JavartException {
		if (serializeSizes()) {
			int newSize = buffer.loadInt();
			int newMaxSize = buffer.loadInt();
			// Whichever order keeps size <= maxSize at every step.
			if (newSize <= maxSize) {
				resize(program, newSize);
				setMaxSize(program, newMaxSize);
			} else {
				setMaxSize(program, newMaxSize);
				resize(program, newSize);
			}
		}
		for (int i = 0; i < size; i++) {
			// The element array is read again each time, since resize may have replaced it.
			Object item = tGetElements()[i];
			// nullElementInLoad runs only for an empty slot. A null result means it has already
			// read the slot's bytes, so no element load or null indicator follows.
			if (item != null || (item = nullElementInLoad(program, i, buffer, nullMethod)) != null) {
				if (nullMethod) {
					((JavartSerializable) item).loadFromBufferNullable(buffer, program);
				} else {
					((JavartSerializable) item).loadFromBuffer(buffer, program);
				}
				loadNullIndicator(item, buffer, nullMethod);
			}
		}
	}

	/**
	 * A nullable element is followed by its null status and, outside the Nullable methods, a
	 * short 0.
	 */
	private void storeNullIndicator(Object item, ByteStorage buffer, boolean nullMethod) {
		// Status -2 marks a non-nullable element, which has no indicator.
		if (item instanceof Value && ((Value) item).getNullStatus() != -2) {
			buffer.storeShort((short) ((Value) item).getNullStatus());
			if (!nullMethod) {
				buffer.storeShort((short) 0);
			}
		}
	}

	private void loadNullIndicator(Object item, ByteStorage buffer, boolean nullMethod) {
		if (item instanceof Value && ((Value) item).getNullStatus() != -2) {
			((Value) item).setNullStatus(buffer.loadShort());
			if (!nullMethod) {
				// The filler short is read and dropped, matching the 0 that store writes.
				buffer.loadShort();
			}
		}
	}

	/**
	 * The number of bytes storeInBuffer writes: the sizes (when serialized), each element and the
	 * null indicators of nullable elements.
	 */
	public int sizeInBytes() {
		int bytes = serializeSizes() ? 8 : 0;
		for (int i = 0; i < size; i++) {
			// get creates missing elements in a sparse array, so counting fills the empty slots.
			Object item = get(i);
			bytes += ((JavartSerializable) item).sizeInBytes();
			if (item instanceof Value && ((Value) item).getNullStatus() != -2) {
				// This is a short status plus a short filler. It matches storeInBuffer, which
				// writes the filler, not storeInBufferNullable.
				bytes += 4;
			}
		}
		return bytes;
	}
}

/*
 * Holds a variable's array dictionary, or none, and moves it through byte buffers. update sets or
 * clears it, and checkedValue reports the null reference error when it is empty. storeInBuffer,
 * loadFromBuffer and sizeInBytes share one layout: a flag byte, then the dictionary's own bytes
 * when one is present.
 */
package com.ibm.javart.ref;

import com.ibm.javart.ArrayDictionary;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * Reference to an ArrayDictionary.
 */
public class ArrayDictionaryRef extends Reference {
	private static final long serialVersionUID = 70L;

	// The name of the variable
	private String name;

	// The variable's value, possibly null
	protected ArrayDictionary value;

	public ArrayDictionaryRef(String name) {
		this.name = name;
	}

	public ArrayDictionaryRef(String name, ArrayDictionary value) {
		this.name = name;
		this.value = value;
	}

	public Object valueObject() {
		return value;
	}

	public String name() {
		return name;
	}

	public ArrayDictionary value() {
		return value;
	}

	public ArrayDictionary checkedValue(Program program) throws JavartException {
		if (value != null) {
			return value;
		}
		nullReferenceError(program);
		return null;
	}

	public ArrayDictionaryRef update(ArrayDictionary value) {
		this.value = value;
		return this;
	}

	public ArrayDictionaryRef update(Null nil) {
		this.value = null;
		return this;
	}

	/**
	 * One flag byte, then the array dictionary when there is one.
	 */
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		buffer.storeByte(value == null ? 0 : 1);
		if (value != null) {
			value.storeInBuffer(buffer);
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		if (buffer.loadByte() == 0) {
			value = null;
		} else {
			// Loading into an empty reference first makes a new ArrayDictionary named after the
			// variable, so the loaded bytes have an object to fill.
			if (value == null) {
				createNewValue(program);
			}
			value.loadFromBuffer(buffer, program);
		}
	}

	public int sizeInBytes() {
		// The flag byte always counts, so an empty reference measures 1 byte.
		int size = 1;
		if (value != null) {
			size += value.sizeInBytes();
		}
		return size;
	}

	public String signature() {
		return "Y;";
	}

	public void createNewValue(Program program) throws JavartException {
		this.value = new ArrayDictionary(name);
	}

	public Object clone() throws CloneNotSupportedException {
		ArrayDictionaryRef ref = (ArrayDictionaryRef) super.clone();
		if (value != null) {
			// The clone holds value.clone() instead of the same dictionary object, so changes
			// through one reference are not made through the other.
			ref.value = (ArrayDictionary) value.clone();
		}
		return ref;
	}
}

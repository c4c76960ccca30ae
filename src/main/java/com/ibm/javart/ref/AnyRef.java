package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.ByteStorageUtil;

/**
 * A variable of type ANY: it holds a value of any type (an item, a record, an array, a
 * dictionary, a string or any Java object) or nothing.
 */
public class AnyRef extends Reference {
	private static final long serialVersionUID = 70L;

	private String name;
	private Object value;

	/**
	 * Starts empty: value stays null until update or loadFromBuffer sets it.
	 */
	public AnyRef(String name) {
		this.name = name;
	}

	/**
	 * An ANY holding value; Null.NULL gives an empty one.
	 */
	public AnyRef(String name, Object value) {
		this.name = name;
		// A Null marker is stored as Java null, so value(), storeInBuffer and checkedValue all see
		// a single empty state.
		this.value = value instanceof Null ? null : value;
	}

	public String name() {
		return name;
	}

	public Object value() {
		return value;
	}

	/**
	 * Returns the same field as value().
	 */
	public Object valueObject() {
		return value;
	}

	/**
	 * The value, or the null reference error when there is none.
	 */
	public Object checkedValue(Program program) throws JavartException {
		if (value != null) {
			return value;
		}
		// The return below is reached only if nullReferenceError returns without throwing.
		nullReferenceError(program);
		return null;
	}

	/**
	 * Makes the ANY hold newValue; Null.NULL empties it.
	 */
	public AnyRef update(Object newValue) {
		value = newValue instanceof Null ? null : newValue;
		return this;
	}

	/**
	 * An ANY has no type of its own, so there is nothing to make: it keeps what it holds.
	 */
	public void createNewValue(Program program) throws JavartException {
	}

	/**
	 * Always "A;", whatever type the held value has.
	 */
	public String signature() {
		return "A;";
	}

	/**
	 * A marker byte (0 for empty, 1 otherwise), then the value as a serialized Java object.
	 */
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		buffer.storeByte(value == null ? 0 : 1);
		if (value != null) {
			ByteStorageUtil.storeObject(buffer, value, name);
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		// Only a zero marker means empty. Any other byte loads an object under this ANY's name.
		if (buffer.loadByte() == 0) {
			value = null;
		} else {
			value = ByteStorageUtil.loadObject(buffer, name, program);
		}
	}

	public int sizeInBytes() {
		return 0;
	}

	/**
	 * Storage held by the ANY is cloned too; other objects are shared.
	 */
	public Object clone() throws CloneNotSupportedException {
		AnyRef theClone = (AnyRef) super.clone();
		if (value instanceof Storage) {
			theClone.value = ((Storage) value).clone();
		}
		return theClone;
	}
}

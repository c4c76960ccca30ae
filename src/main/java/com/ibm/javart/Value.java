package com.ibm.javart;

import com.ibm.javart.resources.Program;

/**
 * Base of every value and item type. A value has a name, a runtime type signature and a null
 * status: -2 means the value is not nullable, -1 that it is null, 0 that it holds a value; a
 * positive status is the length of data that was truncated (as an SQL indicator reports it).
 * Web and text UI records also keep a modified flag and a selected flag on each value.
 */
public abstract class Value extends Storage {
	private static final long serialVersionUID = 70L;

	protected String name;
	protected String signature;
	private int nullStatus;
	private boolean modified;
	private boolean selected;

	/**
	 * The null status is taken unchecked. The loaders shown later change only -1, to 0.
	 */
	public Value(String name, int nullStatus, String signature) {
		this.name = name;
		this.nullStatus = nullStatus;
		this.signature = signature;
	}

	public String name() {
		return name;
	}

	public String signature() {
		return signature;
	}

	public int getNullStatus() {
		return nullStatus;
	}

	public void setNullStatus(int newStatus) {
		nullStatus = newStatus;
	}

	/**
	 * The EGL type code of the value as the call descriptors carry it (for example 6 for num, 9
	 * for decimal).
	 */
	public abstract byte getEglType();

	/**
	 * The runtime's code for the kind of value (for example 2 for char, 14 for num).
	 */
	public abstract int getValueType();

	/**
	 * The value as the string concatenation operator shows it.
	 */
	public abstract String toConcatString(Program program) throws JavartException;

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * A value writes only its data; the null indicator is written by the record or array that
	 * holds it.
	 */
	public void storeInBufferNullable(ByteStorage buffer) throws JavartException {
		storeInBuffer(buffer);
	}

	public void loadFromBufferNullable(ByteStorage buffer, Program program) throws JavartException {
		// This is the plain load. The holder reads the null indicator.
		loadFromBuffer(buffer, program);
	}

	/**
	 * A value may be passed by reference to a local callee with the same signature.
	 */
	public int referencePassable() {
		return 1;
	}

	/**
	 * A copy with the same name, signature, null status and data.
	 */
	public Object clone() {
		try {
			// A subclass that holds a mutable data object replaces it in the copy, as
			// TimestampValue does with its calendar.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Storage is Cloneable, so this cannot happen.
			throw new InternalError(e.toString());
		}
	}

}

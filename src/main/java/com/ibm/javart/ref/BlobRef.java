package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.BlobItem;
import com.ibm.javart.BlobValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * Reference to a BlobValue: a BLOB variable, which holds no value until one is created or
 * assigned.
 */
public class BlobRef extends Reference {
	/**
	 * Kept at 70 like the other reference classes; changing it stops earlier serialized streams
	 * from deserializing.
	 */
	private static final long serialVersionUID = 70L;

	// The name of the variable
	private String name;

	// The variable's value, possibly null
	protected BlobValue value;

	public BlobRef(String name) {
		this.name = name;
	}

	public BlobRef(String name, BlobValue value) {
		this.name = name;
		this.value = value;
	}

	public Object valueObject() {
		return value;
	}

	public String name() {
		return name;
	}

	public BlobValue value() {
		return value;
	}

	public BlobValue checkedValue(Program program) throws JavartException {
		if (value != null) {
			return value;
		}
		nullReferenceError(program);
		// Reached only if nullReferenceError returns without throwing; the caller then gets null.
		return null;
	}

	public BlobRef update(BlobValue value) {
		this.value = value;
		return this;
	}

	public BlobRef update(Null nil) {
		this.value = null;
		return this;
	}

	/**
	 * One flag byte, then the BLOB when there is one.
	 */
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		buffer.storeByte(value == null ? 0 : 1);
		if (value != null) {
			value.storeInBuffer(buffer);
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		// Any nonzero flag means a BLOB follows. An existing value is reused and loaded in place.
		if (buffer.loadByte() == 0) {
			value = null;
		} else {
			if (value == null) {
				createNewValue(program);
			}
			value.loadFromBuffer(buffer, program);
		}
	}

	/**
	 * 0: the size depends on the content.
	 */
	public int sizeInBytes() {
		return 0;
	}

	public String signature() {
		return "W;";
	}

	/**
	 * Makes a new, empty BLOB under the variable's name.
	 */
	public void createNewValue(Program program) throws JavartException {
		// This always assigns a new BlobItem, so loadFromBuffer needs no null check after calling
		// it. "W;" matches signature().
		value = new BlobItem(name, -2, "W;");
	}

	public Object clone() throws CloneNotSupportedException {
		BlobRef ref = (BlobRef) super.clone();
		if (value != null) {
			ref.value = (BlobValue) value.clone();
		}
		return ref;
	}
}

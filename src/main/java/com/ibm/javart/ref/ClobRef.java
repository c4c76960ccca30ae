package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.ClobValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * Reference to a ClobValue: a CLOB variable, which holds no value until one is created or
 * assigned.
 */
public class ClobRef extends Reference {
	/**
	 * Kept at 70 like the other reference classes; changing it stops earlier serialized streams
	 * from deserializing.
	 */
	private static final long serialVersionUID = 70L;

	// The name of the variable
	private String name;

	// The variable's value, possibly null
	protected ClobValue value;

	public ClobRef(String name) {
		this.name = name;
	}

	public ClobRef(String name, ClobValue value) {
		this.name = name;
		this.value = value;
	}

	public Object valueObject() {
		return value;
	}

	public String name() {
		return name;
	}

	public ClobValue value() {
		return value;
	}

	public ClobValue checkedValue(Program program) throws JavartException {
		if (value != null) {
			return value;
		}
		nullReferenceError(program);
		// Reached only if nullReferenceError returns without throwing; the caller then gets null.
		return null;
	}

	public ClobRef update(ClobValue value) {
		this.value = value;
		return this;
	}

	public ClobRef update(Null nil) {
		this.value = null;
		return this;
	}

	/**
	 * One flag byte, then the CLOB when there is one.
	 */
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		buffer.storeByte(value == null ? 0 : 1);
		if (value != null) {
			value.storeInBuffer(buffer);
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		// Any nonzero flag means a CLOB follows. An existing value is kept and loaded in place.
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
		return "w;";
	}

	/**
	 * Makes a new, empty CLOB under the variable's name.
	 */
	public void createNewValue(Program program) throws JavartException {
		// This always assigns, so loadFromBuffer needs no null check after calling it. "w;"
		// matches signature().
		value = new ClobValue(name, -2, "w;");
	}

	public Object clone() throws CloneNotSupportedException {
		ClobRef ref = (ClobRef) super.clone();
		if (value != null) {
			ref.value = (ClobValue) value.clone();
		}
		return ref;
	}
}

package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

/**
 * A variable of a reference type: it holds a value object (an array, a dictionary, a record,
 * any value...) or nothing. Each subclass keeps its own typed value and gives access to it.
 */
public abstract class Reference extends Storage {
	private static final long serialVersionUID = 70L;

	/**
	 * The value this reference points to, or null.
	 */
	public abstract Object valueObject();

	/**
	 * Makes a new value of the reference's type and points the reference to it.
	 */
	public abstract void createNewValue(Program program) throws JavartException;

	/**
	 * Throws the error for a use of this reference while it is null (EGL0098E).
	 */
	public void nullReferenceError(Program program) throws JavartException {
		// The variable's name() goes into the message arguments, so the error says which reference
		// was null.
		JavartUtil.throwRuntimeException("EGL0098E",
				JavartUtil.errorMessage(program, "EGL0098E", new Object[] { name() }), program);
	}

	/**
	 * References that do not say otherwise use the same form for nullable buffers.
	 */
	public void storeInBufferNullable(ByteStorage buffer) throws JavartException {
		// Subclasses whose nullable layout differs override both this and loadFromBufferNullable,
		// as ReferenceArrayRef does.
		storeInBuffer(buffer);
	}

	public void loadFromBufferNullable(ByteStorage buffer, Program program) throws JavartException {
		// Must read exactly what storeInBufferNullable wrote.
		loadFromBuffer(buffer, program);
	}
}

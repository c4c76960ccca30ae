package com.ibm.javart.wrappers;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.Program;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base of the Java wrappers of records: plain Java objects that a Java program fills and passes
 * to a called program, which sees them as records. Subclasses write and read their fields in the
 * record's layout with storeInBuffer and loadFromBuffer.
 */
public abstract class ContainerWrapper implements JavartSerializable {
	private static final long serialVersionUID = 70L;

	/**
	 * The program the wrapper works for, if any; it is not serialized with the wrapper.
	 */
	private transient Program program;

	/**
	 * Support for property change listeners, created when the first listener is added. Subclasses
	 * fire a change from their setters while notifyListeners is true. Listeners are not serialized
	 * with the wrapper.
	 */
	protected transient PropertyChangeSupport changes;

	/**
	 * Set to true once {@link #changes} has been created.
	 */
	protected transient boolean notifyListeners;

	/**
	 * No program, so _program() returns null.
	 */
	public ContainerWrapper() {
		this(null);
	}

	public ContainerWrapper(Program program) {
		this.program = program;
	}

	/**
	 * The program given to the constructor, or null.
	 */
	protected Program _program() {
		return program;
	}

	/**
	 * Adds a listener for changes of the wrapper's fields, creating the change support on first
	 * use.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// notifyListeners is transient and reads false after deserialization, so the first
		// listener added afterwards creates the change support again.
		if (!notifyListeners) {
			changes = new PropertyChangeSupport(this);
			notifyListeners = true;
		}
		changes.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		// changes exists only after the first listener was added; before that, removing is a
		// no-op.
		if (changes != null) {
			changes.removePropertyChangeListener(listener);
		}
	}

	/**
	 * Writes the fields in the record's layout.
	 */
	public abstract void storeInBuffer(ByteStorage buffer) throws JavartException;

	/**
	 * Reads the fields from the record's layout.
	 */
	public abstract void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException;

	/**
	 * A wrapper has no null indicators, so the Nullable layout is the plain one.
	 */
	public void storeInBufferNullable(ByteStorage buffer) throws JavartException {
		storeInBuffer(buffer);
	}

	public void loadFromBufferNullable(ByteStorage buffer, Program program) throws JavartException {
		loadFromBuffer(buffer, program);
	}

	/**
	 * The length of a wrapper's layout is not fixed.
	 */
	public int sizeInBytes() {
		return 0;
	}

	/**
	 * A wrapper is always passed by value: its bytes are copied.
	 */
	public int referencePassable() {
		return 0;
	}
}

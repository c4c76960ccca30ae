package com.ibm.javart.wrappers.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.util.ArrayList;

/**
 * Base of the Java wrappers of dynamic arrays: a list of plain Java objects (Integer, String,
 * BigDecimal, record wrappers, nested array wrappers...) that a Java program fills and passes to a
 * called program, which sees it as a dynamic array. Indexes are 0-based, as in java.util.List.
 * <p>
 * Layout in a buffer, as the runtime's arrays use it: an int size, an int maximum size, then each
 * element as storeItem writes it; when the elements have a variable length (isElementVarLength),
 * each one is preceded by its length in an int, and loadItem receives that length.
 * <p>
 * The methods that change the list check the object type (getElementClass) and the maximum size,
 * and report errors through throwException, which subclasses may override to throw their own
 * exception type.
 */
public abstract class AbstractDynamicArrayWrapper implements JavartSerializable {
	private static final long serialVersionUID = 70L;

	/**
	 * Elements in array order; each one is an instance of getElementClass(), or null.
	 */
	protected ArrayList elements;
	protected int maxSize;

	/**
	 * The program the wrapper works for, if any; it is not serialized with the wrapper.
	 */
	private transient Program program;

	/**
	 * @param maxSize the largest number of elements the array may hold
	 * @param initialCapacity the initial capacity of the element list
	 * @param program the running program, or null
	 */
	public AbstractDynamicArrayWrapper(int maxSize, int initialCapacity, Program program) {
		// maxSize is not checked here. A negative initialCapacity makes ArrayList throw
		// IllegalArgumentException.
		this.maxSize = maxSize;
		this.elements = new ArrayList(initialCapacity);
		this.program = program;
	}

	/**
	 * The class every element must be an instance of, or null to accept any object.
	 */
	public abstract Class getElementClass();

	/**
	 * A new element holding the element type's initial value.
	 */
	public abstract Object makeNewElement();

	/**
	 * Writes one element in the layout of the runtime's element type.
	 */
	public abstract void storeItem(Object item, ByteStorage buffer, Program program) throws JavartException;

	/**
	 * Reads one element.
	 *
	 * @param length the element's length in bytes when the elements have a variable length,
	 *     otherwise 0
	 */
	public abstract Object loadItem(ByteStorage buffer, int length, Program program) throws JavartException;

	/**
	 * Whether each element is preceded by its length in the buffer. False unless a subclass says
	 * otherwise.
	 */
	public boolean isElementVarLength() {
		return false;
	}

	/**
	 * The program given to the constructor, or null.
	 */
	protected Program _program() {
		return program;
	}

	// ======= changes, checked ========

	/**
	 * Appends an element.
	 */
	public void add(Object value) throws Exception {
		validateObject(value);
		// The type is checked first, so a wrong type is reported even when the array is full.
		if (elements.size() >= maxSize) {
			throwException("EGL2202E", new Object[] { getClass().getName(), "add(Object)" });
		}
		elements.add(value);
	}

	/**
	 * Inserts an element before the 0-based index; index size() appends.
	 */
	public void add(int index, Object value) throws Exception {
		validateObject(value);
		// index == size() means append. checkIndex would reject it, so it is skipped for that
		// case.
		if (index != elements.size()) {
			checkIndex(index);
		}
		if (elements.size() >= maxSize) {
			throwException("EGL2202E", new Object[] { getClass().getName(), "add(int, Object)" });
		}
		elements.add(index, value);
	}

	/**
	 * Appends all the given elements, or none of them when one is of the wrong type or the
	 * maximum size would be exceeded.
	 */
	public void addAll(ArrayList values) throws Exception {
		for (int i = 0; i < values.size(); i++) {
			validateObject(values.get(i));
		}
		// With 8 elements, 3 new values and a maximum of 10, the total is 11 > 10, so the call
		// fails and nothing is added.
		if (elements.size() + values.size() > maxSize) {
			throwException("EGL2202E", new Object[] { getClass().getName(), "addAll(ArrayList)" });
		}
		elements.addAll(values);
	}

	/**
	 * Fails with EGL2203E unless 0 &lt;= index &lt; size().
	 */
	public void checkIndex(int index) throws Exception {
		// The inserts are the index, the class name, the maximum size and the current size.
		if (index < 0 || index >= elements.size()) {
			throwException("EGL2203E", new Object[] { String.valueOf(index), getClass().getName(),
				String.valueOf(maxSize), String.valueOf(elements.size()) });
		}
	}

	public Object get(int index) throws Exception {
		checkIndex(index);
		return elements.get(index);
	}

	public void remove(int index) throws Exception {
		checkIndex(index);
		elements.remove(index);
	}

	/**
	 * Replaces all the elements with the given ones; nothing changes when one is of the wrong type
	 * or there are more than the maximum size.
	 */
	public void set(ArrayList newObjects) throws Exception {
		for (int i = 0; i < newObjects.size(); i++) {
			validateObject(newObjects.get(i));
		}
		// Only the new count matters, because the old elements are cleared.
		if (newObjects.size() > maxSize) {
			throwException("EGL2202E", new Object[] { getClass().getName(), "set(ArrayList)" });
		}
		// Cleared only after every check has passed, so a failure leaves the list unchanged.
		elements.clear();
		elements.addAll(newObjects);
	}

	/**
	 * Replaces the element at the 0-based index.
	 */
	public void set(int index, Object value) throws Exception {
		// The type is checked before the index.
		validateObject(value);
		checkIndex(index);
		elements.set(index, value);
	}

	/**
	 * Changes the maximum size; it cannot be negative or below the current size (EGL2204E).
	 */
	public void setMaxSize(int newMaxSize) throws Exception {
		// A new maximum equal to the current size is accepted.
		if (newMaxSize < 0 || newMaxSize < elements.size()) {
			throwException("EGL2204E", new Object[] { String.valueOf(newMaxSize), getClass().getName() });
		}
		maxSize = newMaxSize;
	}

	/**
	 * Fails through throwInvalidObjectTypeException when the object is not of the element class.
	 * Null is accepted (a nested array wrapper, for one, stores it as absent).
	 */
	public void validateObject(Object newObject) throws Exception {
		Class elementClass = getElementClass();
		// With a null element class, every object is accepted.
		if (newObject != null && elementClass != null && !elementClass.isInstance(newObject)) {
			throwInvalidObjectTypeException(newObject.getClass().getName(), elementClass.getName());
		}
	}

	/**
	 * Fails with EGL2205E: the received class name and the expected one are the inserts.
	 */
	public void throwInvalidObjectTypeException(String receivedClassName, String expectedClassName)
		throws Exception {
		throwException("EGL2205E", new Object[] { receivedClassName, expectedClassName });
	}

	/**
	 * Throws a JavartException with the message of the given id.
	 */
	protected void throwException(String messageId, Object[] inserts) throws Exception {
		// Always throws. The callers rely on this and do not return after calling it.
		throw new JavartException(messageId, JavartUtil.errorMessage(_program(), messageId, inserts));
	}

	// ======= buffers ========

	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		int size = elements.size();
		// Room for the two int header fields, size and maximum size, 4 bytes each.
		buffer.ensureCapacity(buffer.getPosition() + 8);
		buffer.storeInt(size);
		buffer.storeInt(maxSize);
		boolean varLength = isElementVarLength();
		for (int i = 0; i < size; i++) {
			if (varLength) {
				// Skips the length, writes the element, then writes its length in front of it.
				int pos = buffer.getPosition();
				buffer.ensureCapacity(pos + 4);
				buffer.setPosition(pos + 4);
				storeItem(elements.get(i), buffer, _program());
				int end = buffer.getPosition();
				buffer.setPosition(pos);
				// Example: at pos 100, an element that ends at 116 gets length 116 - 100 - 4 = 12,
				// written at 100.
				buffer.storeInt(end - pos - 4);
				buffer.setPosition(end);
			} else {
				storeItem(elements.get(i), buffer, _program());
			}
		}
	}

	/**
	 * Replaces the elements with those in the buffer; the array takes the maximum size stored
	 * with them.
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		int size = buffer.loadInt();
		// The stored maximum replaces the current one without comparing it to the stored size.
		maxSize = buffer.loadInt();
		boolean varLength = isElementVarLength();
		// If loadItem fails partway, the list keeps the elements read so far.
		elements.clear();
		for (int i = 0; i < size; i++) {
			if (varLength) {
				int length = buffer.loadInt();
				int start = buffer.getPosition();
				elements.add(loadItem(buffer, length, program));
				// The length decides where the next element starts.
				buffer.setPosition(start + length);
			} else {
				elements.add(loadItem(buffer, 0, program));
			}
		}
	}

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

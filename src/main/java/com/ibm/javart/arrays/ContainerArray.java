package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Array;

/**
 * Dynamic array of records (containers). Subclasses (generated code) supply makeNewElement, which
 * builds an empty record of the element type.
 * <p>
 * Getting an element is 1-based through getElement and 0-based through get. The array is never
 * sparse: every slot below size holds an element.
 * <p>
 * Stored form: unless serializeSizes() is false, an int size and an int maximum size; then, for
 * each record, a 4-byte length followed by the record's own stored form. Records of flexible
 * records vary in length, hence the length in front of each.
 */
public abstract class ContainerArray extends DynamicArraySerializable {
	private static final long serialVersionUID = 70L;

	/**
	 * Slots from size on are unused.
	 */
	protected Container[] elements;

	/**
	 * Creates a new array of records.
	 *
	 * @param name name of this array
	 * @param program the program initializing the array
	 * @param initialSize initial number of elements
	 * @param initialCapacity initial capacity
	 * @param maxSize max number of elements
	 * @param signature the array's signature; the element signature follows its first character
	 * @throws JavartException when initialSize is more than maxSize
	 */
	public ContainerArray(String name, Program program, int initialSize, int initialCapacity, int maxSize,
		String signature) throws JavartException {
		// Null status is fixed at -2 and sparse at false, so setFromArray with null always throws
		// NullPointerException.
		super(name, initialSize, initialCapacity, maxSize, -2, signature, false);
		// Assigned before initializeElements, which expands and fills this array.
		elements = new Container[initialCapacity];
		initializeElements(0, initialSize, initialCapacity, program);
	}

	/**
	 * Returns a new, empty record of the element type.
	 */
	public abstract Container makeNewElement(Program program) throws JavartException;

	/**
	 * Program is passed through to the subclass's makeNewElement.
	 */
	public Object makeNewElementObject(Program program) throws JavartException {
		return makeNewElement(program);
	}

	/**
	 * Assigns a value to one record of the array; setFromArray and appendAll go through here.
	 */
	protected void assignArrayElement(Program prog, Container target, Object source) throws JavartException {
		Assign.run(prog, target, source);
	}

	protected Object[] tGetElements() {
		return elements;
	}

	protected void initializeElements(int index, int count, int capacity, Program program)
		throws JavartException {
		// Raises capacity so the slots about to be filled exist.
		if (capacity < index + count) {
			capacity = index + count;
		}
		expand(program, capacity);
		// There is no sparse check: every slot from index on gets a new record.
		while (count-- > 0) {
			elements[index++] = makeNewElement(program);
		}
	}

	public void appendArray(Program prog, DynamicArray other) throws JavartException {
		if (!(other instanceof ContainerArray)) {
			invalidArguments(prog);
		}
		appendAll(prog, (ContainerArray) other);
	}

	/**
	 * Appends copies of the records of another array: each one is assigned to a new record, so
	 * the two arrays share no records.
	 */
	public void appendAll(Program prog, ContainerArray other) throws JavartException {
		if (other == null) {
			invalidArguments(prog);
		}
		// Grows once up front; when growth is needed the combined size is checked first.
		int required = size + other.size;
		expand(prog, required);
		for (int ii = 0, count = other.size; ii < count; ++ii) {
			Container val = other.getElement(prog, ii + 1);
			Container newval = makeNewElement(prog);
			assignArrayElement(prog, newval, val);
			appendElement(prog, newval);
		}
	}

	public ContainerArray appendElement(Program prog, Container newElement) throws JavartException {
		super.appendObject(prog, newElement);
		return this;
	}

	public ContainerArray insertElement(Program prog, Container newElement, int index)
		throws JavartException {
		super.insertElement(prog, newElement, index);
		return this;
	}

	/**
	 * Returns the record at the 1-based index.
	 *
	 * @throws JavartException when index is out of range
	 */
	public Container getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);
		Container element = elements[index - 1];
		if (element == null) {
			elements[index - 1] = element = makeNewElement(prog);
		}
		return element;
	}

	/**
	 * Zero-based, unlike getElement.
	 */
	public Object get(int index) {
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException();
		}
		// Unlike getElement, a missing record is not created; the slot is returned as it is.
		return elements[index];
	}

	/**
	 * Removes all records; the capacity is kept.
	 */
	public ContainerArray removeAll(Program prog) {
		for (int i = 0; i < size; ++i) {
			elements[i] = null;
		}
		size = 0;
		return this;
	}

	/**
	 * Shrinking drops the trailing records; growing adds new, empty ones.
	 */
	public void resize(Program prog, int newSize) throws JavartException {
		checkValidSize(prog, newSize);
		if (newSize < size) {
			for (int ii = newSize; ii < size; ++ii) {
				elements[ii] = null;
			}
			size = newSize;
		} else if (newSize > size) {
			expand(prog, newSize);
			initializeElements(size, newSize - size, newSize, prog);
			size = newSize;
		}
	}

	/**
	 * Sets every record to empty.
	 */
	public void setElementsEmpty(Program program) throws JavartException {
		for (int i = 0; i < size; ++i) {
			if (elements[i] != null) {
				SetEmpty.run(program, elements[i]);
			}
		}
	}

	protected void expand(Program prog, int required) throws JavartException {
		// A request within the current capacity returns before checkValidSize, so it is never
		// checked against maxSize here.
		if (elements.length >= required) {
			return;
		}
		checkValidSize(prog, required);
		// Grows by half plus one, at least to required, otherwise capped at maxSize.
		int newCapacity = elements.length * 3 / 2 + 1;
		// With length 10, required 11 and maxSize 12, the grown length 16 is capped to 12.
		if (newCapacity < required) {
			newCapacity = required;
		} else if (newCapacity > maxSize) {
			newCapacity = maxSize;
		}
		Container[] newElements = new Container[newCapacity];
		if (elements.length > 0) {
			// Only slots below size are copied.
			System.arraycopy(elements, 0, newElements, 0, Math.min(size, elements.length));
		}
		elements = newElements;
	}

	public Object[] toArray() {
		Object[] array = new Object[size];
		System.arraycopy(elements, 0, array, 0, size);
		return array;
	}

	public Object[] toArray(Object[] array) {
		if (array.length < size) {
			array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
		}
		System.arraycopy(elements, 0, array, 0, size);
		if (array.length > size) {
			array[size] = null;
		}
		return array;
	}

	/**
	 * Returns the records in a Java array of the given array class (for example
	 * Container[].class). The records themselves are handed out, not copies.
	 */
	public Object[] toObjectArray(Class arrayClass) {
		// System.arraycopy throws ArrayStoreException when the component type cannot hold these
		// records.
		Object[] vals = (Object[]) Array.newInstance(arrayClass.getComponentType(), size);
		System.arraycopy(elements, 0, vals, 0, size);
		return vals;
	}

	/**
	 * Same as toObjectArray: records have no primitive form.
	 */
	public Object[] toPrimitiveArray(Class arrayClass) {
		return toObjectArray(arrayClass);
	}

	/**
	 * Sets the records from a Java array: the array takes its length, and each value is assigned
	 * to its record through assignArrayElement. Null empties the array unless the null status
	 * is -2.
	 */
	public void setFromArray(Program prog, Object vals) throws JavartException {
		if (vals == null || vals == Null.NULL) {
			// As in the other arrays, null is refused when the null status is -2.
			if (getNullStatus() == -2) {
				throw new NullPointerException();
			}
			removeAll(prog);
			return;
		}
		int length = Array.getLength(vals);
		if (length != size) {
			// Growing fills the new slots with new, empty records before the assignments below.
			resize(prog, length);
		}
		for (int i = 0; i < size; ++i) {
			Object val = Array.get(vals, i);
			if (val == null) {
				// A record cannot be null.
				throw new NullPointerException();
			}
			// getElement is 1-based, hence i + 1.
			assignArrayElement(prog, getElement(prog, i + 1), val);
		}
	}

	/**
	 * Deep copy: each record is cloned.
	 */
	public Object clone() throws CloneNotSupportedException {
		ContainerArray arr = (ContainerArray) super.clone();
		arr.elements = new Container[size];
		for (int i = 0; i < size; ++i) {
			if (elements[i] != null) {
				arr.elements[i] = (Container) elements[i].clone();
			}
		}
		return arr;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// The signature is rebuilt from the restored contents.
		signature = JavartUtil.signatureFromArray(this);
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
			// Room for the two ints, size and maxSize.
			buffer.ensureCapacity(buffer.getPosition() + 8);
			buffer.storeInt(size);
			buffer.storeInt(maxSize);
		}
		for (int ii = 0; ii < size; ++ii) {
			Container item = elements[ii];
			if (item == null) {
				nullElementInStore(ii, buffer, nullMethod);
			} else {
				storeRecord(item, buffer, nullMethod);
			}
		}
	}

	/**
	 * Skips 4 bytes, writes the record, then writes its length in front of it.
	 */
	private void storeRecord(Container item, ByteStorage buffer, boolean nullMethod) throws JavartException {
		// For example, at position 100 a record of 20 bytes ends at 124. The int 20 is then
		// written at 100 to 103, and the position returns to 124.
		int pos = buffer.getPosition();
		buffer.ensureCapacity(pos + 4);
		buffer.setPosition(pos + 4);
		if (nullMethod) {
			item.storeInBufferNullable(buffer);
		} else {
			item.storeInBuffer(buffer);
		}
		int end = buffer.getPosition();
		buffer.setPosition(pos);
		// The 4 skipped bytes are not part of the record's length.
		buffer.storeInt(end - pos - 4);
		buffer.setPosition(end);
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
		for (int ii = 0; ii < size; ++ii) {
			Container item = elements[ii];
			if (item == null) {
				item = nullElementInLoad(program, ii, buffer, nullMethod);
			}
			// The length is read before the record, matching storeRecord, which writes it in
			// front.
			int len = buffer.loadInt();
			int start = buffer.getPosition();
			if (nullMethod) {
				item.loadFromBufferNullable(buffer, program);
			} else {
				item.loadFromBuffer(buffer, program);
			}
			// The length decides where the next record starts, whatever the record read.
			buffer.setPosition(start + len);
		}
	}

	protected Container nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod)
		throws JavartException {
		return elements[index] = makeNewElement(program);
	}

	/**
	 * A missing record is stored as a new, empty one.
	 */
	protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod)
		throws JavartException {
		storeRecord(makeNewElement(null), buffer, nullMethod);
	}

	/**
	 * The sizes (when serialized) plus, for each record, its length and its bytes.
	 */
	public int sizeInBytes() {
		// For example, with sizes serialized and two records of 10 and 12 bytes: 8 + (4 + 10) + (4
		// + 12) = 38.
		int bytes = serializeSizes() ? 8 : 0;
		for (int i = 0; i < size; i++) {
			bytes += 4 + elements[i].sizeInBytes();
		}
		return bytes;
	}
}

package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Array;

/**
 * Dynamic array whose elements are references: to nested arrays, records, dictionaries and
 * the other reference types. Subclasses (generated code) supply makeNewElement, which builds an
 * element of the right reference type.
 * <p>
 * Getting an element is 1-based through getElement and 0-based through get. The array is never
 * sparse: every slot below size holds an element.
 */
public abstract class ReferenceArray extends DynamicArraySerializable {
	private static final long serialVersionUID = 70L;

	/**
	 * Slots from size on are unused.
	 */
	protected Reference[] elements;

	/**
	 * Creates a new array of references.
	 *
	 * @param name name of this array
	 * @param program the program initializing the array
	 * @param initialSize initial number of elements
	 * @param initialCapacity initial capacity
	 * @param maxSize max number of elements
	 * @param signature the array's signature; the element signature follows its first character
	 * @throws JavartException when initialSize is more than maxSize
	 */
	public ReferenceArray(String name, Program program, int initialSize, int initialCapacity, int maxSize,
		String signature) throws JavartException {
		// A reference can always be null, so the elements carry no separate null status.
		super(name, initialSize, initialCapacity, maxSize, -2, signature, false);
		elements = new Reference[initialCapacity];
		// Fills slots 0 to initialSize - 1. When initialSize exceeds initialCapacity the capacity
		// is raised to match, so capacity 0 with size 3 still gives three slots.
		initializeElements(0, initialSize, initialCapacity, program);
	}

	/**
	 * Returns a new element of the array's reference type.
	 */
	public abstract Reference makeNewElement(Program program) throws JavartException;

	public Object makeNewElementObject(Program program) throws JavartException {
		return makeNewElement(program);
	}

	/**
	 * Returns the backing array itself, not a copy; slots from size on are included.
	 */
	protected Object[] tGetElements() {
		return elements;
	}

	/**
	 * Fills count slots from the 0-based index with new elements. There is no sparse mode here, so
	 * every slot is filled.
	 */
	protected void initializeElements(int index, int count, int capacity, Program program)
		throws JavartException {
		// Raises capacity so the slots about to be filled exist.
		if (capacity < index + count) {
			capacity = index + count;
		}
		expand(program, capacity);
		while (count-- > 0) {
			elements[index++] = makeNewElement(program);
		}
	}

	public void appendArray(Program prog, DynamicArray other) throws JavartException {
		// Only another ReferenceArray is accepted.
		if (!(other instanceof ReferenceArray)) {
			invalidArguments(prog);
		}
		appendAll(prog, (ReferenceArray) other);
	}

	/**
	 * Appends copies of the elements of another reference array. Each value is assigned to a new
	 * element, so the two arrays share no element objects.
	 */
	public void appendAll(Program prog, ReferenceArray other) throws JavartException {
		if (other == null) {
			invalidArguments(prog);
		}
		// Grows once up front; when growth is needed the combined size is checked first.
		int required = size + other.size;
		expand(prog, required);
		// count is read before the loop, so appending the array to itself copies only its original
		// elements.
		for (int ii = 0, count = other.size; ii < count; ++ii) {
			// getElement is 1-based, hence ii + 1; it also fills a null slot of other with a new
			// element.
			Reference val = other.getElement(prog, ii + 1);
			Reference newval = makeNewElement(prog);
			Assign.run(prog, newval, val);
			// Goes through appendElement, not appendObject, so the copy is not wrapped a second
			// time.
			appendElement(prog, newval);
		}
	}

	/**
	 * Appends an element. A value that is not a reference (a record, an array...) is appended as
	 * a new element that refers to it.
	 */
	public void appendObject(Program prog, Object element) throws JavartException {
		super.appendObject(prog, asElement(prog, element));
	}

	/**
	 * Inserts an element before the 1-based index; a value that is not a reference is inserted as
	 * a new element that refers to it.
	 */
	public void insertElement(Program prog, Object element, int index) throws JavartException {
		super.insertElement(prog, asElement(prog, element), index);
	}

	/**
	 * null and references are used as they are; any other value gets a new element that is
	 * assigned from it.
	 */
	private Object asElement(Program prog, Object value) throws JavartException {
		if (value == null || value instanceof Reference) {
			return value;
		}
		Reference element = makeNewElement(prog);
		Assign.run(prog, element, value);
		return element;
	}

	public ReferenceArray appendElement(Program prog, Reference newElement) throws JavartException {
		// Calls the superclass directly because the argument is already a reference and needs no
		// wrapping.
		super.appendObject(prog, newElement);
		return this;
	}

	public ReferenceArray insertElement(Program prog, Reference newElement, int index)
		throws JavartException {
		// This overload is chosen over the Object one whenever the argument's static type is
		// Reference, so no wrapping happens.
		super.insertElement(prog, newElement, index);
		return this;
	}

	/**
	 * Returns the element at the 1-based index.
	 *
	 * @throws JavartException when index is out of range
	 */
	public Reference getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);
		Reference element = elements[index - 1];
		// A null slot is filled with a new element and kept, so this never returns null.
		if (element == null) {
			elements[index - 1] = element = makeNewElement(prog);
		}
		return element;
	}

	/**
	 * Zero-based, unlike getElement.
	 */
	public Object get(int index) {
		// Only the upper bound is checked; a negative index fails in the Java array access with
		// the same exception. The slot is returned as stored and can be null, unlike getElement.
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return elements[index];
	}

	/**
	 * Removes all elements; the capacity is kept.
	 */
	public ReferenceArray removeAll(Program prog) {
		// Slots are nulled so the dropped elements are no longer reachable from the array.
		for (int i = 0; i < size; ++i) {
			elements[i] = null;
		}
		size = 0;
		return this;
	}

	/**
	 * Shrinking drops the trailing elements; growing adds new ones.
	 */
	public void resize(Program prog, int newSize) throws JavartException {
		// Validated before the array is touched.
		checkValidSize(prog, newSize);
		if (newSize < size) {
			for (int ii = newSize; ii < size; ++ii) {
				elements[ii] = null;
			}
			size = newSize;
		} else if (newSize > size) {
			expand(prog, newSize);
			// Fills slots size to newSize - 1; for example, size 2 to 5 creates elements in slots
			// 2, 3 and 4. size is updated only after they exist.
			initializeElements(size, newSize - size, newSize, prog);
			size = newSize;
		}
	}

	protected void expand(Program prog, int required) throws JavartException {
		if (elements.length >= required) {
			return;
		}
		checkValidSize(prog, required);
		// Grows by half plus one, at least to required, otherwise capped at maxSize.
		int newCapacity = elements.length * 3 / 2 + 1;
		// For example, 10 slots grow to 16 and 0 to 1; a required 40 from 10 slots gives exactly
		// 40.
		if (newCapacity < required) {
			newCapacity = required;
		} else if (newCapacity > maxSize) {
			newCapacity = maxSize;
		}
		Reference[] newElements = new Reference[newCapacity];
		if (elements.length > 0) {
			// Only the first size slots are copied; the rest of the new array stays null.
			System.arraycopy(elements, 0, newElements, 0, Math.min(size, elements.length));
		}
		elements = newElements;
	}

	public Object[] toArray() {
		// Shallow: the result holds the same Reference objects, and a null slot stays null.
		Object[] array = new Object[size];
		System.arraycopy(elements, 0, array, 0, size);
		return array;
	}

	public Object[] toArray(Object[] array) {
		if (array.length < size) {
			// A too-short array is replaced by a new one of the same component type, as in
			// Collection.toArray(T[]); a longer one gets null after the last element.
			array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
		}
		System.arraycopy(elements, 0, array, 0, size);
		if (array.length > size) {
			array[size] = null;
		}
		return array;
	}

	/**
	 * Returns the referenced values in a Java array of the given array class (for example
	 * MyRecord[].class): element i is what reference i points to, or null.
	 */
	public Object[] toObjectArray(Program prog, Class arrayClass) throws JavartException {
		// arrayClass must be an array class whose component type accepts each referenced value.
		// getElement fills null slots, so every entry is read.
		Object[] vals = (Object[]) Array.newInstance(arrayClass.getComponentType(), size);
		for (int i = 0; i < size; ++i) {
			vals[i] = getElement(prog, i + 1).valueObject();
		}
		return vals;
	}

	/**
	 * Sets the elements from a Java array: the array takes its length, and each value is assigned
	 * to its element (a null entry makes the element refer to nothing). Null empties the array
	 * unless the null status is -2.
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
			// Resizing first makes size equal the input length, so the loop covers every entry.
			resize(prog, length);
		}
		for (int i = 0; i < size; ++i) {
			Object val = Array.get(vals, i);
			// A Java null becomes Null.NULL so the element refers to nothing.
			Assign.run(prog, getElement(prog, i + 1), val == null ? Null.NULL : val);
		}
	}

	/**
	 * Deep copy: each reference is cloned, and with it what it points to.
	 */
	public Object clone() throws CloneNotSupportedException {
		ReferenceArray arr = (ReferenceArray) super.clone();
		// The copy's backing array is exactly size long, so spare capacity is dropped; null slots
		// stay null.
		arr.elements = new Reference[size];
		for (int i = 0; i < size; ++i) {
			if (elements[i] != null) {
				arr.elements[i] = (Reference) elements[i].clone();
			}
		}
		return arr;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// The signature is rebuilt from the restored contents.
		signature = JavartUtil.signatureFromArray(this);
	}

	protected Reference nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod)
		throws JavartException {
		// Replaces the slot with a new element and returns it; buffer and nullMethod are not used.
		return elements[index] = makeNewElement(program);
	}

	/**
	 * A missing element is stored as a new one, which refers to nothing.
	 */
	protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod)
		throws JavartException {
		// No program is at hand here, so makeNewElement must accept a null program.
		Reference element = makeNewElement(null);
		if (nullMethod) {
			element.storeInBufferNullable(buffer);
		} else {
			element.storeInBuffer(buffer);
		}
	}
}

package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Array;

/**
 * One dimension of a multi-dimensional fixed ("occurs") array: its elements are the arrays of the
 * next dimension down, all of the same shape. OccurredItemFactory builds these with fixedAppend.
 * <p>
 * Getting an element is 1-based through getElement and 0-based through get. The array is never
 * sparse.
 */
public class FixedArrayArray extends DynamicArraySerializable {
	private static final long serialVersionUID = 70L;

	/**
	 * Slots from size on are unused.
	 */
	protected DynamicArray[] elements;

	/**
	 * Creates an array of arrays. The elements are appended afterwards (fixedAppend or
	 * appendObject).
	 *
	 * @param name name of this array
	 * @param program the program initializing the array
	 * @param initialSize initial number of elements, made by makeNewElement
	 * @param initialCapacity initial capacity
	 * @param maxSize max number of elements
	 * @param signature the array's signature; the element signature follows its first character
	 * @throws JavartException when initialSize is more than maxSize
	 */
	public FixedArrayArray(String name, Program program, int initialSize, int initialCapacity, int maxSize,
		String signature) throws JavartException {
		// Null status -2 and never sparse: the element arrays are not nullable, and every slot
		// gets one.
		super(name, initialSize, initialCapacity, maxSize, -2, signature, false);
		// The array is created before initializeElements, since expand reads elements.length.
		elements = new DynamicArray[initialCapacity];
		initializeElements(0, initialSize, initialCapacity, program);
	}

	/**
	 * Returns a new element array. It has the shape of the existing elements (a copy of the first
	 * one, set empty); without elements it is made from the element signature.
	 */
	public DynamicArray makeNewElement(Program program) throws JavartException {
		// A copy of the first element carries its dimensions and sizes, so every element has the
		// same shape. setElementsEmpty then clears the copied values.
		if (size > 0 && elements[0] != null) {
			DynamicArray element;
			try {
				element = (DynamicArray) elements[0].clone();
			} catch (CloneNotSupportedException e) {
				JavartUtil.throwRuntimeException("EGL0100E", e.toString(), program);
				return null;
			}
			element.setElementsEmpty(program);
			return element;
		}
		// substring(1) drops this dimension's character, leaving the element array's signature.
		return (DynamicArray) JavartUtil.createItemFromSignature(signature().substring(1), program);
	}

	public Object makeNewElementObject(Program program) throws JavartException {
		return makeNewElement(program);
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
		// The loop runs exactly count times, and a count of zero or less creates nothing.
		while (count-- > 0) {
			elements[index] = makeNewElement(program);
			index++;
		}
	}

	/**
	 * Appends the element. No range checking or capacity expansion is done: the caller must keep
	 * size below the capacity.
	 */
	public void fixedAppend(DynamicArray element) {
		elements[size++] = element;
	}

	public void appendArray(Program prog, DynamicArray other) throws JavartException {
		if (!(other instanceof FixedArrayArray)) {
			invalidArguments(prog);
		}
		appendAll(prog, (FixedArrayArray) other);
	}

	/**
	 * Appends copies of the element arrays of another array of arrays.
	 */
	public void appendAll(Program prog, FixedArrayArray other) throws JavartException {
		if (other == null) {
			invalidArguments(prog);
		}
		int count = other.size;
		int required = size + count;
		// This grows once for the total. When the capacity already suffices, no size check runs
		// here, and appendObject still stops at maxSize with EGL0075E.
		expand(prog, required);
		for (int ii = 0; ii < count; ++ii) {
			// getElement is 1-based, hence ii + 1.
			DynamicArray val = other.getElement(prog, ii + 1);
			DynamicArray newval;
			try {
				// Element arrays clone deeply, as clone below and FloatArray.clone do, so the two
				// arrays share no element arrays.
				newval = (DynamicArray) val.clone();
			} catch (CloneNotSupportedException e) {
				JavartUtil.throwRuntimeException("EGL0100E", e.toString(), prog);
				return;
			}
			appendObject(prog, newval);
		}
	}

	/**
	 * Returns the element array at the 1-based index.
	 *
	 * @throws JavartException when index is out of range
	 */
	public DynamicArray getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);
		DynamicArray element = elements[index - 1];
		if (element == null) {
			elements[index - 1] = element = makeNewElement(prog);
		}
		return element;
	}

	/**
	 * Zero-based, unlike getElement.
	 */
	public Object get(int index) {
		// Unlike getElement, an empty slot is returned as null rather than filled. A negative
		// index fails in the Java array access.
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return elements[index];
	}

	public FixedArrayArray removeAll(Program prog) {
		for (int i = 0; i < size; ++i) {
			elements[i] = null;
		}
		size = 0;
		return this;
	}

	/**
	 * Shrinking drops the trailing element arrays; growing adds new ones of the same shape.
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
			// Each new element is counted at once, so the next one can copy the first.
			while (size < newSize) {
				elements[size] = makeNewElement(prog);
				size++;
			}
		}
	}

	/**
	 * Sets every element array to empty (their sizes stay).
	 */
	public void setElementsEmpty(Program program) throws JavartException {
		for (int i = 0; i < size; ++i) {
			if (elements[i] != null) {
				elements[i].setElementsEmpty(program);
			}
		}
	}

	protected void expand(Program prog, int required) throws JavartException {
		if (elements.length >= required) {
			return;
		}
		checkValidSize(prog, required);
		// The array grows by half plus one, so 4 slots become 7 and an empty array gets 1.
		// required wins when it is larger. The cap at maxSize cannot fall below required, which
		// checkValidSize has limited to maxSize.
		int newCapacity = elements.length * 3 / 2 + 1;
		if (newCapacity < required) {
			newCapacity = required;
		} else if (newCapacity > maxSize) {
			newCapacity = maxSize;
		}
		DynamicArray[] newElements = new DynamicArray[newCapacity];
		if (elements.length > 0) {
			// size can exceed the old length while the constructor fills its first slots, because
			// size is set to initialSize before this array grows. min keeps the copy inside the
			// old array.
			System.arraycopy(elements, 0, newElements, 0, Math.min(size, elements.length));
		}
		elements = newElements;
	}

	/**
	 * The array is fixed when it is full to its maximum size.
	 */
	protected boolean isFixedLength() {
		// An empty array whose maxSize is 0 also counts as fixed, so no sizes are stored for it.
		return size == maxSize;
	}

	public Object[] toArray() {
		Object[] array = new Object[size];
		System.arraycopy(elements, 0, array, 0, size);
		return array;
	}

	public Object[] toArray(Object[] array) {
		if (array.length < size) {
			// This makes a larger array of the same component type. Storing the elements throws
			// ArrayStoreException if that type cannot hold them.
			array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
		}
		System.arraycopy(elements, 0, array, 0, size);
		if (array.length > size) {
			array[size] = null;
		}
		return array;
	}

	/**
	 * Sets the element arrays from a Java array of arrays: entry i goes to element i through its
	 * own setFromArray. A fixed array keeps its size, so longer input throws and shorter input
	 * empties the remaining elements.
	 */
	public void setFromArray(Program prog, Object vals) throws JavartException {
		if (vals == null || vals == Null.NULL) {
			// As in the other arrays, null is refused when the null status is -2; a fixed array
			// is otherwise set empty.
			if (getNullStatus() == -2) {
				throw new NullPointerException();
			}
			setElementsEmpty(prog);
			return;
		}
		int length = Array.getLength(vals);
		if (length != size) {
			if (isFixedLength()) {
				if (length > size) {
					throw new ArrayIndexOutOfBoundsException(size);
				}
			} else {
				resize(prog, length);
			}
		}
		for (int i = 0; i < size; ++i) {
			// getElement creates a missing element array before it is set.
			DynamicArray element = getElement(prog, i + 1);
			if (i >= length) {
				element.setElementsEmpty(prog);
			} else {
				element.setFromArray(prog, Array.get(vals, i));
			}
		}
	}

	/**
	 * Deep copy: each element array is cloned.
	 */
	public Object clone() throws CloneNotSupportedException {
		FixedArrayArray arr = (FixedArrayArray) super.clone();
		// The copy's capacity equals its size, and expand grows it on the next append.
		arr.elements = new DynamicArray[size];
		for (int i = 0; i < size; ++i) {
			if (elements[i] != null) {
				arr.elements[i] = (DynamicArray) elements[i].clone();
			}
		}
		return arr;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// The signature is rebuilt from the restored contents.
		signature = JavartUtil.signatureFromArray(this);
	}

	protected DynamicArray nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod)
		throws JavartException {
		// The new element is stored in the slot, so the data is loaded into the array's own
		// element.
		return elements[index] = makeNewElement(program);
	}

	/**
	 * A missing element is stored as a new, empty element array.
	 */
	protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod)
		throws JavartException {
		// The slot is written as a new element array, set empty when it copies the first, so it
		// takes the bytes load reads into the element it creates.
		DynamicArraySerializable element = (DynamicArraySerializable) makeNewElement(null);
		if (nullMethod) {
			element.storeInBufferNullable(buffer);
		} else {
			element.storeInBuffer(buffer);
		}
	}
}

package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.DateItem;
import com.ibm.javart.DateValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Array;
import java.util.Calendar;

/**
 * Array of dates.
 * <p>
 * Unlike primitive arrays, 1-based indexing is used for DateArray.
 */
public class DateArray extends DynamicArraySerializable {
	private static final long serialVersionUID = 70;
	/**
	 * Slots from size on are unused. In a sparse array, a slot below size may be null until
	 * getElement or get creates it.
	 */
	protected DateValue[] elements;

	/**
	 * Create a dynamic array of DateItems.
	 *
	 * @param name
	 *            name of the array variable
	 * @param prog
	 *            Program
	 * @param initialSize
	 *            array's initial size
	 * @param initialCapacity
	 *            array's initial capacity
	 * @param maxSize
	 *            array's maximum size
	 * @param nullStatus_
	 *            legal values are numeric null or empty
	 */
	public DateArray(String name, Program prog, int initialSize, int initialCapacity, int maxSize, int nullStatus_, String signature) throws JavartException {
		// Delegates with sparse set to false, so every initial element is created up front.
		this(name, prog, initialSize, initialCapacity, maxSize, nullStatus_, signature, false);
	}

	public DateArray(String name, Program prog, int initialSize, int initialCapacity, int maxSize, int nullStatus_, String signature, boolean sparse) throws JavartException {
		super(name, initialSize, initialCapacity, maxSize, nullStatus_, signature, sparse);

		// Sized to the initial capacity; initializeElements grows it if the initial size is
		// larger.
		elements = new DateValue[initialCapacity];

		// Unless the array is sparse, this fills slots 0 to initialSize - 1 with new elements.
		initializeElements(0, initialSize, initialCapacity, prog);
	}

	protected Object[] tGetElements() {
		return elements;
	}

	public DateValue makeNewElement(Program prog) {
		// Elements use the array signature without its first character.
		return new DateItem(this.name(), this.getNullStatus(), signature().substring(1));
	}

	public Object makeNewElementObject(Program prog) throws JavartException {
		return makeNewElement(prog);
	}

	protected void initializeElements(int startIndex, int newSize, int newCap, Program prog) throws JavartException {
		// Capacity is raised to cover every slot being filled, as in StringArray.
		if (newCap < startIndex + newSize) {
			// For example, startIndex 2 and newSize 5 with newCap 4 gives 7, so expand makes room
			// for every slot filled below.
			newCap = startIndex + newSize;
		}

		// Reads elements, so the constructor must assign that field before calling this.
		expand(prog, newCap);

		// Sparse arrays keep slots null until getElement or get creates them.
		if (startIndex >= elements.length || sparse) {
			return;
		}

		int index = startIndex;
		// Fills exactly newSize slots from startIndex; a newSize of zero or less fills none.
		while (newSize-- > 0) {
			elements[index++] = makeNewElement(prog);
		}
	}

	public void appendArray(Program prog, DynamicArray _newArray) throws JavartException {
		if (!(_newArray instanceof DateArray)) {
			invalidArguments(prog);
		}
		appendAll(prog, (DateArray) _newArray);
	}

	public void appendAll(Program prog, DateArray _newArray) throws JavartException {
		if (_newArray == null) {
			invalidArguments(prog);
		}

		int required = size + _newArray.size;

		expand(prog, required);

		// count is read once, so appending the array to itself copies only its original elements
		// and the loop ends.
		for (int ii = 0, count = _newArray.size; ii < count; ii++) {
			// getElement is 1-based and creates any null slot in the source.
			DateValue val = _newArray.getElement(prog, ii + 1);

			// Values are copied into new elements, so the two arrays share no elements.
			DateValue newval = makeNewElement(prog);

			Assign.run(prog, newval, val);

			appendElement(prog, newval);
		}
	}

	public DateArray appendElement(Program prog, DateValue newElement) throws JavartException {
		super.appendObject(prog, newElement);
		return this;
	}

	/**
	 * Append an element to the end of the array, in the case of a fixed length array and when there is no program. Must check that size< maxSize
	 * before calling this.
	 *
	 * @param newElement
	 */
	public void fixedAppend(DateValue newElement) {
		// Has no bounds check and no growth; if size has reached the capacity, this throws
		// ArrayIndexOutOfBoundsException.
		elements[size++] = newElement;
	}

	public DateArray insertElement(Program prog, DateValue newElement, int atIndex) throws JavartException {
		super.insertElement(prog, newElement, atIndex);
		return this;
	}

	public DateValue getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);

		// Indexes are 1-based; the range check runs before one is subtracted.
		DateValue element = elements[index - 1];
		if (element == null) {
			// The created element is stored, so later reads return the same object.
			elements[index - 1] = element = makeNewElement(prog);
		}
		return element;
	}

	/**
	 * 0-based, and with no Program the element is built with null.
	 */
	public Object get(int i) {
		// Only the upper bound is checked here. A negative i fails on the Java array access with
		// the same exception type.
		if (i >= size) {
			throw new ArrayIndexOutOfBoundsException();
		}
		DateValue element = elements[i];
		if (element == null) {
			element = elements[i] = makeNewElement(null);
		}
		return element;
	}

	/**
	 * Remove all the elements but don't delete them
	 *
	 * @param prog
	 *            reference to program
	 */
	public DateArray removeAll(Program prog) {
		// Only slots below size are cleared; the backing array keeps its capacity.
		for (int i = 0; i < size; ++i) {
			elements[i] = null;
		}
		size = 0;
		return this;
	}

	/**
	 * Resize the array - populates any empty elements at the end of the array when newSize is larger than the current size of the array
	 *
	 * @param prog
	 *            reference to a program
	 * @param newSize
	 *            integer with the new size of the array
	 */
	public void resize(Program prog, int newSize) throws JavartException {
		// Checked before any slot is touched.
		checkValidSize(prog, newSize);

		if (newSize < size) {
			for (int ii = newSize; ii < size; ii++) {
				// Shrinking clears the dropped slots so they can be collected.
				elements[ii] = null;
			}
		} else if (newSize > size) {
			expand(prog, newSize);
			if (!sparse) {
				// Uses the old size as the start index, so size is assigned only afterwards.
				initializeElements(size, newSize - size, newSize, prog);
			}
		}
		// Assigned after both branches; an unchanged size leaves the elements as they are.
		size = newSize;
	}

	/**
	 * Sets every allocated element to empty.
	 */
	public void setElementsEmpty(Program program) throws JavartException {
		// Null sparse slots are skipped and stay unallocated; a later read creates a new element
		// for them.
		for (int i = 0; i < size; ++i) {
			if (elements[i] != null) {
				SetEmpty.run(program, elements[i]);
			}
		}
	}

	/**
	 * Expand the elements array so that it is equal to or larger than the given number of elements.
	 *
	 * @param prog
	 *            reference to a program
	 * @param required
	 *            the minimum size of the array after expansion
	 */
	protected void expand(Program prog, int required) throws JavartException {
		// When the capacity already suffices, maxSize is not checked here.
		if (elements.length >= required) {
			return;
		}
		checkValidSize(prog, required);

		// Grows by half plus one, at least to the required size, and is otherwise capped at
		// maxSize.
		int newCapacity = (elements.length * 3 / 2) + 1;
		// For example, length 10 gives 16. With required 20 it becomes 20, and with maxSize 12 it
		// becomes 12. The cap is skipped when required wins, since required has already passed
		// checkValidSize.
		if (newCapacity < required) {
			newCapacity = required;
		} else if (newCapacity > this.maxSize) {
			newCapacity = this.maxSize;
		}

		DateValue[] newElements = new DateValue[newCapacity];
		if (elements.length > 0) {
			// Slots from size on are not copied and start out null in the new array.
			System.arraycopy(elements, 0, newElements, 0, Math.min(size, elements.length));
		}
		elements = newElements;
	}

	public Object[] toArray() {
		Object[] array = new Object[size];
		// Sparse arrays go through get so null slots are created first. Otherwise the element
		// references are copied as they are, so the result shares elements with this array.
		if (sparse) {
			for (int i = 0; i < size; i++) {
				array[i] = get(i);
			}
		} else {
			System.arraycopy(elements, 0, array, 0, size);
		}
		return array;
	}

	public Object[] toArray(final Object[] array) {
		// A too-short array is replaced by a new one of the same component type and length size;
		// otherwise the caller's array is filled in place.
		Object[] resArray = array.length < size ? (Object[]) Array.newInstance(array.getClass().getComponentType(), size) : array;

		if (sparse) {
			for (int i = 0; i < size; i++) {
				resArray[i] = get(i);
			}
		} else {
			System.arraycopy(elements, 0, resArray, 0, size);
		}

		// When the array has room left, the slot after the last element is set to null, as
		// Collection.toArray does.
		if (resArray.length > size) {
			resArray[size] = null;
		}

		return resArray;
	}

	/**
	 * Returns a calendar array which holds the value of all the elements of the array.
	 * <p>
	 * For an element which has "no value", the corresponding entry is null.
	 *
	 * @param prog
	 *            reference to a program
	 * @return the calendar array which holds the value of all the elements of the array
	 */
	public Calendar[] toPrimitiveArray(Program prog) throws JavartException {
		return toObjectArray(prog);
	}

	public Calendar[] toObjectArray(Program prog) throws JavartException {
		Calendar[] vals = new Calendar[size];
		for (int i = 0; i < size; ++i) {
			DateValue element = elements[i];
			if (element == null) {
				// A null slot gives null when the array status is -1, and the value of a new
				// element otherwise.
				vals[i] = getNullStatus() == -1 ? null : (Calendar) makeNewElement(prog).getValue(prog).clone();
			} else {
				// An allocated element whose own null status is -1 also yields null.
				if (element.getNullStatus() == -1) {
					vals[i] = null;
				} else {
					// Each entry is a copy, so the result shares no Calendar with the elements.
					vals[i] = (Calendar) element.getValue(prog).clone();
				}
			}
		}

		return vals;
	}

	protected boolean isFixedLength() {
		// Fixed length means non-empty, full to maxSize, and holding OverlayValue elements; only
		// the first element is checked.
		return (size != 0) && (size == maxSize) && (elements[0] instanceof OverlayValue);
	}

	/**
	 * Sets the value of all the array elements from a given array of primitive type.
	 * <p>
	 * If the array has been declared with a larger capacity than the size of the given array, the remaining elements are set to the initial value.
	 * If a null value is passed and the array is nullable, then a fixed length array is set empty and any other array has its elements removed.
	 *
	 * @param prog
	 *            reference to a program
	 * @param vals
	 *            new values for the array's elements
	 */
	public void setFromArray(Program prog, Object vals) throws JavartException {
		if (vals == null || vals == Null.NULL) {
			// With null status -2, a null input throws before the array is changed.
			if (getNullStatus() == -2) {
				throw new NullPointerException();
			}

			// Fixed-length arrays cannot drop elements, so they are set empty instead.
			if (isFixedLength()) {
				SetEmpty.run(prog, this);
			} else {
				removeAll(prog);
			}
			return;
		}

		// Array.getLength throws IllegalArgumentException when vals is not an array.
		int length = Array.getLength(vals);
		if (length != size) {
			// Fixed-length arrays are never resized. Longer input throws with the current size,
			// and shorter input leaves the trailing elements to be set empty below.
			if (isFixedLength()) {
				if (length > size) {
					throw new ArrayIndexOutOfBoundsException(size);
				}
			} else {
				resize(prog, length);
			}
		}

		for (int i = 0; i < size; ++i) {
			// Missing slots are created first, so every position below size ends up allocated.
			DateValue element = elements[i];
			if (element == null) {
				element = elements[i] = makeNewElement(prog);
			}
			// Reached only by a fixed-length array given fewer values than its size.
			if (i >= length) {
				SetEmpty.run(prog, element);
			} else {
				Object val = Array.get(vals, i);
				// A null entry is assigned Null.NULL unless the element has null status -2. That
				// throw leaves earlier elements already assigned.
				if (val == null) {
					if (element.getNullStatus() == -2) {
						throw new NullPointerException();
					}
					Assign.run(prog, element, Null.NULL);
				} else {
					Assign.run(prog, element, val);
				}
			}
		}
	}

	public Object clone() throws CloneNotSupportedException {
		DateArray arr = (DateArray) super.clone();
		// super.clone shares the backing array, so a new one of exactly size slots is made. The
		// clone has no spare capacity, and null sparse slots stay null.
		arr.elements = new DateValue[size];
		for (int i = 0; i < size; i++) {
			if (elements[i] != null)
				arr.elements[i] = (DateValue) elements[i].clone();
		}
		return arr;
	}

	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// The signature is rebuilt from the loaded contents.
		signature = JavartUtil.signatureFromArray(this);
	}

	protected DateValue nullElementInLoad(Program prog, int pos, ByteStorage buff, boolean nullMethod) {
		// Stores the new element in slot pos as well as returning it.
		return elements[pos] = makeNewElement(prog);
	}

	protected void nullElementInStore(int pos, ByteStorage buff, boolean nullMethod) {
		// A missing element is stored as a new one, which holds the initial date.
		makeNewElement(null).storeInBuffer(buff);

		// The null status and the pad follow the same rule as in the other element records.
		if (getNullStatus() != -2) {
			buff.storeShort((short) this.getNullStatus());
			if (!nullMethod) {
				buff.storeShort((short) 0);
			}
		}
	}

	@Override
	public boolean serializeSizes() {
		// Fixed-length arrays are serialized without their sizes.
		return !isFixedLength();
	}
}

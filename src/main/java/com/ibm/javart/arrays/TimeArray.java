package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.TimeItem;
import com.ibm.javart.TimeValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Array;
import java.util.Calendar;

/**
 * Array of times.
 * <p>
 * Unlike primitive arrays, 1-based indexing is used for TimeArray.
 */
public class TimeArray extends DynamicArraySerializable {
	private static final long serialVersionUID = 70;
	protected TimeValue[] elements;

	/**
	 * Create a dynamic array of TimeItems.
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
	public TimeArray(String name, Program prog, int initialSize, int initialCapacity, int maxSize, int nullStatus_, String signature) throws JavartException {
		this(name, prog, initialSize, initialCapacity, maxSize, nullStatus_, signature, false);
	}

	public TimeArray(String name, Program prog, int initialSize, int initialCapacity, int maxSize, int nullStatus_, String signature, boolean sparse) throws JavartException {
		super(name, initialSize, initialCapacity, maxSize, nullStatus_, signature, sparse);

		// Sized to the initial capacity; initializeElements grows it if the initial size is
		// larger.
		elements = new TimeValue[initialCapacity];

		initializeElements(0, initialSize, initialCapacity, prog);
	}

	protected Object[] tGetElements() {
		return elements;
	}

	public TimeValue makeNewElement(Program prog) {
		// Elements use the array signature without its first character.
		return new TimeItem(this.name(), this.getNullStatus(), signature().substring(1));
	}

	public Object makeNewElementObject(Program prog) throws JavartException {
		return makeNewElement(prog);
	}

	protected void initializeElements(int startIndex, int newSize, int newCap, Program prog) throws JavartException {
		// Capacity is raised to cover every slot being filled, as in StringArray.
		if (newCap < startIndex + newSize) {
			newCap = startIndex + newSize;
		}

		expand(prog, newCap);

		// Sparse arrays keep slots null until getElement or get creates them.
		if (startIndex >= elements.length || sparse) {
			return;
		}

		int index = startIndex;
		while (newSize-- > 0) {
			elements[index++] = makeNewElement(prog);
		}
	}

	public void appendArray(Program prog, DynamicArray _newArray) throws JavartException {
		if (!(_newArray instanceof TimeArray)) {
			invalidArguments(prog);
		}
		appendAll(prog, (TimeArray) _newArray);
	}

	public void appendAll(Program prog, TimeArray _newArray) throws JavartException {
		if (_newArray == null) {
			invalidArguments(prog);
		}

		int required = size + _newArray.size;

		expand(prog, required);

		for (int ii = 0, count = _newArray.size; ii < count; ii++) {
			// getElement is 1-based and creates any null slot in the source.
			TimeValue val = _newArray.getElement(prog, ii + 1);

			// Values are copied into new elements, so the two arrays share no elements.
			TimeValue newval = makeNewElement(prog);

			Assign.run(prog, newval, val);

			appendElement(prog, newval);
		}
	}

	public TimeArray appendElement(Program prog, TimeValue newElement) throws JavartException {
		super.appendObject(prog, newElement);
		return this;
	}

	/**
	 * Append an element to the end of the array, in the case of a fixed length array and when there is no program. Must check that size< maxSize
	 * before calling this.
	 *
	 * @param newElement
	 */
	public void fixedAppend(TimeValue newElement) {
		// Has no bounds check and no growth; if size has reached the capacity, this throws
		// ArrayIndexOutOfBoundsException.
		elements[size++] = newElement;
	}

	public TimeArray insertElement(Program prog, TimeValue newElement, int atIndex) throws JavartException {
		super.insertElement(prog, newElement, atIndex);
		return this;
	}

	public TimeValue getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);

		// Indexes are 1-based; the range check runs before one is subtracted.
		TimeValue element = elements[index - 1];
		if (element == null) {
			elements[index - 1] = element = makeNewElement(prog);
		}
		return element;
	}

	/**
	 * 0-based, and with no Program the element is built with null.
	 */
	public Object get(int i) {
		if (i >= size) {
			throw new ArrayIndexOutOfBoundsException();
		}
		TimeValue element = elements[i];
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
	public TimeArray removeAll(Program prog) {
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
		size = newSize;
	}

	/**
	 * to be overridden by arrays which are supposed to propagate SETEMPTY call to their elements
	 */
	public void setElementsEmpty(Program program) throws JavartException {
		if (size == 0) {
			return;
		}

		// The negated zone offset at the epoch, so the empty value reads 00:00:00 local time; an
		// offset of +3600000 gives -3600000.
		final int empty = -DateTimeUtil.DEFAULT_TIME_ZONE.getOffset(0L);

		// Non-nullable elements only get the empty time; nullable ones also have their status
		// reset to 0. Null slots are skipped.
		if (getNullStatus() == -2) {
			for (int i = 0; i < size; ++i) {
				if (elements[i] != null)
					elements[i].setValue(empty);
			}
		} else {
			for (int i = 0; i < size; ++i) {
				TimeValue target = elements[i];
				if (target != null) {
					target.setValue(empty);
					target.setNullStatus(0);
				}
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
		if (elements.length >= required) {
			return;
		}
		checkValidSize(prog, required);

		// Grows by half plus one, at least to the required size, and is otherwise capped at
		// maxSize.
		int newCapacity = (elements.length * 3 / 2) + 1;
		if (newCapacity < required) {
			newCapacity = required;
		} else if (newCapacity > this.maxSize) {
			newCapacity = this.maxSize;
		}

		TimeValue[] newElements = new TimeValue[newCapacity];
		if (elements.length > 0) {
			System.arraycopy(elements, 0, newElements, 0, Math.min(size, elements.length));
		}
		elements = newElements;
	}

	public Object[] toArray() {
		Object[] array = new Object[size];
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
		Object[] resArray = array.length < size ? (Object[]) Array.newInstance(array.getClass().getComponentType(), size) : array;

		if (sparse) {
			for (int i = 0; i < size; i++) {
				resArray[i] = get(i);
			}
		} else {
			System.arraycopy(elements, 0, resArray, 0, size);
		}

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
			TimeValue element = elements[i];
			if (element == null) {
				// A null slot gives null when the array status is -1, and a new calendar
				// otherwise.
				vals[i] = getNullStatus() == -1 ? null : DateTimeUtil.getNewCalendar();
			} else {
				if (element.getNullStatus() == -1) {
					vals[i] = null;
				} else {
					// Each value is set on a separate base calendar, so the entries share no
					// Calendar instance.
					vals[i] = DateTimeUtil.getBaseCalendar();
					vals[i].setTimeInMillis(element.getValue(prog));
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
			TimeValue element = elements[i];
			if (element == null) {
				element = elements[i] = makeNewElement(prog);
			}
			// Reached only by a fixed-length array given fewer values than its size.
			if (i >= length) {
				SetEmpty.run(prog, element);
			} else {
				Object val = Array.get(vals, i);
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
		TimeArray arr = (TimeArray) super.clone();
		arr.elements = new TimeValue[size];
		for (int i = 0; i < size; i++) {
			if (elements[i] != null)
				arr.elements[i] = (TimeValue) elements[i].clone();
		}
		return arr;
	}

	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// The signature is rebuilt from the loaded contents.
		signature = JavartUtil.signatureFromArray(this);
	}

	protected TimeValue nullElementInLoad(Program prog, int pos, ByteStorage buff, boolean nullMethod) {
		return elements[pos] = makeNewElement(prog);
	}

	protected void nullElementInStore(int pos, ByteStorage buff, boolean nullMethod) {
		// Truncated to whole seconds, with the local offset added so the digits give the local
		// time of day.
		long millis = System.currentTimeMillis() / 1000 * 1000;
		int utcOffset = DateTimeUtil.DEFAULT_TIME_ZONE.getOffset(millis);
		long slicedValue = (millis + utcOffset) / 1000;

		// Splits the local seconds into hours, minutes and seconds; 13:05:09 gives the digits 1,
		// 3, 0, 5, 0, 9.
		int seconds = (int) (slicedValue % 60);
		slicedValue /= 60;
		int minutes = (int) (slicedValue % 60);
		int hours = (int) ((slicedValue / 60) % 24);

		int startPos = buff.getPosition();
		buff.ensureCapacity(startPos + 6);
		byte[] bytes = buff.getBytes();
		// Each digit byte is this zero byte plus the digit value: '0' in ASCII buffers and 0xF0
		// otherwise.
		byte zero = buff.isAscii() ? (byte) '0' : (byte) 0xF0;
		bytes[startPos] = (byte) ((hours / 10) + zero);
		bytes[startPos + 1] = (byte) ((hours % 10) + zero);
		bytes[startPos + 2] = (byte) ((minutes / 10) + zero);
		bytes[startPos + 3] = (byte) ((minutes % 10) + zero);
		bytes[startPos + 4] = (byte) ((seconds / 10) + zero);
		bytes[startPos + 5] = (byte) ((seconds % 10) + zero);
		buff.setPosition(startPos + 6);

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

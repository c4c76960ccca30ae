package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.TimestampData;
import com.ibm.javart.TimestampItem;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.util.Calendar;

/**
 * A dynamic array of TIMESTAMP items.
 */
public class TimestampArray extends DynamicArraySerializable {

	/**
	 * Transient: restored in readObject, either from the stream or from the first element.
	 */
	private static final long serialVersionUID = 70L;

	/**
	 * Slots from size on are unused. In a sparse array, slots below size may be null until the
	 * first read creates the element.
	 */
	protected TimestampValue[] elements;

	private transient int startCode;

	private transient int endCode;

	private transient int elementLength;

	private transient String pattern;

	/**
	 * Created lazily by defaultValue(). Because it is transient, it is rebuilt on first use after
	 * deserialization.
	 */
	private transient TimestampData defaultValue;

	/**
	 * Creates a new array of timestamp items using default values.
	 *
	 * @param name name of this array
	 * @param program the program initializing the array
	 * @param initialSize initial number of actual entries
	 * @param initialCapacity initial capacity
	 * @param maxSize max number of elements
	 * @param nullStatus whether the array can be assigned null
	 * @param startCode start field code of all timestamps in the array
	 * @param endCode end field code of all timestamps in the array
	 * @param elementLength size in bytes of a time stamp item
	 * @param pattern the formatting pattern for the timestamp
	 * @param signature FormattedArray signature with format information
	 *
	 * @throws JavartException when initial > capacity or initial/capacity <= 0
	 */
	public TimestampArray(String name, Program program,
		int initialSize,
		int initialCapacity,
		int maxSize,
		int nullStatus,
		int startCode,
		int endCode,
		int elementLength,
		String pattern,
		String signature) throws JavartException {

		this(name, program, initialSize, initialCapacity, maxSize, nullStatus, startCode,
			endCode, elementLength, pattern, signature, false);
	}

	/**
	 * Creates a new array of Timestamp items using default values.
	 *
	 * @param name of this array
	 * @param program the program initializing the array
	 * @param initialSize initial number of actual entries
	 * @param initialCapacity initial capacity, expansion when exceeded
	 * @param maxSize max number of elements
	 * @param nullStatus whether the array can be assigned null
	 * @param startCode start field code of all timestamps in the array
	 * @param endCode end field code of all timestamps in the array
	 * @param elementLength size in bytes of a time stamp item
	 * @param pattern the formatting pattern for the timestamp
	 * @param signature the detailed signature, containing format information
	 * @param sparse whether the array is sparse
	 *
	 * @throws JavartException when initial > capacity or initial/capacity &lt;= 0
	 */
	public TimestampArray(String name, Program program,
		int initialSize,
		int initialCapacity,
		int maxSize,
		int nullStatus,
		int startCode,
		int endCode,
		int elementLength,
		String pattern,
		String signature,
		boolean sparse) throws JavartException {

		super(name, initialSize, initialCapacity, maxSize, nullStatus, signature, sparse);

		elements = new TimestampValue[initialCapacity];

		this.startCode = startCode;
		this.endCode = endCode;
		this.elementLength = elementLength;
		this.pattern = pattern;

		// Fills slots 0 to initialSize-1 unless the array is sparse.
		initializeElements(0, initialSize, initialCapacity, program);
	}

	protected Object[] tGetElements() {
		return elements;
	}

	public TimestampValue makeNewElement(Program program) {
		// Each new element gets the array's null status and timestamp attributes. Its signature is
		// the array's signature without the first character.
		return new TimestampItem(name(), getNullStatus(), startCode,
			endCode, elementLength, pattern, signature().substring(1));
	}

	public Object makeNewElementObject(Program program) throws JavartException {
		return makeNewElement(program);
	}

	protected void initializeElements(int index, int count, int capacity, Program program)
		throws JavartException {
		// Raises capacity so the slots about to be filled exist; for example, index 4 and count 3
		// with capacity 5 becomes 7.
		if (capacity < index + count) {
			capacity = index + count;
		}
		expand(program, capacity);

		// unless the array is sparse, the entries are allocated
		if (index < elements.length && !sparse) {
			while (count-- > 0) {
				elements[index++] = makeNewElement(program);
			}
		}
	}

	/**
	 * @see com.ibm.javart.arrays.DynamicArray#appendArray(com.ibm.javart.resources.Program, com.ibm.javart.arrays.DynamicArray)
	 */
	public void appendArray(Program prog, DynamicArray other) throws JavartException {
		// Only another TimestampArray is accepted. Its elements are copied, not shared.
		if (!(other instanceof TimestampArray)) {
			invalidArguments(prog);
		}
		appendAll(prog, (TimestampArray) other);
	}

	/**
	 * Appends all values from the passed TimestampArray to this instance
	 * 
	 * @param prog reference to the rununit
	 * @param other source TimestampArray
	 * @throws JavartException
	 */
	public void appendAll(Program prog, TimestampArray other) throws JavartException {

		if (other == null) {
			invalidArguments(prog);
		}
		// Grows once up front instead of inside the loop. When growth is needed, the combined size
		// is checked against maxSize before anything is appended.
		int count = other.size;
		int required = size + count;
		expand(prog, required);
		for (int ii = 0; ii < count; ++ii) {
			// Access is one-based, and any missing element of a sparse source is created.
			TimestampValue val = other.getElement(prog, ii + 1);
			// A fresh element receives the value through Assign, so the two arrays never share
			// element objects.
			TimestampValue newval = makeNewElement(prog);
			Assign.run(prog, newval, val);
			appendElement(prog, newval);
		}
	}

	/**
	 * Appends the newElement. Automatically expands capacity when needed.
	 *
	 * @param newElement the new element to append
	 * @return reference to this array
	 * @throws JavartException when size becomes larger than maxSize
	 */
	public TimestampArray appendElement(Program prog, TimestampValue newElement) throws JavartException {
		super.appendObject(prog, newElement);
		return this;
	}

	/**
	 * Appends the element. No range checking or capacity expansion is done.
	 *
	 * @param element the new element to append
	 */
	public void fixedAppend(TimestampValue element) {
		// The caller must ensure size is below elements.length. maxSize is not checked, and
		// overflow surfaces as ArrayIndexOutOfBoundsException.
		elements[size++] = element;
	}

	/**
	 * Inserts the newElement. Shifts existing elements when appropriate.
	 * Automatically expands capacity when needed.
	 *
	 * @param newElement the new element to insert
	 * @param index the index where the value is to inserted
	 * @return reference to this array
	 * @throws JavartException when size becomes larger than maxSize
	 */
	public TimestampArray insertElement(Program prog, TimestampValue newElement, int index)
		throws JavartException {

		super.insertElement(prog, newElement, index);
		return this;
	}

	/**
	 * Returns the value at the given index.
	 *
	 * @param index the one-based index of the element (COBOL subscript).
	 * @return the element at the given index
	 * @throws JavartException when index is out of range or array is empty
	 */
	public TimestampValue getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);
		// Subscripts are one-based: subscript 1 is slot 0.
		TimestampValue element = elements[index - 1];
		if (element == null) {
			// Sparse slots are materialized on first read and kept.
			elements[index - 1] = element = makeNewElement(prog);
		}
		return element;
	}

	/**
	 * Zero-based, unlike getElement. A negative index fails with the Java array's own exception.
	 */
	public Object get(int index) {
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException();
		}
		TimestampValue element = elements[index];
		if (element == null) {
			// No program is available here, and makeNewElement does not use it.
			elements[index] = element = makeNewElement(null);
		}
		return element;
	}

	/**
	 * Removes all element entries.
	 * @return reference to this array
	 */
	public TimestampArray removeAll(Program prog) {
		// remove references to all values in the array, make them
		// available for GC
		for (int i = 0; i < size; ++i) {
			// Capacity is kept; only the references are dropped.
			elements[i] = null;
		}
		size = 0;
		return this;
	}

	/**
	 * Resizes the array to the specified new size. Growing does actually expand
	 * the array instead of just increasing the size field.
	 *
	 * @param newSize the new size
	 * @throws JavartException when newSize is more than maxSize
	 */
	@Override
	public void resize(Program prog, int newSize) throws JavartException {
		checkValidSize(prog, newSize);
		if (newSize < size) {
			for (int ii = newSize; ii < size; ++ii) {
				// Dropped slots are nulled so a later sparse grow yields fresh elements rather
				// than the old ones.
				elements[ii] = null;
			}
			size = newSize;
		} else if (newSize > size) {
			expand(prog, newSize);
			// Sparse arrays leave the new slots null; get and getElement create them on demand.
			if (!sparse) {
				initializeElements(size, newSize - size, newSize, prog);
			}
			size = newSize;
		}
	}

	/**
	 * Sets every allocated element to empty.
	 *
	 * @param program
	 * @throws JavartException
	 */
	public void setElementsEmpty(Program program) throws JavartException {
		for (int i = 0; i < size; ++i) {
			if (elements[i] != null) {
				SetEmpty.run(program, elements[i]);
			}
		}
	}

	/**
	 * Expands the array to fit the requested size.
	 * <p>Only the length of the elements array is inspected
	 * to determine if we need to expand the array.
	 *
	 * @param prog
	 * @param required the minimum size requested
	 * @throws JavartException when required size is more than maxSize
	 */
	@Override
	protected void expand(Program prog, int required) throws JavartException {
		// Growth depends on the backing length, not size, so spare capacity is reused without a
		// size check.
		if (elements.length >= required) {
			return;
		}
		checkValidSize(prog, required);
		// Grows by half plus one: length 10 gives 16, and length 0 gives 1. The result is raised
		// to required when that is larger (10 needing 20 gives 20), otherwise capped at maxSize.
		int newCapacity = elements.length * 3 / 2 + 1;
		if (newCapacity < required) {
			newCapacity = required;
		} else if (newCapacity > maxSize) {
			newCapacity = maxSize;
		}
		TimestampValue[] newElements = new TimestampValue[newCapacity];
		if (elements.length > 0) {
			// Only the live entries below size are carried over.
			System.arraycopy(elements, 0, newElements, 0, Math.min(size, elements.length));
		}
		elements = newElements;
	}

	/**
	 * Returns a copy of the values this array contains.
	 * The returned array is of the precise length of the dynamic array.
	 *
	 * @return the array contents as a plain Java array of Object
	 */
	public Object[] toArray() {
		Object[] array = new Object[size];
		if (sparse) {
			// Sparse slots may be null, so get() materializes them. The dense copy shares element
			// objects with this array.
			for (int i = 0; i < size; ++i) {
				array[i] = get(i);
			}
		} else {
			System.arraycopy(elements, 0, array, 0, size);
		}
		return array;
	}

	/**
	 * Returns a copy of the values this array contains.
	 * The array's length is precisely adjusted to the dynamic
	 * array's size if passed array is too small.
	 *
	 * @param array the array that will contain the values
	 * @return the array contents
	 */
	public Object[] toArray(Object[] array) {
		// create an array of the passed array's component type
		if (array.length < size) {
			// Keeps the caller's component type so the returned array can be cast back to it.
			array = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
		}
		if (sparse) {
			for (int i = 0; i < size; ++i) {
				array[i] = get(i);
			}
		} else {
			System.arraycopy(elements, 0, array, 0, size);
		}
		if (array.length > size) {
			// Follows the java.util.Collection convention of marking the end when the given array
			// is longer.
			array[size] = null; // null terminator
		}
		return array;
	}

	/**
	 * Returns a copy of the values this array contains.
	 * <p>The value of each item is extracted as a Calendar.
	 *
	 * @return the array contents as a plain Java array of Calendar
	 */
	public Calendar[] toPrimitiveArray(Program prog) throws JavartException {
		return toObjectArray(prog);
	}

	/**
	 * Returns a copy of the values this array contains.
	 * <p>The value of each item is extracted as a Calendar.
	 *
	 * @return the array contents as a plain Java array of Calendar
	 */
	public Calendar[] toObjectArray(Program prog) throws JavartException {
		Calendar[] vals = new Calendar[size];
		for (int i = 0; i < size; ++i) {
			TimestampValue element = elements[i];
			if (element == null) {
				// An unallocated slot follows the array's null status: -1 gives null, and any
				// other value gives the default timestamp.
				if (getNullStatus() == -1) {
					vals[i] = null;
				} else {
					TimestampData data = defaultValue();
					// Cloning keeps the shared default and the element calendars from being
					// changed through the result.
					vals[i] = (Calendar)data.calendar.clone();
					// Calendar holds only milliseconds, so microseconds are truncated; for
					// example, 123456 becomes 123.
					vals[i].set(Calendar.MILLISECOND, data.microseconds / 1000);
				}				
			} else if (element.getNullStatus() == -1) {
				vals[i] = null;
			} else {
				TimestampData data = element.getValue(prog);
				vals[i] = (Calendar)data.calendar.clone();
				vals[i].set(Calendar.MILLISECOND, data.microseconds / 1000);
			}
		}
		return vals;
	}

	protected boolean isFixedLength() {
		// Fixed length only when the array is full to maxSize and its first element is an
		// OverlayValue. An empty array is never fixed length.
		if (size == 0 || size != maxSize || !(elements[0] instanceof OverlayValue)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @see com.ibm.javart.arrays.DynamicArray#setFromArray(com.ibm.javart.resources.Program, java.lang.Object)
	 */
	public void setFromArray(Program prog, Object vals) throws JavartException {
		if (vals == null || vals == Null.NULL) {
			// A null status of -2 rejects null input.
			if (getNullStatus() == -2) {
				throw new NullPointerException();
			} else {
				// Fixed-length arrays keep their size and are emptied in place; others shrink to
				// zero.
				if (isFixedLength()) {
					SetEmpty.run(prog, this);
				} else {
					removeAll(prog);
				}
			}
		} else {
			int length = Array.getLength(vals);
			if (length != size) {
				// A fixed-length array cannot grow. Longer input throws; shorter input leaves the
				// trailing elements empty below.
				if (isFixedLength()) {
					if (length > size) {
						throw new ArrayIndexOutOfBoundsException(size);
					}
				} else {
					resize(prog, length);
				}
			}
			for (int i = 0; i < size; ++i) {
				TimestampValue element = elements[i];
				if (element == null) {
					elements[i] = element = makeNewElement(prog);
				}
				// Reached only for a fixed-length array given fewer values than its size.
				if (i >= length) {
					SetEmpty.run(prog, element);
				} else {
					Object val = Array.get(vals, i);
					if (val == null) {
						if (element.getNullStatus() == -2) {
							throw new NullPointerException();
						} else {
							Assign.run(prog, element, Null.NULL);
						}
					} else {
						Assign.run(prog, element, val);
					}
				}
			}
		}
	}

	public Object clone() throws CloneNotSupportedException {
		TimestampArray arr = (TimestampArray) super.clone();
		// The clone's backing array is exactly size long. Elements are deep-copied, and null
		// sparse slots stay null.
		arr.elements = new TimestampValue[size];
		for (int i = 0; i < size; ++i) {
			if (elements[i] != null) {
				arr.elements[i] = (TimestampValue) elements[i].clone();
			}
		}
		return arr;
	}
	
	public String getPattern() {
		return pattern;
	}

	public int getElementLength() {
		return elementLength;
	}

	public int getEndCode() {
		return endCode;
	}

	public int getStartCode() {
		return startCode;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// without a first element to take them from, persist timestamp attributes
		if (elements.length == 0 || elements[0] == null) {
			out.writeInt(startCode);
			out.writeInt(endCode);
			out.writeInt(elementLength);
			out.writeObject(pattern);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// without a first element, restore timestamp attributes from stream
		// otherwise, take the attributes from the first element
		if (elements.length == 0 || elements[0] == null) {
			startCode = in.readInt();
			endCode = in.readInt();
			elementLength = in.readInt();
			pattern = (String) in.readObject();
		} else {
			startCode = elements[0].getStartCode();
			endCode = elements[0].getEndCode();
			elementLength = elements[0].sizeInBytes();
			pattern = elements[0].getFormattingPattern();
		}
		// rebuild the signature after deserialization
		signature = JavartUtil.signatureFromArray(this);
	}

	protected TimestampValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {
		// Creates a fresh element in the slot so loading has a target.
		return elements[index] = makeNewElement(program);
	}

	protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod) {
		// A missing element is written as the default timestamp.
		storeInBuffer(buffer, defaultValue());
		// Unless the null status is -2, a short null indicator follows, and outside the null
		// method a further zero short is written.
		if (getNullStatus() != -2) {
			buffer.storeShort((short)getNullStatus());
			if (!nullMethod) {
				buffer.storeShort((short)0);
			}
		}
	}
	
	protected void storeInBuffer(ByteStorage buffer, TimestampData value) {
		int pos = buffer.getPosition();
		// enough room for the timestamp?
		buffer.ensureCapacity(pos + elementLength);
		byte[] bytes = buffer.getBytes();
		// Each digit is written as the zero byte plus the digit value, in the buffer's character
		// set.
		byte zero = buffer.isAscii() ? (byte)'0' : (byte)0xf0;

		int tempMicros = value.microseconds;
		boolean resetFraction = false;
		// A negative fraction borrows one second; for example, 12:00:05 with -250000 microseconds
		// is written as 12:00:04 and 750000.
		if (value.microseconds < 0) {
			resetFraction = true;
			value.calendar.add(Calendar.SECOND, -1);
			tempMicros += 1000000;
		}

		// field codes: 0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second, 6 and up fraction
		loop:
		for (int code = startCode; code <=endCode; ++code) {
			// Codes run from startCode to endCode. Each writes its fixed width and advances pos.
			switch (code) {
			case 0:
				// four digits for year
				int year = value.calendar.get(Calendar.YEAR);
				// Four digits; for example, 2024 gives 2, 0, 2, 4.
				bytes[pos] = (byte)(year/1000 + zero);
				bytes[pos+1] = (byte)(year/100%10 + zero);
				bytes[pos+2] = (byte)(year/10%10 + zero);
				bytes[pos+3] = (byte)(year%10 + zero);
				pos += 4;
				break;
			case 1:
				// january is zero
				int month = value.calendar.get(Calendar.MONTH) + 1;
				bytes[pos] = (byte)(month/10 + zero);
				bytes[pos+1] = (byte)(month%10 + zero);
				pos += 2;
				break;
			case 2:
				int day = value.calendar.get(Calendar.DAY_OF_MONTH);
				bytes[pos] = (byte)(day/10 + zero);
				bytes[pos+1] = (byte)(day%10 + zero);
				pos += 2;
				break;
			case 3:
				int hour = value.calendar.get(Calendar.HOUR_OF_DAY);
				bytes[pos] = (byte)(hour/10 + zero);
				bytes[pos+1] = (byte)(hour%10 + zero);
				pos += 2;
				break;
			case 4:
				int minute = value.calendar.get(Calendar.MINUTE);
				bytes[pos] = (byte)(minute/10 + zero);
				bytes[pos+1] = (byte)(minute%10 + zero);
				pos += 2;
				break;
			case 5:
				int second = value.calendar.get(Calendar.SECOND);
				bytes[pos] = (byte)(second/10 + zero);
				bytes[pos+1] = (byte)(second%10 + zero);
				pos += 2;
				break;
			case 6:
				// The number of fraction digits is endCode - 5; for example, endCode 8 gives 3.
				int fractionDigits = endCode + 1 - 6;
				// Drops the low digits; for example, 123456 kept to 3 digits becomes 123.
				if (fractionDigits < 6) {
					for (int i = fractionDigits; i < 6; ++i) {
						tempMicros /= 10;
					}
				}
				// Writes right to left so leading zeros are kept; for example, 45 in 3 digits
				// gives 045.
				for (int i = fractionDigits - 1; i >= 0; --i) {
					bytes[pos+i] = (byte)(tempMicros % 10 + zero);
					tempMicros /= 10;
				}
				pos += fractionDigits;
				// The fraction is always the last field, so every code above 6 is covered here.
				break loop;
			}
		}
		
		// Restores the borrowed second. The calendar may be the shared default value, so it must
		// be left as found.
		if (resetFraction) {
			value.calendar.add(Calendar.SECOND, 1);
		}

		// set position of the buffer to after stored content
		buffer.setPosition(pos);
	}

	protected TimestampData defaultValue() {
		if (defaultValue == null) {
			defaultValue = new TimestampData();
		}
		return defaultValue;
	}

	public boolean serializeSizes() {
		// Sizes are serialized only for arrays that are not fixed length.
		return !isFixedLength();
	}
}

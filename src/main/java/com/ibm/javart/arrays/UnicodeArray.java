package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.UnicodeItem;
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;

/**
 * A dynamic array of UNICODE items that all share one element length in characters.
 */
public class UnicodeArray extends DynamicArraySerializable {

	private static final long serialVersionUID = 70L;

	/**
	 * Slots from size on are unused. In a sparse array, slots below size may be null until the
	 * first read creates the element.
	 */
	protected UnicodeValue[] elements;

	/**
	 * Transient: restored in readObject, either from the stream or from the first element.
	 */
	private transient int elementLength;

	/**
	 * Creates a new array of item values using default values.
	 *
	 * @param name name of this array
	 * @param program the program initializing the array
	 * @param initialSize initial number of actual entries
	 * @param initialCapacity initial capacity
	 * @param maxSize max number of elements
	 * @param nullStatus whether the array can be assigned null
	 * @param length Length of each element
	 * @param signature FormattedArray signature with format information
	 *
	 * @throws JavartException when initial > capacity or initial/capacity <= 0
	 */
	public UnicodeArray(String name, Program program,
		int initialSize,
		int initialCapacity,
		int maxSize,
		int nullStatus,
		int length,
		String signature) throws JavartException {

		this(name, program, initialSize, initialCapacity, maxSize,
			nullStatus, length, signature, false);
	}

	/**
	 * Creates a new array of item values using default values.
	 *
	 * @param name of this array
	 * @param program the program initializing the array
	 * @param initialSize initial number of actual entries
	 * @param initialCapacity initial capacity, expansion when exceeded
	 * @param maxSize max number of elements
	 * @param nullStatus whether the array can be assigned null
	 * @param length Length of each element
	 * @param signature the detailed signature, containing format information
	 * @param sparse whether the array is sparse
	 *
	 * @throws JavartException when initial > capacity or initial/capacity &lt;= 0
	 */
	public UnicodeArray(String name, Program program,
		int initialSize,
		int initialCapacity,
		int maxSize,
		int nullStatus,
		int length,
		String signature,
		boolean sparse) throws JavartException {

		super(name, initialSize, initialCapacity, maxSize, nullStatus, signature, sparse);

		this.elements = new UnicodeValue[initialCapacity];
		this.elementLength = length;

		initializeElements(0, initialSize, initialCapacity, program);
	}

	protected Object[] tGetElements() {
		return elements;
	}

	public UnicodeValue makeNewElement(Program program) {
		// Each new element gets the array's null status and length. Its signature is the array's
		// signature without the first character.
		return new UnicodeItem(name(), getNullStatus(), elementLength, true, signature().substring(1));
	}

	public Object makeNewElementObject(Program program) throws JavartException {
		return makeNewElement(program);
	}

	protected void initializeElements(int index, int count, int capacity, Program program)
		throws JavartException {
		if (capacity < index + count) {
			// Raises capacity so the slots about to be filled exist; for example, index 4 and
			// count 3 with capacity 5 becomes 7.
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
		if (!(other instanceof UnicodeArray)) {
			invalidArguments(prog);
		}
		appendAll(prog, (UnicodeArray) other);
	}

	/**
	 * Appends all values from the passed UnicodeArray to this instance
	 * 
	 * @param prog reference to the rununit
	 * @param other source UnicodeArray
	 * @throws JavartException
	 */
	public void appendAll(Program prog, UnicodeArray other) throws JavartException {

		if (other == null) {
			invalidArguments(prog);
		}
		int required = size + other.size;
		// Grows once up front. When growth is needed, the combined size is checked against maxSize
		// before anything is appended.
		expand(prog, required);
		int otherSize = other.size;
		for (int ii = 0; ii < otherSize; ++ii) {
			UnicodeValue val = other.getElement(prog, ii + 1);
			// A fresh element receives the value through Assign, so the two arrays never share
			// element objects.
			UnicodeValue newval = makeNewElement(prog);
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
	public UnicodeArray appendElement(Program prog, UnicodeValue newElement) throws JavartException {
		super.appendObject(prog, newElement);
		return this;
	}

	/**
	 * Appends the element. No range checking or capacity expansion is done.
	 *
	 * @param element the new element to append
	 */
	public void fixedAppend(UnicodeValue element) {
		// The caller must ensure size is below elements.length. maxSize is not checked.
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
	public UnicodeArray insertElement(Program prog, UnicodeValue newElement, int index)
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
	public UnicodeValue getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);
		// Subscripts are one-based: subscript 1 is slot 0.
		UnicodeValue element = elements[index - 1];
		if (element == null) {
			elements[index - 1] = element = makeNewElement(prog);
		}
		return element;
	}

	public Object get(int index) {
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException();
		}
		UnicodeValue element = elements[index];
		if (element == null) {
			// Zero-based access. No program is available here, and makeNewElement does not use it.
			elements[index] = element = makeNewElement(null);
		}
		return element;
	}

	public int getElementLength() {
		return elementLength;
	}

	/**
	 * Removes all element entries.
	 * @return reference to this array
	 */
	public UnicodeArray removeAll(Program prog) {
		// remove references to all values in the array, make them
		// available for GC
		for (int i = 0; i < size; ++i) {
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
		if (elements.length >= required) {
			return;
		}
		checkValidSize(prog, required);
		// Grows by half plus one: length 10 gives 16, and length 0 gives 1. The result is raised
		// to required when that is larger, otherwise capped at maxSize.
		int newCapacity = elements.length * 3 / 2 + 1;
		if (newCapacity < required) {
			newCapacity = required;
		} else if (newCapacity > maxSize) {
			newCapacity = maxSize;
		}
		UnicodeValue[] newElements = new UnicodeValue[newCapacity];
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
			array[size] = null; // null terminator
		}
		return array;
	}

	/**
	 * Returns a copy of the values this array contains.
	 * <p>The value of each item is extracted as a String.
	 *
	 * @return the array contents as a plain Java array of String
	 */
	public String[] toPrimitiveArray() {
		return toObjectArray();
	}

	/**
	 * Returns a copy of the values this array contains.
	 * <p>The value of each item is extracted as a String; unallocated
	 * elements yield a string of blanks of the element length.
	 *
	 * @return the array contents as a plain Java array of String
	 */
	public String[] toObjectArray() {
		String[] vals = new String[size];
		// Built at most once per call and shared by every unallocated slot.
		String defaultValue = null;
		for (int i = 0; i < size; ++i) {
			if (elements[i] == null) {
				// An unallocated slot follows the array's null status: -1 gives null, and any
				// other value gives blanks.
				if (getNullStatus() == -1) {
					vals[i] = null;
				} else {
					if (defaultValue == null) {
						int length = getElementLength();
						// Built from chunks of 50 blanks; for example, length 120 gives 50 + 50 +
						// 20.
						if (length > 50) {
							StringBuilder buf = new StringBuilder(length);
							String str = "                                                  ";
							buf.append(str);
							length -= 50;
							while (length >= 50) {
								buf.append(str);
								length -= 50;
							}
							if (length > 0) {
								buf.append(str.substring(0, length));
							}
							defaultValue = buf.toString();
						} else {
							defaultValue = "                                                  ".substring(0, length);
						}
					}
					vals[i] = defaultValue;
				}
			} else if (elements[i].getNullStatus() == -1) {
				vals[i] = null;
			} else {
				vals[i] = elements[i].getValue();
			}
		}
		return vals;
	}

	protected boolean isFixedLength() {
		// Fixed length only when the array is full to maxSize and its first element is an
		// OverlayValue.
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
			if (getNullStatus() == -2) {
				throw new NullPointerException();
			} else {
				if (isFixedLength()) {
					// Keeps the size and empties each allocated element in place.
					setElementsEmpty(prog);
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
				UnicodeValue element = elements[i];
				if (element == null) {
					elements[i] = element = makeNewElement(prog);
				}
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
		UnicodeArray arr = (UnicodeArray) super.clone();
		// The clone's backing array is exactly size long. Elements are deep-copied, and null
		// sparse slots stay null.
		arr.elements = new UnicodeValue[size];
		for (int i = 0; i < size; ++i) {
			if (elements[i] != null) {
				arr.elements[i] = (UnicodeValue) elements[i].clone();
			}
		}
		return arr;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// without a first element to take it from, persist the element length
		if (elements.length == 0 || elements[0] == null) {
			out.writeInt(elementLength);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// without a first element, restore the element length from stream
		// otherwise, take it from the first element
		if (elements.length == 0 || elements[0] == null) {
			elementLength = in.readInt();
		} else {
			elementLength = elements[0].getLength();
		}
		// rebuild the signature after deserialization
		signature = JavartUtil.signatureFromArray(this);
	}

	protected UnicodeValue nullElementInLoad(Program program, int index, ByteStorage buffer, boolean nullMethod) {
		return elements[index] = makeNewElement(program);
	}

	protected void nullElementInStore(int index, ByteStorage buffer, boolean nullMethod) {
		int pos = buffer.getPosition();
		// Two bytes per character, so 10 characters take 20 bytes. Four more bytes are reserved
		// for the two null-indicator shorts.
		int byteLength = elementLength * 2;
		buffer.ensureCapacity(pos + byteLength + 4);
		byte[] buf = buffer.getBytes();
		// fill with blanks in the buffer's byte order (2 writes the low byte first)
		if (buffer.getByteOrder() != 2) {
			for (int i = 0; i < byteLength; i += 2) {
				buf[pos+i] = 0;
				buf[pos+i+1] = ' ';
			}
		} else {
			for (int i = 0; i < byteLength; i += 2) {
				buf[pos+i] = ' ';
				buf[pos+i+1] = 0;
			}
		}
		// Moves past the blanks only; the null-indicator shorts are appended after.
		buffer.setPosition(pos + byteLength);
		// Unless the null status is -2, a short null indicator follows, and outside the null
		// method a further zero short is written.
		if (getNullStatus() != -2) {
			buffer.storeShort((short)getNullStatus());
			if (!nullMethod) {
				buffer.storeShort((short)0);
			}
		}
	}

	/**
	 * @see com.ibm.javart.arrays.DynamicArraySerializable#serializeSizes()
	 */
	public boolean serializeSizes() {
		// Sizes are serialized only for arrays that are not fixed length.
		return !isFixedLength();
	}
}

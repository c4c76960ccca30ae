package com.ibm.javart.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.LimitedStringItem;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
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
 * Array of strings.
 * <p>
 * Unlike primitive arrays, 1-based indexing is used for StringArray.
 */
public class StringArray extends DynamicArraySerializable {
	/**
	 * The array's elements; slots can be null until first access, and only the first size slots
	 * are in use.
	 */
	private static final long serialVersionUID = 70;
	protected StringValue[] elements;
	/**
	 * Not serialized by default: writeObject writes it only when the first element is missing, and
	 * readObject otherwise takes it from that element.
	 */
	private transient int maxStringLength;

	/**
	 * Create a dynamic array of StringItems.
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
	 *            legal values are null or empty
	 * @param signature
	 */
	public StringArray(String _name, Program _prog, int _initialSize, int _initialCapacity, int _maxSize, int nullStatus_, String signature) throws JavartException {
		// A length of 0 means elements have no length limit.
		this(_name, _prog, _initialSize, _initialCapacity, _maxSize, nullStatus_, 0, signature, false);
	}

	public StringArray(String _name, Program _prog, int _initialSize, int _initialCapacity, int _maxSize, int nullStatus_, int maxStringLength, String signature) throws JavartException {
		this(_name, _prog, _initialSize, _initialCapacity, _maxSize, nullStatus_, maxStringLength, signature, false);
	}

	public StringArray(String _name, Program _prog, int _initialSize, int _initialCapacity, int _maxSize, int nullStatus_, int maxStringLength, String signature, boolean sparse) throws JavartException {
		super(_name, _initialSize, _initialCapacity, _maxSize, nullStatus_, signature, sparse);

		elements = new StringValue[_initialCapacity];
		this.maxStringLength = maxStringLength;

		initializeElements(0, _initialSize, _initialCapacity, _prog);
	}

	protected Object[] tGetElements() {
		return elements;
	}

	public StringValue makeNewElement(Program prog) {
		StringValue newstring;

		// A length of zero or less gives plain StringItems; a positive length makes every element
		// a LimitedStringItem with that limit.
		if (this.maxStringLength <= 0) {
			// Elements use the array signature without its first character.
			newstring = new StringItem(this.name(), this.getNullStatus(), this.signature().substring(1));
		} else {
			newstring = new LimitedStringItem(this.name(), this.getNullStatus(), this.maxStringLength, this.signature().substring(1));
		}

		return newstring;
	}

	public Object makeNewElementObject(Program prog) throws JavartException {
		return makeNewElement(prog);
	}

	protected void initializeElements(int startIndex, int newSize, int newCap, Program prog) throws JavartException {
		// Capacity is raised to cover every slot being filled; for example, start 3 and size 4
		// with capacity 5 becomes 7.
		if (newCap < startIndex + newSize) {
			newCap = startIndex + newSize;
		}

		expand(prog, newCap);

		// Sparse arrays keep these slots null; getElement and get create them on first access.
		if (startIndex >= elements.length || sparse) {

			return;
		}
		int index = startIndex;
		while (newSize-- > 0) {
			elements[index++] = makeNewElement(prog);
		}
	}

	public void appendArray(Program prog, DynamicArray _newArray) throws JavartException {
		if (!(_newArray instanceof StringArray)) {
			invalidArguments(prog);
		}
		appendAll(prog, (StringArray) _newArray);
	}

	public void appendAll(Program prog, StringArray _newArray) throws JavartException {
		if (_newArray == null) {
			invalidArguments(prog);
		}

		// Growing once up front avoids repeated reallocation while appending one element at a
		// time.
		int count = _newArray.size;
		int required = size + count;

		expand(prog, required);

		for (int ii = 0; ii < count; ii++) {
			// getElement is 1-based, and it also creates any null slot in the source array.
			StringValue val = _newArray.getElement(prog, ii + 1);

			// Each value is copied into a new element with this array's length limit and null
			// status, so the two arrays share no elements.
			StringValue newval = makeNewElement(prog);
			Assign.run(prog, newval, val);

			appendElement(prog, newval);
		}
	}

	public StringArray appendElement(Program prog, StringValue newElement) throws JavartException {
		super.appendObject(prog, newElement);
		return this;
	}

	public StringArray insertElement(Program prog, StringValue newElement, int atIndex) throws JavartException {
		super.insertElement(prog, newElement, atIndex);
		return this;
	}

	public StringValue getElement(Program prog, int index) throws JavartException {
		checkIndexRangeForAccess(prog, index);

		// Indexes are 1-based; the range check runs before one is subtracted.
		StringValue element = elements[index - 1];
		if (element == null) {
			elements[index - 1] = element = makeNewElement(prog);
		}
		return element;
	}

	/**
	 * Layout: int size, int maxSize, then for each element a 4-byte length, the element bytes,
	 * and, unless its status is -2, a short null status and a short 0 pad. loadFromBuffer reads in
	 * the same order.
	 */
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		// Reserves room only for the two header ints.
		buffer.ensureCapacity(buffer.getPosition() + 8);
		buffer.storeInt(size);
		buffer.storeInt(maxSize);

		for (int ii = 0; ii < size; ++ii) {
			StringValue item = elements[ii];
			if (item != null) {
				int pos = buffer.getPosition();
				// Skips 4 bytes, writes the item, then writes its length in front of it. For
				// example, pos 100 and a 10-byte item leave position 114, so len is 10, it is
				// stored at 100, and writing resumes at 114.
				buffer.setPosition(pos + 4);
				item.storeInBuffer(buffer);
				int len = buffer.getPosition() - pos - 4;
				buffer.setPosition(pos);
				buffer.storeInt(len);
				buffer.setPosition(pos + len + 4);

				// Elements with status -2 carry no null indicator.
				if (item.getNullStatus() != -2) {
					buffer.storeShort(item.getNullStatus());
					buffer.storeShort((short) 0);
				}
			} else
				nullElementInStore(ii, buffer, false);
		}
	}

	/**
	 * Same as storeInBuffer but with no 0 pad after the null status, which matches what
	 * loadFromBufferNullable reads.
	 */
	public void storeInBufferNullable(ByteStorage buffer) throws JavartException {
		buffer.ensureCapacity(buffer.getPosition() + 8);
		buffer.storeInt(size);
		buffer.storeInt(maxSize);
		for (int ii = 0; ii < size; ++ii) {
			StringValue item = elements[ii];
			if (item != null) {
				int pos = buffer.getPosition();
				buffer.setPosition(pos + 4);
				item.storeInBufferNullable(buffer);
				int len = buffer.getPosition() - pos - 4;
				buffer.setPosition(pos);
				buffer.storeInt(len);
				buffer.setPosition(pos + len + 4);

				if (item.getNullStatus() != -2) {
					buffer.storeShort(item.getNullStatus());
				}
			} else
				nullElementInStore(ii, buffer, true);
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program prog) throws JavartException {
		int arrsize = buffer.loadInt();
		int maxsize = buffer.loadInt();
		// The max size is set before resizing so that the size check sees the stored limit.
		this.setMaxSize(prog, maxsize);
		resize(prog, arrsize);

		for (int ii = 0; ii < size; ++ii) {
			StringValue item = elements[ii];
			// Null slots are created by nullElementInLoad. Here it never returns null, but an
			// override that returns null skips reading that record.
			if (item != null || (item = nullElementInLoad(prog, ii, buffer, false)) != null) {
				int len = buffer.loadInt();
				item.loadFromBuffer(buffer, len);

				// Must mirror the writer: the indicator is read only when the element status is
				// not -2, and the pad after it is discarded.
				if (item.getNullStatus() != -2) {
					item.setNullStatus(buffer.loadShort());
					buffer.loadShort();
				}
			}
		}
	}

	public void loadFromBufferNullable(ByteStorage buffer, Program prog) throws JavartException {
		int arrsize = buffer.loadInt();
		int maxsize = buffer.loadInt();
		this.setMaxSize(prog, maxsize);
		resize(prog, arrsize);

		for (int ii = 0; ii < size; ++ii) {
			StringValue item = elements[ii];
			if (item != null || (item = nullElementInLoad(prog, ii, buffer, true)) != null) {
				int len = buffer.loadInt();
				item.loadFromBuffer(buffer, len);

				if (item.getNullStatus() != -2) {
					item.setNullStatus(buffer.loadShort());
				}
			}
		}
	}

	/**
	 * Unlike getElement, this is 0-based, and with no Program the element is built with null.
	 */
	public Object get(int i) {
		if (i >= size) {
			throw new ArrayIndexOutOfBoundsException();
		}
		StringValue element = elements[i];
		if (element == null) {
			element = elements[i] = makeNewElement(null);
		}
		return element;
	}

	/**
	 * Get the length of the elements in this array.
	 *
	 */
	public int getElementLength() {
		return maxStringLength;
	}

	/**
	 * Remove all the elements but don't delete them
	 * 
	 * @param prog
	 *            reference to program
	 */
	public StringArray removeAll(Program prog) {
		// Slots are cleared so that dropped elements can be collected; the capacity is kept.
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
		// Non-nullable elements only get an empty value; nullable ones also have their null status
		// reset to 0. Null slots are skipped.
		if (getNullStatus() == -2) {
			for (int i = 0; i < size; ++i) {
				if (elements[i] != null)
					elements[i].setValue("");
			}
		} else {
			for (int i = 0; i < size; ++i) {
				StringValue target = elements[i];
				if (target != null) {
					target.setValue("");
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

		// Grows by half plus one, so 10 becomes 16. A larger request wins; otherwise the result is
		// capped at maxSize, so with required 11 and maxSize 12 it becomes 12.
		int newCapacity = elements.length * 3 / 2 + 1;
		if (newCapacity < required) {
			newCapacity = required;
		} else if (newCapacity > this.maxSize) {
			newCapacity = this.maxSize;
		}

		StringValue[] newElements = new StringValue[newCapacity];
		if (elements.length > 0) {
			// Only the first size slots are copied.
			System.arraycopy(elements, 0, newElements, 0, Math.min(size, elements.length));
		}
		elements = newElements;
	}

	public Object[] toArray() {
		Object[] array = new Object[size];
		// Sparse arrays go through get so that null slots are created; otherwise element
		// references are copied as they are.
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
		// Follows the Collection.toArray contract: a too-small array is replaced by a new one of
		// the same component type, and a larger one gets null after the last element.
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
	 * Returns the a string array which holds the value of all the elements of the array.
	 * <p>
	 * For an element which is "no value", the corresponding element of the string array is set to "null".
	 * 
	 * @return a string array which holds the value of all the elements of the array
	 */
	public String[] toPrimitiveArray() {
		return toObjectArray();
	}

	public String[] toObjectArray() {
		String[] vals = new String[size];
		for (int i = 0; i < size; ++i) {
			// A null slot gives null for an array with status -1 and the empty string otherwise.
			if (elements[i] == null) {
				if (getNullStatus() == -1) {
					vals[i] = null;
				} else {
					vals[i] = "";
				}
			} else {
				if (elements[i].getNullStatus() == -1) {
					vals[i] = null;
				} else {
					vals[i] = elements[i].getValue();
				}
			}
		}

		return vals;
	}

	/**
	 * Sets the value of all the array elements from a given array of primitive type.
	 * <p>
	 * If the array has been declared with a larger capacity than the size of the given array, the remaining elements are set to the initial value.
	 * If a null value is passed and the array is nullable, then all the elements of the array are removed.
	 * 
	 * @param prog
	 *            reference to a program
	 * @param vals
	 *            new values for the array's elements
	 */
	public void setFromArray(Program prog, Object vals) throws JavartException {
		if (vals == null || vals == Null.NULL) {
			// Arrays with status -2 reject null with NullPointerException; any other array is
			// emptied.
			if (getNullStatus() == -2) {
				throw new NullPointerException();
			}

			removeAll(prog);
			return;
		}

		int length = Array.getLength(vals);
		if (length != size) {
			resize(prog, length);
		}

		for (int i = 0; i < size; ++i) {
			StringValue element = elements[i];
			if (element == null) {
				element = elements[i] = makeNewElement(prog);
			}
			if (i >= length) {
				SetEmpty.run(prog, element);
			} else {
				Object val = Array.get(vals, i);
				if (val == null) {

					// A null entry is accepted only by elements whose status is not -2.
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
		StringArray arr = (StringArray) super.clone();
		// The copy holds exactly size slots, with each element cloned; null slots stay null.
		arr.elements = new StringValue[size];
		for (int i = 0; i < size; i++) {
			if (elements[i] != null)
				arr.elements[i] = (StringValue) elements[i].clone();
		}
		return arr;
	}

	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();

		// the length limit can't be derived from the first element, so it is written explicitly
		if (elements.length == 0 || elements[0] == null) {
			// readObject uses the same test to decide whether to read this int, so the two
			// conditions must stay identical.
			out.writeInt(maxStringLength);
		}
	}

	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();

		if (elements.length == 0 || elements[0] == null) {
			maxStringLength = in.readInt();
		} else if (elements[0] instanceof LimitedStringItem) {
			// A plain StringItem leaves the length at 0, which means no limit.
			maxStringLength = ((LimitedStringItem) elements[0]).getLengthLimit();
		}

		// The signature is rebuilt from the loaded contents.
		signature = JavartUtil.signatureFromArray(this);
	}

	protected StringValue nullElementInLoad(Program prog, int pos, ByteStorage buff, boolean nullMethod) {
		return elements[pos] = makeNewElement(prog);
	}

	protected void nullElementInStore(int pos, ByteStorage buff, boolean nullMethod) {
		buff.ensureCapacity(buff.getPosition() + 8);
		// A zero-length record stands for the missing element. It is followed by the array's null
		// status and, in the non-Nullable format, the 0 pad, matching the element records.
		buff.storeInt(0);

		if (getNullStatus() != -2) {
			buff.storeShort((short) this.getNullStatus());
			if (!nullMethod) {
				buff.storeShort((short) 0);
			}
		}
	}

	@Override
	public boolean serializeSizes() {
		return true;
	}
}

package com.ibm.javart;

import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.ref.DictionaryRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.ByteStorageUtil;
import com.ibm.javart.util.JavartUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An array dictionary: a set of arrays of the same length, each found by a key (a column), seen
 * as an array of dictionaries (rows) that hold the elements of one index.
 */
public class ArrayDictionary extends Storage {
	private static final long serialVersionUID = 70L;

	private String name;

	// the columns in insertion order: key -> AnyRef holding the array
	private LinkedHashMap<String, AnyRef> columns = new LinkedHashMap<String, AnyRef>();

	public ArrayDictionary(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	public String signature() {
		return "Y;";
	}

	/**
	 * Adds the array of a column, or replaces it.
	 */
	public void insert(String key, Object array) {
		// An AnyRef is stored as given, so the caller's reference is shared. Any other value is
		// wrapped, with the key as the wrapper's name.
		columns.put(key, array instanceof AnyRef ? (AnyRef) array : new AnyRef(key, array));
	}

	/**
	 * The column of key (an AnyRef holding its array), or null.
	 */
	public Object lookup(String key) {
		// This returns the AnyRef wrapper, not the array. The array may also sit behind a
		// Reference inside it.
		return columns.get(key);
	}

	/**
	 * The columns by key.
	 */
	public Map<String, AnyRef> getMap() {
		// This is the live map, so changes to it change this dictionary.
		return columns;
	}

	/**
	 * The number of rows: the length of the shortest column.
	 */
	public int getSize() {
		// -1 means no column has been seen yet. For example, columns of length 3 and 5 give 3, and
		// no columns give 0.
		int size = -1;
		for (Iterator<AnyRef> it = columns.values().iterator(); it.hasNext();) {
			int columnSize = columnArray(it.next()).size();
			if (size < 0 || columnSize < size) {
				size = columnSize;
			}
		}
		return size < 0 ? 0 : size;
	}

	// the array held by a column, through a reference to it if need be
	private static DynamicArray columnArray(AnyRef column) {
		Object array = column.value();
		if (array instanceof Reference) {
			array = ((Reference) array).valueObject();
		}
		return (DynamicArray) array;
	}

	/**
	 * The row at index (from 1): a dictionary of the elements at that index, by column key.
	 */
	public DictionaryRef getElement(Program program, int index) throws JavartException {
		// Rows are numbered from 1 up to the shortest column's length. Elements that longer
		// columns hold past that length are never reached.
		if (index < 1 || index > getSize()) {
			JavartUtil.throwIndexOutOfBoundsException(index, program);
		}
		Dictionary row = new Dictionary(name, false, 1);
		for (Iterator<Map.Entry<String, AnyRef>> it = columns.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, AnyRef> column = it.next();
			row.insert(column.getKey(), columnArray(column.getValue()).get(index - 1));
		}
		return new DictionaryRef(name, row);
	}

	/**
	 * The columns as a serialized Java object: an int length and the bytes.
	 */
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		ByteStorageUtil.storeObject(buffer, columns, name);
	}

	@SuppressWarnings("unchecked")
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		// This replaces the whole map, so the columns held before the load are dropped.
		columns = (LinkedHashMap<String, AnyRef>) ByteStorageUtil.loadObject(buffer, name, program);
	}

	public void storeInBufferNullable(ByteStorage buffer) throws JavartException {
		storeInBuffer(buffer);
	}

	public void loadFromBufferNullable(ByteStorage buffer, Program program) throws JavartException {
		loadFromBuffer(buffer, program);
	}

	public int sizeInBytes() {
		return ByteStorageUtil.objectSize(columns);
	}

	/**
	 * A copy with copies of the columns.
	 */
	public Object clone() throws CloneNotSupportedException {
		ArrayDictionary theClone = (ArrayDictionary) super.clone();
		// The clone gets its own map, so inserts into it do not reach the original. super.clone
		// alone would share the map.
		theClone.columns = new LinkedHashMap<String, AnyRef>();
		for (Iterator<Map.Entry<String, AnyRef>> it = columns.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, AnyRef> column = it.next();
			theClone.columns.put(column.getKey(), (AnyRef) column.getValue().clone());
		}
		return theClone;
	}
}

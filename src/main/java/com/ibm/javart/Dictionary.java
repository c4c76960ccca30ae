package com.ibm.javart;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.arrays.StringArray;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.ref.StringArrayRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.ByteStorageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A dictionary: entries of any type (each held in an {@link AnyRef}) found by a string key.
 * Keys are compared with or without regard to case, and the entries are listed in no particular
 * order (ordering 0), in the order they were inserted (1) or sorted by key (2).
 */
public class Dictionary extends Storage {
	private static final long serialVersionUID = 70L;

	/** Ordering of the entries: by insertion. */
	private static final int ORDERING_BY_INSERTION = 1;
	/** Ordering of the entries: by key. */
	private static final int ORDERING_BY_KEY = 2;

	private String name;
	private boolean caseSensitive;
	private int ordering;

	// entries by normalized key (the key itself, or lower case when case does not count)
	private Map<String, AnyRef> entries;
	// the key as it was first inserted, by normalized key
	private Map<String, String> keys;

	public Dictionary(String name, boolean caseSensitive, int ordering) {
		this.name = name;
		this.caseSensitive = caseSensitive;
		// The ordering must be set before newMap is called, because newMap picks the kind of map
		// from it.
		this.ordering = ordering;
		entries = newMap();
		keys = newMap();
	}

	private <T> Map<String, T> newMap() {
		switch (ordering) {
			case ORDERING_BY_INSERTION:
				return new LinkedHashMap<String, T>();
			case ORDERING_BY_KEY:
				return new TreeMap<String, T>();
			default:
				// Any ordering other than 1 or 2 gives hash order.
				return new HashMap<String, T>();
		}
	}

	private String normalize(String key) {
		// A null key throws NullPointerException. toLowerCase uses the default locale.
		return caseSensitive ? key : key.toLowerCase();
	}

	public String name() {
		return name;
	}

	public String signature() {
		return "y;";
	}



	/**
	 * Sets the entry of key, replacing what was there. A value that is not an AnyRef is put in one
	 * named after the key.
	 */
	public void insert(String key, Object value) {
		// A given AnyRef is stored itself, so later changes to it show in the dictionary. A Null
		// value becomes a Java null inside a new AnyRef.
		AnyRef entry = value instanceof AnyRef ? (AnyRef) value
				: new AnyRef(key, value instanceof Null ? null : value);
		String normalized = normalize(key);
		// The first spelling of a key stays. In a dictionary that ignores case, inserting "Name"
		// and then "NAME" replaces the entry but still lists "Name".
		if (!keys.containsKey(normalized)) {
			keys.put(normalized, key);
		}
		entries.put(normalized, entry);
	}

	/**
	 * The entry (an AnyRef) of key, or null when there is none.
	 */
	public Object get(Object key) {
		// A key that is not a String gives null and throws nothing.
		return key instanceof String ? entries.get(normalize((String) key)) : null;
	}

	/**
	 * The entry of key; a missing entry is made empty first, so that it can be assigned.
	 */
	public AnyRef lookup(String key, Program program) {
		String normalized = normalize(key);
		AnyRef entry = entries.get(normalized);
		if (entry == null) {
			entry = new AnyRef(key);
			// keys and entries must always hold the same normalized keys. getKeyArray relies on
			// this.
			keys.put(normalized, key);
			entries.put(normalized, entry);
		}
		return entry;
	}



	/**
	 * Removes every entry.
	 */
	public void clear() {
		entries.clear();
		keys.clear();
	}

	public int size() {
		return entries.size();
	}

	/**
	 * The keys in the dictionary's order.
	 */
	public String[] getKeyArray() {
		// The sizes match because both maps share their keys. Walking entries gives the keys in
		// the dictionary's order.
		String[] result = new String[keys.size()];
		int i = 0;
		for (Iterator<String> it = entries.keySet().iterator(); it.hasNext();) {
			result[i++] = keys.get(it.next());
		}
		return result;
	}

	/**
	 * The keys as an array of strings, in the dictionary's order.
	 */
	public StringArrayRef getKeys(Program program) throws JavartException {
		String[] keyArray = getKeyArray();
		StringArray array = new StringArray(name, program, 0, keyArray.length, Integer.MAX_VALUE, -2, "1S;");
		for (int i = 0; i < keyArray.length; i++) {
			StringItem key = new StringItem(name, -2, "S;");
			key.setValue(keyArray[i]);
			array.appendElement(program, key);
		}
		return new StringArrayRef(name, array, "1S;");
	}

	/**
	 * The entries in the dictionary's order.
	 */
	public AnyRef[] getValueArray() {
		// The array holds the dictionary's own AnyRef objects, not copies.
		return entries.values().toArray(new AnyRef[entries.size()]);
	}

	/**
	 * The entries as an array of ANY, in the dictionary's order.
	 */
	public ReferenceArrayRef getValues(Program program) throws JavartException {
		AnyRef[] values = getValueArray();
		ReferenceArray array = new ReferenceArray(name, program, 0, values.length, Integer.MAX_VALUE, "1A;") {
			private static final long serialVersionUID = 70L;

			public Reference makeNewElement(Program program) {
				// Used only for elements the array makes by itself; set then replaces them with
				// the dictionary's entries.
				return new AnyRef("");
			}
		};
		// The resize comes first so that set has a slot for each index below values.length.
		array.resize(program, values.length);
		for (int i = 0; i < values.length; i++) {
			array.set(i, values[i]);
		}
		return new ReferenceArrayRef(name, array, "1A;");
	}

	/**
	 * The entries as a serialized Java object: an int length and the bytes.
	 */
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		// Both maps are written together, so that loadFromBuffer gets back each key's first
		// spelling.
		ByteStorageUtil.storeObject(buffer, new Object[] { keys, entries }, name);
	}

	@SuppressWarnings("unchecked")
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		Object[] data = (Object[]) ByteStorageUtil.loadObject(buffer, name, program);
		// clear comes after loadObject, so if loading throws, the dictionary keeps its old
		// entries.
		clear();
		Map<String, String> loadedKeys = (Map<String, String>) data[0];
		Map<String, AnyRef> loadedEntries = (Map<String, AnyRef>) data[1];
		for (Iterator<String> it = loadedEntries.keySet().iterator(); it.hasNext();) {
			String normalized = it.next();
			// Inserting again applies this dictionary's case rule and ordering, not those of the
			// stored one. Keys that differ only by case merge when case does not count.
			insert(loadedKeys.get(normalized), loadedEntries.get(normalized));
		}
	}

	public void storeInBufferNullable(ByteStorage buffer) throws JavartException {
		// The nullable layout is the same as the plain one.
		storeInBuffer(buffer);
	}

	public void loadFromBufferNullable(ByteStorage buffer, Program program) throws JavartException {
		loadFromBuffer(buffer, program);
	}

	/**
	 * The number of bytes storeInBuffer writes.
	 */
	public int sizeInBytes() {
		return ByteStorageUtil.objectSize(new Object[] { keys, entries });
	}

	/**
	 * A copy with copies of the entries.
	 */
	public Object clone() throws CloneNotSupportedException {
		Dictionary theClone = (Dictionary) super.clone();
		// New maps are needed here, because super.clone would leave the clone sharing this
		// dictionary's maps.
		theClone.entries = newMap();
		theClone.keys = newMap();
		for (Iterator<String> it = entries.keySet().iterator(); it.hasNext();) {
			String normalized = it.next();
			theClone.keys.put(normalized, keys.get(normalized));
			theClone.entries.put(normalized, (AnyRef) entries.get(normalized).clone());
		}
		return theClone;
	}
}

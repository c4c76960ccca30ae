package com.ibm.javart.services;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.axis.utils.JavaUtils;

/**
 * The list an array deserializer collects the elements of a SOAP array in (the counterpart of
 * Axis's ArrayDeserializer.ArrayListExtension): it knows the Java class the array is for, and keeps
 * the value it was converted to for each class, so that it is converted once.
 */
public class ArrayListExtension extends ArrayList implements JavaUtils.ConvertCache {
	private static final long serialVersionUID = 70L;

	private final Class destClass;
	private transient Map table;

	public ArrayListExtension(Class destClass) {
		this.destClass = destClass;
	}

	public ArrayListExtension(Class destClass, int length) {
		super(length < 0 ? 10 : length);
		this.destClass = destClass;
	}

	public void setConvertedValue(Class cls, Object value) {
		if (table == null) {
			table = new HashMap();
		}
		table.put(cls, value);
	}

	public Object getConvertedValue(Class cls) {
		return table == null ? null : table.get(cls);
	}

	public Class getDestClass() {
		return destClass;
	}

	/** The elements as an array of the destination class (when it is an array class). */
	public Object toDestArray() {
		Class component = destClass != null && destClass.isArray() ? destClass.getComponentType() : Object.class;
		Object array = Array.newInstance(component, size());
		for (int i = 0; i < size(); i++) {
			Array.set(array, i, get(i));
		}
		return array;
	}
}

/*
 * A debug-time overlay record that keeps every public field, in order, in publicFields and, by
 * upper-cased alias, in map, while only OverlayValue fields are handed to the parent container.
 * Three flag sets mark fields to convert as booleans, visual bidi fields, and childless
 * redefinitions. get and put pass keys to RuntimeOverlayContainerUtil, which uses the map and
 * these flags to follow array indexes and to build beans. clone copies the non-array fields and
 * re-inserts dynamic arrays, uncloned, at their original positions. Serialization writes the
 * helper after the default fields.
 */
package com.ibm.javart.debug;

import com.ibm.javart.Container;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.Storage;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.Aliaser;
import com.ibm.javart.util.JavartRecordHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An implementation of an OverlayContainer, used when doing debug while running from metadata.
 */
public class RuntimeOverlayContainer 
	extends OverlayContainer 
	implements IRuntimeOverlayContainer
{
	private static final long serialVersionUID = 70L;
	
	/**
	 * public fields, including those which can't be accessed as subfields
	 */
	protected ArrayList publicFields;
	/**
	 * Keys are upper-cased aliases of field names, built the same way in both add methods and in
	 * publicField(String).
	 */
	private HashMap map;
	private Set objectsForBoolean;
	private Set visualBidiObjects;
	/**
	 * Redefinitions without children; the util resolves them as plain values rather than as
	 * structured beans.
	 */
	private Set childlessRedefinitions;
	
	public RuntimeOverlayContainer(
		String name, Container outer, int nullStatus,
		int minVariableBufSize, int maxVariableBufSize,
		String registeredName,
		Program ezeProgram, JavartRecordHelper ezeHelper) 
	{
		super(name, outer, nullStatus, minVariableBufSize, maxVariableBufSize);
		signature(registeredName);
		publicFields = new ArrayList();
		map = new HashMap();
		objectsForBoolean = new HashSet();
		visualBidiObjects = new HashSet();
		childlessRedefinitions = new HashSet();
		this.ezeProgram = ezeProgram;
		this.ezeHelper = ezeHelper;
	}
	

	public Object clone() throws CloneNotSupportedException {
		RuntimeOverlayContainer res = (RuntimeOverlayContainer) super.clone();
		res.map = new HashMap();
		res.objectsForBoolean = new HashSet();
		res.visualBidiObjects = new HashSet();
		res.publicFields = new ArrayList();
		int numItems = publicFieldSize();
		// Holds the indexes of the dynamic-array fields; numArrays counts how many entries are in
		// use.
		int[] arraysToAddAgain = new int[numItems];
		int numArrays = 0;
		for (int i = 0; i < numItems; i++) {
			Storage field = publicField(i);
			if (field instanceof DynamicArray) {
				arraysToAddAgain[numArrays++] = i;
			} else {
				// Non-array fields are cloned and appended in order, leaving gaps where the arrays
				// will go.
				res.add((Storage) field.clone(), isForBoolean(field), isChildlessRedefine(field), isVisualBidi(field));
			}
		}
		// This loop must run after the first one: inserting in ascending index order keeps each
		// saved index within the list's current size.
		for (int i = 0; i < numArrays; i++) {
			Storage field = publicField(arraysToAddAgain[i]);
			// Arrays are re-added uncloned at their saved positions of the clone's public field
			// list, in ascending order, so the original field order is kept. For example, [a, arr1,
			// b, arr2] stays [a, arr1, b, arr2].
			res.add((DynamicArray) field, arraysToAddAgain[i], isForBoolean(field), isChildlessRedefine(field), isVisualBidi(field));
		}
		return res;
	}

	public Object getForWebService(String name) {
		return RuntimeOverlayContainerUtil.getForWebService(this, name);
	}
	
	public void add(DynamicArray field, int idx, boolean forBoolean, boolean childlessRedefine, boolean isVisualBidi) {
		// The array is inserted at idx instead of appended, and super.add is not called, so it is
		// kept out of the parent's contents.
		publicFields.add(idx, field);
		map.put(Aliaser.getAlias(field.name()).toUpperCase(), field);
		if (forBoolean) {
			objectsForBoolean.add(field);
		}
		if (childlessRedefine) {
			childlessRedefinitions.add(field);
		}
		if (isVisualBidi) {
			visualBidiObjects.add(field);
		}
	}
	
	public void add(Storage field) {
		// Every field goes into publicFields and the map, but only OverlayValue fields reach the
		// parent's contents; a repeated alias replaces the earlier map entry.
		publicFields.add(field);
		map.put(Aliaser.getAlias(field.name()).toUpperCase(), field);
		if (field instanceof OverlayValue) {
			super.add(field);
		}
	}
	
    /**
     * Adds the field, then records each flag that is true.
     */
    public void add(Storage field, boolean forBoolean, boolean childlessRedefine, boolean isVisualBidi) {
        add(field);
        if (forBoolean) {
            objectsForBoolean.add(field);
        }
        if (childlessRedefine) {
            childlessRedefinitions.add(field);
        }
        if (isVisualBidi) {
            visualBidiObjects.add(field);
        }
    }
    
    public boolean isForBoolean(Object obj) {
        return objectsForBoolean.contains(obj);
    }
    
    public boolean isChildlessRedefine(Object obj) {
        return childlessRedefinitions.contains(obj);
    }
    
    public boolean isVisualBidi(Object obj) {
        return visualBidiObjects.contains(obj);
    }
    
    public Storage publicField(int idx)
    {
		// idx runs from 0 to publicFieldSize() - 1; any other index makes the list throw.
		return (Storage) publicFields.get(idx);
	}
	
	public Storage publicField(String name) {
		// Looks the field up by its alias regardless of case; returns null when no field has that
		// alias.
		return (Storage) map.get(Aliaser.getAlias(name).toUpperCase());
	}
	
	/**
	 * Resolves a JSF key to a field value or bean.
	 */
	public Object get(Object key) {
		if (key instanceof String) {
			return RuntimeOverlayContainerUtil.getForJSF((String) key, this, map);
		}
		return null;
	}
	
    public Object put(Object key, Object newVal) {
        if (key instanceof String) {
            // The old value is read through get before the util writes, so it is returned in
            // converted form.
            Object prevVal = get(key);
            RuntimeOverlayContainerUtil.putForJSF((String) key, newVal, this, map);
            return prevVal;
        }
        return null;
    }
	
	public int publicFieldSize() {
		return publicFields.size();
	}
	
	/**
	 * Does nothing, so no field is ever removed.
	 */
	public void clear() {
	}

	public boolean containsKey(Object arg0) {
		return map.containsKey(arg0);
	}

	public boolean containsValue(Object arg0) {
		return map.containsValue(arg0);
	}

	public Set entrySet() {
		return map.entrySet();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public Set keySet() {
		return map.keySet();
	}

	public void putAll(Map arg0) {
		// Writes straight into the map, bypassing publicFields and the flag sets.
		map.putAll(arg0);
	}
	
	/**
	 * Removal is not supported; does nothing.
	 */
	public Object remove(Object arg0) {
		return null;
	}

	public Collection values() {
		return map.values();
	}
	
	public JavartRecordHelper helper() {
		return ezeHelper;
	}
	
	public void helper(JavartRecordHelper ezeHelper) {
		this.ezeHelper = ezeHelper;
	}
	
	/*
	 * Custom Java Serialization
	 */ 
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// The helper is written after the default fields, and readObject reads it back in the same
		// order.
		out.writeObject(ezeHelper);
	}
	
	/*
	 * Custom Java Deserialization
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		ezeHelper = (JavartRecordHelper) in.readObject();
	}
}

/*
 * A debug-time record container that keeps, beside the inherited contents list, a map from
 * upper-cased aliased field names to Storage fields, and two sets that mark fields to convert as
 * booleans or as visual bidi text. Fields enter through add, which fills both the parent's list
 * and the map; the three-argument add also sets the flags. get and put look a key up in the map
 * and convert the value through InterpJSFHandlerUtility, while the other Map methods read the map
 * directly. clone rebuilds the map and sets by re-adding cloned contents, and serialization writes
 * the helper after the default fields.
 */
package com.ibm.javart.debug;

import com.ibm.javart.Container;
import com.ibm.javart.Storage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.Aliaser;
import com.ibm.javart.util.JavartRecordHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An implementation of a proper Container, used when doing debug while running from metadata.
 */
public class RuntimeContainer extends Container implements IRuntimeFlexibleContainer {
	private static final long serialVersionUID = 70L;
	/**keys are upper-case aliases
	 * */
	private HashMap map;
	/**
	 * Holds the field instances flagged when they were added; get and put check these sets to pick
	 * the conversion.
	 */
	private Set objectsForBoolean;
	private Set visualBidiObjects;
	private String runtimeClassName;
	
	public RuntimeContainer(String name, Container outer, int nullStatus, 
		String registeredName, String runtimeClassName, Program resource) {
		super(name, outer, nullStatus);
		signature(registeredName);
		map = new HashMap();
		objectsForBoolean = new HashSet();
		visualBidiObjects = new HashSet();
		ezeProgram = resource;
		this.runtimeClassName = runtimeClassName;
	}
	
	public Object getForWebService(String name) {
		// The name is aliased and upper-cased the same way add builds keys, so the lookup ignores
		// case.
		return map.get(Aliaser.getAlias(name).toUpperCase());
	}
	
	public void add(Storage obj) {
		super.add(obj);
		// A later field with the same alias replaces the earlier one in the map, though both stay
		// in the inherited contents.
		map.put(Aliaser.getAlias(obj.name()).toUpperCase(), obj);
	}
	
	public Object clone() throws CloneNotSupportedException {
		RuntimeContainer res = (RuntimeContainer) super.clone();
		// The clone gets its own map and sets before fields are re-added, so adds on the clone
		// never write into the original's collections.
		res.map = new HashMap();
		res.objectsForBoolean = new HashSet();
		res.visualBidiObjects = new HashSet();
		int contentSize = contents.size();
		for (int i = 0; i < contentSize; i++) {
			Storage thisStorage = contents.get(i);
			// The flags are read from the original field, because the sets hold the original
			// instances, and are then applied to the cloned copy.
			res.add((Storage)thisStorage.clone(), isForBoolean(thisStorage), isVisualBidi(thisStorage));
		}
		return res;
	}

	/**
	 * Does nothing, so the map and contents keep every field.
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

	public Object get(Object key) {
		if (key instanceof String) {
			// The key is upper-cased but not aliased, so it matches only when the caller already
			// passes the alias; an unknown key gives null content to doGet.
			Object content = map.get(((String) key).toUpperCase());
			return InterpJSFHandlerUtility.doGet(content, ezeProgram, isForBoolean(content), false, isVisualBidi(content));
		}
		return null;
	}
	
	public void add(Storage obj, boolean forBoolean, boolean isVisualBidi) {
		add(obj);
		if (forBoolean) {
			objectsForBoolean.add(obj);
		}
		if (isVisualBidi) {
			visualBidiObjects.add(obj);
		}
	}
	
	public boolean isForBoolean(Object obj) {
		return objectsForBoolean.contains(obj);
	}
	
	public boolean isVisualBidi(Object obj) {
		return visualBidiObjects.contains(obj);
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public Set keySet() {
		return map.keySet();
	}

	public Object put(Object key, Object newVal) {
		if (key instanceof String) {
			// The previous value is read in converted form before the set, so the caller gets what
			// get would have returned.
			Object prevVal = get(key);
			Storage fieldToSet = (Storage) map.get(((String)key).toUpperCase());
			InterpJSFHandlerUtility.doSet(fieldToSet, newVal, InterpJSFHandlerUtility.getFormatName(ezeProgram, this, fieldToSet), ezeProgram, isVisualBidi(fieldToSet));
			return prevVal;
		}
		return null;
	}

	public void putAll(Map arg0) {
		// Entries go straight into the map, bypassing the contents list and the flag sets.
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
	
    public Class getRuntimeClass() throws ClassNotFoundException {
        // Loads the class by the name given at construction; throws if it cannot be found.
        return Class.forName(runtimeClassName);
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

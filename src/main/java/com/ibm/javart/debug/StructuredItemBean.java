/*
 * Presents one structured item as a Map: get and put turn a field name into a qualified key and
 * forward it to the backing IRuntimeOverlayContainer. The key's form depends on index: -1 gives
 * the plain dotted form, and any other value adds the array index. All other Map operations ignore
 * the container and return fixed answers.
 */
package com.ibm.javart.debug;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class StructuredItemBean implements Map {
    
	/** The backing runtime overlay */
	private final IRuntimeOverlayContainer container;
	
	/** The Java name */
	private final String name;
	
	/** The index for structured array variables */ 
	private final int  index;

    StructuredItemBean( IRuntimeOverlayContainer container, String name, int index ) {
    	this.container = container;
    	this.name = name;
    	this.index = index;
    }

    /**
     * Non-array form; the -1 index makes get and put build plain name.field keys.
     */
    StructuredItemBean( IRuntimeOverlayContainer container, String name ) {
       	this.container = container;
    	this.name = name;
    	this.index = -1;
    }
	
	
    /**
     * @see java.util.Map#get(java.lang.Object)
     */
    public Object get(Object key) {
    		// Non-String keys return null without reaching the container.
    		if (!(key instanceof String)) {
    			return null;
    		}
    		String itemName = (String) key;
    		
    		// Filler items are looked up with a wildcard
    		if (itemName.startsWith("ezeFiller")) {
    			itemName = "*";
    		}
    		   	
    		if (index < 0) {
     			// Example: name rec and key fld give rec.fld.
     			itemName = new StringBuilder(String.valueOf(name)).append(".").append(itemName).toString();
    		} else {
    			// A key with '|' after its first character is split on '|', and the index is
    			// placed after the first piece; a key with a leading '|' takes the else branch.
    			if (itemName.indexOf('|') > 0) {
    				String[] msgData = itemName.split("\\|");
    				itemName = new StringBuilder(msgData[0]).append(",").append(index).append("|").append(msgData[1]).append(".").append(itemName).toString();
    			} else {
    				// Example: index 2, name rec and key fld give 2|rec.fld.
    				itemName = new StringBuilder().append(index).append("|").append(name).append(".").append(itemName).toString();
    			}
    		}
    		return container.get(itemName);
    }

    /**
     * @see java.util.Map#put(java.lang.Object, java.lang.Object)
     */
    public Object put(Object key, Object value) {
		if (!(key instanceof String)) {
			return null;
		}
		String itemName = (String) key;
		
		// Builds the key the same way as get, except that filler keys are not turned into the
		// wildcard here.
		if (index < 0) {
			itemName = new StringBuilder(String.valueOf(name)).append(".").append(itemName).toString();
		} else {
			if (itemName.indexOf('|') > 0) {
				String[] msgData = itemName.split("\\|");
				itemName = new StringBuilder(msgData[0]).append(",").append(index).append("|").append(msgData[1]).append(".").append(itemName).toString();
			} else {
				itemName = new StringBuilder().append(index).append("|").append(name).append(".").append(itemName).toString();
			}
		}
		return container.put(itemName, value);
    }

    /**
     * @see java.util.Map#clear()
     */
    public void clear() {
    }
	
    /**
     * These remaining Map methods never touch the container, so only get and put reach item data.
     */
    public boolean containsKey(Object key) {
        return false;
    }
    public boolean containsValue(Object value) {
        return false;
    }
    public Set entrySet() {
        return null;
    }
    public boolean isEmpty() {
        return false;
    }
    public Set keySet() {
        return null;
    }
    public void putAll(Map t) {
    }
    public Object remove(Object key) {
        return null;
    }
    public int size() {
        return 0;
    }
    public Collection values() {
        return null;
    }
}

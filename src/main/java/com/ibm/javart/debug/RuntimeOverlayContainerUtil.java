/*
 * Static helpers that resolve names and keys against an IRuntimeOverlayContainer. A key may carry
 * a prefix of comma-separated indexes before a '|': "2,3|ROWS" splits into indices ["2","3"] and
 * key "ROWS", and the content becomes the ROWS field's get(2), then get(3). getForJSF returns
 * StructuredItemBean objects for non-leaf overlay values and arrays of them, and otherwise a value
 * converted by doGet. putForJSF follows the same path and hands the target to doSet.
 * DebugUtilities.useOldResolution switches to older results.
 */
package com.ibm.javart.debug;

import com.ibm.javart.DebugUtilities;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.Storage;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.Aliaser;

import java.util.Map;

/**
 * Part of the implementation of a proper OverlayContainer, used when doing debug while running from metadata.
 */
public abstract class RuntimeOverlayContainerUtil {
	
	/**
	 * Finds the public field whose alias matches the alias of the given name.
	 * 
	 * @param thisContainer the container to search
	 * @param name the unaliased field name
	 * @return the field, or null if none matches
	 */
	public static Object getForWebService(IRuntimeOverlayContainer thisContainer, String name) {
		// Scans publicFields in order instead of the map, comparing aliases while ignoring case;
		// the first match wins.
		String aliased = Aliaser.getAlias(name);
		
		int numFields = thisContainer.publicFieldSize();
		for (int i = 0; i < numFields; i++) {
			Storage field = thisContainer.publicField(i);
			String thisAlias = Aliaser.getAlias(field.name());
			if (thisAlias.equalsIgnoreCase(aliased)) {
				return field;
			}
		}
		
		// With no match the name is reported on standard error and null is returned.
		System.err.println(new StringBuilder("Couldn't get field named ").append(name).toString());
		return null;
	}
	
	public static void putForJSF(
			String key , Object newVal ,
			IRuntimeOverlayContainer thisContainer , Map map) {
		String[] indices = null;
		// indexOf must be greater than 0, so a key that begins with '|' is not split and is looked
		// up whole.
		if (key.indexOf('|') > 0) {
			String[] keyParts = key.split("\\|");
			indices = keyParts[0].split("\\,");
			key = keyParts[1];
		}
		Object content = map.get(key.toUpperCase());
		if (indices != null) {
			for (int i = 0; i < indices.length; i++) {
				// Each index is parsed as an int; a non-numeric index throws
				// NumberFormatException, and content that is not a DynamicArray throws
				// ClassCastException.
				content = ((DynamicArray) content).get(Integer.parseInt(indices[i]));
			}
		}
		// The container must also be an OverlayContainer, because the program and format lookups
		// need that type.
		Program prog = ((OverlayContainer) thisContainer).program();
		InterpJSFHandlerUtility.doSet(content, newVal, InterpJSFHandlerUtility.getFormatName(prog, (OverlayContainer) thisContainer, (Storage) content), prog, thisContainer.isVisualBidi(content));
	}
	
	private static FixedArrayBean[] oldFixedArrayBeans(IRuntimeOverlayContainer thisContainer , DynamicArray dynArray) {
		int numItems = dynArray.size();
		FixedArrayBean[] items = new FixedArrayBean[numItems];
		for (int i = 0; i < numItems; i++) {
			// One bean per element, identified by the array's name and the element's position.
			items[i] = new FixedArrayBean((OverlayContainer) thisContainer, dynArray.name(), i);
		}
		return items;
	}
	
	public static Object getForJSF(
			String origKey , 
			IRuntimeOverlayContainer thisContainer , Map map) {
		String[] indices = null;
		// filler fields are looked up under the "*" key
		if (!DebugUtilities.useOldResolution() && origKey.startsWith("ezeFiller")) {
			origKey = "*";
		}
		// origKey keeps any index prefix, because the beans built below are given the full key.
		String key = origKey;
		
		if (key.indexOf('|') > 0) {
			String[] keyParts = key.split("\\|");
			indices = keyParts[0].split("\\,");
			key = keyParts[1];
		}
		Object content = map.get(key.toUpperCase());
		if (indices != null) {
			for (int i = 0; i < indices.length; i++) {
				content = ((DynamicArray) content).get(Integer.parseInt(indices[i]));
			}
		}
		if (content instanceof DynamicArray) {
			Object current = content;
			// Descends through nested arrays by element 0 to find the element type.
			while (current instanceof DynamicArray) {
				current = ((DynamicArray) current).get(0);
			}
			// Beans are built only when the element is a non-leaf overlay value and the array is
			// not a childless redefinition; otherwise control falls through to doGet.
			if (current instanceof OverlayValue && 
				!((OverlayValue) current).isLeaf() && 
				!thisContainer.isChildlessRedefine(content))
			{
				DynamicArray dynArray = (DynamicArray) content;
				if (DebugUtilities.useOldResolution()) {
					return oldFixedArrayBeans(thisContainer, dynArray);
				}
				int numItems = dynArray.size();
				StructuredItemBean[] items = new StructuredItemBean[numItems];
				for (int i = 0; i < numItems; i++) {
					items[i] = new StructuredItemBean(thisContainer, origKey, i);
				}
				return items;
			}
		} else if (content instanceof OverlayValue) {
			// A non-leaf, non-childless overlay value is returned raw under the old resolution,
			// and as a bean otherwise.
			if (!((OverlayValue) content).isLeaf() && !thisContainer.isChildlessRedefine(content)) {
				if (DebugUtilities.useOldResolution()) {
					return content;
				}
				return new StructuredItemBean(thisContainer, origKey);
			}
		}
		// Leaves, childless redefinitions, arrays of leaves and missing keys (null content) are
		// all converted by doGet, using the container's flags.
		return InterpJSFHandlerUtility.doGet(content, ((OverlayContainer) thisContainer).program(),
			thisContainer.isForBoolean(content), false, thisContainer.isVisualBidi(content));
	}
}

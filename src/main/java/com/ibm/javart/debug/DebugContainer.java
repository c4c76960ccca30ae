/*
 * A Map that also reports per-id flags and its own name and signature.
 */
package com.ibm.javart.debug;

import java.util.Map;

public interface DebugContainer extends Map {
	boolean isForBoolean(Object id);
	boolean isVisualBidi(Object id);
	Object getForWebService (String fieldName);
	String name();
	String signature();
}

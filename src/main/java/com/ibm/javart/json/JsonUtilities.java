package com.ibm.javart.json;

import java.util.Iterator;

public class JsonUtilities {

	private JsonUtilities() {
	}

	/**
	 * The value of the object's member with the name (the first, if it has several), or the
	 * default when it has none.
	 */
	public static ValueNode getValueNode(ObjectNode object, String name, ValueNode defaultValue) {
		// Names are compared with equals, so case matters. A null name matches nothing and gives
		// the default.
		for (Iterator it = object.getPairs().iterator(); it.hasNext();) {
			NameValuePairNode pair = (NameValuePairNode) it.next();
			if (pair.getName().getValue().equals(name)) {
				return pair.getValue();
			}
		}
		return defaultValue;
	}
}

/*
 * Maps reference names to target strings without regard to case: both storing and lookup lowercase
 * the name. A later add replaces the target, and an unknown name gives null.
 */
package com.ibm.javart.services;

import java.io.Serializable;
import java.util.HashMap;

public class DefaultComponent implements Serializable{
	private static final long serialVersionUID = 70L;
	protected HashMap references = new HashMap();

	public void addReference(String refName, String target) {
		references.put(refName.toLowerCase(), target);
	}

	public String getReferenceTarget(String refName) {
		return (String)references.get(refName.toLowerCase());
	}
}

package com.ibm.javart;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;

/**
 * A class loader that hands every request to its parent first and uses its own findClass and
 * findResource only for what the parent cannot load (the way of ClassLoader's loadClass,
 * getResource and getResources). Subclasses supply the places they search.
 */
public class DelegatingClassLoader extends ClassLoader {

	/**
	 * The parent is the loader that every request goes to first.
	 */
	public DelegatingClassLoader(ClassLoader parent) {
		super(parent);
	}

	/**
	 * What findResource finds, so that getResources lists it after the parent's resources.
	 */
	protected Enumeration<URL> findResources(String name) throws IOException {
		// The result is empty when findResource gives null, and otherwise holds only that one URL.
		URL own = findResource(name);
		return own != null ? Collections.enumeration(Collections.singletonList(own)) : Collections.<URL>emptyEnumeration();
	}
}

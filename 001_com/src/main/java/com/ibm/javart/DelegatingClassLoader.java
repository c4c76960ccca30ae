package com.ibm.javart;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A class loader that hands every request to its parent first and uses its own findClass and
 * findResource only for what the parent cannot load. Subclasses supply the places they search.
 */
public class DelegatingClassLoader extends ClassLoader {

	public DelegatingClassLoader(ClassLoader parent) {
		super(parent);
	}

	protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
		Class c = findLoadedClass(name);
		if (c == null) {
			try {
				ClassLoader parent = getParent();
				c = parent != null ? parent.loadClass(name) : findSystemClass(name);
			} catch (ClassNotFoundException e) {
				c = findClass(name);
			}
		}
		if (resolve) {
			resolveClass(c);
		}
		return c;
	}

	public URL getResource(String name) {
		ClassLoader parent = getParent();
		URL url = parent != null ? parent.getResource(name) : ClassLoader.getSystemResource(name);
		return url != null ? url : findResource(name);
	}

	public Enumeration<URL> getResources(String name) throws IOException {
		List<URL> urls = new ArrayList<URL>();
		ClassLoader parent = getParent();
		Enumeration<URL> fromParent = parent != null ? parent.getResources(name) : ClassLoader.getSystemResources(name);
		while (fromParent.hasMoreElements()) {
			urls.add(fromParent.nextElement());
		}
		URL own = findResource(name);
		if (own != null) {
			urls.add(own);
		}
		return Collections.enumeration(urls);
	}
}

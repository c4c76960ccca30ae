package com.ibm.javart.services;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bean properties of the "derivation" classes JAX-RPC tools generate for arrays: a bean whose only
 * property is an array (ArrayOfString with a String[] property, an array of arrays as a bean whose
 * property's component type is again such a bean). The descriptors are looked up once per class.
 */
public class PropertyDescriptorUtil {

	/**
	 * Cached for classes that are not derivation classes, because ConcurrentHashMap can't hold
	 * null values. It is recognised by identity and never returned.
	 */
	private static final PropertyDescriptor NONE = newNone();
	private static final Map cache = new ConcurrentHashMap();

	private PropertyDescriptorUtil() {
	}

	/**
	 * The array property of a derivation class; null when the class isn't one (arrays, primitives,
	 * Java's own classes, beans with no array property or more than one property).
	 */
	public static PropertyDescriptor getDerivationDescriptor(Class c) throws IntrospectionException {
		// These classes are answered before introspection and are never cached.
		if (c == null || c.isArray() || c.isPrimitive() || c.isInterface() || c.getName().startsWith("java.")
				|| c.getName().startsWith("javax.")) {
			return null;
		}
		PropertyDescriptor found = (PropertyDescriptor) cache.get(c);
		if (found == null) {
			found = NONE;
			// Stopping at Object leaves out getClass's "class" property, so a bean with one array
			// property has exactly one descriptor.
			BeanInfo info = Introspector.getBeanInfo(c, Object.class);
			PropertyDescriptor[] properties = info.getPropertyDescriptors();
			if (properties.length == 1 && properties[0].getPropertyType() != null
					&& properties[0].getPropertyType().isArray()) {
				found = properties[0];
			}
			// Two threads may introspect the same class at once; both store the same answer, and
			// the later put wins.
			cache.put(c, found);
		}
		return found == NONE ? null : found;
	}

	/** The innermost component type of an array class (the class itself when it is no array). */
	public static Class getRootComponentType(Class c) {
		while (c != null && c.isArray()) {
			// E.g. String[][] gives String; null stays null.
			c = c.getComponentType();
		}
		return c;
	}

	/** The property's value in bean. */
	public static Object get(PropertyDescriptor descriptor, Object bean)
			throws IllegalAccessException, InvocationTargetException {
		Method read = descriptor.getReadMethod();
		if (read == null) {
			throw new IllegalAccessException("property " + descriptor.getName() + " can't be read");
		}
		// An exception thrown by the getter comes back wrapped in InvocationTargetException.
		return read.invoke(bean);
	}

	/** Sets the property in bean. */
	public static void set(PropertyDescriptor descriptor, Object bean, Object value)
			throws IllegalAccessException, InvocationTargetException {
		Method write = descriptor.getWriteMethod();
		if (write == null) {
			throw new IllegalAccessException("property " + descriptor.getName() + " can't be set");
		}
		write.invoke(bean, value);
	}

	private static PropertyDescriptor newNone() {
		try {
			// A read-only descriptor over getClass, used only as the NONE marker.
			return new PropertyDescriptor("class", Object.class, "getClass", null);
		} catch (IntrospectionException e) {
			throw new IllegalStateException(e);
		}
	}
}

package com.ibm.javart;

/**
 * Top of the type tree of program data: values and items, records ({@link Container}), dynamic
 * arrays, references and dictionaries. Every piece of storage has a name, a runtime type
 * signature, and can be cloned and serialized.
 */
public abstract class Storage implements JavartSerializable, Cloneable {
	private static final long serialVersionUID = 70L;

	/**
	 * The name of the variable this storage stands for.
	 */
	public abstract String name();

	/**
	 * The runtime type signature, for example "I;" for an int or "C10;" for a char(10).
	 */
	public abstract String signature();

	/**
	 * Storage is passed by value in local calls unless a subclass says otherwise.
	 */
	public int referencePassable() {
		return 0;
	}

	/**
	 * A shallow copy; subclasses that hold other storage clone it themselves.
	 */
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields as they are, so arrays and other storage referenced by the
		// copy stay shared with the original.
		return super.clone();
	}
}

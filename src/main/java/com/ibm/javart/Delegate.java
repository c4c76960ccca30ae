package com.ibm.javart;

import com.ibm.javart.resources.Program;

import java.lang.reflect.Method;

/**
 * A delegate: a reference to a function, held as the object the function is called on and its
 * method. The method is not serialized (a reflected Method cannot be); delegate classes restore
 * it from its name.
 */
public class Delegate extends Container {
	private static final long serialVersionUID = 70L;

	private Object instance;
	/**
	 * Because the field is transient, it is null after deserialization until a subclass restores
	 * it from its name.
	 */
	private transient Method method;

	public Delegate(String name, Container container, Program program, Object instance, Method method) {
		super(name, container);
		this.ezeProgram = program;
		this.instance = instance;
		this.method = method;
	}

	/**
	 * A delegate that refers to no function yet.
	 */
	public Delegate(String name, Container container, Program program) {
		this(name, container, program, null, null);
	}

	/**
	 * A delegate with no name, container or program.
	 */
	public Delegate(Object instance, Method method) {
		this(null, null, null, instance, method);
	}

	/**
	 * The object the function is called on.
	 */
	public Object getInstance() {
		return instance;
	}

	public Method getMethod() {
		return method;
	}

	/**
	 * Sets the function; delegate classes check that it has their signature first.
	 */
	public void setMethod(Method method) throws JavartException {
		// Stores the method as given, null included, with no check in this class.
		this.method = method;
	}
}

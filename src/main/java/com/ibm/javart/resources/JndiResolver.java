package com.ibm.javart.resources;

import javax.naming.NamingException;

/**
 * Looks up names in the naming service of the environment a program runs in.
 * A UI driver that runs the program on another thread than the one the
 * container gave it resolves names for it.
 */
public interface JndiResolver {

	/**
	 * Return the object bound to the name.
	 */
	public Object jndiLookup(String jndiName) throws NamingException;
}

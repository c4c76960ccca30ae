package com.ibm.vgj.wgs;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * 
 * The finder class for locating java functions.
 */
public class VGJFunctionFinder {


	Hashtable functionHash = new Hashtable();
	Hashtable parameterHash = new Hashtable();
	Class classForGenApp;

	/**
	 * Constructor for VGJFunctionFinder
	 *
	 * @param userClass java.lang.Class
	 */
	public VGJFunctionFinder(Class userClass) {
		classForGenApp = userClass;
	}


	/**
	 * The method callFunction takes a function name and an
	 * Object array of arguments.
	 * <p>
	 * Currently always returns null.
	 *
	 * @return Object
	 * @param functionName String
	 * @param args Object[]
	 */
	public Object callFunction(String functionName, Object[] args) {
		// Neither argument is read, so a null name or a null array also yields null.
		return null;
	}


	/**
	 * The method findFunction takes a function name and an
	 * Object array of arguments.
	 * <p>
	 * Currently always returns null.
	 *
	 * @return Method
	 * @param functionName String
	 * @param args Object[]
	 */
	public Method findFunction(String functionName, Object[] args) {
		// Returns null whatever the name or arguments, so callers must handle a null Method.
		return null;	
	
	}

}

package com.ibm.javart.resources;

import com.ibm.javart.JavartException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A JSF handler whose fields are edited on its page: it keeps the data
 * tables its fields are validated against, and runs the value change
 * functions of its fields.
 */
public abstract class FacesHandlerBean extends JSFHandler {
	private static final long serialVersionUID = 70L;

	/** The data tables of the edits of the fields, by name. */
	private final HashMap recordTableList = new HashMap();

	public FacesHandlerBean(String name, String alias, RunUnit runUnit) throws JavartException {
		super(name, alias, runUnit);
	}

	/**
	 * Return the data tables of the edits, by name; the handler adds its
	 * tables to it.
	 */
	public Map _getRecordTableList() {
		return recordTableList;
	}

	/**
	 * Run the handler's function with the name (its public method of that
	 * name that takes one argument), passing it the field's new value.
	 * 
	 * @throws Forward
	 *             when the function forwards
	 */
	public void _runOnValueChangeFunction(String function, Object item) throws Forward, Exception {
		Method method = null;
		Method[] methods = getClass().getMethods();
		// The first public method, inherited ones included, with this name and one parameter that
		// accepts item is chosen. isInstance is false for primitive types, so a method taking a
		// primitive matches only when item is null.
		for (int i = 0; i < methods.length && method == null; i++) {
			if (methods[i].getName().equals(function) && methods[i].getParameterTypes().length == 1
					&& (item == null || methods[i].getParameterTypes()[0].isInstance(item)))
				method = methods[i];
		}
		if (method == null)
			throw new NoSuchMethodException(getClass().getName() + '.' + function);
		try {
			method.invoke(this, new Object[] { item });
		} catch (InvocationTargetException itx) {
			// Unwrapping lets a Forward or another exception thrown by the function reach the
			// caller as itself.
			Throwable cause = itx.getTargetException();
			if (cause instanceof Exception)
				throw (Exception) cause;
			throw (Error) cause;
		}
	}
}

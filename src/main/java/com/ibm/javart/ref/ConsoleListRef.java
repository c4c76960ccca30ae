/*
 * Holds a possibly null console list widget for a named variable. It adds typed access,
 * replacement, clearing, cloning and default creation on top of ConsoleWidgetRef.
 */
package com.ibm.javart.ref;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.ui.console.EzeConsoleList;

/**
 * List reference for the java console UI
 */
public class ConsoleListRef extends ConsoleWidgetRef {
	private static final long serialVersionUID = 70L;

	private EzeConsoleList value;

	public ConsoleListRef(String name) {
		super(name);
	}

	public ConsoleListRef(String name, EzeConsoleList value) {
		super(name);
		this.value = value;
	}

	@Override
	public Object valueObject() {
		return value();
	}

	/**
	 * Replaces any current list with a new one named ConsoleList, passing null as the second
	 * constructor argument.
	 */
	@Override
	public void createNewValue(Program program) throws JavartException {
		this.value = new EzeConsoleList("ConsoleList", null);
	}

	public EzeConsoleList value() {
		return value;
	}

	public EzeConsoleList checkedValue(Program program) throws JavartException {
		if (value != null) {
			return value;
		} else {
			nullReferenceError(program);
			return null;
		}
	}

	public ConsoleListRef update(EzeConsoleList newvalue) {
		this.value = newvalue;
		return this;
	}

	public ConsoleListRef update(Null nil) {
		this.value = null;
		return this;
	}
	
	/**
	 * The copy gets value.clone() rather than the same list object. A null list is copied as null.
	 */
	public Object clone() throws CloneNotSupportedException {
		ConsoleListRef ref = (ConsoleListRef)super.clone();
		if (value != null) {
			ref.value = (EzeConsoleList)value.clone();
		}
		return ref;
	}

	public String signature() {
		return "Tegl/ui/console/ConsoleList;";
	}

}

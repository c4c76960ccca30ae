/*
 * Holds a possibly null console radio group for a named variable. update swaps or clears the
 * group, checkedValue guards reads against null, and clone copies the group along with the
 * reference.
 */
package com.ibm.javart.ref;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.ui.console.EzeConsoleRadiogroup;

/**
 * Radio group reference for the java console UI
 */
public class ConsoleRadiogroupRef extends ConsoleWidgetRef {
	private static final long serialVersionUID = 70L;

	private EzeConsoleRadiogroup value;

	public ConsoleRadiogroupRef(String name) {
		super(name);
	}

	public ConsoleRadiogroupRef(String name, EzeConsoleRadiogroup value) {
		super(name);
		this.value = value;
	}

	@Override
	public Object valueObject() {
		return value();
	}

	/**
	 * Discards any existing group and creates a new one named ConsoleGroup.
	 */
	@Override
	public void createNewValue(Program program) throws JavartException {
		this.value = new EzeConsoleRadiogroup("ConsoleGroup", null);
	}

	public EzeConsoleRadiogroup value() {
		return value;
	}

	/**
	 * Returns the group when present. When it is absent, the method reports through
	 * nullReferenceError and returns null only if that call returns.
	 */
	public EzeConsoleRadiogroup checkedValue(Program program)
			throws JavartException {
		if(value != null) {
			return value;
		} else {
			nullReferenceError(program);
			return null;
		}
	}

	public ConsoleRadiogroupRef update(EzeConsoleRadiogroup newvalue) {
		this.value = newvalue;
		return this;
	}

	public ConsoleRadiogroupRef update(Null nil) {
		this.value = null;
		return this;
	}
	
	public Object clone() throws CloneNotSupportedException {
		ConsoleRadiogroupRef ref = (ConsoleRadiogroupRef)super.clone();
		if (value != null) {
			ref.value = (EzeConsoleRadiogroup)value.clone();
		}
		return ref;
	}

	public String signature() {
		return "Tegl/ui/console/ConsoleRadiogroup;";
	}

}

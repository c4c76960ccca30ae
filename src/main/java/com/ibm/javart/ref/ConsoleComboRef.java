/*
 * Holds a possibly null combo widget for a named console UI variable, so callers can read it,
 * replace it, clear it or create a fresh default one. The name and the empty byte-buffer behaviour
 * come from ConsoleWidgetRef.
 */
package com.ibm.javart.ref;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.ui.console.EzeConsoleCombo;

/**
 * Combo list reference for the java console UI
 */
public class ConsoleComboRef extends ConsoleWidgetRef {
	private static final long serialVersionUID = 70L;

	private EzeConsoleCombo value;

	public ConsoleComboRef(String name) {
		super(name);
	}

	public ConsoleComboRef(String name, EzeConsoleCombo value) {
		super(name);
		this.value = value;
	}

	@Override
	public Object valueObject() {
		return value();
	}

	@Override
	public void createNewValue(Program program) throws JavartException {
		this.value = new EzeConsoleCombo("ConsoleCombo", null);
	}

	public EzeConsoleCombo value() {
		return value;
	}

	/**
	 * Returns the widget when it is set. Otherwise it calls nullReferenceError and returns null
	 * only if that call returns.
	 */
	public EzeConsoleCombo checkedValue(Program program) throws JavartException {
		if (value != null) {
			return value;
		} else {
			nullReferenceError(program);
			return null;
		}
	}

	public ConsoleComboRef update(EzeConsoleCombo newvalue) {
		this.value = newvalue;
		return this;
	}

	public ConsoleComboRef update(Null nil) {
		this.value = null;
		return this;
	}
	
	/**
	 * Replaces the widget reference that super.clone() copied with a clone of that widget. A null
	 * widget stays null in the copy.
	 */
	public Object clone() throws CloneNotSupportedException {
		ConsoleComboRef ref = (ConsoleComboRef)super.clone();
		if (value != null) {
			ref.value = (EzeConsoleCombo)value.clone();
		}
		return ref;
	}

	public String signature() {
		return "Tegl/ui/console/ConsoleCombo;";
	}

}

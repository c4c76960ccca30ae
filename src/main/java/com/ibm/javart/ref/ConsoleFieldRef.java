/*
 * Wraps a possibly null console field widget under a variable name, and takes no space in a byte
 * buffer: storing writes nothing, loading leaves the field as it is, and the reported size is
 * zero. Callers use value() for an unchecked read and checkedValue for a read that reports a null
 * reference. They use update to replace or clear the field, and createNewValue to install a
 * default one.
 */
package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.ui.console.EzeConsoleField;

/**
 * Field reference for the java console UI
 */
public class ConsoleFieldRef extends Reference {
	private static final long serialVersionUID = 70L;

    private String name;
    private EzeConsoleField value;
	
    public ConsoleFieldRef(String name) {
        this.name = name;
    }
    
    public ConsoleFieldRef(String name, EzeConsoleField value) {
        this.name = name;
        this.value = value;
    }

	@Override
	public Object valueObject() {
		return value();
	}

	@Override
	public void createNewValue(Program program) {
		this.value = new EzeConsoleField("ConsoleField", null);
	}

	public void storeInBuffer(ByteStorage buffer) {}

	public void loadFromBuffer(ByteStorage buffer, Program program) {}

	public int sizeInBytes() {
		return 0;
	}

	public String name() {
		return name;
	}

	public String signature() {
		return "Tegl/ui/console/ConsoleField;";
	}

	public EzeConsoleField value() {
		return value;
	}


	/**
	 * Returns null only if nullReferenceError returns normally.
	 */
	public EzeConsoleField checkedValue(Program program)
			throws JavartException {
		if(value != null) {
			return value;
		} else {
			nullReferenceError(program);
			return null;
		}		
	}

	public ConsoleFieldRef update(EzeConsoleField newvalue) {
		this.value = newvalue;
		return this;
	}

	public ConsoleFieldRef update(Null nil) {
		this.value = null;
		return this;
	}
	
	/**
	 * A null field stays null in the copy. Otherwise the copy gets value.clone() instead of the
	 * field object that super.clone() copied.
	 */
	public Object clone() throws CloneNotSupportedException {
		ConsoleFieldRef ref = (ConsoleFieldRef)super.clone();
		if (value != null) {
			ref.value = (EzeConsoleField)value.clone();
		}
		return ref;
	}

};

/*
 * Holds a possibly null dynamic text instance for a named report variable, with the same access
 * pattern as the other report references. It offers unchecked and null-checked reads and update
 * overloads that return this. createNewValue discards any current value and creates a new instance
 * named dynamicTextInstance.
 */
package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.report.birt.EzeDynamicTextInstance;

/**
 * DynamicTextInstance reference for report BirtViewer
 */
public class DynamicTextInstanceRef extends Reference {
	private static final long serialVersionUID = 70L;

    private String name;
    private EzeDynamicTextInstance value;
	
    public DynamicTextInstanceRef(String name) {
        this.name = name;
    }
    
    public DynamicTextInstanceRef(String name, EzeDynamicTextInstance value) {
        this.name = name;
        this.value = value;
    }

	public Object valueObject() {
		return value;
	}

	public String name() {
		return name;
	}

	public EzeDynamicTextInstance value() {
		return value;
	}

	/**
	 * A null value goes to nullReferenceError, and null is returned only if that call returns.
	 */
	public EzeDynamicTextInstance checkedValue(Program program)
			throws JavartException {
		if(value != null) {
			return value;
		} else {
			nullReferenceError(program);
			return null;
		}		
	}

	public DynamicTextInstanceRef update(EzeDynamicTextInstance value) {
		this.value = value;
		return this;
	}

	public DynamicTextInstanceRef update(Null nil) {
		this.value = null;
		return this;
	}

	public void createNewValue(Program program) throws JavartException {
		this.value = new EzeDynamicTextInstance("dynamicTextInstance", null);
	}

	/**
	 * Loading and storing are empty and sizeInBytes returns zero, so this reference takes no bytes
	 * and a load never changes the value.
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {}

	public int sizeInBytes() {
		return 0;
	}

	public void storeInBuffer(ByteStorage buffer) throws JavartException {}

	public String signature() {
		return "Tegl/report/birt/DynamicTextInstance;";
	}
	
	public Object clone() throws CloneNotSupportedException {
		DynamicTextInstanceRef ref = (DynamicTextInstanceRef)super.clone();
		if (value != null) {
			ref.value = (EzeDynamicTextInstance)value.clone();
		}
		return ref;
	}
}

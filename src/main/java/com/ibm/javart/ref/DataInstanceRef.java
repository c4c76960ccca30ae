/*
 * Wraps a possibly null report data instance under a variable name. value() reads it unchecked,
 * checkedValue reports a null reference, update replaces or clears it, and createNewValue installs
 * a new instance named dataInstance. The reference writes nothing to and reads nothing from byte
 * buffers and reports a size of zero, so loading leaves the current value untouched.
 */
package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.report.birt.EzeDataInstance;

/**
 * DataInstance reference for report BirtViewer
 */
public class DataInstanceRef extends Reference {
	private static final long serialVersionUID = 70L;

    private String name;
    private EzeDataInstance value;
	
    public DataInstanceRef(String name) {
        this.name = name;
    }
    
    public DataInstanceRef(String name, EzeDataInstance value) {
        this.name = name;
        this.value = value;
    }

	public Object valueObject() {
		return value;
	}

	public String name() {
		return name;
	}

	public EzeDataInstance value() {
		return value;
	}

	/**
	 * The final return null is reached only if nullReferenceError returns.
	 */
	public EzeDataInstance checkedValue(Program program)
			throws JavartException {
		if(value != null) {
			return value;
		} else {
			nullReferenceError(program);
			return null;
		}		
	}

	public DataInstanceRef update(EzeDataInstance value) {
		this.value = value;
		return this;
	}

	public DataInstanceRef update(Null nil) {
		this.value = null;
		return this;
	}

	public void createNewValue(Program program) throws JavartException {
		this.value = new EzeDataInstance("dataInstance", null);
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {}

	public int sizeInBytes() {
		return 0;
	}

	public void storeInBuffer(ByteStorage buffer) throws JavartException {}

	public String signature() {
		return "Tegl/report/birt/DataInstance;";
	}
	
	/**
	 * Clones the instance too when one is present, so the copy does not hold the same object as
	 * this reference.
	 */
	public Object clone() throws CloneNotSupportedException {
		DataInstanceRef ref = (DataInstanceRef)super.clone();
		if (value != null) {
			ref.value = (EzeDataInstance)value.clone();
		}
		return ref;
	}
}

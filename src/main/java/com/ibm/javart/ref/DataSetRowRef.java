/*
 * Keeps a possibly null data set row for a named report variable. Reads go through value() or the
 * null-checked checkedValue, and writes go through the two update overloads, which return this for
 * chaining. createNewValue puts in a new row named dataSetRow. Byte-buffer storage does nothing
 * and reports a size of zero.
 */
package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.report.birt.EzeDataSetRow;

/**
 * DataSetRow reference for report BirtViewer
 */
public class DataSetRowRef extends Reference {
	private static final long serialVersionUID = 70L;

    private String name;
    private EzeDataSetRow value;
	
    public DataSetRowRef(String name) {
        this.name = name;
    }
    
    public DataSetRowRef(String name, EzeDataSetRow value) {
        this.name = name;
        this.value = value;
    }

	public Object valueObject() {
		return value;
	}

	public String name() {
		return name;
	}

	public EzeDataSetRow value() {
		return value;
	}

	/**
	 * Reports a null row through nullReferenceError; the null return is reached only if that call
	 * returns.
	 */
	public EzeDataSetRow checkedValue(Program program)
			throws JavartException {
		if(value != null) {
			return value;
		} else {
			nullReferenceError(program);
			return null;
		}		
	}

	public DataSetRowRef update(EzeDataSetRow value) {
		this.value = value;
		return this;
	}

	public DataSetRowRef update(Null nil) {
		this.value = null;
		return this;
	}

	public void createNewValue(Program program) throws JavartException {
		this.value = new EzeDataSetRow("dataSetRow", null);
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {}

	public int sizeInBytes() {
		return 0;
	}

	public void storeInBuffer(ByteStorage buffer) throws JavartException {}

	public String signature() {
		return "Tegl/report/birt/DataSetRow;";
	}
	
	/**
	 * super.clone() copies the field, and a present row is then replaced by its own clone.
	 */
	public Object clone() throws CloneNotSupportedException {
		DataSetRowRef ref = (DataSetRowRef)super.clone();
		if (value != null) {
			ref.value = (EzeDataSetRow)value.clone();
		}
		return ref;
	}
}

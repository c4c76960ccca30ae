/*
 * Holds a named, reassignable reference to a report row data record, which stays null until a
 * record is assigned or created. It works like ReportElementInstanceRef but is typed to
 * EzeRowData, so value() and checkedValue() need no cast.
 */
package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.report.birt.EzeRowData;

/**
 * RowData reference for report BirtViewer
 */
public class RowDataRef extends Reference {
	private static final long serialVersionUID = 70L;

    private String name;
    private EzeRowData value;
	
    public RowDataRef(String name, EzeRowData value) {
        this.name = name;
        this.value = value;
    }

	public Object valueObject() {
		return value;
	}

	public String name() {
		return name;
	}

	public EzeRowData value() {
		return value;
	}

	public EzeRowData checkedValue(Program program)
			throws JavartException {
		if(value != null) {
			return value;
		} else {
			nullReferenceError(program);
			return null;
		}		
	}

	public RowDataRef update(EzeRowData value) {
		this.value = value;
		return this;
	}

	public RowDataRef update(Null nil) {
		this.value = null;
		return this;
	}

	/**
	 * Replaces any current row with a new record named rowData; program is not used.
	 */
	public void createNewValue(Program program) throws JavartException {
		this.value = new EzeRowData("rowData", null);
	}

	/**
	 * No buffer storage: zero bytes, so loads and stores leave the row as it is.
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {}

	public int sizeInBytes() {
		return 0;
	}

	public void storeInBuffer(ByteStorage buffer) throws JavartException {}

	public String signature() {
		return "Tegl/report/birt/RowData;";
	}
	
	public Object clone() throws CloneNotSupportedException {
		RowDataRef ref = (RowDataRef)super.clone();
		// Copies the row itself so that the clone and the original can change independently.
		if (value != null) {
			ref.value = (EzeRowData)value.clone();
		}
		return ref;
	}
}

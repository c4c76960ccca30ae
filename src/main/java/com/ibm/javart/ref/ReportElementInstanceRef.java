/*
 * Holds a named, reassignable reference to a report element instance record, which stays null
 * until a record is assigned or created. Callers read it through value() or checkedValue() and
 * replace it through update(). clone copies the referenced record as well.
 */
package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.report.birt.EzeReportElementInstance;

/**
 * Reference to an element instance of a report (BirtViewer): a row, a cell or any report item
 * instance, all of which are EzeReportElementInstance records.
 */
public class ReportElementInstanceRef extends Reference {
	private static final long serialVersionUID = 70L;

    private String name;
    private Container value;
	
    public ReportElementInstanceRef(String name, Container value) {
        this.name = name;
        this.value = value;
    }

	/**
	 * Returns null when no element instance has been assigned.
	 */
	public Object valueObject() {
		return value;
	}

	public String name() {
		return name;
	}

	public Container value() {
		return value;
	}

	/**
	 * Returns the value when it is set. When it is null, nullReferenceError reports it, and null
	 * comes back only if that call returns.
	 */
	public Container checkedValue(Program program)
			throws JavartException {
		if(value != null) {
			return value;
		} else {
			nullReferenceError(program);
			return null;
		}		
	}

	public ReportElementInstanceRef update(Container value) {
		this.value = value;
		return this;
	}

	public ReportElementInstanceRef update(Null nil) {
		this.value = null;
		return this;
	}

	/**
	 * Replaces any current value with a new record named reportElementInstance; the program
	 * argument is not used.
	 */
	public void createNewValue(Program program) throws JavartException {
		this.value = new EzeReportElementInstance("reportElementInstance", null);
	}

	/**
	 * The reference takes no part in buffer storage: nothing is read or written and its size is
	 * zero, so a load leaves the value unchanged.
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {}

	public int sizeInBytes() {
		return 0;
	}

	public void storeInBuffer(ByteStorage buffer) throws JavartException {}

	public String signature() {
		return "Tegl/report/birt/ReportElementInstance;";
	}
	
	public Object clone() throws CloneNotSupportedException {
		ReportElementInstanceRef ref = (ReportElementInstanceRef)super.clone();
		// Gives the clone its own copy of the record; a null value stays null as copied by
		// super.clone().
		if (value != null) {
			ref.value = (Container)value.clone();
		}
		return ref;
	}
}

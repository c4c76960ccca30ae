/*
 * Nullable holder for a DLIException record. Besides get and update, it writes the record to a
 * ByteStorage behind a one-byte presence flag. On load it rebuilds the record, using
 * createNewValue to create a fresh one when none exists yet.
 */
package egl.io.dli;

public class DLIException_Ref extends com.ibm.javart.ref.Reference {
	private static final long serialVersionUID = 70l;

	private String name;
	private DLIException value;

	public DLIException_Ref(String name) {
		this.name = name;
	}

	public DLIException_Ref(String name, DLIException value) {
		this.name = name;
		this.value = value;
	}

	public String name() {
	    return name;
    }

	public DLIException value() {
		return value;
	}

	public Object valueObject() {
		return value;
	}

	public DLIException checkedValue(com.ibm.javart.resources.Program program) throws com.ibm.javart.JavartException {
		// When value is null, nullReferenceError is called with the program, and null is returned
		// if that call comes back.
		if (value != null) return value; nullReferenceError(program); return null;
	}

	public DLIException_Ref update(DLIException value) {
		this.value = value;
		return this;
	}

	public DLIException_Ref update(com.ibm.javart.ref.Null nil) {
		this.value = null;
		return this;
	}

	public void storeInBuffer(com.ibm.javart.ByteStorage buffer) throws com.ibm.javart.JavartException {
		// Writes 1 followed by the record's bytes, or a single 0 for null; loadFromBuffer reads
		// the same flag first.
		buffer.storeByte(value == null ? 0 : 1);
		if (value != null) value.storeInBuffer(buffer);
	}

	public void loadFromBuffer(com.ibm.javart.ByteStorage buffer, com.ibm.javart.resources.Program program) throws com.ibm.javart.JavartException {
		if (buffer.loadByte() == 0) value = null;
		else {
			// Reuses the existing record when there is one and only allocates when value is null.
			if (value == null) createNewValue(program);
			value.loadFromBuffer(buffer, program);
		}
	}

	public int sizeInBytes() {
		return 0;
	}

	public void createNewValue(com.ibm.javart.resources.Program program) throws com.ibm.javart.JavartException {
		value = new DLIException("DLIException", null, program);
	}

	public String signature() {
		return "Tegl/io/dli/DLIException;";
	}

    public Object clone() throws CloneNotSupportedException {
        DLIException_Ref theClone = (DLIException_Ref) super.clone();
        // The record is cloned too, so the copy and this reference never share one DLIException.
        if (value != null) theClone.value = (DLIException) value.clone();
            
        return theClone;
    }
}

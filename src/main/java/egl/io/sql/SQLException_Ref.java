/*
 * Named, nullable holder for one SQLException record. checkedValue reports an empty reference
 * through nullReferenceError. storeInBuffer writes a flag byte of 0 for empty or 1 followed by the
 * record, and loadFromBuffer reads that layout back, creating a record first if the reference is
 * empty. clone copies the held record as well as the reference.
 */
package egl.io.sql;

public class SQLException_Ref extends com.ibm.javart.ref.Reference {

	private static final long serialVersionUID = 70L;
	private String name;
	private SQLException value;

	public SQLException_Ref(String name) {
		this.name = name;
	}

	public SQLException_Ref(String name, SQLException value) {
		this.name = name;
		this.value = value;
	}

	public String name() {
		return this.name;
	}

	public SQLException value() {
		return this.value;
	}

	public Object valueObject() {
		return this.value;
	}

	public SQLException checkedValue(com.ibm.javart.resources.Program program) throws com.ibm.javart.JavartException {
	    SQLException retVal = value;
		if (retVal != null)
			return retVal;
		this.nullReferenceError(program);
		// Reached only if nullReferenceError returns instead of throwing.
		return null;
	}

	public SQLException_Ref update(SQLException value) {
		this.value = value;
		return this;
	}

	public SQLException_Ref update(com.ibm.javart.ref.Null _null)
	{
		this.value = null;
		return this;
	}

	public void storeInBuffer(com.ibm.javart.ByteStorage buffer) throws com.ibm.javart.JavartException {
		// The leading byte tells loadFromBuffer whether record data follows.
		buffer.storeByte(this.value == null ? 0 : 1);
		if (this.value != null)
			this.value.storeInBuffer(buffer);
	}

	public void loadFromBuffer(com.ibm.javart.ByteStorage buffer, com.ibm.javart.resources.Program program) throws com.ibm.javart.JavartException {
		// Any nonzero flag byte means a record follows.
		if (buffer.loadByte() == 0)
			this.value = null;
		else {
			// The record is created before loading, so a buffer can be loaded into a reference
			// that was empty.
			if (this.value == null)
				this.createNewValue(program);
			this.value.loadFromBuffer(buffer, program);
		}
	}

	public int sizeInBytes() {
		return 0;
	}

	public void createNewValue(com.ibm.javart.resources.Program program) throws com.ibm.javart.JavartException {
		this.value = new SQLException("SQLException", null, program);
	}

	public String signature() {
		return "Tegl/io/sql/SQLException;";
	}

	public Object clone() throws CloneNotSupportedException {
		SQLException_Ref theClone = (SQLException_Ref)super.clone();
		if (this.value != null) {
			// The held record is cloned so the copy does not share it with the original.
			theClone.value = (SQLException)this.value.clone();
		}
		return theClone;
	}
}

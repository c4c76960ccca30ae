/*
 * Nullable holder for one XMLProcessingException record under a fixed name. update replaces or
 * clears the record, and checkedValue returns it or reports a null-reference error when empty.
 * storeInBuffer and loadFromBuffer use a one-byte presence flag followed by the record's own
 * bytes, and loading into an empty holder first creates a default record. clone gives the copy its
 * own record.
 */
package egl.core;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

public class XMLProcessingException_Ref extends Reference {

	private static final long serialVersionUID = 70L;

	private XMLProcessingException value;

	private String name;

	public XMLProcessingException_Ref(String name) {
		this.name = name;
	}

	public XMLProcessingException_Ref(String name, XMLProcessingException value) {
		 this.name = name;
		this.value = value;
	}

	public String name() {
		return name;
	}

	public XMLProcessingException value() {
		 return value;
	}

	public Object valueObject() {
		return value;
	}

	/**
	 * Callers needing a record use this instead of value() to get the runtime's null-reference
	 * error rather than a Java null.
	 */
	public XMLProcessingException checkedValue(Program egl) throws JavartException {
		 if (value != null) {
			 return value;
		}
		else {
			nullReferenceError( egl);
			return null; // never get here
		}
	}

	public XMLProcessingException_Ref update(XMLProcessingException updatedValue) {
		this.value = updatedValue;
		return this;
	}

	public XMLProcessingException_Ref update(Null nil) {
		this.value = null;
		return this;
	}

	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		// Writes 0 for empty and 1 when record bytes follow; loadFromBuffer reads this byte first.
		buffer.storeByte(value == null ? (byte)0 : 1);
		if (value != null) {
			value.storeInBuffer( buffer);
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program egl) throws JavartException {
		if (buffer.loadByte() == 0) {
			value = null;
		}
		else {
			// The held record is reused and filled in place; one is created only when the holder
			// is empty.
			if (value == null) {
				createNewValue(egl);
			}
			value.loadFromBuffer(buffer, egl);
		}
	}

	public int sizeInBytes() {
		return 0;
	}

	 
	public void createNewValue(Program egl) throws JavartException {
		// A new record gets the default name and no parent container.
		value = new XMLProcessingException("XMLProcessingException", null, egl);
	}

	public String signature() {
		return "Tegl/core/XMLProcessingException;";
	}

	public Object clone() throws CloneNotSupportedException {
		XMLProcessingException_Ref theClone = (XMLProcessingException_Ref)super.clone();
		if (value != null) {
			// A deep copy keeps changes through the clone from reaching the original record.
			theClone.value = (XMLProcessingException)value.clone();
		}
		return theClone;
	}

}

/*
 * Holds a named reference to one AnyException record that may be null, and writes it to a byte
 * buffer as a one-byte presence marker followed by the record's own bytes. checkedValue reports a
 * null reference error through the program before returning null. loadFromBuffer creates a record
 * when the marker is nonzero and none is held yet.
 */
package egl.core;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

public class AnyException_Ref extends Reference  {

	private static final long serialVersionUID = 70;
	
	private String name;
	private AnyException value;
	
	
	public AnyException_Ref(String name) {
		this.name = name;
	}
	public AnyException_Ref(String name, AnyException value) {
		this.name = name;
		this.value = value;
	}
	
	public String name() {
		return name;
	}
	
	public AnyException value() {
		return value;
	}
	
	public Object valueObject() {
		return value;
	}
	
	public AnyException checkedValue(Program program) throws JavartException {
		if (value != null)
			return value;
		nullReferenceError(program);
		return null;
	}
	
	public AnyException_Ref update(AnyException newValue) {
		value = newValue;
		return this;
	}
	
	public AnyException_Ref update(Null nil) {
		value = null;
		return this;
	}

	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		// Writes 0 for a null value and 1 otherwise, so loadFromBuffer knows whether record bytes
		// follow.
		buffer.storeByte((value == null ? 0 : 1));
		if (value != null)
			value.storeInBuffer(buffer);
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		byte marker = buffer.loadByte();
		if (marker == 0)
			value = null;
		else {
			if (value == null)
				createNewValue(program);
			value.loadFromBuffer(buffer, program);
		}
	}

	public int sizeInBytes() {
		return 0;
	}

	public void createNewValue(Program program) throws JavartException {
		value = new AnyException("AnyException", null, program);
	}

	public String signature() {
		return "Tegl/core/AnyException;";
	}

	public Object clone() throws CloneNotSupportedException {
		// Copies the held record so the clone and the original never share one AnyException.
		AnyException_Ref theClone = (AnyException_Ref) (super.clone());
		if (value != null)
			theClone.value = (AnyException) (value.clone());
		return theClone;
	}
	
}

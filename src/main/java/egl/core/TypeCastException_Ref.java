/*
 * Nullable holder for one TypeCastException record under a fixed name. update swaps in a record or
 * clears it, and checkedValue returns the record or reports a null-reference error when empty.
 * storeInBuffer writes a one-byte presence flag and then the record's own bytes; loadFromBuffer
 * reads them in the same order, allocating a record only when none is held. clone copies the held
 * record.
 */
package egl.core;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

public class TypeCastException_Ref extends Reference {

	private static final long serialVersionUID = 70L;

	private TypeCastException value;

	private String name;

	public TypeCastException_Ref(String name) {
		this.name = name;
	}

	public TypeCastException_Ref(String name, TypeCastException value) {
		 this.name = name;
		this.value = value;
	}

	public String name() {
		return name;
	}

	public TypeCastException value() {
		 return value;
	}

	public Object valueObject() {
		return value;
	}

	public TypeCastException checkedValue(Program egl) throws JavartException {
		 if (value != null) {
			 return value;
		}
		else {
			nullReferenceError( egl);
			return null; // never get here
		}
	}

	public TypeCastException_Ref update(TypeCastException updatedValue) {
		this.value = updatedValue;
		return this;
	}

	public TypeCastException_Ref update(Null nil) {
		this.value = null;
		return this;
	}

	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		// Flag 0 means no record follows and 1 means one does; loadFromBuffer relies on this byte
		// coming first.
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
			// An existing record is reused and overwritten in place, so a fresh one is created
			// only when the holder was empty.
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
		value = new TypeCastException("TypeCastException", null, egl);
	}

	public String signature() {
		return "Tegl/core/TypeCastException;";
	}

	public Object clone() throws CloneNotSupportedException {
		TypeCastException_Ref theClone = (TypeCastException_Ref)super.clone();
		// Without this copy the clone and the original would share and mutate one record.
		if (value != null) {
			theClone.value = (TypeCastException)value.clone();
		}
		return theClone;
	}

}

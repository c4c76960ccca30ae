package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.DateArray;
import com.ibm.javart.resources.Program;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Reference to an Array of date values
 */
public class DateArrayRef extends Reference {
    private static final long serialVersionUID = 70L;

    private String name;            // name of the variable
    /**
     * May be null; a flag byte in the buffer records whether it is present.
     */
    private DateArray value;        // pointer to array, possibly null
    /**
     * Transient: it is rebuilt in readObject from the stream or from the value.
     */
    private transient String signature;        // signature of the array type

    /**
     * @param name of the variable
     */
    public DateArrayRef(String name, String signature) {
        this.name = name;
        this.signature = signature;
    }

    /**
     * @param name of the variable
     */
    public DateArrayRef(String name, DateArray value, String signature) {
        this.name = name;
        this.value = value;
        this.signature = signature;
    }
    
	public Object valueObject() {
		return value;
	}    
    
    public String name() {
        return name;
    }
    
    public DateArray value() {    
        return value;
    }
    
    public DateArray checkedValue(Program program) throws JavartException {
        if(value != null) {
            return value;
        } else {
            nullReferenceError(program);
            return null;
        }        
    }
    
    public DateArrayRef update(DateArray value) {
        this.value = value;
        return this;
    }
    
    public DateArrayRef update(Null nil) {
        this.value = null;
        return this;
    }

    /**
     * Layout is one flag byte (0 for null, 1 for present) followed by the array data, which is
     * written only when present.
     */
    public void storeInBuffer(ByteStorage buffer) throws JavartException {
        buffer.storeByte(value == null ? 0 : 1);
        if(value != null) {
            value.storeInBuffer(buffer);
        }
    }

    /**
     * A 0 flag nulls the reference. Otherwise the current array is reused, or created if absent,
     * and then loaded in place.
     */
    public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
        if(buffer.loadByte() == 0) {
            value = null;
        } else {
            if(value == null) {
                createNewValue(program);
                // Guards against createNewValue leaving the value unset.
                if(value == null) nullReferenceError(program);
            }
            value.loadFromBuffer(buffer, program);
        }
    }

    /**
     * One flag byte, plus the contents of the array if there is one.
     */
    public int sizeInBytes() {
         return 1 + (value == null ? 0 : value.sizeInBytes());
    }
    
	// A '?' as the second signature character marks a nullable element type
	public void createNewValue(Program program) throws JavartException {
		// For example, a signature "x?" passes -1, while "x", "" or a null signature passes -2.
		this.value = new DateArray(name, program,
			0,
			10,
			Integer.MAX_VALUE,
			signature != null && signature.length() > 1
				&& signature.charAt(1) == '?'
				? -1
				: -2, signature);
	}
    
    public String signature() {
        return signature;
    }
    
	/**
	 * Deep-copies the array so element changes do not leak between the copies.
	 */
	public Object clone() throws CloneNotSupportedException {
		DateArrayRef ref = (DateArrayRef) super.clone();
		if (value != null) {
			ref.value = (DateArray) value.clone();
		}
		return ref;
	}

	/**
	 * For custom serialization, we need to write the
	 * rest of the object.  If the container is null,
	 * then add the signature
	 * @param out The output stream
	 */
	private void writeObject( ObjectOutputStream out )
	throws IOException
	{
		// The signature is written only for a null value. readObject relies on the same test
		// against the value it has already restored.
		out.defaultWriteObject();
		if (value == null) {
			out.writeObject(signature);
		}
	}

	/**
	 * For custom serialization, we need to read the
	 * rest of the object.  If the container is null,
	 * then read the signature.
	 * @param in The input stream
	 */
	private void readObject( ObjectInputStream in )
	throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		if (value == null) {
			signature = (String) in.readObject();
		}
		else {
			// A non-null array supplies the signature, so none is stored in the stream.
			signature = value.signature();
		}
	}
}

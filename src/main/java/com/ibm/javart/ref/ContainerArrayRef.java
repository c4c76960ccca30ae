package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ContainerArray;
import com.ibm.javart.resources.Program;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Reference to a ContainerArray.
 */
public abstract class ContainerArrayRef extends Reference {
    private static final long serialVersionUID = 70L;

    private String name;                  // name of the variable
    protected ContainerArray value;       // pointer to array, possibly null
    /**
     * Transient: it is restored by readObject, either from the stream or from the value.
     */
    private transient String signature;              // signature of the array type

    /**
     * @param name of the variable
     */
    public ContainerArrayRef(String name, String signature) {
        this.name = name;
        this.signature = signature;
    }

    /**
     * @param name of the variable
     */
    public ContainerArrayRef(String name, ContainerArray value, String signature) {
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
    
    public ContainerArray value() {    
        return value;
    }
    
    public ContainerArray checkedValue(Program program) throws JavartException {
        if(value != null) {
            return value;
        } else {
            nullReferenceError(program);
            return null;
        }        
    }
    
    public ContainerArrayRef update(ContainerArray value) {
        this.value = value;
        return this;
    }
    
    public ContainerArrayRef update(Null nil) {
        this.value = null;
        return this;
    }

    /**
     * Writes a flag byte first (0 for null, 1 for present), then the array only when present;
     * loadFromBuffer reads the same layout.
     */
    public void storeInBuffer(ByteStorage buffer) throws JavartException {
        buffer.storeByte(value == null ? 0 : 1);
        if(value != null) {
            value.storeInBuffer(buffer);
        }
    }
    
    public void storeInBufferNullable(ByteStorage buffer) throws JavartException {
        buffer.storeByte(value == null ? 0 : 1);
        if(value != null) {
            value.storeInBufferNullable(buffer);
        }
    }

    /**
     * A 0 flag clears the reference. Otherwise any existing array is reused and loaded in place;
     * one is created only when none is held.
     */
    public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
        if(buffer.loadByte() == 0) {
            value = null;
        } else {
            if(value == null) {
                createNewValue(program);
                // Checked again because createNewValue may leave the value null.
                if(value == null) nullReferenceError(program);
            }
            value.loadFromBuffer(buffer, program);
        }
    }
    
    public void loadFromBufferNullable(ByteStorage buffer, Program program) throws JavartException {
        if(buffer.loadByte() == 0) {
            value = null;
        } else {
            if(value == null) {
                createNewValue(program);
                if(value == null) nullReferenceError(program);
            }
            value.loadFromBufferNullable(buffer, program);
        }
    }

    /**
     * One flag byte, plus the contents of the array if there is one.
     */
    public int sizeInBytes() {
         return 1 + (value == null ? 0 : value.sizeInBytes());
    }
    
    public String signature() {
        return signature;
    }
    
	/**
	 * The array is cloned too, so the copy owns separate contents.
	 */
	public Object clone() throws CloneNotSupportedException {
		ContainerArrayRef ref = (ContainerArrayRef) super.clone();
		if (value != null) {
			ref.value = (ContainerArray) value.clone();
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
		// The signature is written only when the value is null. readObject must test the same
		// condition, and it can do so because the value has already been restored.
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
			// With a value present, the signature is taken from the array rather than from the
			// stream.
			signature = value.signature();
		}
	}
}

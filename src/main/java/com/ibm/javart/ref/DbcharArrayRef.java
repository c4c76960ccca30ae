package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.DbcharArray;
import com.ibm.javart.resources.Program;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Reference to a DbcharArray.
 */
public abstract class DbcharArrayRef extends Reference {
    private static final long serialVersionUID = 70L;

    private String name;                  // name of the variable
    protected DbcharArray value;       // pointer to array, possibly null
    /**
     * Transient: it is restored in readObject.
     */
    private transient String signature;              // signature of the array type

    /**
     * @param name of the variable
     */
    public DbcharArrayRef(String name, String signature) {
        this.name = name;
        this.signature = signature;
    }

    /**
     * @param name of the variable
     */
    public DbcharArrayRef(String name, DbcharArray value, String signature) {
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
    
    public DbcharArray value() {
        return value;
    }
    
    public DbcharArray checkedValue(Program program) throws JavartException {
        if(value != null) {
            return value;
        } else {
            nullReferenceError(program);
            return null;
        }        
    }
    
    public DbcharArrayRef update(DbcharArray value) {
        this.value = value;
        return this;
    }
    
    public DbcharArrayRef update(Null nil) {
        this.value = null;
        return this;
    }

    /**
     * Writes a flag byte (0 for null, 1 for present), then the array only if present, mirroring
     * loadFromBuffer.
     */
    public void storeInBuffer(ByteStorage buffer) throws JavartException {
        buffer.storeByte(value == null ? 0 : 1);
        if(value != null) {
            value.storeInBuffer(buffer);
        }
    }

    /**
     * Clears the reference on a 0 flag. Otherwise it loads into the existing array, creating one
     * only when none is held.
     */
    public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
        if(buffer.loadByte() == 0) {
            value = null;
        } else {
            if(value == null) {
                createNewValue(program);
                // Rechecked because createNewValue may not set a value.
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
    
    public String signature() {
        return signature;
    }
    
	/**
	 * Clones the array so the copy owns its contents.
	 */
	public Object clone() throws CloneNotSupportedException {
		DbcharArrayRef ref = (DbcharArrayRef) super.clone();
		if (value != null) {
			ref.value = (DbcharArray) value.clone();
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
		// Adds the signature only when the value is null. This must stay in step with the check in
		// readObject.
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
			// A present array provides the signature, so nothing more is read from the stream.
			signature = value.signature();
		}
	}
}

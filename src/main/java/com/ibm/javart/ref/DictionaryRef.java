package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Dictionary;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * Reference to a Dictionary.
 */
public class DictionaryRef extends Reference {
    private static final long serialVersionUID = 70L;
    
    // The name of the variable, if any
    private String name;
    
    // The variable's value, possibly null
    protected Dictionary value;

    public DictionaryRef(String name) {
        this.name = name;
    }

    public DictionaryRef(String name, Dictionary value) {
        this.name = name;
        this.value = value;
    }
    
	public Object valueObject() {
		return value;
	}    
    
    public String name() {
        return name;
    }
    
    public Dictionary value() {
        return value;
    }
    
    public Dictionary checkedValue(Program program) throws JavartException {
        if(value != null) {
            return value;
        } else {
            nullReferenceError(program);
            return null;
        }        
    }
    
    public DictionaryRef update(Dictionary value) {
        this.value = value;
        return this;
    }
    
    public DictionaryRef update(Null nil) {
        this.value = null;
        return this;
    }
    
    /**
     * Writes one flag byte, then the dictionary only when present; sizeInBytes counts the same
     * bytes.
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
     * A 0 flag clears the reference. Otherwise it loads into the current dictionary, so existing
     * content is overwritten in place.
     */
    public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
        if(buffer.loadByte() == 0) {
            value = null;
        } else {
            // Only recreate the dictionary if there is no current value
            if(value == null) {
                createNewValue(program);
                // Guards against createNewValue failing to set a value.
                if(value == null) nullReferenceError(program);
            }
            value.loadFromBuffer(buffer, program);
        }
    }
    
    public void loadFromBufferNullable(ByteStorage buffer, Program program) throws JavartException {
        if(buffer.loadByte() == 0) {
            value = null;
        } else {
            // Only recreate the dictionary if there is no current value
            if(value == null) {
                createNewValue(program);
                if(value == null) nullReferenceError(program);
            }
            value.loadFromBufferNullable(buffer, program);
        }
    }

    /**
     * The number of bytes returned here is 1 (the null flag) plus the
     * number of bytes in the dictionary, if there is one.
     */
    public int sizeInBytes() {
         // For example, a null reference gives 1, and a dictionary of 20 bytes gives 21.
         int size = 1;
         if(value != null) {
            size += value.sizeInBytes();
         }
         return size;
    }
    
    public String signature() {
        return "y;";
    }
    
	/**
	 * Create a new Dictionary value.
	 */
	public void createNewValue(Program program) throws JavartException {
		// Replaces any current dictionary with a new one under the variable's name.
		this.value = new Dictionary(name, false,
			1);
	}
    
	/**
	 * The dictionary is cloned as well, so the copy does not share entries with the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		DictionaryRef ref = (DictionaryRef) super.clone();
		if (value != null) {
			ref.value = (Dictionary) value.clone();
		}
		return ref;
	}

}

/*
 * Adapts a parameter's raw byte array to the runtime's serialization calls, storing the bytes
 * unchanged and loading them back in place. For CSODynamicArray parameters, loading first peeks at
 * the element count in the buffer to resize the array before copying; other parameters keep their
 * original length.
 */
package com.ibm.vgj.cso;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.Program;

/**
 * Exposes the raw bytes of a parameter as a JavartSerializable.
 */
public class JavartSerializableAdapter implements JavartSerializable {
	private static final long serialVersionUID = 70l;
	
	private byte[] data;
	private byte[] desc;
	private boolean isDynamicArray;
	private int elementLength;

	public JavartSerializableAdapter(byte[] data, byte[] desc, CSOParameter parm) {
		this.setData(data);
		this.desc = desc;
		this.isDynamicArray = parm instanceof CSODynamicArray;
		
		if(isDynamicArray) {
			// Set only for dynamic arrays; otherwise it stays 0 and is not read.
			this.elementLength = ((CSODynamicArray) parm).elementSize;
		}
	}

	public boolean isVariableDataLength() {
		return isDynamicArray;
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		if(isDynamicArray) {
			int pos = buffer.position;
					
			int newSize = buffer.loadInt();
	
			// Rewinds so the count is copied into data as part of the header bytes.
			buffer.setPosition(pos);
	
			// two 4-byte header fields followed by the elements
			long requiredLength = 2L * 4 + (long) newSize * elementLength;
			if(newSize < 0 || requiredLength > Integer.MAX_VALUE) {
				throw new IllegalArgumentException("Invalid dynamic array size: " + newSize);
			}
			int newLength = (int) requiredLength;
	
			// A different length replaces the array, so callers holding the old getData result
			// won't see the new bytes.
			if(newLength != data.length) {
				data = new byte[newLength];
			}
	
			buffer.loadBytes(data, 0, data.length);
		}
		else {
			buffer.loadBytes(data, 0, data.length);
		}		
	}

	public void loadFromBufferNullable(ByteStorage buffer, Program program) throws JavartException {
		loadFromBuffer(buffer, program);
	}

	public int sizeInBytes() {
		return data.length;
	}

	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		buffer.storeBytes(data, 0, data.length);
	}

	public void storeInBufferNullable(ByteStorage buffer) throws JavartException {
		storeInBuffer(buffer);
	}
	
	public byte[] getData() {
		return this.data;
	}

	public void setData(byte[] data) {
		// Null becomes an empty array, so sizeInBytes returns 0 and storing writes nothing.
		this.data = data == null ? new byte[0] : data;
	}
	
	public byte[] getDesc() {
		return this.desc;
	}
	
    public int referencePassable() {
        return 0;
    }
}

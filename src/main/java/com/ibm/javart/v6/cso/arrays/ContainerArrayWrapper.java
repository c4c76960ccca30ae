/*
 * Abstract array whose elements are ContainerWrapper records, each of which writes itself into and
 * reads itself from the shared buffer, so this class only delegates. loadItem gets a blank record
 * from makeNewElement, which subclasses supply, and then fills it from the buffer. Elements are
 * reported as variable length, and the byte-level conversion methods return null.
 */
package com.ibm.javart.v6.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.v6.cso.CSODynamicArray;
import com.ibm.javart.v6.cso.CSOException;
import com.ibm.javart.wrappers.ContainerWrapper;

public abstract class ContainerArrayWrapper extends CSODynamicArray {

	public ContainerArrayWrapper(int maxSize, int capacity) {
		this(maxSize, capacity, null);
	}

	public ContainerArrayWrapper(int maxSize, int capacity, Program prog) {
		super(maxSize, capacity, prog);
	}

	/**
	 * No presence flag is written, unlike nested arrays, so a null element makes the delegated
	 * call throw NullPointerException.
	 */
	@Override
	public void storeItem(Object obj, ByteStorage storageBuffer, Program prog) throws JavartException {
		((ContainerWrapper) obj).storeInBuffer(storageBuffer);
	}

	@Override
	public Object loadItem(ByteStorage storageBuffer, int length, Program prog) throws JavartException {
		ContainerWrapper record = (ContainerWrapper) makeNewElement();
		// Unlike nested array loading, the program reference is passed on to the record.
		record.loadFromBuffer(storageBuffer, prog);
		return record;
	}

	public boolean isElementVarLength() {
		// Always true for container elements, whatever the subclass.
		return true;
	}

	@Override
	public byte[] getBytesForElement(int index, int outputLength, String csoEncoding, byte[] encodingForAlphanumericVars, byte[] encodingForNumericcVars, boolean csoIsUnicode) throws CSOException {
		// Not supported for arrays.
		return null;
	}
	
	
	@Override
	public Object makeNewElementFromBytes(byte[] vals, int encoding, String jencoding, byte[] encodingNumeric, byte[] encodingNumericc, boolean isunicode) {
		// Not supported for arrays.
		return null;
	}

}

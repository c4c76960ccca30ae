package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.wrappers.ContainerWrapper;
import com.ibm.vgj.cso.CSODynamicArray;
import com.ibm.vgj.cso.CSOException;

/**
 * Dynamic array whose elements are data containers wrapped in a
 * <code>ContainerWrapper</code>; the elements are flagged as having a variable length.
 */
public abstract class ContainerArrayWrapper extends CSODynamicArray {

	/**
	 * Constructed with no Program.
	 */
	public ContainerArrayWrapper(int declaredMaxSize, int initialSize) {
		this(declaredMaxSize, initialSize, null);
	}

	public ContainerArrayWrapper(int declaredMaxSize, int initialSize, Program initProgram) {
		super(declaredMaxSize, initialSize, initProgram);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to storeInBuffer(ByteStorage byteStorage) in the wrapped container.
	 */
	public void storeItem(Object item,
		ByteStorage byteStorage,
		Program program)
		throws JavartException {
		
		((ContainerWrapper) item).storeInBuffer( byteStorage);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Makes a new instance of the element type, delegates to <code>loadFromBuffer</code>
	 * in the wrapped container, and returns the result.
	 */
	public Object loadItem(ByteStorage byteStorage, int ignoredRemoteLength, Program program) throws JavartException {
		// makeNewElement comes from the subclass and must return a ContainerWrapper. There is no
		// null indicator byte, unlike ArrayArrayWrapper, so storeItem needs a non-null item.
		ContainerWrapper record = (ContainerWrapper) makeNewElement();

		// The caller's Program is passed through. The remote length is not used.
		record.loadFromBuffer(byteStorage, program);

		return record;
	}	
	
	/**
	 * Elements of this array have a variable length.
	 */
	public boolean isElementVarLength() {
		// Always true for every subclass.
		return true;
	}

	public byte[] getBytesForElement(int element, int dataDescription,
			String encoding, byte[] NUMBER_ENCODING_VARS, byte[] NUMC_ENCODING_VARS, boolean isUnicode)
			throws CSOException {
		return null;
	}

	public Object makeNewElementFromBytes(byte[] data, int dataDescription, String encoding, 
			byte[] NUMBER_ENCODING_VARS, byte[] NUMC_ENCODING_VARS, boolean isUnicode) {
		return null;
	}
	
	
}

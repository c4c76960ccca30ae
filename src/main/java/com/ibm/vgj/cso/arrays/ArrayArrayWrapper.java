package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.vgj.cso.CSODynamicArray;
import com.ibm.vgj.cso.CSOException;

/**
 * Dynamic array whose elements are themselves dynamic arrays.
 */
public abstract class ArrayArrayWrapper extends CSODynamicArray {
	
	public ArrayArrayWrapper(int declaredMaxSize, int initialSize) {
		this(declaredMaxSize, initialSize, null);
	}
	
	public ArrayArrayWrapper(int declaredMaxSize, int initialSize, Program initProgram) {
		super(declaredMaxSize, initialSize, initProgram);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Always returns <code>CSODynamicArray.class</code>.
	 */
	public Class getElementClass() {
		return CSODynamicArray.class;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Stores a one-byte null indicator, followed by the contents of the array
	 * when the item is not null.
	 */
	public void storeItem(Object item,
		ByteStorage byteStorage,
		Program program)
		throws JavartException {

		// The indicator byte comes first: 1 for a present item and 0 for null. loadItem reads it
		// back in the same order.
		byteStorage.storeByte(item == null ? 0 : 1);

		if (item == null) {
			return;
		}

		((CSODynamicArray) item).storeInBuffer(byteStorage);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Reads the one-byte null indicator; if it is set, makes a new element with
	 * <code>makeNewElement</code>, loads it from the buffer and returns it.
	 */
	public Object loadItem(ByteStorage byteStorage, int remoteLength, Program program) throws JavartException {
		// Only 0 means null. Any other byte value counts as present.
		if (byteStorage.loadByte() == 0) {
			return null;
		}
		
		// makeNewElement comes from the subclass and must return a CSODynamicArray, or this cast
		// fails.
		CSODynamicArray newItem = (CSODynamicArray) makeNewElement();
		
		// The nested array is loaded with a null Program, not the one passed in.
		newItem.loadFromBuffer(byteStorage, null);
		
		return newItem;
	}
	
	/**
	 * Obtain an array containing the contents of this array wrapper.
	 *
	 * @return an array of CSODynamicArray
	 */
	public CSODynamicArray[] toArray() {
		return (CSODynamicArray[]) elements.toArray(new CSODynamicArray[elements.size()]);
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

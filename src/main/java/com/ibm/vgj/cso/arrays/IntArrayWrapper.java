package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.vgj.cso.CSODynamicArray;

/**
 * Array wrapper class for integers
 * <p>
 */
public class IntArrayWrapper extends CSODynamicArray {
	
	private static final long serialVersionUID = 70L;
		
	/**
	 * Constructor requiring all the array metadata
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 */
	public IntArrayWrapper(int maxSize, int initialSize) {
		this(maxSize, initialSize,null);
	}
	
	/**
	 * Constructor requiring all the array metadata and a Program variable
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param prog the running Program instance
	 */
	public IntArrayWrapper(int maxSize, int initialSize, Program prog) {
		super(maxSize, initialSize, prog);
	}

	/** {@inheritDoc} */
	public Class getElementClass() {
		return Integer.class;
	}

	/** {@inheritDoc} */
	public Object makeNewElement() {
		// A new element starts at zero.
		return new Integer(0);
	}

	/**
	 * Create a new element holding the given value.
	 * @param value the initial value
	 * @return the new element
	 */
	public Object makeNewElement(int value) {
		// This is an overload, not an override. Code working through the base type reaches only
		// the no-argument form above.
		return new Integer(value);
	}

	/** {@inheritDoc} */
	public void storeItem(Object item, ByteStorage dstBuffer, Program prog) {
		// The item must be an Integer. A Short, Long or other Number throws ClassCastException
		// here instead of being converted.
		com.ibm.javart.util.JavaWrapperUtil.storeIntInBuffer(prog, dstBuffer, (Integer) item);
	}

	/** {@inheritDoc} */
	public Object loadItem(ByteStorage buffer, int itemStart, Program prog) {
		// The int read from the buffer is boxed so the element matches getElementClass().
		return new Integer(com.ibm.javart.util.JavaWrapperUtil.loadIntFromBuffer(prog, buffer));
	}

	/** {@inheritDoc} */
	public byte[] getBytesForElement(int elementNum, int hostProtocol, String remoteEncoding, byte[] nEncodingVars, byte[] numcEncodingVars, boolean javaRemoteEncodingIsUnicode) throws com.ibm.vgj.cso.CSOException {
		return null;
	}

	/** {@inheritDoc} */
	public Object makeNewElementFromBytes(byte[] itemBytes, int hostProtocol, String remoteEncoding, byte[] nEncodingVars, byte[] numcEncodingVars, boolean javaRemoteEncodingIsUnicode) {
		return null;
	}

	/**
	 * Return a standard array of the elements in the array. Use of this method 
	 * indicates that the user wishes to obtain a copy of the array in standard 
	 * Java form.
	 * @return the array as an <code>Integer[]</code>
	 */
	public Integer[] toArray() {
		// Passing a sized Integer array makes the result's runtime type Integer[], which the cast
		// relies on.
		return (Integer[]) elements.toArray(new Integer[elements.size()]);
	}
}

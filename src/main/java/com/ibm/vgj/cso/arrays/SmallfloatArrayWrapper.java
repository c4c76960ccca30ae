package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.vgj.cso.CSODynamicArray;

/**
 * Array wrapper class for single precision floats.
 * <p>
 */
public class SmallfloatArrayWrapper extends CSODynamicArray {

	private static final long serialVersionUID = 70L;
		
	/**
	 * Constructor requiring all the array metadata
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 */
	public SmallfloatArrayWrapper(int maxSize, int initialSize) {
		this(maxSize, initialSize, null);
	}
	
	/**
	 * Constructor requiring all the metadata and a Program object
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param prog the running Program instance
	 */
	public SmallfloatArrayWrapper(int maxSize, int initialSize, Program prog) {
		super(maxSize, initialSize, prog);
	}

	/** {@inheritDoc} */
	public Class getElementClass() {
		return Float.class;
	}

	/** {@inheritDoc} */
	public Object makeNewElement() {
		// A new element starts at zero.
		return new Float(0);
	}

	/**
	 * Create a new element holding the given value.
	 * @param value the initial value
	 * @return the new element
	 */
	public Object makeNewElement(long value) {
		// This overload converts long to float, which can round. Magnitudes above 2^24 may lose
		// digits, for example 16777217 becomes 16777216.
		return new Float(value);
	}

	/** {@inheritDoc} */
	public void storeItem(Object item, ByteStorage dstBuffer, Program prog) {
		// Items must be Float. A Double or other Number throws ClassCastException here instead of
		// being narrowed.
		com.ibm.javart.util.JavaWrapperUtil.storeSmallfloatInBuffer(prog, dstBuffer, (Float) item);
	}

	/** {@inheritDoc} */
	public Object loadItem(ByteStorage buffer, int itemStart, Program prog) {
		// The float read from the buffer is boxed so the element matches getElementClass().
		return new Float(com.ibm.javart.util.JavaWrapperUtil.loadSmallfloatFromBuffer(prog, buffer));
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
	 * Return a copy of the elements as a standard Java array.
	 * @return the array as a <code>Float[]</code>
	 */
	public Float[] toArray() {
		return (Float[]) elements.toArray(new Float[elements.size()]);
	}
}

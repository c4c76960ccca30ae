package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.vgj.cso.CSODynamicArray;

/**
 * Array wrapper class for short integer parameters
 * <p>
 */
public class SmallintArrayWrapper extends CSODynamicArray {

	private static final long serialVersionUID = 70L;
		
	/**
	 * Constructor requiring all the array metadata
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 */
	public SmallintArrayWrapper(int maxSize, int initialSize) {
		this(maxSize, initialSize,null);
	}

	/**
	 * Constructor
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param prog the running Program instance
	 */
	public SmallintArrayWrapper(int maxSize, int initialSize, Program prog) {
		super(maxSize, initialSize, prog);
	}

	/** {@inheritDoc} */
	public Class getElementClass() {
		return Short.class;
	}

	/** {@inheritDoc} */
	public Object makeNewElement() {
		// A new element starts at zero.
		return new Short((short)0);
	}

	/**
	 * Create a new element holding the given value.
	 * @param value the initial value
	 * @return the new element
	 */
	public Object makeNewElement(short value) {
		// This overload takes a short, so an int argument needs an explicit cast. Any narrowing,
		// such as 70000 becoming 4464, happens at the caller.
		return new Short(value);
	}

	/** {@inheritDoc} */
	public void storeItem(Object item, ByteStorage dstBuffer, Program prog) {
		// Items must be Short; an Integer throws ClassCastException here.
		com.ibm.javart.util.JavaWrapperUtil.storeSmallintInBuffer(prog, dstBuffer, (Short) item);
	}

	/** {@inheritDoc} */
	public Object loadItem(ByteStorage buffer, int itemStart, Program prog) {
		// The value read is boxed so the element matches getElementClass().
		return new Short(com.ibm.javart.util.JavaWrapperUtil.loadSmallintFromBuffer(prog, buffer));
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
	 * @return the array as a <code>Short[]</code>
	 */
	public Short[] toArray() {
		return (Short[]) elements.toArray(new Short[elements.size()]);
	}

}

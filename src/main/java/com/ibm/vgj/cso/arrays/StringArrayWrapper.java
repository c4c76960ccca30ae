package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.vgj.cso.CSODynamicArray;

/**
 * Dynamic array wrapper for the metadata model parameters 
 * string (not varstr) and unicode. 
 * Both are mapped to java String.
 * <p>
 */
public class StringArrayWrapper extends CSODynamicArray {
	
	private static final long serialVersionUID = 70L;
	/**
	 * Maximum length per element, passed to every store and load. Constructors without maxLength
	 * leave it at 0.
	 */
	private int maxStringLength;
	
	/**
	 * Constructor requiring all the array metadata
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param maxLength the maximum string length of each element
	 */
	public StringArrayWrapper(int maxSize, int initialSize, int maxLength) {
		this(maxSize, initialSize, maxLength,null);
	}

	/**
	 * Constructor requiring all the array metadata
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 */
	public StringArrayWrapper(int maxSize, int initialSize) {
		// The cast selects the Program overload, which leaves maxStringLength at 0.
		this(maxSize, initialSize, (Program) null);
	}
	
	/**
	 * Constructor requiring all the array metadata and a Program object
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param maxLength the maximum string length of each element
	 * @param prog the running Program instance
	 */
	public StringArrayWrapper(int maxSize, int initialSize, int maxLength, Program prog) {
		super(maxSize, initialSize, prog);
		maxStringLength = maxLength;
	}

	/**
	 * Constructor requiring all the array metadata and a Program object
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param prog the running Program instance
	 */
	public StringArrayWrapper(int maxSize, int initialSize, Program prog) {
		super(maxSize, initialSize, prog);
	}

	/** {@inheritDoc} */
	public Class getElementClass() {
		return String.class;
	}

	/** {@inheritDoc} */
	public Object makeNewElement() {
		// New elements start as the empty string.
		return new String();
	}

	/** {@inheritDoc} */
	public void storeItem(Object item, ByteStorage dstBuffer, Program prog) {
		// Items must be Strings; any other type throws ClassCastException at this cast.
		com.ibm.javart.util.JavaWrapperUtil.storeStringInBuffer(prog, dstBuffer, (String) item, maxStringLength);
	}

	/** {@inheritDoc} */
	public Object loadItem(ByteStorage buffer, int itemStart, Program prog) {
		// Only this wrapper's load passes itemStart through, matching the variable element length
		// declared below.
		return com.ibm.javart.util.JavaWrapperUtil.loadStringFromBuffer(prog, buffer, itemStart, maxStringLength);
	}

	/** {@inheritDoc} */
	public byte[] getBytesForElement(int elementNum, int hostProtocol, String remoteEncoding, byte[] nEncodingVars, byte[] numcEncodingVars,boolean javaRemoteEncodingIsUnicode) throws com.ibm.vgj.cso.CSOException {
		return null;
	}

	/** {@inheritDoc} */
	public Object makeNewElementFromBytes(byte[] itemBytes, int hostProtocol, String remoteEncoding, byte[] nEncodingVars, byte[] numcEncodingVars,boolean javaRemoteEncodingIsUnicode) {
		return null;
	}

	/**
	 * Elements of this array have variable length.
	 * @return always <code>true</code>
	 */
	public boolean isElementVarLength() {
		// This is constant; every element of this array counts as variable length.
		return true;
	}

	/**
	 * Return a copy of the elements as a standard Java array.
	 * @return the array as a <code>String[]</code>
	 */
	public String[] toArray() {
		return (String[]) elements.toArray(new String[elements.size()]);
	}
}

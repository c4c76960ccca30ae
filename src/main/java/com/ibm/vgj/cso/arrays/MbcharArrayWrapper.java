package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.vgj.cso.CSODynamicArray;

/**
 * Array wrapper for fixed length multibyte char strings parameter type.
 * <p>
 */
public class MbcharArrayWrapper extends CSODynamicArray {
	
	private static final long serialVersionUID = 70L;
	/**
	 * The element length is kept as given, not halved as in the hex wrapper, and is handed to
	 * every store and load.
	 */
	private int elementLength;
	
	/**
	 * Constructor requiring all the array metadata
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param length the length of each multibyte element
	 */
	public MbcharArrayWrapper(int maxSize, int initialSize, int length) {
		this(maxSize, initialSize, length, null);
	}
	
	/**
	 * Constructor requiring all the array metadata and a Program instance
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param length the length of each multibyte element
	 * @param prog the running Program instance
	 */
	public MbcharArrayWrapper(int maxSize, int initialSize, int length, Program prog) {
		super(maxSize, initialSize, prog);
		elementLength = length;
	}
		
	/** {@inheritDoc} */
	public Class getElementClass() {
		return String.class;
	}

	/** {@inheritDoc} */
	public Object makeNewElement() {
		// New elements start as the empty string; elementLength comes into play only when storing
		// and loading.
		return new String();
	}

	/** {@inheritDoc} */
	public void storeItem(Object item, ByteStorage dstBuffer, Program prog) {
		// Items must be Strings; a non-String item throws ClassCastException at this cast.
		com.ibm.javart.util.JavaWrapperUtil.storeMbcharInBuffer(prog, dstBuffer, (String) item, elementLength);
	}

	/** {@inheritDoc} */
	public Object loadItem(ByteStorage buffer, int itemStart, Program prog) {
		// This uses the same elementLength as storeItem, keeping both directions on one width.
		return com.ibm.javart.util.JavaWrapperUtil.loadMbcharFromBuffer(prog, buffer, elementLength);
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
	 * @return the array as a <code>String[]</code>
	 */
	public String[] toArray() {
		return (String[]) elements.toArray(new String[elements.size()]);
	}

}

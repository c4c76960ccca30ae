package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.vgj.cso.CSODynamicArray;

/**
 * Fixed length array wrapper class for hex data.
 * Actual elements are byte[].
 * <p>
 */
public class HexArrayWrapper extends CSODynamicArray {

	private static final long serialVersionUID = 70L;
	/* length in bytes, not digits */
	private int elementLength;

	/**
	 * Constructor requiring all the array metadata
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param length the number of hex digits in each element
	 */
	public HexArrayWrapper(int maxSize, int initialSize, int length) {
		this(maxSize, initialSize, length, null);
	}

	/**
	 * Constructor requiring all the array metadata and a Program object
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param length the number of hex digits in each element
	 * @param prog the running Program instance
	 */
	public HexArrayWrapper(int maxSize, int initialSize, int length, Program prog) {
		super(maxSize, initialSize, prog);
		/* two hex digits per byte */
		elementLength = length >> 1;
	}

	/** {@inheritDoc} */
	public Class getElementClass() {
		return byte[].class;
	}

	/** {@inheritDoc} */
	public Object makeNewElement() {
		// Each new element is a zero-filled array of exactly elementLength bytes, so it starts at
		// the declared size.
		return new byte[elementLength];
	}

	/** {@inheritDoc} */
	public void storeItem(Object item, ByteStorage dstBuffer, Program prog) {
		// Every item must be a byte array; any other type throws ClassCastException at this cast.
		com.ibm.javart.util.JavaWrapperUtil.storeHexInBuffer(prog, dstBuffer, (byte[]) item, elementLength);
	}

	/** {@inheritDoc} */
	public Object loadItem(ByteStorage buffer, int itemStart, Program prog) {
		return com.ibm.javart.util.JavaWrapperUtil.loadHexFromBuffer(prog, buffer, elementLength);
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
	 * @return the array as a <code>byte[][]</code>
	 */
	public byte[][] toArray() {
		return (byte[][]) elements.toArray(new byte[elements.size()][]);
	}
}

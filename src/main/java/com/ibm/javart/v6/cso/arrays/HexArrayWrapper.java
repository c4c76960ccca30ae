/*
 * Dynamic array of fixed-size byte arrays whose byte count is derived from a hex digit count at
 * construction. That byte count sizes each new element and goes to every JavaWrapperUtil hex store
 * and load, so elements take equal space in the buffer. toArray returns byte[][], and the
 * byte-level conversion methods return null.
 */
package com.ibm.javart.v6.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.javart.v6.cso.CSODynamicArray;
import com.ibm.javart.v6.cso.CSOException;

public class HexArrayWrapper extends CSODynamicArray {

	private static final long serialVersionUID = 70L;

	/**
	 * Byte count, half the digit count rounded down: 8 digits give 4 bytes and 7 give 3.
	 */
	private int elementLength;

	public HexArrayWrapper(int maxSize, int capacity, int length) {
		this(maxSize, capacity, length, null);
	}

	public HexArrayWrapper(int maxSize, int capacity, int length, Program prog) {
		super(maxSize, capacity, prog);
		// Two hex digits per byte
		this.elementLength = length >> 1;
	}

	@Override
	public Class getElementClass() {
		return byte[].class;
	}

	@Override
	public Object makeNewElement() {
		// Each call allocates a fresh zero-filled array, so new elements never share storage.
		return new byte[elementLength];
	}

	@Override
	public void storeItem(Object obj, ByteStorage storageBuffer, Program prog) {
		JavaWrapperUtil.storeHexInBuffer(prog, storageBuffer, (byte[]) obj, elementLength);
	}

	@Override
	public Object loadItem(ByteStorage storageBuffer, int length, Program prog) {
		// Reads elementLength bytes through the hex routine; the length argument is not consulted.
		return JavaWrapperUtil.loadHexFromBuffer(prog, storageBuffer, elementLength);
	}

	public byte[][] toArray() {
		// The outer array is new, but its inner byte arrays are the same objects as the elements,
		// so writing into them changes this array's contents.
		return (byte[][]) elements.toArray(new byte[elements.size()][]);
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

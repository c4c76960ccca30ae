/*
 * Dynamic array of Integer values, each written and read through the JavaWrapperUtil int routines
 * so that storeItem and loadItem stay a matching pair for the stored layout. New elements default
 * to 0, an extra factory boxes a given int, toArray returns Integer[], and the byte-level
 * conversion methods return null.
 */
package com.ibm.javart.v6.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.javart.v6.cso.CSODynamicArray;
import com.ibm.javart.v6.cso.CSOException;

public class IntArrayWrapper extends CSODynamicArray {

	private static final long serialVersionUID = 70L;

	public IntArrayWrapper(int maxSize, int capacity) {
		this(maxSize, capacity, null);
	}

	public IntArrayWrapper(int maxSize, int capacity, Program prog) {
		super(maxSize, capacity, prog);
	}

	@Override
	public Class getElementClass() {
		return Integer.class;
	}

	@Override
	public Object makeNewElement() {
		return new Integer(0);
	}

	/**
	 * Boxes a caller-supplied int, where the no-argument factory always starts at 0.
	 */
	public Object makeNewElement(int item) {
		return new Integer(item);
	}

	@Override
	public void storeItem(Object obj, ByteStorage storageBuffer, Program prog) {
		// The cast means an element of any other type throws ClassCastException here.
		JavaWrapperUtil.storeIntInBuffer(prog, storageBuffer, (Integer) obj);
	}

	@Override
	public Object loadItem(ByteStorage storageBuffer, int length, Program prog) {
		// The int routine decides how many bytes are read; the length argument is not consulted.
		return new Integer(JavaWrapperUtil.loadIntFromBuffer(prog, storageBuffer));
	}

	public Integer[] toArray() {
		// Sized to the current element count, one slot per element.
		return (Integer[]) elements.toArray(new Integer[elements.size()]);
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

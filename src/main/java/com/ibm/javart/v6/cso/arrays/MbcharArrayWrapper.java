/*
 * Dynamic array of multibyte character strings with a field length fixed at construction. That
 * length is passed unchanged to each JavaWrapperUtil mbchar store and load, so every element takes
 * the same space in the buffer. New elements start empty, toArray returns String[], and the
 * byte-level conversion methods return null.
 */
package com.ibm.javart.v6.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.javart.v6.cso.CSODynamicArray;
import com.ibm.javart.v6.cso.CSOException;

public class MbcharArrayWrapper extends CSODynamicArray {

	private static final long serialVersionUID = 70L;

	/**
	 * Field length taken from the constructor without scaling, unlike the dbchar array, which
	 * doubles its length.
	 */
	private int elementLength;

	public MbcharArrayWrapper(int maxSize, int capacity, int length) {
		this(maxSize, capacity, length, null);
	}

	public MbcharArrayWrapper(int maxSize, int capacity, int length, Program prog) {
		super(maxSize, capacity, prog);
		this.elementLength = length;
	}

	@Override
	public Class getElementClass() {
		return String.class;
	}

	@Override
	public Object makeNewElement() {
		// How this empty string fills the elementLength field on store is up to
		// storeMbcharInBuffer.
		return new String();
	}

	@Override
	public void storeItem(Object obj, ByteStorage storageBuffer, Program prog) {
		JavaWrapperUtil.storeMbcharInBuffer(prog, storageBuffer, (String) obj, elementLength);
	}

	@Override
	public Object loadItem(ByteStorage storageBuffer, int length, Program prog) {
		// The field size comes from elementLength; the length argument is not consulted.
		return JavaWrapperUtil.loadMbcharFromBuffer(prog, storageBuffer, elementLength);
	}

	public String[] toArray() {
		// Sized to the current element count, one slot per element.
		return (String[]) elements.toArray(new String[elements.size()]);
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

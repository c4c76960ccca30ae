/*
 * Dynamic array of double-byte character strings whose field size is fixed at construction. The
 * constructor converts the character count to a byte count, and that byte count goes to every
 * JavaWrapperUtil dbchar store and load so each element takes the same space. New elements start
 * empty, toArray returns String[], and the byte-level conversion methods return null.
 */
package com.ibm.javart.v6.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.javart.v6.cso.CSODynamicArray;
import com.ibm.javart.v6.cso.CSOException;

public class DbcharArrayWrapper extends CSODynamicArray {

	private static final long serialVersionUID = 70L;

	/**
	 * Byte length, twice the constructor's character count: length 10 gives 20 bytes, and that 20
	 * is what the store and load routines receive.
	 */
	private int elementLength;

	public DbcharArrayWrapper(int maxSize, int capacity, int length) {
		this(maxSize, capacity, length, null);
	}

	public DbcharArrayWrapper(int maxSize, int capacity, int length, Program prog) {
		super(maxSize, capacity, prog);
		// Two bytes per double-byte character
		this.elementLength = length << 1;
	}

	@Override
	public Class getElementClass() {
		return String.class;
	}

	@Override
	public Object makeNewElement() {
		// How this empty string fills the field on store is up to storeDbcharInBuffer.
		return new String();
	}

	@Override
	public void storeItem(Object obj, ByteStorage storageBuffer, Program prog) {
		// Receives the doubled byte length, not the character count.
		JavaWrapperUtil.storeDbcharInBuffer(prog, storageBuffer, (String) obj, elementLength);
	}

	@Override
	public Object loadItem(ByteStorage storageBuffer, int length, Program prog) {
		// The field size comes from elementLength; the length argument is not consulted.
		return JavaWrapperUtil.loadDbcharFromBuffer(prog, storageBuffer, elementLength);
	}

	public String[] toArray() {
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

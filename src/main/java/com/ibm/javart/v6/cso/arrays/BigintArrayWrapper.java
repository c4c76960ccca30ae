/*
 * Dynamic array of Long values; each element is written and read through the JavaWrapperUtil
 * bigint routines, so storeItem and loadItem must stay a matching pair for the stored layout. New
 * elements default to 0, toArray exposes the list as Long[], and the byte-level conversion methods
 * return null.
 */
package com.ibm.javart.v6.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.javart.v6.cso.CSODynamicArray;
import com.ibm.javart.v6.cso.CSOException;

public class BigintArrayWrapper extends CSODynamicArray {

	private static final long serialVersionUID = 70L;

	public BigintArrayWrapper(int maxSize, int capacity) {
		this(maxSize, capacity, null);
	}

	public BigintArrayWrapper(int maxSize, int capacity, Program prog) {
		super(maxSize, capacity, prog);
	}

	@Override
	public Class getElementClass() {
		return Long.class;
	}

	@Override
	public Object makeNewElement() {
		return new Long(0);
	}

	/**
	 * Boxes a caller-supplied long, where the no-argument factory always starts at 0.
	 */
	public Object makeNewElement(long item) {
		return new Long(item);
	}

	@Override
	public void storeItem(Object obj, ByteStorage storageBuffer, Program prog) {
		// The cast means an element of any other type throws ClassCastException here.
		JavaWrapperUtil.storeBigintInBuffer(prog, storageBuffer, (Long) obj);
	}

	@Override
	public Object loadItem(ByteStorage storageBuffer, int length, Program prog) {
		// The number of bytes consumed is decided by the bigint routine; the length argument is
		// not consulted.
		return new Long(JavaWrapperUtil.loadBigintFromBuffer(prog, storageBuffer));
	}

	public Long[] toArray() {
		// Sized to the current element count, so the returned Long[] has one slot per element.
		return (Long[]) elements.toArray(new Long[elements.size()]);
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

/*
 * Dynamic array of Double values, each written and read through the JavaWrapperUtil float routines
 * so that storeItem and loadItem stay a matching pair. New elements default to 0.0, the extra
 * factory widens a long to a double, toArray returns Double[], and the byte-level conversion
 * methods return null.
 */
package com.ibm.javart.v6.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.javart.v6.cso.CSODynamicArray;
import com.ibm.javart.v6.cso.CSOException;

public class FloatArrayWrapper extends CSODynamicArray {

	private static final long serialVersionUID = 70L;

	public FloatArrayWrapper(int maxSize, int capacity) {
		this(maxSize, capacity, null);
	}

	public FloatArrayWrapper(int maxSize, int capacity, Program prog) {
		super(maxSize, capacity, prog);
	}

	@Override
	public Class getElementClass() {
		return Double.class;
	}

	@Override
	public Object makeNewElement() {
		return new Double(0);
	}

	/**
	 * Widening a long to double loses precision above 2^53; for example, 2^53 + 1 becomes 2^53.
	 */
	public Object makeNewElement(long item) {
		return new Double(item);
	}

	@Override
	public void storeItem(Object obj, ByteStorage storageBuffer, Program prog) {
		// The cast means a Float or any other type throws ClassCastException here.
		JavaWrapperUtil.storeFloatInBuffer(prog, storageBuffer, (Double) obj);
	}

	@Override
	public Object loadItem(ByteStorage storageBuffer, int length, Program prog) {
		// The float routine decides how many bytes are read; the length argument is not consulted.
		return new Double(JavaWrapperUtil.loadFloatFromBuffer(prog, storageBuffer));
	}

	public Double[] toArray() {
		return (Double[]) elements.toArray(new Double[elements.size()]);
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

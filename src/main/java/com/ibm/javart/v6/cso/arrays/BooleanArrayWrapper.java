/*
 * Dynamic array of Boolean values with Boolean.FALSE as the default element. Each element is
 * written and read by the JavaWrapperUtil boolean routines, which fix its stored form. The extra
 * factory boxes a given value, toArray returns Boolean[], and the byte-level conversion methods
 * return null.
 */
package com.ibm.javart.v6.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.javart.v6.cso.CSODynamicArray;
import com.ibm.javart.v6.cso.CSOException;

public class BooleanArrayWrapper extends CSODynamicArray {

	private static final long serialVersionUID = 70L;

	public BooleanArrayWrapper(int maxSize, int capacity) {
		this(maxSize, capacity, null);
	}

	public BooleanArrayWrapper(int maxSize, int capacity, Program prog) {
		super(maxSize, capacity, prog);
	}

	@Override
	public Class getElementClass() {
		return Boolean.class;
	}

	@Override
	public Object makeNewElement() {
		// Boolean is immutable, so every default slot can share this one instance.
		return Boolean.FALSE;
	}

	public Object makeNewElement(boolean item) {
		// Autoboxing goes through Boolean.valueOf, so the result is always Boolean.TRUE or
		// Boolean.FALSE.
		return item;
	}

	@Override
	public void storeItem(Object obj, ByteStorage storageBuffer, Program prog) {
		JavaWrapperUtil.storeBooleanInBuffer(prog, storageBuffer, (Boolean) obj);
	}

	@Override
	public Object loadItem(ByteStorage storageBuffer, int length, Program prog) {
		// The loaded value is returned as the routine gives it, with no further wrapping.
		return JavaWrapperUtil.loadBooleanFromBuffer(prog, storageBuffer);
	}

	public Boolean[] toArray() {
		// Sized to the current element count, one slot per element.
		return (Boolean[]) elements.toArray(new Boolean[elements.size()]);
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

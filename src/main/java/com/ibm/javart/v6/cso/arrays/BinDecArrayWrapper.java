/*
 * Abstract base for binary decimal arrays whose elements are Float or Double, depending on the
 * subclass's getElementClass. The constructor turns the integer digit count into a binary field
 * width of 2, 4 or 8 bytes and keeps the fraction digit count. Both values go unchanged into every
 * JavaWrapperUtil bin-dec store and load, so reads consume what writes produced. The element class
 * decides whether makeNewElement and loadItem produce Float or Double.
 */
package com.ibm.javart.v6.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.javart.v6.cso.CSODynamicArray;
import com.ibm.javart.v6.cso.CSOException;

public abstract class BinDecArrayWrapper extends CSODynamicArray {

	/**
	 * Bytes per element field, fixed at construction to 2, 4 or 8.
	 */
	private int elementLength;
	/**
	 * Fraction digit count, passed as given to each store and load call.
	 */
	private int elementDecimals;

	public BinDecArrayWrapper(int maxSize, int capacity, int intDigits, int fracDigits) {
		this(maxSize, capacity, intDigits, fracDigits, null);
	}

	public BinDecArrayWrapper(int maxSize, int capacity, int intDigits, int fracDigits, Program prog) {
		super(maxSize, capacity, prog);
		elementDecimals = fracDigits;
		// Byte size of the binary field depends on the digit count
		if (intDigits < 5)
			elementLength = 2;
		else {
			// Reached for 5 or more integer digits: 5 to 9 give 4 bytes and 10 or more give 8, so
			// intDigits 4 gives 2, 7 gives 4 and 12 gives 8.
			if (intDigits < 10)
				elementLength = 4;
			else
				elementLength = 8;
		}
	}

	@Override
	public Object makeNewElement() {
		// Uses the same test as loadItem, so a default element has the same type as a loaded one.
		if (getElementClass() == Float.class)
			return new Float(0);
		else
			return new Double(0);
	}

	@Override
	public void storeItem(Object obj, ByteStorage storageBuffer, Program prog) throws JavartException {
		// Branches on the value's runtime type, not on getElementClass, so a Double placed in a
		// Float-typed array still takes the Double path; any other type throws ClassCastException.
		if (obj instanceof Float)
			JavaWrapperUtil.storeBinDecInBuffer(prog, storageBuffer, (Float) obj, elementLength, elementDecimals);
		else
			JavaWrapperUtil.storeBinDecInBuffer(prog, storageBuffer, (Double) obj, elementLength, elementDecimals);
	}

	@Override
	public Object loadItem(ByteStorage storageBuffer, int length, Program prog) {
		// Field width comes from elementLength; the length argument is not consulted.
		if (getElementClass() == Float.class)
			return new Float(JavaWrapperUtil.loadBinDecFromBuffer(prog, storageBuffer, elementLength, elementDecimals));
		else
			return new Double(JavaWrapperUtil.loadBinDecFromBuffer(prog, storageBuffer, elementLength, elementDecimals));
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

package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.vgj.cso.CSODynamicArray;
import com.ibm.vgj.cso.CSOException;

/**
 * Dynamic array of binary numbers with decimal places, held as
 * <code>Float</code> or <code>Double</code> elements.
 */
public abstract class BinDecArrayWrapper extends CSODynamicArray {
	
	private int elementLength; 	
	private int elementDecimals;
		
	public BinDecArrayWrapper(int declaredMaxSize, int initialSize, int totalDigits, int fractionDigits) {
		this(declaredMaxSize, initialSize, totalDigits, fractionDigits, null);
	}
	
	public BinDecArrayWrapper(int declaredMaxSize, int initialSize, int totalDigits, int fractionDigits, Program initProgram) {
		super(declaredMaxSize, initialSize, initProgram);
		
		// Both storeItem and loadItem use the same decimal count, so a value keeps its scale
		// across a round trip.
		elementDecimals = fractionDigits;
		
		// The binary storage length in bytes follows from the number of digits.
		
		if(totalDigits < 5) {
			// 1 to 4 digits take 2 bytes, 5 to 9 take 4, and 10 or more take 8. For example, 7
			// digits give 4 bytes.
			elementLength = 2;
		}
		else if (totalDigits < 10) {
			elementLength = 4;
		}
		else {
			elementLength = 8;
		}
	}
			
	/**
	 * {@inheritDoc}
	 * 
	 * Constructs a new wrapped floating-point value of the element class, with default content. 
	 * Do not call manually; intended for use by the class library.
	 */
	public Object makeNewElement() {
		// Only Float.class from the subclass yields Float elements. Every other element class
		// yields Double.
		if(getElementClass() == Float.class) {
			return new Float(0);
		}
		else {
			return new Double(0);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to the appropriate Javart utility method, depending on the item type.
	 */
	public void storeItem(Object item,
		ByteStorage byteStorage,
		Program program)
		throws JavartException {			
		// Chosen by the runtime type of the item, not getElementClass. An item that is neither
		// Float nor Double throws ClassCastException.
		if(item instanceof Float) {
			JavaWrapperUtil.storeBinDecInBuffer(program, byteStorage, (Float) item, elementLength, elementDecimals);
		}
		else {
			JavaWrapperUtil.storeBinDecInBuffer(program, byteStorage, (Double) item, elementLength, elementDecimals);
		}		
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to the Javart utility method, wrapping the result in a new object of the element class.
	 */
	public Object loadItem(ByteStorage byteStorage, int length, Program program) {
		// Uses the same length and decimals as storeItem, so each element consumes exactly the
		// bytes written for it.
		if(getElementClass() == Float.class) {
			return new Float(JavaWrapperUtil.loadBinDecFromBuffer(program, byteStorage, elementLength, elementDecimals));
		}
		else {
			return new Double(JavaWrapperUtil.loadBinDecFromBuffer(program, byteStorage, elementLength, elementDecimals));
		}
	}

	public byte[] getBytesForElement(int element, int dataDescription,
			String encoding, byte[] NUMBER_ENCODING_VARS, byte[] NUMC_ENCODING_VARS, boolean isUnicode)
			throws CSOException {
		return null;
	}

	public Object makeNewElementFromBytes(byte[] data, int dataDescription, String encoding, 
			byte[] NUMBER_ENCODING_VARS, byte[] NUMC_ENCODING_VARS, boolean isUnicode) {
		return null;
	}
}

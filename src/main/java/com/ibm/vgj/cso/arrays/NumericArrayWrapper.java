package com.ibm.vgj.cso.arrays;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.vgj.cso.CSODynamicArray;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Array wrapper class for fixed length and precision number
 * <p>
 */
public abstract class NumericArrayWrapper extends CSODynamicArray {

	private int elementLength;
	private int elementDecimals;
	/**
	 * Passed unchanged to every store and load to pick the numc or nump form. The three-argument
	 * constructor leaves it at 0.
	 */
	private byte type;

	/**
	 * Constructor requiring all the array metadata
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param length the number of digits in each element
	 * @param decimal the number of decimals, 0 if no decimal
	 * @param type the numc or nump type
	 */
	public NumericArrayWrapper(int maxSize, int initialSize, int length, int decimal, byte type) {
		this(maxSize, initialSize, length, decimal, type, null);
	}
	
	/**
	 * Constructor requiring all the array metadata and a Program object
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param length the number of digits in each element
	 * @param decimal the number of decimals, 0 if no decimal
	 * @param type the numc or nump type
	 * @param prog the running Program instance
	 */
	public NumericArrayWrapper(int maxSize, int initialSize, int length, int decimal, byte type, Program prog) {
		super(maxSize, initialSize, prog);
		elementLength = length;
		elementDecimals = decimal;
		this.type = type;
	}
	
	/**
	 * Constructor requiring all the array metadata and a Program object
	 * @param maxSize maximum elements in the array
	 * @param initialSize initial elements in the array when instantiated
	 * @param prog the running Program instance
	 */
	public NumericArrayWrapper(int maxSize, int initialSize, Program prog) {
		// This form leaves elementLength, elementDecimals and type at 0, so store and load take
		// the non-decimal paths with a zero length.
		super(maxSize, initialSize, prog);
	}
		
	/** {@inheritDoc} */
	public Object makeNewElement() {
		// The zero value follows the element class. Any class not listed, BigDecimal included,
		// falls through to a BigDecimal zero.
		Class clazz = getElementClass();
		if (clazz == Short.class) {
			return new Short((short)0);
		}
		if (clazz == Integer.class) {
			return new Integer(0);
		}
		if (clazz == Long.class) {
			return new Long(0);
		}
		if (clazz == Float.class) {
			return new Float(0);
		}
		if (clazz == Double.class) {
			return new Double(0);
		}
		if(clazz == BigInteger.class) {
			return BigInteger.valueOf((long) 0);
		}
		return BigDecimal.valueOf((long) 0);
	}

	/** {@inheritDoc} */
	public void storeItem(Object item, ByteStorage dstBuffer, Program prog) throws JavartException{
		
		// Decimals are checked first, so with any nonzero scale every item goes through the
		// decimal path whatever its class.
		if (elementDecimals != 0) {
			com.ibm.javart.util.JavaWrapperUtil.storeNumericDecInBuffer(prog, dstBuffer, item, elementLength, elementDecimals, type);
		}
		else if (item instanceof BigInteger) {
			com.ibm.javart.util.JavaWrapperUtil.storeBigNumericInBuffer(prog, dstBuffer, (BigInteger) item, elementLength, type);
		}
		else if (item instanceof Long) {
			com.ibm.javart.util.JavaWrapperUtil.storeNumericInBuffer(prog, dstBuffer, (Long) item, elementLength, type);
		}
		else {
			com.ibm.javart.util.JavaWrapperUtil.storeSmallNumericInBuffer(prog, dstBuffer, item, elementLength, type);
		}
	}
	
	/** {@inheritDoc} */
	public Object loadItem(ByteStorage buffer, int itemStart, Program prog) throws JavartException {
		
		if (elementDecimals != 0) {
			BigDecimal val = com.ibm.javart.util.JavaWrapperUtil.loadNumericDecFromBuffer(prog, buffer, elementLength, elementDecimals, type);
			// The value is read as a BigDecimal and converted only for Float or Double elements.
			// Float keeps about 7 significant digits, so 123456.789 prints as 123456.79.
			if(getElementClass() == Float.class){
				return new Float(val.floatValue());
			}
			else if(getElementClass() == Double.class){
				return new Double(val.doubleValue());
			}
			else
				return val;			
		}
		
		// Without decimals, the element class decides the Java type returned, not the stored
		// bytes.
		if(getElementClass() == BigInteger.class){
			return com.ibm.javart.util.JavaWrapperUtil.loadBigNumericFromBuffer(prog, buffer, elementLength, type);
		}
		else if(getElementClass() == Long.class){
			return new Long(com.ibm.javart.util.JavaWrapperUtil.loadNumericFromBuffer(prog, buffer, elementLength, type));
		}
		else{
			int val = com.ibm.javart.util.JavaWrapperUtil.loadSmallNumericFromBuffer(prog, buffer, elementLength, type);
			// The cast keeps only the low 16 bits, so a stored 70000 would come back as 4464.
			if(getElementClass() == Short.class)
				return new Short((short)val);
			return new Integer(val);			
		}
	}

	/** {@inheritDoc} */
	public byte[] getBytesForElement(int elementNum, int hostProtocol, String remoteEncoding, byte[] nEncodingVars, byte[] numcEncodingVars, boolean javaRemoteEncodingIsUnicode) throws com.ibm.vgj.cso.CSOException {
		return null;
	}

	/** {@inheritDoc} */
	public Object makeNewElementFromBytes(byte[] itemBytes, int hostProtocol, String remoteEncoding, byte[] nEncodingVars, byte[] numcEncodingVars, boolean javaRemoteEncodingIsUnicode) {
		return null;
	}
}

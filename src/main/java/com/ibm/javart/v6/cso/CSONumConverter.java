package com.ibm.javart.v6.cso;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
* CSONumConverter is used to read/write byte arrays that map to the NUM field type
* in CSO.
*/
public final class CSONumConverter extends CSONumberConverter {

	/**
	 * The pad bytes are ORed with a digit from 0 to 9, so each needs a zero low nibble. For
	 * example, 0x30 | 7 gives 0x37 and 0xF0 | 7 gives 0xF7.
	 */
	protected static final byte NUM_NUMC_ASCII_PAD_BYTE = (byte) 0x30;
	protected static final byte NUM_NUMC_EBCDIC_PAD_BYTE = (byte) 0xF0;
	
	/**
	 * In ASCII the positive sign equals the pad zone, so a positive last byte looks like a plain
	 * digit. NUM and NUMC share the same ASCII sign values.
	 */
	protected static final byte NUM_NUMC_ASCII_POSITIVE_SIGN = (byte) 0x30;
	protected static final byte NUM_NUMC_ASCII_NEGATIVE_SIGN = (byte) 0x70;
	
	/**
	 * NUM and NUMC differ only in the EBCDIC positive sign: 0xF0 for NUM and 0xC0 for NUMC. The
	 * negative sign is 0xD0 for both.
	 */
	protected static final byte NUM_EBCDIC_POSITIVE_SIGN = (byte) 0xF0;
	protected static final byte NUMC_EBCDIC_POSITIVE_SIGN = (byte) 0xC0;
	protected static final byte NUM_NUMC_EBCDIC_NEGATIVE_SIGN = (byte) 0xD0;

	// take the top half of the byte leaving only the sign of the number.
	protected static final byte NUM_SIGN_MASK = (byte)0xf0;
	
	// take the bottom half of the byte leaving only the actual number.
	protected static final byte NUM_LAST_DIGIT_MASK = 0xf;
	
	// pad, positive sign and negative sign bytes for the platform default encoding.
	protected static final byte[] LOCAL_NUM_CONVERSION_VARS = new byte[3];
	/**
	 * Both tables hold [0] the pad, [1] the positive sign and [2] the negative sign.
	 * getEncodingVariables returns the same layout, and every getBytes and set method here reads
	 * it.
	 */
	protected static final byte[] LOCAL_NUMC_CONVERSION_VARS = new byte[3];
	
	static {
		// the default encoding is ASCII when the byte 0x30 decodes to "0".
		byte[] zeroBytes = new byte[] {(byte)'0'};
		// new String(byte[]) decodes with the platform default charset. This test therefore picks
		// the tables for the JVM's default encoding once, when the class loads.
		if ((new String(zeroBytes)).equals("0")) {
			LOCAL_NUM_CONVERSION_VARS[0] = NUM_NUMC_ASCII_PAD_BYTE;
			LOCAL_NUM_CONVERSION_VARS[1] = NUM_NUMC_ASCII_POSITIVE_SIGN;
			LOCAL_NUM_CONVERSION_VARS[2] = NUM_NUMC_ASCII_NEGATIVE_SIGN;
			LOCAL_NUMC_CONVERSION_VARS[0] = NUM_NUMC_ASCII_PAD_BYTE;
			LOCAL_NUMC_CONVERSION_VARS[1] = NUM_NUMC_ASCII_POSITIVE_SIGN;
			LOCAL_NUMC_CONVERSION_VARS[2] = NUM_NUMC_ASCII_NEGATIVE_SIGN;
		} else {
			LOCAL_NUM_CONVERSION_VARS[0] = NUM_NUMC_EBCDIC_PAD_BYTE;
			LOCAL_NUM_CONVERSION_VARS[1] = NUM_EBCDIC_POSITIVE_SIGN;
			LOCAL_NUM_CONVERSION_VARS[2] = NUM_NUMC_EBCDIC_NEGATIVE_SIGN;
			LOCAL_NUMC_CONVERSION_VARS[0] = NUM_NUMC_EBCDIC_PAD_BYTE;
			LOCAL_NUMC_CONVERSION_VARS[1] = NUMC_EBCDIC_POSITIVE_SIGN;
			LOCAL_NUMC_CONVERSION_VARS[2] = NUM_NUMC_EBCDIC_NEGATIVE_SIGN;
		}
	}
	
	/**
	 * Every member is static, so the private constructor only keeps the class from being
	 * instantiated.
	 */
	private CSONumConverter() {
		super();
	} // CSONumConverter()


	/**
	 * Convert the BigDecimal number which has an implied number of decimal places 
	 * into bytes.  The number is rounded to the specified number of decimals and
	 * the decimal point is shifted off. The length is used to size the return
	 * bytes; digits that do not fit are truncated from the left. 
	 * 
	 * @param number the number to be converted to a byte array
	 * @param length the length of the byte array to return.
	 * @param decimals the number of implied decimal places
	 * @param encodingVariables specifies the encoding and sign to use when converting the number
	 * @return the number converted to a byte array
	 */
	public final static byte[] getBytes(BigDecimal number, int length, int decimals, 
	                                    byte[] encodingVariables) {

		// BigDecimal.valueOf(5, decimals + 1) is half a unit in the last kept place. toBigInteger
		// truncates toward zero, so stepping that half away from zero rounds half away from zero.
		BigInteger bigNumber;
		// Don't just cut off the decimal digits. Round up any number with decimals >= .5
		// round negative numbers up in an absolute sense so -1.5 rounds to -2 not -1.
		if (number.compareTo(BigDecimal.valueOf(0)) < 0) {
			// With decimals 2: -1.235 - 0.005 = -1.240, which times 100 gives -124. decimals must
			// be a valid index into BIG_POWERS_OF_10.
			bigNumber = number.subtract(BigDecimal.valueOf(5, decimals + 1)).
				multiply(new BigDecimal(BIG_POWERS_OF_10[decimals])).toBigInteger();
		} else {
			// With decimals 2: 1.234 + 0.005 = 1.239, which times 100 is 123.9 and truncates to
			// 123.
			bigNumber = number.add(BigDecimal.valueOf(5, decimals + 1)).
					multiply(new BigDecimal(BIG_POWERS_OF_10[decimals])).toBigInteger();
		}
		// shift the decimal place to right. (Assumes the original number field
		// defined implied decimal portion from right. )

		byte[] retBytes = getBytes(bigNumber, length, encodingVariables);
		return retBytes;

	} // getBytes(BigDecimal,length, decimals)

	/**
	 * Convert the double number which has an implied number of decimal places 
	 * into bytes.  The number is rounded to the specified number of decimals and
	 * the decimal point is shifted off. The length is used to size the return
	 * bytes; digits that do not fit are truncated from the left.   
	 * 
	 * @param number the number to be converted to a byte array
	 * @param length the length of the byte array to return.
	 * @param decimals the number of implied decimal places
	 * @param encodingVariables specifies the encoding and sign to use when converting the number
	 * @return the number converted to a byte array
	 */
	public final static byte[] getBytes(double number, int length, int decimals, 
										byte[] encodingVariables) {

		// new BigDecimal(double) keeps the exact binary value of the double, so the truncation
		// works from that value rather than from the decimal text. ROUND_VALUES[decimals] is moved
		// away from zero first.
		BigInteger shiftedNumber;
		// Don't just cut off the decimal digits. Round up any number with decimals >= .5
		// round negative numbers up in an absolute sense so -1.5 rounds to -2 not -1.
		if (number < 0) {
				shiftedNumber =  new BigDecimal(number - ROUND_VALUES[decimals]). 
						multiply(new BigDecimal(BIG_POWERS_OF_10[decimals])).toBigInteger();
						
		} else {
				shiftedNumber =  new BigDecimal(number + ROUND_VALUES[decimals]). 
	  		   				multiply(new BigDecimal(BIG_POWERS_OF_10[decimals])).toBigInteger();
		}	

		// The BigInteger overload writes exactly length bytes and drops higher digits from the
		// left.
		byte[] retBytes = getBytes(shiftedNumber, length, encodingVariables);
		return retBytes;

	} // getBytes(double,length, decimals)
	
	/**
	 * Convert the float number which has an implied number of decimal places 
	 * into bytes.  The number is rounded to the specified number of decimals and
	 * the decimal point is shifted off. The length is used to size the return
	 * bytes; digits that do not fit are truncated from the left.   
	 * 
	 * @param number the number to be converted to a byte array
	 * @param length the length of the byte array to return.
	 * @param decimals the number of implied decimal places
	 * @param encodingVariables specifies the encoding and sign to use when converting the number
	 * @return the number converted to a byte array
	 */
	public final static byte[] getBytes(float number, int length, int decimals, 
										byte[] encodingVariables) {
		// Call getBytes for a double. Convert the  float argument to a double and
		// specify the doubleval to return.
		byte[] retBytes = getBytes((double)number, length, decimals, encodingVariables);
		
		return retBytes;	
	} // getBytes(float,length, decimals)

	/**
	 * Return a byte array given an int and a defined length.  If the length  
	 * to be written is longer than the number then the bytes are padded on the left.
	 * 
	 * @param number the number to be converted to a byte array
	 * @param length the length of the byte array to return.
	 * @param encodingVariables specifies the encoding and sign to use when converting the number
	 * @return the number converted to a byte array
	 */
	public final static byte[] getBytes(int number, int length, byte[] encodingVariables) {

		// pass the int number to the long version and return the byte result array.
		return getBytes((long)number, length, encodingVariables);     
	} // getBytes(int,length)

	/**
	 * Return a byte array given a long and the defined length.  If the length  
	 * to be written is longer than the number then the bytes are padded on the left.
	 * 
	 * @param number the number to be converted to an array of bytes.
	 * @param length the length of the byte array to return.
	 * @param encodingVariables specifies the encoding and sign to use when converting the number
	 * @return the long converted to a byte array
	 */
	public final static byte[] getBytes(long number, int length, byte[] encodingVariables) {
		
		byte NUM_PAD_BYTE;
		byte NUM_SIGN_BYTE;
	  
		// encodingVariables must hold at least three bytes, in the [0] pad, [1] positive, [2]
		// negative order.
		NUM_PAD_BYTE = encodingVariables[0];
		
	  	// The magnitude is written first; afterwards the sign replaces only the zone (high nibble)
	  	// of the last byte. In ASCII, -123 ends in 0x73 and +123 in 0x33; in EBCDIC NUMC, +123
	  	// ends in 0xC3.
	  	if (number < 0L) {
	  		NUM_SIGN_BYTE = encodingVariables[2];
			// make the number positive. 
			number = -number;
	  	} else {
	  		NUM_SIGN_BYTE = encodingVariables[1];
		}

		// length counts bytes and must be at least 1, because the last byte is indexed without a
		// check.
		byte[] retBytes = new byte[length];

		int digit = 0;
		
		// The loop fills every byte from right to left. Once number reaches 0, each remaining byte
		// becomes pad | 0, which is the left padding. Digits past length are never written: in
		// ASCII, 123 at length 5 gives 30 30 31 32 33, and 12345 at length 3 keeps only 345.
		for( digit = length -1; digit >= 0; digit--){
			// take the right most digit on the number and shift it off.
			retBytes[digit] = (byte)( (byte)(number % 10L) | NUM_PAD_BYTE);
			number /= 10L;
		}	

		// handle case where the bytes exceed the length of the number. 
		for (; digit >= 0; digit-- ){
			retBytes[digit] = NUM_PAD_BYTE;
		}	

		// set the sign part of the byte.
		retBytes[length-1] = (byte)( (byte)(retBytes[length-1] & NUM_LAST_DIGIT_MASK) | NUM_SIGN_BYTE);		

		return retBytes;
	} // getBytes(long,length)
	

	/**
	 * Return a byte array given a BigInteger and the defined length.  If the BigInteger cannot 
	 * fit into the defined length then the returned bytes is truncated. 
	 * 
	 * @param number the number to be converted to an array of bytes.
	 * @param length the length of the byte array to return.
	 * @param encodingVariables specifies the encoding and sign to use when converting the number
	 * @return the BigInteger converted to a byte array
	 */
	public final static byte[] getBytes(BigInteger number, int length, byte[] encodingVariables) {
		
		byte NUM_PAD_BYTE;
		byte NUM_SIGN_BYTE;
	  
		// Same layout and rules as the long overload, but the value has no width limit.
		NUM_PAD_BYTE = encodingVariables[0];
		
	  	// After negation the value is non-negative, so mod(10) below always yields 0 to 9.
	  	if (number.compareTo(BigInteger.ZERO) < 0) {
	  		NUM_SIGN_BYTE = encodingVariables[2];
			// make the number positive. 
			number = number.negate();
	  	} else {
	  		NUM_SIGN_BYTE = encodingVariables[1];
		}

		// length counts bytes and must be at least 1, because the sign step indexes length - 1.
		byte[] retBytes = new byte[length];

		int digit = 0;
		
		// Fills right to left. Zero quotients supply the left padding, and higher digits beyond
		// length are dropped.
		for( digit = length -1; digit >= 0; digit--){
			// use mod to get the number that is in the single digit.
			retBytes[digit] = (byte)(number.mod(BigInteger.valueOf(10)).byteValue() | NUM_PAD_BYTE);
			number = number.divide(BigInteger.valueOf(10));
		}	

		// handle case where the bytes exceed the length of the number. 
		for (; digit >= 0; digit-- ){
			retBytes[digit] = NUM_PAD_BYTE;
		}	

		// set the sign part of the byte.
		retBytes[length-1] = (byte)( (byte)(retBytes[length-1] & NUM_LAST_DIGIT_MASK) | NUM_SIGN_BYTE);		

		return retBytes;
	} // getBytes(BigInteger,length)

	
	/**
	 * Return a byte array given a short and the defined length.  If the length  
	 * to be written is longer than the number then the bytes are padded on the left.
	 * 
	 * @param number the number to be converted to a byte array
	 * @param length the length of the byte array to return.
	 * @param encodingVariables specifies the encoding and sign to use when converting the number
	 * @return the number converted to a byte array
	 */
	public final static byte[] getBytes(short number, int length, byte[] encodingVariables) {

		// pass the short number to the long version and return the byte result array.
		return getBytes((long)number, length, encodingVariables);
	} // getBytes(short,length)

	
	/**
	 * Return the proper encoding/sign variables that are needed to convert from a 
	 * Java numeric type into a CSO numeric type.  If you pass a null into the 
	 * encoding parameter then the platform default encoding will be used. If you pass 
	 * true for isNumc then you will get a NUMC conversion yielding the correct sign byte.
	 * 
	 * @param encoding the encoding string that indicates either ASCII or EBCDIC
	 * @param isNumc set to true if it is a NUMC conversion rather than NUM
	 * @return the proper encoding/sign variables, this array is not static.
	 */
	public final static byte[] getEncodingVariables(String encoding, boolean isNumc) {
		
		boolean isAsciiEncoding;
		// A null encoding falls back to the platform default charset, using the same test as the
		// static block.
		if (encoding == null) {
			byte[] zeroBytes = new byte[] {(byte)'0'};
			isAsciiEncoding = (new String(zeroBytes)).equals("0");
		} else {
			// Any name that CSOStrConverter.isASCIIEncoding does not classify as ASCII is treated
			// as EBCDIC.
			isAsciiEncoding = CSOStrConverter.isASCIIEncoding(encoding);
		}
		
	  	byte padByte;
	  	byte positiveSignByte;
	  	byte negativeSignByte;
	  	
	  	// isNumc only changes the EBCDIC positive sign; ASCII NUM and NUMC encode identically.
	  	if (isAsciiEncoding) {
	  		padByte = '0';
	  		positiveSignByte = 0x30;
	  		negativeSignByte = 0x70;	  		
	  	} else {
	  		padByte = (byte) 0xf0;
	  		if (isNumc) {
	  			positiveSignByte = (byte) 0xc0; 
	  		} else {
	  			positiveSignByte = (byte) 0xf0;
	  		}	  		
	  		negativeSignByte = (byte)0xd0;
	  	}
	  	
	  	// A new array is built on every call, so a caller that changes it leaves
	  	// LOCAL_NUM_CONVERSION_VARS and LOCAL_NUMC_CONVERSION_VARS untouched.
	  	byte[] encodingVariables = new byte[3];
	  	encodingVariables[0] = padByte;
	  	encodingVariables[1] = positiveSignByte;
	  	encodingVariables[2] = negativeSignByte;
	  	
	  	return encodingVariables;
	}
	
	/**
	 * Create a BigDecimal number from a byte array where the storage length 
	 * is the total number of bytes and decimal number is the number of digits 
	 * that are assumed to follow the decimal place.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param length The length of the bytes to be converted to a BigNumber.
	 * @param decimals The number of decimals to assume is after the decimal point.
	 * @param encodingVariables encoding and sign to use when setting the number.
	 * 
	 * @return the number set from the input bytes.
	 */
	public final static BigDecimal setBigDecimalFromBytes( byte[] bytes, int length, 
	                                              int decimals, byte[] encodingVariables)  {
		// set the number from bytes to a BigNumber.. 
		BigInteger numberWithoutDecimals = setBigIntegerFromBytes(bytes, length, encodingVariables);
		
		// the BigDecimal constructor will shift the decimal place correctly for 
		// the specified number of decimals.
		BigDecimal number = new BigDecimal(numberWithoutDecimals, decimals);
	
		// The scale is decimals, so an unscaled value of 12345 with decimals 2 gives 123.45.
		return number;
	} // setBigDecimalFromBytes( bytes, length, decimals)


	/**
	 * Create a double number from a byte array where the storage length 
	 * is the total number of bytes and decimal number is the number of digits 
	 * that are assumed to follow the decimal place.  The number may be stored as 
	 * a CSO NUM or NUMC depending on the encoding/sign scheme being used.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param length The length of the bytes to be converted to a BigNumber.
	 * @param decimals The number of decimals to assume is after the decimal point.
	 * @param encodingVariables encoding and sign to use when setting the number.
	 * 
	 * @return the number set from the input bytes.
	 */
	public final static double setDoubleFromBytes( byte[] bytes, int length, int decimals, 
	                                               byte[] encodingVariables) {
		// set the number from bytes to a BigInteger. 
		BigInteger number = setBigIntegerFromBytes(bytes, length, encodingVariables);
		
		// convert to a double where the input number has the specified number of decimals.
		// the BigDecimal constructor will shift the decimal place correctly for 
		// the specified number of decimals.
		double doublevalue = (new BigDecimal(number, decimals)).doubleValue();

		// The decimal shift is exact in BigDecimal, so doubleValue() is the only rounding step.
		return doublevalue;
		
	}	// setDoubleFromBytes( bytes, length, decimals)
	

	/**
	 * Create a BigDecimal number from a byte array where the storage length 
	 * is the total number of bytes and decimal number is the number of digits 
	 * that are assumed to follow the decimal place. The offset determines
	 * where to start reading the array.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param offset The offset into the bytes array to start reading from.
	 * @param length The length of the bytes to be converted to a BigNumber.
	 * @param decimals The number of decimals to assume is after the decimal point.
	 * @param encodingVariables encoding and sign to use when setting the number.
	 * 
	 * @return the number set from the input bytes.
	 */
	public final static BigDecimal setBigDecimalFromBytes(byte[] bytes, int offset, int length, 
												  int decimals, byte[] encodingVariables ) {
		// set the number from bytes to a BigNumber.. 
		BigInteger numberWithoutDecimals = setBigIntegerFromBytes(bytes, offset, length, 
		                                                          encodingVariables);
		// the BigDecimal constructor will shift the decimal place correctly for 
		// the specified number of decimals.
		BigDecimal number = new BigDecimal(numberWithoutDecimals, decimals);
	
		// The scale is decimals, so the bytes for 12345 with decimals 2 give 123.45.
		return number;
	} // setBigDecimalFromBytes(bytes,offset,length,decimals)

	/**
	 * Create a double number from a byte array where the storage length 
	 * is the total number of bytes and decimal number is the number of digits 
	 * that are assumed to follow the decimal place. The offset determines
	 * where to start reading the array.  The number may be stored as a CSO NUM 
	 * or NUMC depending on the encoding/sign scheme being used.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param offset The offset into the bytes array to start reading from.
	 * @param length The length of the bytes to be converted to a BigNumber.
	 * @param decimals The number of decimals to assume is after the decimal point.
	 * @param encodingVariables encoding and sign to use when setting the number.
	 * 
	 * @return the value set from the input bytes.
	 */
	public final static double setDoubleFromBytes(byte[] bytes, int offset, int length, 
										      int decimals, byte[] encodingVariables) {
		// set the number from bytes to a BigInteger. 
		BigInteger number = setBigIntegerFromBytes(bytes, offset, length, encodingVariables);
		
		// convert to a double where the input number has the specified number of decimals.
		// the BigDecimal constructor will shift the decimal place correctly for 
		// the specified number of decimals.
		double doublevalue = (new BigDecimal(number, decimals)).doubleValue();

		// The decimal shift is exact in BigDecimal, so doubleValue() is the only rounding step.
		return doublevalue;
		
	} // setDoubleFromBytes(bytes,offset,length,decimals)
	

	/**
	 * Create a float number from a byte array where the storage length 
	 * is the total number of bytes and decimal number is the number of digits 
	 * that are assumed to follow the decimal place.  The number may be stored as 
	 * a CSO NUM or NUMC depending on the encoding/sign scheme being used.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param length The length of the bytes to be converted to a BigNumber.
	 * @param decimals The number of decimals to assume is after the decimal point.
	 * @param encodingVariables encoding and sign to use when setting the number.
	 * 
	 * @return the number set from the input bytes.
	 */
	public final static float setFloatFromBytes( byte[] bytes, int length, 
											int decimals, byte[] encodingVariables) {
		// take the value that is returned by double and return a cast value.
		return (float)setDoubleFromBytes( bytes, length, decimals, encodingVariables);

	} // setFloatFromBytes(bytes,length,decimals)

	/**
	 * Create a float number from a byte array where the storage length 
	 * is the total number of bytes and decimal number is the number of digits 
	 * that are assumed to follow the decimal place. The offset determines
	 * where to start reading the array.  The number may be stored as a CSO NUM 
	 * or NUMC depending on the encoding/sign scheme being used.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param offset The offset into the bytes array to start reading from.
	 * @param length The length of the bytes to be converted to a BigNumber.
	 * @param decimals The number of decimals to assume is after the decimal point.
	 * @param encodingVariables encoding and sign to use when setting the number.
	 * 
	 * @return the value set from the input bytes.
	 */
	public final static float setFloatFromBytes(byte[] bytes, int offset, int length, 
										   int decimals, byte[] encodingVariables ) {
		// take the value that is returned by double and return a cast value.
		return (float)setDoubleFromBytes( bytes, offset, length, decimals, encodingVariables);

	} // setFloatFromBytes(bytes,offset,length,decimals)

	/**
	 * Create a int number from a byte array where the storage length 
	 * is the total number of bytes. The number may be stored as a CSO NUM or NUMC 
	 * depending on the encoding/sign scheme being used.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param length The length of the bytes to be converted to a BigNumber.
	 * @param encodingVariables encoding and sign to use when setting the number.
	 * 
	 * @return The number converted from the input bytes.
	 */
	public final static int setIntFromBytes( byte[] bytes, int length, byte[] encodingVariables) {
		// set the number from bytes to a long and cast it.
		return (int)setLongFromBytes( bytes, length, encodingVariables);

	} // setIntFromBytes(bytes,length)

	/**
	 * Create a int number from a byte array where the storage length 
	 * is the total number of bytes. The number may be stored as a CSO NUM or NUMC 
	 * depending on the encoding/sign scheme being used. The offset determines where in array
	 * to start reading the data.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param offset The offset into the bytes array to start reading from.
	 * @param length The length of the bytes to be converted to a BigNumber.
	 * @param encodingVariables encoding and sign to use when setting the number.
	 * 
	 * @return the number returned
	 */
	public final static int setIntFromBytes( byte[] bytes, int offset, int length, 
										byte[] encodingVariables) {
		// set the number from bytes to a long and cast it.
		return (int)setLongFromBytes( bytes, offset, length, encodingVariables);

	} // setIntFromBytes(bytes,offset,length)

	/**
	 * Create a long number from a byte array where the storage length 
	 * is the total number of bytes. The number may be stored as a CSO NUM or NUMC 
	 * depending on the encoding/sign scheme being used.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param length The length of the bytes to be converted to a BigNumber.
	 * @param encodingVariables encoding and sign to use when setting the number.
	 * 
	 * @return the long value returned.
	 */
	public final static long setLongFromBytes( byte[] bytes, int length, byte[] encodingVariables ) {
		// Only the positive sign is compared: any zone on the last byte other than [1], not only
		// [2], makes the result negative.
		byte NUM_SIGN_BYTE;
		NUM_SIGN_BYTE = encodingVariables[1];

		// set the number from bytes to a number.
		long number = 0;
		// length must be at least 1, because the sign read uses bytes[length - 1].
		int digit = 0;

		// Digits are not validated, so a low nibble from 0xA to 0xF adds 10 to 15 at that place. A
		// long holds 18 digits without wrapping; wider fields need the BigInteger reader.
		for( digit = 0; digit < length; digit++ ) {
			// take the low 4 bits of each byte, dropping the zone/sign bits. 
			number = (number * 10) + (long)( bytes[digit] & NUM_LAST_DIGIT_MASK); 
		}

		// make the number negative if the sign of the last byte is not the positive sign.
		byte signByte = (byte)((bytes[digit-1] & NUM_SIGN_MASK));
		// After the loop, digit equals length, so the zone comes from the last byte of the field.
		if (signByte != NUM_SIGN_BYTE ){
			number = -number;
		}

		return number;
	} // setLongFromBytes(bytes,length)
	
	
	/**
	 * Create a BigInteger from a byte array where the storage length 
	 * is the total number of bytes. The number may be stored as a CSO NUM or NUMC 
	 * depending on the encoding/sign scheme being used.
	 *  
	 * @param bytes The bytes to be converted to a set a BigInteger.
	 * @param length The length of the bytes to be converted to a BigInteger.
	 * @param encodingVariables encoding and sign to use when setting the number.
	 * 
	 * @return the BigInteger returned which may be negative.
	 */
	public final static BigInteger setBigIntegerFromBytes( byte[] bytes, int length, 
	                                                        byte[] encodingVariables ) {
		// Any zone on the last byte other than this positive sign reads as negative.
		byte NUM_SIGN_BYTE = encodingVariables[1];
		
		BigInteger number = BigInteger.valueOf(0);
		int digit = 0;

		// Digits are not validated, but there is no width limit here. length must be at least 1
		// for the sign read.
		for( digit = 0; digit < length; digit++ ) {
			// take the low 4 bits of each byte, dropping the zone/sign bits. 
			number = number.multiply(BigInteger.valueOf(10)).add(BigInteger.valueOf(( bytes[digit] & NUM_LAST_DIGIT_MASK))); 
		}

		// make the number negative if the sign of the last byte is not the positive sign.
		byte signByte = (byte)((bytes[digit-1] & NUM_SIGN_MASK));
		if (signByte != NUM_SIGN_BYTE ){
			number = number.negate();
		}

		return number;
	} // setBigIntegerFromBytes(bytes,length)

	/**
	 * Create a BigInteger from a byte array where the storage length 
	 * is the total number of bytes. The offset determines where in array
	 * to start reading the data. The number may be stored as a 
	 * CSO NUM or NUMC depending on the encoding/sign scheme being used.
	 * 
	 * @param bytes The bytes to be converted to a set a BigInteger.
	 * @param offset The offset into the bytes array to start reading from.
	 * @param length The length of the bytes to be converted to a BigInteger.
	 * @param encodingVariables encoding and sign to use when setting the number.
	 * 
	 * @return the BigInteger returned.
	 */
	public final static BigInteger setBigIntegerFromBytes( byte[] bytes, int offset, int length, 
												    byte[] encodingVariables ) {
		// Any zone other than [1] on the byte at offset + length - 1 reads as negative.
		byte NUM_SIGN_BYTE = encodingVariables[1];
		
		// set the number from bytes to a number.
		BigInteger number = BigInteger.valueOf(0);
		// The field runs from offset to offset + length - 1, and its last byte carries the sign
		// zone.
		int digit = offset;

		for( ; digit < offset + length; digit++ ) {
			// take the low 4 bits of each byte, dropping the zone/sign bits. 
			number = number.multiply(BigInteger.valueOf(10)).add(BigInteger.valueOf((bytes[digit] & NUM_LAST_DIGIT_MASK))); 
		}

		// make the number negative if the sign of the last byte is not the positive sign.
		byte signByte = (byte)((bytes[digit-1] & NUM_SIGN_MASK));
		if (signByte != NUM_SIGN_BYTE){
			number = number.negate();
		}
		return number;

	} //setBigIntegerFromBytes(bytes,offset,length)

	/**
	 * Create a long from a byte array where the storage length 
	 * is the total number of bytes. The offset determines where in array
	 * to start reading the data. The number may be stored as a 
	 * CSO NUM or NUMC depending on the encoding/sign scheme being used.
	 * 
	 * @param bytes The bytes to be converted to a set a long.
	 * @param offset The offset into the bytes array to start reading from.
	 * @param length The length of the bytes to be converted to a long.
	 * @param encodingVariables encoding and sign to use when setting the number.
	 * 
	 * @return the long returned.
	 */
	public final static long setLongFromBytes( byte[] bytes, int offset, int length, 
										byte[] encodingVariables ) {
		byte NUM_SIGN_BYTE = encodingVariables[1];
		
		// set the number from bytes to a number.
		long number = 0;
		int digit = offset;

		// A long holds 18 digits without wrapping, and digits are not validated. length must be at
		// least 1.
		for( ; digit < offset + length; digit++ ) {
			// take the low 4 bits of each byte, dropping the zone/sign bits. 
			number = (number * 10) + (long)(bytes[digit] & NUM_LAST_DIGIT_MASK); 
		}

		// make the number negative if the sign of the last byte is not the positive sign.
		byte signByte = (byte)((bytes[digit-1] & NUM_SIGN_MASK));
		// After the loop, digit equals offset + length, so the zone comes from the field's last
		// byte.
		if (signByte != NUM_SIGN_BYTE){
			number = -number;
		}

		return number;
	} // setLongFromBytes(bytes,offset,length)

	/**
	 * Create a short from a byte array where the storage length 
	 * is the total number of bytes. The number may be stored as a CSO NUM or NUMC 
	 * depending on the encoding/sign scheme being used.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param length The length of the bytes to be converted to a BigNumber.
	 * @param encodingVariables encoding and sign to use when setting the number.
	 * 
	 * @return the value set from the input bytes.
	 */
	public final static short setShortFromBytes( byte[] bytes, int length, byte[] encodingVariables) {		
		// set the number from bytes to a long and cast it.
		return (short)setLongFromBytes( bytes, length, encodingVariables);

	} // setShortFromBytes(bytes,length)

	/**
	 * Create a short from a byte array where the storage length 
	 * is the total number of bytes. The number may be stored as a CSO NUM or NUMC 
	 * depending on the encoding/sign scheme being used. The offset determines where in array
	 * to start reading the data.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param offset The offset into the bytes array to start reading from.
	 * @param length The length of the bytes to be converted to a BigNumber.
	 * @param encodingVariables encoding and sign to use when setting the number.
	 * 
	 * @return the number returned
	 */
	public final static short setShortFromBytes( byte[] bytes, int offset, int length,
										byte[] encodingVariables ) {
		// set the number from bytes to a long and cast it.
		return (short)setLongFromBytes( bytes, offset, length, encodingVariables);

	} // setShortFromBytes(bytes,offset,length)

} // CSONumConverter

package com.ibm.javart.v6.cso;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
* CSOPackConverter is used to read/write byte arrays that map to the PACK and PACF 
* field types in CSO.
* 
* Each byte holds two digits, one in each 4-bit half; the low half of the last byte
* holds the sign. For a field of length digits the byte array is (length / 2) + 1 
* bytes long when length is even and (length + 1) / 2 bytes long when length is odd.
*/
public final class CSOPackConverter extends CSONumberConverter {

	/**
	 * These are sign nibble values for the low half of the last byte. Writers use C for PACK
	 * positive, F for PACF positive and D for negative. Readers also accept B as negative and
	 * treat every other nibble as positive.
	 */
	protected static final int PACK_POSITIVE_SIGN = 0xc;
	protected static final int PACF_POSITIVE_SIGN = 0xf;
	protected static final int PACK_PACF_NEGATIVE_SIGN = 0xd;
	protected static final int PACK_PACF_ALTERNATE_NEGATIVE_SIGN = 0xb;
	
	// take the bottom half of the byte leaving only the actual sign.
	protected static final int PACK_SIGN_MASK = 0xf;
  /**
   * This mask and PACK_SIGN_MASK are both 0xf. The readers also use PACK_SIGN_MASK to take the low
   * digit of inner bytes.
   */
  protected static final int PACK_FIRST_DIGIT_MASK = 0xf0;
	protected static final int PACK_LAST_DIGIT_MASK = 0xf;

	// private constuctor to prevent this class from being instantiated. 
	private CSOPackConverter() {

	} // CSOPackConverter constructor


	/**
	 * Return a byte array given a BigInteger and the defined number of digits. 
	 * The right most digit is stored in the high order bits of the last byte 
	 * together with the sign, and the remaining digits are stored two per byte
	 * working to the left. If the number to be stored is wider than the supplied 
	 * length any digits that do not fit are truncated from the left.
	 * 
	 * @param number 
	 *            value to be represented in pack format as an array of bytes.
	 * @param length the number of digits in the PACK field
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * @return byte[] in PACK format
	 */
	public final static byte[] getBytes(BigInteger number, int length, boolean isPACF) {

		byte PACK_SIGN;
		// Zero bytes read back as zero digits, so left padding does not change the value.
		byte PACK_PAD_BYTE = 0;
		
		// pick the sign nibble and make the number positive.
		if (number.compareTo(BigInteger.ZERO) < 0) {
			//Negative
			PACK_SIGN = (byte)PACK_PACF_NEGATIVE_SIGN;
			// After negation the value is non-negative, so mod(10) always yields a digit from 0 to
			// 9.
			number = number.negate();
		} else if (isPACF){
			//Positive
			PACK_SIGN = (byte)PACF_POSITIVE_SIGN;
		} else {
			//Positive
			PACK_SIGN = (byte)PACK_POSITIVE_SIGN;			
		}

		// create the byte array to return to the caller.
		// if the number of digits is even there is an extra byte so the
		// sign fits in the last half byte; if it is odd the digits plus the
		// sign fill (length + 1) / 2 bytes exactly.
		
		int byteLength;
		// Both branches equal length / 2 + 1 under integer division. Length 4 gives 3 bytes (five
		// nibbles plus one spare leading nibble); length 5 gives 3 bytes (exactly six nibbles).
		if ((length % 2) == 0) { 
			byteLength = (length / 2) + 1;	
		} else {
			byteLength = (length + 1) / 2;
		}
		
		// For example, 12345 at length 5 gives 12 34 5C. Negative it ends in 5D, and as PACF
		// positive it ends in 5F.
		byte[] retBytes = new byte[byteLength];

		
		// the digit from the right of the number is defined by the PACK definition.

		// the rightmost byte holds the last digit and the sign. 
		int digit = retBytes.length -1;

		// get the right most digit and shift it over 4
		retBytes[digit] = (byte)((number.mod(BigInteger.valueOf(10)).intValue()) << 4);
		number = number.divide(BigInteger.valueOf(10));

		// add to the bits the sign digit for indicating positive or negative.
		retBytes[digit] |= PACK_SIGN; // add to bits
		// The loop below fills one byte per pass, with two digits, moving left.
		digit--;
		// The loop stops when number is exhausted, which leaves the pad loop to zero the rest, or
		// when the array is full, which drops higher digits from the left. A pass may take a zero
		// as its high digit.
		int digit1;
		int digit2;
		// go to the left setting the rest of the digits in the bytes.
		for( ; digit >=0  && number.compareTo(BigInteger.ZERO) > 0; digit--) {

			// the next digit goes in the low 4 bits
			digit1 = number.mod(BigInteger.valueOf(10)).intValue();
			number = number.divide(BigInteger.valueOf(10));
			
			// the following digit is shifted over 4 into the high bits.
			digit2 = number.mod(BigInteger.valueOf(10)).intValue() << 4;			
			number = number.divide(BigInteger.valueOf(10));
			
			// combine the 2 digits and store in one byte.
			retBytes[digit] = (byte)digit1;
			// digit2 can reach 0x90, which is negative as a byte; only the bit pattern matters for
			// the stored nibbles.
			retBytes[digit] = (byte)(digit2 | retBytes[digit]);

		}

		// pad out the rest with NULLS.
		for (; digit >= 0; digit--)
			retBytes[digit] = PACK_PAD_BYTE;

		return retBytes;
	}

	
	/**
	 * Return a byte array given a BigDecimal and the defined length and decimals. 
	 * The number is rounded to the specified number of decimals before the
	 * decimal point is shifted off. 
	 * 
	 * @param number to convert into bytes
	 * @param length the number of digits in the PACK field
	 * @param decimals the decimals for the PACK field
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * @return the BigDecimal number converted to a byte array
	 */
	public final static byte[] getBytes(BigDecimal number, int length, int decimals, boolean isPACF) {

		// valueOf(5, decimals + 1) is half a unit in the last kept place, and toBigInteger
		// truncates toward zero, so this rounds half away from zero. With decimals 1, -2.25 - 0.05
		// = -2.30, which times 10 gives -23. decimals must index BIG_POWERS_OF_10.
		BigInteger bigNumber;
		// Don't just cut off the decimal digits. Round up any number with decimals >= .5
		// round negative numbers up in an absolute sense so -1.5 rounds to -2 not -1.
		if (number.compareTo(BigDecimal.valueOf(0)) < 0) {
			bigNumber = number.subtract(BigDecimal.valueOf(5, decimals + 1)).
				multiply(new BigDecimal(BIG_POWERS_OF_10[decimals])).toBigInteger();
		} else {
			bigNumber = number.add(BigDecimal.valueOf(5, decimals + 1)).
					multiply(new BigDecimal(BIG_POWERS_OF_10[decimals])).toBigInteger();
		}
		// shift the decimal place to right. (Assumes the original number field
		// defined implied decimal portion from right. )

		byte[] retBytes = getBytes(bigNumber, length, isPACF);
		return retBytes;

	} // getBytes(BigDecimal,length, decimals)
	
	/**
	 * Return a byte array given a double and the defined length and decimals. 
	 * The number is rounded to the specified number of decimals before the
	 * decimal point is shifted off. 
	 * 
	 * @param number to convert into bytes
	 * @param length the number of digits in the PACK field
	 * @param decimals the decimals for the PACK field
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * @return the double number converted to a byte array
	 */
	public final static byte[] getBytes(double number, int length, int decimals, boolean isPACF) {

		// new BigDecimal(double) keeps the exact binary value, so truncation works from that value
		// after ROUND_VALUES[decimals] is moved away from zero.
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

		byte[] retBytes = getBytes(shiftedNumber, length, isPACF);
		return retBytes;

	}
	
	/**
	 * Return a byte array given a float and the defined length and decimals. 
	 * The number is rounded to the specified number of decimals before the
	 * decimal point is shifted off. 
	 * 
	 * @param number to convert into bytes
	 * @param length the number of digits in the PACK field
	 * @param decimals the decimals for the PACK field
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * @return the float number converted to a byte array
	 */
	public final static byte[] getBytes(float number, int length, int decimals, boolean isPACF) {
		// Call getBytes for a double. Convert the  float argument to a double and
		// specify the doubleval to return.
		byte[] retBytes = getBytes((double)number, length, decimals, isPACF);
		return retBytes;
	} // getBytes(float,length, decimals)

	
  /**
   * Return a byte array given an int and a defined length.  If the length  
   * to be written is longer than the number then the bytes are padded on the left.
   * 
   * @param number the number to be converted to a byte array
   * @param length the number of digits in the PACK field
   * @param isPacF whether this a PACF conversion or PACK conversion
   * @return the number converted to a byte array
   */
  public final static byte[] getBytes(int number, int length, boolean isPacF) {

    // pass the int number to the long version and return the byte result array.
    return getBytes((long)number, length, isPacF); 
  }
  

	/**
	 * Return a byte array given a long and the defined number of digits. 
	 * The right most digit is stored in the high order bits of the last byte 
	 * together with the sign, and the remaining digits are stored two per byte
	 * working to the left. If the number to be stored is wider than the supplied 
	 * length any digits that do not fit are truncated from the left.
	 * 
	 * @param number 
	 *            value to be represented in pack format as an array of bytes.
	 * @param length the number of digits in the PACK field
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * @return byte[] in PACK format
	 */
	public final static byte[] getBytes(long number, int length, boolean isPACF) {

		// Same nibble layout as the BigInteger overload. count is in digits, not bytes.
		byte PACK_SIGN;
		byte PACK_PAD_BYTE = 0;
		
		// pick the sign nibble and make the number positive.
		if (number < 0L) {
			//Negative
			PACK_SIGN = (byte)PACK_PACF_NEGATIVE_SIGN;
			// After negation each % 10 below yields a digit from 0 to 9.
			number = -number;
		} else if (isPACF){
			//Positive
			PACK_SIGN = (byte)PACF_POSITIVE_SIGN;
		} else {
			//Positive
			PACK_SIGN = (byte)PACK_POSITIVE_SIGN;			
		}

		// create the byte array to return to the caller.
		// if the number of digits is even there is an extra byte so the
		// sign fits in the last half byte; if it is odd the digits plus the
		// sign fill (length + 1) / 2 bytes exactly.
		
		int byteLength;
		if ((length % 2) == 0) { 
			byteLength = (length / 2) + 1;	
		} else {
			byteLength = (length + 1) / 2;
		}
		
		// % binds tighter than <<, so the expression below is (number % 10) << 4, which puts the
		// last digit in the high nibble beside the sign.
		byte[] retBytes = new byte[byteLength];

		
		// the digit from the right of the number is defined by the PACK definition.

		// the rightmost byte holds the last digit and the sign. 
		int digit = retBytes.length -1;

		// get the right most digit and shift it over 4
		retBytes[digit] = (byte)((int)(number % 10L << 4));
		number /= 10L;

		// add to the bits the sign digit for indicating positive or negative.
		retBytes[digit] |= PACK_SIGN; // add to bits
		// Each pass of the loop below fills one byte with two digits, stopping when number is 0 or
		// the array is full. Higher digits are dropped from the left.
		digit--;
		int digit1;
		int digit2;
		// go to the left setting the rest of the digits in the bytes.
		for( ; digit >=0  && number > 0L; digit--) {

			// the next digit goes in the low 4 bits
			digit1 = (int)(number % 10L);
			number /= 10L;
			
			// the following digit is shifted over 4 into the high bits.
			digit2 = (int)(number % 10L << 4);			
			number /= 10L;
			
			// combine the 2 digits and store in one byte.
			retBytes[digit] = (byte)digit1;
			// digit2 can reach 0x90; the byte cast keeps the bit pattern, and only that pattern
			// matters.
			retBytes[digit] = (byte)(digit2 | retBytes[digit]);

		}

		// pad out the rest with NULLS.
		for (; digit >= 0; digit--)
			retBytes[digit] = PACK_PAD_BYTE;

		return retBytes;
	}

	
  /**
   * Return a byte array given a short and the defined length.  If the length  
   * to be written is longer than the number then the bytes are padded on the left.
   * 
   * @param number the number to be converted to a byte array
   * @param length the number of digits in the PACK field
   * @param isPacF whether this a PACF conversion or PACK conversion
   * @return the number converted to a byte array
   */
  public final static byte[] getBytes(short number, int length, boolean isPacF) {

    // pass the short number to the long version and return the byte result array.
    return getBytes((long)number,length,isPacF); 
  }
  
  
	/**
	 * Create a BigDecimal number from a byte array where the storage length 
	 * is the total number of digits and decimal number is the number of digits 
	 * that are assumed to follow the decimal place. The offset determines
	 * where to start reading the array.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param offset The offset into the bytes array to start reading from.
	 * @param length The number of digits in the PACK field.
	 * @param decimals The number of decimals to assume is after the decimal point.
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * 
	 * @return the number set from the input bytes.
	 */
	public final static BigDecimal setBigDecimalFromBytes(byte[] bytes, int offset, int length, 
													int decimals, boolean isPACF) {
		// set the number from bytes to a BigNumber.. 
		BigInteger numberWithoutDecimals = setBigIntegerFromBytes(bytes, offset, length, isPACF);
		
		// the BigDecimal constructor will shift the decimal place correctly for 
		// the specified number of decimals.
		BigDecimal number = new BigDecimal(numberWithoutDecimals, decimals);
	
		return number;
	} // setBigDecimalFromBytes( bytes, offset, length, decimals)
	

	/**
	 * Create a double number from a byte array where the storage length 
	 * is the total number of digits and decimal number is the number of digits 
	 * that are assumed to follow the decimal place. The offset determines
	 * where to start reading the array.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param offset The offset into the bytes array to start reading from.
	 * @param length The number of digits in the PACK field.
	 * @param decimals The number of decimals to assume is after the decimal point.
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * 
	 * @return the value set from the input bytes.
	 */
	public final static double setDoubleFromBytes(byte[] bytes, int offset, int length, 
									   int decimals,  boolean isPACF) {

		// set the number from bytes to a BigNumber. 
		BigInteger number = setBigIntegerFromBytes(bytes, offset, length, isPACF);
		
		// convert to a double where the input number has the specified number of decimals.
		// the BigDecimal constructor will shift the decimal place correctly for 
		// the specified number of decimals.
		double doublevalue = (new BigDecimal(number, decimals)).doubleValue();
		return doublevalue;
		
	} // setDoubleFromBytes(bytes,offset,count, decimals)

	
	/**
	 * Create a BigDecimal number from a byte array where the storage length 
	 * is the total number of digits and decimal number is the number of digits 
	 * that are assumed to follow the decimal place.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param length The number of digits in the PACK field.
	 * @param decimals The number of decimals to assume is after the decimal point.
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * 
	 * @return the number set from the input bytes.
	 */
	public final static BigDecimal setBigDecimalFromBytes( byte[] bytes, int length, int decimals, 
												    boolean isPACF) {
		// set the number from bytes to a BigNumber.. 
		BigInteger numberWithoutDecimals = setBigIntegerFromBytes(bytes, length, isPACF);
		
		// the BigDecimal constructor will shift the decimal place correctly for 
		// the specified number of decimals.
		BigDecimal number = new BigDecimal(numberWithoutDecimals, decimals);
	
		return number;
	} // setBigDecimalFromBytes( bytes, length, decimals)


	/**
	 * Create a double number from a byte array where the storage length 
	 * is the total number of digits and decimal number is the number of digits 
	 * that are assumed to follow the decimal place. 
	 *  
	 * @param bytes The bytes to be converted to a double.
	 * @param count The number of digits in the PACK field.
	 * @param decimals The number of decimals to assume is after the decimal point.
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * 
	 * @return the number set from the input bytes.
	 */
	public final static double setDoubleFromBytes( byte[] bytes, int count, int decimals, 
											  boolean isPACF) {

		// set the number from bytes to a BigNumber. 
		BigInteger number = setBigIntegerFromBytes(bytes,count, isPACF);
		
		// convert to a double where the input number has the specified number of decimals.
		// the BigDecimal constructor will shift the decimal place correctly for 
		// the specified number of decimals.
		double doublevalue = (new BigDecimal(number, decimals)).doubleValue();

		return doublevalue;
		
	} // setDoubleFromBytes(bytes,count,decimals)
	

	/**
	 * Create a float number from a byte array where the storage length 
	 * is the total number of digits and decimal number is the number of digits 
	 * that are assumed to follow the decimal place. The offset determines
	 * where to start reading the array.
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param offset The offset into the bytes array to start reading from.
	 * @param length The number of digits in the PACK field.
	 * @param decimals The number of decimals to assume is after the decimal point.
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * 
	 * @return the value set from the input bytes.
	 */
	public final static float setFloatFromBytes( byte[] bytes, int offset, int length, 
										   int decimals, boolean isPACF ) {
		// take the value that is returned by double and return a cast value.
		return (float)setDoubleFromBytes( bytes, offset, length, decimals, isPACF);

	} // setFloatFromBytes(bytes,offset,count,decimals)

	
	/**
	 * Create a float number from a byte array where the storage length 
	 * is the total number of digits and decimal number is the number of digits 
	 * that are assumed to follow the decimal place. 
	 *  
	 * @param bytes The bytes to be converted to a set a BigNumber.
	 * @param length The number of digits in the PACK field.
	 * @param decimals The number of decimals to assume is after the decimal point.
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * 
	 * @return the number set from the input bytes.
	 */
	public final static float setFloatFromBytes( byte[] bytes, int length, int decimals, 
										   boolean isPACF ) {
		// take the value that is returned by double and return a cast value.
		return (float)setDoubleFromBytes( bytes, length, decimals, isPACF);

	} // setFloatFromBytes(bytes,count,decimals)

	
	/**
	 * Create a int number from a byte array where the storage length 
	 * is the total number of digits. The offset determines where in array
	 * to start reading the data.  There is no rounding done.
	 *  
	 * @param bytes The bytes to be converted to a number.
	 * @param offset The offset into the bytes array to start reading from.
	 * @param count The number of digits in the PACK field.
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * 
	 * @return the number returned
	 */
	public final static int setIntFromBytes( byte[] bytes, int offset, int count, boolean isPACF) {
		// set the number from bytes to a long and cast it.
		return (int)setLongFromBytes( bytes, offset, count, isPACF);
	} // setIntFromBytes(bytes,offset)

	/**
	 * Create a int number from a byte array where the storage length 
	 * is the total number of digits.  There is no rounding done.
	 *  
	 * @param bytes The bytes to be converted to a number.
	 * @param count The number of digits in the PACK field.
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * 
	 * @return the number returned
	 */
	public final static int setIntFromBytes( byte[] bytes, int count, boolean isPACF) {
		// set the number from bytes to a long and cast it.
		return (int)setLongFromBytes( bytes, count, isPACF);
	} 

	
	/**
	 * Create a long number from a byte array where the storage length 
	 * is the total number of digits. The offset determines where in array
	 * to start reading the data.  There is no rounding done.
	 *  
	 * @param bytes The bytes to be converted to a number.
   * @param offset The offset into the bytes array to start reading from.
	 * @param count The number of digits in the PACK field.
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * 
	 * @return the long value returned.
	 */
	public final static long setLongFromBytes( byte[] bytes, int offset, int count, boolean isPACF ) { 
	
		// set the number from bytes to a number.
		long number = 0;
		
		// The byte count matches the writers. Every byte before the last holds two digits, and the
		// last holds one digit and the sign.
		int byteLength;
		if ((count % 2) == 0) { 
			byteLength = (count / 2) + 1;	
		} else {
			byteLength = (count + 1) / 2;
		}
		// The field starts at offset, and its sign byte is offset + byteLength - 1.
		int currentByte = offset;
		byte digit1;
		
		for( ; currentByte < offset + byteLength - 1; currentByte++ ){
			// take the high 4 bits in the byte and add them to 
			// the current number. 
			digit1 =  (byte)(bytes[currentByte] >>> 4);
			// >>> widens the byte to int with sign extension, so for bytes 0x80 and above the
			// shift leaves high bits set. For example, 0x9C becomes 0x0FFFFFF9, casts to 0xF9 and
			// masks to 9.
			digit1 &=PACK_LAST_DIGIT_MASK; 
			// Nibbles are not validated, so A to F add 10 to 15 at that place. For an even count
			// the spare leading nibble is read as a digit as well. A long holds 18 digits without
			// wrapping.
			number = (number * 10) + (long) digit1;

			// take the low 4 bits as the next digit
			number = (number * 10) + (long)(bytes[currentByte] & PACK_SIGN_MASK); 
		}
	
		// last byte only has plus/minus in the last 4 bits. 
		// the high 4 bits hold the final digit.
		digit1 = (byte)(bytes[currentByte] >>> 4);
		digit1 &=PACK_LAST_DIGIT_MASK; 
		// The high nibble of the last byte is the final digit; its low nibble is the sign, read
		// next.
		number = (number * 10) + digit1;
		
		// save the sign bit from the array.
		byte signByte = (byte)((bytes[currentByte] & PACK_SIGN_MASK));
		// make the number negative if there is a sign byte that says it is.
		if ( signByte == PACK_PACF_NEGATIVE_SIGN  || signByte == PACK_PACF_ALTERNATE_NEGATIVE_SIGN){
			// Only D and B negate; C, F and any other nibble leave the value positive.
			number = -number;
		}

		return number;

	} // setLongFromBytes(bytes,offset)


	/**
	 * Create a long number from a byte array where the storage length 
	 * is the total number of digits.  There is no rounding done.
	 *  
	 * @param bytes The bytes to be converted to a number.
	 * @param count The number of digits in the PACK field.
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * 
	 * @return the long value returned.
	 */
	public final static long setLongFromBytes( byte[] bytes, int count, boolean isPACF) { 
		// set the number from bytes to a number.
		long number = 0;
		
		int byteLength;
		if ((count % 2) == 0) { 
			byteLength = (count / 2) + 1;	
		} else {
			byteLength = (count + 1) / 2;
		}
		// The field starts at byte 0, and its sign byte is byteLength - 1.
		int currentByte = 0;
		byte digit1;
		
		for( ; currentByte < byteLength - 1; currentByte++ ){
			// take the high 4 bits in the byte and add them to 
			// the current number. 
			digit1 =  (byte)(bytes[currentByte] >>> 4);
			// The mask undoes the sign extension that >>> applies to bytes of 0x80 and above.
			digit1 &=PACK_LAST_DIGIT_MASK; 
			// Nibbles are not validated, and an even count also reads the spare leading nibble. A
			// long holds 18 digits without wrapping.
			number = (number * 10) + (long) digit1;

			// take the low 4 bits as the next digit
			number = (number * 10) + (long)(bytes[currentByte] & PACK_SIGN_MASK); 
		}
	
		// last byte only has plus/minus in the last 4 bits. 
		// the high 4 bits hold the final digit.
		digit1 = (byte)(bytes[currentByte] >>> 4);
		digit1 &=PACK_LAST_DIGIT_MASK; 
		number = (number * 10) + digit1;
		
		// save the sign bit from the array.
		byte signByte = (byte)((bytes[currentByte] & PACK_SIGN_MASK));
		// make the number negative if there is a sign byte that says it is.
		if ( signByte == PACK_PACF_NEGATIVE_SIGN || signByte == PACK_PACF_ALTERNATE_NEGATIVE_SIGN){
			// Only D and B negate; every other sign nibble reads as positive.
			number = -number;
		}

		return number;

	} // setLongFromBytes(bytes,count)
	

  /**
   * Create a biginteger number from a byte array where the storage length 
   * is the total number of digits. The offset determines where in array
   * to start reading the data.  There is no rounding done.
   *  
   * @param bytes The bytes to be converted to a number.
   * @param offset The offset into the bytes array to start reading from.
   * @param count The number of digits in the PACK field.
   * @param isPACF whether the pack conversion is for PACK or PACF
   * 
   * @return the number returned
   */
  public final static BigInteger setBigIntegerFromBytes( byte[] bytes, int offset, 
                                                           int count, boolean isPACF ) { 
  
    // set the number from bytes to a number.
    BigInteger number = BigInteger.valueOf(0L);
    
    int byteLength;
    if ((count % 2) == 0) { 
      byteLength = (count / 2) + 1; 
    } else {
      byteLength = (count + 1) / 2;
    }
    // The field starts at offset. The loop reads byteLength - 1 two-digit bytes, and then the last
    // byte gives one digit and the sign.
    int currentByte = offset;
    byte digit1;
    
    for( ; currentByte < offset + byteLength - 1; currentByte++ ){
      // take the high 4 bits in the byte and add them to 
      // the current number. 
      digit1 =  (byte)(bytes[currentByte] >>> 4);
      // The mask undoes the sign extension from >>> on bytes of 0x80 and above.
      digit1 &=PACK_LAST_DIGIT_MASK; 
      // There is no width limit here, but nibbles from A to F are still added as 10 to 15.
      number = number.multiply(BigInteger.valueOf(10L)).add(BigInteger.valueOf((long) digit1));

      // take the low 4 bits as the next digit
      number = number.multiply(BigInteger.valueOf(10L)).add(BigInteger.valueOf((long)(bytes[currentByte] & PACK_SIGN_MASK))); 
    }
  
    // last byte only has plus/minus in the last 4 bits. 
    // the high 4 bits hold the final digit.
    digit1 = (byte)(bytes[currentByte] >>> 4);
    digit1 &=PACK_LAST_DIGIT_MASK; 
    number = number.multiply(BigInteger.valueOf(10L)).add(BigInteger.valueOf((long)digit1));
    
    // save the sign bit from the array.
    byte signByte = (byte)((bytes[currentByte] & PACK_SIGN_MASK));
    // make the number negative if there is a sign byte that says it is.
    if ( signByte == PACK_PACF_NEGATIVE_SIGN || signByte == PACK_PACF_ALTERNATE_NEGATIVE_SIGN){
      // Only D and B negate; every other sign nibble reads as positive.
      number = number.negate();
    }

    return number;

  } // setBigIntegerFromBytes(bytes,offset,count)

  
  /**
   * Create a biginteger number from a byte array where the storage length 
   * is the total number of digits.  There is no rounding done.
   *  
   * @param bytes The bytes to be converted to a number.
   * @param count The number of digits in the PACK field.
   * @param isPACF whether the pack conversion is for PACK or PACF
   * 
   * @return the number returned
   */
  public final static BigInteger setBigIntegerFromBytes( byte[] bytes, int count, boolean isPACF) { 
  
    // set the number from bytes to a number.
    BigInteger number = BigInteger.valueOf(0L);
    
    int byteLength;
    if ((count % 2) == 0) { 
      byteLength = (count / 2) + 1; 
    } else {
      byteLength = (count + 1) / 2;
    }
    // The field starts at byte 0, and its sign byte is byteLength - 1.
    int currentByte = 0;
    byte digit1;
    
    for( ; currentByte < byteLength - 1; currentByte++ ){
      // take the high 4 bits in the byte and add them to 
      // the current number. 
      digit1 =  (byte)(bytes[currentByte] >>> 4);
      // The mask undoes the sign extension from >>> on bytes of 0x80 and above.
      digit1 &=PACK_LAST_DIGIT_MASK; 
      number = number.multiply(BigInteger.valueOf(10L)).add(BigInteger.valueOf((long) digit1));

      // take the low 4 bits as the next digit
      number = number.multiply(BigInteger.valueOf(10L)).add(BigInteger.valueOf((long)(bytes[currentByte] & PACK_SIGN_MASK))); 
    }
  
    // last byte only has plus/minus in the last 4 bits. 
    // the high 4 bits hold the final digit.
    digit1 = (byte)(bytes[currentByte] >>> 4);
    digit1 &=PACK_LAST_DIGIT_MASK; 
    number = number.multiply(BigInteger.valueOf(10L)).add(BigInteger.valueOf((long)digit1));
    
    // save the sign bit from the array.
    byte signByte = (byte)((bytes[currentByte] & PACK_SIGN_MASK));
    // make the number negative if there is a sign byte that says it is.
    if ( signByte == PACK_PACF_NEGATIVE_SIGN || signByte == PACK_PACF_ALTERNATE_NEGATIVE_SIGN){
      // Only D and B negate; every other sign nibble reads as positive.
      number = number.negate();
    }

    return number;

  } // setBigIntegerFromBytes(bytes,count)
  
  
	/**
	 * Create a short from a byte array where the storage length 
	 * is the total number of digits. The offset determines where in array
	 * to start reading the data.  There is no rounding done.
	 *  
	 * @param bytes The bytes to be converted to a number.
	 * @param offset The offset into the bytes array to start reading from.
	 * @param count The number of digits in the PACK field.
	 * @param isPacf whether the pack conversion is for PACK or PACF
	 * 
	 * @return the number returned
	 */
	public final static short setShortFromBytes(byte[] bytes, int offset, int count, 
		                                          boolean isPacf) {
		// The cast keeps the low 16 bits, so values outside the short range wrap.
		return (short)setLongFromBytes( bytes, offset, count, isPacf);
	} 

	/**
	 * Create a short from a byte array where the storage length 
	 * is the total number of digits.  There is no rounding done.
	 * 
	 * @param bytes The bytes to be converted to a number.
   * @param count The number of digits in the PACK field.
	 * @param isPACF whether the pack conversion is for PACK or PACF
	 * 
	 * @return the number returned
	 */
	public final static short setShortFromBytes( byte[] bytes, int count, boolean isPACF) {
		// The cast keeps the low 16 bits, so values outside the short range wrap.
		return (short)setLongFromBytes( bytes, count, isPACF);
	}

} // CSOPackConverter

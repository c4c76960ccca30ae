package com.ibm.javart.v6.cso;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Static helpers that convert item values to and from their byte layouts. vgLength is a digit or
 * character count, not always a byte count.
 */
public final class CSOPrimitiveItemConverter {
	
	/**
	 * 14 to indicate Shift Out (shift to DBCS)
	 */
	private static final byte SHIFT_OUT = (byte)14;
	/**
	 * 15 to indicate Shift In (shift to SBCS)
	 */
	private static final byte SHIFT_IN = (byte)15;
	/**
	 * the double width space
	 */
	private static final char DBCS_BLANK = (char) 0x3000;
		
	/**
	 * Difference between the EBCDIC digit zone and the ASCII digit zone: 0xF0 - 0x30 = 0xC0, which
	 * is -64 as a byte.
	 */
	protected static final byte EBCDIC_ASCII_DIGIT_DIFF = (byte)(0xC0);
	protected static final int NUM_NUMC_ASCII_POSITIVE_SIGN = 0x30; 		//'0'		
	protected static final int NUM_NUMC_ASCII_NEGATIVE_SIGN = 0x70; 		//'p'		
	protected static final int NUM_EBCDIC_POSITIVE_SIGN = 0xf0;
	protected static final int NUMC_EBCDIC_POSITIVE_SIGN = 0xC0;
	protected static final int NUM_NUMC_EBCDIC_NEGATIVE_SIGN = 0xd0;
	protected static final int PACK_POSITIVE_SIGN = 0xc;
	protected static final int PACF_POSITIVE_SIGN = 0xF;
	protected static final int PACK_PACF_NEGATIVE_SIGN = 0xd;
	protected static final int PACK_PACF_ALTERNATE_NEGATIVE_SIGN =  0xb;
	
	/**
	 * In num and numc bytes the high nibble holds the zone or sign and the low nibble the digit.
	 * In packed data the last byte's low nibble holds the sign, so +123 is stored as 0x12 0x3C.
	 */
	protected static final int NUM_SIGN_MASK = 0xF0;
	protected static final int NUM_LAST_DIGIT_MASK = 0x0F;
	protected static final int PACK_SIGN_MASK = 0x0F;
	protected static final int PACK_FIRST_DIGIT_MASK = 0xF0;
	protected static final int PACK_LAST_DIGIT_MASK = 0x0F;
	
	/**
	 * Returns the bytes for the binary integer using the required
	 * storage length, number of decimal places, and endianness.
	 * 
	 * @param originalValue that is converted to bytes
	 * @param vgLength of binary value
	 * @param decimals is the number of decimal places
	 * @param byteOrder is either LITTLE_ENDIAN or BIG_ENDIAN
	 * 
	 * @return byte array
	 */
	public static byte[]	getBytesBinDec(
					final double originalValue, 
					final int	vgLength, 
					final int	decimals,
					final int	byteOrder)
	{
		long	longNumber;
		byte[]	bytes;
		
		// take the number and extract the decimals from it; 
		// the result is a decimal number with an integer component 
		// and a decimal component
		if (originalValue < 0)
			longNumber = (long)	(
				(originalValue - CSONumConverter.ROUND_VALUES[decimals])
				* CSONumConverter.POWERS_OF_10[decimals]);
		else
			longNumber = (long)	(
				(originalValue + CSONumConverter.ROUND_VALUES[decimals])
				* CSONumConverter.POWERS_OF_10[decimals]);
		
		// get bytes for that long
		bytes  = getBytesBinInt(longNumber, vgLength, byteOrder);
		
		return bytes;
	}
	
	/**
	 * Returns the bytes for a binary integer type.
	 * 
	 * @param value to store
	 * @param vgLength of int value
	 * @param byteOrder is either LITTLE_ENDIAN or BIG_ENDIAN
	 */
	public static byte[] getBytesBinInt(
					final long 	value,
					final int	vgLength,
					final int	byteOrder)
	{
		byte[] bytes;
		
		// vgLength is a digit count mapped to a storage width: 1-2 digits take 1 byte, 3-4 take 2,
		// 5-9 take 4, and 10 or more take 8. setBinIntFromBytes must use the same mapping.
		if (vgLength < 3)
		{
			bytes = new byte[1];

			// 1 byte
			bytes[0] = (byte)value;
		}
		else if (vgLength < 5)
		{
			bytes = new byte[2];

			// 2 bytes
			CSOIntConverter.get2Bytes((int)value, byteOrder, bytes, 0);
		}
		else if (vgLength < 10)
		{
			bytes = new byte[4];

			// 4 bytes
			CSOIntConverter.get4Bytes(value, byteOrder, bytes, 0);
		}
		else
		{
			bytes = new byte[8];

			// 8 bytes
			CSOIntConverter.get8Bytes(value, byteOrder, bytes, 0);
		}
		
		return bytes;
	}
	
	/**
	 * Converts a double value to 8 byte array.
	 * @param value double to be converted to bytes
	 * @param byteOrder
	 * @return byte array 8 bytes long
	 */
	public static byte[] getBytesFloat(double value, int byteOrder)
	{
		// doubleToLongBits maps every NaN to one canonical bit pattern, so NaN payloads are not
		// kept.
		long doubleAsLong = Double.doubleToLongBits(value);
		return CSOIntConverter.get8Bytes(doubleAsLong, byteOrder);
	}
	
	/**
	 * Converts a float value to 4 byte array.
	 * @param value float to be converted to bytes
	 * @param byteOrder
	 * @return byte array 4 bytes long
	 */
	public static byte[] getBytesSmallFloat(float value, int byteOrder)
	{
		// floatToIntBits maps every NaN to one canonical bit pattern.
		int floatAsInt = Float.floatToIntBits(value);
		return CSOIntConverter.get4Bytes(floatAsInt, byteOrder);
	}
	
	/**
	 * Converts a String to a byte array and pads it with blanks.
	 * @param value String
	 * @param vgLength
	 * @param charset that indicates the encoding and locale (not used in every case)
	 * @return	byte representation of the String
	 */
	public static byte[] getBytesCha(String value, int vgLength, String charset){	
		byte[] bytes;
		// Padding and cutting count chars, not bytes. The result is vgLength bytes long only when
		// every char encodes to one byte. A null charset uses the platform default encoding, and a
		// null value throws NullPointerException.
		if(value.length() < vgLength){  //right pad the string when the length is smaller
		
			StringBuffer getValue = new StringBuffer(value);
			for(int i = value.length(); i < vgLength; i++){
				getValue.append(" ");
			}
			if(charset == null){
				bytes = getValue.toString().getBytes();
			}
			else{
				bytes = CSOStrConverter.toBytes(getValue.toString(), charset);
			}
		} else if (value.length() > vgLength){ //cut the string when the length is greater then vgLength	
		    if(charset == null){
		        bytes = value.substring(0, vgLength).getBytes();
		    } else {
		    	bytes = CSOStrConverter.toBytes(value.substring(0, vgLength), charset);
		    }
			
		}
		else{
			if(charset == null){
				bytes = value.getBytes();
			}
			else{
				bytes = CSOStrConverter.toBytes(value, charset);
			}
		
		}
		return bytes;		
	}	
	
	/**
	 * Converts a date to a byte array
	 * @param value Java object representing a Date
	 * @param charset that indicates the encoding and locale
	 * @return byte array
	 */
	public static byte[] getBytesDate(Date value, String charset)
	{
		return CSODateConverter.toBytes(value, charset);		
	}
	
	/**
	 * Converts a time to a byte array
	 * @param value Java object representing a Time
	 * @param localeString
	 * @return byte array
	 */
	public static byte[] getBytesTime(Time value, String localeString)
	{
		return CSODateConverter.toBytes(value, localeString);		
	}
	
	/**
	 * Converts a timestamp to a byte array
	 * @param value Java object representing a Timestamp
	 * @param localeString that indicates the encoding and locale
	 * @param startCode
	 * @param endCode
	 * @return byte array
	 */
	public static byte[] getBytesTimestamp(Timestamp value, String localeString, byte startCode, byte endCode)
	{
		return CSODateConverter.toBytes(value, localeString, startCode, endCode);		
	}
	
	/**
	 * Converts an interval to a byte array
	 * @param value Java object representing a Interval
	 * @param charset that indicates the encoding and locale
	 * @param startCode
	 * @param endCode
	 * @param intervalPrecision
	 * 
	 * @return byte array, empty if the start code has no known interval type
	 */
	public static byte[] getBytesInterval(
		final String value, 
		final String charset, 
		final byte 	startCode, 
		final byte	endCode,
		final byte  intervalPrecision)
	{
		// interval type 2: day-fraction interval
		if (CSODateConverter.getIntervalType(startCode) == 2)
			return CSODateConverter.toBytesIntervalDF(
				value, 
				charset, 
				startCode, 
				endCode, 
				intervalPrecision);
		// interval type 1: year-month interval
		else if (CSODateConverter.getIntervalType(startCode) == 1)
			return CSODateConverter.toBytesIntervalYM(
				value, 
				charset, 
				startCode, 
				endCode, 
				intervalPrecision);

		//return empty array of byte if wrong start code is given
		return new byte[]{};
	}
	
	/**
	 * Converts a Java string to a byte array and pads it with double width spaces.
	 * @param value String
	 * @param vgLength
	 * @param charset this charset is only used to differ between the charsets for ASIA.
	 * @return byte array that consist of double-byte characters; a leading Shift Out
	 * 			and a trailing Shift In are removed.
	 */
	public static byte[] getBytesDbcs(String value, int vgLength, String charset){
		
		// The value is padded with double-width blanks before encoding so that every pad becomes a
		// double-byte character. getBytesCha then adds no single-byte spaces, because the length
		// already reaches vgLength, and it cuts longer values to vgLength characters.
		for (int i = value.length(); i < vgLength; i++){
			value += DBCS_BLANK;  
		}
		
		byte [] bytes = getBytesCha(value, vgLength, charset);
		
		if (bytes.length > 0){
			// Same test as in setDbcsFromBytes, with && binding tighter than ||. The two methods
			// must stay in step: shift bytes stripped here are the ones added back before
			// decoding.
			if ((charset == null) && !(CSOStrConverter.isASCIIEncoding()) || !(CSOStrConverter.isASCIIEncoding(charset)) 
					&& !(charset.startsWith("CSO "))) {				
				// adjust the length
				int bytesStart = 0;
				int extraBytes = 0;					
				// The leading Shift Out and trailing Shift In are checked separately. If only one
				// is present, only that one is dropped.
				if (bytes[0] == SHIFT_OUT) {
					++ bytesStart;
					++ extraBytes;			
				}		
				if (bytes[bytes.length - 1] == SHIFT_IN)				
					++ extraBytes;			
				if (extraBytes > 0 ) {
				    // The new length drops every shift byte found, and the copy starts after a
				    // leading Shift Out. A 3-character value encoded as 8 bytes becomes 6 bytes.
				    byte tmpBytes [] = new byte [bytes.length - extraBytes];	 
                    System.arraycopy(bytes, bytesStart, tmpBytes, 0, tmpBytes.length);    
				    bytes = tmpBytes;						
				}						
			}
		}
		return bytes;
	}
	
	/**
	 * Converts a Java string to a byte array and pads it with blanks.
	 * @param value String
	 * @param vgLength
	 * @param charset that indicates the encoding and locale (not used in every case)
	 * @return byte array that consist of either double-byte characters or 
	 * 				single-byte characters. This string must start in SBCS mode.
	 */
	public static byte[] getBytesMix(String value, int vgLength, String charset){
		
		// Shift bytes produced by the encoder are kept here, unlike in getBytesDbcs.
		byte [] bytes = getBytesCha(value, vgLength, charset);				
		return bytes;
		
	}
	
	/**
	 * Converts a double to a numc byte array
	 * @param value double number to be converted
	 * @param vgLength
	 * @param decimals
	 * @param charset that indicates the encoding and locale
	 * @return byte array
	 */
	public static byte[] getBytesNumcDec(final double value, final int vgLength, final int decimals, final String charset)
	{
		long longNumber;
		
		// take the number and extract the decimals from it; 
		// the result is a decimal number with an integer component 
		// and a decimal component
		if (value < 0)
			longNumber = (long)	(
					(value - CSONumConverter.ROUND_VALUES[decimals])
					* CSONumConverter.POWERS_OF_10[decimals]);
		else
			longNumber = (long)	(
					(value + CSONumConverter.ROUND_VALUES[decimals])
					* CSONumConverter.POWERS_OF_10[decimals]);
		
		return getBytesNumcInt(longNumber, vgLength, charset);
	}
	
	/**
	 * Convert a numc integer to a byte array
	 * @param value long number to be converted
	 * @param vgLength
	 * @param charset that indicates the encoding and locale
	 */
	public static byte[] getBytesNumcInt(final long value, final int vgLength, final String charset)
	{
    	return CSONumConverter.getBytes(value, vgLength, 
    		CSONumConverter.getEncodingVariables(charset, true));
	}	
	
	/**
	 * Converts a BigDecimal to a num byte array
	 * @param value big decimal number to be converted
	 * @param vgLength
	 * @param decimals
	 * @param charset that indicates the encoding and locale
	 * @return byte array
	 */
	public static byte[] getBytesNumDec(
						BigDecimal value, 
						final int vgLength, 
						final int decimals, 
						final String charset)
	{
		BigInteger		bigNumber;
		
		// take the number and extract the decimals from it;
		// the result is a decimal number with an integer component,
		// a decimal point, and a decimal component
		if (value.compareTo(BigDecimal.valueOf(0)) < 0)
			bigNumber = 
				value.subtract(
					BigDecimal.valueOf(
						5L,
						decimals + 1)).
							multiply(
								BigDecimal.valueOf(
									CSONumConverter.POWERS_OF_10[decimals])).toBigInteger();
		else
			bigNumber =
				value.add(
					BigDecimal.valueOf(
						5L,
						decimals + 1)).
							multiply(
								BigDecimal.valueOf(
									CSONumConverter.POWERS_OF_10[decimals])).toBigInteger();
		
		return getBytesNumInt(bigNumber, vgLength, charset);
	}
	
	/**
	 * Convert a BigInteger number to a num byte array
	 * @param value BigInteger number to be converted
	 * @param vgLength
	 * @param charset that indicates the encoding and locale
	 * @return byte array
	 */
	public static byte[] getBytesNumInt(BigInteger value, final int vgLength, final String charset)
	{
		return CSONumConverter.getBytes(value, vgLength, 
				CSONumConverter.getEncodingVariables(charset, false));
	}

	/**
	 * Converts a double value to a pacf representation
	 * @param originalValue double number to be converted
	 * @param vgLength
	 * @param decimals
	 * @param charset
	 * @return	pacf bytes
	 */
	public static byte[] getBytesPacfDec(
						final double originalValue, 
						final int	vgLength,
						final int	decimals,
						final String charset)
	{
		long	longNumber;
		
		// take the number and extract the decimals from it; 
		// the result is a decimal number with an integer component 
		// and a decimal component
		if (originalValue < 0)
			longNumber = (long)	(
				(originalValue - CSONumConverter.ROUND_VALUES[decimals])
				* CSONumConverter.POWERS_OF_10[decimals]);
		else
			longNumber = (long)	(
				(originalValue + CSONumConverter.ROUND_VALUES[decimals])
				* CSONumConverter.POWERS_OF_10[decimals]);

		return getBytesPacfInt(longNumber, vgLength, charset);
	}
	
	/**
	 * Converts a long val to a pacf representation
	 * @param value long number to be converted
	 * @param vgLength
	 * @param charset
	 * @return	pacf bytes
	 */
	public static byte[] getBytesPacfInt(long value, int vgLength, String charset)
	{
		// The charset is not used; packed data is encoding-independent. The true flag selects the
		// pacf sign, the false flag in getBytesPackInt the pack sign.
		return CSOPackConverter.getBytes(value, vgLength, true);
	}
	
	/**
	 * Converts a double val to a pack representation
	 * @param originalValue double number to be converted
	 * @param vgLength
	 * @param decimals
	 * @param charset
	 * @return	pack bytes
	 */
	public static byte[] getBytesPackDec(
						final double originalValue, 
						final int	vgLength,
						final int	decimals,
						final String charset)
	{
		long	longNumber;
		
		// take the number and extract the decimals from it; 
		// the result is a decimal number with an integer component 
		// and a decimal component
		if (originalValue < 0)
			longNumber = (long)	(
				(originalValue - CSONumConverter.ROUND_VALUES[decimals])
				* CSONumConverter.POWERS_OF_10[decimals]);
		else
			longNumber = (long)	(
				(originalValue + CSONumConverter.ROUND_VALUES[decimals])
				* CSONumConverter.POWERS_OF_10[decimals]);

		return getBytesPackInt(longNumber, vgLength, charset);
	}

	/**
	 * Converts a big integer value to a pack representation
	 * @param value BigInteger number to be converted
	 * @param vgLength
	 * @param charset
	 * @return	pack bytes
	 */
	public static byte[] getBytesPackInt(BigInteger value, int vgLength, String charset)
	{
		return CSOPackConverter.getBytes(value, vgLength, false);
	}

	public static byte [] getBytesUnicode(String value, int vgLength)
	{
		for(int i = value.length(); i < vgLength; i++){
			value += " "; //right pad the string with blanks
		}
		
		//transform the string to an array of char
		char [] charArray = value.toCharArray();
		//creates the array of byte
		byte [] bytes = new byte [2 * charArray.length];
		
		// Each char is written as a big-endian UTF-16 code unit, high byte first. A value longer
		// than vgLength is not cut, so the array holds 2 bytes for every char of the value.
		for(int i = 0, j = 0; i < charArray.length; i++, j += 2){
			bytes[j] = (byte)(charArray[i] >> 8); 
			bytes[j+1] = (byte)(charArray[i]); 
		}
		
		return 	bytes;		
	}

	/**
	 * Returns the double for the binary value using the required
	 * storage length, number of decimal places, and endianness.
	 * 
	 * @param bytes to be converted
	 * @param offset within bytes
	 * @param vgLength of binary value
	 * @param decimals is the number of decimal places
	 * @param byteOrder is either LITTLE_ENDIAN or BIG_ENDIAN
	 * 
	 * @return converted double
	 */
	public static double setBinDecFromBytes(
					final byte[] bytes,
					final int offset,
					final int	vgLength, 
					final int	decimals,
					final int	byteOrder)
	{
		double value = 0;
		
		// get the integent part of the number
		value = (double)setBinIntFromBytes(bytes, offset, vgLength, byteOrder);
		
		// shift the decimal point by the number of decimal places
		value /=   CSONumConverter.POWERS_OF_10[decimals];
			
		return value;
	}
	
	/**
	 * Returns the long value for a binary integer type.
	 * 
	 * @param bytes to be converted
	 * @param offset within bytes
	 * @param vgLength of int value
	 * @param byteOrder is either LITTLE_ENDIAN or BIG_ENDIAN
	 */
	public static long setBinIntFromBytes(
					final byte[] bytes,
					final int 	 offset,
					final int	 vgLength,
					final int	 byteOrder)
	{
		long value = 0;
		
		if (vgLength < 3)
		{
			// 1 byte
			value = (long)bytes[offset];
		}
		else if (vgLength < 5)
		{
			// 2 bytes
			value = (long)CSOIntConverter.intFrom2Bytes(bytes, offset, byteOrder);
		}
		else if (vgLength < 10)
		{
			// 4 bytes
			value = (long)CSOIntConverter.intFrom4Bytes(bytes, offset, byteOrder);
		}
		else
		{
			// 8 bytes
			value = CSOIntConverter.longFrom8Bytes(bytes, offset, byteOrder);
		}
		
		return value;
	}
	
	/**
	 * @param bytes that is an array of 8 bytes contains the double in IEEE format
	 * @param offset
	 * @param byteOrder of the bytes
	 * @return Java double
	 */
 	public static double setFloatFromBytes(byte[] bytes, int offset, int byteOrder)
 	{
 		// Reads exactly 8 bytes starting at offset; the array must hold them.
 		long value = CSOIntConverter.longFrom8Bytes(bytes, offset, byteOrder);
 		return Double.longBitsToDouble(value);
 	}
 	
	/**
	 * @param bytes that is an array of 4 bytes contains the float in IEEE format
	 * @param offset
	 * @param byteOrder of the bytes
	 * @return Java float
	 */
 	public static float setSmallFloatFromBytes(byte[] bytes, int offset, int byteOrder)
 	{
 		int value = CSOIntConverter.intFrom4Bytes(bytes, offset, byteOrder);
 		return Float.intBitsToFloat(value);
 	}	
	
	/**
	 * @param bytes
	 * @param offset
	 * @param length the length of the bytes (in bytes)
	 * @param charset that indicates the encoding, locale
	 * @return a java String without trailing blanks
	 */
	public static String setChaFromBytes(byte[] bytes, int offset, int length, String charset){
	           
		String value;
		if(charset == null){
			value = new String(bytes, offset, length);
		}
		else{
			value = CSOStrConverter.toString(bytes, offset, length, charset);
		}
		
		int len = value.length()-1;
		// Only trailing U+0020 spaces are removed; leading blanks stay. An all-blank field gives
		// "".
		for(; len >= 0  && value.charAt(len) == ' '; len--);
		if(len + 1 != value.length()){
			value = value.substring(0, len + 1);
		}
						
		return value;
	}
	
	/**
	 * @param bytes that contains the date
	 * @param charset that indicates the encoding and locale
	 * @return Java Date
	 */
	public static Date setDateFromBytes(byte[] bytes, int offset, int length, String charset)
 	{
 		return CSODateConverter.toDate(bytes, offset, length, charset);
 	}
	
	/**
	 * @param bytes that contains the time
	 * @param charset that indicates the encoding, locale
	 * @return Java Time
	 */
	public static Time setTimeFromBytes(byte[] bytes, int offset, int length, String charset)
 	{
 		return CSODateConverter.toTime(bytes, offset, length, charset);
 	}	
	
	/**
	 * @param bytes that contains the timestamp
	 * @param charset that indicates the encoding, locale
	 * @param startCode
	 * @param endCode
	 * @return Java Timestamp
	 */
	public static Timestamp setTimestampFromBytes(byte[] bytes, int offset, int length, String charset, byte startCode, byte endCode)
 	{
 		return CSODateConverter.toTimestamp(bytes, offset, length, charset, startCode, endCode);
 	}	
	
	/**
	 * @param bytes that contains the interval
	 * @param charset that indicates the encoding, locale
	 * @param startCode
	 * @param endCode
	 * @param intervalPrecision
	 * @return Java Interval
	 */
	public static String setIntervalFromBytes(byte[] bytes, int offset, int length, String charset, byte startCode, byte endCode, byte intervalPrecision)
 	{
 		return CSODateConverter.toInterval(bytes, offset, length, charset, startCode, endCode, intervalPrecision);
 	}	
	
	/**
	 * Converts a byte array that consist of double-byte characters into a Java string.
	 * For non-ASCII encodings the characters are wrapped in Shift Out and Shift In
	 * before decoding.
	 * @param bytes byte array
	 * @param offset
	 * @param vgLength
	 * @param charset this charset is only used to differ between the charsets for ASIA.
	 * @return Java string of trailing blanks are erased.
	 */
	public static String setDbcsFromBytes(byte[] bytes, int offset, int vgLength, String charset)
	{
		String value = "";
		byte [] dbcsBytes;
		
		// The && operators bind tighter than ||, so this reads as (null charset and non-ASCII
		// default) or (non-ASCII charset not starting with "CSO "). Only on that path are the
		// stored bytes wrapped in Shift Out and Shift In, so the decoder starts in double-byte
		// mode.
		if(bytes.length > 0 && ((charset == null) && !(CSOStrConverter.isASCIIEncoding()) || !(CSOStrConverter.isASCIIEncoding(charset)) && !(charset.startsWith("CSO ")))) {					    
			// vgLength counts double-byte characters, so 2 bytes are read for each one. For
			// vgLength 3, 6 bytes are copied into an 8-byte array between the two shift bytes.
			int len = vgLength * 2;
			dbcsBytes = new byte [len+2];
			dbcsBytes[0] = SHIFT_OUT;				
			System.arraycopy(bytes, offset, dbcsBytes, 1, len);
			dbcsBytes[len + 1] = SHIFT_IN;
		}
		else {
			int len = vgLength * 2;
			dbcsBytes = new byte [len];
			System.arraycopy(bytes, offset, dbcsBytes, 0, len);												
		}
		
			
		value = setChaFromBytes(dbcsBytes, 0, dbcsBytes.length, charset);		        			
		int len = value.length()-1;
		// Only double-width blanks are stripped here; trailing single-byte spaces were already
		// removed by setChaFromBytes.
		for(; len >= 0  && value.charAt(len) == DBCS_BLANK; len--);
		if(len + 1 != value.length()){
			value = value.substring(0, len + 1);
		}
		
		return value;
	}
	
	/**
	 * Converts a byte array that consist of either double-byte characters or single-byte characters  
	 * into a Java string.
	 * @param bytes byte array
	 * @param offset
	 * @param length
	 * @param charset this charset is only used to differ between the charsets for ASIA.
	 * @return Java string of trailing blanks are erased.
	 */
	public static String setMixFromBytes(byte[] bytes, int offset, int length, String charset)
 	{
	 	String value = setChaFromBytes(bytes, offset, length, charset);
	 	int len = value.length()-1;
	 	// Both single-byte and double-width trailing blanks are removed, because a mixed field can
	 	// be padded with either.
	 	for(; len >= 0  && (value.charAt(len) == ' ' || value.charAt(len) == DBCS_BLANK); len--);
		if(len + 1 < value.length()){
			value = value.substring(0, len + 1);
		}
 		return value;
 	}	

	/**
	 * @param bytes
	 * @param vgLength
	 * @param decimals
	 * @param charset that indicates the encoding and locale
	 * @return double
	 */
	public static double setNumcDecFromBytes(final byte[] bytes, 
		final int offset, 
		final int vgLength, 
		final int decimals,
		final String charset)
	{
		double value = setNumcIntFromBytes(bytes, offset, vgLength, charset);
		value /= CSONumConverter.POWERS_OF_10[decimals];
		return value;	  
		};
	
	/**
	 * @param bytes
	 * @param vgLength
	 * @param charset that indicates the encoding and locale
	 * @return long
	 */
	public static long setNumcIntFromBytes(final byte[] bytes, 
		final int offset, 
		final int vgLength, 
		final String charset)
	{
		long value = 0;
		byte[] newBytes = new byte[vgLength];
		// Only the vgLength bytes of this item are copied, so the converter sees the item starting
		// at index 0.
		System.arraycopy(bytes, offset, newBytes, 0, vgLength);
		value = CSONumConverter.setLongFromBytes(newBytes, vgLength,
			CSONumConverter.getEncodingVariables(charset, true));
		return value; 
	}

	public static BigDecimal setNumBigDecFromBytes(byte[] bytes, final int offset, 
		final int vgLength, 
		final int decimals,
		final String charset)
	{
		BigInteger valueWithoutDecimals = setNumBigIntFromBytes(bytes, offset,
			vgLength, charset);
		
		// The unscaled value and scale are combined exactly: 12345 with decimals 2 gives 123.45,
		// with no binary rounding as in the double readers.
		BigDecimal value = new BigDecimal(valueWithoutDecimals, decimals);
		return value;
	}

	/**
	 * @param bytes
	 * @param vgLength
	 * @param charset that indicates the encoding and locale
	 * @return BigInteger
	 */
	public static BigInteger setNumBigIntFromBytes(final byte[] bytes, 
		final int offset, 
		final int vgLength, 
		final String charset)
	{
		// Only the item's vgLength bytes are copied, so the reader sees them starting at index 0.
		byte[] newBytes = new byte[vgLength];
		System.arraycopy(bytes, offset, newBytes, 0, vgLength);
		
		BigInteger value;
		
		// Up to 18 digits always fit in a long, whose maximum has 19 digits. Longer items are read
		// as a BigInteger so they do not overflow.
		if (vgLength > 18)
			value = CSONumConverter.setBigIntegerFromBytes(newBytes, vgLength,
				CSONumConverter.getEncodingVariables(charset, false));
		else
			value = BigInteger.valueOf(CSONumConverter.setLongFromBytes(
				newBytes, vgLength, CSONumConverter.getEncodingVariables(charset, false))); 
		
		return value; 
	}

	/**
	 * @param bytes that contains the packf number with implicites decimal
	 * @param vgLength
	 * @param decimals
	 * @param charset
	 * @return Java double
	 */
	public static double setPacfDecFromBytes(byte[] bytes, int offset, int vgLength, int decimals, String charset)
 	{
		double value = setPacfIntFromBytes(bytes, offset, vgLength, charset);
		value /= CSONumConverter.POWERS_OF_10[decimals];
		return value;
 	}
	
	/**
	 * @param bytes that contains the packf number
	 * @param vgLength
	 * @param charset
	 * @return Java long
	 */
	public static long setPacfIntFromBytes(byte[] bytes, int offset, int vgLength, String charset)
 	{
		int byteLength;
		// Both branches give vgLength / 2 + 1 bytes: digits plus one sign nibble, rounded up to
		// whole bytes. 5 digits need 6 nibbles, so 3 bytes; 4 digits need 5 nibbles plus a pad
		// nibble, so also 3 bytes.
		if (vgLength % 2 == 0){
			// an even number of nibbles plus the sign nibble 
			// always delivers an odd byte length
			byteLength = vgLength / 2 + 1;
		}
		else{
			byteLength = (vgLength + 1) / 2;
		}
		byte [] newBytes = new byte [byteLength];
		System.arraycopy(bytes, offset, newBytes, 0, byteLength);

		long value = CSOPackConverter.setLongFromBytes(newBytes, vgLength, true);
		return value;
 	}

	public static BigDecimal setPackBigDecFromBytes(byte[] bytes, int offset, int vgLength, int decimals, String charset)
		{
			BigInteger valueWithoutDecimals = setPackBigIntFromBytes(bytes, offset,
				vgLength, charset);
			
			// Exact scaling as in setNumBigDecFromBytes: 12345 with decimals 2 gives 123.45.
			BigDecimal value = new BigDecimal(valueWithoutDecimals, decimals);
			return value;
		}
		
		public static double setPackDecFromBytes(byte[] bytes, int offset, int vgLength, int decimals, String charset)
	 	{
			double value = setPackIntFromBytes(bytes, offset, vgLength, charset);
			value /= CSONumConverter.POWERS_OF_10[decimals];
			return value;
		}

		/**
		 * @param bytes that contains the pack number
		 * @param vgLength
		 * @param charset
		 * @return Java BigInteger
		 */
		public static BigInteger setPackBigIntFromBytes(byte[] bytes, int offset, int vgLength, String charset)
	 	{
			int byteLength;
			// Same byte length rule as setPacfIntFromBytes: vgLength / 2 + 1 bytes for vgLength
			// digits.
			if (vgLength % 2 == 0){
				// an even number of nibbles plus the sign nibble 
				// always delivers an odd byte length
				byteLength = vgLength / 2 + 1;
			}
			else{
				byteLength = (vgLength + 1) / 2;
			}
			byte [] newBytes = new byte [byteLength];
			System.arraycopy(bytes, offset, newBytes, 0, byteLength);

			BigInteger value;
			
			// Up to 18 digits always fit in a long; longer packed items go through the BigInteger
			// reader.
			if (vgLength > 18)
				value = CSOPackConverter.setBigIntegerFromBytes(newBytes, vgLength, false);
			else
				value = BigInteger.valueOf(CSOPackConverter.setLongFromBytes(newBytes, vgLength, false));
			
			return value;
	 	}
	
	/**
	 * @param bytes that contains the pack number
	 * @param vgLength
	 * @param charset
	 * @return Java long
	 */
	public static long setPackIntFromBytes(byte[] bytes, int offset, int vgLength, String charset)
 	{
		int byteLength;
		// Same byte length rule as setPacfIntFromBytes: vgLength / 2 + 1 bytes for vgLength
		// digits.
		if (vgLength % 2 == 0){
			// an even number of nibbles plus the sign nibble 
			// always delivers an odd byte length
			byteLength = vgLength / 2 + 1;
		}
		else{
			byteLength = (vgLength + 1) / 2;
		}
		byte [] newBytes = new byte [byteLength];
		System.arraycopy(bytes, offset, newBytes, 0, byteLength);

		long value = CSOPackConverter.setLongFromBytes(newBytes, vgLength, false);
		return value;
 	}

	public static String setUnicodeFromBytes(byte[] bytes, int offset, int vgLength)
 	{
		String value = "";
			
		char[] originals = new char [vgLength];
		for(int i = 0, j = offset; i < vgLength; i++, j+=2){
			// The high byte is sign-extended by the shift, but the char cast keeps only the low 16
			// bits. The low byte must be masked with 0xff, or a negative byte would set all the
			// high bits.
			originals[i] = (char)(bytes[j] << 8);
			originals[i] |= 0xff & bytes[j+1];
		}
		value = new String(originals);		
		int len = value.length()-1;
		for(; len >= 0  && value.substring(len,len+1).equals(" "); len--);
		if(len + 1 != value.length()){
			value = value.substring(0, len + 1);
		}
		
		return value;
 	}
	
	/**
	 * @param bytes
	 * @param offset
	 * @param vgLength of double item
	 * @param decimals
	 * @param charset that indicates the encoding and locale
	 * @return double
	 */
	public static double setNumDecFromBytes(
					final byte[] bytes, 
					final int offset, 
					final int vgLength, 
					final int decimals,
					final String charset)
	{
		double value = setNumIntFromBytes(bytes, offset, vgLength, charset);
		value /= CSONumConverter.POWERS_OF_10[decimals];
		return value;	  
	};
	
	/**
	 * @param bytes
	 * @param vgLength of int item
	 * @param charset that indicates the encoding and locale
	 * @return long  
	 */
	public static long setNumIntFromBytes(
					final byte[] bytes, 
					final int	 offset, 
					final int	 vgLength, 
					final String charset)
	{
		long value = 0;
		byte[] newBytes = new byte[vgLength];
		System.arraycopy(bytes, offset, newBytes, 0, vgLength);
		value = 
			CSONumConverter.setLongFromBytes(
				newBytes, 
				vgLength,
				CSONumConverter.getEncodingVariables(charset, false));
		
		return value; 
	}
	
	/**
	 * Converts a double to a num byte array
	 * @param originalValue double number to be converted
	 * @param vgLength
	 * @param decimals
	 * @param charset that is translated to the encoding number
	 * @return byte array
	 */
	public static byte[] getBytesNumDec(
		final double originalValue, 
		final int vgLength, 
		final int decimals, 
		final String charset)
	{
		long longNumber;
		
		// take the number and extract the decimals from it; 
		// the result is a decimal number with an integer component 
		// and a decimal component
		if (originalValue < 0)
			longNumber = (long)	(
					(originalValue - CSONumConverter.ROUND_VALUES[decimals])
					* CSONumConverter.POWERS_OF_10[decimals]);
		else
			longNumber = (long)	(
					(originalValue + CSONumConverter.ROUND_VALUES[decimals])
					* CSONumConverter.POWERS_OF_10[decimals]);
		
		return getBytesNumInt(longNumber, vgLength, charset);
	}

	/**
	 * Create a byte array that represents the input long value in a encoding.
	 * Note: the function is limited to integer values.
	 * 
	 * @param value long to be converted to a byte array.
	 * @param vgLength of the new byte array.
	 * @param charset that is translated to the encoding number
	 * @return byte array of length vgLength converted to the value param.
	 */
	public static byte[] getBytesNumInt(final long value, 
		final int vgLength, 
		final String charset)
	{
		return CSONumConverter.getBytes(value, vgLength, 
			CSONumConverter.getEncodingVariables(charset, false));				
	}
	
	/**
	 * Converts a big decimal value to a pack representation
	 * @param value BigDecimal number to be converted
	 * @param vgLength
	 * @param decimals
	 * @param charset
	 * @return	pack bytes
	 */
	public static byte[] getBytesPackDec(
		final BigDecimal value, 
		final int	vgLength,
		final int	decimals,
		final String charset)
	{
		BigInteger	bigNumber;

		// take the number and extract the decimals from it;
		// the result is a decimal number with an integer component,
		// a decimal point, and a decimal component
		if (value.compareTo(BigDecimal.valueOf(0)) < 0)
			bigNumber = 
				value.subtract(
					BigDecimal.valueOf(
						5L,
						decimals + 1)).
							multiply(
								BigDecimal.valueOf(
									CSONumConverter.POWERS_OF_10[decimals])).toBigInteger();
		else
			bigNumber =
				value.add(
					BigDecimal.valueOf(
						5L,
						decimals + 1)).
							multiply(
								BigDecimal.valueOf(
									CSONumConverter.POWERS_OF_10[decimals])).toBigInteger();

		return getBytesPackInt(bigNumber, vgLength, charset);
	}

	/**
	 * Converts a long val to a pack representation
	 * @param value long number to be converted
	 * @param vgLength
	 * @param charset
	 * @return	pack bytes
	 */
	public static byte[] getBytesPackInt(final long value, 
		final int 	 vgLength, 
		final String charset)
	{
		return CSOPackConverter.getBytes(value, vgLength, false);
		
	}
}

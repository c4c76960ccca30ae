/*
 * A data item that holds hexadecimal digits, where the logical length counts digits and each
 * stored byte packs two of them. Text values are checked, upper-cased and packed into bytes by
 * charsToBytes, and bytesToChars unpacks them again. Character items take the same path through
 * sbcsBytesToHexBytes. Assignment, comparison and the contains search all turn both sides into
 * packed bytes first and then compare them with VGJUtil.compareByteArrays. Items of 8 or 16 digits
 * also serve as math parameters, holding the raw bits of a float or a double.
 */
package com.ibm.vgj.wgs;

public class VGJHex extends VGJChaItem implements VGJMathParameter
{
    /**
     * Keeps the low four bits, which is one hex digit.
     */
    static final int LOW_NIBBLE_MASK = 0x00f;
    
    //An array of the 16 Hex digits.
    static final char[] HEX_DIGITS =
        { 
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' 
        };
    
    //The 16 Hex digits as bytes in the default encoding.
    static final byte[] HEX_DIGIT_BYTES = new String( HEX_DIGITS ).getBytes();
    
    //The 16 lowercase Hex digits as bytes in the default encoding.
    static final byte[] LOWERCASE_HEX_DIGIT_BYTES = new String( HEX_DIGITS ).toLowerCase().getBytes();

    /**
     * getPrecision returns these for items of 8 digits (float) and 16 digits (double).
     */
    private static final int FLOAT_PRECISION = 6;
    private static final int DOUBLE_PRECISION = 15;

    /**
     * A single zero byte, returned as the filler bytes.
     */
    private static final byte ZERO_BYTES[] = new byte[1];
    /**
     * stringOfZeros copies zeros from this string in chunks of its 19 characters.
     */
    private static final String ZERO_STRING = "0000000000000000000";
        
    public VGJHex(String iName, VGJApp iApp, VGJItemContainer iParent, 
                            int iLevel, int iOccurs, int iOccursOffset, 
                            int iPhysicalOffset, int iLogicalOffset, int iLength)
    {
        super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset, iPhysicalOffset, iLogicalOffset, iLength);
    }

    
    /**
     * The source's bytes are read as text hex digits and packed into bytes, so source text "1F"
     * becomes the byte 0x1F. A non-digit character raises VGJ0109E, which names both items and
     * gives the source text.
     */
    public void assign(int index, VGJCha source, int sourceIndex) throws VGJInvalidIndexException, VGJItemAssignmentException, VGJResourceAccessException
    {
        checkIndex(index);
        source.checkIndex(sourceIndex);
        byte[] dataToStore = null;
        try
        {
            dataToStore = sbcsBytesToHexBytes(source.getData(sourceIndex));
        }
        catch(Exception ex)
        {
            throw new VGJItemAssignmentException(this, "VGJ0109E", new Object[] { getQualifiedName(), source.getQualifiedName(), source.toString(sourceIndex)});
        }
        setData(index, dataToStore);
    }
    /**
     * Copies the packed bytes unchanged, with no conversion.
     */
    public void assign(int index, VGJHex source, int sourceIndex) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        source.checkIndex(sourceIndex);
        setData(index, source.getData(sourceIndex));
    }


    /**
     * Only the characters that fit the item length are checked and stored. Shorter values are
     * padded with '0' on the right. For example, "a1" in a 4-digit item becomes "A100", which is
     * stored as the bytes {0xA1, 0x00}.
     */
    @Override
    public void assign(int index, String value) throws VGJInvalidIndexException, VGJItemAssignmentException, VGJResourceAccessException
    {
        checkIndex(index);
        char[] sourceChars = value.toCharArray();

        int length = getLength();        
        char[] charsToStore = new char[length];
        
        //Move the original characters.
        int charsToCopy = Math.min(length, sourceChars.length);
        char c = ' ';
        for(int i = 0; i < charsToCopy; i++)
        {
            c = sourceChars[i];
            if(isHexDigit(c))
                charsToStore[i] = Character.toUpperCase(c);
            else
                throw new VGJItemAssignmentException(this, "VGJ0108E", new Object[] { getQualifiedName(), value });
        }

        //Fill with zeroes, if necessary.
        for(int i = charsToCopy; i < length; i++)
        {
            charsToStore[i] = '0';
        }

        setData(index, charsToBytes(charsToStore));
    }

    /**
     * An 8-digit item stores the float bits of the value and a 16-digit item stores its double
     * bits; an item of any other length is left unchanged. For example, 1.0 in 8 digits gives the
     * bits 0x3F800000, which toHexString writes as "3f800000" and assign then upper-cases.
     */
    public void assignMathResult(int index, double value) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        
        String hexString = "";
        switch(getLength())
        {
            case 8: float f = (float) value;
                    int i = Float.floatToIntBits(f);
                    hexString = Integer.toHexString(i);
                    break;
            case 16: long l = Double.doubleToLongBits(value);
                     hexString = Long.toHexString(l);
                     break;
            default:
                return;
        }

        // toHexString drops leading zeros, so the string is padded on the left: 0.0 gives "0",
        // which becomes seven zeros followed by "0".
        hexString = new StringBuilder(stringOfZeros(getLength() - hexString.length())).append( hexString ).toString();
        
        try
        {
            assign(index, hexString);
            
        } catch(VGJItemAssignmentException iae)
        { //Should never happen.
        }
    }

    
    /**
     * The value goes through a double, so it keeps only double precision.
     */
    public void assignMathResult(int index, VGJBigNumber value) throws VGJInvalidIndexException, VGJResourceAccessException 
    {
        assignMathResult(index, value.doubleValue());
    }


    @Override
    protected char[] bytesToChars(byte[] bytes)
    {
    	// Each byte gives two digits, the high nibble first; shifting and then masking gives 0 to
    	// 15 even for negative bytes. For example, 0xC3 gives 'C' then '3'.
    	int hexLength = bytes.length * 2;
		char[] chars = new char[hexLength];

		int lowNibble = LOW_NIBBLE_MASK;
		char[] digits = HEX_DIGITS;

		for (int i = 0; i < hexLength; i += 2)
		{
		    byte b = bytes[i >> 1];
		    int highChar = (b >>> 4) & lowNibble;	
		    int lowChar = b & lowNibble;	
		    
		    chars[i] = digits[highChar];
		    chars[i + 1] = digits[lowChar];
		}
		
		return chars;
    }
    
    //Converts length bytes from offset, padding with '0' to the item length.
    @Override
    protected char[] bytesToChars(byte[] bytes, int offset, int length) 
    {
        // Example: with 2 bytes and a logical length of 6, four digits are made and then "00"
        // fills the rest.
        int logicalLength = getLength();
        char[] chars = new char[logicalLength];
        
        int i;
        int charsToMake = Math.min(length * 2, logicalLength);
        for(i = 0; i < charsToMake; i += 2)
        {
            byte b = bytes[offset + (i >> 1)];
            int highChar = (b >>> 4) & 0x0f;	
            int lowChar = b & 0x0f;
            chars[i] = HEX_DIGITS[highChar];
            chars[i + 1] = HEX_DIGITS[lowChar];
        }
        if(i < logicalLength)
            do
            {
                chars[i] = '0';
            } while(++i < logicalLength);
        
        return chars;
    }
    
    @Override
    protected byte[] charsToBytes(char[] chars)
    {
        // An odd digit count leaves the last low nibble at zero, so "ABC" packs to {0xAB, 0xC0}.
        // The array starts zeroed, which lets each nibble be ORed in. Callers check the digits
        // first because hexDigitToByte(char) does not reject bad ones.
        int charsLength = chars.length;
        int bytesLength = (charsLength / 2) + (charsLength % 2);
        
        byte[] bytes = new byte[bytesLength];
        byte b;
        
        for(int i = 0; i < charsLength; i+=2 )
        {
            //Take the first digit of this pair
            b = (byte) (hexDigitToByte(chars[i]) << 4);
            bytes[i >> 1] |= b;
            
            //Add the second digit (if there is one)
            if(i+1 < charsLength)
            {
                b = hexDigitToByte(chars[i+1]);
                bytes[i >> 1] |= b;
            }
        }
        
        return bytes;
    }
    
    /**
     * The character source is packed first; if it is not valid hex, VGJ0111E is thrown. The sign
     * of the result comes from compareByteArrays.
     */
    public int compareTo(int index, VGJCha source, int sourceIndex) throws VGJInvalidIndexException, VGJItemCompareException, VGJResourceAccessException
    {
        checkIndex(index);
        source.checkIndex(sourceIndex);
        byte[] thisData = getData(index);
        byte[] thatData;
        try
        {
            thatData = sbcsBytesToHexBytes(source.getData(sourceIndex));
        }
        catch(Exception ex)
        {
            throw new VGJItemCompareException(this, "VGJ0111E", new Object[] { getQualifiedName(), source.getQualifiedName(), source.toString(sourceIndex)});
        }
        return VGJUtil.compareByteArrays(thisData, thatData, (byte) 0);
    }
    /**
     * The extra int is not used and the call goes to the three-argument form.
     */
    public int compareTo(int index, VGJCha source, int sourceIndex, int DUMMY) throws VGJInvalidIndexException, VGJItemCompareException, VGJResourceAccessException
    {
        return compareTo(index, source, sourceIndex);
    }

    public int compareTo(int index, VGJHex source, int sourceIndex) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        source.checkIndex(sourceIndex);
        byte[] thisData = getData(index);
        byte[] thatData = source.getData(sourceIndex);
        return VGJUtil.compareByteArrays(thisData, thatData, (byte) 0);
    }
    public int compareTo(int index, VGJHex source, int sourceIndex, int DUMMY) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        return compareTo(index, source, sourceIndex);
    }


    /**
     * Every character of the string is checked, with no cut to the item length. An odd-length
     * string packs with a zero low nibble, so "A" compares as 0xA0.
     */
    @Override
    public int compareTo(int index, String value) throws VGJInvalidIndexException, VGJItemCompareException, VGJResourceAccessException 
    {
        checkIndex(index);
        byte[] thisData = getData(index);
        char[] chars = value.toCharArray();
        int charsToCheck = chars.length;
        char c = ' ';
        for(int i = 0; i < charsToCheck; i++)
        {
            c = chars[i];
            if(isHexDigit(c))
                chars[i] = Character.toUpperCase(c);
            else
                throw new VGJItemCompareException(this, "VGJ0110E", new Object[] { getQualifiedName(), value });
        }
        byte[] thatData = charsToBytes(chars);
        return VGJUtil.compareByteArrays(thisData, thatData, (byte) 0);
    }

    /**
     * Searches occurrences from startIndex through the last one. On a match, EZETST is set to the
     * one-based position, so a match at i = 2 stores 3; with no match it is set to 0. If assigning
     * to EZETST overflows, the method returns false.
     */
    public boolean contains(int startIndex, VGJCha source, int sourceIndex) throws VGJInvalidIndexException, VGJItemCompareException, VGJResourceAccessException
    {
        byte[] data;
        checkIndex(startIndex);
        source.checkIndex(sourceIndex);
        try
        {
            data = sbcsBytesToHexBytes(source.getData(sourceIndex));
        }
        catch(Exception ex)
        {
            throw new VGJItemCompareException(this, "VGJ0111E", new Object[] { getQualifiedName(), source.getQualifiedName(), source.toString(sourceIndex)});
        }
        try
        {
            VGJApp app = getApp();
            byte[] itemData;
            for(int i = startIndex, limit = getOccurs(); i < limit; i++)
            {
                itemData = getData(i);
                if(VGJUtil.compareByteArrays(data, itemData, (byte) 0) == 0)
                {
                	app.EZETST.assign(0, i+1);
                    return true;
                }
            }
        	app.EZETST.assign(0, 0L);
            return false;
        }
        catch(VGJUserOverflowException e)
        {
            return false;
        }
    }

    /**
     * The same search as above, using the source's packed bytes directly.
     */
    public boolean contains(int startIndex, VGJHex source, int sourceIndex) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(startIndex);
        source.checkIndex(sourceIndex);
        byte[] data = source.getData(sourceIndex);
        try
        {
            VGJApp app = getApp();
            byte[] itemData;
            for(int i = startIndex, limit = getOccurs(); i < limit; i++)
            {
                itemData = getData(i);
                if(VGJUtil.compareByteArrays(data, itemData, (byte) 0) == 0)
                {
                	app.EZETST.assign(0, i+1);
                    return true;
                }
            }
        	app.EZETST.assign(0, 0L);
            return false;
        }
        catch(VGJUserOverflowException e)
        {
            return false;
        }
    }

    /**
     * Checks and packs the string as compareTo(String) does, then runs the same occurrence search.
     */
    @Override
    public boolean contains(int startIndex, String value) throws VGJInvalidIndexException, VGJItemCompareException, VGJResourceAccessException
    {
        checkIndex(startIndex);
        char[] chars = value.toCharArray();
        int charsToCheck = chars.length;
        char c = ' ';
        for(int i = 0; i < charsToCheck; i++)
        {
            c = chars[i];
            if(isHexDigit(c))
                chars[i] = Character.toUpperCase(c);
            else
                throw new VGJItemCompareException(this, "VGJ0110E", new Object[] { getQualifiedName(), value });
        }
        byte[] data = charsToBytes(chars);
        try
        {
            VGJApp app = getApp();
            byte[] itemData;
            for(int i = startIndex, limit = getOccurs(); i < limit; i++)
            {
                itemData = getData(i);
                if(VGJUtil.compareByteArrays(data, itemData, (byte) 0) == 0)
                {
                	app.EZETST.assign(0, i+1);
                    return true;
                }
            }
        	app.EZETST.assign(0, 0L);
            return false;
        }
        catch(VGJUserOverflowException e)
        {
            return false;
        }
    }
    

    /**
     * The encoding argument is ignored; only the byte order reaches convert, in both directions.
     */
    @Override
    protected void convertFromLocal(byte[] inData, int inOffset, byte[] outData, int outOffset, int byteOrder, String encoding)
    {
        convert(inData, inOffset, outData, outOffset, byteOrder);
    }


    @Override
    protected void convertToLocal(byte[] inData, int inOffset, byte[] outData, int outOffset, int byteOrder, String encoding)
    {
        convert(inData, inOffset, outData, outOffset, byteOrder);
    }

    
    /**
     * Reads the first 4 bytes big-endian as float bits for an 8-digit item, or the first 8 bytes
     * as double bits for a 16-digit item. Other lengths give 0.0. For example, the bytes 3F 80 00
     * 00 give 1.0.
     */
    public double doubleValue(int index) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        
        byte[] b = getData(index);
    	
    	double value = 0.0;
    	
    	switch(getLength())
        {
            case 8: int i = (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff) << 0;
                    value = Float.intBitsToFloat(i); 
        			break;
            case 16: long l = (long)(b[0] & 0xff) << 56 |  (long)(b[1] & 0xff) << 48 |
            				  (long)(b[2] & 0xff) << 40 |  (long)(b[3] & 0xff) << 32 |
            				  (long)(b[4] & 0xff) << 24 |  (long)(b[5] & 0xff) << 16 |
            				  (long)(b[6] & 0xff) << 8 |  (long)(b[7] & 0xff) << 0;
            		 value = Double.longBitsToDouble(l); 
        }

    	return value;
    }


    @Override
    public byte getCSOType()
    {
        return 4;
    }

    
    @Override
    protected byte[] getFillerBytes()
    {
        return ZERO_BYTES;
    }


    @Override
    protected char getFillerChar()
    {
        return '0';
    }
    

    /**
     * Two digits per byte, so a 16-digit item takes 8 bytes.
     */
    @Override
    public int getLengthInBytes()
    {
        return getLength() / 2;
    }


    public int getPrecision()
    {
        switch(getLength())
        {
            case 8: return FLOAT_PRECISION;
            case 16: return DOUBLE_PRECISION;
            default: return 0;
        }
    }


    @Override
    public int getType()
    {
        return 5;
    }


    /**
     * A factor of 1 means the Unicode form takes the same bytes, which matches
     * setElementFromUnicodeBytes.
     */
    @Override
    protected int getUnicodeExpansionFactor()
    {
        return 1;
    }


    /**
     * The value is the packed byte array itself, not digit text.
     */
    @Override
    public Object getValue(int index) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        return getData(index);
    }


    //Hex digits as default-encoding bytes, in upper case.
    protected static byte[] hexBytesToSbcsBytes(byte[] hexBytes)
    {
        // For example, {0x1F} gives the default-encoding bytes of "1F".
        int sbcsLength = hexBytes.length * 2;
		byte[] sbcsBytes = new byte[sbcsLength];

		int lowNibble = LOW_NIBBLE_MASK;
		byte[] digits = HEX_DIGIT_BYTES;
		
		for (int i = 0; i < sbcsLength; i += 2)
		{
		    byte b = hexBytes[i >> 1];
		    int highChar = (b >>> 4) & lowNibble;	
		    int lowChar = b & lowNibble;	
		    
		    sbcsBytes[i] = digits[highChar];
		    sbcsBytes[i + 1] = digits[lowChar];
		}
		
		return sbcsBytes;
    }


    //Accepts hex digits as default-encoding bytes, lower case or upper case.
    private static byte hexDigitToByte(byte b) throws Exception
    {
    	// Range checks against the digit table assume '0' to '9' and 'A' to 'F' are each
    	// consecutive in the default encoding. Lowercase digits share the uppercase table's '0' to
    	// '9', so only 'a' to 'f' is tested again. Any other byte throws a plain Exception, which
    	// callers wrap in their own error.
    	byte[] tempDigits = HEX_DIGIT_BYTES;
    	if((tempDigits[0] <= b) && (b <= tempDigits[9]))
    		return (byte)(b - tempDigits[0]);

    	if((tempDigits[10] <= b) && (b <= tempDigits[15]))
    		return (byte)((b - tempDigits[10]) + 10);

    	tempDigits = LOWERCASE_HEX_DIGIT_BYTES;
    	if((tempDigits[10] <= b) && (b <= tempDigits[15]))
    		return (byte)((b - tempDigits[10]) + 10);
    		
		throw new Exception("Invalid hex digit");
    }


    //Accepts chars of hex digits, lower case or upper case.
    private static byte hexDigitToByte(char c)
    {
        //'0' to '9' carry their value in the low four bits.
        //'A' to 'F' and 'a' to 'f' carry 1 to 6 in the low four bits, so adding 9 gives their value.
        if(('0' <= c) && (c <= '9'))
            return (byte) (c & 0xf);
        else
            return (byte) ((c & 0xf) + 9);
    }


    private boolean isHexDigit(char c)
    {
        // Accepts only 0 to 9, A to F and a to f.
        if( ('0' <= c) && (c <= '9') ||
            ('A' <= c) && (c <= 'F') ||
            ('a' <= c) && (c <= 'f')
          )
            return true;
        else
            return false;
    }


    /**
     * Packs text digits two per byte, leaving the low nibble at zero for an odd count. It throws
     * at the first byte that is not a hex digit.
     */
    protected static byte[] sbcsBytesToHexBytes(byte[] sbcsBytes) throws Exception
    {
        int sbcsLength = sbcsBytes.length;
        byte[] hexBytes = new byte[(sbcsLength / 2) + (sbcsLength % 2)];
        byte b;
            
        for(int i = 0; i < sbcsLength; i += 2)
        {
            //Take the first digit of this pair
            b = hexDigitToByte(sbcsBytes[i]);
            hexBytes[i >> 1] |= b << 4;
            
            //Add the second digit (if there is one)
            if(i+1 < sbcsLength)
            {
                b = hexDigitToByte(sbcsBytes[i+1]);
                hexBytes[i >> 1] |= b;
            }
        }
        
        return hexBytes;
    }


    @Override
    void setElementFromUnicodeBytes(int index, byte[] data, int offset) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        // Unicode input is handled the same as plain bytes.
        setElementFromBytes(index, data, offset);
    }


    /**
     * Builds the string 19 zeros at a time. For example, 25 gives 19 zeros and then 6 more, and 0
     * or a negative length gives "".
     */
    private String stringOfZeros(int length) 
    {
        String temp = "";
        String zeros = ZERO_STRING;
        int zerosLength = zeros.length();
        for(int i = 0; i < length; i += zerosLength)
            if(i + zerosLength >= length)
            {
                temp = new StringBuilder(temp).append( zeros.substring(0, length - i) ).toString();
                break;
            }
            else
                temp = new StringBuilder(temp).append( zeros ).toString();
        return temp;
    }


    @Override
    public VGJBigNumber toVGJBigNumber(int index) throws VGJInvalidIndexException, VGJResourceAccessException
    {
    	// NaN gives zero. Values at or beyond plus or minus 1E18, infinities included, are clamped
    	// to Long.MAX_VALUE or Long.MIN_VALUE.
    	checkIndex(index);
        double value = doubleValue(index);
        if(Double.isNaN(value))
        	return VGJNumericItem.BIG_NUMBER_ZERO;
    	if(value >= 1E+18)
    		return new VGJBigNumber( Long.MAX_VALUE );
    	if(value <= -1E+18)
    		return new VGJBigNumber( Long.MIN_VALUE );
    	return VGJBigNumber.unsafeValueOf(value);
    }
    
    
    @Override
    public boolean validForAssignment(String value)
    {
        // Every character is checked, unlike assign, which checks only the characters that fit; an
        // empty string passes.
        char[] chars = value.toCharArray();
        for(int i = 0; i < chars.length; i++)
            if(!isHexDigit(chars[i]))
                return false;
        return true;
    }


    public static final String COPYRIGHT = "(C) Copyright Sample Vendor 1999, 2000";
    public static final String VERSION = "4.5";
}

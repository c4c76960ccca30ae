/*
 * Double-byte character item storing two bytes per character, with the DBCS blank as its filler
 * and pad character. A static block derives two-byte blank and asterisk patterns from the
 * platform's default encoding. When IS_ASCII is false, every conversion between stored bytes and
 * characters wraps the stored pairs in shift-out and shift-in before decoding and strips them
 * after encoding, because storage holds only the bare pairs. Comparison and search use the DBCS
 * blank as the pad character, and contains records a 1-based hit position, or 0, in the
 * application's EZETST item.
 */
package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOStrConverter;

import java.io.UnsupportedEncodingException;

/**
 * A DBCS item
 * @see CSOStrConverter
 * @see VGJApp
 * @see VGJChaItem
 */
public class VGJDbcs extends VGJChaItem
{
  public final static String COPYRIGHT =
    "(C) Copyright Example Corp. 1999, 2000";
  public final static String VERSION = "4.5";

  /** The Unicode value of a DBCS blank */
  public static final char DBCS_BLANK_CHAR = '\u3000';
  /** The bytes representing a DBCS blank */
  public static byte[] DBCS_BLANK_BYTES;

  /** The Unicode value of a DBCS asterisk */
  public static final char DBCS_ASTERISK_CHAR = '\uff0a';
  /** The bytes representing a DBCS asterisk */
  public static byte[] DBCS_ASTERISK_BYTES;

  static
  {
    // Both patterns are encoded with the platform default charset, so their byte lengths depend on
    // the platform.
    byte[] blank = String.valueOf(DBCS_BLANK_CHAR).getBytes();
    byte[] asterisk = String.valueOf(DBCS_ASTERISK_CHAR).getBytes();

    // A result shorter than 2 bytes, or a longer result on an ASCII platform, falls back to two
    // zero bytes. A 2-byte result is used as is. A longer result on other platforms keeps bytes 1
    // and 2, the pair after the leading byte.
    if(blank.length < 2)
    {
      DBCS_BLANK_BYTES = new byte[2];
    }
    else if(blank.length == 2)
    {
      DBCS_BLANK_BYTES = blank;
    }
    else if(IS_ASCII)
    {
      DBCS_BLANK_BYTES = new byte[2];
    }
    else
    {
      byte[] b = new byte[2];
      System.arraycopy(blank, 1, b, 0, 2);
      DBCS_BLANK_BYTES = b;
    }

    if(asterisk.length < 2)
    {
      DBCS_ASTERISK_BYTES = new byte[2];
    }
    else if(asterisk.length == 2)
    {
      DBCS_ASTERISK_BYTES = asterisk;
    }
    else if(IS_ASCII)
    {
      DBCS_ASTERISK_BYTES = new byte[2];
    }
    else
    {
      byte[] b = new byte[2];
      System.arraycopy(asterisk, 1, b, 0, 2);
      DBCS_ASTERISK_BYTES = b;
    }
  }

  public VGJDbcs(
    String iName,
    VGJApp iApp, 
    VGJItemContainer iParent,
    int iLevel, 
    int iOccurs,
    int iOccursOffset,
    int iPhysicalOffset,
    int iLogicalOffset, 
    int iLength)
  {
    super(
      iName,
      iApp,
      iParent,
      iLevel,
      iOccurs,
      iOccursOffset,
      iPhysicalOffset,
      iLogicalOffset,
      iLength);
  }

  /**
   * Both indexes are checked before the source bytes are copied into the target occurrence.
   */
  public void assign(int index, VGJDbcs source, int sourceIndex)
    throws VGJInvalidIndexException,
           VGJResourceAccessException
  {
    checkIndex(index);
    source.checkIndex(sourceIndex);
    setData(index, source.getData(sourceIndex));
  }

  public void assign(int index, String value)
    throws VGJInvalidIndexException,
           VGJResourceAccessException
  {
    checkIndex(index);
    // The string's characters are encoded directly; no padding or truncation is done here.
    setData(index, charsToBytes(value.toCharArray()));
  }

  protected char[] bytesToChars(byte[] bytes)
  {
    if (!IS_ASCII)
    {
      // wrap in shift-out (14) / shift-in (15)
      byte[] newBytes = new byte[bytes.length+2];
      newBytes[0] = 14;
      System.arraycopy(bytes,0,newBytes,1,bytes.length);
      newBytes[bytes.length+1] = 15;
      bytes = newBytes;
    }                                        
    return new String(bytes).toCharArray();
  }                                          

  /**
   * Always returns exactly getLength characters: with length 4, a decode giving 2 characters is
   * padded with 2 DBCS blanks, and one giving 6 keeps the first 4.
   */
  protected char[] bytesToChars(
    byte[] bytes,
    int offset,
    int byteLength)
  {
    char[] chars;
    if (IS_ASCII)
    {
      chars = new String(bytes,offset,byteLength).toCharArray();
    }
    else
    {
      byte[] newBytes = new byte[byteLength+2];
      newBytes[0] = 14;
      System.arraycopy(bytes,offset,newBytes,1,byteLength);
      newBytes[byteLength+1] = 15;
      chars = new String(newBytes).toCharArray();
    }
    if (chars.length == getLength())
    {
      return chars;
    }
    else
    {
      int length = getLength();
      char[] newChars = new char[length];
      int charsToCopy = Math.min(length, chars.length);
      System.arraycopy(chars, 0, newChars, 0, charsToCopy);
      if(chars.length < length)
      {
        char filler = DBCS_BLANK_CHAR;              
        for (int i=chars.length;i<length;i++)
        {
          newChars[i] = filler;
        } 
        return newChars;
      }
      else
      {
        return newChars; 
      }          
    }
  }

  /**
   * Only a leading 14 and a trailing 15 are removed, each one independently; an empty result is
   * returned unchanged.
   */
  protected byte[] charsToBytes(char[] chars)
  {
    byte[] bytes = new String(chars).getBytes();
    if ((!IS_ASCII) &&
        (bytes.length > 0))
    {
      // strip shift-out (14) / shift-in (15)
      int bytesStart = 0;
      int extraBytes = 0;
      if (bytes[0]==14)
      {
        bytesStart = 1;
        extraBytes = 1;
      }
      if (bytes[bytes.length-1]==15)
      {
        extraBytes++;
      }
      if (extraBytes > 0)
      {
        byte[] newBytes = new byte[bytes.length-extraBytes];
        System.arraycopy(bytes,bytesStart,newBytes,0,newBytes.length);
        bytes = newBytes; 
      }
    }
    return bytes;
  }

  public int compareTo(int index, VGJDbcs source, int sourceIndex)
    throws VGJInvalidIndexException,
           VGJResourceAccessException
  {
    checkIndex(index);
    source.checkIndex(sourceIndex);
    char[] thisData = getCharacters(index);
    char[] thatData = source.getCharacters(sourceIndex);
    return VGJUtil.compareCharArrays(thisData, thatData, DBCS_BLANK_CHAR);
  }

  /**
   * Delegates to the three-argument form; the extra int has no effect.
   */
  public int compareTo(int index, VGJDbcs source, int sourceIndex, int DUMMY)
    throws VGJInvalidIndexException,
           VGJResourceAccessException
  {
    return compareTo(index, source, sourceIndex);
  }

  public int compareTo(int index, String value)
    throws VGJInvalidIndexException,
           VGJResourceAccessException
  {
    checkIndex(index);
    return VGJUtil.compareCharArrays(
      getCharacters(index),
      value.toCharArray(),
      DBCS_BLANK_CHAR);
  }

  /**
   * Scans from startIndex through occurs-1, comparing with the DBCS blank as the pad character. A
   * match at index 2 sets EZETST to 3; no match sets it to 0.
   */
  public boolean contains(int startIndex, VGJDbcs source, int sourceIndex)
    throws VGJInvalidIndexException,
           VGJResourceAccessException
  {
    checkIndex(startIndex);
    source.checkIndex(sourceIndex);
    char[] data = source.getCharacters(sourceIndex);

    try
    {
      VGJApp app = getApp();
      int limit = getOccurs();
      for(int i = startIndex; i < limit; ++i)
      {
        char[] itemData = getCharacters(i);
        if(VGJUtil.compareCharArrays(data, itemData, DBCS_BLANK_CHAR) == 0)
        {
          app.EZETST.assign(0, i + 1);
          return true;
        }
      }
      app.EZETST.assign(0, 0L);
      return false;
    }
    catch(VGJUserOverflowException ue)
    {
      // Shouldn't happen --value is internal
      return false;
    }
  }

  public boolean contains(int startIndex, String value)
    throws VGJInvalidIndexException,
           VGJResourceAccessException
  {
    checkIndex(startIndex);
    char[] data = value.toCharArray();

    try
    {
      VGJApp app = getApp();
      int limit = getOccurs();
      for(int i = startIndex; i < limit; ++i)
      {
        char[] itemData = getCharacters(i);
        if(VGJUtil.compareCharArrays(data, itemData, DBCS_BLANK_CHAR) == 0)
        {
          app.EZETST.assign(0, i + 1);
          return true;
        }
      }
      app.EZETST.assign(0, 0L);
      return false;
    }
    catch(VGJUserOverflowException ue)
    {
      // Shouldn't happen --value is internal
      return false;
    }
  }

  /**
   * Converts local bytes to the given encoding.
   */
  protected void convertFromLocal(
    byte[] inData,
    int inOffset,
    byte[] outData,
    int outOffset,
    int byteOrder,
    String encoding)
      throws UnsupportedEncodingException
  {
    int itemSize = getLengthInBytes();
    // A CSO-prefixed encoding selects the Unicode branch for length fixing below.
    boolean isUnicode = encoding.startsWith("CSO ");
    boolean isEBCDIC = !CSOStrConverter.isASCIIEncoding(encoding);
    byte[] buffer = inData;

    // Local bytes are decoded to a string in the default charset and then encoded into the target
    // encoding.
    if (!IS_ASCII)
    {
      byte[] newBuffer = new byte[itemSize+2];
      newBuffer[0] = 14;
      System.arraycopy(buffer,inOffset,newBuffer,1,itemSize);
      newBuffer[itemSize+1] = 15;
      buffer = newBuffer;
    }

    buffer = CSOStrConverter.toBytes(
               new String(buffer),
               encoding);

    // An EBCDIC target result loses its shift bytes, so the output holds only character pairs.
    if (isEBCDIC)
    {
      int bytesStart = 0;
      int extraBytes = 0;
      if (buffer[0]==14)
      {
        bytesStart = 1;
        extraBytes = 1;
      }
      if (buffer[buffer.length-1]==15)
      {
        extraBytes++;
      }
      if (extraBytes > 0)
      {
        byte[] newBytes = new byte[buffer.length-extraBytes];
        System.arraycopy(buffer,bytesStart,newBytes,0,newBytes.length);
        buffer = newBytes; 
      }
    }

    // A result whose length differs from the item size is padded or cut by the helpers; an exact
    // match is copied straight.
    if(buffer.length != itemSize)
    {
      if(isUnicode)
      {
        fixUnicodeDataLength(buffer, outData, outOffset);
      }
      else
      {
        fixDataLength(buffer, isEBCDIC, outData, outOffset);
      }
    }
    else
    {
      System.arraycopy(buffer, 0, outData, outOffset, itemSize);
    }
  }

  /**
   * Converts bytes in the given encoding to local bytes.
   */
  protected void convertToLocal(
    byte[] inData,
    int inOffset,
    byte[] outData,
    int outOffset,
    int byteOrder,
    String encoding)
      throws UnsupportedEncodingException
  {
    int itemSize = getLengthInBytes();
    String str = null;
    boolean isEBCDIC = !CSOStrConverter.isASCIIEncoding(encoding);
    // Only EBCDIC source bytes need shift bytes added before decoding; ASCII sources are decoded
    // in place.
    if (isEBCDIC)
    {
      byte[] buffer = new byte[itemSize+2];
      buffer[0] = 14;
      buffer[itemSize+1] = 15;
      System.arraycopy(inData,inOffset,buffer,1,itemSize);
      str = CSOStrConverter.toString(buffer,encoding);
    }
    else
    {
      str = CSOStrConverter.toString(
        inData,
        inOffset,
        itemSize,
        encoding);
    }
    // The decoded string is re-encoded in the default charset, giving local bytes.
    byte[] data = str.getBytes();

    if ((!IS_ASCII) &&
        (data.length > 0))
    {                    
      int bytesStart = 0;
      int extraBytes = 0;
      if (data[0]==14)
      {
        bytesStart = 1;
        extraBytes = 1;
      }
      if (data[data.length-1]==15)
      {
        extraBytes++;
      }
      if (extraBytes > 0)
      {
        byte[] newBytes = new byte[data.length-extraBytes];
        System.arraycopy(data,bytesStart,newBytes,0,newBytes.length);
        data = newBytes; 
      }
    }

    // The local-platform flag, not the source encoding, selects the fix mode here.
    if(data.length != itemSize)
    {
      fixDataLength(data, !IS_ASCII, outData, outOffset);
    }
    else
    {
      System.arraycopy(data, 0, outData, outOffset, itemSize);
    }
  }

  /**
   * Shorter input is copied and the rest filled pair by pair, starting right after the copied
   * bytes, stopping early when only one byte remains. With length 8 and 5 input bytes, positions 5
   * and 7 get '0' and position 6 gets 0. Longer input is cut to the item length.
   */
  protected void fixUnicodeDataLength(
    byte[] inData,
    byte[] outData,
    int outOffset)
  {
    int length = getLengthInBytes();
    int bytesToCopy;
    if (inData.length < length)
    {
      bytesToCopy = inData.length;
      System.arraycopy(inData, 0, outData, outOffset, bytesToCopy);
      int end = outOffset + length;
      for(int i = outOffset + bytesToCopy;
          i < end;
          i += 2)
      {
        outData[i] = '0';
        if(i + 1 == end)
        {
          return;
        }
        outData[i+1] = 0;
      }
    }
    else
    {
      bytesToCopy = length;
      System.arraycopy(inData, 0, outData, outOffset, bytesToCopy);
    }
  }

  public byte getCSOType()
  {
    return 3;
  }

  protected byte[] getFillerBytes()
  {
    return DBCS_BLANK_BYTES;
  }

  protected char getFillerChar()
  {
    return DBCS_BLANK_CHAR;
  }

  /**
   * Two bytes per character: a 5-character item takes 10 bytes.
   */
  public int getLengthInBytes()
  {
    return getLength() * 2;
  }

  public int getType()
  {
    return 2;
  }

  /**
   * Each Unicode character maps to one DBCS character.
   */
  protected int getUnicodeExpansionFactor()
  {
    return 1;
  }

  /**
   * Blank only if every byte pair equals DBCS_BLANK_BYTES.
   */
  public boolean isBlank(int index)
    throws VGJInvalidIndexException,
           VGJResourceAccessException
  {
    checkIndex(index);
    byte[] bytes = getData(index);
    for(int i = 0; i < bytes.length; i += 2)
    {
      if(bytes[i]   != DBCS_BLANK_BYTES[0] ||
         bytes[i+1] != DBCS_BLANK_BYTES[1])
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Marks this item as double-byte, overriding the base answer of false.
   */
  boolean isDoubleByte()
  {
    return true;
  }
}

package com.ibm.vgj.cso;

/**
 * Converts primitive items to and from bit sequences in memory.
 */
public final class CSOPrimitiveItemConverter
{
  private static final byte SHIFT_OUT = (byte)0x0E;
  private static final byte SHIFT_IN  = (byte)0x0F;
  private static final char DBCS_BLANK = (char)0x3000;

  /**
   * Offset between EBCDIC and ASCII zoned digit bytes as a signed byte. For example, 0xF0 - 64
   * gives 0x30.
   */
  protected static final byte EBCDIC_ASCII_DIGIT_DIFF = -64;

  /**
   * Zone nibbles mark the sign in the last digit of zoned items. EBCDIC NUM and NUMC use different
   * positive zones.
   */
  protected static final int NUM_NUMC_ASCII_POSITIVE_SIGN = 0x0030;
  protected static final int NUM_NUMC_ASCII_NEGATIVE_SIGN = 0x0070;
  protected static final int NUM_EBCDIC_POSITIVE_SIGN = 0x00F0;
  protected static final int NUMC_EBCDIC_POSITIVE_SIGN = 0x00C0;
  protected static final int NUM_NUMC_EBCDIC_NEGATIVE_SIGN = 0x00D0;
  /**
   * Low-nibble sign codes of packed items. PACK and PACF differ only in the positive sign. Either
   * negative code may be present.
   */
  protected static final int PACK_POSITIVE_SIGN = 0x000C;
  protected static final int PACF_POSITIVE_SIGN = 0x000F;
  protected static final int PACK_PACF_NEGATIVE_SIGN = 0x000D;
  protected static final int PACK_PACF_ALTERNATE_NEGATIVE_SIGN = 0x000B;
  protected static final int NUM_SIGN_MASK = 0x00F0;
  protected static final int NUM_LAST_DIGIT_MASK = 0x000F;
  protected static final int PACK_SIGN_MASK = 0x000F;
  protected static final int PACK_FIRST_DIGIT_MASK = 0x00F0;
  protected static final int PACK_LAST_DIGIT_MASK = 0x000F;

  public static final String COPYRIGHT = "(C) Copyright Sample Vendor 1999";

  /**
   * Returns a byte array with a binary representation of the value, rounded and multiplied
   * by the power of ten corresponding to the number of decimal places.
   */
  public static byte[] getBytesBinDec(double doubNumber, int numItemWidth, int numDecimals, int byteOrder)
  {
    long longNumber;
    byte byteNumber[];
    // The cast to long truncates toward zero, so the rounding amount is subtracted for negatives
    // and added for positives. This makes rounding symmetric about zero. Without the sign test,
    // negative values would round toward positive infinity.
    if (doubNumber < 0)
      longNumber = (long)((doubNumber - CSONumConverter.ROUND_VALUES[numDecimals]) * CSONumConverter.POWERS_OF_10[numDecimals]);
    else
      longNumber = (long)((doubNumber + CSONumConverter.ROUND_VALUES[numDecimals]) * CSONumConverter.POWERS_OF_10[numDecimals]);
    // At this point longNumber holds the value scaled by 10^numDecimals. For example, 12.34 with 2
    // decimals becomes 1234.
    byteNumber = getBytesBinInt(longNumber, numItemWidth, byteOrder);
    return byteNumber;
  }

  /**
   * Returns a byte array of 1, 2, 4 or 8 bytes, depending on the item width, with a binary
   * representation of longNumber in the given byte order.
   */
  public static byte[] getBytesBinInt(long longNumber, int numItemWidth, int byteOrder)
  {
    byte byteNumber[];

    // Item width picks the storage size: widths 1-2 take 1 byte, 3-4 take 2, 5-9 take 4, and 10 or
    // more take 8. For example, width 4 gives 2 bytes. Bits of longNumber beyond that size are
    // dropped.
    if (numItemWidth < 3)
    {
      byteNumber = new byte[1];
      byteNumber[0] = (byte)longNumber;
    }
    else if (numItemWidth < 5)
    {
      byteNumber = new byte[2];
      CSOIntConverter.get2Bytes((int)longNumber, byteOrder, byteNumber, 0);
    }
    else if (numItemWidth < 10)
    {
      byteNumber = new byte[4];
      CSOIntConverter.get4Bytes(longNumber, byteOrder, byteNumber, 0);
    }
    else
    {
      byteNumber = new byte[8];
      CSOIntConverter.get8Bytes(longNumber, byteOrder, byteNumber, 0);
    }
    return byteNumber;
  }

  /**
   * Returns the bytes of value after padding it with blanks or truncating it
   * to numByteLength characters.
   */
  public static byte[] getBytesCha(String value, int numByteLength, String ccsid)
  {
    byte[] byteNumber;

    // Lengths here are in characters, not bytes. When a character encodes to several bytes, the
    // result can be longer than numByteLength.
    if (value.length() < numByteLength)
    {
      StringBuffer sbNumber = new StringBuffer(value);
      for (int i = value.length(); i < numByteLength; i++)
        sbNumber.append(" ");
      // A null ccsid uses the platform default charset.
      if (ccsid == null)
        byteNumber = sbNumber.toString().getBytes();
      else
        byteNumber = CSOStrConverter.toBytes(sbNumber.toString(), ccsid);
    }
    else
    {
      if (value.length() > numByteLength)
      {
        if (ccsid == null)
        {
          byteNumber = value.substring(0, numByteLength).getBytes();
        }
        else
        {
          byteNumber = CSOStrConverter.toBytes(value.substring(0, numByteLength), ccsid);
        }
      }
      else
      {
        if (ccsid == null)
        {
          byteNumber = value.getBytes();
        }
        else
        {
          byteNumber = CSOStrConverter.toBytes(value, ccsid);
        }
      }
    }
    return byteNumber;
  }

  /**
   * Returns a byte array based on value. Append DBCS spaces or truncate
   * to obtain the correct length - if not in ASCII form, check for shift-out/in characters and remove
   * if present.
   */
  public static byte[] getBytesDbcs(String value, int numByteLength, String ccsid)
  {
    byte[] byteNumber;
    // Pad with DBCS blanks before calling getBytesCha. Otherwise getBytesCha would pad with
    // single-byte spaces.
    for (int i = value.length(); i < numByteLength; i++)
      value += DBCS_BLANK;
    byteNumber = getBytesCha(value, numByteLength, ccsid);
    if (byteNumber.length > 0)
    {
      // Only non-ASCII DBCS encodings are expected to carry shift-out/shift-in bytes. A ccsid
      // starting with "CSO " is excluded as well. With a null ccsid, the platform default encoding
      // decides.
      if ((ccsid == null && !CSOStrConverter.isASCIIEncoding()) ||
        (!CSOStrConverter.isASCIIEncoding(ccsid) && !ccsid.startsWith("CSO ")))
      {
        // shiftFlags is also the copy start index: 1 skips a leading shift-out byte, 0 keeps byte
        // 0. numCut counts the bytes dropped from either end.
        int shiftFlags =0, numCut = 0;
        if (byteNumber[0] == SHIFT_OUT)
        {
          shiftFlags = 1;
          numCut++;
        }
        if (byteNumber[byteNumber.length - 1] == SHIFT_IN)
          numCut++;
        if (numCut > 0)
        {
          byte[] tempbyteNumber = new byte[byteNumber.length - numCut];
          System.arraycopy(byteNumber, shiftFlags, tempbyteNumber, 0, tempbyteNumber.length);
          byteNumber = tempbyteNumber;
        }
      }
    }
    return byteNumber;
  }

  /**
   * Mixed items need no extra handling when written: they are padded or truncated the same way as
   * character items.
   */
  public static byte[] getBytesMix(String value, int numByteLength, String ccsid)
  {
    byte[] byteNumber;
    byteNumber = getBytesCha(value, numByteLength, ccsid);
    return byteNumber;
  }

  public static byte[] getBytesNumcDec(double doubNumber, int numItemWidth, int numDecimals, String ccsid)
  {
    long longNumber;
    byte byteNumber[];
    if (doubNumber < 0)
      longNumber = (long)((doubNumber - CSONumConverter.ROUND_VALUES[numDecimals]) * CSONumConverter.POWERS_OF_10[numDecimals]);
    else
      longNumber = (long)((doubNumber + CSONumConverter.ROUND_VALUES[numDecimals]) * CSONumConverter.POWERS_OF_10[numDecimals]);
    byteNumber = getBytesNumcInt(longNumber, numItemWidth, ccsid);
    return byteNumber;
  }

  /**
   * The true flag selects NUMC sign handling. The NUM methods pass false.
   */
  public static byte[] getBytesNumcInt(long longNumber, int numItemWidth, String ccsid)
  {
    byte byteNumber[];
    // The encoding settings for ccsid decide the zoned digit and sign bytes.
    byteNumber = CSONumConverter.getBytes(longNumber, numItemWidth, CSONumConverter.getEncodingVariables(ccsid, true));
    return byteNumber;
  }

  /**
   * Returns a byte array with a zoned numeric representation of the value in the given encoding,
   * rounded and multiplied by the power of ten corresponding to the number of decimal places.
   */
  public static byte[] getBytesNumDec(double doubNumber, int numItemWidth, int numDecimals, String ccsid)
  {
    long longNumber;
    byte byteNumber[];
    if (doubNumber < 0)
      longNumber = (long)((doubNumber - CSONumConverter.ROUND_VALUES[numDecimals]) * CSONumConverter.POWERS_OF_10[numDecimals]);
    else
      longNumber = (long)((doubNumber + CSONumConverter.ROUND_VALUES[numDecimals]) * CSONumConverter.POWERS_OF_10[numDecimals]);
    byteNumber = getBytesNumInt(longNumber, numItemWidth, ccsid);
    return byteNumber;
  }

  public static byte[] getBytesNumInt(long longNumber, int numItemWidth, String ccsid)
  {
    byte byteNumber[];
    byteNumber = CSONumConverter.getBytes(longNumber, numItemWidth, CSONumConverter.getEncodingVariables(ccsid, false));
    return byteNumber;
  }

  /**
   * Returns a byte array with a PACF packed representation of the value, rounded and
   * multiplied by the power of ten corresponding to the number of decimal places.
   */
  public static byte[] getBytesPacfDec(double doubNumber, int numItemWidth, int numDecimals, String ccsid)
  {
    long longNumber;
    byte byteNumber[];
    if (doubNumber < 0)
      longNumber = (long)((doubNumber - CSONumConverter.ROUND_VALUES[numDecimals]) * CSONumConverter.POWERS_OF_10[numDecimals]);
    else
      longNumber = (long)((doubNumber + CSONumConverter.ROUND_VALUES[numDecimals]) * CSONumConverter.POWERS_OF_10[numDecimals]);
    byteNumber = getBytesPacfInt(longNumber, numItemWidth, ccsid);
    return byteNumber;
  }

  /**
   * Returns a byte array with a PACF packed representation of longNumber.
   */
  public static byte[] getBytesPacfInt(long longNumber, int numItemWidth, String ccsid)
  {
    byte byteNumber[];
    // The true flag selects the PACF positive sign; getBytesPackInt passes false. The ccsid is not
    // used for packed items.
    byteNumber = CSOPackConverter.getBytes(longNumber, numItemWidth, true);
    return byteNumber;
  }

  /**
   * Returns a byte array with a packed representation of the value, rounded and
   * multiplied by the power of ten corresponding to the number of decimal places.
   */
  public static byte[] getBytesPackDec(double doubNumber, int numItemWidth, int numDecimals, String ccsid)
  {
    long longNumber;
    byte byteNumber[];
    if (doubNumber < 0)
      longNumber = (long)((doubNumber - CSONumConverter.ROUND_VALUES[numDecimals]) * CSONumConverter.POWERS_OF_10[numDecimals]);
    else
      longNumber = (long)((doubNumber + CSONumConverter.ROUND_VALUES[numDecimals]) * CSONumConverter.POWERS_OF_10[numDecimals]);
    byteNumber = getBytesPackInt(longNumber, numItemWidth, ccsid);
    return byteNumber;
  }

  /**
   * Returns a byte array with a packed representation of longNumber.
   */
  public static byte[] getBytesPackInt(long longNumber, int numItemWidth, String ccsid)
  {
    byte byteNumber[];
    byteNumber = CSOPackConverter.getBytes(longNumber, numItemWidth, false);
    return byteNumber;
  }

  /**
   * Returns a byte array with a big-endian unicode representation of value,
   * padded with blanks to numByteLength characters.
   */
  public static byte[] getBytesUnicode(String value, int numByteLength)
  {
    byte[] byteNumber;
    // numByteLength is a character count here. The result is always 2 bytes per character,
    // big-endian.
    for (int i = value.length(); i < numByteLength; i++)
      value += " ";
    char[] cshort = value.toCharArray();
    byteNumber = new byte[cshort.length * 2];
    for (int i = 0, j = 0; i < cshort.length; i++, j += 2)
    {
      // High byte first. For example, U+3000 is written as 0x30, 0x00.
      byteNumber[j] = (byte)(cshort[i] >> 8);
      byteNumber[j + 1] = (byte)(cshort[i]);
    }

    return byteNumber;
  }

  /**
   * Converts the given byte sequence into the binary decimal with the given number of digits
   * and decimal places and byte order
   */
  public static double setBinDecFromBytes(byte[] byteNumber, int offset, int numByteLength, int numDecimals, int byteOrder)
  {
    double doubNumber = 0.0;

    // The rounding applied on write is not undone here. Dividing by 10^numDecimals only restores
    // the decimal point.
    long longNumber = setBinIntFromBytes(byteNumber, offset, numByteLength, byteOrder);
    doubNumber = (double)longNumber;

    doubNumber /= CSONumConverter.POWERS_OF_10[numDecimals];
    return doubNumber;
  }

  /**
   * Converts the given byte sequence into the binary integer with the given number of digits
   * and byte order
   */
  public static long setBinIntFromBytes(byte[] byteNumber, int offset, int numByteLength, int byteOrder)
  {
    long longNumber = 0;
    // The width thresholds must stay equal to those in getBytesBinInt, or a value is read back
    // with a different byte count than it was written with.
    if (numByteLength < 3)
    {
      // A single byte is sign-extended, so stored 0xFF reads back as -1.
      longNumber = byteNumber[offset];
    }
    else if (numByteLength < 5)
    {
      // Widths 3 and 4 are read as a 2-byte integer, matching the sizes getBytesBinInt writes.
      longNumber = CSOIntConverter.intFrom2Bytes(byteNumber, offset, byteOrder);
    }
    else if (numByteLength < 10)
    {
      longNumber = CSOIntConverter.intFrom4Bytes(byteNumber, offset, byteOrder);
    }
    else
    {
      longNumber = CSOIntConverter.longFrom8Bytes(byteNumber, offset, byteOrder);
    }
    return longNumber;
  }

  /**
   * Returns a string representation of a given byte sequence, without trailing blanks.
   */
  public static String setChaFromBytes(byte[] byteNumber, int offset, int numByteLength, String ccsid)
  {
    String str;
    if (ccsid == null)
      str = new String(byteNumber, offset, numByteLength);
    else
      str = CSOStrConverter.toString(byteNumber, offset, numByteLength, ccsid);
    int numChars = str.length();
    //find last non-space character
    int lastNonSpace = numChars - 1;
    // Only the ASCII space is trimmed. An all-blank field returns an empty string.
    for (; lastNonSpace >= 0; lastNonSpace--)
    {
      if (str.charAt(lastNonSpace) != ' ')
      {
        break;
      }
    }
    if (lastNonSpace + 1 != numChars)
    {
      str = str.substring(0, lastNonSpace + 1);
    }
    return str;
  }

  /**
   * Returns a string representation of a given byte sequence. If the string is dbcs,
   * leading and trailing shift out/ins are added. Trailing 0x3000 values are removed.
   */
  public static String setDbcsFromBytes(byte[] byteNumber, int offset, int numByteLength, String ccsid)
  {
    // numByteLength counts DBCS characters here: 2 * numByteLength bytes are read from byteNumber.
    String str = "";
    byte[] byteBuffer;
    // Raw DBCS bytes are wrapped in shift-out/shift-in so that the encoding decodes them as
    // double-byte text. This reverses the stripping done in getBytesDbcs.
    if (byteNumber.length > 0 && ((ccsid == null && !CSOStrConverter.isASCIIEncoding()) ||
      (!CSOStrConverter.isASCIIEncoding(ccsid) && !ccsid.startsWith("CSO "))))
    {
      //wrap the DBCS bytes in shift out/in characters
      byteBuffer = new byte[2 + numByteLength * 2];
      byteBuffer[0] = SHIFT_OUT;
      System.arraycopy(byteNumber, offset, byteBuffer, 1, numByteLength * 2);
      byteBuffer[byteBuffer.length - 1] = SHIFT_IN;
    }
    else
    {
      byteBuffer = new byte[numByteLength * 2];
      System.arraycopy(byteNumber, offset, byteBuffer, 0, byteBuffer.length);
    }
    // setChaFromBytes trims only ' ', so trailing DBCS blanks are trimmed separately below.
    str = setChaFromBytes(byteBuffer, 0, byteBuffer.length, ccsid);
    int numChars = str.length();
    //find last non-blank DBCS character using Java DBCS blank value
    int lastNonSpace = numChars - 1;
    for (; lastNonSpace >= 0; lastNonSpace--)
    {
      if (str.charAt(lastNonSpace) != DBCS_BLANK)
      {
        break;
      }
    }
    if (lastNonSpace + 1 != numChars)
    {
      str = str.substring(0, lastNonSpace + 1);
    }
    return str;
  }

  public static String setMixFromBytes(byte[] byteNumber, int offset, int numByteLength, String ccsid)
  {
    String str;
    str = setChaFromBytes(byteNumber, offset, numByteLength, ccsid);
    int numChars = str.length();
    //find last non-space/non-DBCS blank character
    int lastNonSpace = numChars - 1;
    for (; lastNonSpace >= 0; lastNonSpace--)
    {
      // Mixed fields can end in single-byte or DBCS blanks, so both are trimmed.
      if (!(str.charAt(lastNonSpace) == ' ' || str.charAt(lastNonSpace) == DBCS_BLANK))
      {
        break;
      }
    }
    if (lastNonSpace + 1 < numChars)
    {
      str = str.substring(0, lastNonSpace + 1);
    }
    return str;
  }

  /**
   * Returns the decimal value of a given NUMC byte sequence in the given encoding.
   */
  public static double setNumcDecFromBytes(byte[] byteNumber, int offset, int numByteLength, int numDecimals, String ccsid)
  {
    double doubNumber = 0;
    long longNumber = setNumcIntFromBytes(byteNumber, offset, numByteLength, ccsid);
    doubNumber = (double)longNumber;
    doubNumber /= (double)CSONumConverter.POWERS_OF_10[numDecimals];
    return doubNumber;
  }

  /**
   * Returns the integer value of a given NUMC byte sequence in the given encoding.
   */
  public static long setNumcIntFromBytes(byte[] byteNumber, int offset, int numByteLength, String ccsid)
  {
    long longNumber = 0;
    // The value is copied so the converter sees the field starting at index 0 with exactly
    // numByteLength bytes.
    byte[] newByteNumber = new byte[numByteLength];
    System.arraycopy(byteNumber, offset, newByteNumber, 0, numByteLength);
    longNumber = CSONumConverter.setLongFromBytes(newByteNumber, numByteLength, CSONumConverter.getEncodingVariables(ccsid, true));
    return longNumber;
  }

  public static double setNumDecFromBytes(byte[] byteNumber, int offset, int numByteLength, int numDecimals, String ccsid)
  {
    double doubNumber = 0;
    long longNumber = setNumIntFromBytes(byteNumber, offset, numByteLength, ccsid);
    doubNumber = (double)longNumber;
    doubNumber /= (double)CSONumConverter.POWERS_OF_10[numDecimals];
    return doubNumber;
  }

  public static long setNumIntFromBytes(byte[] byteNumber, int offset, int numByteLength, String ccsid)
  {
    long longNumber = 0;
    byte[] newByteNumber = new byte[numByteLength];
    System.arraycopy(byteNumber, offset, newByteNumber, 0, numByteLength);
    longNumber = CSONumConverter.setLongFromBytes(newByteNumber, numByteLength, CSONumConverter.getEncodingVariables(ccsid, false));
    return longNumber;
  }

  /**
   * Returns the decimal value of a given byte sequence in the PACF packed encoding.
   */
  public static double setPacfDecFromBytes(byte[] byteNumber, int offset, int numByteLength, int numDecimals, String ccsid)
  {
    double doubNumber = 0;
    long longNumber = setPacfIntFromBytes(byteNumber, offset, numByteLength, ccsid);
    doubNumber = (double)longNumber;
    doubNumber /= CSONumConverter.POWERS_OF_10[numDecimals];
    return doubNumber;
  }

  /**
   * Returns the integer value of a given byte sequence in the PACF packed encoding.
   */
  public static long setPacfIntFromBytes(byte[] byteNumber, int offset, int numByteLength, String ccsid)
  {
    long longNumber = 0;
    int numBytesToAnalyze;
    byte[] newByteNumber;
    // numByteLength is the digit count. Packed data holds two nibbles per byte, plus one sign
    // nibble. For example, 5 digits need (5+1)/2 = 3 bytes, and 4 digits need 4/2+1 = 3 bytes,
    // with a leading zero nibble.
    if (numByteLength % 2 == 0)
    {
      numBytesToAnalyze = numByteLength / 2 + 1;
    }
    else
    {
      numBytesToAnalyze = (numByteLength + 1) / 2;
    }
    newByteNumber = new byte[numBytesToAnalyze];
    System.arraycopy(byteNumber, offset, newByteNumber, 0, numBytesToAnalyze);
    // The true flag makes the converter treat the field as PACF. The ccsid is not used.
    longNumber = CSOPackConverter.setLongFromBytes(newByteNumber, numByteLength, true);
    return longNumber;
  }

  /**
   * Returns the decimal value of a given byte sequence in the packed encoding.
   */
  public static double setPackDecFromBytes(byte[] byteNumber, int offset, int numByteLength, int numDecimals, String ccsid)
  {
    double doubNumber = 0;
    long longNumber = setPackIntFromBytes(byteNumber, offset, numByteLength, ccsid);
    doubNumber = (double)longNumber;
    doubNumber /= CSONumConverter.POWERS_OF_10[numDecimals];
    return doubNumber;
  }

  /**
   * Returns the integer value of a given byte sequence in the packed encoding.
   */
  public static long setPackIntFromBytes(byte[] byteNumber, int offset, int numByteLength, String ccsid)
  {
    long longNumber = 0;
    int numBytesToAnalyze;
    byte[] newByteNumber;
    // Same byte count as setPacfIntFromBytes. For example, 7 digits occupy 4 bytes.
    if (numByteLength % 2 == 0)
    {
      numBytesToAnalyze = numByteLength / 2 + 1;
    }
    else
    {
      numBytesToAnalyze = (numByteLength + 1) / 2;
    }
    newByteNumber = new byte[numBytesToAnalyze];
    System.arraycopy(byteNumber, offset, newByteNumber, 0, numBytesToAnalyze);
    // The false flag selects PACK rather than PACF.
    longNumber = CSOPackConverter.setLongFromBytes(newByteNumber, numByteLength, false);
    return longNumber;
  }

  /**
   * Returns a string representation of a given big-endian unicode byte sequence,
   * without trailing blanks.
   */
  public static String setUnicodeFromBytes(byte[] byteNumber, int offset, int numByteLength)
  {
    String str = "";
    // numByteLength counts characters here. The loop reads 2 * numByteLength bytes from offset.
    int numBytes = 2 * numByteLength;
    char[] cshort = new char[numByteLength];
    for (int i = 0, j = offset; i < cshort.length; i++, j += 2)
    {
      // The sign extension of the high byte is discarded by the char cast, since only 16 bits
      // remain.
      cshort[i] = (char)(byteNumber[j] << 8);
      // The mask stops a negative low byte from setting the high 8 bits.
      cshort[i] |= byteNumber[j + 1] & 255;
    }
    str = new String(cshort);
    int numChars = str.length();
    //find last non-space character
    int lastNonSpace = numChars - 1;
    for (; lastNonSpace >= 0; lastNonSpace--)
    {
      // Only the ASCII space is trimmed. U+3000 stays.
      if (!str.substring(lastNonSpace, lastNonSpace + 1).equals(" "))
      {
        break;
      }
    }
    if (lastNonSpace + 1 != numChars)
    {
      str = str.substring(0, lastNonSpace + 1);
    }
    return str;
  }
}

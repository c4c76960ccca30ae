package com.ibm.vgj.cso;

import java.io.UnsupportedEncodingException;

/**
 * String conversion class.
 *
 */
public final class CSOStrConverter {
  public static final String UNICODE_A = "CSO UNICODE ASCII";
  public static final String UNICODE_E = "CSO UNICODE EBCDIC";
  public static final String UNICODE_BIG_A = "CSO BIG UNICODE ASCII";
  public static final String UNICODE_BIG_E = "CSO BIG UNICODE EBCDIC";
  public static final String UNICODE_LITTLE_A = "CSO LITTLE UNICODE ASCII";
  public static final String UNICODE_LITTLE_E = "CSO LITTLE UNICODE EBCDIC"; 
  public static final byte SHIFT_OUT = 0x0E;
  public static final byte SHIFT_IN = 0x0F;
  public static final String CSO_CONVERT_MASK = "CSO ";
  public static final String CSO_NO_CONVERT_MASK = "NO CONVERT";
  public static final String CSO_ASCII_MASK = " ASCII";
  public static final String CSO_BIG_MASK = "CSO BIG UNICODE ";
  public static final String CSO_REGULAR_MASK = "CSO UNICODE ";
  public static final String CSO_BIDI_MASK = "CSOBIDI ";
  public static final String CSO_UNICODE_BIDI_MASK = "---J-BIDI-UNICODE-";
  /**
   * Cached so each bidi-Unicode branch can strip the prefix with one substring call instead of
   * measuring the prefix again.
   */
  private static final int CSO_UNICODE_BIDI_MASK_LEN = CSO_UNICODE_BIDI_MASK.length();
  public static final byte CSO_ASCII_BYTE_MASK = (byte) '0';
  public static final String COPYRIGHT = "(C) Copyright Example Vendor 1999";

  private CSOStrConverter() {
  }

  /**
   * Convert String to byte arrays using given encoding.
   *
   * @param source source string to be converted.
   * @param encoding output encoding.
   * @return converted byte array.
   * @throws UnsupportedEncodingException if the encoding specified is not supported.
   */
  public static final byte[] getBytes(String source, String encoding) throws UnsupportedEncodingException {
    
    // Order matters: both bidi prefixes are tested before CSO_CONVERT_MASK, so "CSO "-style names
    // only reach the plain UTF-16 path when no bidi prefix matched.
    if (encoding.startsWith(CSO_BIDI_MASK)) {
      return CSOBidiConverter.toBytes(source, encoding);
    }

    if (encoding.startsWith(CSO_UNICODE_BIDI_MASK)) {
      // Text after the bidi-Unicode prefix is the bidi encoding name. The bidi bytes are decoded
      // through its remote code page and then re-emitted as two bytes per char, always high byte
      // first.
      String subEncoding = encoding.substring(CSO_UNICODE_BIDI_MASK_LEN);
      byte[] bArr = CSOBidiConverter.toBytes(source, subEncoding);

      String remoteCodePage = "Cp" + CSOBidiConverter.getRemoteCodePage(subEncoding);

      return CSOStrConverter.toBytes(new String(bArr, remoteCodePage), true);
    }
    
    //To cover the case of UNICODE_A, UNICODE_E, UNICODE_LITTLE_A, UNICODE_LITTLE_E
    if (encoding.startsWith(CSO_CONVERT_MASK)) {
      // Endianness comes from the name alone. UNICODE_A and UNICODE_E are big-endian like the BIG
      // forms; only names starting "CSO LITTLE UNICODE " give low byte first.
      return CSOStrConverter.toBytes(source, isBigEndian(encoding));
    }

    if (encoding.equals(CSO_NO_CONVERT_MASK)) {
      // Uses the platform default charset, so the result depends on the JVM the code runs on.
      return source.getBytes();
    }

    return source.getBytes(encoding);
  }

  /**
   * Return Remote equivalent of encoding.
   */
  public static final String getRemoteCodePage(String encoding) {
    String cp = encoding;
    if (encoding.startsWith(CSO_BIDI_MASK)) {
      cp = "Cp" + CSOBidiConverter.getRemoteCodePage(encoding);
    }

    return cp;
  }

  /**
   * Return true if the platform default encoding uses ASCII codeset.
   */
  public static final boolean isASCIIEncoding() {
    // Encodes "0" with the platform default charset and checks for the ASCII byte 0x30.
    byte[] b = "0".getBytes();
    if (b[0] == CSO_ASCII_BYTE_MASK)
      return true;
    else
      return false;
  }

  /**
   * Return true if given encoding uses ASCII codeset. A null encoding stands for the platform
   * default one.
   */
  public static final boolean isASCIIEncoding(String encoding) {
    if (encoding == null) {
      return isASCIIEncoding();
    }
    if (encoding.startsWith(CSO_BIDI_MASK)) {
      return CSOBidiConverter.isASCIIEncoding(encoding);
    }
    
    if (encoding.startsWith(CSO_UNICODE_BIDI_MASK)) {
      return CSOBidiConverter.isASCIIEncoding(encoding.substring(CSO_UNICODE_BIDI_MASK_LEN));
    }
    
    // Any "CSO " name containing " ASCII" counts as ASCII without encoding anything, for example
    // UNICODE_A and UNICODE_BIG_A.
    if (encoding.startsWith(CSO_CONVERT_MASK) && (encoding.indexOf(CSO_ASCII_MASK) != -1)) {
      return true;
    }
    
    if (encoding.equals(CSO_NO_CONVERT_MASK)) {
      return isASCIIEncoding();
    }

    // Probes the charset by encoding "0" and checking for byte 0x30. An unsupported name makes
    // toBytes return null, and reading b[0] then throws NullPointerException.
    byte[] b = toBytes("0", encoding);
    if (b[0] == CSO_ASCII_BYTE_MASK) {
      return true;
    }
    else
      return false;
  }
  
  /**
   * Returns true if the Unicode encoding requires high byte first.
   */
  public static final boolean isBigEndian(String encoding) {
    if (encoding.startsWith(CSO_BIDI_MASK)) {
      return CSOBidiConverter.isBigEndian(encoding);
    }
    if (encoding.startsWith(CSO_UNICODE_BIDI_MASK)) {
      return CSOBidiConverter.isBigEndian(encoding.substring(CSO_UNICODE_BIDI_MASK_LEN));
    }

    // Regular "CSO UNICODE " names are treated as big-endian. Any other name, including the LITTLE
    // forms, returns false.
    if (encoding.startsWith(CSO_BIG_MASK) || encoding.startsWith(CSO_REGULAR_MASK)) {
      return true;
    }
    else {
      return false;
    }
  }
  
  /**
   * Convert String to byte arrays, high byte first. Byte array is double the size of given string
   * (because of two bytes per char conversion).
   *
   * @param source source string to be converted.
   * @return converted byte array.
   */
  private static final byte[] toBytes(String source) {
    int len = source.length();
    // Output is exactly two bytes per char. For example, "A" (0x0041) becomes {0x00, 0x41}, and an
    // empty string gives an empty array.
    byte[] ret = new byte[2 * len];
    for (int i = 0; i < len; i++) {
      int c = source.charAt(i);
      ret[2 * i] = (byte) ((c >>> 8) & 0xFF);
      ret[2 * i + 1] = (byte) (c & 0xFF);
    }
    return ret;
  }

  /**
   * Convert String to byte arrays using given encoding.
   *
   * @param source source string to be converted.
   * @param encoding output encoding.
   * @return converted byte array.
   */
  public static final byte[] toBytes(String source, String encoding) {
    if (encoding.startsWith(CSO_BIDI_MASK)) {
      return CSOBidiConverter.toBytes(source, encoding);
    }
    if (encoding.startsWith(CSO_UNICODE_BIDI_MASK)) {
      String subEncoding = encoding.substring(CSO_UNICODE_BIDI_MASK_LEN);
      byte[] bArr = CSOBidiConverter.toBytes(source, subEncoding);
      
      try {
        String remoteCodePage = "Cp" + CSOBidiConverter.getRemoteCodePage(subEncoding);
          return CSOStrConverter.toBytes(new String(bArr, remoteCodePage), true);
      }
      catch (UnsupportedEncodingException uee) {
        // Unlike getBytes, this overload returns null for an unknown remote code page instead of
        // throwing.
        return null;
      }
    }
    
    if (encoding.startsWith(CSO_CONVERT_MASK)) {
      return CSOStrConverter.toBytes(source, isBigEndian(encoding));
    }

    if (encoding.equals(CSO_NO_CONVERT_MASK)) {
      return source.getBytes();
    }

    byte[] ret = null;
    try {
      ret = source.getBytes(encoding);
    }
    catch (UnsupportedEncodingException e) {}

    return ret;
  }

  /**
   * Convert String to byte arrays.
   *
   * @param source source string to be converted.
   * @param isBig specify whether to use high byte first or low byte first encoding.
   * @return converted byte array.
   */
  private static final byte[] toBytes(String source, boolean isBig) {
    int len = source.length();
    byte[] ret = new byte[2 * len];

    if (isBig) {
      for (int i = 0; i < len; i++) {
        int c = source.charAt(i);
        ret[2 * i] = (byte) ((c >>> 8) & 0xFF);
        ret[2 * i + 1] = (byte) (c & 0xFF);
      } 
    }
    else {
      for (int i = 0; i < len; i++) {
        int c = source.charAt(i);
        // Low byte first. For example, 'A' (0x0041) becomes {0x41, 0x00}.
        ret[2 * i + 1] = (byte) ((c >>> 8) & 0xFF);
        ret[2 * i] = (byte) (c & 0xFF);
      }
    }
    return ret;
  }

  /**
   * Convert raw byte array to String using given encoding.
   *
   * @param source source array to be converted.
   * @param offset offset to start conversion.
   * @param length number of bytes to convert.
   * @param encoding output encoding.
   * @return converted String.
   */
  public static final String toString(byte[] source, int offset, int length, String encoding) {
    // In toString(byte[], int, int, String) the CSO_CONVERT_MASK test runs before the bidi tests,
    // unlike the other dispatchers. "CSOBIDI " lacks the space after "CSO", so it does not match
    // here.
    if (encoding.startsWith(CSO_CONVERT_MASK)) {
      return CSOStrConverter.toString(source, offset, length, isBigEndian(encoding));
    }
    if (encoding.startsWith(CSO_BIDI_MASK)) {
      return CSOBidiConverter.toString(source, offset, length, encoding);
    }
    if (encoding.startsWith(CSO_UNICODE_BIDI_MASK)) {
      String subEncoding = encoding.substring(CSO_UNICODE_BIDI_MASK_LEN);
      String remoteCodePage = "Cp" + CSOBidiConverter.getRemoteCodePage(subEncoding);
      
      try {
        // Reverses the encoding path: the big-endian UTF-16 slice is decoded, re-encoded in the
        // remote code page, then passed to the bidi converter.
        source = toString(source, offset, length, true).getBytes(remoteCodePage);
      }
      catch (UnsupportedEncodingException uee) {
        return null;
      }      
      
      return CSOBidiConverter.toString(source, subEncoding);
    }
    
    if (encoding.equals(CSO_NO_CONVERT_MASK)) {
      return new String(source, offset, length);
    }

    String ret = null;
    try {
      byte[] data = new byte[length];
      // Copies only the requested slice so the decode covers offset through offset+length and no
      // more.
      System.arraycopy(source, offset, data, 0, length);
      ret = new String(data, 0, length, encoding);
    }
    catch (UnsupportedEncodingException e) {}

    return ret;
  }

  /**
   * Convert raw byte array to String.
   *
   * @param source source array to be converted.
   * @param offset offset to start conversion.
   * @param length number of bytes to convert.
   * @param isBig specify whether the bytes are high byte first or low byte first.
   * @return converted String.
   */
  private static final String toString(byte[] source, int offset, int length, boolean isBig) {
    // Odd lengths lose the trailing byte from the array size. The loop, however, still reads
    // source[offset+length], which throws ArrayIndexOutOfBoundsException if that index is past the
    // array.
    char str[] = new char[length / 2];

    if (isBig) {
      for (int i = 0; i < length; i += 2) {
        // The high byte needs no mask: the char cast keeps only the low 16 bits. For example,
        // {0x00, 0x41} gives 'A'.
        str[i / 2] = (char) ((source[offset + i] << 8) | (source[offset + i + 1] & 0xFF));
      }
    }
    else {
      for (int i = 0; i < length; i += 2) {
        str[i / 2] = (char) ((source[offset + i + 1] << 8) | (source[offset + i] & 0xFF));
      }
    }

    return new String(str);
  }

  /**
   * Convert raw byte array to String using given encoding.
   *
   * @param source source array to be converted.
   * @param encoding output encoding.
   * @return converted String.
   */
  public static final String toString(byte[] source, String encoding) {
    if (encoding.startsWith(CSO_BIDI_MASK)) {
      return CSOBidiConverter.toString(source, encoding);
    }

    if (encoding.startsWith(CSO_UNICODE_BIDI_MASK)) {
      String subEncoding = encoding.substring(CSO_UNICODE_BIDI_MASK_LEN);
      String remoteCodePage = "Cp" + CSOBidiConverter.getRemoteCodePage(subEncoding);

      try {
          source = toString(source, true).getBytes(remoteCodePage);
      }
      catch (UnsupportedEncodingException uee) {
        return null;
      }
      
      return CSOBidiConverter.toString(source, subEncoding);
    }

    //To cover case UNICODE_A, UNICODE_E, UNICODE_LITTLE_A, UNICODE_LITTLE_E
    if (encoding.startsWith(CSO_CONVERT_MASK)) {
      return CSOStrConverter.toString(source, isBigEndian(encoding));
    }

    if (encoding.equals(CSO_NO_CONVERT_MASK)) {
      return new String(source);
    }

    String ret = null;
    try {
      ret = new String(source, encoding);
    }
    catch (UnsupportedEncodingException e) {}

    return ret;
  }

  /**
   * Convert raw byte array to String.
   *
   * @param source source array to be converted.
   * @param isBig specify whether the bytes are high byte first or low byte first.
   * @return converted String.
   */
  private static final String toString(byte[] source, boolean isBig) {
    // Pairs of bytes become one char. This expects an even length; for an odd length the loop
    // reads past the end of source.
    char str[] = new char[source.length / 2];

    if (isBig) {
      for (int i = 0; i < source.length; i += 2) {
        str[i / 2] = (char) ((source[i] << 8) | (source[i + 1] & 0xFF));
      }
    }
    else {
      for (int i = 0; i < source.length; i += 2) {
        str[i / 2] = (char) ((source[i + 1] << 8) | (source[i] & 0xFF));
      }
    }

    return new String(str);
  }
}

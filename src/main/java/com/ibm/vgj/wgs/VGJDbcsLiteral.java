package com.ibm.vgj.wgs;

/**
 * A string literal for DBCS items.
 */
public class VGJDbcsLiteral extends VGJStringLiteral
{
  public final static String COPYRIGHT = "(C) Copyright Example Corp. 1999";
  public final static String VERSION = "4.0";
  
  public VGJDbcsLiteral(String string)
  {
    super(string);
  }

  /**
   * @return VGJDbcs.DBCS_BLANK_BYTES
   * @see VGJDbcs#DBCS_BLANK_BYTES
   */
  public byte[] getFillerBytes()
  {
    return VGJDbcs.DBCS_BLANK_BYTES;
  }

  /**
   * @return VGJDbcs.DBCS_BLANK_CHAR
   * @see VGJDbcs#DBCS_BLANK_CHAR
   */
  public char getFillerChar()
  {
    return VGJDbcs.DBCS_BLANK_CHAR;
  }

  boolean isDoubleByte()
  {
    return true;
  }
}

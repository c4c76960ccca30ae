package com.ibm.vgj.wgs;

/**
 * The VGJInvalidParameterIndexException is thrown when the index of a
 * parameter is invalid.
 */

public class VGJInvalidParameterIndexException extends VGJException
{
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
  public static final String VERSION = "4.0";

  /**
   * Package-private constructor. No additional info is passed to the superclass.
   */
  VGJInvalidParameterIndexException(VGJ4GLPart part, String msgID, Object[] subs)
  {
    super(part, msgID, subs, null);
  }
}

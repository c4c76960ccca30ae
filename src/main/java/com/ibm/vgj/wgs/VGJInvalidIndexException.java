package com.ibm.vgj.wgs;

/**
 * The VGJInvalidIndexException is thrown when an index does not refer to
 * an existing element.
 */

public class VGJInvalidIndexException extends VGJException
{
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
  public static final String VERSION = "4.0";

  /**
   * Package-private, so only classes in this package can create it.
   */
  VGJInvalidIndexException(VGJ4GLPart part, String msgID, Object[] subs)
  {
    super(part, msgID, subs, null);
  }
}

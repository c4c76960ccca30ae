package com.ibm.vgj.wgs;

/**
 * The VGJItemCompareException is thrown when a program is unable to perform
 * a comparison.
 */

public class VGJItemCompareException extends VGJException
{
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
  public static final String VERSION = "4.0";

  /**
   * Package-private, with no additional info passed on.
   */
  VGJItemCompareException(VGJ4GLPart part, String msgID, Object[] subs)
  {
    super(part, msgID, subs, null);
  }
}

package com.ibm.vgj.wgs;

/**
 * The VGJInternalErrorException is thrown when an internal error occurs.
 */

public class VGJInternalErrorException extends VGJException
{
  /**
   * Built with no additional info, like the other exceptions in this package.
   */
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
  public static final String VERSION = "4.5";

public VGJInternalErrorException(VGJ4GLPart part, String msgID, Object[] subs)
{
  super(part, msgID, subs, null);
}
}

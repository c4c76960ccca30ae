package com.ibm.vgj.wgs;

/**
 * The VGJInvalidParameterDescriptorException is thrown when a parameter
 * descriptor cannot be used.
 */

public class VGJInvalidParameterDescriptorException extends VGJException
{
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
  public static final String VERSION = "4.0";

  /**
   * Package-private, so only this package can throw it directly.
   */
  VGJInvalidParameterDescriptorException(VGJ4GLPart part, String msgID, Object[] subs)
  {
    super(part, msgID, subs, null);
  }
}

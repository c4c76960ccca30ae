package com.ibm.vgj.wgs;

/**
 * The VGJItemAssignmentException is thrown when a program is unable or
 * disallowed to perform an assignment.
 */

public class VGJItemAssignmentException extends VGJException
{
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
  public static final String VERSION = "4.0";

  /**
   * Package-private constructor. No additional info is passed to the superclass.
   */
  VGJItemAssignmentException(VGJ4GLPart part, String msgID, Object[] subs)
  {
    super(part, msgID, subs, null);
  }
}

package com.ibm.vgj.wgs;

/**
 * Indicates that a value has exceeded the size of the item
 * it was to be assigned to.
 */
public class VGJUserOverflowException extends VGJOverflowException {
  public static final String COPYRIGHT = "(C) Copyright Acme Software 1999, 2000";

  public static final String VERSION = "4.5";

  public VGJUserOverflowException(VGJ4GLPart part, String partName, String badValue) {
    // The inserts are passed as value first, then part name, and this order sets their positions
    // in the message text.
    super(part, "VGJ0106E", new Object[] {badValue, partName}, null);
  }
}

package com.ibm.vgj.wgs;

/**
 * This class defines a type of exception thrown for script errors.
 */
public class VGJScriptErrorException extends VGJException {
  public static final String COPYRIGHT =
                               "(C) Copyright Example Vendor 1999";
  public static final String VERSION =
                               "4.0";
/**
 * This constructor is used to create an exception object.
 *
 * @param  newPart VGJ4GLPart  - The part whose method throws the Exception
 * @param  newMsgID String  - The 4GL-like message number in VGJnnnnS format
 * @param  subs Object[]  - the message inserts
 */
VGJScriptErrorException (VGJ4GLPart newPart, String newMsgID, Object[] subs) {
  // The null last argument passes no underlying cause.
  super(newPart, newMsgID, subs, null);
}
}

package com.ibm.vgj.wgs;

/**
 * The VGJInvalidParameterTypeException is thrown when a parameter cannot be
 * used as desired because it does not have an appropriate type.
 */

public class VGJInvalidParameterTypeException extends VGJException 
{
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
  public static final String VERSION = "4.0";

/**
 * Package-private constructor. No additional info is passed to the superclass.
 */
VGJInvalidParameterTypeException(VGJ4GLPart newPart, String newMsgID, Object[] subs)
{
  super(newPart, newMsgID, subs, null);
}
}

package com.ibm.vgj.wgs;

/**
 * A VGJJavaException wraps a Java exception that was the original cause
 * of an error.
 */

public class VGJJavaException extends VGJException
  {
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
  public static final String VERSION = "4.5";

  private Exception javaException;
  private String exceptionName;

  public VGJJavaException(VGJ4GLPart newPart,
                          String newMsgID,
                          Object [] subs,
                          Object newAdditionalInfo,
                          Exception newJavaException)
  {
    super(newPart, newMsgID, subs, newAdditionalInfo);
    javaException = newJavaException;
    // Reads the class name at construction, so a null cause throws NullPointerException here.
    exceptionName = javaException.getClass().getName();
  }
  /**
   * Standard accessor for Java Exception that was the original cause of
   * this exception.
   */
  public Exception getJavaException()
  {
    return javaException;
  }
  /**
   * Standard accessor for name of Java Exception that was the original cause of
   * this exception.
   */
  public String getJavaExceptionName()
  {
    return exceptionName;
  }
}

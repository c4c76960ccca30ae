/*
 * Abstract VGJIORecord subtype for database records; its constructor passes name, program, item
 * count and logical size upward.
 */
package com.ibm.vgj.wgs;

public abstract class VGJDatabaseRecord extends VGJIORecord
{
  public final static String COPYRIGHT = "(C) Copyright Example Corp. 1999";
  public final static String VERSION = "4.0";
  
  protected VGJDatabaseRecord(String name, VGJApp pgm, int numItems, int logicalSize)
  {
    super(name, pgm, numItems, logicalSize);
  } 
}

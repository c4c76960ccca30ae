/*
 * Extends the multi-format file record with a key item. setup forwards the physical size, the
 * record-length items and the format count to the superclass, then stores the key item itself.
 * createFile and getFile return null, and the record operations, from add through update, have
 * empty bodies.
 */
package com.ibm.vgj.wgs;

import java.util.Properties;

public class VGJIndexedFileRecord extends VGJMultiFormatFileRecord
{
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
  public static final String VERSION = "4.5";

  /**
   * Key item stored by setup. It stays null until setup is called, and the superclass is never
   * given it.
   */
  VGJDataItem keyItem = null;
  protected VGJIndexedFileRecord(
    String name,
    VGJApp pgm,
    int numItems,
    int logicalSize,
    String fileName)
  {
    super(name, pgm, numItems, logicalSize, fileName);

  }
  public void add()
  {

  }
  public void close()
  {

  }

  @Override
  VGJFile createFile(VGJFileIODriverFactory factory, Properties resourceAssociations)
    throws VGJException
  {
    return null;
  }

  public void delete()
  {

  }
  @Override
  protected VGJFile getFile() throws VGJResourceAccessException
  {
    return null;
  }
  public void inquiry()
  {

  }
  public void replace()
  {
  }
  public void scan()
  {

  }
  public void scanBack()
  {
  }
  public void setScan()
  {
  }
  public void setup(
    int physicalSize,
    VGJDataItem keyItem,
    VGJNumericItem userRecLenItem,
    VGJNumericItem userRecNumOccursItem,
    int recLenIndicator,
    int numUserStructFormats)
  {
    // The superclass lays out the record first. The key item is kept only in this class.
    super.setup(physicalSize, userRecLenItem, userRecNumOccursItem, recLenIndicator,
      numUserStructFormats);
    this.keyItem = keyItem;
  }

  public void update()
  {
  }
}

package com.ibm.vgj.wgs;

/**
 * A VGJRecord used as a program's working storage.
 */
public class VGJWorkingStorageRecord extends VGJRecord {
  public static final String COPYRIGHT = "(C) Copyright Acme Software 1999";

  public static final String VERSION = "4.0";

  /**
   * Constructs a new instance of an VGJWorkingStorageRecord.
   */
  protected VGJWorkingStorageRecord(
    String newName,
    VGJApp pgm,
    int newNum,
    int newLogicalSize)
  {
    super(newName, pgm, newNum, newLogicalSize);
  }

  /**
   * Sets the physical data and defines the physical offsets
   * of all of the level 02 items in the record.
   */
  public void setup(byte[] data)
  {
    // The raw bytes are wrapped before being passed on, so the record's items work on the caller's
    // array.
    super.setup( new VGJInternalData(data));
  }

  /**
   * Sets up the physical storage for this item.
   * @param physicalSize The size of the physical storage.
   */
  public void setup(int physicalSize) {

    super.setup(physicalSize);
  }
}

/*
 * An abstract record that keeps an I/O status code as a set of bits. setIOStatus stores the code,
 * and each errIs method reports whether one bit is set, so a code with several bits set makes
 * several of them true at once.
 */
package com.ibm.vgj.wgs;

public abstract class VGJIORecord extends VGJRecord
{
  protected VGJIORecord(String name, VGJApp pgm, int numItems, int logicalSize)
  {
    super(name, pgm, numItems, logicalSize);
  }

  public boolean errIsDED()
  {
    if ((ioStatus & IO_STATUS_DED) != 0)
      return true;
    else
      return false;
  }

  public boolean errIsDUP()
  {
    if ((ioStatus & IO_STATUS_DUP) != 0)
      return true;
    else
      return false;
  }

  public boolean errIsEOF()
  {
    if ((ioStatus & IO_STATUS_EOF) != 0)
      return true;
    else
      return false;
  }

  public boolean errIsERR()
  {
    if ((ioStatus & IO_STATUS_ERR) != 0)
      return true;
    else
      return false;
  }

  public boolean errIsFMT()
  {
    if ((ioStatus & IO_STATUS_FMT) != 0)
      return true;
    else
      return false;
  }

  public boolean errIsFNA()
  {
    if ((ioStatus & IO_STATUS_FNA) != 0)
      return true;
    else
      return false;
  }

  public boolean errIsFNF()
  {
    if ((ioStatus & IO_STATUS_FNF) != 0)
      return true;
    else
      return false;
  }

  public boolean errIsFUL()
  {
    if ((ioStatus & IO_STATUS_FUL) != 0)
      return true;
    else
      return false;
  }

  public boolean errIsHRD()
  {
    if ((ioStatus & IO_STATUS_HRD) != 0)
      return true;
    else
      return false;
  }

  public boolean errIsLOK()
  {
    if ((ioStatus & IO_STATUS_LOK) != 0)
      return true;
    else
      return false;
  }

  public boolean errIsNRF()
  {
    if ((ioStatus & IO_STATUS_NRF) != 0)
      return true;
    else
      return false;
  }

  public boolean errIsUNQ()
  {
    if ((ioStatus & IO_STATUS_UNQ) != 0)
      return true;
    else
      return false;
  }

  /**
   * Replaces the whole status rather than ORing into it. For example, rc 3 makes both errIsEOF and
   * errIsNRF true, and IO_STATUS_OK (0) makes every errIs method false.
   */
  public void setIOStatus(int rc)
  {
    ioStatus = rc;
  }

  // I/O status bits, tested by the errIs methods
  protected int ioStatus = 0;

  /**
   * Each condition has its own bit; no constant here uses 64 or 128.
   */
  public static final int IO_STATUS_OK = 0;
  public final static int IO_STATUS_EOF = 1;
  public final static int IO_STATUS_NRF = 2;
  public final static int IO_STATUS_LOK = 4;
  public final static int IO_STATUS_DUP = 8;
  public final static int IO_STATUS_UNQ = 16;
  public final static int IO_STATUS_DED = 32;
  public final static int IO_STATUS_FUL = 256;
  public final static int IO_STATUS_FMT = 512;
  public final static int IO_STATUS_FNF = 1024;
  public final static int IO_STATUS_FNA = 2048;
  public final static int IO_STATUS_ERR = 4096;
  public final static int IO_STATUS_HRD = 8192;

  public static final String COPYRIGHT = "(C) Copyright Sample Vendor 1999, 2000";
  public static final String VERSION = "4.5";
}

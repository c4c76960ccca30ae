package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOException;

/**
 * This file handles MQSeries file IO through a VGJMQSeriesIODriver.
 * @see com.ibm.vgj.wgs.VGJFile
 */
public class VGJMQSeriesFile extends VGJFile
{
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
  public static final String VERSION = "4.5";

  /** 
   * VGJMQSeriesFile constructor. Creates the File object with the passed
   * driver
   *@param driver driver attached to the file
   */
  public VGJMQSeriesFile(VGJFileIODriver driver)
  {
    super(driver);
  }
  /**
   *  Commit changes
   *@exception CSOException thrown by underlying driver
   */
  @Override
  public void commit() throws CSOException
  {
    ((VGJMQSeriesIODriver)fileDriver).commit();
  }
  /**
   *  Roll back changes
   *@exception CSOException thrown by underlying driver
   */
  @Override
  public void rollBack() throws CSOException
  {
    ((VGJMQSeriesIODriver)fileDriver).rollBack();
  }
  /**
   * Called when reference to file record is gone. Closes the file when
   * the open option is 1.
   *@param opt file open option
   */
  public void transferCleanup(int opt) throws Exception
  {
    // Only open option 1 closes the file here. Any other option leaves it open.
    if (opt == 1)
    {
      close(opt);
    }
  }
}

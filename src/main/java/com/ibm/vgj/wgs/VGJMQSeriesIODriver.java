package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOException;

import java.util.Properties;

/**
 * A VGJMQSeriesIODriver subclass performs the actual MQSeries I/O of data
 * for a file.
 * @see com.ibm.vgj.wgs.VGJFileRecord
 */
public abstract class VGJMQSeriesIODriver extends VGJFileIODriver
{
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
  public static final String VERSION = "4.5";

  /**
   * Name of the resource association property holding the conversion table
   */
  public static final String CONTABLE_OPTION="contable";

  /**
   * Conversion table used when none is set
   */
  public static final String DEFAULT_CONTABLE="";

  /**
   * conversionTableName holds name of contable to be used.
   */
  private String conversionTableName;

  /**
   * Constructor for the VGJMQSeriesIODriver.
   * Current resourceAssociation property supported:
   *   contable
   *@param resourceName name of file resource
   *@param resourceAssociations set of resource associations for the resource
   */
  public VGJMQSeriesIODriver(
  
    String resourceName,
    Properties resourceAssociations)
  {
    super(resourceName, resourceAssociations);
    // Falls back to an empty table name when the contable property is absent. A null
    // resourceAssociations throws NullPointerException.
    conversionTableName = resourceAssociations.getProperty(CONTABLE_OPTION, DEFAULT_CONTABLE);
  }
  /**
   *  Commit changes
   *@exception CSOException if commit was unsuccessful
   */
  public abstract void commit() throws CSOException;
  /**
   * getConversionTableName returns contable set for this file.
   *@param app VGJApp
   *@return name of conversion table to use for reads/writes
   */
  public String getConversionTableName(VGJApp app)
  {
    String contable = conversionTableName;
    // The name EZECONVT, in any case, is an indirection: the table name is read from the app's
    // EZECONVT item instead.
    if (conversionTableName.equalsIgnoreCase("EZECONVT"))
    {
      try
      {
        contable = app.EZECONVT.toString(0);
      }
      catch (VGJInvalidIndexException | VGJResourceAccessException inde)
      {
        
      }
    }
    // The result is always upper case.
    return contable.toUpperCase();
  }
  /**
   *  Roll Back changes
   *@exception CSOException if rollback was unsuccessful
   */
  public abstract void rollBack() throws CSOException;
  /**
   * Sets the result of a file operation and the error recovery text.
   *@param rec record to update with status
   *@param rt8  value for return code  
   *@param rt2 error recovery text value
   *@param status the status information for the operation
   */
  protected void setStatus(VGJFileRecord rec, int status, String rt8, String rt2)
  {
    // If the base status call fails, the EZERT2 assignment is skipped. If the EZERT2 assignment
    // fails, the status already set is kept. In both cases the exception is swallowed.
    try
    {
      super.setStatus(rec, status, rt8);
      rec.getApp().EZERT2.assign(0, rt2);
    }
    catch (VGJInvalidIndexException inde)
    {
      
    }
    catch (VGJResourceAccessException rae)
    {
 
    }
  }
}

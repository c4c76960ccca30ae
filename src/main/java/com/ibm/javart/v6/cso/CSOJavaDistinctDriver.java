/*
 * Implements the power-server driver contract with empty call, close, commit and rollBack bodies.
 * Its only effects are reporting big-endian descriptor byte order and forcing each call's
 * conversion table to CSOJAVALOCAL.
 */
package com.ibm.javart.v6.cso;

/**
 * Local Java driver implementation for the CSO Library.
 */
public class CSOJavaDistinctDriver implements CSOPowerServerDriver 
{
  
  public void call(String applName, byte[][] parameters, byte[][] descriptions, CSOCallOptions callOptions)
    throws CSOException                                                 
  {
	;
  }

  public void close() 
	throws CSOException 
  {
	;
  }

  public void commit() 
	throws CSOException 
  {
	;
  }

  public void rollBack() 
	throws CSOException 
  {
	;
  }

  public int descriptorByteOrder()
  {
    return CSOIntConverter.JAVA_ORDER;
  }  

  public CSOCallOptions validateCallOptions(CSOCallOptions options)
  {
	  String translationTable = "CSOJAVALOCAL";
	  // Writes only when the table differs, changing the caller's options in place and then
	  // returning that same object.
	  if (!translationTable.equals(options.getConversionTable()))
	  {
		  options.setConversionTable(translationTable);
	  }

	  return options;
  }
}

/*
 * Implements the power-server driver contract with empty call, close, commit and rollBack bodies.
 * It reports big-endian descriptor byte order and chooses each call's conversion table from the
 * options' encoding.
 */
package com.ibm.javart.v6.cso;

/**
 * TCP/IP Java driver implementation for the CSO Library.
 */
public class CSOJavaTcpipDriver implements CSOPowerServerDriver
{
  protected static final byte ACK = 0x01;

  public void call(String applName, byte[][] parameters, byte[][] descriptions, CSOCallOptions callOptions)
    throws CSOException {}

  public void close() 
  {
  }

  public void commit()
  {
  }

  public void rollBack()
  {
  }

  public int descriptorByteOrder()
  {
    return CSOIntConverter.JAVA_ORDER;
  }

  public CSOCallOptions validateCallOptions(CSOCallOptions options)
  {
	  String enc = options.getEncoding();
	  if (enc != null)
	  {
		  // A null or non-BIDI encoding gets CSOJAVA. A BIDI encoding keeps its whole name behind
		  // the prefix, so "CSOBIDI X" becomes "---J-BIDI-UNICODE-CSOBIDI X".
		  if (enc.startsWith("CSOBIDI "))
		  {
			  // BIDI encodings use a prefixed conversion table name
			  enc = "---J-BIDI-UNICODE-" + enc;
			  options.setConversionTable(enc);
		  }
		  else 
			  options.setConversionTable("CSOJAVA");
	  }
	  else
	      options.setConversionTable("CSOJAVA");
	  return options;
  }
}

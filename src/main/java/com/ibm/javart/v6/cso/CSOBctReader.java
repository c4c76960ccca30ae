/*
 * Fills a CSOBidiConversionTable from the named conversion table. The constructor stores the
 * trimmed name and then calls interrogate, which parses it with BidiXMLParser and reads the
 * "Client" and "Server" system properties into a system type, code page and BidiTransform for each
 * side, plus the Arabic options. Any parser exception reaches the constructor's caller, and
 * getConversionTable returns the filled table.
 */
package com.ibm.javart.v6.cso;

import com.ibm.etools.egl.bidi.engine.BidiTransform;
import com.ibm.javart.calls.bidi.parser.BidiConvProperties;
import com.ibm.javart.calls.bidi.parser.BidiSystemProperties;
import com.ibm.javart.calls.bidi.parser.BidiXMLParser;

public class CSOBctReader
{

  private CSOBidiConversionTable conversionTable;


  public CSOBctReader(String conversionTableNameParm) throws Exception
  {

    conversionTable = new CSOBidiConversionTable();
    // The name is set before interrogate runs because interrogate passes the stored name to the
    // parser.
    conversionTable.setConversionTableName(conversionTableNameParm.trim());
    interrogate();

  }


  private void interrogate() throws Exception
  {

    BidiSystemProperties clientSystem = null;
    BidiSystemProperties serverSystem = null;
    BidiConvProperties conversionOptions = null;
    BidiXMLParser parser = null;

    parser = new BidiXMLParser(conversionTable.getConversionTableName());
    conversionOptions = parser.getConversionOptions();

    clientSystem = parser.getSystemProperties("Client");
    conversionTable.setClientSystemType(getSystemType(clientSystem.getType()));
    conversionTable.setClientCodePage((clientSystem.getCodePage()));
    conversionTable.setClientBidiTransform(getBidiTransform(clientSystem, conversionOptions));

    serverSystem = parser.getSystemProperties("Server");
    conversionTable.setServerSystemType(getSystemType(serverSystem.getType()));
    conversionTable.setServerCodePage((serverSystem.getCodePage()));
    conversionTable.setServerBidiTransform(getBidiTransform(serverSystem, conversionOptions));

    conversionTable.setArabicOptionSet(conversionOptions.getArabicOptions());

  }


  private BidiTransform getBidiTransform(BidiSystemProperties bidiSystem, BidiConvProperties conversionOptions)
  {

    // Both sides get the same word-break and round-trip settings from the shared conversion
    // options; only the flags differ per system.
    BidiTransform transform = new BidiTransform();

    transform.wordBreak = conversionOptions.isWordBreakOn();
    transform.roundTrip = conversionOptions.isRoundTripOn();
    transform.flags = bidiSystem.getBidiFlagSet();

    return transform;

  }


  private int getSystemType(String systemString)
  {

    // Matching ignores case, so "intel" gives 1; any unrecognised type gives -1.
    if (systemString.equalsIgnoreCase("Intel")) return 1; 
    if (systemString.equalsIgnoreCase("Unix")) return 2; 
    if (systemString.equalsIgnoreCase("EBCDIC")) return 0; 

    return -1;

  }  


  public CSOBidiConversionTable getConversionTable()
  {

    return conversionTable;

  }


}

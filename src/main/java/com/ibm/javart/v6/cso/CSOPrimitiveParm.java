/*
 * Holds one scalar parameter with a numeric type code, a digit or character length, a decimal
 * count and date/interval codes, and converts it between a Java object and its byte image. The two
 * getBytes methods serialize _value by switching on _type and handing it to
 * CSOPrimitiveItemConverter, CSONumConverter, CSOPackConverter or CSODateConverter. The two
 * setFromBytes methods parse bytes starting at offset 0 and replace _value with a Short, Integer,
 * Long, Float, Double, BigInteger, BigDecimal, String, byte array or date-time object, chosen by
 * length. getDescription builds a 9-byte descriptor from _type and _vgLength on its first call and
 * returns that cached array afterwards. Only _value and _description change after construction.
 */
package com.ibm.javart.v6.cso;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * The constants CONV_MAX_LENGTH and END_DESC that getDescription writes are not declared here, so
 * they reach this class through the CSOParameter interface.
 */
public class CSOPrimitiveParm implements CSOParameter
{
  //The object containing the value.
  private Object _value;
  /**
   * Type code that every switch in this class dispatches on; a code missing from a switch prints a
   * message and yields null (or a zero length in getDescription).
   */
  private byte _type;
  /**
   * Length in digits or characters, not bytes; getDescription turns it into a byte count, and the
   * parse methods use it to pick the Java type of _value.
   */
  private int  _vgLength = 0;
  /**
   * Zero selects the integer branches of binary, num, numc, pack and pacf; any other value selects
   * their decimal branches.
   */
  private int  _decimals = 0;
  //Date conversion attributes.
  private byte _startCode = 0;
  /**
   * Used only by the timestamp and interval conversions; constructors other than the six-argument
   * one leave this and the other two date-time codes at their field defaults.
   */
  private byte _endCode = 16;
  private byte _intervalPrecision = 0;
  //Cache the description for use in various places.
  private byte [] _description = null;

  //Defaults to a binary parameter holding zero.
  private CSOPrimitiveParm()
  {
    // Delegates with type 1 and length 4; getDescription then reports 2 bytes, and setFromBytes
    // would rebuild a Short, matching the initial value's class.
    this(new Short((short) 0), (byte) 1, 4);
  }
  public CSOPrimitiveParm( Object value, byte type, int vgLength )
  {
      // Leaves the decimal count at 0, so numeric types take their integer branches.
      this( value, type, vgLength, 0 );
  }

  /**
   * The value's class must match the casts in getBytes: for num and pack with lengths above 18 it
   * must be a BigInteger when decimals is 0, or a BigDecimal otherwise; every other numeric type
   * needs a Number.
   */
  public CSOPrimitiveParm( Object value, byte type, int vgLength, int decimals )
  {
    _value = value;
    _type = type;
    _vgLength = vgLength;
    _decimals = decimals;
  }

 /**
  * Intended for date, time, timestamp and interval values; the decimal count is forced to 0 and
  * the three codes are passed on to the CSODateConverter and parse calls.
  */
 public CSOPrimitiveParm( Object value, byte type, int vgLength, byte StartCode, byte EndCode, byte IntervalPrecision )
  {
    _value = value;
    _type = type;
    _vgLength = vgLength;
    _decimals = 0;
    _startCode = StartCode;
    _endCode = EndCode;
    _intervalPrecision = IntervalPrecision;
  }

  //NOT TO BE USED for DBCS and MIX character data.
  //Caller must use the getBytes( int, String encodingID ) variant.
  public byte [] getBytes ( int byteOrder)
  {
    // Each case reads _value with a cast, so a value whose class does not fit the type code throws
    // ClassCastException rather than reaching the error message.
    switch( _type )
    {
      case 1 : // binary
       // A binary item with decimals goes through a double, so its fraction is limited to double
       // precision.
       if( _decimals == 0 )
         return CSOPrimitiveItemConverter.getBytesBinInt(((Number)_value).longValue(),
                                                            _vgLength,
                                                            byteOrder );
       else
         return CSOPrimitiveItemConverter.getBytesBinDec(((Number)_value).doubleValue(),
                                                            _vgLength,
                                                            _decimals,
                                                            byteOrder );
      // The char, mix and dbcs branches pass a null encoding ID; the encoding-aware overload must
      // be used for mix and dbcs data.
      case 2 : // char
       return CSOPrimitiveItemConverter.getBytesCha( (String)_value,
                                                        _vgLength,
                                                        (String) null );
      case 5 : // mix
       return CSOPrimitiveItemConverter.getBytesMix( (String)_value,
                                                        _vgLength,
                                                        (String) null );
      case 3 : // dbcs
       return CSOPrimitiveItemConverter.getBytesDbcs( (String)_value,
                                                         _vgLength,
                                                         (String) null );
      case 6 : // num
       if( _decimals == 0 )
       {
         BigInteger nValue;
         // Up to 18 digits fit in a long, so any Number is read through longValue; longer items
         // skip that and cast _value directly to BigInteger.
         if( _vgLength <= 18 )
           nValue = BigInteger.valueOf(((Number)_value).longValue());
         else
           nValue = (BigInteger) _value;

         return CSONumConverter.getBytes( nValue,
                                             _vgLength,
                                             CSONumConverter.LOCAL_NUM_CONVERSION_VARS);
       }
       else
       {
         BigDecimal nValue;
         // new BigDecimal(double) keeps the exact binary expansion, so 0.1 becomes
         // 0.1000000000000000055511151231257827…; rounding to _decimals is left to the converter.
         if( _vgLength <= 18 )
           nValue = new BigDecimal(((Number)_value).doubleValue());
         else
           nValue = (BigDecimal) _value;

         return CSONumConverter.getBytes( nValue,
                                             _vgLength,
                                             _decimals,
                                             CSONumConverter.LOCAL_NUM_CONVERSION_VARS);
       }
      case 7 : // numc
       // Unlike num, numc has no BigInteger or BigDecimal path for long items and always goes
       // through long or double.
       if( _decimals == 0 )
         return CSONumConverter.getBytes( ((Number)_value).longValue(),
                                             _vgLength,
                                             CSONumConverter.LOCAL_NUMC_CONVERSION_VARS );
       else
         return CSONumConverter.getBytes( ((Number)_value).doubleValue(),
                                             _vgLength,
                                             _decimals,
                                             CSONumConverter.LOCAL_NUMC_CONVERSION_VARS );

      case 8: // pack
       if( _decimals == 0 )
       {
         BigInteger nValue;
         if( _vgLength <= 18 )
           nValue = BigInteger.valueOf(((Number)_value).longValue());
         else
           nValue = (BigInteger) _value;

         // The final boolean separates pack (false) from pacf (true) in CSOPackConverter.
         return CSOPackConverter.getBytes( nValue,
                                              _vgLength,
                                              false );
      }
      else
      {
        BigDecimal nValue;
        if( _vgLength <= 18 )
          nValue = new BigDecimal(((Number)_value).doubleValue());
        else
          nValue = (BigDecimal) _value;
        return CSOPackConverter.getBytes( nValue,
                                             _vgLength,
                                             _decimals,
                                             false );
      }
      case 9: // pacf
       if( _decimals == 0 )
         return CSOPackConverter.getBytes( ((Number)_value).longValue(),
                                              _vgLength,
                                              true );
       else
         return CSOPackConverter.getBytes( ((Number)_value).doubleValue(),
                                              _vgLength,
                                              _decimals,
                                              true );
      // Returns the stored array itself, so changes a caller makes to the result also change this
      // parameter's value.
      case 4   : return (byte[])_value; // hex
      case 11 : // unicode
       return CSOPrimitiveItemConverter.getBytesUnicode( (String)_value, _vgLength );
      case 15  : // date
       return CSODateConverter.toBytes( (Date)_value, (String)null );
      case 18: // time
       return CSODateConverter.toBytes( (Time)_value, (String)null );
      case 19: // timestamp
       return CSODateConverter.toBytes( (Timestamp)_value, (String)null, _startCode, _endCode);
      case 20: // interval
       // Only this overload passes _vgLength to the interval conversion; the encoding-aware
       // overload passes no length.
       return CSODateConverter.toBytesInterval( (String)_value, _vgLength, (String)null, _startCode, _endCode, _intervalPrecision);
      case 13 : // small float
         // The value is narrowed from double to float before conversion, so digits beyond float
         // precision are lost.
         return CSOPrimitiveItemConverter.getBytesSmallFloat( (float)(((Number)_value).doubleValue()),
                                                                 byteOrder );
      case 14 : // float
         return CSOPrimitiveItemConverter.getBytesFloat( ((Number)_value).doubleValue(),
                                                             byteOrder );
      // After the message, control falls out of the switch to return null.
      default: System.out.println( "Invalid data type " +
                                     _type +
                                     " encountered in CSOPrimitiveParm.getBytes()" );
      
    }
    return null;
  }

  /**
   * Binary, pack, pacf, hex, unicode and float results do not depend on encodingID.
   */
  public byte [] getBytes ( int byteOrder, String encodingID) throws UnsupportedEncodingException
  {
    // Same as getBytes(int), except that the encoding is applied to char, mix, dbcs, date, time,
    // timestamp and interval, and selects the num and numc conversion variables.
    switch( _type )
    {
      case 1 : // binary
       if( _decimals == 0 )
         return CSOPrimitiveItemConverter.getBytesBinInt(((Number)_value).longValue(),
                                                            _vgLength,
                                                            byteOrder );
       else
         return CSOPrimitiveItemConverter.getBytesBinDec(((Number)_value).doubleValue(),
                                                            _vgLength,
                                                            _decimals,
                                                            byteOrder );
      case 2 : // char
       return CSOPrimitiveItemConverter.getBytesCha( (String)_value,
                                                        _vgLength,
                                                        encodingID );
      case 5 : // mix
       return CSOPrimitiveItemConverter.getBytesMix( (String)_value,
                                                        _vgLength,
                                                        encodingID );
      case 3 : // dbcs
       return CSOPrimitiveItemConverter.getBytesDbcs( (String)_value,
                                                         _vgLength,
                                                         encodingID );
      case 6 : // num
       if( _decimals == 0 )
       {
         BigInteger nValue;
         if( _vgLength <= 18 )
           nValue = BigInteger.valueOf(((Number)_value).longValue());
         else
           nValue = (BigInteger) _value;

         // The second argument is false here for num and true in the numc branches, selecting
         // different conversion variables for the same encoding.
         return CSONumConverter.getBytes( nValue,
                                             _vgLength,
                                             CSONumConverter.getEncodingVariables(encodingID, false));
       }
       else
       {
         BigDecimal nValue;
         if( _vgLength <= 18 )
           nValue = new BigDecimal(((Number)_value).doubleValue());
         else
           nValue = (BigDecimal) _value;

         return CSONumConverter.getBytes( nValue,
                                             _vgLength,
                                             _decimals,
                                             CSONumConverter.getEncodingVariables(encodingID, false));
       }
      case 7 : // numc
       if( _decimals == 0 )
         return CSONumConverter.getBytes( ((Number)_value).longValue(),
                                             _vgLength,
                                             CSONumConverter.getEncodingVariables(encodingID, true) );
       else
         return CSONumConverter.getBytes( ((Number)_value).doubleValue(),
                                             _vgLength,
                                             _decimals,
                                             CSONumConverter.getEncodingVariables(encodingID, true) );

      case 8: // pack
       if( _decimals == 0 )
       {
         BigInteger nValue;
         if( _vgLength <= 18 )
           nValue = BigInteger.valueOf(((Number)_value).longValue());
         else
           nValue = (BigInteger) _value;

         return CSOPackConverter.getBytes( nValue,
                                              _vgLength,
                                              false );
      }
      else
      {
        BigDecimal nValue;
        if( _vgLength <= 18 )
          nValue = new BigDecimal(((Number)_value).doubleValue());
        else
          nValue = (BigDecimal) _value;
        return CSOPackConverter.getBytes( nValue,
                                             _vgLength,
                                             _decimals,
                                             false );
      }
      case 9: // pacf
       if( _decimals == 0 )
         return CSOPackConverter.getBytes( ((Number)_value).longValue(),
                                              _vgLength,
                                              true );
       else
         return CSOPackConverter.getBytes( ((Number)_value).doubleValue(),
                                              _vgLength,
                                              _decimals,
                                              true );
      case 4   : return (byte[])_value; // hex
      case 11 : // unicode
       return CSOPrimitiveItemConverter.getBytesUnicode( (String)_value, _vgLength );
      case 15  : // date
       return CSODateConverter.toBytes( (Date)_value, encodingID );
      case 18: // time
       return CSODateConverter.toBytes( (Time)_value, encodingID );
      case 19: // timestamp
       return CSODateConverter.toBytes( (Timestamp)_value, encodingID, _startCode, _endCode);
      case 20: // interval
       // The interval format is chosen from the start code: a result of 2 writes a day-to-fraction
       // interval, and 1 writes a year-to-month interval.
       switch(CSODateConverter.getIntervalType(_startCode)){
       case 2: // day to fraction
        return CSODateConverter.toBytesIntervalDF( (String)_value, encodingID, _startCode, _endCode, _intervalPrecision);
       case 1: // year to month
        return CSODateConverter.toBytesIntervalYM( (String)_value, encodingID, _startCode, _endCode, _intervalPrecision);
       }
       // Any other interval type breaks out of the outer switch into the shared message and null
       // return below.
       break;
      case 13 : // small float
         return CSOPrimitiveItemConverter.getBytesSmallFloat( (float)(((Number)_value).doubleValue()),
                                                                 byteOrder );
      case 14 : // float
         return CSOPrimitiveItemConverter.getBytesFloat( ((Number)_value).doubleValue(),
                                                             byteOrder );
      // Both unknown type codes and unmatched interval types reach the message below.
      default:
       break;
    }
    System.out.println( "Invalid data type " +
                          _type +
                          " encountered in CSOPrimitiveParm.getBytes()" );
    return null;
  }


  /**
   * Always returns false, whatever the type or value.
   */
  public boolean invalidOnCall()
  {
    return false;
  }

  public byte [] getDescription( int byteOrder )
  {
    // The descriptor is built only once; later calls return the same array, so the byte order
    // given on the first call holds for all later calls.
    if( _description == null )
    {
      int length = 0;
      // Layout is byte 0 CONV_MAX_LENGTH, bytes 1–4 the byte length, byte 5 the value 4, bytes 6–7
      // the byte length again, and byte 8 END_DESC.
      _description = new byte[9];

      switch( _type )
      {
        // For these types one unit of _vgLength is taken as one byte.
        case 2 :
        case 20 :
        case 19 :
        case 18 :
        case 15 :
        case 6 :
        case 7 :
        case 5 :
        case 13 :
        case 14 :
          length = _vgLength; break;
        // Two hex digits per byte, so a length of 8 gives 4 bytes; an odd length rounds down, 7
        // giving 3.
        case 4 :
          length = _vgLength / 2; break;
        // Two bytes per character, so a length of 10 gives 20 bytes.
        case 3 :
        case 11 :
          length = 2 * _vgLength; break;
        case 1 :
          // Maps digit counts to integer widths: 1–2 digits give 1 byte, 3–4 give 2, 5–9 give 4,
          // and 10 or more give 8; for example a length of 9 gives 4 bytes.
          if( _vgLength < 3 )
            length = 1;
          else if( _vgLength < 5 )
            length = 2;
          else if ( _vgLength < 10 )
            length = 4;
          else
            length = 8;
          break;
        case 9 :
        case 8 :
          //two digits a byte, + 1 sign digit.
          length = _vgLength / 2 + 1 ; break;
        // After the message, the length stays 0 and a descriptor with zero lengths is still built
        // and cached.
        default:
          System.out.println("Invalid data type of " +
                               _type +
                               " encountered in CSOPrimitiveParm.getDescription." );
      }

      //Set the START_PARM description specifics.
      _description[0] = CONV_MAX_LENGTH;
      //Set the length as 4 bytes using the length field.
      CSOIntConverter.get4Bytes(length, byteOrder, _description, 1);

      //Set the PRIM_PARM_ITEM description specifics.
      _description[5] = 4;
      //Set the length as 2 bytes using the length field.
      CSOIntConverter.get2Bytes(length, byteOrder, _description, 6);

      _description[8] = END_DESC;
    }

    // The cached array itself is returned, so every caller shares one instance.
    return _description;
  }

  public Object getValue()
  {
    return _value;
  }

  //NOT TO BE USED for DBCS and MIX character data.
  //Caller must use the setFromBytes( byte [], int, String encodingID ) variant.
  public void setFromBytes( byte [] bytes, int byteOrder )
  {
    // Each branch reads from offset 0 of bytes and replaces _value; the Java class chosen depends
    // on _vgLength, so getValue can return different classes for the same type code.
    switch( _type )
    {
      case 1 : // binary
       if( _decimals == 0 )
       {
         long binval = CSOPrimitiveItemConverter.setBinIntFromBytes( bytes, 0,
                                                                        _vgLength,
                                                                        byteOrder );
         // Binary integers become Short below 5 digits, Integer below 10 and Long otherwise; for
         // example a length of 4 yields a Short, and the cast drops high bits of an out-of-range
         // value.
         if( _vgLength < 5 )
           _value = new Short( (short)binval );
         else if( _vgLength < 10 )
           _value = new Integer( (int)binval );
         else
           _value = new Long( binval );
       }
       else
       {
         double binval = CSOPrimitiveItemConverter.setBinDecFromBytes( bytes, 0,
                                                                          _vgLength,
                                                                          _decimals,
                                                                          byteOrder );
         // Binary decimals become Float below 5 digits and Double otherwise.
         if( _vgLength < 5 )
           _value = new Float( (float)binval );
         else
          _value = new Double( binval );
       }
       break;
      case 2 : // char
       _value = CSOPrimitiveItemConverter.setChaFromBytes( bytes, 0,
                                                              _vgLength,
                                                              (String)null );
       break;
      case 5 : // mix
       _value = CSOPrimitiveItemConverter.setMixFromBytes( bytes, 0,
                                                              _vgLength,
                                                              (String)null );
       break;
      case 3 : // dbcs
       _value = CSOPrimitiveItemConverter.setDbcsFromBytes( bytes, 0,
                                                               _vgLength,
                                                               (String)null );
       break;
      case 6 : // num
       if( _decimals == 0 )
       {
         // Lengths above 18 keep the BigInteger, which is the class getBytes casts to for long num
         // items, so a parse followed by serialization works at any length.
         BigInteger bigval = CSOPrimitiveItemConverter.setNumBigIntFromBytes( bytes, 0,
                                                                                 _vgLength,
                                                                                 (String)null );
         if( _vgLength < 5 )
           _value = new Short( bigval.shortValue() );
         else if( _vgLength < 10 )
           _value = new Integer( bigval.intValue() );
         else if( _vgLength <= 18 )
           _value = new Long( bigval.longValue() );
         else
           _value = bigval;
       }
       else
       {
         // Decimal num items become Float below 7 digits, Double up to 18, and stay BigDecimal
         // above that, again matching what getBytes expects.
         BigDecimal bigval = CSOPrimitiveItemConverter.setNumBigDecFromBytes( bytes, 0,
                                                                                 _vgLength,
                                                                                 _decimals,
                                                                                 (String)null );
         if( _vgLength < 7 )
           _value = new Float( bigval.floatValue() );
         else if( _vgLength <= 18 )
           _value = new Double( bigval.doubleValue() );
         else
           _value = bigval;
       }
       break;
      case 7 : // numc
       if( _decimals == 0 )
       {
         // The numc and pacf integer branches read a long and stop at Long, with no BigInteger
         // tier for long items.
         long binval = CSOPrimitiveItemConverter.setNumcIntFromBytes( bytes, 0,
                                                                         _vgLength,
                                                                         (String)null );
         if( _vgLength < 5 )
           _value = new Short( (short)binval );
         else if( _vgLength < 10 )
           _value = new Integer( (int)binval );
         else
           _value = new Long( binval );
       }
       else
       {
         double binval = CSOPrimitiveItemConverter.setNumcDecFromBytes( bytes, 0,
                                                                           _vgLength,
                                                                           _decimals,
                                                                           (String)null );
         // Decimal numc and pacf items become Float below 7 digits and Double otherwise.
         if( _vgLength < 7 )
           _value = new Float( (float)binval );
         else
           _value = new Double( binval );
       }
       break;
     case 8: // pack
      if( _decimals == 0 )
      {
        // Packed items follow the same length tiers as num: Short, Integer, Long, then BigInteger
        // above 18 digits.
        BigInteger bigval = CSOPrimitiveItemConverter.setPackBigIntFromBytes( bytes, 0,
                                                                                 _vgLength,
                                                                                 (String)null );
         if( _vgLength < 5 )
           _value = new Short( bigval.shortValue() );
         else if( _vgLength < 10 )
           _value = new Integer( bigval.intValue() );
         else if( _vgLength <= 18 )
           _value = new Long( bigval.longValue() );
         else
           _value = bigval;
      }
      else
      {
        BigDecimal bigval = CSOPrimitiveItemConverter.setPackBigDecFromBytes( bytes, 0,
                                                                                 _vgLength,
                                                                                 _decimals,
                                                                                 (String)null );
         if( _vgLength < 7 )
           _value = new Float( bigval.floatValue() );
         else if( _vgLength <= 18 )
           _value = new Double( bigval.doubleValue() );
         else
           _value = bigval;
      }
      break;
     case 9: // pacf
      if( _decimals == 0 )
      {
        long binval = CSOPrimitiveItemConverter.setPacfIntFromBytes( bytes, 0,
                                                                        _vgLength,
                                                                        (String)null );
        if( _vgLength < 5 )
          _value = new Short( (short)binval );
        else if( _vgLength < 10 )
          _value = new Integer( (int)binval );
        else
          _value = new Long( binval );
      }
      else
      {
        double binval = CSOPrimitiveItemConverter.setPacfDecFromBytes( bytes, 0,
                                                                          _vgLength,
                                                                          _decimals,
                                                                          (String)null );
        if( _vgLength < 7 )
          _value = new Float( (float)binval );
        else
          _value = new Double( binval );
      }
      break;
     case 4   : // hex
      // Copies _vgLength/2 bytes into a new array, so a length of 8 takes the first 4 bytes; a
      // shorter input makes arraycopy throw IndexOutOfBoundsException.
      byte [] barray = new byte[ _vgLength / 2 ];
      System.arraycopy( bytes, 0, barray, 0, _vgLength / 2 );
      _value = barray;
      break;
     case 11 : // unicode
      _value = CSOPrimitiveItemConverter.setUnicodeFromBytes( bytes, 0, _vgLength );
      break;
     case 15  : // date
      _value = CSOPrimitiveItemConverter.setDateFromBytes( bytes, 0, _vgLength, (String)null );
      break;
     case 18: // time
      _value = CSOPrimitiveItemConverter.setTimeFromBytes( bytes, 0, _vgLength, (String)null );
      break;
     case 19: // timestamp
      _value = CSOPrimitiveItemConverter.setTimestampFromBytes( bytes, 0, _vgLength, (String)null, _startCode, _endCode );
      break;
     case 20 : // interval
      _value = CSOPrimitiveItemConverter.setIntervalFromBytes( bytes, 0, _vgLength, (String)null, _startCode, _endCode, _intervalPrecision);
      break;
     case 13 : // small float
      {
        // Float values need only the byte order, not the length or encoding.
        float fval = CSOPrimitiveItemConverter.setSmallFloatFromBytes( bytes, 0, byteOrder );
        _value = new Float(fval);
      }
      break;
     case 14 : // float
      {
        double dval = CSOPrimitiveItemConverter.setFloatFromBytes( bytes, 0, byteOrder );
        _value = new Double( dval );
      }
      break;
     // An unknown type clears _value to null after the message.
     default: System.out.println( "Invalid data type " +
                                    _type +
                                    " encountered in CSOPrimitiveParm.setFromBytes()" );
        _value = null;
    }
  }

  /**
   * For char, mix, date, time, timestamp and interval, encodingID is checked with startsWith, so a
   * null ID throws NullPointerException.
   */
  public void setFromBytes( byte [] bytes, int byteOrder, String encodingID ) throws UnsupportedEncodingException
  {
    switch( _type )
    {
      case 1 : // binary
       if( _decimals == 0 )
       {
         // The binary, numeric, packed, hex and float branches match the overload above except
         // that encodingID reaches the numeric parses.
         long binval = CSOPrimitiveItemConverter.setBinIntFromBytes( bytes, 0,
                                                                        _vgLength,
                                                                        byteOrder );
         if( _vgLength < 5 )
           _value = new Short( (short)binval );
         else if( _vgLength < 10 )
           _value = new Integer( (int)binval );
         else
           _value = new Long( binval );
       }
       else
       {
         double binval = CSOPrimitiveItemConverter.setBinDecFromBytes( bytes, 0,
                                                                          _vgLength,
                                                                          _decimals,
                                                                          byteOrder );
         if( _vgLength < 5 )
           _value = new Float( (float)binval );
         else
          _value = new Double( binval );
       }
       break;
      case 2 : // char
        // Under the Unicode IDs (and the names that start with them, such as CSO UNICODE ASCII)
        // each character takes two bytes, so a char of length 10 reads 20 bytes.
        if( encodingID.startsWith("CSO BIG UNICODE ") || encodingID.startsWith("CSO UNICODE ")){
          _value = CSOPrimitiveItemConverter.setChaFromBytes( bytes, 0,
                                                              _vgLength * 2,
                                                              encodingID );
        }
        else{
          _value = CSOPrimitiveItemConverter.setChaFromBytes( bytes, 0,
                                                              _vgLength,
                                                              encodingID );
        }
       break;
      case 5 : // mix
       // Mix uses the same rule as char: under a Unicode ID, a length of 10 reads 20 bytes.
       if( encodingID.startsWith("CSO BIG UNICODE ") || encodingID.startsWith("CSO UNICODE ")){
         _value = CSOPrimitiveItemConverter.setMixFromBytes( bytes, 0,
                                                             _vgLength * 2,
                                                             encodingID );
       }
       else{
         _value = CSOPrimitiveItemConverter.setMixFromBytes( bytes, 0,
                                                             _vgLength,
                                                             encodingID );
       }
       break;
      case 3 : // dbcs
       // DBCS gets the encoding but no length doubling, whatever the ID.
       _value = CSOPrimitiveItemConverter.setDbcsFromBytes( bytes, 0,
                                                               _vgLength,
                                                               encodingID );
       break;
      case 6 : // num
       if( _decimals == 0 )
       {
         BigInteger bigval = CSOPrimitiveItemConverter.setNumBigIntFromBytes( bytes, 0,
                                                                                 _vgLength,
                                                                                 encodingID );
         if( _vgLength < 5 )
           _value = new Short( bigval.shortValue() );
         else if( _vgLength < 10 )
           _value = new Integer( bigval.intValue() );
         else if( _vgLength <= 18 )
           _value = new Long( bigval.longValue() );
         else
           _value = bigval;
       }
       else
       {
         // Decimal num items keep the same Float, Double and BigDecimal tiers as in the overload
         // without encoding.
         BigDecimal bigval = CSOPrimitiveItemConverter.setNumBigDecFromBytes( bytes, 0,
                                                                                 _vgLength,
                                                                                 _decimals,
                                                                                 encodingID );
         if( _vgLength < 7 )
           _value = new Float( bigval.floatValue() );
         else if( _vgLength <= 18 )
           _value = new Double( bigval.doubleValue() );
         else
           _value = bigval;
       }
       break;
      case 7 : // numc
       if( _decimals == 0 )
       {
         long binval = CSOPrimitiveItemConverter.setNumcIntFromBytes( bytes, 0,
                                                                         _vgLength,
                                                                         encodingID );
         if( _vgLength < 5 )
           _value = new Short( (short)binval );
         else if( _vgLength < 10 )
           _value = new Integer( (int)binval );
         else
           _value = new Long( binval );
       }
       else
       {
         double binval = CSOPrimitiveItemConverter.setNumcDecFromBytes( bytes, 0,
                                                                           _vgLength,
                                                                           _decimals,
                                                                           encodingID );
         if( _vgLength < 7 )
           _value = new Float( (float)binval );
         else
           _value = new Double( binval );
       }
       break;
     case 8: // pack
      if( _decimals == 0 )
      {
        BigInteger bigval = CSOPrimitiveItemConverter.setPackBigIntFromBytes( bytes, 0,
                                                                                 _vgLength,
                                                                                 encodingID );
         if( _vgLength < 5 )
           _value = new Short( bigval.shortValue() );
         else if( _vgLength < 10 )
           _value = new Integer( bigval.intValue() );
         else if( _vgLength <= 18 )
           _value = new Long( bigval.longValue() );
         else
           _value = bigval;
      }
      else
      {
        BigDecimal bigval = CSOPrimitiveItemConverter.setPackBigDecFromBytes( bytes, 0,
                                                                                 _vgLength,
                                                                                 _decimals,
                                                                                 encodingID );
         if( _vgLength < 7 )
           _value = new Float( bigval.floatValue() );
         else if( _vgLength <= 18 )
           _value = new Double( bigval.doubleValue() );
         else
           _value = bigval;
      }
      break;
     case 9: // pacf
      if( _decimals == 0 )
      {
        long binval = CSOPrimitiveItemConverter.setPacfIntFromBytes( bytes, 0,
                                                                        _vgLength,
                                                                        encodingID );
        if( _vgLength < 5 )
          _value = new Short( (short)binval );
        else if( _vgLength < 10 )
          _value = new Integer( (int)binval );
        else
          _value = new Long( binval );
      }
      else
      {
        double binval = CSOPrimitiveItemConverter.setPacfDecFromBytes( bytes, 0,
                                                                          _vgLength,
                                                                          _decimals,
                                                                          encodingID );
        if( _vgLength < 7 )
          _value = new Float( (float)binval );
        else
          _value = new Double( binval );
      }
      break;
     case 4   : // hex
      byte [] barray = new byte[ _vgLength / 2 ];
      System.arraycopy( bytes, 0, barray, 0, _vgLength / 2 );
      _value = barray;
      break;
     case 11 : // unicode
      // Unicode takes neither the encoding nor a doubled length.
      _value = CSOPrimitiveItemConverter.setUnicodeFromBytes( bytes, 0, _vgLength );
      break;
     case 15  : // date
      // Date, time, timestamp and interval text also doubles its byte count under the Unicode IDs,
      // so a date of length 10 reads 20 bytes.
      if( encodingID.startsWith("CSO BIG UNICODE ") || encodingID.startsWith("CSO UNICODE ")){
        _value = CSOPrimitiveItemConverter.setDateFromBytes( bytes, 0, _vgLength * 2, encodingID );
      }
      else{
        _value = CSOPrimitiveItemConverter.setDateFromBytes( bytes, 0, _vgLength, encodingID );
      }
      break;
     case 18: // time
      if( encodingID.startsWith("CSO BIG UNICODE ") || encodingID.startsWith("CSO UNICODE ")){
        _value = CSOPrimitiveItemConverter.setTimeFromBytes( bytes, 0, _vgLength * 2, encodingID );
      }
      else{
        _value = CSOPrimitiveItemConverter.setTimeFromBytes( bytes, 0, _vgLength, encodingID );
      }
      break;
     case 19: // timestamp
      if( encodingID.startsWith("CSO BIG UNICODE ") || encodingID.startsWith("CSO UNICODE ")){
        _value = CSOPrimitiveItemConverter.setTimestampFromBytes( bytes, 0, _vgLength * 2, encodingID, _startCode, _endCode );
      }
      else{
        _value = CSOPrimitiveItemConverter.setTimestampFromBytes( bytes, 0, _vgLength, encodingID, _startCode, _endCode );
      }
      break;
     case 20: // interval
      if( encodingID.startsWith("CSO BIG UNICODE ") || encodingID.startsWith("CSO UNICODE ")){
        _value = CSOPrimitiveItemConverter.setIntervalFromBytes( bytes, 0, _vgLength * 2, encodingID, _startCode, _endCode, _intervalPrecision );
      }
      else{
        _value = CSOPrimitiveItemConverter.setIntervalFromBytes( bytes, 0, _vgLength, encodingID, _startCode, _endCode, _intervalPrecision );
      }
      break;
     case 13 : // small float
      // Float and small float ignore the encoding and depend only on the byte order.
      _value = new Float( CSOPrimitiveItemConverter.setSmallFloatFromBytes( bytes, 0, byteOrder ) );
      break;
     case 14 : // float
      _value = new Double( CSOPrimitiveItemConverter.setFloatFromBytes( bytes, 0, byteOrder ) );
      break;
     // As in the other overload, an unknown type prints a message and clears _value to null.
     default: System.out.println( "Invalid data type " +
                                    _type +
                                    " encountered in CSOPrimitiveParm.setFromBytes()" );
        _value = null;
    }
  }

}

package com.ibm.vgj.cso;

 /**
  * An interface implemented by the JavaBeans used to pass data to and from the Power Server.
  */
public interface CSOParameter
{
  //constants defining data types
  public static final byte DATA_NO_CONV            = (byte) 0x0;
  /**
   * Type codes are the first byte of each field entry in a parameter descriptor and select how
   * CSOParmConverter treats that field's bytes.
   */
  public static final byte DATA_BIN                = (byte) 0x1;
  public static final byte DATA_CHA                = (byte) 0x2;
  public static final byte DATA_DBCS               = (byte) 0x3;
  public static final byte DATA_HEX                = (byte) 0x4;
  public static final byte DATA_MIX                = (byte) 0x5;
  public static final byte DATA_NUM                = (byte) 0x6;
  public static final byte DATA_NUMC               = (byte) 0x7;
  public static final byte DATA_PACK               = (byte) 0x8;
  public static final byte DATA_PACKF              = (byte) 0x9;
  public static final byte DATA_PSB                = (byte) 0xa;
  public static final byte DATA_UNICODE            = (byte) 0xb;
  public static final byte DATA_DYNAMIC_ARRAY      = (byte) 0xc;

  /**
   * Values from 0xf3 upward are marker bytes for descriptor structure rather than data types.
   */
  public static final byte CONV_MAX_LENGTH         = (byte) 0xf3;

  //others
  public static final byte OCC_STR                 = (byte) 0xfd;
  /**
   * END_DESC terminates the list of field entries in a descriptor.
   */
  public static final byte END_DESC                = (byte) 0xff;
  public static final byte INT_DATA_LEN            = (byte) 0xf9;
  /**
   * INT_DATA_LEN and NUM_OCC_FLD_IND entries occupy 6 descriptor bytes and contribute no parameter
   * bytes.
   */
  public static final byte NUM_OCC_FLD_IND         = (byte) 0xfb;
  public static final byte VAR_OCC_STR             = (byte) 0xfc;

  public static final String COPYRIGHT =
  "(C) Copyright IBM Corp. 1999";


 /**
  * encodes the bytes in the object based on the attribute descriptor.
  *
  * @param item     the index of the item in the bean to be encoded.
  */
  public byte[] getBytes(int item) throws Exception;

 /**
  * encodes the bytes in the object based on the attribute descriptor.
  *
  * @param item       the index of the item in the bean to be encoded.
  * @param encoding   the string encoding
  */
  public byte[] getBytes(int item, String encoding) throws Exception;


 /**
  * returns the descriptor for a field.
  *
  * @param item       the index of the item in the bean to be encoded.
  */
  public byte[] getDescription(int item) throws Exception;

 /**
  * decodes the byte array piece and fills in the appropriate Bean attribute.
  *
  * @param inbuf      the buffer containing bytes used to set field values.
  * @param item       the index of the attribute in the bean
  */
  public void setFromBytes(byte[] inbuf, int item) throws Exception;

 /**
  * decodes the byte array piece using a specific character encoding
  * and fills in the appropriate Bean attribute.
  *
  * @param inbuf      the buffer containing bytes used to set field values.
  * @param item       the index of the attribute in the bean
  * @param code       the incoming encoding
  */
  public void setFromBytes(byte[] inbuf, int item, String code) throws Exception;
}

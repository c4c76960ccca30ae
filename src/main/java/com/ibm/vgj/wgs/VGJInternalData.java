/*
 * Wraps one byte array as storage, copying byte ranges in and out and reading or writing 16-, 32-
 * and 64-bit integers big-endian, with the most significant byte at the lowest offset. An array
 * passed to the constructor or to setData is held as is, not copied, so writes here show through
 * any other reference to it. Offsets are not checked, so a bad offset throws from the array access
 * or from System.arraycopy.
 */
package com.ibm.vgj.wgs;

public class VGJInternalData
{
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
  public static final String VERSION = "4.5";

  private byte[] data;
  public VGJInternalData(byte[] newData)
  {
    data = newData;
  }
  public VGJInternalData(int newSize)
  {
    data = new byte[newSize];
  }
  public void getBytes(int off, byte[] bArray)
  {
    // Copies only the bytes left after off. With a 10-byte buffer, off 6 and an 8-byte bArray, 4
    // bytes are copied and the rest of bArray is unchanged.
    System.arraycopy(data, off, bArray, 0, Math.min(data.length - off, bArray.length));
  }
  public void getBytes(int off, byte[] bArray, int bOff, int bLength)
  {
    System.arraycopy(data, off, bArray, bOff, Math.min(data.length - off, bLength));
  }
  byte[] getData()
  {
    return data;
  }
  public int getLength()
  {
    return data.length;
  }
  public int readInt(int offset)
  {
    // The first byte needs no mask because the shift by 24 pushes its sign-extended bits out,
    // leaving its top bit as the sign. Bytes 00 00 01 02 read as 258.
    return (data[offset] << 24) | ((data[offset + 1] & 0xff) << 16)
      | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
  }
  public long readLong(int offset)
  {
    return ((long) (data[offset] & 0xff) << 56)
      | ((long) (data[offset + 1] & 0xff) << 48)
      | ((long) (data[offset + 2] & 0xff) << 40)
      | ((long) (data[offset + 3] & 0xff) << 32)
      | ((long) (data[offset + 4] & 0xff) << 24)
      | ((long) (data[offset + 5] & 0xff) << 16)
      | ((long) (data[offset + 6] & 0xff) << 8)
      | ((long) (data[offset + 7] & 0xff));

  }

  public short readShort(int offset)
  {
    // The cast keeps the low 16 bits, so bytes FF FE read as -2.
    return (short) ((data[offset] << 8) | (data[offset + 1] & 0xff));
  }
  public void setBytes(int off, byte[] bArray)
  {
    // Bytes that would run past the end of data are dropped rather than written.
    System.arraycopy(bArray, 0, data, off, Math.min(bArray.length, data.length - off));
  }
  public void setBytes(int off, byte[] bArray, int bOff, int bLength)
  {
    System.arraycopy(bArray, bOff, data, off, Math.min(bLength, data.length - off));
  }
  void setData(byte[] newData)
  {
    data = newData;
  }
  public void writeInt(int offset, int value)
  {
    // writeInt(off, 258) stores 00 00 01 02, the layout readInt reads back.
    data[offset] = (byte) ((value >>> 24) & 0xff);
    data[offset + 1] = (byte) ((value >>> 16) & 0xff);
    data[offset + 2] = (byte) ((value >>> 8) & 0xff);
    data[offset + 3] = (byte) (value & 0xff);
  }
  public void writeLong(int offset, long value)
  {
    data[offset] = (byte) ((value >>> 56) & 0xff);
    data[offset + 1] = (byte) ((value >>> 48) & 0xff);
    data[offset + 2] = (byte) ((value >>> 40) & 0xff);
    data[offset + 3] = (byte) ((value >>> 32) & 0xff);
    data[offset + 4] = (byte) ((value >>> 24) & 0xff);
    data[offset + 5] = (byte) ((value >>> 16) & 0xff);
    data[offset + 6] = (byte) ((value >>> 8) & 0xff);
    data[offset + 7] = (byte) (value & 0xff);
  }
  public void writeShort(int offset, short value)
  {
    data[offset] = (byte) ((value >>> 8) & 0xff);
    data[offset + 1] = (byte) (value & 0xff);
  }
}

/*
 * Declares the operations of a program-calling session; every method can throw
 * java.rmi.RemoteException, so an implementation may run remotely. Callers pass parameters either
 * as serializable objects or as raw byte arrays, end work with commit or rollBack, and can query
 * encoding and byte order.
 */
package com.ibm.vgj.cso;

public interface CSOSupportSession {
  public static final String COPYRIGHT = "(C) Copyright Example Vendor 1999";
  public com.ibm.javart.JavartSerializable[] call(String programName, com.ibm.javart.JavartSerializable[] parm, CSOCallOptions opts) throws CSOException, java.rmi.RemoteException;

  /**
   * Byte-array form of call, taking header buffers separately from parameter buffers; what the
   * final flag does rests with the implementation.
   */
  public byte[][] call(String programName, byte[][] hdr, byte[][] parm, CSOCallOptions opts, boolean noLocalConv) throws CSOException, java.rmi.RemoteException;

  public void close() throws CSOException, java.rmi.RemoteException;
  public void commit() throws CSOException, java.rmi.RemoteException;
  public CSOCallOptions readFromLinkTbl(String callingProgram, String calledProgram) throws CSOException, java.rmi.RemoteException;
  public void rollBack() throws CSOException, java.rmi.RemoteException;
  
  public String getLocalEncoding() throws java.rmi.RemoteException;
  public boolean isASCIIEncoding(String encoding) throws java.rmi.RemoteException;
  public boolean isEncodingKnown(String encoding) throws java.rmi.RemoteException;
  public int getByteOrder() throws java.rmi.RemoteException, CSOException;
  
}

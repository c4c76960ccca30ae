/*
 * Makes one blocking TCP/IP exchange per call with a server at the call options' location and
 * port. It sends a header built from the application name and parameters, and requires two
 * acknowledgement bytes. It then reads each parameter's returned bytes into the caller's arrays,
 * acknowledges, and reads one closing byte. No connection outlives a call, so close, commit and
 * rollBack have nothing to do.
 */
package com.ibm.vgj.cso;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class CSOTcpipDriver implements CSOPowerServerDriver {

  private static final byte ACK = 0x01;

  public void call(String applName, byte[][] parameters, byte[][] descriptions,
      CSOCallOptions callOptions) throws CSOException {
    byte[] header = null;
    byte[] response = null;
    // The header is encoded with the call options' conversion table.
    header = (new CSOCommHeader(applName,parameters)).getBytes(callOptions.getConversionTable());
    Socket socket = null;
    try {
      // The server ID is parsed as the port number; a non-numeric value throws
      // NumberFormatException, which is not caught here.
      socket = new Socket(callOptions.getLocation(),
          Integer.parseInt(callOptions.getServerID()));
      DataInputStream dis = new DataInputStream(new BufferedInputStream(socket
          .getInputStream()));
      DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(
          socket.getOutputStream()));
      // A one-byte buffer is reused for every status byte read.
      response = new byte[1];
      dos.write(header);
      dos.flush();
      dis.readFully(response);
      if (response[0] != ACK) {
        throw new CSOException("CSO7836E", new Object[] { new Byte(response[0]) });
      }
      dis.readFully(response);
      if (response[0] != ACK) {
        throw new CSOException("CSO7836E", new Object[] { new Byte(response[0]) });
      }
      for (int i = 0; i < parameters.length; ++i) {
        // readFully fills each existing array to its full length, so callers must size parameter
        // arrays to the expected reply and receive the data in place.
        dis.readFully(parameters[i]);
      }
      dos.writeByte(ACK);
      dos.flush();
      // The closing byte is read but not checked.
      dis.readFully(response);
      socket.close();
      dos.close();
      dis.close();
    } catch (UnknownHostException uhe) {
      throw new CSOException("CSO....E", new Object[] { callOptions
          .getLocation() });
    } catch (IOException ioe) {
      // If an exception is thrown, the socket is closed in the finally block.
      throw new CSOException(ioe);
    } finally {
      if (socket != null) {
        try {
          socket.close();
        } catch (IOException e) {
          // ignore
        }
      }
    }
  }
  
  public void close() throws CSOException {
    // nothing to do
  }

  public void commit() throws CSOException {
    // nothing to do
  }

  public int descriptorByteOrder() {
    // Descriptors for this driver always use the Java byte order.
    return CSOIntConverter.JAVA_ORDER;
  }

  public void rollBack() throws CSOException {
    // nothing to do
  }

  /**
   * Fills in the system default only when the conversion table is null or empty; it changes and
   * returns the same object.
   */
  public CSOCallOptions validateCallOptions(CSOCallOptions callOptions) {
    if (callOptions.getConversionTable() == null
        || callOptions.getConversionTable().length() == 0) {
      String s = CSOCallOptions.getDefaultConversionTableForSystem();
      callOptions.setConversionTable(s);      
    }
    return callOptions;
  }
}

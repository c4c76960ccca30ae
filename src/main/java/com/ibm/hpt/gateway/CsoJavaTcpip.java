/*
 * Runs one request against a remote gateway server over TCP, and supplies the helpers for socket
 * setup, exact-length reads, header checks and hex tracing. callServer drives the exchange. On a
 * first call (ssm of zero) it opens a local listening socket, announces this host's address, the
 * listening port and a random key, and then waits for the server to connect back. On later calls
 * it sends the key stored from the last reply. Both paths then send the header, read the reply
 * into beanData and copy reply fields into the request and linkage. The static currentPort is
 * shared by every instance and call, so each new listening socket continues from the last port
 * used.
 */
package com.ibm.hpt.gateway;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;

/**
* 
* This class provides the communication support to pass the 
* data to the CSO Workload Gateway Server. 
* 
**/
public class CsoJavaTcpip { 
public static final String COPYRIGHT =
  "(C) Copyright IBM Corp. 1999, 2000";

public final static String VERSION = "4.5";
/**
 * Lower bound of the port scan. The first port tried is one above it, and wrap-around also
 * restarts one above it, so this port itself is never tried.
 */
static final int BASEPORTNUMBER = 1500;
static final int MAXPORTNUMBER = 32766; // 0x7FFE
/**
 * Last port handed out, kept across calls and instances so port scans resume rather than restart.
 */
static int currentPort = BASEPORTNUMBER;

public static final byte[]  CSOTCPUI1 = 
    {(byte)0x43, (byte)0x53, (byte)0x4F, (byte)0x54,
     (byte)0x43, (byte)0x50, (byte)0x55, (byte)0x49,
     (byte)0x01};        
public static final byte[]  CSOTCPUI2 = 
    {(byte)0x43, (byte)0x53, (byte)0x4F, (byte)0x54,
     (byte)0x43, (byte)0x50, (byte)0x55, (byte)0x49,
     (byte)0x02};
public static final byte[]  CSOTCPUI3 = 
    {(byte)0x43, (byte)0x53, (byte)0x4F, (byte)0x54,
     (byte)0x43, (byte)0x50, (byte)0x55, (byte)0x49,
     (byte)0x03};
/**
 * Two-byte acknowledgement that is both expected from the server and sent back to it once the
 * reply has been read.
 */
public static final byte[] OK = {(byte)0x10, (byte)0x04};    
/**
* callServer makes socket connection to the CSO Workload Gateway Server.
* 
* @param ServerRequest request         the server request.
* @param byte[]        header          header buffer  
* @param ApplicationLinkage linkage    location, serverid of CSO WGS server.  
* @param byte[]        beanData        data passed to the bean transaction.
* @param int           bufferSize      bean data size. 
* @param GatewaySessionData traceObject
* @exception CSOException
* 
**/    
  public void callServer(ServerRequest    request,  
                         byte[]           header,
                         ApplicationLinkage linkage,
                         byte[]           beanData,
                         int              bufferSize,
                         GatewaySessionData traceObject) 
  throws CSOException {
    String traceFlag = linkage.getTraceFlag();
    boolean tracing = !traceFlag.equals("0");
    
    if (tracing) {
      traceObject.trace("==> CsoJavaTcpip");                    
      traceObject.trace
        ("incoming data:");
      traceBuffer(traceObject, header);                           
    } 
    
    // Each phase has its own checkpoint range: 0–24 for the first-call handshake, 50s for the
    // later-call handshake, and 100 and up for the shared send and receive. The value shows how
    // far the call got.
    int checkpoint = -1; //debugging variable to determine the point of failure
    Socket clientSock = null;
    ServerSocket serverSock = null;
    try
    {   
      // use the default byte order            
      int byteOrder = 3;  
      if (tracing) {  
        traceObject.trace("CsoJavaTcpip: location and serverid: " 
                + linkage.getLocation() + " " + linkage.getServerid()); 
      }
      checkpoint = 0;
      clientSock = new Socket(linkage.getLocation(), 
      new Integer(linkage.getServerid()).intValue());
      checkpoint = 1;
      BufferedInputStream in = 
      new BufferedInputStream (clientSock.getInputStream());
      checkpoint = 2;
      BufferedOutputStream out = 
      new BufferedOutputStream (clientSock.getOutputStream(), 1024);   
      boolean initialCall = (request.getSsm() == 0) ? true : false;
      if (initialCall) {
        checkpoint = 10;
        serverSock = getServerSock(traceObject, tracing);
        checkpoint = 11;
        // Get not network byte order
        // but the normal internet java address
        String ipString = 
               InetAddress.getLocalHost().getHostAddress();
        // Splits the dotted address into four ints by cutting at each '.' in turn. The last piece
        // is whatever follows the third dot.
        int i = ipString.indexOf(".");           
        int ip1 = Integer.parseInt(ipString.substring(0,i));
        ipString = ipString.substring(i + 1);
        i = ipString.indexOf(".");        
        int ip2 = Integer.parseInt(ipString.substring(0,i));
        ipString = ipString.substring(i + 1);
        i = ipString.indexOf(".");        
        int ip3 = Integer.parseInt(ipString.substring(0,i));
        ipString = ipString.substring(i + 1);        
        int ip4 = Integer.parseInt(ipString);

        short localPort = (short) serverSock.getLocalPort();      
        // key in the range [0, 32767 * 32767)
        int securityKey = new SecureRandom().nextInt(1073676289); 
        checkpoint = 12;
        out.write(CSOTCPUI1);
        // Fourteen bytes: four address parts at 2 bytes each, the 2-byte port at offset 8 and the
        // 4-byte key at offset 10. All use the same byte-order code 3 that callServer uses
        // throughout.
        byte[] localData = new byte[14];
        CSOIntConverter.get2Bytes(ip1, 3, localData, 0);
        CSOIntConverter.get2Bytes(ip2, 3, localData, 2);
        CSOIntConverter.get2Bytes(ip3, 3, localData, 4);
        CSOIntConverter.get2Bytes(ip4, 3, localData, 6);
        CSOIntConverter.get2Bytes(localPort, 3, localData, 8);
        CSOIntConverter.get4Bytes(securityKey, 3, localData, 10);
        checkpoint = 13;
        out.write(localData);
        String pkg = linkage.getProgramPackage();
        checkpoint = 14;
        // The package name goes out with a 4-byte length prefix. A null or empty name sends a zero
        // length and no bytes. The first four bytes of localData are reused as scratch for the
        // prefix.
        if (pkg != null && pkg.length() != 0) {
          byte[] pkgBytes = pkg.getBytes();
          CSOIntConverter.get4Bytes(pkgBytes.length, 3, localData, 0);
          out.write(localData, 0, 4);
          out.write(pkgBytes);
        }
        else {
          CSOIntConverter.get4Bytes(0, 3, localData, 0);
          out.write(localData, 0, 4);
        }
        checkpoint = 15;
        out.flush();
        checkpoint = 16;
        if (!verify(in, OK)) {
          throw new Exception("Invalid OK");
        }
        checkpoint = 17;
        // The first connection is only for the announcement. After it is acknowledged it is
        // closed, and the server's reply arrives on the inbound connection accepted next.
        clientSock.close();
        checkpoint = 18;
        clientSock = serverSock.accept();
        checkpoint = 19;                
        clientSock.setSoLinger(true,5);
        checkpoint = 20;		                
        in = new BufferedInputStream (clientSock.getInputStream());
        checkpoint = 21;
        out = new BufferedOutputStream (clientSock.getOutputStream(), 1024);
        checkpoint = 22;        
        // Only one inbound connection is taken, so the listening socket is closed as soon as it
        // has accepted.
        serverSock.close();
        checkpoint = 23;
        if (!verify(in, CSOTCPUI3)) {
          throw new Exception("Invalid CSOTCPUI3");
        }
        checkpoint = 24;        
        readFully(in, localData, 0, 4);
        if (securityKey != CSOIntConverter.intFrom4Bytes(localData, 0, 3)) {
          throw new Exception("Invalid security key");
      }
      }
      else {
        checkpoint = 50;
        out.write(CSOTCPUI2);
        checkpoint = 51;
        out.write
          (CSOIntConverter.get4Bytes (request.getSecurityKey(), byteOrder));
        checkpoint = 52;
        out.flush();          
      }
      checkpoint = 100;      
      // The number of header bytes sent is the sum of the 4-byte ints at offsets 0 and 12. For
      // example, 128 and 40 send the first 168 bytes.
      int recordLength = CSOIntConverter.intFrom4Bytes(header, 0, byteOrder) 
                           + CSOIntConverter.intFrom4Bytes(header, 12, byteOrder); 
      out.write(header, 0, recordLength);
      out.flush(); 
      if (initialCall) {
        checkpoint = 110;              
        if (!verify(in, OK)) {
          throw new Exception("Invalid OK");
        }
      }
      checkpoint = 200;      
      // The reply always starts with a 128-byte fixed part, and its int at offset 12 gives the
      // length of the variable data that follows.
      readFully(in, beanData, 0, 128);
      int dataLength = CSOIntConverter.intFrom4Bytes(beanData, 12, byteOrder);  

      // The variable data must fit after the fixed part. For example, a 1128-byte beanData accepts
      // at most 1000, and a negative length is rejected.
      if (dataLength < 0 || dataLength > beanData.length - 128) {
        throw new Exception("Invalid data length");
      }
      if (dataLength > 0) {
        checkpoint = 201;  	  
        readFully(in, beanData, 128, dataLength);
      }
      if (tracing) {
        traceObject.trace
        ("outgoing data:");
        traceBuffer(traceObject, beanData);                           
      }        
      checkpoint = 202;        
      out.write(OK);
      out.flush();  
      checkpoint = 203;      
      clientSock.close();
      // set data length returned from the server.
      checkpoint = 205;
      // Reply fields are copied only after the acknowledgement has been sent and the socket
      // closed. Their offsets are: bean name, 18 bytes at 46; ssm, byte 20; application name, 8
      // bytes at 38; serverid, 8 bytes at 30; interface hashcode at 64; security key at 78. Text
      // fields are trimmed of padding.
      request.setDataLength(dataLength);
      request.setBeanName (new String(beanData, 46, 18).trim());
      request.setSsm (beanData[20]);
      linkage.setAppName (new String(beanData, 38, 8).trim());
      linkage.setServerid (new String(beanData, 30, 8).trim());
      if (tracing) {  
        traceObject.trace("CsoJavaTcpip: serverid returned from WGS: " 
                + linkage.getServerid());       
      }
      request.setInterfaceHashcode(
			CSOIntConverter.intFrom4Bytes(beanData, 64, byteOrder));
      request.setBeanData (beanData);
      // This key is the one sent with CSOTCPUI2 on the next call that has a nonzero ssm.
      request.setSecurityKey 
        (CSOIntConverter.intFrom4Bytes(beanData, 78, byteOrder));
      if (tracing) {
        traceObject.trace("<== CsoJavaTcpip");        
      }    
    }  
    catch (Exception e)
    {
      // Every exception type in the try block, runtime ones included, such as a non-numeric
      // serverid, is reported here with the last checkpoint reached.
      String errorString = "CsoJavaTcpip: Error at checkpoint " + 
          (new Integer(checkpoint)).toString() + " " + e;
      System.err.println(errorString);

      if (tracing) {
        traceObject.trace(errorString);
      }
      
      Object [] inserts = {e, "CsoJavaTcpip: " + "checkpoint " 
                          + (new Integer(checkpoint)).toString()};
      // The sockets are closed on a failure too; a failure while closing is ignored.
      try {
        if (clientSock != null) clientSock.close();
        if (serverSock != null) serverSock.close();
      } catch (IOException x) {
      }
      // The inserts carry the original exception and the checkpoint text into the CSOException.
      throw new CSOException("CSO7819E", inserts);
    }       
     
  }
  
  
/**
* getNextPortNumber obtains a new port number based on the specified port number.
* 
* @param int     iPortNum  port number which is used to create a server socket.
* @param GatewaySessionData traceObject
* @param boolean tracing
* @return int    a port number which is used to create a server socket.
* 
**/ 
  public int getNextPortNumber (int iPortNum, 
                                GatewaySessionData traceObject, 
                                boolean tracing) {
    
    // Steps one port up and wraps back to one above the base. For example, 1500 gives 1501, and
    // 32765 gives 32766, which is at the limit, so it returns 1501.
    iPortNum++;            
    if ( iPortNum >= MAXPORTNUMBER ) {
      iPortNum = BASEPORTNUMBER + 1;
      if (tracing) {
        traceObject.trace("Maximum allowed port number was reached, obtaining a port number starting from minimum allowed port number");
      }
    }
    return iPortNum;
    
  } 
  
/**
* getServerSock obtains a new server socket.
* 
* @param tracing boolean      
* @return ServerSocket a new server socket 
* 
**/
  public ServerSocket getServerSock 
                     (GatewaySessionData traceObject, boolean tracing) 
                     throws IOException {
    
    boolean retry = true;
    ServerSocket serverSock = null;
    
    // Tries successive ports until a ServerSocket is created. Argument, security and bind failures
    // are logged and the next port is tried. Any other IOException leaves the method and reaches
    // the caller.
    while (retry) {                 
      currentPort = getNextPortNumber (currentPort, traceObject, tracing);
      if ( tracing ) {
        traceObject.trace
          ("To obtain a new serversocket, used port number is: " + currentPort );
      }
      try {
        serverSock = new ServerSocket(currentPort);
        retry = false;
      }  
      catch ( IllegalArgumentException iae ) {             
        System.err.println
          ( "IllegalArgumentException" + " was caught to obtain a new serversocket "
          + "for port number: "+ currentPort );
      }
      catch ( SecurityException se ) {
        System.err.println
          ( "SecurityException was caught to obtain a new serversocket "
          + "for port number: " + currentPort );
      }
      catch ( BindException be ) {            
        System.err.println
          ( "BindException" + " was caught to obtain a new serversocket "
          + "for port number: "+ currentPort );
      }                
    } 
    return serverSock;
  }
  
  
  private static void readFully(InputStream in, byte[] b, int off, int len)
    throws IOException {
    // Repeats read until exactly len bytes have arrived at off, because a single read may return
    // fewer. A len of zero reads nothing, and end of stream before the bytes arrive throws.
    while (len > 0) {
      int n = in.read(b, off, len);
      if (n < 0) {
        throw new IOException("Unexpected end of stream");
      }
      off += n;
      len -= n;
    }
  }

/**
* traceBuffer writes the buffered data to the trace bucket
* 
* @param traceObject  trace target
* @param dataBuffer   reference to the buffered data
**/  
  private void traceBuffer(GatewaySessionData traceObject, 
                           byte[] dataBuffer) {
  	  		
    // Dumps the 128-byte fixed part plus the length given by the int at offset 12, 16 bytes per
    // row as hex and then as characters. For example, a length of 8 gives 136 bytes in rows
    // starting at 0, 16 and so on up to 128, and the last row holds 8 bytes.
    int dataLength = CSOIntConverter.intFrom4Bytes(dataBuffer, 12, 3);
    short ic;
    short i;
    String tempString;
    short numPerRow = 16;        
    for	(ic=0; ic < 128 + dataLength; ic++)
    {
      String lineOutput = "";
      String asciiOutput = "      ";
      for (i=0; i<numPerRow && (ic+i)<(128+dataLength); i++) { 
        String hexOutput;
        byte b = dataBuffer[ic+i];  
        if (b >= 0) {
          hexOutput = Integer.toHexString(b);
          if (hexOutput.length() == 1) 
            hexOutput = "0".concat(hexOutput);
        }
        else {
          // A negative byte is shifted into 0–255 before hex conversion, so -1 prints as "ff".
          hexOutput = Integer.toHexString(b + 256);   
          if (hexOutput.length() == 1) 
            hexOutput = "0".concat(hexOutput);
        }                             
        lineOutput = lineOutput.concat(hexOutput);
        if (i!=(numPerRow -1)) { 
          lineOutput = lineOutput.concat(",");                        
        }
        // Each byte is also turned into a one-character string using the platform default charset.
        tempString = new String(dataBuffer, ic+i, 1);
        asciiOutput = asciiOutput.concat(tempString);
      }                   
      // The label always spans 16 positions, even for a shorter last row.
      traceObject.trace("buffer[" + (ic)              				   
                        + " - " + (ic+numPerRow-1)
                        + "]: " + lineOutput + asciiOutput);            
      // Together with the outer loop's own increment, this moves ic forward by 16 per row.
      for (i=1; i<numPerRow; i++) {  // increment to next set of 16 bytes
        ic++;
      }
    } 
  }
  
   private static boolean verify(InputStream in, byte[] b) 
    throws IOException {            
    // Reads one byte for each expected byte and stops at the first mismatch, leaving the rest
    // unread. At end of stream read returns -1, which masks to 255; that fails the match, since
    // none of the expected tables contains 0xFF.
    for (int i = 0; i < b.length; i++) {
      if ((b[i] & 0xFF) != (in.read() & 0xFF)) {
        return false;
      }
    } 
    return true;
  } 
  
  
}

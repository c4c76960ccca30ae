package com.ibm.vgj.server;

import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.wgs.VGJRunUnit;
import com.ibm.vgj.wgs.VGJTrace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * User interface driver that uses socket connections.  The first connection
 * accepts the original request from the client; each subsequent UI record
 * is received on a new connection that the client opens to a listener
 * announced in the outgoing buffer.
 */
public class VGJTcpipUiDriver extends VGJUiDriver {

    public static final String  COPYRIGHT = "(C) Copyright IBM Corp. 2000";
    public static final String  VERSION = "4.5";
    
    public static final int UIBUF_SIZE = 32500;
    private Socket socket;
    private BufferedInputStream in;
    private BufferedOutputStream out;

    protected int ip1;
    protected int ip2;
    protected int ip3;
    protected int ip4;

/**
 * VGJTcpipUiDriver constructor.
 * <ul>
 * <li>The uiData is the 32500-byte buffer with the first 128 bytes being
 *     the request from the client.
 * <li>newSocket is the connection to the client.
 * </ul>
 * @param newSocket is the connection to the client, already made
 * @param uiData contains either the first 128 bytes of data, or the entire
 *       32500-byte buffer containing the first 128 bytes of data
 * @exception Exception if the streams or the local address cannot be obtained
 */ 
public VGJTcpipUiDriver(Socket newSocket, byte[] uiData) throws Exception {
    
    super();
    if (uiData.length == UIBUF_SIZE) {
        buffer = uiData;
        }
    else {
        buffer = new byte[UIBUF_SIZE];
        int bytesToCopy = Math.min(uiData.length, buffer.length);
        System.arraycopy(uiData,0,buffer,0,bytesToCopy);
        }    
    initUiHeader();
    socket = newSocket;
    makeSocketStreams();
    
    // The local IPv4 address is split into its four dotted parts. An address with fewer than three
    // dots makes indexOf return -1, and substring then throws.
    String ipString = InetAddress.getLocalHost().getHostAddress();
    int i = ipString.indexOf(".");
    ip1 = Integer.parseInt(ipString.substring(0,i)); 
    ipString = ipString.substring(i+1);
    i = ipString.indexOf(".");
    ip2 = Integer.parseInt(ipString.substring(0,i));
    ipString = ipString.substring(i+1);
    i = ipString.indexOf(".");
    ip3 = Integer.parseInt(ipString.substring(0,i));
    ipString = ipString.substring(i+1);
    ip4 = Integer.parseInt(ipString);
    
    }

/**
 * Closes the socket.
 */
protected void close() throws IOException {
    // Lingers up to 5 seconds on close so that unsent data can still be delivered.
    socket.setSoLinger(true,5);
    out.flush();
    out.close();
    in.close();
    socket.close();
    }


/**
 * Returns the length of the internal buffer.
 * @return the length of the internal buffer
 */
public int getBufferLength() {
    return UIBUF_SIZE;
    }
    
/**
 * Creates the buffered input and output streams for the current socket.
 */
protected void makeSocketStreams() throws IOException{   
    in = new BufferedInputStream(socket.getInputStream());
    out = new BufferedOutputStream(socket.getOutputStream());
    }

/**
 * Sends and receives a UI record to and from the client.
 * @param quit indicates whether the UI is terminating
 */
protected void sendBuffer(VGJRunUnit vru, boolean quit)  throws VGJUiException {

    try {
        ServerSocket listener = null;
        byte[] securityKey = null;
        

        int dataLength = getCurrentDataSize();
        
        if (!quit) {   // This is a form exchange
            // Port 0 lets the system choose a free port, and the backlog of 1 allows a single
            // pending connection from the client.
            listener = new ServerSocket(0,1);
            // The product of two random ints may overflow and wrap, which is harmless because only
            // its four bytes are sent as the key.
            int key = rand.nextInt() * rand.nextInt();
            securityKey = new byte[4];
            CSOIntConverter.get4Bytes(key,3,securityKey,0);
            int port = listener.getLocalPort();
            CSOIntConverter.get2Bytes(ip1,3,buffer,IP1_OFFSET);
            CSOIntConverter.get2Bytes(ip2,3,buffer,IP2_OFFSET);
            CSOIntConverter.get2Bytes(ip3,3,buffer,IP3_OFFSET);
            CSOIntConverter.get2Bytes(ip4,3,buffer,IP4_OFFSET);
            CSOIntConverter.get2Bytes(port,3,buffer,PORT_OFFSET);
            // The port number is also written as text into the transaction name field, padded to 8
            // bytes.
            setPaddedField(TRANS_NAME_OFFSET,8,Integer.toString(port).getBytes());
            System.arraycopy(securityKey,0,buffer,SECURITY_KEY_OFFSET,4);
            }
        VGJTrace trace = vru.getTrace();
        boolean traceThisPiece = trace.traceIsOn(VGJTrace.UI_RECORD_TRACE);
        if (traceThisPiece) {
            trace.put("Sending data:");
            trace.putBytes(buffer,HEADER_SIZE + dataLength);
            }
        out.write(buffer,0,HEADER_SIZE + dataLength);
        out.flush();
        if (!verify(in,OK)) {
            Object[] subs = new Object[1];
            subs[0] = "OK";
            throw new VGJUiException(vru,"VGJ0054E",subs);
            }
        // The first connection is always closed once the client acknowledges; for a form exchange
        // the reply arrives on the new listener.
        close();            
        if (!quit) {
            // Blocks until the client connects to the port announced in the header.
            socket = listener.accept();
            makeSocketStreams();
            listener.close();
            if (!verify(in,CSOTCPUI2)) {
                Object[] subs = new Object[1];
                subs[0] = "CSOTCPUI2";
                throw new VGJUiException(vru,"VGJ0054E",subs);
                }
            if (!verify(in,securityKey)) {
                Object[] subs = new Object[1];
                subs[0] = "security key";
                throw new VGJUiException(vru,"VGJ0054E",subs);
                }
            // The header is read in full, even when it arrives in several pieces.
            new DataInputStream(in).readFully(buffer,0,HEADER_SIZE);
            int newDataLength = CSOIntConverter.intFrom4Bytes(buffer,12,3);
            // Rejects a length that would run past the 32500-byte buffer, for example anything
            // over 32372.
            if (newDataLength < 0 || newDataLength > buffer.length - HEADER_SIZE) {
                Object[] subs = new Object[1];
                subs[0] = "data length";
                throw new VGJUiException(vru,"VGJ0054E",subs);
                }
            if (newDataLength > 0) {
                new DataInputStream(in).readFully(buffer,HEADER_SIZE,newDataLength);
                }
            if (traceThisPiece) {
                trace.put("Got data:");
                trace.putBytes(buffer,HEADER_SIZE + newDataLength);
                }
            }
        return;
        }
    catch (IOException iox) {
        String msg = iox.getMessage();
        if (msg == null) {
           msg = "";
        }
        Object[] subs = new Object[2];
        subs[0] = iox.toString();
        subs[1] = msg;
        throw new VGJUiException(vru,"VGJ0053E",subs);
        }
    }
}

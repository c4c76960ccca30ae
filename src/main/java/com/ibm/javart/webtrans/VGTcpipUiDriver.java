/*
 * Carries on a UI conversation over TCP, swapping fixed-size buffers whose header layout comes
 * from the parent class. The constructor takes a connected socket and the first buffer, stamps the
 * header, opens buffered streams and reads the local IPv4 address. Each non-terminating sendBuffer
 * opens a one-slot server socket and writes the address, port and a random key into the header. It
 * then sends the buffer, waits for an OK reply and drops the old socket. Finally it accepts the
 * UI's next connection on the new port and reads the reply into the same array. Serializing closes
 * the socket, and deserializing recomputes only the address fields.
 */
package com.ibm.javart.webtrans;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * TCP/IP UI driver.
 */
public class VGTcpipUiDriver extends VGUiDriver {
    private static final long serialVersionUID = 70L;

    /**
     * The current connection; sendBuffer replaces it on every non-terminating exchange.
     */
    private transient Socket socket;

    private transient BufferedInputStream in;

    private transient BufferedOutputStream out;

    /**
     * The four decimal parts of the local host's IPv4 address, stored as shorts in the header so
     * the UI knows where to reconnect.
     */
    protected transient int ip1, ip2, ip3, ip4;

    /**
     * VGTcpipUiDriver constructor.
     */
    public VGTcpipUiDriver(Socket sock, byte[] uiData) throws Exception {
        // Use the data as the buffer if it is full-sized,
        // otherwise copy it into a new buffer
        if (uiData.length == UIBUF_SIZE) {
            // A full-sized array is used as is, so the caller's array and this buffer are the same
            // object.
            buffer = uiData;
        } else {
            buffer = new byte[UIBUF_SIZE];
            // Shorter input is copied into a zeroed buffer and longer input is cut to UIBUF_SIZE;
            // 100 bytes of input leave the rest of the 32500 bytes as zero.
            int len = Math.min(uiData.length, buffer.length);
            System.arraycopy(uiData, 0, buffer, 0, len);
        }
        // Rewrites the header length, eyecatcher, buffer length and flags over whatever the
        // incoming data held.
        initUiHeader();

        socket = sock;
        // Must follow the socket assignment, and the address fields must be set before the first
        // sendBuffer.
        makeSocketStreams();
        initTransientFields();
    }

    protected void close() throws IOException {
        // With linger on, close blocks for up to five seconds while unsent data drains instead of
        // dropping it.
        socket.setSoLinger(true, 5);
        out.flush();
        out.close();
        in.close();
        socket.close();
    }

    protected void makeSocketStreams() throws IOException {
        in = new BufferedInputStream(socket.getInputStream());
        out = new BufferedOutputStream(socket.getOutputStream());
    }

    /**
     * Flush the message buffer to the UI; get another one back. A terminating
     * buffer carries no data.
     */
    @Override
    protected void sendBuffer(RunUnit ru, boolean terminating) throws JavartException {

        try {
            ServerSocket serverSock = null;
            byte[] securityKey = null;
            ByteStorage bs = null;
            int dataLength = getCurrentDataSize();

            if (terminating == false) {
                // First, start another server
                serverSock = new ServerSocket(0, 1);

                // Make a security key
                int k = rand.nextInt();
                // The four key bytes come from a SecureRandom int and are compared later with what
                // the UI sends back.
                securityKey = new byte[4];
                bs = new ByteStorage(securityKey);
                bs.setPosition(0);
                bs.storeInt(k);

                int sessionPort = serverSock.getLocalPort();

                // Put the IP address, port number, and security key
                // into the buffer
                bs.reset(buffer);
                bs.setPosition(IP1_OFFSET);
                bs.storeShort(ip1);
                bs.setPosition(IP2_OFFSET);
                bs.storeShort(ip2);
                bs.setPosition(IP3_OFFSET);
                bs.storeShort(ip3);
                bs.setPosition(IP4_OFFSET);
                bs.storeShort(ip4);
                bs.setPosition(PORT_OFFSET);
                bs.storeShort(sessionPort);
                // The port also goes into the trans name field as padded text; port 51234 becomes
                // "51234" plus three blanks.
                setPaddedField(TRANS_NAME_OFFSET, 8, Integer.toString(sessionPort).getBytes());
                System.arraycopy(securityKey, 0, buffer, SECURITY_KEY_OFFSET, 4);
            }

            Trace trace = ru.getTrace();
            boolean tracing = trace.traceIsOn(Trace.UI_RECORD_TRACE);
            if (tracing) {
                trace.put("Sending data:");
                trace.putBytes(buffer, HEADER_SIZE + dataLength);
            }

            // Flush the buffer to the UI
            out.write(buffer, 0, HEADER_SIZE + dataLength);
            out.flush();

            // The UI must answer with the two OK bytes. End of stream reads as 255 after masking,
            // so it also fails the check.
            if (verify(in, OK) == false) {
                Object[] subs = { "OK" };
                String msg = JavartUtil.errorMessage(ru.peekProgram(), "EGL2155E", subs);
                throw new JavartException("EGL2155E", msg);
            }

            // The old connection is closed before the accept, and a terminating call ends here
            // with no open socket.
            close();

            if (terminating == false) {
                // Get a connection
                socket = serverSock.accept();
                makeSocketStreams();
                serverSock.close();

                // Verify the UI server page started properly
                if (verify(in, CSOTCPUI2) == false) {
                    Object[] subs = { "CSOTCPUI2" };
                    String msg = JavartUtil.errorMessage(ru.peekProgram(), "EGL2155E", subs);
                    throw new JavartException("EGL2155E", msg);
                }

                // Verify the security key sent back by the UI
                if (verify(in, securityKey) == false) {
                    Object[] subs = { "security key" };
                    String msg = JavartUtil.errorMessage(ru.peekProgram(), "EGL2155E", subs);
                    throw new JavartException("EGL2155E", msg);
                }

                // Read in a buffer from the UI
                new DataInputStream(in).readFully(buffer, 0, HEADER_SIZE);
                bs.setPosition(DATA_LENGTH_OFFSET);
                int newDataLength = bs.loadInt();

                // The length must fit after the header, so it can be at most 32500 - 128 = 32372.
                if (newDataLength < 0 || newDataLength > buffer.length - HEADER_SIZE) {
                    Object[] subs = { "data length" };
                    String msg = JavartUtil.errorMessage(ru.peekProgram(), "EGL2155E", subs);
                    throw new JavartException("EGL2155E", msg);
                }

                if (newDataLength > 0) {
                    int got = 0;
                    // read may return fewer bytes than asked for, so the loop runs until the whole
                    // body has arrived.
                    while (got < newDataLength) {
                        int n = in.read(buffer, HEADER_SIZE + got, newDataLength - got);
                        if (n < 0) {
                            throw new EOFException();
                        }
                        got += n;
                    }
                }

                if (tracing) {
                    trace.put("Got data:");
                    trace.putBytes(buffer, HEADER_SIZE + newDataLength);
                }
            }
        } catch (IOException iox) {
            // A null message becomes empty. Every IOException, including EOF, is reported as
            // EGL2155E.
            String msg = iox.getMessage();
            if (msg == null) {
                msg = "";
            }
            Object[] subs = { iox.toString(), msg };
            msg = JavartUtil.errorMessage(ru.peekProgram(), "EGL2155E", subs);
            throw new JavartException("EGL2155E", msg);
        }

    }

    /**
     * close() works on the stream fields, not on this parameter, so the socket is shut after the
     * state is written.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();

        // Close the connection once the state is written
        close();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        try {
            // Takes the address of the host doing the deserializing. UnknownHostException is
            // wrapped because readObject may throw only the declared types.
            initTransientFields();
        } catch (UnknownHostException uhe) {
            throw new IOException(uhe.getMessage());
        }
    }

    // Need to initialize transient fields during construction
    // as well as during deserialization
    private void initTransientFields() throws UnknownHostException {
        // Prepare the IP address for the buffers
        String ipString = InetAddress.getLocalHost().getHostAddress();
        int i = ipString.indexOf(".");
        ip1 = Integer.parseInt(ipString.substring(0, i));
        ipString = ipString.substring(i + 1);
        i = ipString.indexOf(".");
        ip2 = Integer.parseInt(ipString.substring(0, i));
        ipString = ipString.substring(i + 1);
        i = ipString.indexOf(".");
        ip3 = Integer.parseInt(ipString.substring(0, i));
        ipString = ipString.substring(i + 1);
        ip4 = Integer.parseInt(ipString);
    }

}

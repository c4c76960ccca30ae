/*
 * Runs one request/reply exchange with a remote server over TCP: callServer sends the record held
 * in uiRecord, fills beanData with the reply, and then copies fields from the reply into the
 * ServerRequest and ApplicationLinkage. When the request's ssm byte is 0, it first opens a
 * listening socket on a free port and sends its dotted local address, that port and a random key
 * over a first connection. It then accepts a second connection, on which it checks a 9-byte header
 * and the echoed key before sending the record. Otherwise it sends a different header plus the
 * request's stored security key on the first connection and carries on there. Each failure is
 * raised as a CSOException built from one shared insert array, and a finally block closes both
 * sockets on every exit.
 */
package com.ibm.hpt.gateway;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.cso.CSOStrConverter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;

/**
 * TCP/IP transport for CsoComm; it keeps no instance state, so all connection state lives in
 * locals of callServer and one instance can serve repeated calls.
 */
public class CsoTcpip extends CsoComm
{
    public static final String VERSION = "4.5";
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";

    public CsoTcpip()
    {
    }

    /**
     * Preconditions: uiRecord must hold at least the sum of its ints at offsets 0 and 12, and
     * beanData must hold the 128-byte reply header plus the reply data. traceObject is only used
     * while the linkage's trace flag is set.
     */
    public void callServer(ServerRequest serverRequest, 
    	                   byte[] uiRecord, 
                           ApplicationLinkage applicationLinkage, 
                           byte[] beanData, 
                           int MAXCOMMAREA, 
                           GatewaySessionData traceObject) 
        throws CSOException
    {
        boolean traceFlag = applicationLinkage.getTrace();
        int listenerPort = 0;
        // The remote code page is used only to decode text fields from the reply and to format
        // trace dumps.
        String codePage = CSOStrConverter.getRemoteCodePage(applicationLinkage.getCodePage());
        int byteOrder = applicationLinkage.getByteOrder();
        Socket clientSocket = null;
        ServerSocket converseSocket = null;
        String localHostString = "";
        // Holds the four dotted parts of the local address, each later packed as a 2-byte value.
        short[] localIP = new short[4];
        // Random key sent to the server on the ssm 0 path; the server must echo it on the callback
        // connection.
        int converseSecurityKey = 0;
        byte[] tempSecurityKey = new byte[4];
        int recordLength = 0;
        // The ssm byte chooses the handshake: 0 means call back on a new listening socket,
        // anything else means reuse the first connection with a stored key.
        byte ssm = serverRequest.getSsm();
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        // Three 9-byte headers that differ only in their last byte (1, 2, 3): the first is sent on
        // the ssm 0 path, the second on the other path, and the third is the header the server
        // must send on the callback connection.
        byte[] CSOUIRequest1 =
            { 
            (byte) 67, (byte) 83, (byte) 79, (byte) 84, (byte) 67, 
            (byte) 80, (byte) 85, (byte) 73, (byte) 1              };
        byte[] CSOUIRequest2 =
            { 
            (byte) 67, (byte) 83, (byte) 79, (byte) 84, (byte) 67, 
            (byte) 80, (byte) 85, (byte) 73, (byte) 2               };
        byte[] CSOUIRequest3 =
            { 
            (byte) 67, (byte) 83, (byte) 79, (byte) 84, (byte) 67, 
            (byte) 80, (byte) 85, (byte) 73, (byte) 3              };
        // Two-byte acknowledgement, expected from the server after the record on the ssm 0 path
        // and always sent back after the reply is read.
        byte[] CSOUIRequestOK =
            { 
            (byte) 16, (byte) 4                                    };
        int bytesRead = 0;
        byte[] okNotification = new byte[2];
        byte[] requestHeader = new byte[9];
        int bytesToRead = 0;
        int totalRead = 0;
        // Shared message inserts for every CSOException thrown here; catch blocks overwrite slots
        // 0 and 1 (slots 0 to 3 for the connect failure), and the others keep these defaults.
        Object[] msgInserts = new Object[5];
        msgInserts[0] = " ";
        msgInserts[1] = " ";
        msgInserts[2] = " ";
        msgInserts[3] = " ";
        msgInserts[4] = ",";

        if (traceFlag)
            traceObject.trace("==> CsoTcpip");

        // Everything up to the reply parsing sits in this try so the finally block can close the
        // sockets when any step throws.
        try {
        if (ssm == 0)
        {
            try 
            {
                // Port 0 lets the system choose any free port; that port is then advertised to the
                // server.
                converseSocket = new ServerSocket(0);
            } catch (IOException e) 
            {
                System.err.println("CsoTcpip: Error creating ServerSocket, converseSocket." + e);
                if (traceFlag)
                    traceObject.trace("CsoTcpip: Error creating ServerSocket, converseSocket." + e);
                msgInserts[0] = e;
                msgInserts[1] = "CsoTcpip:ServerSocket()";
                throw new CSOException("CSO7819E", msgInserts);
            }

            try 
            {
                localHostString = InetAddress.getLocalHost().getHostAddress();
            } catch (Exception e) 
            {
                System.err.println("CsoTcpip: Error getting local Host String. " + e);
                if (traceFlag)
                    traceObject.trace("CsoTcpip: Error getting local Host String. " + e);
                msgInserts[0] = e;
                msgInserts[1] = "CsoTcpip:getLocalHost()";
                throw new CSOException("CSO7819E", msgInserts);
            }
            int pos1 = localHostString.indexOf(".");
            int pos2 = localHostString.indexOf(".", pos1 + 1);
            int pos3 = localHostString.indexOf(".", pos2 + 1);
            localIP[0] = (Integer.valueOf(localHostString.substring(0, pos1))).shortValue();
            localIP[1] = (Integer.valueOf(localHostString.substring(pos1 + 1, pos2))).shortValue();
            localIP[2] = (Integer.valueOf(localHostString.substring(pos2 + 1, pos3))).shortValue();
            localIP[3] = (Integer.valueOf(localHostString.substring(pos3 + 1))).shortValue();

            // Port chosen by the system for the listener; it is packed as 2 bytes at offset 8 of
            // the block sent to the server.
            listenerPort = (short) converseSocket.getLocalPort();
            if (traceFlag)
            {
                traceObject.trace("CsoTcpip: Converse port " + listenerPort);
                traceObject.trace("CsoTcpip: Converse port(short) " + (short) listenerPort);
            }
            // nextDouble is in [0, 1), so the key is a non-negative int below the multiplier.
            converseSecurityKey = (int) (new SecureRandom().nextDouble() * 1073676289);
        }

        // Bytes to send are the int at offset 0 plus the int at offset 12 of the record. For
        // example, values 128 and 300 mean 428 bytes are written.
        recordLength =
        	CSOIntConverter.intFrom4Bytes(uiRecord, 0, byteOrder) + CSOIntConverter.intFrom4Bytes(uiRecord, 12, byteOrder);
        if (traceFlag)
            traceObject.trace("CsoTcpip: recordLength: " + String.valueOf(recordLength));

        try 
        {
            if (traceFlag)
                traceObject.trace("CsoTcpip: serverid used for connection to WGS: " + applicationLinkage.getServerid());
        	
            // The server id string is parsed as the port number to connect to at the linkage's
            // location.
            clientSocket = new Socket(applicationLinkage.getLocation(), (new Integer(applicationLinkage.getServerid())).intValue());
        } catch (IOException e) 
        {
            System.err.println(e);
            if (traceFlag)
                traceObject.trace(e);
            msgInserts[0] = applicationLinkage.getLocation();
            msgInserts[1] = applicationLinkage.getServerid();
            msgInserts[2] = e;
            msgInserts[3] = " ";
            throw new CSOException("CSO7816E", msgInserts);
        }

        try 
        {
            bis = new BufferedInputStream(clientSocket.getInputStream());
            // Output is buffered in 1024-byte blocks, so each message below is followed by flush
            // to push it onto the wire before the next read.
            bos = new BufferedOutputStream(clientSocket.getOutputStream(), 1024);
        } catch (java.io.IOException e) 
        {
            System.out.println("CsoTcpip: Error creating I/O Stream for clientSocket. " + e);
            if (traceFlag)
                traceObject.trace("CsoTcpip: Error creating I/O Stream for clientSocket. " + e);
            msgInserts[0] = e;
            msgInserts[1] = "CsoTcpip:BufferedInputStream()/BufferedOutputStream():clientSocket";
            throw new CSOException("CSO7819E", msgInserts);
        }

        if (ssm == 0)
        {
            try 
            {
                // Layout of the 14-byte block: four 2-byte address parts at offsets 0 to 6, the
                // 2-byte port at 8, and the 4-byte key at 10.
                byte[] bIpPortSecKey = new byte[14];
                System.arraycopy(CSOIntConverter.get2Bytes(localIP[0], byteOrder), 0, bIpPortSecKey, 0, 2);
                System.arraycopy(CSOIntConverter.get2Bytes(localIP[1], byteOrder), 0, bIpPortSecKey, 2, 2);
                System.arraycopy(CSOIntConverter.get2Bytes(localIP[2], byteOrder), 0, bIpPortSecKey, 4, 2);
                System.arraycopy(CSOIntConverter.get2Bytes(localIP[3], byteOrder), 0, bIpPortSecKey, 6, 2);
                System.arraycopy(CSOIntConverter.get2Bytes((short) listenerPort, byteOrder), 0, bIpPortSecKey, 8, 2);
                // The key is encoded with byte order code 3 rather than the linkage's byte order.
                // The echoed key and the reply key are decoded with the same code, so their
                // encoding does not depend on the linkage.
                System.arraycopy(CSOIntConverter.get4Bytes(converseSecurityKey, 3), 0, bIpPortSecKey, 10, 4);
                bos.write(CSOUIRequest1, 0, 9);
                bos.write(bIpPortSecKey, 0, 14);
                bos.flush();
            } catch (Exception e) 
            {
                System.err.println("CsoTcpip: Error writing REQ1/IP/port/secKeySocket to CSOTCPUI. " + e);
                if (traceFlag)
                    traceObject.trace("CsoTcpip: Error writing REQ1/IP/port/secKeySocket to CSOTCPUI. " + e);
                msgInserts[0] = e;
                msgInserts[1] = "CsoTcpip:write() to CSOTCPUI";
                throw new CSOException("CSO7819E", msgInserts);
            }

            try 
            {
                // Reads the server's reply on the first connection with one read call; the first
                // connection is then closed and replaced.
                bytesRead = bis.read(okNotification, 0, 2);
            } catch (IOException e) 
            {
                System.err.println("CsoTcpip: Error reading OK notification from CSOTCPUI. " + e);
                if (traceFlag)
                    traceObject.trace("CsoTcpip: Error reading OK notification from CSOTCPUI. " + e);
                msgInserts[0] = e;
                msgInserts[1] = "CsoTcpip:read() OK notification from CSOTCPUI";
                throw new CSOException("CSO7819E", msgInserts);
            }

            try 
            {
                clientSocket.close();
            } catch (IOException e) 
            {
                System.err.println("CsoTcpip: Error closing clientSocket. " + e);
                if (traceFlag)
                    traceObject.trace("CsoTcpip: Error closing clientSocket. " + e);
                msgInserts[0] = e;
                msgInserts[1] = "CsoTcpip:close(clientSocket)";
                throw new CSOException("CSO7819E", msgInserts);
            }

            try 
            {
                // Blocks until the server connects to the advertised address and port; this
                // becomes the connection for the rest of the exchange.
                clientSocket = converseSocket.accept();
            } catch (IOException e) 
            {
                System.err.println("CsoTcpip: Error accepting clientSocket. " + e);
                if (traceFlag)
                    traceObject.trace("CsoTcpip: Error accepting clientSocket. " + e);
                msgInserts[0] = e;
                msgInserts[1] = "CsoTcpip:accept()";
                throw new CSOException("CSO7819E", msgInserts);
            }

            try 
            {
                // With linger on, close waits up to 5 seconds for unsent data, so the final
                // acknowledgement is not dropped when the socket closes.
                clientSocket.setSoLinger(true, 5);
            } catch (Exception e) 
            {
                if (traceFlag)
                    traceObject.trace("Error setting soLinger for clientSocket." + e);
                msgInserts[0] = e;
                msgInserts[1] = "CsoTcpip:setSoLinger(clientSocket)";
                throw new CSOException("CSO7819E", msgInserts);
            }

            try 
            {
                // New streams replace the ones from the first connection, so every later read and
                // write goes to the callback connection.
                bis = new BufferedInputStream(clientSocket.getInputStream());
                bos = new BufferedOutputStream(clientSocket.getOutputStream(), 1024);
            } catch (IOException e) 
            {
                if (traceFlag)
                    traceObject.trace("CsoTcpip: Error creating I/O Stream for clientSocket. " + e);
                msgInserts[0] = e;
                msgInserts[1] = "CsoTcpip:BufferedInputStream()/BufferedOutputStream():clientSocket";
                throw new CSOException("CSO7819E", msgInserts);
            }

            try 
            {
                // Only one callback is accepted, so the listener is closed here; the later close
                // in finally has no further effect on an already closed socket.
                converseSocket.close();
                bytesToRead = 9;
                totalRead = 0;
            } catch (IOException e) 
            {
                if (traceFlag)
                    traceObject.trace("CsoTcpip: Error closing converseSocket. " + e);
                msgInserts[0] = e;
                msgInserts[1] = "CsoTcpip:close(converseSocket)";
                throw new CSOException("CSO7819E", msgInserts);
            }

            // Read requestHeader - known length of 9 bytes
            try 
            {
                // A read may return fewer bytes than asked for, so this loops until all 9 are in;
                // a return of -1 becomes an IOException and is reported like any other read
                // failure.
                do 
                {
                    bytesRead = bis.read(requestHeader, totalRead + 0, bytesToRead - totalRead);
                    if (bytesRead < 0)
                        throw new IOException("Unexpected end of stream");
                    totalRead += bytesRead;
                } 
                while (totalRead < bytesToRead);
            } catch (IOException e) 
            {
                if (traceFlag)
                    traceObject.trace("CsoTcpip: Error reading requestHeader. " + e);
                msgInserts[0] = e;
                msgInserts[1] = "CsoTcpip:read():requestHeader";
                throw new CSOException("CSO7819E", msgInserts);
            }

            // The callback must start with the third header; any other first 9 bytes end the call.
            if (validateHeader(requestHeader, CSOUIRequest3, 9))
            {
                if (traceFlag)
                    traceObject.trace("CsoTcpip: valid requestHeader");
            } else
            {
                if (traceFlag)
                    traceObject.trace("CsoTcpip: Error invalid requestHeader");
                msgInserts[0] = "CsoTcpip: Error invalid requestHeader";
                msgInserts[1] = "CsoTcpip:validateHeader(REQ3)";
                throw new CSOException("CSO7819E", msgInserts);
            }

            // Read tempSecKey - known length of 4 bytes
            bytesToRead = 4;
            totalRead = 0;
            try 
            {
                do 
                {
                    bytesRead = bis.read(tempSecurityKey, totalRead + 0, bytesToRead - totalRead);
                    if (bytesRead < 0)
                        throw new IOException("Unexpected end of stream");
                    totalRead += bytesRead;
                } 
                while (totalRead < bytesToRead);
            } catch (IOException e) 
            {
                if (traceFlag)
                    traceObject.trace("CsoTcpip: Error reading tempSecKey. " + e);
                msgInserts[0] = e;
                msgInserts[1] = "CsoTcpip:read():tempSecKey";
                throw new CSOException("CSO7819E", msgInserts);
            }

            // The echoed key must equal the one generated for this call, so a callback on the
            // listener that does not carry it is refused before any record is sent.
            int securityKey = CSOIntConverter.intFrom4Bytes(tempSecurityKey, 0, 3);
            if (securityKey != converseSecurityKey)
            {
                if (traceFlag)
                    traceObject.trace("CsoTcpip: securityKey: " + String.valueOf(securityKey) + " converseSecurityKey: " + String.valueOf(converseSecurityKey));
                msgInserts[0] = "CsoTcpip: Error invalid converseSecKey";
                msgInserts[1] = "CsoTcpip:verifySecKey()";
                throw new CSOException("CSO7819E", msgInserts);
            }

        } 
        else // ssm != 0
        {
            try 
            {
                // On this path the request's security key, stored from a previous reply,
                // identifies the session instead of a callback.
                bos.write(CSOUIRequest2, 0, 9);
                bos.write(CSOIntConverter.get4Bytes(serverRequest.getSecurityKey(), 3));
                bos.flush();
            } catch (Exception e) 
            {
                if (traceFlag)
                    traceObject.trace("CsoTcpip: Error sending REQ2/secKey. " + e);
                msgInserts[0] = e;
                msgInserts[1] = "CsoTcpip:write():REQ2/secKey";
                throw new CSOException("CSO7819E", msgInserts);
            }
        }

        // The trace dump covers 128 header bytes plus the data length at offset 12 of the outgoing
        // record.
        if (traceFlag)
        {
            int dataLength2 = CSOIntConverter.intFrom4Bytes(uiRecord, 12, byteOrder);
            traceBuffer(uiRecord, (dataLength2 + 128), byteOrder, codePage, traceObject);
        }

        // Write UI Record to the socket
        try
        {
            // The record is written on whichever connection the handshake left active.
            bos.write(uiRecord, 0, recordLength);
            bos.flush();
        } catch (Exception e) 
        {
            if (traceFlag)
                traceObject.trace("CsoTcpip: Error sending UIRecord. " + e);
            msgInserts[0] = e;
            msgInserts[1] = "CsoTcpip:write():UIRecord";
            throw new CSOException("CSO7819E", msgInserts);
        }

        // Only the ssm 0 path expects the server to acknowledge the record before the reply
        // arrives.
        if (ssm == 0)
        {
            // Read okNotification - might be partial read
            bytesToRead = 2;
            totalRead = 0;
            try 
            {
                do 
                {
                    bytesRead = bis.read(okNotification, totalRead + 0, bytesToRead - totalRead);
                    if (bytesRead < 0)
                        throw new IOException("Unexpected end of stream");
                    totalRead += bytesRead;
                } while (totalRead < bytesToRead);
            } catch (IOException e) 
            {
                if (traceFlag)
                    traceObject.trace("CsoTcpip: Error reading OK notification. " + e);
                msgInserts[0] = e;
                msgInserts[1] = "CsoTcpip:read():OK notification";
                throw new CSOException("CSO7819E", msgInserts);
            }

            if (!validateHeader(okNotification, CSOUIRequestOK, 2))
            {
                System.err.println("CsoTcpip: Error loading server application.");
                msgInserts[0] = "CsoTcpip: Error loading server application.";
                msgInserts[1] = "CsoTcpip:callServer()";
                throw new CSOException("CSO7819E", msgInserts);
            }
        }

        // Read UI record header - might be partial read
        bytesToRead = 128;
        totalRead = 0;
        try 
        {
            // The first 128 bytes of beanData receive the reply header, read in a loop because the
            // read may be partial.
            do 
            {
                bytesRead = bis.read(beanData, totalRead + 0, bytesToRead - totalRead);
                if (bytesRead < 0)
                    throw new IOException("Unexpected end of stream");
                totalRead += bytesRead;
            } 
            while (totalRead < bytesToRead);
        } catch (IOException e) 
        {
            if (traceFlag)
                traceObject.trace("CsoTcpip: Error reading UIRecord Header. " + e);
            msgInserts[0] = e;
            msgInserts[1] = "CsoTcpip:read():UIRecord";
            throw new CSOException("CSO7819E", msgInserts);
        }

        // Read UI record data - might be partial read
        int dataLength = CSOIntConverter.intFrom4Bytes(beanData, 12, byteOrder);
        // The reply's data length, at offset 12 of its header, must fit after the 128 header
        // bytes. For example, a 4096-byte beanData accepts lengths 0 to 3968; anything else ends
        // the call before the data is read.
        if (dataLength < 0 || dataLength > beanData.length - 128)
        {
            if (traceFlag)
                traceObject.trace("CsoTcpip: Error invalid UIRecord data length: " + String.valueOf(dataLength));
            msgInserts[0] = "CsoTcpip: Error invalid UIRecord data length";
            msgInserts[1] = "CsoTcpip:read():UIRecord Data";
            throw new CSOException("CSO7819E", msgInserts);
        }
        // A zero length skips the data read, so the reply is the header alone.
        if (dataLength != 0)
        {
            totalRead = 0;
            try 
            {
                do 
                {
                    // The data is placed right after the header at offset 128, accumulating until
                    // dataLength bytes have arrived.
                    bytesRead = bis.read(beanData, totalRead + 128, dataLength - totalRead);
                    if (bytesRead < 0)
                        throw new IOException("Unexpected end of stream");
                    totalRead += bytesRead;
                } 
                while (totalRead < dataLength);
            } catch (IOException e) 
            {
                if (traceFlag)
                    traceObject.trace("CsoTcpip: Error reading UIRecord data. " + e);
                msgInserts[0] = e;
                msgInserts[1] = "CsoTcpip:read():UIRecord Data";
                throw new CSOException("CSO7819E", msgInserts);
            }
        }

        // Send okNotification back
        try 
        {
            // The acknowledgement is sent only after the whole reply has been read.
            bos.write(CSOUIRequestOK, 0, 2);
            bos.flush();
        } catch (Exception e) 
        {
            if (traceFlag)
                traceObject.trace("CsoTcpip: Error sending OK notification. " + e);
            msgInserts[0] = e;
            msgInserts[1] = "CsoTcpip:write():OK notification";
            throw new CSOException("CSO7819E", msgInserts);
        }

        // Close connection
        try 
        {
            clientSocket.close();
        } catch (IOException e) 
        {
            if (traceFlag)
                traceObject.trace("CsoTcpip: Error closing clientSocket. " + e);
            msgInserts[0] = e;
            msgInserts[1] = "CsoTcpip:close(clientSocket)";
            throw new CSOException("CSO7819E", msgInserts);
        }

        if (traceFlag)
        	traceBuffer(beanData, (dataLength + 128), byteOrder, codePage, traceObject);

		// Load server request and application linkage with received data
        serverRequest.setDataLength(CSOIntConverter.intFrom4Bytes(beanData, 12, byteOrder));
        // Reply fields are taken at fixed offsets: data length at 12, an 18-byte bean name at 46,
        // the ssm byte at 20 and the interface hash code at 64. Text fields are decoded with the
        // remote code page and trimmed.
        serverRequest.setBeanName((CSOStrConverter.toString(beanData, 46, 18, codePage)).trim());
        // Storing the returned ssm means that, if the same ServerRequest is passed to the next
        // call, that call takes the handshake path the server chose.
        serverRequest.setSsm(beanData[20]);

        // The 8-byte application name at offset 38 replaces the linkage's name.
        String workString = ((CSOStrConverter.toString(beanData, 38, 8, codePage)).trim());
        if (workString != null)
            applicationLinkage.setAppName(workString);
        // The 8-byte server id at offset 30 replaces the linkage's server id, which the next call
        // parses as its port.
        workString = (CSOStrConverter.toString(beanData, 30, 8, codePage)).trim();
        if (workString != null)
        {
            applicationLinkage.setServerid(workString);
            if (traceFlag)
                traceObject.trace("CsoTcpip: serverid returned from WGS: " + workString);
        }
        serverRequest.setInterfaceHashcode(CSOIntConverter.intFrom4Bytes(beanData, 64, byteOrder));
        serverRequest.setBeanData(beanData);
        // The reply's key at offset 78 is decoded with code 3 and stored; it is the key sent with
        // the second header when ssm is nonzero.
        serverRequest.setSecurityKey(CSOIntConverter.intFrom4Bytes(beanData, 78, 3));
        } finally {
        // The sockets are closed on a failure too. A failure while closing is only printed, so it
        // does not replace the outcome of the call.
        try {
            // Either socket may still be null if the call failed before it was created, hence the
            // null checks.
            if (clientSocket != null) clientSocket.close();
            if (converseSocket != null) converseSocket.close();
        } catch (IOException e) {
            System.err.println(e);
        }
        }
        // Reached only on normal completion, since every failure leaves the method by exception
        // first.
        if (traceFlag)
            traceObject.trace("<== CsoTcpip");
    }

    /**
     * Returns true when the first length bytes of both arrays match, stopping at the first
     * difference; both arrays must hold at least length bytes.
     */
    public boolean validateHeader(byte[] socketData, byte[] headerData, int length)
    {
        boolean validHeader = true;
        for (int i = 0; i < length; i++)
        {
            if (socketData[i] != headerData[i])
            {
                validHeader = false;
                break;
            }
        }
        return validHeader;
    }

}

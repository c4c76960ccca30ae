/*
 * Sends one transaction request over a plain TCP socket and waits for the reply, all in
 * callServerIMS. It pads the four id strings to eight characters and resolves the host. It then
 * builds a 60-byte request header, a 24-byte security block and a 4-byte length prefix, copying
 * user data and the 8-byte transaction code out of dataBuffer. After connecting, it writes header,
 * security block, prefix, transaction code, the caller's data and a 4-byte end marker, then clears
 * dataBuffer. It reads framed replies into dataBuffer until a completion message returns normally,
 * or a status or error message throws CSOException; the socket is closed on every path once it has
 * been opened.
 */
package com.ibm.hpt.gateway;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.cso.CSOStrConverter;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 *
 * This is used to call the IMS server program
 * using the direct socket calls.
 *
 */

public class CsoTcpIMS extends CsoComm {

  public static final String VERSION =
    "4.5";

  public static final String COPYRIGHT =
    "(C) Copyright Example Corp. 1999, 2000";

  /**
   * dataBuffer is both input and output: on entry it must hold the lengths read at offsets 0 and
   * 12, user data at 22 to 29 and the transaction code at 30 to 37, and on normal return it holds
   * the reply read from the socket.
   */
  public void callServerIMS(
    String hostName,
    String serverPorts,
    String imsDestId,
    String imsUserid,
    String imsGrpId,
    String imsPassword,
    byte[] dataBuffer,
    ApplicationLinkage applicationLinkage,
    GatewaySessionData gatewaySessionData)
    throws CSOException {

    boolean
    traceFlag = applicationLinkage.getTrace();

    hostName = hostName.trim();

    // Appending eight spaces and cutting to eight pads short values and truncates long ones, e.g.
    // "AB" becomes "AB" plus six spaces and "ABCDEFGHIJ" becomes "ABCDEFGH", so each later encodes
    // to exactly 8 Cp037 bytes; a null argument becomes the text "null" padded.
    imsDestId = (imsDestId + "        ").substring(0, 8);
    imsUserid = (imsUserid + "        ").substring(0, 8);
    imsGrpId = (imsGrpId + "        ").substring(0, 8);
    imsPassword = (imsPassword + "        ").substring(0, 8);

    // A non-numeric port string throws NumberFormatException here, not CSOException.
    int serverPort =
      Integer.parseInt(serverPorts);

    if (traceFlag)
      gatewaySessionData.trace("==> CsoTcpIMS");

    Socket socket = null;
    OutputStream outputStream;
    InputStream inputStream;

    InetAddress serverAddr = null;

    byte[] outDataAscii = new byte[200];
    String outData = null;
    int dataLength;
    int dataLengthTotal;
    int byteOrder;

    // One insert array is shared by every error below; each throw fills only some slots and the
    // rest stay a single space.
    Object[] msgInserts =
      {" ", " ", " ", " ", " "};

    String codePage =
      CSOStrConverter.getRemoteCodePage(
        applicationLinkage.getCodePage());

    String irmId =
      "*IRMREQ*";

    byte[] irmSegment =
      new byte[60];

    byte[] irmOptSecData =
      new byte[24];

    byte[] llzzSegment =
      new byte[4];

    byte[] tranCodeEbcdic =
      new byte[8];
    String tranCodeText;
    String tranCodeString = null;

    byte[] first8Save =
      new byte[8];
    byte[] first3Save =
      new byte[3];
    String dfsCheck;

    byte[] eomSegment =
    {(byte) 0, (byte) 4, (byte) 0, (byte) 0};

    int i;
    int readRc = 0;
    int amtToReceive;
    int offset;
    int amtReceived;
    int messageType = 0;
    int checkOut = 0;

    String csmId =
      "*CSMOKY*";
    String rsmId =
      "*REQSTS*";
    String dfsErr =
      "DFS";

    byte[] csmIdEbcdic =
      new byte[8];
    byte[] rsmIdEbcdic =
      new byte[8];
    byte[] dfsErrEbcdic =
      new byte[3];
    byte errTest = 0;

    // Validate hostname
    try {
      // The host is resolved before any buffer is built, so an unknown host fails with CSO7816E
      // without touching dataBuffer.
      serverAddr = InetAddress.getByName(hostName);
    } catch (Exception e) {
      msgInserts[0] = hostName;
      msgInserts[1] = serverPorts;
      msgInserts[2] = e;
      throw new CSOException("CSO7816E", msgInserts);
    }

    // Build the IRM
    irmSegment[0] = (byte) 0x0000;
    irmSegment[1] = (byte) 0x0000;
    irmSegment[2] = (byte) 0x0000;
    irmSegment[3] = (byte) 0x0000;

    irmSegment[4] = (byte) 0x0000;
    irmSegment[5] = (byte) 0x0050; // MOD RELEASE LEVEL
    irmSegment[6] = (byte) 0x0000;
    irmSegment[7] = (byte) 0x0000; // II,LL,ZZ FIELD

    // Get IRMID
    try {
      // The id is 8 characters and Cp037 is single-byte, so exactly 8 bytes land at offsets 8 to
      // 15.
      System.arraycopy(
        irmId.getBytes("Cp037"),
        0,
        irmSegment,
        8,
        8);
    } catch (Exception e) {
      msgInserts[0] = e;
      msgInserts[1] = "getBytes";
      throw new CSOException("CSO7819E", msgInserts);
    }

    irmSegment[16] = (byte) 0x0000;
    irmSegment[17] = (byte) 0x0000;
    irmSegment[18] = (byte) 0x0000;
    irmSegment[19] = (byte) 0x0000; // OTMA


    // Sync Level, Ack Bit, and UTO
    irmSegment[20] = (byte) 0x0040;

    irmSegment[21] = (byte) 0x0000; // txn sequence #

    irmSegment[22] = (byte) 0x0000;
    irmSegment[23] = (byte) 0x0000;

    // Get User Data, 8 bytes
    System.arraycopy(
      dataBuffer,
      22,
      irmSegment,
      24,
      8);

    irmSegment[32] = (byte) 0x0000;
    irmSegment[33] = (byte) 0x0020; // Commit mode

    irmSegment[34] = (byte) 0x0000;
    irmSegment[35] = (byte) 0x0040; // Security options


    // Get transaction name
    System.arraycopy(
      dataBuffer,
      30,
      irmSegment,
      36,
      8);

    // The transaction code is copied twice: into the header at offset 36, and into tranCodeEbcdic,
    // which is sent again in front of the data and converted to text for error messages.
    System.arraycopy(
      dataBuffer,
      30,
      tranCodeEbcdic,
      0,
      8);

    try {
      // tranCodeString is only used as an insert in the CSO7818E and DFS error messages.
      tranCodeText = CSOStrConverter.toString(
           tranCodeEbcdic, codePage);
      tranCodeString = new String(tranCodeText.getBytes());
    } catch (Exception e) {
      gatewaySessionData.trace("Error " + e);
      msgInserts[0] = e;
      msgInserts[1] = "getBytes";
      throw new CSOException("CSO7819E", msgInserts);
    }

    // IMS destination ID
    try {
      System.arraycopy(
        imsDestId.getBytes("Cp037"),
        0,
        irmSegment,
        44,
        8);
    } catch (Exception e) {
      msgInserts[0] = e;
      msgInserts[1] = "getBytes";
      throw new CSOException("CSO7819E", msgInserts);
    }

    irmSegment[52] = (byte) 0x0040;
    irmSegment[53] = (byte) 0x0040;
    irmSegment[54] = (byte) 0x0040;
    irmSegment[55] = (byte) 0x0040;

    irmSegment[56] = (byte) 0x0040;
    irmSegment[57] = (byte) 0x0040;
    irmSegment[58] = (byte) 0x0040;
    irmSegment[59] = (byte) 0x0040;

    // Now setup irmOptSecData...

    // Userid
    try {
      System.arraycopy(
        imsUserid.getBytes("Cp037"),
        0,
        irmOptSecData,
        0,
        8);
    } catch (Exception e) {
      msgInserts[0] = e;
      msgInserts[1] = "getBytes";
      throw new CSOException("CSO7819E", msgInserts);
    }

    // Group id
    try {
      System.arraycopy(
        imsGrpId.getBytes("Cp037"),
        0,
        irmOptSecData,
        8,
        8);
    } catch (Exception e) {
      msgInserts[0] = e;
      msgInserts[1] = "getBytes";
      throw new CSOException("CSO7819E", msgInserts);
    }

    // Password
    try {
      System.arraycopy(
        imsPassword.getBytes("Cp037"),
        0,
        irmOptSecData,
        16,
        8);
    } catch (Exception e) {
      msgInserts[0] = e;
      msgInserts[1] = "getBytes";
      throw new CSOException("CSO7819E", msgInserts);
    }

    // Now manipulate CSOGWS and data lengths...

    int
    csogwsLength = // length of CSOGWS
    CSOIntConverter.intFrom4Bytes(
      dataBuffer,
      0,
      2);

    dataLength = // length of data
    CSOIntConverter.intFrom4Bytes(
      dataBuffer,
      12,
      2);

    // dataLengthTotal is the number of dataBuffer bytes written to the socket, starting at offset
    // 0.
    dataLengthTotal =
      csogwsLength +
      dataLength;

    // The extra 12 covers the 4-byte llzzSegment and the 8-byte transaction code sent ahead of the
    // data; e.g. csogwsLength 100 and dataLength 50 give 162 here.
    int
    dataLengthText =
      csogwsLength +
      dataLength +
      12;

    // LLZZ of the buffer (including transaction code name)
    CSOIntConverter.get2Bytes(
      dataLengthText,
      2,
      llzzSegment,
      0);

    // now LLZZ of the entire thing (add IRM length to total byte length)
    dataLengthText += 88;

    // Adding 88 covers the 60-byte header, the 24-byte security block and the 4-byte end marker;
    // continuing the example, 162 + 88 = 250, which equals 60 + 24 + 4 + 8 + 150 + 4 bytes
    // written.
    CSOIntConverter.get4Bytes(
      dataLengthText,
      2,
      irmSegment,
      0);

    llzzSegment[2] = (byte) 0x0000; // 2 bytes of zeros
    llzzSegment[3] = (byte) 0x0000;

    try {
      // The socket is opened only after every buffer is built, so encoding failures above never
      // leave a connection open; the try that follows starts at once so its finally covers every
      // later exit.
      socket = new Socket(serverAddr, serverPort);
    } catch (Exception e) {
      msgInserts[0] = hostName;
      msgInserts[1] = serverPorts;
      msgInserts[2] = e;
      throw new CSOException("CSO7816E", msgInserts);
    }

    try {
    try {
      outputStream = socket.getOutputStream();
      inputStream = socket.getInputStream();
    } catch (Exception e) {
      msgInserts[0] = e;
      msgInserts[1] = "getOutputStream/getInputStream";
      throw new CSOException("CSO7819E", msgInserts);
    }

    if (traceFlag) {
      // For tracing, the data length is re-read with the application's byte order; dataLength is
      // reassigned from the reply header before it is used again.
      byteOrder = applicationLinkage.getByteOrder();
      dataLength = CSOIntConverter.intFrom4Bytes(
        dataBuffer,
        12,
        byteOrder);
      traceBuffer(
        dataBuffer,
        dataLength + 128,
        byteOrder,
        codePage,
        gatewaySessionData);
    }

    // Send the IRM, the buffer and then the eomSegment to the socket
    try {
      // The write order must match the lengths computed above, since the receiver frames the
      // message by the counts at the start of irmSegment and llzzSegment.
      outputStream.write(irmSegment);
      outputStream.write(irmOptSecData);
      outputStream.write(llzzSegment);
      outputStream.write(tranCodeEbcdic);
      outputStream.write(dataBuffer, 0, dataLengthTotal);
      outputStream.write(eomSegment);
    } catch (Exception e) {
      msgInserts[0] = hostName;
      msgInserts[1] = imsUserid;
      msgInserts[3] = e;
      throw new CSOException("CSO7886E", msgInserts);
    }

    // Clear the data buffer
    for (i = 0; i <= dataBuffer.length - 1; i++) {
      // Zeroing the buffer means bytes past the reply read as zero, as do bytes 0 to 7 when a
      // completion message ends the exchange.
      dataBuffer[i] = 0;
    };

    try {
      // The marker strings are encoded once so they can be compared byte by byte with the raw
      // reply prefix.
      System.arraycopy(
        csmId.getBytes("Cp037"),
        0,
        csmIdEbcdic,
        0,
        8);
      System.arraycopy(
        rsmId.getBytes("Cp037"),
        0,
        rsmIdEbcdic,
        0,
        8);
      System.arraycopy(
        dfsErr.getBytes("Cp037"),
        0,
        dfsErrEbcdic,
        0,
        3);
    } catch (Exception e) {
      msgInserts[0] = e;
      msgInserts[1] = "getBytes";
      throw new CSOException("CSO7819E", msgInserts);
    }

    boolean
    doneAnalyzing =
      false;

    // llzzSegment is reused as the receive buffer for each 4-byte reply header.
    llzzSegment[0] = 0;
    llzzSegment[1] = 0;

    /**
     * Now we must read from the socket the buffer
     * written back to us.  It should be the SAME
     * buffer sent to us, unless there is an error.
     */
    while (!doneAnalyzing) {

      // Read the output header back from IMS Connect
      offset = 0;
      // InputStream.read may return fewer bytes than asked, so each read loop advances offset and
      // shrinks amtToReceive until the target count is reached; a return of -1 means the peer
      // closed the socket.
      amtToReceive = 4;
      amtReceived = 0;

      readRc = 0;

      while (
        amtReceived <
          4) {
        try {
          readRc =
            inputStream.read(
              llzzSegment,
              offset,
              amtToReceive);
        } catch (Exception e) {
          msgInserts[0] = hostName;
          msgInserts[1] = imsUserid;
          msgInserts[3] = e;
          throw new CSOException("CSO7885E", msgInserts);
        }

        if (readRc
          < 0) // Check if we lost connection
        {
          msgInserts[0] = hostName;
          msgInserts[1] = imsUserid;
          msgInserts[3] = "SOCKET CLOSED";
          throw new CSOException("CSO7885E", msgInserts);
        }

        amtReceived +=
          readRc;

        if (readRc
          < amtToReceive) {
          amtToReceive -=
            readRc;
          offset +=
            readRc;
        }

      } // end of while()

      /**
       * Get the length of message returned by IMS Connect.
       * Adjust length to take care of length of unknown (hex zero)
       * bytes at the start of the second four bytes of
       * data area coming back from IMS Connect.
       * Note all IMS Connect responses are EBCDIC.
       */

      dataLength =
        CSOIntConverter.intFrom2Bytes(
          llzzSegment,
          0,
          2);
      // The two-byte count includes the 4-byte header and the 8-byte prefix, so 12 is removed to
      // get the data length; e.g. a count of 212 leaves 200 data bytes.
      dataLength -= 12;

      // Data is stored from offset 8, so it must fit in dataBuffer.length - 8 bytes; a count below
      // 12 or too large throws before any data is read.
      if (dataLength < 0
        || dataLength > dataBuffer.length - 8) {
        msgInserts[0] = hostName;
        msgInserts[1] = imsUserid;
        msgInserts[3] = "INVALID MESSAGE LENGTH";
        throw new CSOException("CSO7885E", msgInserts);
      }


      amtToReceive = dataLength;

      /**
       * Read the prefix back from IMS Connect.
       * Note this prefix contains the value of the
       * transaction program name that is being called,
       * and is EBCDIC.
       */

      offset = 0;
      amtToReceive = 8;
      amtReceived = 0;

      while (
        amtReceived <
          8) {
        try {
          readRc =
            inputStream.read(
              first8Save,
              offset,
              amtToReceive);
        } catch (Exception e) {
          msgInserts[0] = hostName;
          msgInserts[1] = imsUserid;
          msgInserts[3] = e;
          throw new CSOException("CSO7885E", msgInserts);
        }

        if (readRc
          < 0) { // Check if we lost connection
          msgInserts[0] = hostName;
          msgInserts[1] = imsUserid;
          msgInserts[3] = "SOCKET CLOSED";
          throw new CSOException("CSO7885E", msgInserts);
        }

        amtReceived +=
          readRc;

        if (readRc
          < amtToReceive) {
          amtToReceive -=
            readRc;
          offset +=
            readRc;
        }

      }

      // Read the rest of the output into the data buffer after the prefix
      amtReceived = 0;
      // Starting at offset 8 leaves room for the 8-byte prefix, which is copied in front only for
      // messages that are neither status nor completion.
      offset = 8;
      amtToReceive = dataLength;
      readRc = 0;

      while (
        amtReceived <
          dataLength
        && dataLength
          != 0) {
        try {
          readRc =
            inputStream.read(
              dataBuffer,
              offset,
              amtToReceive);
        } catch (Exception e) {
          msgInserts[0] = hostName;
          msgInserts[1] = imsUserid;
          msgInserts[3] = e;
          throw new CSOException("CSO7885E", msgInserts);
        }

        if (readRc
          < 0) { // Check if we lost connection
          msgInserts[0] = hostName;
          msgInserts[1] = imsUserid;
          msgInserts[3] = "SOCKET CLOSED";
          throw new CSOException("CSO7885E", msgInserts);
        }

        amtReceived +=
          readRc;

        if (readRc
          < amtToReceive) {
          amtToReceive -=
            readRc;
          offset +=
            readRc;
        }

      }

      // Check for a request status (*REQSTS*) or completion (*CSMOKY*) message
      boolean
      equalFlag =
        true;

      // The prefix is first compared with the request-status marker and, failing that, with the
      // completion marker.
      for (i = 0; i <= 7; i++) {
        if (first8Save[i] != rsmIdEbcdic[i]) {
          equalFlag =
            false;
          break;
        }
      }

      // messageType is set only on a match and never reset, but types 1 and 2 both leave the loop,
      // so it is still 0 whenever the loop repeats.
      if (equalFlag == true)
        messageType =
          1;

      else {
        equalFlag =
          true;

        for (i = 0; i <= 7; i++) {
          if (first8Save[i] != csmIdEbcdic[i]) {
            equalFlag =
              false;
            break;
          }
        }

        if (equalFlag
          == true)
          messageType =
            2;
      }



      if (messageType
        == 1) {

        if (traceFlag) {
          byteOrder = applicationLinkage.getByteOrder();
          dataLength = CSOIntConverter.intFrom4Bytes(
            dataBuffer,
            12,
            byteOrder);
          traceBuffer(
            dataBuffer,
            dataLength + 128,
            byteOrder,
            codePage,
            gatewaySessionData);
        }

        doneAnalyzing =
          true;

        // The status codes are read from offsets 8 and 12 of the received data and wrapped in
        // spaces for the message.
        msgInserts[0] =
          " " + CSOIntConverter.intFrom4Bytes(
            dataBuffer,
            8,
            2) + " ";
        msgInserts[1] =
          " " + CSOIntConverter.intFrom4Bytes(
            dataBuffer,
            12,
            2) + " ";
        msgInserts[2] =
          imsUserid;
        msgInserts[3] =
          " " + tranCodeString + " ";
        msgInserts[4] =
          imsDestId;

        throw new CSOException(
          "CSO7818E",
          msgInserts);

      }

      else if (messageType
        == 2) {
        doneAnalyzing =
          true;
        // Completion returns without copying the prefix into dataBuffer, leaving the data at
        // offset 8 and bytes 0 to 7 zero.
        break; // Just return back out
      }

      // Any other message gets its prefix copied to the front, so dataBuffer holds the full 8-byte
      // prefix plus data before the error check.
      System.arraycopy(
        first8Save,
        0,
        dataBuffer,
        0,
        8);

      System.arraycopy(
        first8Save,
        0,
        first3Save,
        0,
        3);

      dfsCheck =
        CSOStrConverter.toString(first3Save, codePage);

      checkOut =
        0;

      // checkOut scores the prefix out of six: three bytes matched against the encoded marker and
      // three bytes tested against a numeric range, at positions 1 to 6 when the converted first
      // three bytes differ from the marker text and at positions 0 to 5 when they equal it.
      if (!
      dfsCheck.equals(
      dfsErr)) {
        for (i = 1; i <= 3; i++)
          if (first8Save[i] == dfsErrEbcdic[i - 1])
            checkOut++;

        for (i = 4; i <= 6; i++) {
          errTest =
            first8Save[i];

          // As signed Java bytes, -16 to -7 are the unsigned values 0xF0 to 0xF9.
          if (errTest
            >= -16 && errTest
              <= -7)
            checkOut++;
        }

      }

      else {
        for (i = 0; i < 3; i++)
          if (first8Save[i] == dfsErrEbcdic[i])
            checkOut++;

        for (i = 3; i <= 5; i++) {
          errTest =
            first8Save[i];

          if (errTest
            >= -16 && errTest
              <= -7)
            checkOut++;

        }
      }


      // Only a score of 6 passes, e.g. the three marker bytes followed by three bytes in the range
      // above; any single miss lets the message through.
      if (checkOut
        > 5) {
        System.err.println(
          "\nThrowing exception due to DFSnnn error from IMS.\n");
        if (traceFlag)
          gatewaySessionData.trace(
            "\nThrowing exception due to DFSnnn error from IMS.\n");

        try {
          outData =
            new String(dataBuffer, "Cp037");

          System.arraycopy(
            outData.getBytes("Cp037"),
            0,
            outDataAscii,
            0,
            200);
        } catch (Exception e) {
          msgInserts[0] = e;
          msgInserts[1] = "getBytes";
          throw new CSOException("CSO7819E", msgInserts);
        }

        // Slot 0 holds the literal marker text, not the reply, and slot 1 the transaction code.
        msgInserts[0] =
          dfsErr;
        msgInserts[1] =
          " " + tranCodeString + " ";

        throw new CSOException(
          "CSO7819E",
          msgInserts);
      }

      // A message that is neither status, completion nor error is traced, and the loop then reads
      // the next framed message from the socket.
      if (traceFlag) {
        byteOrder =
          applicationLinkage.getByteOrder();

        dataLength =
          CSOIntConverter.intFrom4Bytes(
            dataBuffer,
            12,
            byteOrder);

        traceBuffer(
          dataBuffer,
          dataLength + 128,
          byteOrder,
          codePage,
          gatewaySessionData);
      }

    }

    } finally {
    // A failure while closing is only printed, so it does not replace the outcome of the call.
    try {
      socket.close();
    } catch (Exception e) {
      System.err.println(e);
    }
    }

    // Reached only on normal return, since every error path throws past it.
    if (traceFlag)
      gatewaySessionData.trace("<== CsoTcpIMS");
  }

}

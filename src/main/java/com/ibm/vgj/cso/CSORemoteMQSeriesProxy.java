package com.ibm.vgj.cso;

import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJDataFormatException;
import com.ibm.vgj.wgs.VGJFileRecord;
import com.ibm.vgj.wgs.VGJInvalidIndexException;
import com.ibm.vgj.wgs.VGJMQSeriesIODriver;
import com.ibm.vgj.wgs.VGJMQSeriesMessageRecord;
import com.ibm.vgj.wgs.VGJRecord;
import com.ibm.vgj.wgs.VGJResourceAccessException;
import com.ibm.vgj.wgs.VGJTrace;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Client-side driver for MQ/Series remote resources
 */
public class CSORemoteMQSeriesProxy extends VGJMQSeriesIODriver
 {
  private int _remoteByteOrder;   // byte order on server machine
  private String _remoteEncoding; // Encoding on server machine
  private boolean _middlewareConvert; // Does middleware need to conv?

  private CSORemotePowerServerProxy _rps; // Power Server connection

  private byte[][] parms; // Parms for EZEMQS call
  private byte[][] descs; // Descs for EZEMQS call
  private String  queueDesc; // Queue descriptor
  /**
   * Allocate buffer for EZEMQS call, based on call type and what parms were
   * supplied in the MQ record
   * @param callType EZEMQS call type (0 put, 1 get, 2 close)
   * @param mqRec Message record with request
   */
  private void allocParameters(int callType, VGJMQSeriesMessageRecord mqRec)
   {
    // Count up how many parms are in use
    int parmCount = 9; // Up to nine without any record structures
    // The count here must match the slots prepareParameters fills: 8 fixed parms, one flag byte,
    // one for each optional record present, plus 3 data slots for put/get and one spare index. A
    // put with all four structures gives 9+1+1+3+1+1 = 16.
    if (mqRec.getMQOPT()!=null) parmCount++;
    if (mqRec.getMQOD() !=null) parmCount++;
    if ((callType==0) ||
        (callType==1))
     {
      // Only put and get carry a message body, so close never reserves slots 8 to 10 and its
      // structure flags land at index 8.
      parmCount +=3; // Data buffer, data length and buffer size
      if (mqRec.getMQMD() !=null) parmCount++;
      // Put and get options are exclusive: a put never sends MQGMO and a get never sends MQPMO,
      // even if the record holds both.
      if ((callType==0) &&
          (mqRec.getMQPMO() !=null)) parmCount++;
      else if ((callType==1) &&
               (mqRec.getMQGMO() !=null)) parmCount++;
     }
    // Arrays are replaced on every call, so the reply read in processParameters always comes from
    // the most recent request.
    parms = new byte[parmCount][];
    descs = new byte[parmCount][];
   }

    /**
     * No direct call to this driver is needed.
     */
    public void call(String applName, byte[][] parameters,
                     byte[][] descriptions,
                     CSOCallOptions callOptions) throws CSOException
     {
     }


  /**
   * Call EZEMQS, piping the request through the remote power server.
   * @param callType EZEMQS call type (0 put, 1 get, 2 close)
   * @param mqRec Message Record containing data to send or fill
   * @param dataLength Message length
   * @throws CSOException Error calling MQManager
   * @throws VGJDataFormatException Data mismatch
   */
  public void callMQ(int callType, VGJMQSeriesMessageRecord mqRec,
                     int dataLength)
      throws CSOException, VGJDataFormatException
   {
    // The trace is taken from the record's run unit, so tracing follows the calling application's
    // settings.
    VGJApp app = mqRec.getApp();        // Check tracing
    VGJTrace trc = app.getRunUnit().getTrace();
    // Parameters must be built before the remote call, and processParameters reads the same arrays
    // after it; another call in between on this proxy would overwrite them.
    prepareParameters(callType,mqRec,dataLength); // Prep params

    // Fill in call options
    CSOCallOptions callOpts = new CSOCallOptions(-1L,
                                                 callType,
                                                 100L,
                                                 -1L,
                                                 "",
                                                 "",
                                                 "",
                                                 "",
                                                 "",
                                                 "");
    // Trace level 256 gates this message; the opcode name comes from OPCODE_MAP, so callType must
    // be a valid index into it.
    if (trc.traceIsOn(VGJTrace.FILE_TRACE))
     {
      String indent = "   ";
      trc.put(new StringBuilder(String.valueOf(indent)).append("Routing remote MQ call type ").append(CSOMQSeriesJNI.OPCODE_MAP[callType]).append(" through remote power server...").toString());
     }
    // The server may rewrite parms in place; processParameters relies on the returned data being
    // reflected in these same arrays.
    _rps.call("EZEMQS",parms,descs,callOpts,_middlewareConvert);
    // Runs after the call to copy return code, reason, I/O status and any returned structures back
    // into the record.
    processParameters(callType,mqRec);
   }

  /**
   * Constructor for CSORemoteMQSeriesProxy
   * @param resourceName Logical resource name
   * @param rpsp Remote Power Server to use for calls
   * @param resourceAssociations List of resource associations
   * @exception CSOException Error connecting to power server
   */
  public CSORemoteMQSeriesProxy(String resourceName, Properties resourceAssociations, CSORemotePowerServerProxy rpsp) throws CSOException
   {
    // The remote byte order and encoding are read once here and used for every later call on this
    // proxy.
    super(resourceName,resourceAssociations);
    _rps = rpsp;
    try
     {
      CSORemotePowerServer rps = _rps.getRemotePowerServer();
      _remoteByteOrder = rps.getByteOrder();
      // Starts with the server's own encoding; if this JVM can encode into it, data is sent
      // already converted and the middleware does nothing.
      String encoding = rps.getLocalEncoding(); // Select parameter encoding
      _middlewareConvert = false;       // because of encoding conversion
      try
       { // If the conversion blows up, the remote encoding is not
         // supported locally and the middleware needs to convert.
         final String mySpace = " "; // ASCII space (0x20)
         // The result is discarded: only whether the encoding name is supported matters.
         mySpace.getBytes(encoding);
       }
      catch (UnsupportedEncodingException uee)
       { 
         // Middleware will need to convert...
         _middlewareConvert = true;

         // The server decides whether its encoding is ASCII or EBCDIC, so the fallback Unicode
         // family matches the remote side.
         if (rps.isASCIIEncoding(encoding)) // Are we ASCII?
          { // Use standard CSO ASCII encoding
            encoding = "CSO UNICODE ASCII";
          }
         else // Nope, we must be EBCDIC.  Use Unicode EBCDIC standard
          {
            encoding = "CSO UNICODE EBCDIC";
          }
       } // Catch (UnsupportedEncodingException
      // Holds either the real remote encoding or one of the two CSO Unicode names, never null once
      // construction succeeds.
      _remoteEncoding = encoding;
     } // Try
    catch (RemoteException rex)
     { // Error performing remote call
       // A remote failure while querying the server aborts construction, so a proxy never exists
       // without byte order and encoding.
       throw new CSOException(rex);
     } // Catch (RemoteException
   } // constructor

  /**
   * Close the queue - array sizes set here
   * @throws CSOException Error closing queue
   */
  public void close() throws CSOException
   {
    // Close sends only the logical resource name and the queue descriptor; it does not use
    // allocParameters.
    parms = new byte[2][];
    descs = new byte[2][];
    // Names are padded or trimmed to 8 characters; the descriptor length of 16 is twice that, in
    // two bytes per character.
    parms[0] = CSOStrConverter.toBytes(
      CSOUtil.getStringOfLength(this.logicalResourceName,' ',8),
        "CSO UNICODE ASCII");
    descs[0] = getItemDescriptor((byte)4,16);
    parms[1] = CSOStrConverter.toBytes(
                 CSOUtil.getStringOfLength(queueDesc,' ',97),
                 "CSO UNICODE ASCII");
    // 97 characters give a descriptor length of 194, again two bytes per character.
    descs[1] = getItemDescriptor((byte)4,194);
    // Fill in call options
    CSOCallOptions callOpts = new CSOCallOptions(-1L,
                                                 3L,
                                                 100L,
                                                 -1L,
                                                 "",
                                                 "",
                                                 "",
                                                 "",
                                                 "",
                                                 "");
    // Call type 3 in the options differs from the 2 used by callMQ for close through a record.
    _rps.call("EZEMQS",parms,descs,callOpts,_middlewareConvert);
   } // close

  /**
   * Close the queue
   * @param reason Close Reason
   * @throws CSOException Error closing queue
   */
  @Override
  public void close(int reason) throws CSOException
   {
    // Reasons 1 and 3 leave the queue open; any other reason sends a close.
    if ((reason == 1) || (reason == 3)) return;
    close();
   }

  /**
   * Close the queue
   * @param mqRec MQ Message Record
   * @throws CSOException Error closing queue
   * @throws VGJDataFormatException Data didn't match up
   */
  @Override
  public void close(VGJFileRecord mqRec) throws CSOException,VGJDataFormatException
   {
    // Length 0 is passed because close carries no message data.
    callMQ(2,(VGJMQSeriesMessageRecord)mqRec,0);
   }

  /**
   * Commit work on open queues.  Nothing to do here.
   * @throws CSOException Never happens
   */
  @Override
  public void commit() throws CSOException {}

  /**
   * This method constructs a basic item descriptor for a given type and
   * length and returns it.
   * @param itemType CSO item type
   * @param itemLength Item length
   * @return Item descriptor
   */
  private byte[] getItemDescriptor(byte itemType, int itemLength)
   {
    // Layout: byte 0 length code, bytes 1 to 4 item length, byte 5 type, bytes 6 and 7 minimum
    // length, byte 8 accuracy.
    byte[] desc = new byte[9];
                                // item descriptor length code
    desc[0] = (byte)-13;
    // Both lengths are written in the remote byte order, so the server reads them natively.
    CSOIntConverter.get4Bytes(itemLength,_remoteByteOrder,desc,
                              1);
    desc[5]=itemType;
    // The minimum length uses only 2 bytes, so lengths over 65535 do not fit in this field.
    CSOIntConverter.get2Bytes(itemLength,_remoteByteOrder,desc,
                              6);// set minimum required
                                // length at this level
                                // set accuracy position to
                                // no accuracy
    desc[8] = (byte)0xff;
    return desc;
   }

  /**
   * Open queue.  Set I/O status to 0 and remember the queue descriptor.
   * @param rec MQSeries message record
   * @exception Exception General open error
   */
  public void open(VGJFileRecord rec) throws Exception
   {
    // Queue is opened on first call; keep the descriptor for later calls
    queueDesc = this.physicalResourceName;
    // The open itself happens on the server at the first EZEMQS call; here only a zero status is
    // reported.
    setStatus(rec,0,"00000000","00");
   } // open

  /**
   * Open queue for read.  Set I/O status to 0
   * @param rec MQSeries message data
   * @exception Exception General open error condition
   */
  @Override
  public void openRead(VGJFileRecord rec) throws Exception
   {
    open(rec);
   }

  /**
   * Open queue for write.  Set I/O status to 0
   * @param rec MQSeries message data
   * @exception Exception General open error condition
   */
  @Override
  public void openWrite(VGJFileRecord rec) throws Exception
   {
    open(rec);
   }

  /**
   * Set up the list of supplied parameters
   * @param callType Type of call (get/put)
   * @param mqRec Message Record
   * @param dataLength Max data length
   */
  private void prepareParameters(int callType, VGJMQSeriesMessageRecord mqRec,
                                 int dataLength)
   {
    VGJApp app = mqRec.getApp();        // Get application
    allocParameters(callType,mqRec);    // Allocate parms/descs
    try
     {
                                        // Fill in the parameters
                                        // 0 - EZEFEC flag ('0' or '1')
      parms[0] = new byte[1];
      parms[0][0] = (byte)'0';
      // Any nonzero EZEFEC sends '1'; zero sends '0'.
      if (app.EZEFEC.intValue(0)!=0) parms[0][0] = (byte)'1';
      descs[0] = getItemDescriptor((byte)4,1);
                                        // 1 - return/feedback code
      parms[1] = new byte[2];
      descs[1] = getItemDescriptor((byte)2,2);
                                        // 2 - middleware reason code
      parms[2] = new byte[8];
      descs[2] = getItemDescriptor((byte)2,8);
                                        // 3 - I/O status
      parms[3] = new byte[4];
      descs[3] = getItemDescriptor((byte)4,4);
                                        // 4 - logical resource name
      parms[4] = CSOStrConverter.toBytes(
         CSOUtil.getStringOfLength(this.logicalResourceName,' ',8),
         "CSO UNICODE ASCII");
      descs[4] = getItemDescriptor((byte)4,16);
                                        // 5 - conversion table
      parms[5] = CSOStrConverter.toBytes(
         CSOUtil.getStringOfLength(super.getConversionTableName(app),' ',8),
         "CSO UNICODE ASCII");
      descs[5] = getItemDescriptor((byte)4,16);

                                        // 6 - physical queue descriptor
      parms[6] = CSOStrConverter.toBytes(
         CSOUtil.getStringOfLength(queueDesc,' ',97),
         "CSO UNICODE ASCII");
      descs[6] = getItemDescriptor((byte)4,194);
                                        // 7 - options flags
                                        // BYTE 1 - Include in current Unit of Work
                                        // BYTE 2 - Exclusive control requested
                                        // BYTE 3 - Conversion
                                        // BYTE 4-8 - Future
      parms[7] = new byte[8];
      parms[7][0] = (byte)(mqRec.includeInTX() ? 1 : 0);
      parms[7][1] = (byte)(mqRec.openExclusive() ? 1 : 0);
      // Conversion is requested exactly when a conversion table name is configured, that is, when
      // it is not empty.
      parms[7][2] = (byte)((super.getConversionTableName(app).length()!=0) ? 1 : 0);
      descs[7] = getItemDescriptor((byte)4,8);

                                        // Set up data parms
      int sidx,descidx;
      // For close, the structure flag byte sits at index 8 and the structures start at 9.
      if ((callType!=0) &&
          (callType!=1))
       {
        sidx = 8;
        descidx = 9;
       }
      else
       {                                // 8 - variable data buffer
        parms[8] = mqRec.getBytes(_remoteByteOrder,_remoteEncoding);
        descs[8] = mqRec.getDescription(_remoteByteOrder);
                                        // 9 - application data length
        parms[9] = CSOIntConverter.get4Bytes(dataLength,_remoteByteOrder);
        descs[9] = getItemDescriptor((byte)4,4);
                                        // 10- total size of variable data buffer
        parms[10] = CSOIntConverter.get4Bytes(parms[8].length,_remoteByteOrder);
        descs[10]=getItemDescriptor((byte)4,4);
        sidx = 11;
        descidx = 12;
       }
      // Structures are appended in a fixed order, MQOPT, MQOD, MQMD, then MQPMO or MQGMO, with one
      // bit each in descByte: 1, 2, 4, 0x10 for put, 8 for get. processParameters depends on this
      // order and these bits.
      VGJRecord tempRec=null;
      byte descByte=0;
      tempRec = mqRec.getMQOPT();
      if (tempRec!=null)
       {
        descByte |= 1;
        parms[descidx] = tempRec.getBytes(_remoteByteOrder,_remoteEncoding);
        descs[descidx] = tempRec.getDescription(_remoteByteOrder);
        ++descidx;
       }
      tempRec = mqRec.getMQOD();
      if (tempRec!=null)
       {
        descByte |= 2;
        parms[descidx] = tempRec.getBytes(_remoteByteOrder,_remoteEncoding);
        descs[descidx] = tempRec.getDescription(_remoteByteOrder);
        ++descidx;
       }
      if ((callType==0) ||
          (callType==1))
       {
        tempRec = mqRec.getMQMD();
        if (tempRec!=null)
         {
          descByte |= 4;
          parms[descidx] = tempRec.getBytes(_remoteByteOrder,_remoteEncoding);
          descs[descidx] = tempRec.getDescription(_remoteByteOrder);
          ++descidx;
         }
        if (callType==0)
         {
          tempRec = mqRec.getMQPMO();
          if (tempRec!=null)
           {
            descByte |= 0x10;
            parms[descidx] = tempRec.getBytes(_remoteByteOrder,_remoteEncoding);
            descs[descidx] = tempRec.getDescription(_remoteByteOrder);
            ++descidx;
           }
         }
        else
         {
          tempRec = mqRec.getMQGMO();
          if (tempRec!=null)
           {
            descByte |= 8;
            parms[descidx] = tempRec.getBytes(_remoteByteOrder,_remoteEncoding);
            descs[descidx] = tempRec.getDescription(_remoteByteOrder);
            ++descidx;
           }
         }
       }
      // The flag byte goes at sidx, after the data slots and before the structures.
      parms[sidx] = new byte[1];
      parms[sidx][0] = descByte;
     } // try
    catch (UnsupportedEncodingException | VGJDataFormatException | VGJInvalidIndexException | VGJResourceAccessException ex) {}
   } // prepareParameters

  /**
   * Process reply from MQManager for this event and fill
   * in the current message record.
   * @param callType Type of call
   * @param mqRec Correct MQ Message record
   * @throws VGJDataFormatException Data mismatch during processing
   */
  private void processParameters(int callType, VGJMQSeriesMessageRecord mqRec)
   throws VGJDataFormatException
   {
    VGJApp app = mqRec.getApp(); // Update I/O status
    try
     {
      // Return and reason codes are decoded in the remote encoding used to send them.
      app.EZERT2.assign(0,CSOStrConverter.toString(parms[1],_remoteEncoding));
      app.EZERT8.assign(0,CSOStrConverter.toString(parms[2],_remoteEncoding));
      mqRec.setIOStatus(CSOIntConverter.intFrom4Bytes(parms[3],0,_remoteByteOrder));
     }
    catch (VGJInvalidIndexException | VGJResourceAccessException ex) {}
    int sidx,descidx;
    if ((callType!=0) &&
        (callType!=1))
     {
      sidx = 8;
      descidx = 9;
     }
    else
     {
      // Only a get copies the message body back; a put leaves the record data as it was.
      if (callType==1)
       {
        try
         {
          mqRec.setFromBytes(parms[8],_remoteByteOrder,_remoteEncoding);
         }
        catch (UnsupportedEncodingException uee) {}
       }
      sidx = 11;
      descidx = 12;
     } // Else it was a put or get
    try
     {
      // MQOPT is never copied back, but its slot is still skipped so the later indexes line up.
      if ((parms[sidx][0] & 1)!=0) ++descidx;
      if ((parms[sidx][0] & 2)!=0)
       {
        mqRec.getMQOD().setFromBytes(parms[descidx++],_remoteByteOrder,_remoteEncoding);
       }
      if ((callType==0) ||
          (callType==1))
       {
        if ((parms[sidx][0] & 4)!= 0)
         {
          mqRec.getMQMD().setFromBytes(parms[descidx++],_remoteByteOrder,_remoteEncoding);
         }
        // These bits come from the returned flag byte, so they mirror what prepareParameters sent
        // for this call type.
        if ((callType==0) &&
            ((parms[sidx][0] & 0x10)!=0))
         {
          mqRec.getMQPMO().setFromBytes(parms[descidx++],_remoteByteOrder,_remoteEncoding);
         }
        else
         {
          if ((parms[sidx][0] & 8)!=0)
           {
            mqRec.getMQGMO().setFromBytes(parms[descidx++],_remoteByteOrder,_remoteEncoding);
           }
         }
       } // If this is a PUT or GET
     } // try
    catch (UnsupportedEncodingException uee) {}
   }

  /**
   * Perform a read and fill the MQ Message record
   * @param mqRec MQ Message record
   * @param readLength Max size to read
   * @return Length of data actually read
   * @throws CSOException Error issuing read
   * @throws VGJDataFormatException Data mismatch during read
   */
  @Override
  public int readNext(VGJFileRecord mqRec, int readLength) throws CSOException, VGJDataFormatException
   {
    callMQ(1,(VGJMQSeriesMessageRecord)mqRec,
           readLength);
    // Returns the length the server wrote into slot 9, which can be different from readLength.
    return CSOIntConverter.intFrom4Bytes(parms[9],0,_remoteByteOrder);
   }

  /**
   * Rollback on open queues.  Nothing to do here.
   * @throws CSOException Never happens
   */
  @Override
  public void rollBack() throws CSOException {}

  /**
   * Write new data to MQ
   * @param mqRec MQ Message Data
   * @param writeLength Max length of message data to write
   * @return Length of data written
   * @throws CSOException Error performing write
   * @throws VGJDataFormatException Data mismatch on write
   */
  @Override
  public int write(VGJFileRecord mqRec, int writeLength) throws CSOException,VGJDataFormatException
   {
    callMQ(0,(VGJMQSeriesMessageRecord)mqRec,
           writeLength);
    // Reports the requested length; the server's count is not read back for a put.
    return writeLength;
   }

 } // end of CSORemoteMQSeriesProxy

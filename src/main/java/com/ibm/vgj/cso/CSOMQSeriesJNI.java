/*
 * Drives message queue operations through three native entry points (add, scan and close) that all
 * work on one shared set of byte-array control blocks. There are two routes to them. call decodes
 * a flat parameter array from a call-attach request. open, readNext, write and close(rcd) build
 * the blocks from a message record and copy the results back into it. msgRcdCB and prgStaCB are
 * instance state reused from call to call, so the names set by open or call stay in slots 1 and 11
 * until something overwrites them. Any nonzero native return code becomes a CSOException built
 * from the cmcomp buffer.
 */
package com.ibm.vgj.cso;

import com.ibm.vgj.wgs.VGJTrace;

//! MQSeries IO connectivity for the call attach classes

public final class CSOMQSeriesJNI extends com.ibm.vgj.wgs.VGJMQSeriesIODriver
{

    public static final String COPYRIGHT = "(C) Copyright Example Corp. 1999";
    public static final String VERSION = "4.5";

    // opcode names
    public static final byte ADD_OPCODE = 0;
    public static final byte SCAN_OPCODE = 1;
    public static final byte CLOSE_OPCODE = 2;
    public static final byte CLOSE_IMPLICIT_OPCODE = 3;
    public static final String OPCODE_MAP[] = { "ADD", "SCAN", "CLOSE", "CLOSEI"};

    /**
     * Control blocks handed to the natives by index: slot 0 holds the 4-byte length read, slots 1
     * and 11 the names copied in by open or call, slot 3 the 4-byte I/O status, and slot 10 the
     * 8-byte conversion table name; slots 4 to 9 stay null until a path supplies an optional
     * block.
     */
    private byte msgRcdCB[][] = new byte[12][];

    /**
     * Status blocks: slot 0 receives a 2-byte code and slot 1 an 8-byte code, and both are copied
     * back to the caller after the native call; the single byte in slot 2 is a flag set before the
     * call.
     */
    private byte prgStaCB[][];

    /**
     * Connection handle taken once from csoJni and passed as the first argument of every native
     * call.
     */
    private int hconn;

    /**
     * Byte order used for every 4-byte int and every record-to-bytes conversion in this driver.
     */
    private int localByteOrder;

    private CSOJni csoJni;

    public CSOMQSeriesJNI(
        String resourceName,
        java.util.Properties resourceAssociations,
        CSOJni csoJni)
        throws CSOException
    {
        super(resourceName, resourceAssociations);
 
	// The fixed-size slots are allocated once here because call, open, close and
	// prepareControlBlocks copy into them with arraycopy instead of replacing them.
	msgRcdCB[0] = new byte[4];
	msgRcdCB[1] = new byte[8];
	msgRcdCB[2] = new byte[6];
	msgRcdCB[3] = new byte[4];
	msgRcdCB[10] = new byte[8];
	msgRcdCB[11] = new byte[97];

        prgStaCB = new byte[3][];
	prgStaCB[0] = new byte[2];
	prgStaCB[1] = new byte[8];
	prgStaCB[2] = new byte[1];

        this.csoJni = csoJni;
        hconn = this.csoJni.getConnectionHandle();
        localByteOrder = this.csoJni.getLocalByteOrder();

    }

    /**
     * Decodes a call-attach parameter list by position. For add or scan with no optional blocks
     * the layout is: param[0] is the flag byte, 1 to 3 receive results, 4 to 6 are names, 7 is
     * options, 8 is the message buffer, 9 the message length, 10 the maximum length, and 11 the
     * block flags. A close (type 2) has no 8 to 10, so its flags sit at param[8]. The callType
     * values 0 to 3 line up with the numeric opcode constants.
     */
    public void call(String applName, byte param[][], byte desc[][], CSOCallOptions callOptions)
        throws CSOException
    {
        long callType = callOptions.getLuwType();
		byte cmcomp[] = null;
		int maxMsgLength = 0;
		int msgLength = 0;
		int rc = 0;
		boolean incTrans;
		boolean openExclusive;
		byte parms[] = null;

        // Implicit close: only param[0] and param[1] are used, copied into slots 1 and 11, and
        // nothing is written back to param.
        if (callType == 3) {

	    String tmpString = CSOStrConverter.toString(param[0], "CSO UNICODE ASCII");
			// getBytes uses the platform default charset, and the result must be at least 8 bytes
			// long (97 for slot 11) or arraycopy throws IndexOutOfBoundsException.
			System.arraycopy(tmpString.getBytes() , 0, msgRcdCB[1], 0, 8);
	    tmpString = CSOStrConverter.toString(param[1], "CSO UNICODE ASCII");
			System.arraycopy(tmpString.getBytes() , 0, msgRcdCB[11], 0, 97);
			close();
			return;
	 
		}

        int paramNo = 0;
	cmcomp = new byte[732];

        // The first byte of param[0] becomes the status flag sent to the native call.
        prgStaCB[2][0] = param[paramNo][0];

        // parameters 1 to 3 receive the results
        paramNo = 4;

        String tmpString = CSOStrConverter.toString(param[paramNo++], "CSO UNICODE ASCII");
   
	System.arraycopy(tmpString.getBytes() , 0, msgRcdCB[1], 0, 8);
	tmpString = CSOStrConverter.toString(param[paramNo++], "CSO UNICODE ASCII");
	System.arraycopy(tmpString.getBytes() , 0, msgRcdCB[10], 0, 8);
	tmpString = CSOStrConverter.toString(param[paramNo++], "CSO UNICODE ASCII");

	System.arraycopy(tmpString.getBytes() , 0, msgRcdCB[11], 0, 97);

	int optionsNo = paramNo++;
	// Byte 0 of the options sets incTrans, byte 1 sets openExclusive, and byte 2 decides whether
	// the buffer's descriptor is sent in slot 9.
	incTrans = ((param[optionsNo][0] != 0) ? true : false);
	openExclusive = ((param[optionsNo][1] != 0) ? true : false);

        if (callType == 0 || callType == 1)
				{
           parms = param[paramNo];	

					if(param[optionsNo][2] != 0) {
				    // paramNo is 8 here, so desc[8], the descriptor of the buffer parameter, goes
				    // into slot 9.
				    msgRcdCB[9] = desc[paramNo];
			 	  }
					else {
				    msgRcdCB[9] = null;
					}
           paramNo++;
					
           // Now set the msglength and maxmsglength
	   msgLength = CSOIntConverter.intFrom4Bytes(param[paramNo++], 0, localByteOrder);
	   maxMsgLength = CSOIntConverter.intFrom4Bytes(param[paramNo++], 0, localByteOrder);
				}

        // bit flags telling which optional control blocks follow
        int blockFlagsNo = paramNo++;

        // Each set flag bit consumes the next parameter in order. For an add or scan, flags 0x05
        // put param[12] in slot 4 and param[13] in slot 6, and leave slots 5, 7 and 8 null.
        if((param[blockFlagsNo][0] & 0x01) != 0) {
            msgRcdCB[4] = param[paramNo++];
        } else
            msgRcdCB[4] = null;

        if((param[blockFlagsNo][0] & 0x02) != 0) {
            msgRcdCB[5] = param[paramNo++];
        } else
            msgRcdCB[5] = null;

        if((param[blockFlagsNo][0] & 0x04) != 0) {
            msgRcdCB[6] = param[paramNo++];
        } else
            msgRcdCB[6] = null;

        if((param[blockFlagsNo][0] & 0x08) != 0) {
            msgRcdCB[7] = param[paramNo++];
        } else
            msgRcdCB[7] = null;

        if((param[blockFlagsNo][0] & 0x10) != 0) {
            msgRcdCB[8] = param[paramNo++];
        } else
            msgRcdCB[8] = null;

        if( callType == 0) {
	    // msgLength is the real data length and parms.length the buffer size; parms stays null for
	    // a close, so only add and scan read it.
	    rc = CMMQADD(hconn, parms, msgLength, parms.length, incTrans,openExclusive, msgRcdCB, prgStaCB, cmcomp);
        } else if(callType == 1) {
	    rc = CMMQSCN(hconn, parms, parms.length, incTrans, openExclusive, msgRcdCB, prgStaCB, cmcomp);
        } else {
	    rc = CMMQCLS(hconn, msgRcdCB, prgStaCB, cmcomp);
        }

        if (rc != 0) {
	      throw CSOException.createCSOExceptionFromCmcomp(rc, cmcomp, localByteOrder);
        }

        // Results go back into param[1] to param[3] (the 2-byte code, the 8-byte code and the
        // 4-byte I/O status), so each target must be at least that long.
        paramNo = 1;
	System.arraycopy(prgStaCB[0], 0, param[paramNo++], 0, 2);
	System.arraycopy(prgStaCB[1], 0, param[paramNo++], 0, 8);
	System.arraycopy(msgRcdCB[3], 0, param[paramNo++], 0, 4);

        // For a scan, the length read in slot 0 overwrites the message-length parameter at
        // param[9].
        if (callType == 1) {
		// the length read goes back into the message length parameter
		System.arraycopy(msgRcdCB[0], 0, param[9], 0, 4);
	}
    }
    /**
     * Closes whatever queue slots 1 and 11 still name from the last open or call. Optional slots 4
     * to 9 are dropped, slot 10 takes 8 bytes from getStringOfLength("", ' ', 8), and the flag is
     * set to '0' before the native close.
     */
    public void close() throws CSOException
    {
	int rc = 0;
	byte cmcomp[] = new byte[732];

	msgRcdCB[4] = null;
	msgRcdCB[5] = null;
	msgRcdCB[6] = null;
	msgRcdCB[7] = null;
	msgRcdCB[8] = null;
	msgRcdCB[9] = null;

	byte[] tmpBytes = CSOUtil.getStringOfLength("", ' ', 8).getBytes();
	System.arraycopy(tmpBytes,0, msgRcdCB[10], 0, 8);  

      // status flag byte as the character '0'
	prgStaCB[2][0] = 0x30;

	rc = CMMQCLS(hconn, msgRcdCB, prgStaCB, cmcomp);
	if (rc != 0) {
	    throw CSOException.createCSOExceptionFromCmcomp(rc, cmcomp, localByteOrder);
	}
    }
    /**
     * Options 1 and 3 make no native call; any other value runs close().
     */
    public void close(int opt) throws CSOException
    {
	if ((opt == 1) ||
		(opt == 3)) {
	} else {
	    close();
	}
    }
    /**
     * Closes the queue for a message record. prepareControlBlocks supplies the options, object
     * descriptor, table name and flag, slots 6 to 9 are sent empty, and processControlBlocks
     * copies the status and object descriptor back afterwards.
     */
    public void close(com.ibm.vgj.wgs.VGJFileRecord rcd)
	    throws CSOException,
		   com.ibm.vgj.wgs.VGJDataFormatException
    {

        int rc = 0;

        com.ibm.vgj.wgs.VGJApp app = rcd.getApp();
        com.ibm.vgj.wgs.VGJTrace trc = app.getRunUnit().getTrace();
        com.ibm.vgj.wgs.VGJMQSeriesMessageRecord mqRec =
            (com.ibm.vgj.wgs.VGJMQSeriesMessageRecord)rcd;

	byte cmcomp[] = new byte[732];

        prepareControlBlocks(mqRec);

        msgRcdCB[6] = null; // always
        msgRcdCB[7] = null;
        msgRcdCB[8] = null;
        msgRcdCB[9] = null;

        if(trc.traceIsOn(VGJTrace.FILE_TRACE)) {

            String spaces = "   ";
	    // Concatenating the arrays prints their default object strings, not their contents.
	    trc.put(spaces+"CMMQCLS( "+hconn+", "+msgRcdCB+", "+prgStaCB+", "+cmcomp+" );");

        }

	rc = CMMQCLS(hconn, msgRcdCB, prgStaCB, cmcomp);

	if(rc != 0) {
	  throw CSOException.createCSOExceptionFromCmcomp(rc, cmcomp, localByteOrder);
        }

        processControlBlocks(mqRec);
    }

    /**
     * Ends the connection through csoJni, unlike close(), which closes a single queue through a
     * native call.
     */
    public void cmClose()
	throws CSOException
    {
	csoJni.close();
    }

    /**
     * The adapter sends commit here, to csoJni, rather than to commit().
     */
    public void cmCommit() throws CSOException
    {
	csoJni.commit();
    }

    /**
     * Native entry points. Callers treat a nonzero return as failure and read results back from
     * msgRcdCB, prgStaCB and the message buffer after the call.
     */
    private native static int CMMQADD(int ctrad, byte[] msgBuff,
						int realMessageLength, int msgBuffLen, boolean incTrans,
									boolean openExclusive, byte[][] msgRcdCB, byte[][] prgCompCB, byte[] cmcomp);

    private native static int CMMQCLS(int ctrad, byte[][] msgRcdCB, byte[][] prgCompCB, byte[] cmcomp);

    private native static int CMMQSCN(int ctrad, byte[] msgBuff, int msgBuffLen,
						boolean incTrans,
							boolean openExclusive,
							        byte[][] msgRcdCB, byte[][] prgCompCB, byte[] cmcomp);

    public void cmRollBack()
	throws CSOException
    {
	csoJni.rollBack();
    }

    public void commit() throws CSOException
    {
    }

    /**
     * Only records names. Slot 1 gets the logical file name and slot 11 the physical resource
     * name, each padded with spaces by getStringOfLength and copied at a fixed 8 and 97 bytes; no
     * native call happens here.
     */
    public void open(com.ibm.vgj.wgs.VGJFileRecord rcd)
	    throws Exception
    {
	byte[] tmpBytes = CSOUtil.getStringOfLength(rcd.getLogicalFileName(),
                ' ',8).getBytes();

        System.arraycopy(tmpBytes, 0, msgRcdCB[1], 0, 8); // MQANM

	tmpBytes = CSOUtil.getStringOfLength(physicalResourceName, ' ', 97).getBytes();
        System.arraycopy(tmpBytes, 0, msgRcdCB[11], 0, 97); // MQCNM
        
	setStatus(rcd, 0, "00000000","00");

	return;
    }

    public void openRead(com.ibm.vgj.wgs.VGJFileRecord rcd)
	    throws Exception
    {
	open(rcd);
    }

    public void openWrite(com.ibm.vgj.wgs.VGJFileRecord rcd)
	    throws Exception
    {
	open(rcd);
    }

    /**
     * Fills the slots every record path shares: 4 and 5 from the record's options and object
     * descriptor (or null), 10 from the conversion table name, and the flag byte, which is '1'
     * when EZEFEC is nonzero and '0' otherwise.
     */
    private void prepareControlBlocks(com.ibm.vgj.wgs.VGJMQSeriesMessageRecord rcd)
    {
	byte[] tmpBytes;
        com.ibm.vgj.wgs.VGJApp app = rcd.getApp();

        msgRcdCB[4] = null;

        com.ibm.vgj.wgs.VGJRecord mcb = rcd.getMQOPT();
        if(mcb != null)
            msgRcdCB[4] = mcb.getBytes(localByteOrder);

        msgRcdCB[5] = null;

        mcb = rcd.getMQOD();
        if(mcb != null)
            msgRcdCB[5] = mcb.getBytes(localByteOrder);

	tmpBytes = CSOUtil.getStringOfLength(super.getConversionTableName(app), ' ', 8).getBytes();
        System.arraycopy(tmpBytes, 0, msgRcdCB[10], 0, 8); // MQCTN

	// If EZEFEC cannot be read, the exception is dropped and the flag keeps the value from the
	// previous call.
	try {
	    prgStaCB[2][0] = ((app.EZEFEC.intValue(0) == 0 )? (byte)0x30 : (byte)0x31);
	}
	catch (com.ibm.vgj.wgs.VGJDataFormatException dfe) {
	}
	catch (com.ibm.vgj.wgs.VGJInvalidIndexException iie) {
	}
	catch (com.ibm.vgj.wgs.VGJResourceAccessException rae) {
	}
    }

    /**
     * Copies native results into the record and app: the object descriptor from slot 5 when one
     * was sent, the two status codes into EZERT2 and EZERT8, and the I/O status from slot 3.
     */
    private void processControlBlocks(com.ibm.vgj.wgs.VGJMQSeriesMessageRecord rcd)
		throws com.ibm.vgj.wgs.VGJDataFormatException
    {
        com.ibm.vgj.wgs.VGJApp app = rcd.getApp();

	// An index or resource exception skips the remaining assignments without being reported; a
	// data format exception propagates to the caller.
	try {
            if(msgRcdCB[5] != null)
                rcd.getMQOD().setFromBytes(msgRcdCB[5],
                    localByteOrder);

            // new String decodes with the platform default charset.
            app.EZERT2.assign(0,new String(prgStaCB[0]));
            app.EZERT8.assign(0,new String(prgStaCB[1]));
	    rcd.setIOStatus(CSOIntConverter.intFrom4Bytes(msgRcdCB[3], 0,
                                    localByteOrder));


	} catch(com.ibm.vgj.wgs.VGJInvalidIndexException iie) {

	} catch(com.ibm.vgj.wgs.VGJResourceAccessException rae) {

	}
    }

    /**
     * Reads one message into the record. The record's current bytes serve as the receive buffer,
     * so their length is the size sent to the scan. Returns the length the native call put in slot
     * 0.
     */
    public int readNext(com.ibm.vgj.wgs.VGJFileRecord rcd, int recordLength)
		throws com.ibm.vgj.wgs.VGJDataFormatException, CSOException
    {
        com.ibm.vgj.wgs.VGJApp app = rcd.getApp();
        com.ibm.vgj.wgs.VGJTrace trc = app.getRunUnit().getTrace();
        com.ibm.vgj.wgs.VGJMQSeriesMessageRecord mqRec =
            (com.ibm.vgj.wgs.VGJMQSeriesMessageRecord)rcd;


        int rc = 0;
        byte[] cmcomp = new byte[732];
        int msgBufLen = 0;
        byte msgBuff[];
        com.ibm.vgj.wgs.VGJRecord mcb;
        boolean incTrans;
        boolean openExclusive;

	msgBuff = rcd.getBytes(localByteOrder);
	msgBufLen = msgBuff.length;

        // With an empty conversion table name, no description is sent and slot 9 is null.
        if(super.getConversionTableName(app).length()!=0) {
            msgRcdCB[9] = mqRec.getDescription(localByteOrder);
        }
	else {
            msgRcdCB[9] = null;
	}

	incTrans = mqRec.includeInTX();
	openExclusive = mqRec.openExclusive();

	prepareControlBlocks(mqRec);

        msgRcdCB[6] = null; 	// MQSERIES_MQMD_INDEX
        mcb = mqRec.getMQMD();
        if(mcb != null)
            msgRcdCB[6] = mcb.getBytes(localByteOrder);

        msgRcdCB[7] = null;	// MQSERIES_MQGMO_INDEX
        mcb = mqRec.getMQGMO();
        if(mcb != null)
            msgRcdCB[7] = mcb.getBytes(localByteOrder);

        // Slot 8 is the slot write fills from getMQPMO; a read always sends it empty.
        msgRcdCB[8] = null;

        if(trc.traceIsOn(VGJTrace.FILE_TRACE)) {

            String spaces = "   ";
	    trc.put(spaces+"CMMQSCN( "+hconn+", "+msgBuff+", "+msgBufLen+", "+incTrans+", "+openExclusive+", "+msgRcdCB+", "+prgStaCB+", "+cmcomp+" );");

        }

	rc = CMMQSCN(hconn, msgBuff, msgBufLen, incTrans, openExclusive, msgRcdCB, prgStaCB, cmcomp);
	if (rc != 0) {
	      throw CSOException.createCSOExceptionFromCmcomp(rc, cmcomp, localByteOrder);
        }

        // Status is copied first; the length and the returned descriptors are then taken from
        // slots 0, 6 and 7, and the buffer is loaded into the record last.
        processControlBlocks(mqRec);

	int amountRead = CSOIntConverter.intFrom4Bytes(msgRcdCB[0], 0,
                                localByteOrder);

        if(msgRcdCB[6] != null) {
            mqRec.getMQMD().setFromBytes(msgRcdCB[6],
                localByteOrder);
        }

        if(msgRcdCB[7] != null)
            mqRec.getMQGMO().setFromBytes(msgRcdCB[7],
                localByteOrder);

	rcd.setFromBytes(msgBuff, localByteOrder);

	return amountRead;
    }
    public void rollBack() throws CSOException
    {
    }

    /**
     * Sends the record's bytes as one message, with recordLength as the real length and the buffer
     * length as its size, and returns recordLength as given.
     */
    public int write(com.ibm.vgj.wgs.VGJFileRecord rcd, int recordLength)
	    throws com.ibm.vgj.wgs.VGJDataFormatException,
		   CSOException
    {
        com.ibm.vgj.wgs.VGJApp app = rcd.getApp();
        com.ibm.vgj.wgs.VGJTrace trc = app.getRunUnit().getTrace();
        com.ibm.vgj.wgs.VGJMQSeriesMessageRecord mqRec = 
            (com.ibm.vgj.wgs.VGJMQSeriesMessageRecord)rcd;

	int rc = 0;
	byte cmcomp[] = new byte[732];
	int msgBufLen = 1;
	byte msgBuff[];
	com.ibm.vgj.wgs.VGJRecord mcb;
	boolean incTrans, openExclusive;

	msgBuff = rcd.getBytes(localByteOrder);
	msgBufLen = msgBuff.length;

        if(super.getConversionTableName(app).length()!=0) {
            msgRcdCB[9] = mqRec.getDescription(localByteOrder);
        }
	else {
            msgRcdCB[9] = null;
	}

	prepareControlBlocks(mqRec);

	incTrans = mqRec.includeInTX();
	openExclusive = mqRec.openExclusive();

	msgRcdCB[6] = null;
        mcb = mqRec.getMQMD();
	if(mcb != null)
	    msgRcdCB[6] = mcb.getBytes(localByteOrder);

	// Slot 7 is the slot readNext fills from getMQGMO; a write always sends it empty.
	msgRcdCB[7] = null;
	msgRcdCB[8] = null;
        mcb = mqRec.getMQPMO();
	if(mcb != null)
	    msgRcdCB[8] = mcb.getBytes(localByteOrder);

	if(trc.traceIsOn(VGJTrace.FILE_TRACE)) {
            String spaces = "   ";
    	    trc.put(spaces+"CMMQADD( "+hconn+", "+msgBuff+", "+recordLength+", "+msgBufLen+", "+incTrans+", "+openExclusive+", "+msgRcdCB+", "+prgStaCB+", "+cmcomp+" );");
	}

	rc = CMMQADD(hconn, msgBuff, recordLength, msgBufLen, incTrans, openExclusive, msgRcdCB, prgStaCB, cmcomp);
	if(rc != 0) {
	  throw CSOException.createCSOExceptionFromCmcomp(rc, cmcomp, localByteOrder);
        }

        processControlBlocks(mqRec);

        if(msgRcdCB[6] != null)
            mqRec.getMQMD().setFromBytes(msgRcdCB[6],
                    localByteOrder);

        if(msgRcdCB[8] != null)
            mqRec.getMQPMO().setFromBytes(msgRcdCB[8],
                    localByteOrder);

	return recordLength;
    }
}

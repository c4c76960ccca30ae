package com.ibm.vgj.server;

import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJChaItem;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJEze;
import com.ibm.vgj.wgs.VGJInvalidIndexException;
import com.ibm.vgj.wgs.VGJResourceAccessException;
import com.ibm.vgj.wgs.VGJRunUnit;
import com.ibm.vgj.wgs.VGJString;
import com.ibm.vgj.wgs.VGJTrace;
import com.ibm.vgj.wgs.VGJUiRecord;
import com.ibm.vgj.wgs.VGJUiRecordItem;
import com.ibm.vgj.wgs.VGJUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Random;

/**
 * Base class for the UI drivers.  User interface drivers read and write the 
 * user interface record.  From Java's point of view, the UI is a 
 * buffer that is redefined as either an outgoing request or an incoming, 
 * changed record.  
 */
public abstract class VGJUiDriver {

    public static final String  COPYRIGHT = "(C) Copyright IBM Corp. 2000";
    public static final String  VERSION = "4.5";

    /**
     * The random values become the per-exchange security keys, which is why a SecureRandom is
     * used.
     */
    protected Random rand = new SecureRandom();
    protected byte[] buffer;
    protected int currentDataSize;

    protected static final int HEADER_SIZE = 128;
    protected static final int HEADER_LENGTH_OFFSET = 0;
    protected static final String EYECATCHER_STR = "CSOGWS01";
    protected static final byte[] EYECATCHER = EYECATCHER_STR.getBytes();
    protected static final int EYECATCHER_OFFSET = 4;
    protected static final int DATA_LENGTH_OFFSET = 12;
    protected static final int BUFFER_LENGTH_OFFSET = 16;
    protected static final byte SSM_NOT_TERMINATING = (byte) 0xFF;
    protected static final byte SSM_TERMINATING = (byte) 0;
    protected static final int SSM_OFFSET = 20;
    protected static final byte DATA_FLAG = (byte) 0;
    protected static final int DATA_FLAG_OFFSET = 21;
    /**
     * Header offsets chain from each other: session ID at 22, transaction name at 30, program name
     * at 38, bean name at 46, hash code at 64, IP parts at 68, 70, 72 and 74, port at 76, security
     * key at 78, aid key at 82, bypass flag at 83, user key at 84.
     */
    protected static final int SESSION_ID_OFFSET = DATA_FLAG_OFFSET + 1;
    protected static final int TRANS_NAME_OFFSET = SESSION_ID_OFFSET + 8;
    protected static final int PROG_NAME_OFFSET = TRANS_NAME_OFFSET + 8;
    protected static final byte[] BLANK_BEAN_NAME = "                  ".getBytes();
    protected static final int BEAN_NAME_OFFSET = PROG_NAME_OFFSET + 8;
    protected static final int HASH_CODE_OFFSET = BEAN_NAME_OFFSET + 18;
    protected static final int IP1_OFFSET = HASH_CODE_OFFSET + 4;
    protected static final int IP2_OFFSET = IP1_OFFSET + 2;
    protected static final int IP3_OFFSET = IP2_OFFSET + 2;
    protected static final int IP4_OFFSET = IP3_OFFSET + 2;
    protected static final int PORT_OFFSET = IP4_OFFSET + 2;
    protected static final int SECURITY_KEY_OFFSET = PORT_OFFSET + 2;
    protected static final int EZEAID_OFFSET = SECURITY_KEY_OFFSET + 4;
    protected static final int BYPASS_EDIT_OFFSET = EZEAID_OFFSET + 1;
    protected static final int USER_KEY_OFFSET = BYPASS_EDIT_OFFSET + 1;
    protected static final int RECORD_HEADER_SIZE = 28;
    /**
     * The record or error block starts right after the 128-byte header and is followed by its
     * segments.
     */
    protected static final int RECORD_HEADER_OFFSET = HEADER_SIZE;
    protected static final int RECORD_ID_OFFSET = RECORD_HEADER_OFFSET + 0;
    protected static final int RECORD_BEAN_NAME_OFFSET = RECORD_HEADER_OFFSET + 4;
    protected static final int RECORD_SEGMENT_COUNT_OFFSET = RECORD_HEADER_OFFSET + 24;
    protected static final int SEGMENT_HEADER_SIZE = 8;
    protected static final int ERROR_HEADER_SIZE = 32;
    protected static final int ERROR_HEADER_OFFSET = HEADER_SIZE;
    protected static final int ERROR_ID_OFFSET = ERROR_HEADER_OFFSET + 0;
    protected static final int ERROR_BEAN_NAME_OFFSET = ERROR_HEADER_OFFSET + 4;
    protected static final int ERROR_ITEM_OFFSET = ERROR_HEADER_OFFSET + 24;
    protected static final int ERROR_TEXT_LENGTH_OFFSET = ERROR_HEADER_OFFSET + 28;

    protected final static byte[] OK = {(byte) 0x10,(byte) 0x04};
    /**
     * These bytes must arrive first on the second connection, ahead of the security key.
     */
    protected final static byte[] CSOTCPUI2 = {67,83,79,84,67,80,85,73,2};
    protected final static byte[] UIRC = {(byte) 0xAA,(byte) 0xAA,(byte) 0xAA,(byte) 0xAA};
    protected final static byte[] FERR = {(byte) 0xBB,(byte) 0xBB,(byte) 0xBB,(byte) 0xBB};

/**
 * UI driver constructor.  Starts with no data beyond the header.
 */ 
public VGJUiDriver() {

    setCurrentDataSize(0);
    }

/**
 * Inserts an error into the UI record.  This allows the Java side to 
 * edit and return one or more errors.
 * @param bean identifies the bean whose data item was in error
 * @param item is the VGJDataItem that is in error
 * @param occurrence is the occurrence whose data item was in error (zero-based)
 * @param msgID is the message ID
 * @param subs are the substitutions that complete the message ID
 */
public void addError(String bean, VGJDataItem item, int occurrence, 
       String msgID, Object[] subs) {

    int initialDataSize = getCurrentDataSize();
    int dataSize = initialDataSize;
    
    // The error names the item's byte offset within the record, e.g. offset 10, occurs offset 5
    // and occurrence 2 give 20.
    int itemOff = item.getLogicalOffset() + occurrence * item.getOccursOffset();
    System.arraycopy(FERR,0,buffer,ERROR_HEADER_OFFSET + dataSize,FERR.length);
    setPaddedField(ERROR_BEAN_NAME_OFFSET + dataSize,18,bean.getBytes());
    CSOIntConverter.get4Bytes(itemOff,3,buffer,ERROR_ITEM_OFFSET + dataSize);
    dataSize += ERROR_HEADER_SIZE;
    
    // After the 32-byte error header come the message ID and each substitution, each ending in a
    // zero byte. Nothing checks that they fit in the buffer.
    int offset = dataSize + HEADER_SIZE;
    byte[] text = msgID.getBytes();
    System.arraycopy(text,0,buffer,offset,text.length);
    buffer[offset + text.length] = 0;
    offset += text.length + 1;
    
    if (subs != null) {
        for (int i = 0; i < subs.length; i++) {
            text = subs[i].toString().getBytes();
            System.arraycopy(text,0,buffer,offset,text.length);
            buffer[offset + text.length] = 0;
            offset += text.length + 1;
            }
        }
    dataSize = offset - HEADER_SIZE;
    // The text length excludes the error header. It is written into the length field at offset 28
    // of this error block.
    int errLength = dataSize - initialDataSize - ERROR_HEADER_SIZE;
    CSOIntConverter.get4Bytes(errLength,3,buffer,ERROR_HEADER_OFFSET + initialDataSize + 28);
    
    setCurrentDataSize(dataSize);
    
    VGJTrace trace = item.getApp().getRunUnit().getTrace();
    if (trace.traceIsOn(VGJTrace.UI_RECORD_TRACE)) {
        trace.put("Made UI error block for " + item.getQualifiedName());
        trace.putBytes(buffer,HEADER_SIZE + dataSize);
        }
    } 

/**
 * Transmits the data back and forth between the client and the server
 * until all edits are accepted.
 */
public void converse(VGJUiRecord ui) throws  VGJException {
    
    VGJWebApp app = (VGJWebApp) ui.getApp();
    boolean convErr = false;
    // Items start out unmodified so that after each reply only segments returned by the client are
    // flagged modified.
    setItemsUnmodified(ui);
    makeHeaders(ui,app.getName(),false);
    do {
        makeRecordHeader(ui);
        makeSegments(ui);
        app.endSegment();
        
        try {
            sendBuffer(app.getRunUnit(),false);
            }
        catch (VGJTimeOutException e) {
            Object[] subs = new Object [1];
            subs[0] = app.getName();            
            VGJTimeOutException eui = new VGJTimeOutException(
                  app.getRunUnit(),"VGJ0007E",subs);
            terminate(app.getRunUnit());
            throw eui;
            }    
            
        app.startSegment();
        // Data size is reset after the reply so that errors added by edit functions are built
        // right after the header.
        setCurrentDataSize(0);
        ui.setError(false);
        updateRecordFromSegments(ui);
        setItemsUnselected(ui);
        // When the client has already validated the fields, the edits are skipped and the loop
        // ends unless an error was already set.
        if (!getBypassEdit()) {
            app.runEditFunctions(ui);
            }
        } while (ui.hasError());
    }
    
    
/**
 * Returns the aid key that was pressed on the Client.
 * @return the aid key that was pressed
 */   
public int getAidKey() {
    // The byte is sign-extended, so values of 0x80 and above come back negative.
    return buffer[EZEAID_OFFSET];
    }
    
/**
 * Returns the bean name from the UI record header.
 * @return the bean name from the UI record header
 */
public String getBeanName() {
    String name = new String(buffer,BEAN_NAME_OFFSET,18);
    int length = VGJString.ezeStringLength(name.toCharArray(),' ');
    return name.substring(0,length);
    }

/**
 * Returns the length of the internal buffer.
 * @return the length of the internal buffer
 */
public abstract int getBufferLength();

/**
 * Returns the bypassEdit flag from the original UI record setup.  An 
 * affirmative means that the client side has already validated the fields,
 * and therefore should NOT fire the edit functions in the UI record bean.
 * @return the bypassEdit flag
 */
public boolean getBypassEdit() {
    
    // Any nonzero byte counts as true.
    if (buffer[BYPASS_EDIT_OFFSET] != 0) {
        return true;
        }
    else {
        return false;
        }
    }

/**
 * Returns the currentDataSize.  This is the size of the data beyond the 
 * 128 byte header.
 * @return the currentDataSize
 */
protected int getCurrentDataSize() {
    return currentDataSize;
    }
        
/**
 * Returns the session ID from the UI record header.
 * @return the session ID from the UI record header
 */
public String getSessionID() {
    String sessionID = new String(buffer,SESSION_ID_OFFSET,8);
    int length = VGJString.ezeStringLength(sessionID.toCharArray(),' ');
    return sessionID.substring(0,length);
    }

/**
 * Returns the user key from the UI record header.
 * @return the user key from the UI record header
 */
public String getUserKey() {
    String userKey = new String(buffer,USER_KEY_OFFSET,8);
    int length = VGJString.ezeStringLength(userKey.toCharArray(),' ');
    return userKey.substring(0,length);
    }
    
/**
 * Initializes the buffer with the length and eyecatcher values.
 */
protected void initUiHeader() {
    CSOIntConverter.get4Bytes(HEADER_SIZE,3,buffer,HEADER_LENGTH_OFFSET);
    System.arraycopy(EYECATCHER,0,buffer,EYECATCHER_OFFSET,EYECATCHER.length);
    CSOIntConverter.get4Bytes(getBufferLength(),3,buffer,BUFFER_LENGTH_OFFSET);
    buffer[SSM_OFFSET] = SSM_NOT_TERMINATING;
    buffer[DATA_FLAG_OFFSET] = DATA_FLAG;
    }
        
/**
 * Fills in the common headers in the UI record.  
 * @param ui record is the UI record along with its application reference
 */
private void makeHeaders(VGJUiRecord ui, String progName, boolean quit) {

    if (quit) {
        buffer[SSM_OFFSET] = SSM_TERMINATING;
        }
    else {
        buffer[SSM_OFFSET] = SSM_NOT_TERMINATING;
        }
        
    setPaddedField(PROG_NAME_OFFSET,8,progName.getBytes());
    setPaddedField(BEAN_NAME_OFFSET,18,ui.getName().getBytes());
    CSOIntConverter.get4Bytes(ui.getHashCode(),3,buffer,HASH_CODE_OFFSET);
    makeRecordHeader(ui);
    }
    
/**
 * Fills in the UI record header.
 * @param ui record is the UI record along with its application reference
 */
private void makeRecordHeader(VGJUiRecord ui) {

    int len = getCurrentDataSize();
    System.arraycopy(UIRC,0,buffer,RECORD_HEADER_OFFSET + len,UIRC.length);
    setPaddedField(RECORD_BEAN_NAME_OFFSET + len,18,ui.getName().getBytes());
    }

/**
 * Makes the segment header for 1...N segments of the data buffer.
 * @param offset is the offset to the beginning of the next segment header
 * @param segmentOffset is the start of the segment within the UI bean
 * @param segmentLength is the length of the segment to include in the 
 *        record buffer
 */
private void makeSegmentHeader(int offset, int segmentOffset, int segmentLength) {
    CSOIntConverter.get4Bytes(segmentOffset,3,buffer,offset);
    CSOIntConverter.get4Bytes(segmentLength,3,buffer,offset + 4);
    }

/**
 * Loops through the item list making segments and updating the current 
 * buffer length to reflect the addition of the segment.
 */
private void makeSegments(VGJUiRecord ui) throws VGJException {
    
    int initialDataSize = getCurrentDataSize();
    int dataSize = initialDataSize;
    // Segments begin after the 128-byte header, any earlier data, and the 28-byte record header.
    int initialOffset = HEADER_SIZE + dataSize + RECORD_HEADER_SIZE;
    int offset = initialOffset;
    int roomInBuffer = getBufferLength() - initialOffset;
    int segmentCount = 0;
    
    VGJTrace trace = ui.getApp().getRunUnit().getTrace();
    boolean traceThisPiece = trace.traceIsOn(VGJTrace.UI_RECORD_TRACE);
    byte[] data = ui.getBytes(3);
    
    // Once a record has been sent in full, later sends carry only the selected item occurrences,
    // one segment each.
    if (ui.wasConversedAlready()) {
        
        if (traceThisPiece) {
            trace.put("This record has been conversed before.");
            }
            
        BitSet bits = new BitSet(data.length);
        Enumeration items = ui.getItemList().elements();
        while (items.hasMoreElements()) {
            VGJDataItem item = (VGJDataItem) items.nextElement();
            VGJUiRecordItem uiItem = (VGJUiRecordItem) item;
            int occurs = item.getOccurs();
            int occursOffset = item.getOccursOffset();
            int logicalOffset = item.getLogicalOffset();
            int lengthInBytes = item.getLengthInBytes();
            for (int idx = 0; idx < occurs; idx++) {
                if (!uiItem.isSelected(idx)) {
                    continue;
                    }
                if (traceThisPiece) {
                    trace.put(item.getName() + "[" + idx + "] is selected");
                    }
                    
                int itemOff = logicalOffset + idx * occursOffset;
                // The check looks only at the first byte of the occurrence, so an item already
                // covered by a marked range is not copied twice.
                if (bits.get(itemOff)) {
                    continue;
                    }
                if (traceThisPiece) {
                    trace.put("Copying it");
                    }
                if (roomInBuffer < lengthInBytes + SEGMENT_HEADER_SIZE) {
                    Object[] subs = new Object[1];
                    subs[0] = ui.getName();
                    throw new VGJUiException(ui,"VGJ0052E",subs);
                    }
                segmentCount += 1;
                makeSegmentHeader(offset,itemOff,lengthInBytes);
                offset += SEGMENT_HEADER_SIZE;
                System.arraycopy(data,itemOff,buffer,offset,lengthInBytes);
                offset += lengthInBytes;
                roomInBuffer -= lengthInBytes + SEGMENT_HEADER_SIZE;
                // Single and shared single items are never marked, so they can be sent again in
                // their own segments.
                if (!(item.isSingle() || item.isSharedSingle())) {
                    int end = itemOff + lengthInBytes;
                    for (int i = itemOff; i < end; i++) {
                        bits.set(i);
                        }
                    }
                }
            }
        }
    else {
        
        if (traceThisPiece) {
            trace.put("This record has not been conversed before.");
            }
        if (data.length + SEGMENT_HEADER_SIZE > roomInBuffer) {
            Object[] subs = new Object[1];
            subs[0] = ui.getName();
            throw new VGJUiException(ui,"VGJ0052E",subs);
            }
        
        makeSegmentHeader(offset,0,data.length);
        offset += SEGMENT_HEADER_SIZE;
        System.arraycopy(data,0,buffer,offset,data.length);
        offset += data.length;
        segmentCount = 1;
        // After this first full send, later converses send only selected items.
        ui.setConversedAlready(true);
        }
    CSOIntConverter.get4Bytes(segmentCount,3,buffer,
        HEADER_SIZE + initialDataSize + 24);
    // Adds the segment bytes plus the record header. For example, one 100-byte segment gives 8 +
    // 100 + 28 = 136.
    dataSize += offset - initialOffset + RECORD_HEADER_SIZE;
    setCurrentDataSize(dataSize);
    // The length field holds only the data after the header, not the total buffer length.
    CSOIntConverter.get4Bytes(dataSize,3,buffer,DATA_LENGTH_OFFSET);
    
    if (traceThisPiece) {
        trace.put("Made " + segmentCount + " segment(s), data length is " + dataSize);
        }
    }



/**
 * Abstract send and receive method.  The Client returns the same or modified
 * UI buffer along with an OK response.
 */
protected abstract void sendBuffer(VGJRunUnit vru, boolean quit)
  throws VGJException;

/**
 * Sets the currentDataSize.
 * @param newSize is the length of the data buffer to use
 */
protected void setCurrentDataSize(int newSize) {
    currentDataSize = newSize;
    }

/**
 * Flag the modified VGJUiRecordItem that was part of the segment received
 * from the Client.
 * @param ui is the VGJUiRecord whose segments were returned
 * @param offset is the offset within the UI record of a segment's beginning
 */
protected void setItemModified(VGJUiRecord ui, int offset) 
  throws VGJException {
    // Marks only the first occurrence whose offset matches, without checking the length.
    Enumeration items = ui.getItemList().elements();
    while (items.hasMoreElements()) {
        VGJDataItem item = (VGJDataItem) items.nextElement();
        int occurs = item.getOccurs();
        int itemOff = item.getLogicalOffset();
        int occursOffset = item.getOccursOffset();
        for (int idx = 0; idx < occurs; idx++) {
            if (offset == itemOff) {
                VGJUiRecordItem uiItem = (VGJUiRecordItem) item;
                uiItem.setModified(idx,true);
                return;
                }
            itemOff += occursOffset;
            }
        }
    }
    
/**
 * Flag all VGJUiRecordItems as being unmodified on the Client.
 * @param ui is the VGJUiRecord whose segments were returned
 */
protected void setItemsUnmodified(VGJUiRecord ui) throws VGJException {
    Enumeration items = ui.getItemList().elements();
    while (items.hasMoreElements()) {
        VGJUiRecordItem vri = (VGJUiRecordItem) items.nextElement();
        int occurs = ((VGJDataItem) vri).getOccurs();
        for (int idx = 0; idx < occurs; idx++) {
            vri.setModified(idx,false);
            }
        }
    }

/**
 * Flag all VGJUiRecordItems as being NOT selected on the Client.
 * @param ui is the VGJUiRecord whose segments were returned
 */
protected void setItemsUnselected(VGJUiRecord ui) throws VGJException {
    Enumeration items = ui.getItemList().elements();
    while (items.hasMoreElements()) {
        VGJUiRecordItem vri = (VGJUiRecordItem) items.nextElement();
        vri.setSelectedAll(false);
        }
    }





/**
 * Sets the field in the UI header.
 * The buffer will be filled as needed with FEP-blanks.
 * @param offset is the offset of the field within the UI header
 * @param len is the number of bytes to use
 * @param data is the array to move to the buffer
 */
protected void setPaddedField(int offset, int len, byte[] data) {

    int bytesToCopy = Math.min(data.length,len);
    System.arraycopy(data,0,buffer,offset,bytesToCopy);
    // Short values are padded with the first byte of the blank pattern, and longer values are cut
    // to len.
    if (bytesToCopy < len) { // Padding required
        byte pad = VGJChaItem.BLANK_BYTES[0];
        for (int i = bytesToCopy; i < len; i++) {
            buffer[i + offset] = pad;
            }
        }
    }

/**
 * This the application terminator method for when an application has an 
 * unrecoverable exception. It sends an error UI record describing the
 * exception to the client.
 * <b>Note:</b>
 * This method makes a (internal) UIR and then calls the normal
 * terminate VGJUiDriver method.
 */
public void terminate(VGJApp app, VGJException exc)
        throws VGJException {
        VGUirCSOERRORUIR uiError = new VGUirCSOERRORUIR(app);
        uiError.ERRDATE.assign(0,VGJUtil.getCurrentDate());
        uiError.ERRTIME.assign(0,VGJEze.EZETIM());
        uiError.PGMNAME.assign(0,app.getName());
        uiError.MSGCOUNT.assign(0,1L);
        uiError.ERRMSG.assign(0,exc.getMessage());
        // Setting this flag makes makeSegments send only selected items rather than the whole
        // error record.
        uiError.setConversedAlready(true);
        terminate(uiError, app.getName());
        }


/**
 * Sends a terminating header with no data and no bean name to the
 * client, closing the connection.
 */
public void terminate(VGJRunUnit ru) throws VGJException {
    
    // Zero data length and a blank bean name tell the client to end without a record.
    CSOIntConverter.get4Bytes(0,3,buffer,DATA_LENGTH_OFFSET);
    buffer[SSM_OFFSET] = SSM_TERMINATING;
    System.arraycopy(BLANK_BEAN_NAME,0,buffer,BEAN_NAME_OFFSET,BLANK_BEAN_NAME.length);
    sendBuffer(ru,true);
    }

/**
 * This is the last method issued by the Server side of a B2J application.
 * The VGJUiRecordItem data is made into segments and sent to the client.  
 * There is no end-of-message acknowledgment.  The socket connection is
 * closed, the socket streams are closed, and the socket is closed.
 */
public void terminate(VGJUiRecord ui) throws VGJException {
            try {
                VGJServerApp app = (VGJServerApp) ui.getApp();
                // If the transaction name cannot be read, the field keeps its previous content.
                setPaddedField(TRANS_NAME_OFFSET,8,app.EZESEGTR.toByteArray(0));
                }
            catch (VGJInvalidIndexException vi) {
                }
            catch (VGJResourceAccessException ve) {
                }
    terminate(ui,"");
    }
                    
private void terminate(VGJUiRecord ui, String progName) throws VGJException {              
    makeHeaders(ui, progName, true);
    makeSegments(ui);
    sendBuffer(ui.getApp().getRunUnit(),true);
    }
/**
 * Moves each received segment into the received record.
 * @param ui is the VGJUiRecord whose segments were returned
 */
public void updateRecordFromSegments(VGJUiRecord ui)
  throws VGJException {
    
    int segmentCount = CSOIntConverter.intFrom4Bytes(buffer,
      RECORD_SEGMENT_COUNT_OFFSET,3);  

    if (segmentCount == 0) {
        return;
        }    
    
    byte[] uiRecordBuffer = ui.getBytes(3);
    int offset = HEADER_SIZE + RECORD_HEADER_SIZE;
    // Every segment header and segment body is checked against both buffers before any bytes are
    // copied.
    for (int i = segmentCount; i > 0; i--) {
        if (offset > buffer.length - SEGMENT_HEADER_SIZE) {
            Object[] subs = new Object[1];
            subs[0] = "segment";
            throw new VGJUiException(ui,"VGJ0054E",subs);
            }
        int segmentOffset = CSOIntConverter.intFrom4Bytes(buffer,offset,3);
        int segmentLength = CSOIntConverter.intFrom4Bytes(buffer,offset + 4,3);
        offset += SEGMENT_HEADER_SIZE;
        // The comparison is written as a subtraction so that a large offset plus length cannot
        // overflow.
        if (segmentOffset < 0 || segmentLength < 0
              || segmentOffset > uiRecordBuffer.length - segmentLength
              || segmentLength > buffer.length - offset) {
            Object[] subs = new Object[1];
            subs[0] = "segment";
            throw new VGJUiException(ui,"VGJ0054E",subs);
            }
        System.arraycopy(buffer,offset,uiRecordBuffer,segmentOffset,segmentLength);
        offset += segmentLength;
        setItemModified(ui,segmentOffset,segmentLength);
        }
    // The whole record is rewritten from the working copy after all segments are applied.
    ui.setFromBytes(uiRecordBuffer,3);
    }

    
/**
 * Loops through the input stream, verifying that it matches the array
 * of bytes passed in as a parameter.
 */
protected static boolean verify(InputStream in, byte[] expected)
  throws IOException {
    for (int j = 0; j < expected.length; j++) {
        int comp = expected[j] & 0xFF;
        // End of stream gives -1, which masks to 255, so it fails unless 0xFF was expected.
        int test = in.read() & 0xFF;
        if (comp != test) {
            return false;
            }
        }
    return true;
    }

/**
 * Flag the modified VGJUiRecordItem that was part of the segment received
 * from the Client.
 * @param ui is the VGJUiRecord whose segments were returned
 * @param offset is the offset within the UI record of a segment's beginning
 * @param length is the length of the segment
 */
protected void setItemModified(VGJUiRecord ui, int offset, int length) 
  throws VGJException {
    Enumeration items = ui.getItemList().elements();
    while (items.hasMoreElements()) {
        VGJDataItem item = (VGJDataItem) items.nextElement();
        int occurs = item.getOccurs();
        int itemOff = item.getLogicalOffset();
        int occursOffset = item.getOccursOffset();
        for (int idx = 0; idx < occurs; idx++) {
            // Flags the occurrence only when both the offset and the full item length match, so a
            // partial segment leaves items unflagged.
            if (offset == itemOff && length == item.getLengthInBytes()) {
                VGJUiRecordItem uiItem = (VGJUiRecordItem) item;
                uiItem.setModified(idx,true);
                return;
                }
            itemOff += occursOffset;
            }
        }
    }
}

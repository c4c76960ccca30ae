package com.ibm.javart.webtrans;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Constants;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.security.SecureRandom;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Random;

/**
 * Builds one buffer of UIBUF_SIZE bytes: a 128-byte header followed by the data area. Subclasses
 * move it to the UI through sendBuffer. The data area holds at most 32500 - 128 = 32372 bytes.
 */
public abstract class VGUiDriver implements Serializable {
    private static final long serialVersionUID = 70L;

    public static final int UIBUF_SIZE = 32500;

    protected transient Random rand;

    protected byte[] buffer;

    /**
     * The amount of data in the buffer, NOT counting the header.
     */
    protected int currentDataSize;

    protected static final int HEADER_SIZE = 128;

    protected static final int HEADER_LENGTH_OFFSET = 0;

    protected static final String EYECATCHER_STR = "CSOGWS01";

    /**
     * Encoded with the platform default charset, like every other text field put in the buffer.
     */
    protected static final byte[] EYECATCHER = EYECATCHER_STR.getBytes();

    protected static final int EYECATCHER_OFFSET = 4;

    protected static final int DATA_LENGTH_OFFSET = 12;

    protected static final int BUFFER_LENGTH_OFFSET = 16;

    protected static final byte SSM_NOT_TERMINATING = (byte) 0xff;

    protected static final byte SSM_TERMINATING = (byte) 0x00;

    protected static final int SSM_OFFSET = 20;

    protected static final byte DATA_FLAG = (byte) 0x00;

    protected static final int DATA_FLAG_OFFSET = 21;

    protected static final int SESSION_ID_OFFSET = 22;

    protected static final int TRANS_NAME_OFFSET = 30;

    protected static final int PROG_NAME_OFFSET = 38;

    /**
     * 18 blanks, the same width as the bean name fields.
     */
    protected static final byte[] BLANK_BEAN_NAME = "                  ".getBytes();

    protected static final int BEAN_NAME_OFFSET = 46;

    protected static final int HASH_CODE_OFFSET = 64;

    protected static final int IP1_OFFSET = 68;

    protected static final int IP2_OFFSET = 70;

    protected static final int IP3_OFFSET = 72;

    protected static final int IP4_OFFSET = 74;

    protected static final int PORT_OFFSET = 76;

    protected static final int SECURITY_KEY_OFFSET = 78;

    protected static final int EZEAID_OFFSET = 82;

    protected static final int BYPASS_EDIT_OFFSET = 83;

    protected static final int USER_KEY_OFFSET = 84;

    /**
     * Record header layout: a 4-byte id at 128, an 18-byte bean name at 132 and a 4-byte segment
     * count at 152. Segments start at 156. Each offset moves up by the current data size.
     */
    protected static final int RECORD_HEADER_SIZE = 28;

    protected static final int RECORD_HEADER_OFFSET = HEADER_SIZE;

    protected static final int RECORD_ID_OFFSET = RECORD_HEADER_OFFSET;

    protected static final int RECORD_BEAN_NAME_OFFSET = RECORD_HEADER_OFFSET + 4;

    protected static final int RECORD_SEGMENT_COUNT_OFFSET = RECORD_HEADER_OFFSET + 24;

    /**
     * A segment header is a 4-byte offset into the record image followed by a 4-byte length.
     */
    protected static final int SEGMENT_HEADER_SIZE = 8;

    /**
     * Error block layout: a 4-byte id at 128, bean name at 132, item offset at 152, text length at
     * 156, and text from 160, each shifted by the current data size.
     */
    protected static final int ERROR_HEADER_SIZE = 32;

    protected static final int ERROR_HEADER_OFFSET = HEADER_SIZE;

    protected static final int ERROR_ID_OFFSET = ERROR_HEADER_OFFSET;

    protected static final int ERROR_BEAN_NAME_OFFSET = ERROR_HEADER_OFFSET + 4;

    protected static final int ERROR_ITEM_OFFSET = ERROR_HEADER_OFFSET + 24;

    protected static final int ERROR_TEXT_LENGTH_OFFSET = ERROR_HEADER_OFFSET + 28;

    protected static final byte[] OK = { 0x10, 0x04 };

    protected static final byte[] CSOTCPUI2 = { 0x43, 0x53, 0x4F, 0x54, 0x43, 0x50, 0x55, 0x49, 0x02 };

    protected static final byte[] UIRC = { (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa };

    protected static final byte[] FERR = { (byte) 0xbb, (byte) 0xbb, (byte) 0xbb, (byte) 0xbb };

    protected static final byte[] PKID = { (byte) 0xee, (byte) 0xee, (byte) 0xee, (byte) 0xee };

    /**
     * VGUiDriver constructor.
     */
    public VGUiDriver() {
        // initTransientFields is private, so this calls this class's version, not a subclass's.
        initTransientFields();
        setCurrentDataSize(0);
    }

    /**
     * Append an error block for the given item to the buffer.
     */
    public void addError(String beanName, Value item, int i, String key, Object[] args) {
        // The error block is appended at the current end of the data. item must be an
        // OverlayValue, or the cast throws.
        int initialDataSize = getCurrentDataSize();
        int dataSize = initialDataSize;

        // Put in bean name
        int offset = ((OverlayValue) item).getMaxBufferOffset();
        System.arraycopy(FERR, 0, buffer, dataSize + HEADER_SIZE, FERR.length);
        setPaddedField(dataSize + ERROR_BEAN_NAME_OFFSET, 18, beanName.getBytes());

        // Put in item offset
        ByteStorage bs = new ByteStorage(buffer);
        bs.setPosition(dataSize + ERROR_ITEM_OFFSET);
        bs.storeInt(offset);
        dataSize += ERROR_HEADER_SIZE;

        // Put in error message text
        offset = dataSize + HEADER_SIZE;
        byte[] text;
        if (key == null) {
            // A null key is sent as an empty zero-terminated string.
            buffer[offset] = 0;
            offset += 1;
        } else {
            text = key.getBytes();
            System.arraycopy(text, 0, buffer, offset, text.length);
            buffer[offset + text.length] = 0;
            offset += text.length + 1;
        }

        // Substitute parms
        String insertString;
        if (args != null) {
            for (int x = 0; x < args.length; x++) {
                // Each argument follows as its own zero-terminated text. A null argument throws
                // NullPointerException here.
                insertString = args[x].toString();
                text = insertString.getBytes();
                System.arraycopy(text, 0, buffer, offset, text.length);
                buffer[offset + text.length] = 0;
                offset += text.length + 1;
            }
        }

        // For example, key "ABC" and one argument "7" give 4 + 2 = 6 text bytes. The stored text
        // length is 6 and the data size grows by 32 + 6 = 38.
        dataSize = offset - HEADER_SIZE;
        bs.setPosition(initialDataSize + ERROR_TEXT_LENGTH_OFFSET);
        bs.storeInt(dataSize - initialDataSize - ERROR_HEADER_SIZE);
        setCurrentDataSize(dataSize);

        Trace trace = ((OverlayValue) item).getContainer().program()._runUnit().getTrace();
        if (trace.traceIsOn(Trace.UI_RECORD_TRACE)) {
            trace.put("Made UI error block for " + EGLWTUtil.getQualifiedName(item));
            trace.putBytes(buffer, HEADER_SIZE + dataSize);
        }
    }

    /**
     * Converse method
     * 
     * @param ui
     *            The UI record to be conversed
     */
    public void converse(VGUiRecord ui) throws Exception {
        // Save off the application that owns this form
        VGWebTransaction app = (VGWebTransaction) ui.program();

        // Set modified flags off
        setItemsUnmodified(ui);

        // Build the buffer header for this record
        makeHeaders(ui, app._name(), false);

        // Send the whole record on the first pass
        ui._setConversedAlready(false);

        // The first pass sends the whole record. makeSegments then marks it conversed, so later
        // passes send only selected items. The loop repeats until the edits report no error.
        while (true) {
            // Handle segmenting and finally send the buffer
            makeSegments(ui);
            app._endSegment();
            try {
                // On a send failure the conversation is terminated before EGL2153E is thrown. An
                // exception from terminate replaces EGL2153E.
                sendBuffer(app._runUnit(), false);
            } catch (JavartException e) {
                // Wrap the exception with a more informative message
                Object[] subs = { app._name() };
                String msg = JavartUtil.errorMessage(app, "EGL2153E", subs);
                JavartException eui = new JavartException("EGL2153E", msg);
                terminate(app._runUnit());
                throw eui;
            }
            // The outgoing size goes back to 0 so the next pass builds its segments right after
            // the header.
            app._startSegment();

            // Reset the outgoing data size
            setCurrentDataSize(0);

            // Clear the error flag before the edits run
            ui._setError(false);

            // Copy the received data into the record
            updateRecordFromSegments(ui);

            // Make sure we don't assume these values
            // on input
            setItemsUnselected(ui);

            // The bypass byte comes from the buffer the UI just returned.
            if (!getBypassEdit()) {
                app._runEditFunctions(ui);
            }
            // An error set by the edits sends the record again and waits for another reply.
            if (ui._hasError()) {
                makeHeaders(ui, app._name(), false);
                continue;
            }

            break;
        }

    }

    public byte getAidKey() {
        return buffer[EZEAID_OFFSET];
    }

    public String getBeanName() {
        String name = new String(buffer, BEAN_NAME_OFFSET, 18);
        int ai = EGLWTUtil.ezeStringLength(name.toCharArray(), ' ');
        return name.substring(0, ai);
    }

    /**
     * Always 32500, whatever the buffer array's length.
     */
    public int getBufferLength() {
        return UIBUF_SIZE;
    }

    public boolean getBypassEdit() {

        // If the bypass edit byte is anything except 0x00,
        // it means to bypass the edit functions
        if (buffer[BYPASS_EDIT_OFFSET] != 0) {
            return true;
        } else {
            return false;
        }
    }

    protected int getCurrentDataSize() {
        return currentDataSize;
    }

    public String getSessionID() {
        String sessionID = new String(buffer, SESSION_ID_OFFSET, 8);
        int ai = EGLWTUtil.ezeStringLength(sessionID.toCharArray(), ' ');
        return sessionID.substring(0, ai);
    }

    public String getUserKey() {
        String userKey = new String(buffer, USER_KEY_OFFSET, 8);
        int ai = EGLWTUtil.ezeStringLength(userKey.toCharArray(), ' ');
        return userKey.substring(0, ai);
    }

    /**
     * Writes the fixed header fields: 128 at 0, the eyecatcher at 4..11, 32500 at 16, the
     * not-terminating flag at 20 and the data flag at 21. makeSegments fills in the data length at
     * 12.
     */
    protected void initUiHeader() {
        ByteStorage bs = new ByteStorage(buffer);
        bs.setPosition(HEADER_LENGTH_OFFSET);
        bs.storeInt(HEADER_SIZE);
        System.arraycopy(EYECATCHER, 0, buffer, EYECATCHER_OFFSET, EYECATCHER.length);
        bs.setPosition(BUFFER_LENGTH_OFFSET);
        bs.storeInt(getBufferLength());
        buffer[SSM_OFFSET] = SSM_NOT_TERMINATING;
        buffer[DATA_FLAG_OFFSET] = DATA_FLAG;
    }

    /**
     * The record header goes at the current data end, so callers set the data size first.
     */
    protected void makeHeaders(VGUiRecord ui, String progName, boolean terminating) {
        // Fill in the terminating flag, program name, and bean name
        if (terminating == true) {
            buffer[SSM_OFFSET] = SSM_TERMINATING;
        } else {
            buffer[SSM_OFFSET] = SSM_NOT_TERMINATING;
        }
        setPaddedField(PROG_NAME_OFFSET, 8, progName.getBytes());
        setPaddedField(BEAN_NAME_OFFSET, 18, ui._getRecordBeanName().getBytes());

        // Put in the numeric attribute hash code
        ByteStorage bs = new ByteStorage(buffer);
        bs.setPosition(HASH_CODE_OFFSET);
        bs.storeInt(ui.getHashCode());

        // Add the record header
        makeRecordHeader(ui);
    }

    /**
     * Make a UI record header.
     * 
     * @param ui
     *            The UI record
     */
    private void makeRecordHeader(VGUiRecord ui) {
        int len = getCurrentDataSize();

        // Fill in the UIRC string
        System.arraycopy(UIRC, 0, buffer, len + RECORD_HEADER_OFFSET, UIRC.length);

        // The bean name is truncated or blank-padded to 18 bytes.
        setPaddedField(len + RECORD_BEAN_NAME_OFFSET, 18, ui._getRecordBeanName().getBytes());
    }

    private void makeSegmentHeader(int offset, int segmentOffset, int segmentLength) {
        ByteStorage bs = new ByteStorage(buffer);
        bs.setPosition(offset);
        bs.storeInt(segmentOffset);
        bs.setPosition(offset + 4);
        bs.storeInt(segmentLength);
    }

    /**
     * Make segments for selected data.
     * 
     * @param ui
     *            The UI record for which segments are to be made.
     */
    protected void makeSegments(VGUiRecord ui) throws JavartException {
        // The amount of data already in the buffer
        int initialDataSize = getCurrentDataSize();

        // With an empty buffer, segments start at 156 and roomInBuffer is 32500 - 156 = 32344.
        int dataSize = initialDataSize;

        // The next data must be put here
        int initialOffset = dataSize + HEADER_SIZE + RECORD_HEADER_SIZE;

        // The next data must be put here
        int offset = initialOffset;

        // Measure the remaining space from this location
        int roomInBuffer = getBufferLength() - initialOffset;

        // The segment count, to be filled in later
        int segmentCount = 0;

        Trace trace = ui.program()._runUnit().getTrace();
        boolean tracing = trace.traceIsOn(Trace.UI_RECORD_TRACE);

        // ByteStorage backs the generated data
        ByteStorage bs = new ByteStorage(ui.maxBufferSize());
        // Segment offsets are byte offsets into this serialized image of the record.
        ui.storeInBuffer(bs);
        byte[] data = bs.getBytes();

        // Get ready to make segments
        bs = new ByteStorage(buffer);

        // After the first pass, only items selected against the previously stored image are sent.
        if (ui._wasConversedAlready()) {
            if (tracing) {
                trace.put("This record has been conversed before.");
            }

            // Create a set to see which offsets are already used up
            BitSet bits = new BitSet(data.length);
            // Marks bytes covered by a copied group item. Any item whose start falls inside is
            // skipped because the group already carries it.
            int itemOffset;
            Value item;
            int itemLength;
            String qName;
            int occurs;
            Iterator items = ui.contents();
            while (items.hasNext()) {
                item = (Value) items.next();
                // occurs is always 1, so the inner loop runs once per item.
                occurs = 1;
                itemOffset = ((OverlayValue) item).getMaxBufferOffset();
                itemLength = ((OverlayValue) item).sizeInBytes();

                for (int x = 0; x < occurs; x++) {
                    if (EGLWTUtil.itemIsSelected(data, ui._getPreviousByteStorage(), itemOffset, itemLength) == true) {
                        if (tracing) {
                            trace.put(item.name() + "[" + x + "] is selected");
                        }
                        if (bits.get(itemOffset) == false) {
                            if (tracing) {
                                trace.put("Copying it");
                            }
                            // Each segment costs its length plus 8 header bytes. If that does not
                            // fit, EGL2154E is thrown.
                            if (roomInBuffer < itemLength + SEGMENT_HEADER_SIZE) {
                                qName = ui.name() + " (" + ui._getRecordBeanName() + ") ";
                                Object[] subs = { qName };
                                String msg = JavartUtil.errorMessage(ui.program(), "EGL2154E", subs);
                                throw new JavartException("EGL2154E", msg);
                            }

                            // Made one
                            segmentCount++;
                            makeSegmentHeader(offset, itemOffset, itemLength);
                            offset += SEGMENT_HEADER_SIZE;
                            System.arraycopy(data, itemOffset, buffer, offset, itemLength);
                            offset += itemLength;
                            roomInBuffer -= itemLength + SEGMENT_HEADER_SIZE;

                            // Mark the bytes of a non-leaf item as copied
                            // so that the items inside it are skipped
                            if (((OverlayValue) item).isLeaf() == false) {
                                int max = itemOffset + itemLength;
                                for (int y = itemOffset; y < max; y++) {
                                    bits.set(y);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // On the first pass the whole image goes as one segment at offset 0.
            if (tracing) {
                trace.put("This record has not been conversed before.");
            }

            // Pack in initial image
            if (data.length + SEGMENT_HEADER_SIZE > roomInBuffer) {
                String qName = ui.name() + " (" + ui._getRecordBeanName() + ") ";
                Object[] subs = { qName };
                String msg = JavartUtil.errorMessage(ui.program(), "EGL2154E", subs);
                throw new JavartException("EGL2154E", msg);
            }

            // Make one
            makeSegmentHeader(offset, 0, data.length);
            offset += SEGMENT_HEADER_SIZE;
            System.arraycopy(data, 0, buffer, offset, data.length);
            offset += data.length;
            segmentCount = 1;

            ui._setConversedAlready(true);

            // Later passes compare against the image stored here.
            ui._setPreviousByteStorage(data);
        }

        String pkg = ui._getPackageName();
        // The package block follows the segments: 4 PKID bytes, a 4-byte length, then the name
        // bytes. It is not counted in segmentCount.
        if (pkg != null && pkg.length() > 0) {
            if (tracing) {
                trace.put("UIR Package name = " + pkg);
            }
            // Send the UIR Package indicator
            System.arraycopy(PKID, 0, buffer, offset, PKID.length);
            offset += 4;
            byte[] pkgInBytes = pkg.getBytes();
            bs.setPosition(offset);
            bs.storeInt(pkgInBytes.length);
            offset += 4;
            System.arraycopy(pkgInBytes, 0, buffer, offset, pkgInBytes.length);
            offset += pkgInBytes.length;
        }

        // Put in segment count
        bs.setPosition(initialDataSize + RECORD_SEGMENT_COUNT_OFFSET);
        // The count goes into this record's header, at the data size before this record plus 152.
        bs.storeInt(segmentCount);

        // For example, the first pass of a 100-byte record without a package gives 8 + 100 + 28 =
        // 136. A package name "ab" adds 4 + 4 + 2 = 10.
        dataSize += offset - initialOffset + RECORD_HEADER_SIZE;
        setCurrentDataSize(dataSize);

        // Put the data length into the header
        bs.setPosition(DATA_LENGTH_OFFSET);
        // The header holds the total size of all blocks in the buffer, not just this record.
        bs.storeInt(dataSize);

        if (tracing) {
            trace.put("Made " + segmentCount + " segment(s), " + "data length is " + dataSize);
        }
    }

    /**
     * Flush the message buffer to the UI; get another one back. A terminating
     * buffer carries no data.
     */
    protected abstract void sendBuffer(RunUnit ru, boolean terminate) throws JavartException;

    protected void setCurrentDataSize(int newSize) {
        currentDataSize = newSize;
    }

    protected void setItemsUnmodified(VGUiRecord ui) throws JavartException {
        Value item;
        Iterator it = ui.contents();
        while (it.hasNext()) {
            item = (Value) it.next();
            item.setModified(false);
        }

    }

    protected void setItemsUnselected(VGUiRecord ui) throws JavartException {
        Value item;
        Iterator its = ui.contents();
        while (its.hasNext()) {
            item = (Value) its.next();
            item.setSelected(false);
        }
    }

    /**
     * Longer values are truncated. Shorter ones are padded with BLANK_BYTE, so "PGM" in 8 bytes
     * becomes 3 bytes and 5 blanks, and an empty value becomes all blanks.
     */
    protected void setPaddedField(int offset, int length, byte[] value) {
        // Right pad with spaces
        int len = Math.min(value.length, length);
        System.arraycopy(value, 0, buffer, offset, len);
        if (len < length) {
            byte padSpec = Constants.BLANK_BYTE;
            for (int x = len; x < length; x++) {
                buffer[x + offset] = padSpec;
            }
        }
    }

    /**
     * Send an error record carrying the given message and end the conversation.
     */
    public void terminate(Program app, String msg) throws JavartException {
        VGUirCSOERRORUIR uiError = new VGUirCSOERRORUIR(app);
        uiError.ERRDATE.setValue(JavartUtil.getCurrentDate());
        uiError.ERRTIME.setValue(JavartUtil.getCurrentTime());
        uiError.PGMNAME.setValue(app._name());
        uiError.MSGCOUNT.setValue(1);
        uiError.ERRMSG.getElement(app, 1).setValue(msg);
        uiError._setConversedAlready(true);
        // The program's name becomes the program name field of the terminating header.
        terminate(uiError, app._name());
    }

    public void terminate(RunUnit ru) throws JavartException {
        // Make the buffer look as though it's just been made
        // and is being terminated

        // Put in a zero datalength
        ByteStorage bs = new ByteStorage(buffer);
        // The header carries a zero data length and a blank bean name, so the other end sees no
        // record.
        bs.setPosition(DATA_LENGTH_OFFSET);
        bs.storeInt(0);

        // Tell the other end that there will be no more data
        buffer[SSM_OFFSET] = SSM_TERMINATING;

        // Put the blank bean name for safety
        System.arraycopy(BLANK_BEAN_NAME, 0, buffer, BEAN_NAME_OFFSET, BLANK_BEAN_NAME.length);

        // Send it
        sendBuffer(ru, true);
    }

    /**
     * Tell the other end that there will be no more data. The trans id is
     * taken from the sysvar.
     */
    public void terminate(VGUiRecord ui) throws JavartException {

        Program app = ui.program();

        // Put the trans name in the header before sending it
        setPaddedField(TRANS_NAME_OFFSET, 8, app.egl__core__SysVar.transactionId.getValue());

        // An empty program name is sent as 8 blanks.
        terminate(ui, "");
    }

    private void terminate(VGUiRecord ui, String progName) throws JavartException {
        // Send the data, empty or not
        makeHeaders(ui, progName, true);
        // Clearing the flag makes the terminating send carry the whole record as one segment.
        ui._setConversedAlready(false);
        makeSegments(ui);
        sendBuffer(ui.program()._runUnit(), true);
    }

    /**
     * Update a UI record from the received segments.
     * 
     * @param ui
     *            The UI record to be updated
     * 
     * @return boolean Whether or not data was found
     */
    public boolean updateRecordFromSegments(VGUiRecord ui) throws JavartException {
        // Reads the record header at 128, where the UI puts its reply. A count of 0 leaves the
        // record untouched.
        ByteStorage bs = new ByteStorage(buffer);
        int segmentCount;

        // Get the number of segments
        bs.setPosition(RECORD_SEGMENT_COUNT_OFFSET);
        segmentCount = bs.loadInt();
        if (segmentCount == 0) {
            return false;
        }

        ByteStorage bs2 = new ByteStorage(ui.maxBufferSize());
        ui.storeInBuffer(bs2);
        byte[] uiData = bs2.getBytes();
        int bufferOffset;
        int length;
        // The first segment header is at 156.
        int offset = RECORD_SEGMENT_COUNT_OFFSET + 4;
        for (int remaining = segmentCount; remaining > 0; remaining--) {
            // Every segment header must lie wholly inside the buffer.
            if (offset < 0 || offset > buffer.length - SEGMENT_HEADER_SIZE) {
                throw segmentError(ui);
            }

            // Get offset and length
            bs.setPosition(offset);
            bufferOffset = bs.loadInt();
            bs.setPosition(offset + 4);
            length = bs.loadInt();
            offset += 8;

            // The segment must fit both the record image and the buffer. The bounds are written as
            // subtractions so that large values cannot overflow an int sum.
            if (bufferOffset < 0 || length < 0 || bufferOffset > uiData.length - length
                    || offset > buffer.length - length) {
                throw segmentError(ui);
            }

            // Load data into buffer
            System.arraycopy(buffer, offset, uiData, bufferOffset, length);
            offset += length;

            // A single segment covering the whole record marks every item
            // modified; otherwise only the items inside the segment are marked
            if (segmentCount == 1 && ui.sizeInBytes() <= length) {
                ui._setModifiedFlagForAllItems(true);
            } else {
                setItemModified(ui, bufferOffset, length);
            }
        }

        // The whole image is reloaded, so bytes no segment covered keep their earlier values.
        bs2.setPosition(0);
        ui.loadFromBuffer(bs2, ui.program());
        return true;
    }

    private JavartException segmentError(VGUiRecord ui) {
        Object[] subs = { "segment" };
        String msg = JavartUtil.errorMessage(ui.program(), "EGL2155E", subs);
        return new JavartException("EGL2155E", msg);
    }

    /**
     * Make sure that an array of bytes comes in.
     */
    protected static boolean verify(InputStream in, byte[] b) throws IOException {
        // Reads b.length bytes, stopping at the first mismatch and leaving the rest unread.
        for (int x = 0; x < b.length; x++) {
            if ((b[x] & EGLWTUtil.UNSIGNED_BYTE_MASK) != (in.read() & EGLWTUtil.UNSIGNED_BYTE_MASK)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Marks only items lying wholly inside the segment. For example, a segment covering 10..29
     * marks items at 10..19 and 20..29 but not one at 25..34.
     */
    protected void setItemModified(VGUiRecord ui, int bufferOffset, int itemLength) throws JavartException {
        int end;
        int end2;
        OverlayValue item;
        Iterator it = ui.contents();
        while (it.hasNext()) {
            item = (OverlayValue) it.next();
            end = item.getMaxBufferOffset();
            end2 = item.getMaxBufferOffset() + item.sizeInBytes();
            if (end >= bufferOffset && end2 <= bufferOffset + itemLength) {
                ((Value) item).setModified(true);
            }
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        initTransientFields();
    }

    // Need to initialize transient fields during construction
    // as well as during deserialization
    private void initTransientFields() {
        // The SecureRandom is transient, so it is rebuilt at construction and after
        // deserialization.
        rand = new SecureRandom();
    }

}

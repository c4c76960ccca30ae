/*
 * Carries out VSAM record operations by exchanging text messages with a remote host through an
 * IEGLMsg object that is loaded by reflection when the server is constructed. Each operation
 * stores its name in lastIOp, builds a request from itemValue pieces, and sends it, attaching raw
 * key or record bytes where it has them. getReply then receives the answer, and parseMsg copies
 * its fields into shared state: returnCode, returnCodePoint, record, logicalRecSize, errorMsg and
 * the inherited recNumber. Callers read results from that state, so they hold only until the next
 * reply is parsed. vsamOpen connects whenever conReq is set and retries the logon, and
 * vsamSetFileInfo must run before it to add file details to the open request.
 */
package com.ibm.javart.file;

import com.ibm.javart.calls.CallerUtil;
import com.ibm.javart.resources.Program;

public class VsamZOSServer extends VsamServer {

    /**
     * Supplies the data set settings (host, port, CICS name, file name, isUsingCTG) and the host
     * code page that vsamOpen uses for connecting and for the open request.
     */
    protected VsamIODriver vsamIODriver;
    /**
     * Stays null when the constructor's reflective load fails; loadErrorMsg then holds the reason.
     */
    protected IEGLMsg eglMsg = null;
    private long logicalRecSize = 0;
    /**
     * A zero-length array until a reply carries a record entry; parseMsg replaces the array rather
     * than refilling it, and the read methods return it directly.
     */
    private byte[] record = new String("").getBytes();
    /**
     * Set only from a returncode entry, so a reply without one leaves the previous value in place.
     */
    private long returnCode = 0;
    private short returnCodePoint = 0;
    private String errorMsg = null;
    /**
     * Holds the name of the last operation called; vsamGetRec checks it to decide whether to
     * return the record or null.
     */
    private String lastIOp = null;
    /**
     * When true, the next vsamOpen must connect first; vsamClose() sets it, and vsamOpen clears it
     * after connecting.
     */
    private boolean conReq = true;
    /**
     * Extra request items built by vsamSetFileInfo and appended to every open request; it is empty
     * until that method runs.
     */
    private String fileInfo = "";

    public VsamZOSServer() {
        super();
    }

    /**
     * Chooses the local or remote message class by the DSN's isUsingCTG flag and creates it
     * through its no-argument constructor, then turns tracing on or off.
     */
    protected VsamZOSServer(VsamIODriver vsamIODriver, boolean traceOn) {
        this.vsamIODriver = vsamIODriver;
        try {
            Class aClass = Class.forName((vsamIODriver.getVsamDSN().isUsingCTG()) ?
                "com.ibm.etools.egl.conmsg.EGLMsgLocal" : "com.ibm.etools.egl.conmsg.EGLMsgRemote");
            eglMsg = (IEGLMsg) aClass.newInstance();
            this.initialize(traceOn);
        } catch (Exception e) {
            this.loadErrorMsg = new String("Vsam TCP/IP module not found:" + e.toString());
        }
    }

    protected void initialize(boolean traceOn) {
        eglMsg.setTraceOn(traceOn);
        conReq = true;
    }

    /**
     * Sends the temporary close and reads the reply, which updates returnCode and severityCode,
     * but always returns 0; the connection and conReq stay as they are, so a later vsamOpen reuses
     * the connection.
     */
    @Override
    protected long vsamClose(int reasonId) {
        if (eglMsg.isTraceOn())
            System.out.println("CT");
        lastIOp = "vsamCloseTemp";
        eglMsg.sendGeneralMessage(eglMsg.itemValue("EGLMsg", "closetemp"));
        this.getReply();
        return 0;
    }

    @Override
    protected long vsamClose() {
        if (eglMsg.isTraceOn())
            System.out.println("C");
        lastIOp = "vsamClose";
        eglMsg.sendGeneralMessage(eglMsg.itemValue("EGLMsg", "close"));
        // Setting conReq before disconnecting makes the next vsamOpen build a new connection.
        conReq = true;
        eglMsg.disconnect();
        return 0;
    }

    /**
     * Only records the operation name; it sends no request and always returns 0.
     */
    @Override
    protected long vsamCreateRecFile(String fName, short fileType, long logicalRecSize, boolean varLen,
        short keyLength, long keyOffset) {
        if (eglMsg.isTraceOn())
            System.out.println("CRF");
        lastIOp = "vsamCreateRecFile";
        return 0;
    }

    @Override
    protected long vsamDeleteRec() {
        if (eglMsg.isTraceOn())
            System.out.println("DR");
        lastIOp = "vsamDeleteRec";
        eglMsg.sendGeneralMessage(eglMsg.itemValue("EGLMsg", "delete"));
        this.getReply();
        return returnCode;
    }

    /**
     * Sends no request; it hands back the record parsed from the reply of the preceding
     * vsamSetKey, and returns null if any other operation came last.
     */
    @Override
    protected byte[] vsamGetRec(long logicalRecSize, boolean readDuplicateRecord) {
        if (eglMsg.isTraceOn())
            System.out.println("GR");
        if (!lastIOp.equalsIgnoreCase("vsamSetKey"))
            return null;
        lastIOp = "vsamGetRec";
        return this.record;
    }

    /**
     * Only records the operation name; any record number comes from recNumber as set by parseMsg.
     */
    @Override
    protected void vsamGetRecNumber(long logicalRecSize) {
        if (eglMsg.isTraceOn())
            System.out.println("GRN");
        lastIOp = "vsamGetRecNumber";
    }

    /**
     * Formats returnCodePoint as eight lowercase hex digits, for example 255 gives "00000000ff",
     * then the last eight characters "000000ff"; a negative short widens to an int whose hex form
     * already has eight digits, so -1 gives "ffffffff".
     */
    @Override
    protected String vsamGetReplyMessage() {
        if (eglMsg.isTraceOn())
            System.out.println("GRM");
        if (returnCode == 8 && eglMsg.isTraceOn())
            System.out.println(">>>Error=" + errorMsg);

        errorCodePoint = returnCodePoint;

        if (errorCodePoint != 0) {
            String tempStr = "00000000" + Integer.toHexString(errorCodePoint);
            return tempStr.substring(tempStr.length() - 8);
        }
        else {
            return "00000000";
        }
    }

    @Override
    protected long vsamInsertRecEOF(long logicalRecSize, byte[] record) {
        if (eglMsg.isTraceOn())
            System.out.println("IREOF");
        lastIOp = "vsamInsertRecEOF";
        // The header states the byte count of the record, and the record bytes go as a separate
        // argument; the key and modify requests follow the same pattern.
        eglMsg.sendGeneralMessage(eglMsg.itemValue("EGLMsg", "vsaminsertreceof")
            + eglMsg.itemValue("logicalrecordsize", logicalRecSize)
            + eglMsg.itemValue("record", record.length), record);
        this.getReply();
        return returnCode;
    }

    @Override
    protected long vsamInsertRecKey(long logicalRecSize, byte[] record) {
        if (eglMsg.isTraceOn())
            System.out.println("IRK");
        lastIOp = "vsamInsertRecKey";
        eglMsg.sendGeneralMessage(eglMsg.itemValue("EGLMsg", "vsaminsertreckey")
            + eglMsg.itemValue("logicalrecordsize", logicalRecSize)
            + eglMsg.itemValue("record", record.length), record);
        this.getReply();
        return returnCode;
    }

    @Override
    protected long vsamInsertRecNum(long logicalRecSize, byte[] record, long recNumber) {
        if (eglMsg.isTraceOn())
            System.out.println("IRN");
        lastIOp = "vsamInsertRecNum";
        eglMsg.sendGeneralMessage(eglMsg.itemValue("EGLMsg", "vsaminsertrecnum")
            + eglMsg.itemValue("logicalrecordsize", logicalRecSize)
            + eglMsg.itemValue("recnumber", recNumber)
            + eglMsg.itemValue("record", record.length), record);
        this.getReply();
        return returnCode;
    }

    @Override
    protected long vsamModifyRec(long logicalRecSize, byte[] updateStr) {
        if (eglMsg.isTraceOn())
            System.out.println("MR");
        lastIOp = "vsamModifyRec";
        eglMsg.sendGeneralMessage(eglMsg.itemValue("EGLMsg", "vsammodifyrec")
            + eglMsg.itemValue("logicalrecordsize", logicalRecSize)
            + eglMsg.itemValue("record", updateStr.length), updateStr);
        this.getReply();
        return returnCode;
    }

    /**
     * Maps the access type to an open mode, connects if needed, sends the open request, and loops
     * to retry only on the logon failure case; it returns returnCode from the last reply parsed.
     */
    @Override
    protected long vsamOpen(Program program, String fileName, short accessType, short accessMethod, boolean traceFlag,
        short hostOS) {
        String openMode;
        String aUserid;
        String aPassword = null;
        Boolean rememberUser = false;
        Boolean logonSuccess = false;
        String[] logonInfo = {"", "", "false"};
        int retryCon = -1;

        if (eglMsg.isTraceOn())
            System.out.println("O");
        lastIOp = "vsamOpen";
        // Access type 1 gives "rb", 2 gives "ab+", 3 gives "rb+", and any other value falls back
        // to "rb"; for example, 2 ends up as "ab+,type=record".
        switch (accessType) {
            case 1:
                openMode = "rb";
                break;
            case 2:
                openMode = "ab+";
                break;
            case 3:
                openMode = "rb+";
                break;
            default:
                openMode = "rb";
        }
        openMode += ",type=record";

        while (true) {
            // Saved logon details from the run unit's logon provider take priority, and their
            // password is stored encrypted, so it is decrypted before use.
            if (conReq) {
                aUserid = null;
                if (program._runUnit().getLogonProvider() != null) {
                    logonInfo = program._runUnit().getLogonProvider().getSavedRemoteLogonInfo(
                        program,
                        vsamIODriver.getVsamDSN().getHostName());
                    if (logonInfo != null) {
                        aUserid = logonInfo[0];
                        aPassword = CallerUtil.decrypt(logonInfo[1]);
                    }
                }

                // With no provider or no saved entry, the program's remote user and decrypted
                // remote password are used, and nothing will be saved afterward.
                if (aUserid == null) {
                    aUserid = program._remoteUser();
                    aPassword = CallerUtil.decrypt(program._remotePassword());
                    rememberUser = false;
                }

                eglMsg.connect(
                    aUserid,
                    aPassword,
                    vsamIODriver.getVsamDSN().getHostName(),
                    vsamIODriver.getVsamDSN().getPortNo(),
                    vsamIODriver.getVsamDSN().getCicsName(),
                    vsamIODriver.getHostCP());

                conReq = false;
            }

            // Parses the internal message so that returnCode reflects the connect step; the open
            // request is sent only when that code is 0.
            this.getInternalReply();
            if (returnCode == 0) {
                // CTG file names are blank-padded to 8 characters
                eglMsg.sendGeneralMessage(eglMsg.itemValue("EGLMsg", eglMsg.getOpenWay())
                    + eglMsg.itemValue("fileName",
                        (vsamIODriver.getVsamDSN().isUsingCTG()) ?
                            vsamIODriver.getVsamDSN().getFileName().concat("        ").substring(0, 8) :
                            vsamIODriver.getVsamDSN().getFileName())
                    + eglMsg.itemValue("options", openMode)
                    + fileInfo);
                this.getReply();
            }

            // Any result other than returnCode 8 with code point 5130 ends the loop, success
            // included.
            if (returnCode != 8L || returnCodePoint != 5130) {
                break;
            }

            // When logonError reports no logon error, it has already rewritten returnCodePoint;
            // the loop ends with logonSuccess set.
            if (!this.logonError()) {
                logonSuccess = true;
                break;
            }

            // retryCon starts at -1, so the checks give 0, 1 and then 2: at most three open
            // attempts with two logon prompts, and none at all without a logon provider.
            if (++retryCon >= 2 || program._runUnit().getLogonProvider() == null) {
                break;
            }

            logonInfo = program._runUnit().getLogonProvider().getRemoteLogon(
                program,
                vsamIODriver.getVsamDSN().getHostName(),
                program._remoteUser());

            // A null result from the prompt sends the loop round again with the same credentials;
            // otherwise the third element, parsed as a boolean, decides whether to save.
            if (logonInfo != null) {
                rememberUser = Boolean.valueOf(logonInfo[2]).booleanValue();

                eglMsg.retryConnect(logonInfo[0], CallerUtil.decrypt(logonInfo[1]));
            }
        }

        // Only prompted credentials can be saved; logonInfo[1] is passed on still encrypted.
        if (rememberUser && ((returnCode == 0) || logonSuccess)) {
            program._runUnit().getLogonProvider().saveRemoteLogon(
                program,
                vsamIODriver.getVsamDSN().getHostName(),
                logonInfo[0],
                logonInfo[1]);
        }

        return returnCode;
    }

    /**
     * Returns false and sets returnCodePoint to 4622 when errorMsg contains "EDC5049I"; it returns
     * true for any other message.
     */
    private boolean logonError() {
        if (errorMsg.indexOf("EDC5049I") >= 0) {
            returnCodePoint = 4622;
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Only builds fileInfo and sends nothing; the items take effect on the next vsamOpen.
     */
    @Override
    protected void vsamSetFileInfo(int eglFileOrg, int eglLogicalRecSize, int eglKeyLength, int eglKeyOffset) {
        if (eglMsg.isTraceOn())
            System.out.println("SFI");
        fileInfo = new String(
            eglMsg.itemValue("eglfileorg", eglFileOrg)
                + eglMsg.itemValue("eglkeylength", eglKeyLength)
                + eglMsg.itemValue("eglkeyoffset", eglKeyOffset)
                + eglMsg.itemValue("egllogicalrecordsize", eglLogicalRecSize));
    }

    @Override
    protected void vsamSetFileInfo(int eglFileOrg, int eglLogicalRecSize) {
        if (eglMsg.isTraceOn())
            System.out.println("SFI");
        fileInfo = new String(
            eglMsg.itemValue("eglfileorg", eglFileOrg)
                + eglMsg.itemValue("egllogicalrecordsize", eglLogicalRecSize));
    }

    /**
     * Sends the key length, relational operator and access flags, followed by the raw key bytes;
     * the result is the record field after the reply, which still holds the previous record if the
     * reply had none.
     */
    @Override
    protected byte[] vsamSetKey(
        long logicalRecSize,
        int keyLength,
        byte[] key,
        short relOperator,
        short accessFlags,
        boolean readDuplicateRecord) {
        if (eglMsg.isTraceOn())
            System.out.println("SK");
        lastIOp = "vsamSetKey";
        eglMsg.sendGeneralMessage(eglMsg.itemValue("EGLMsg", "vsamsetkey")
            + eglMsg.itemValue("keylength", keyLength)
            + eglMsg.itemValue("logicalrecordsize", logicalRecSize)
            + eglMsg.itemValue("reloperator", relOperator)
            + eglMsg.itemValue("recaccessflag", accessFlags)
            + eglMsg.itemValue("key", key.length), key);
        this.getReply();
        return record;
    }

    @Override
    protected byte[] vsamSetKeyLast(long logicalRecSize, boolean readDuplicateRecord) {
        if (eglMsg.isTraceOn())
            System.out.println("SKL");
        lastIOp = "vsamSetKeyLast";
        return null;
    }

    @Override
    protected byte[] vsamSetKeyNext(long logicalRecSize, boolean readDuplicateRecord) {
        if (eglMsg.isTraceOn())
            System.out.println("SKN");
        lastIOp = "vsamsetkeynext";
        eglMsg.sendGeneralMessage(eglMsg.itemValue("EGLMsg", "vsamsetkeynext")
            + eglMsg.itemValue("logicalrecordsize", logicalRecSize));
        this.getReply();
        return record;
    }

    @Override
    protected byte[] vsamSetKeyPrevious(long logicalRecSize, boolean readDuplicateRecord) {
        if (eglMsg.isTraceOn())
            System.out.println("SKP");
        lastIOp = "vsamsetkeyprevious";
        eglMsg.sendGeneralMessage(eglMsg.itemValue("EGLMsg", "vsamsetkeyprevious")
            + eglMsg.itemValue("logicalrecordsize", logicalRecSize));
        this.getReply();
        return record;
    }

    @Override
    protected byte[] vsamSetNextRec(long logicalRecSize) {
        if (eglMsg.isTraceOn())
            System.out.println("SNR");
        lastIOp = "vsamSetNextRec";
        eglMsg.sendGeneralMessage(eglMsg.itemValue("EGLMsg", "vsamsetnextrec")
            + eglMsg.itemValue("logicalrecordsize", logicalRecSize));
        this.getReply();
        return record;
    }

    @Override
    protected byte[] vsamSetNextRecRRDS(long logicalRecSize) {
        if (eglMsg.isTraceOn())
            System.out.println("SNRRRDS");
        lastIOp = "vsamSetNextRecRRDS";
        eglMsg.sendGeneralMessage(eglMsg.itemValue("EGLMsg", "vsamsetnextrecrrds")
            + eglMsg.itemValue("logicalrecordsize", logicalRecSize));
        this.getReply();
        return record;
    }

    /**
     * An update request sends recaccessflag 2, otherwise 0.
     */
    @Override
    protected byte[] vsamSetRecNum(long logicalRecSize, long recNumber, boolean updateFlag) {
        if (eglMsg.isTraceOn())
            System.out.println("SRN");
        lastIOp = "vsamSetRecNum";
        eglMsg.sendGeneralMessage(eglMsg.itemValue("EGLMsg", "vsamsetrecnum")
            + eglMsg.itemValue("logicalrecordsize", logicalRecSize)
            + eglMsg.itemValue("recnumber", recNumber)
            + eglMsg.itemValue("recaccessflag", updateFlag ? 2 : 0));
        this.getReply();
        return record;
    }

    /**
     * Blocks on the next reply, parses it, and copies returnCode into the inherited severityCode;
     * getInternalReply leaves severityCode unchanged.
     */
    private void getReply() {
        eglMsg.receiveGeneralMessage();
        this.parseMsg(eglMsg.getCurMsg());
        severityCode = returnCode;
    }

    /**
     * Parses the internal message's String in the platform default charset, without receiving
     * anything new.
     */
    private void getInternalReply() {
        this.parseMsg((eglMsg.getCurInternalMsg()).getBytes());
    }

    /**
     * Parses a reply made of &lt;item=value&gt; entries; a "record" entry is
     * followed by the raw record bytes of the given length.
     */
    private void parseMsg(byte[] aMsg) {
        // Fields absent from a message keep their earlier values, because nothing is reset before
        // parsing.
        int aMsgInd = 0;
        int startItemInd;
        int itemLen;
        int startValueInd;
        int valueLen;
        int recLen;
        boolean uncompletedLoop = false;

        // For example, "<returncode=0><record=3>XYZ" sets returnCode to 0 and record to the three
        // bytes X, Y, Z, and leaves aMsgInd at the end.
        while (aMsgInd < aMsg.length) {
            uncompletedLoop = true;
            // Parsing stops at the first byte that is not '<', such as trailing data after the
            // last entry.
            if (aMsg[aMsgInd] != '<')
                break;
            aMsgInd += 1;
            startItemInd = aMsgInd;
            while ((aMsgInd < aMsg.length) && (aMsg[aMsgInd] != '='))
                aMsgInd += 1;
            // A missing '=' or '>' ends parsing and leaves uncompletedLoop set for the trace
            // report.
            if (aMsgInd == aMsg.length)
                break;
            itemLen = aMsgInd - startItemInd;
            aMsgInd += 1;
            startValueInd = aMsgInd;
            while ((aMsgInd < aMsg.length) && (aMsg[aMsgInd] != '>'))
                aMsgInd += 1;
            if (aMsgInd == aMsg.length)
                break;
            valueLen = aMsgInd - startValueInd;
            aMsgInd += 1;
            String item = new String(aMsg, startItemInd, itemLen);
            if (item.equals("logicalrecordsize")) {
                // Numeric values are read through the Long constructor, so a non-numeric value
                // throws NumberFormatException out of parseMsg.
                logicalRecSize = (new Long(new String(aMsg, startValueInd, valueLen))).longValue();
            } else if (item.equals("record")) {
                recLen = (new Long(new String(aMsg, startValueInd, valueLen))).intValue();
                // The stated length must fit in the bytes left after '>'; otherwise parsing stops
                // and the old record is kept.
                if (recLen < 0 || recLen > aMsg.length - aMsgInd)
                    break;
                record = new byte[recLen];
                System.arraycopy(aMsg, aMsgInd, record, 0, recLen);
                aMsgInd += recLen;
            } else if (item.equals("returncode")) {
                returnCode = (new Long(new String(aMsg, startValueInd, valueLen))).longValue();
            } else if (item.equals("returncodepoint")) {
                // The value is narrowed to a short, so only its low 16 bits are kept.
                returnCodePoint = (new Long(new String(aMsg, startValueInd, valueLen))).shortValue();
            } else if (item.equals("recnumber")) {
                recNumber = (new Long(new String(aMsg, startValueInd, valueLen))).longValue();
            } else if (item.equals("errormessage")) {
                errorMsg = new String(aMsg, startValueInd, valueLen);
            } else {
                if (eglMsg.isTraceOn())
                    System.out.println("Error 1 Invalid Item:" + item);
            }
            // Reached only when an entry was parsed fully, so uncompletedLoop stays true only
            // after a break.
            uncompletedLoop = false;
        }

        if (uncompletedLoop && eglMsg.isTraceOn())
            System.out.println("Error 1 parsing received message in index " + aMsgInd);

        if (eglMsg.isTraceOn()) {
            System.out.println("logicalRecSize=" + logicalRecSize);
            try {
                // The record is shown decoded as EBCDIC code page 037; if the charset is
                // unavailable, the array reference is printed instead.
                System.out.println("record=" + new String(record, "CP037"));
            } catch (Exception e) {
                System.out.println("Can not convert record to 037=" + record);
            }
            System.out.println("recNumber=" + recNumber);
            System.out.println("returnCode=" + returnCode);
            System.out.println("returnCodePoint=" + returnCodePoint);
            System.out.println("errorMsg=" + errorMsg);
        }

    }

}

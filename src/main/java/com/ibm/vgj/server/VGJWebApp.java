/*
 * Base class for web-hosted main applications. Conversing goes through the run unit's UI driver,
 * and the web control words (terminal, user, aid key, bypass) are refreshed from that driver after
 * each converse and after the first UI is loaded. Input errors mark the item occurrence, flag its
 * whole record and are handed to the driver. A pending transfer operation, stored by
 * setTransferOp, is acted on once by finishTransfer and then cleared. Here getFirstUI returns null
 * and runEditFunctions does nothing, so the first-UI steps only take effect when a subclass
 * overrides them.
 */
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJDataFormatException;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJEze;
import com.ibm.vgj.wgs.VGJInvalidIndexException;
import com.ibm.vgj.wgs.VGJMissingResourceException;
import com.ibm.vgj.wgs.VGJResourceAccessException;
import com.ibm.vgj.wgs.VGJTrace;
import com.ibm.vgj.wgs.VGJUiRecord;
import com.ibm.vgj.wgs.VGJUiRecordItem;

public abstract class VGJWebApp
        extends VGJMainApp
{
    public final static String COPYRIGHT = "(C) Copyright Example Corp. 2000";
    //
    // Application version identification
    //
    public final static String VERSION = "4.5 fp 1";
    //
    // First UI operations
    //
    final static int XOP_NO_OP = 0;
    /**
     * Values for transferOp: finishTransfer either converses the first UI, or runs its edits and
     * converses it only if they flagged an error.
     */
    final static int XOP_CONVERSE_1ST_UI = 1;
    final static int XOP_RUN_EDITS = 2;
    //
    // 1st UI Converse and Transfer Operation Id
    //
    private int transferOp = XOP_NO_OP;

protected VGJWebApp(VGJServerRunUnit ru,
                    String 					pgmName,
                    int 					numRecords)
{
    super(ru, pgmName, numRecords, true);
}

protected VGJWebApp(String 					pgmName,
                    int 					numRecords)
throws VGJMissingResourceException
{
    super(pgmName, numRecords, true);
}

public void converse(VGJUiRecord ui) throws VGJException
{
    boolean traceOn = appTrace.traceIsOn();
    if (traceOn)
        appTrace.put("   --> CONVERSE " + ui.getName());
    // The control words are refreshed after the driver returns, so EZEAID and the others reflect
    // the request that just came in.
    getUiDriver().converse(ui);
    updateWebTransEZEWords();
    if (traceOn)
        appTrace.put("   <-- CONVERSE " + ui.getName());
}

/**
 * The casts require uiItem to be a VGJDataItem whose container is a VGJUiRecord. Setting the
 * record's error flag is what makes hasError true in finishTransfer, which causes the record to be
 * conversed again.
 */
public void EZEUIERR(VGJUiRecordItem uiItem,
                     int occurrence,
                     String msgKey,
                     Object[] insertList)
throws VGJInvalidIndexException, VGJResourceAccessException
{
    uiItem.setInputError(occurrence, msgKey, insertList);
    VGJDataItem dItem = (VGJDataItem) uiItem;
    VGJUiRecord ui = (VGJUiRecord) dItem.getContainer();
    ui.setError(true);
    String uiName = ui.getName();
    getUiDriver().addError(uiName, dItem, occurrence, msgKey, insertList);
}

public void EZEUIERR(VGJUiRecordItem uiItem,
                     String msgKey,
                     Object[] insertList)
throws VGJInvalidIndexException, VGJResourceAccessException
{
    // Occurrence 0 is the first occurrence; modulusCheck reports index i as i + 1 in its messages.
    EZEUIERR(uiItem, 0 , msgKey, insertList);
}

public void finishTransfer() throws VGJException
{
    // Any other value matches no case but is still reset below, so each requested operation runs
    // at most once.
    switch (transferOp)
    {
        case XOP_NO_OP:
            break;
            
        case XOP_CONVERSE_1ST_UI:
        {
            VGJTrace trace = getRunUnit().getTrace();
            if (trace.traceIsOn(VGJTrace.UI_RECORD_TRACE))
                trace.put("   finishTransfer: converse 1st UI");
            VGJUiRecord firstUI = getFirstUI();
            if (firstUI != null)
                converse(firstUI);
            break;
        }
        
        case XOP_RUN_EDITS:
        {
            VGJTrace trace = getRunUnit().getTrace();
            if (trace.traceIsOn(VGJTrace.UI_RECORD_TRACE))
                trace.put("   finishTransfer: run edits of 1st UI");
            VGJUiRecord ui = getFirstUI();
            if (ui != null)
            {
                runEditFunctions(ui);
                if (ui.hasError())
                    converse(ui);
            }
            break;
        }
    }
    //
    // Clean up complete, reset transferOp
    //
    transferOp = XOP_NO_OP;
}

public VGJUiRecord getFirstUI()
{
    return null;
}

public int getType()          { return 505; }
public String getTypeInString()   { return "VGJWebApp"; }

public VGJUiDriver getUiDriver()
{
    return sru.getUiDriver();
}

/**
 * Occurrences are scanned from last to first, and only modified ones are checked. In each value
 * the final character is the check digit and every character before it must be numeric. For
 * example, "12345" checks the prefix "1234" against '5'.
 */
public void modulusCheck(VGJUiRecordItem uiItem,
                         boolean mod10)
throws VGJException
{
    VGJDataItem dItem = (VGJDataItem)uiItem;
    int occurs = dItem.getOccurs();
    int i = occurs - 1;
    for ( ; i >= 0; --i)
        if (uiItem.isModified(i))
        {
            // Last character is the check digit, the rest is checked
            char buffer[] = dItem.toString(i).toCharArray();
            // idx is both the length of the prefix and the position of the check digit.
            int idx = buffer.length - 1;
            boolean isNumeric =
                VGJEze.prefixIsNumeric(buffer, idx);
            char resultChar;
            if (!isNumeric)
            {
                // Non-numeric data was found in UI item
                Object[] insertList = new Object[1];
                // Inserts are 1-based: for occurrence i = 2 the message names ITEM[3].
                insertList[0] = dItem.getName() + "[" + (i + 1) + "]";
                String msgKey = "VGJ0507E";
                EZEUIERR(uiItem, i, msgKey, insertList);
            }
            else
            {
                if (mod10)
                    resultChar =
                        VGJEze.mod10CheckDigit(buffer, idx);
                else
                    resultChar =
                        VGJEze.mod11CheckDigit(buffer, idx);
                // On a mismatch, the message is formatted here and passed as the sole insert with
                // a blank key. The non-numeric case passes the key itself instead.
                if (resultChar  != buffer[idx])
                {
                    Object[] insertList = new Object[1];
                    insertList[0] = dItem.getName()  + "[" + (i + 1) + "]";
                    String errMsg =
                        getRunUnit().getRTMessage("VGJ0507E", insertList);
                    Object[] args = new Object[1];
                    args[0] = errMsg;
                    EZEUIERR(uiItem, i, " ", args);
                }
            }
        }
}

public void runEditFunctions(VGJUiRecord uir)
throws VGJException
{
}

public void setFirstUI(VGJUiRecord records)
throws VGJDataFormatException, VGJFirstUiException
{
    VGJUiRecord uir = getFirstUI();
    // Nothing is done when either record is absent. The names must match, or VGJFirstUiException
    // carries both names.
    if (uir != null && records != null)
    {
        if (!records.getName().equals(uir.getName()))
        {
            String uirName = records.getName();
            String appUirName = uir.getName();

            Object[] insertList = new Object[2];
            insertList[0] = uirName;
            insertList[1] = appUirName;
            String msgKey = "VGJ0061E";

            throw new VGJFirstUiException(this, msgKey, insertList);
        }
        else
        {
            // Data is copied from the incoming record into the application's own first UI, using
            // offset 3 on both sides.
            byte[] recordData = records.getBytes(3);
            uir.setFromBytes(recordData, 3);
            updateWebTransEZEWords();
        }
    }
}

void setTransferOp(int newOp)	{ transferOp = newOp; }

//////////////////////////////////////////////////////
//
// updateWebTransEZEWords
//
// Populate the Web transaction control words of this
// application with the current data in the UIDriver.
//
//////////////////////////////////////////////////////
public void updateWebTransEZEWords()
{
    VGJUiDriver uiDriver = getUiDriver();
    try
    {
        // If an assignment throws, the exception is dropped and the remaining words keep their
        // previous values.
        EZELTERM.assign(0, uiDriver.getSessionID());
        EZEUSR.assign(0, uiDriver.getUserKey());
        EZEAID.setKey(uiDriver.getAidKey());
        EZEAID.setBypass(uiDriver.getBypassEdit());
    }
    catch (VGJInvalidIndexException e) { }
    catch (VGJResourceAccessException e) { }
}
}

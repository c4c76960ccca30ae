package com.ibm.javart.webtrans;

import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.Value;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

/**
 * This class is the abstract base class for the VisualAge generation of Web
 * transition runtime code for transactions.
 */
public abstract class VGWebTransaction extends Program
{
    private static final long serialVersionUID = 70L;
    
	/**
     * VGWebTransaction constructors.
     */
    public VGWebTransaction(String programName, String sourceFileName, RunUnit runUnit)
        throws JavartException
    {
        // Initialize the Program with the given RunUnit.
        super(programName, sourceFileName, runUnit, true, true, 0);
    }

    protected VGWebTransaction(String fileName, String alias, StartupInfo startupInfo, boolean truncDecimals)
        throws JavartException
    {
        // Initialize the Program with a new RunUnit for the startup info.
        super(fileName, alias, new RunUnit(startupInfo), true, truncDecimals, 0);
    }

    /**
     * Performs a conversation with the UI runtime code.
     */
    public void _converse(VGUiRecord ui) throws Exception
    {
    	Trace trace = _runUnit().getTrace(); 
		boolean tracing = trace.traceIsOn();
		if (tracing) trace.put("   --> CONVERSE " + ui.name() +"(" + ui._getRecordBeanName() + ")");
		
        // The driver call comes before the system-word refresh, so the session id, user id and aid
        // key reflect what this conversation returned.
        _getUiDriver().converse(ui);
    	
        // Need to keep the session id, user id, and aid key up to date.
        _updateWebTransEZEWords();
        
        if (tracing) trace.put("   <-- CONVERSE " + ui.name() +"(" + ui._getRecordBeanName() + ")");
    }

    /**
     * Sets the error flag for the UI Record of the item and reports the error to the UI driver
     */
    public void _EZEUIERR(Value uiItem, int occur, String msgid, Object[] msginsert)
    {
        // Get the VGUIRecord that corresponds to the item, and turn it's error flag on
		VGUiRecord record = (VGUiRecord)((OverlayValue) uiItem).getContainer();
        record._setError(true);
		String beanName = record._getRecordBeanName();   
        _getUiDriver().addError(beanName, uiItem, occur, msgid,msginsert);
    }

    /**
     * Sets the error flag for the UI Record (ignores Occurrence)
     */
    public void _EZEUIERR(Value uiItem, String msgid, Object[] msginsert)
    {
        _EZEUIERR(uiItem, 0, msgid, msginsert);
    }
    
    /**
     * Same as _EZEUIERR.
     */
    public void _setError(Value oItem, int occur, String msgid, Object[] inserts)
    {
        _EZEUIERR(oItem, occur, msgid, inserts);
    }

    /**
     * Invokes the operation indicated by transferOp.
     */
    @Override
    public void _finishTransfer() throws Exception
    {
        // After any operation, transferOp is reset to XOP_NO_OP, so each requested operation runs
        // at most once for each request. XOP_NO_OP returns early, and the reset is not needed
        // there.
        switch (transferOp)
        {
            case XOP_NO_OP:
                return;

            case XOP_CONVERSE_1ST_UI:
                Trace trace = _runUnit().getTrace();
                if (trace.traceIsOn(Trace.UI_RECORD_TRACE))
                    trace.put("     finishTransfer: converse 1st UI");
                VGUiRecord ui = _getFirstUI();
                if (ui != null)
                {
                    _converse(ui);
                }
                break;

            case XOP_RUN_EDITS:
                trace = _runUnit().getTrace();
                if (trace.traceIsOn(Trace.UI_RECORD_TRACE))
                    trace.put("     finishTransfer: run edits of 1st UI");
                ui = _getFirstUI();
                if (ui != null)
                {
                    _runEditFunctions(ui);
                    // The record is shown again only when an edit function flagged an error, so a
                    // clean edit does not trigger a conversation.
                    if (ui._hasError())
                        _converse(ui);
                }
                break;
        }
        transferOp = XOP_NO_OP;
    }

    /**
     * Gets the first UI record to be invoked. Method overridden in subclasses.
     */
    public VGUiRecord _getFirstUI()
    {
        // When no first UI is defined, _finishTransfer and _setFirstUI do nothing.
        return null;
    }

    /**
     * returns UI driver to be used for converse operations.
     */
    public VGUiDriver _getUiDriver()
    {
        return _runUnit().getVGUiDriver();
    }

    /**
     * runs input edits.
     */
    public void _runEditFunctions(VGUiRecord ui) throws Exception
    {
        // Overridden by subclasses.
    }

    /**
     * Sets the byte storage content of the first UI to be converse to the one
     * specified.
     * 
     * @param firstUI
     *        the first UI to set.
     */
    public void _setFirstUI(VGUiRecord firstUI)
        throws JavartException
    {
        // Verify that the stub UI record matches the first UI record.
        VGUiRecord ui = _getFirstUI();
        // If either record is null, nothing is copied and the system words are not refreshed.
        if (ui != null && firstUI != null)
        {
            // Verify we're talking about the same record
            if (! firstUI._getRecordBeanName().equals(ui._getRecordBeanName()))
            {
                String fstUI = firstUI.name() + "(" + firstUI._getRecordBeanName() + ")";
                String appUI = ui.name() + "(" + ui._getRecordBeanName() + ")";
                Object[] inserts = { fstUI, appUI };
                String msg = JavartUtil.errorMessage(this, "EGL2150E", inserts);
                throw new JavartException("EGL2150E", msg);
            }
            // Replace the storage
            byte[] uiData = firstUI.byteStorage().getBytes();
            // The stub's bytes are written from position 0, which overwrites the stored content of
            // the application's record from the start.
            ui.byteStorage().setPosition(0);
            ui.byteStorage().storeBytes(uiData);
            
            // Need to keep the session id, user id, and aid key up to date.
            _updateWebTransEZEWords();
        }
    }

    /**
     * Sets the operation to be performed by _finishTransfer.
     * 
     * @param newTransferOp
     *        one of the XOP_XXX constants.
     */
    public void _setTransferOp(int newTransferOp)
    {
        transferOp = newTransferOp;
    }

    /**
     * Updates the program's session id, user id, and aid key.
     */
    public void _updateWebTransEZEWords()
    {
        /*
         * Updates the following system words from the UI driver:
         * sessionId, userId, EZEAID key and EZEAID bypass
         */
        VGUiDriver uiDriver = _getUiDriver();

        Assign.run(this, egl__core__SysVar.sessionId, uiDriver.getSessionID());
        Assign.run(this, egl__core__SysVar.userId, uiDriver.getUserKey());
        egl__ui__text__ConverseVar.EZEAID.setKey(_mapVgAidByteToEglEventKey(uiDriver.getAidKey()));
        egl__ui__text__ConverseVar.EZEAID.setBypass(uiDriver.getBypassEdit());
    }

    /**
     * Maps the Visual Generator AID key to the corresponding Egl Event key on the sysword.
     */
    public int _mapVgAidByteToEglEventKey(byte vgAid)
    {
        // An aid byte that is not in the table maps to 0.
        int retVal = 0;
        // Map the vg aid back to an egl event key
        for (int i = 0; i < VGUIRecordBean._aidBytes.length; i++)
            if (vgAid == (byte) VGUIRecordBean._aidBytes[i])
            {
                retVal = _eventKeyValues[i];
                break;
            }
        return retVal;
    }
    
    /**
     * XOP types for _finishTransfer processing.
     */
    static final int XOP_NO_OP = 0; // default
    public static final int XOP_CONVERSE_1ST_UI = 1;
    public static final int XOP_RUN_EDITS = 2;
    
    /**
     * Operation to be performed by _finishTransfer.
     */
    private int transferOp = XOP_NO_OP;
    
    // Event key values, indexed in parallel with VGUIRecordBean._aidBytes
    private static final int _eventKeyValues[] =
    {
         0
        ,4
        ,5
        ,6
        ,7
        ,8
        ,9
        ,10
        ,11
        ,12
        ,13
        ,14
        ,15
        ,16
        ,17
        ,18
        ,19
        ,20
        ,21
        ,22
        ,23
        ,24
        ,25
        ,26
        ,27
        ,1
        ,2
        ,3
        ,28
    };
};

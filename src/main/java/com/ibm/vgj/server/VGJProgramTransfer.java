package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJUiRecord;

/**
    Exception thrown by VGJMainApp.xfer() and VGJMainApp.dxfr() in order to
    abort the current run unit in preparation for the transfer operation.
*/
public class VGJProgramTransfer extends VGJException
{
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
    public static final String VERSION = "4.5";

    private String appName;
    private String transaction;
    private byte[] ws;
    private VGJUiRecord ui;
    private boolean isVG;
    private boolean isXFER;

    /**
        Constructs a VGJProgramTransfer exception with the specified details.
    */
    public VGJProgramTransfer(String exceptionClass, String appName,
                              String transaction, byte[] ws,
                              VGJUiRecord ui, boolean isVG, boolean isXFER)
    {
        // The exception class text is "XFER" or "DXFR" when raised from VGJMainApp.
        super(exceptionClass);
        this.appName = appName;
        this.transaction = transaction;
        this.ws = ws;
        this.ui = ui;
        this.isVG = isVG;
        this.isXFER = isXFER;
    }

    /**
        Returns the name of the application to which control is being transferred.
    */
    public String getAppName()
    {
        return appName;
    }

    /**
        Returns the first UI record for the application being transferred to.
        This can be null if no UI is passed to the target application.
    */
    public VGJUiRecord getFirstUI()
    {
        return ui;
    }

    /**
        Returns the name of the transaction passed with the transfer.
        This can differ from the application name.
    */
    public String getTransaction()
    {
        // Null for XFER; the source application's name for DXFR.
        return transaction;
    }

    /**
        Returns the server working-storage buffer that is to be passed to the
        target application.  This can be null if no working storage is being
        passed.
    */
    public byte[] getWorkingStorage()
    {
        return ws;
    }

    /**
        Returns true if the target application is a VG application.
    */
    public boolean isVG()
    {
        return isVG;
    }

    /**
        Used to indicate if this exception is a XFER transfer (as opposed
        to a DXFR transfer).
    */
    public boolean isXFER()
    {
        return isXFER;
    }
}

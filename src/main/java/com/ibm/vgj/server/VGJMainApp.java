/*
 * Base class for main applications that leave the current run by throwing VGJProgramTransfer
 * instead of returning. Both dxfr and xfer follow the same path. They put the package of the
 * running class in front of the target name, write a trace line when tracing is on, and clean up
 * the shared run unit. They then take the working-storage bytes and throw. xfer also commits and
 * passes a UI record. dxfr passes the current app name as the transaction.
 */
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJMissingResourceException;
import com.ibm.vgj.wgs.VGJUiRecord;
import com.ibm.vgj.wgs.VGJWorkingStorageRecord;

public abstract class VGJMainApp extends VGJServerApp
{
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
    public static final String VERSION = "4.5";

    protected VGJMainApp(VGJServerRunUnit runUnit, String name, int numRecords)
    {
        super(runUnit, name, numRecords);
    }

    protected VGJMainApp(VGJServerRunUnit runUnit, String name, int numRecords,
                         boolean segmented )
    {
        super(runUnit, name, numRecords, segmented);
    }

    protected VGJMainApp(String name, int numRecords)
                        throws VGJMissingResourceException
    {
        super(name, numRecords);
    }

    protected VGJMainApp(String name, int numRecords, boolean segmented)
                        throws VGJMissingResourceException
    {
        super(name, numRecords, segmented);
    }

    public void dxfr(String appName, VGJWorkingStorageRecord ws, boolean isVgui)
                     throws VGJException
    {
        appName = appName.trim();

        // Use the same package name as the currently running app.
        String myClassName = getClass().getName();
        int lastDot = myClassName.lastIndexOf('.');

        // For example, running class a.b.App with target TGT gives a.b.TGT. A class in the default
        // package has no dot, so the name stays unchanged.
        if (lastDot != -1)
            appName = myClassName.substring(0, lastDot) + "." + appName;

        if (appTrace.traceIsOn())
        {
            String trcString = "DXFR to " + appName + ", ";
            if (!isVgui)
                trcString = trcString + "non-";
            trcString = trcString + "VG, with WS ";
            if (ws == null)
                trcString = trcString + "(null)";
            else
                trcString = trcString + ws.getName();
            appTrace.put("   " + trcString);
        }

        // Cleanup runs before the throw, so the run unit is prepared before control leaves. dxfr
        // passes 2 where xfer passes 1.
        sru.transferCleanup(2);

        byte[] wsBytes = null;

        if (ws != null)
            wsBytes = ws.getBytes(3);

        // Always throws, so caller code after dxfr never runs. This app's name fills the
        // transaction slot, no UI is passed, and isXFER is false.
        throw new VGJProgramTransfer("DXFR", appName, getName(), wsBytes, null,
                                     isVgui, false);
    }

    public int getType()
    {
        return 502;
    }

    public String getTypeInString()
    {
        return "VGJMainApp";
    }

    public void xfer(String appName, VGJWorkingStorageRecord ws,
                     VGJUiRecord ui, boolean isVgui)
                     throws VGJException
    {
        appName = appName.trim();

        // A name that is empty after trimming stays empty instead of becoming a bare package
        // prefix such as "a.b.".
        if (appName.length() > 0)
        {
            String myClassName = getClass().getName();
            int lastDot = myClassName.lastIndexOf('.');

            if (lastDot != -1)
                appName = myClassName.substring(0, lastDot) + "." + appName;
        }

        if (appTrace.traceIsOn())
        {
            String trcString = "XFER to " + appName + ", ";
            if (!isVgui)
                trcString = trcString + "non-";
            trcString = trcString + "VG, with WS ";
            if (ws == null)
                trcString = trcString + "(null)";
            else
                trcString = trcString + ws.getName();
            trcString = trcString + " and UI ";
            if (ui == null)
                trcString = trcString + "(null)";
            else
                trcString = trcString + ui.getName();
            appTrace.put("   " + trcString);
        }

        // Only xfer commits, and it does so before run-unit cleanup; dxfr skips the commit.
        commit();

        sru.transferCleanup(1);

        byte[] wsBytes = null;

        if (ws != null)
            wsBytes = ws.getBytes(3);

        throw new VGJProgramTransfer("XFER", appName, null, wsBytes, ui,
                                     isVgui, true  );
    }
}

/*
 * Defines a working-storage record named VGJSQLCA, built for one program instance with fixed size
 * arguments passed to the base record.
 */
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJWorkingStorageRecord;

public class VGJSQLCA extends VGJWorkingStorageRecord
{
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
    public static final String VERSION = "4.5";

    protected VGJSQLCA(VGJApp pgmInstance)
    {
        super("VGJSQLCA", pgmInstance, 7, 136);
    }
}

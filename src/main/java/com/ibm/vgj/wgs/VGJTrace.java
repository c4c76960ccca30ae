package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOTrace;
import com.ibm.vgj.cso.CSOTraceEvent;
import com.ibm.vgj.util.VGJTraceFile;
import com.ibm.vgj.util.VGJTraceObject;
import com.ibm.vgj.util.VGJTraceStderr;
import com.ibm.vgj.util.VGJTraceStdout;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * VisualGen Application trace
 * 
 * <p>
 * This class provides trace capabilities in VGJ. The trace system has three parameters: trace
 * level, device type and device specification.
 * 
 * 
 * <ul>
 * <li><b>trace level</b> Controls the information displayed. This is a decimal value, sum of:
 * <ul>
 * <li>0 No trace <i>(default)</i>
 * <li>1 General trace
 * <li>2 EzeMath trace
 * <li>4 EzeStr trace
 * <li>8 Table trace
 * <li>16 Call Parm trace
 * <li>32 Call Options trace
 * <li>64 UI Rec trace
 * <li>128 JDBC trace
 * <li>256 File trace
 * <li>512 Properties trace
 * </ul>
 * <li><b>device type</b> 0 for standard output <i>(default)</i>, 1 for standard error, 2 for a
 * file. Any other value traces to standard error. A file is only used when tracing is on,
 * otherwise standard output is used.
 * <li><b>device specification</b> File name for the file device. If none is given, an output
 * file named <i>vgjtrace.out</i> is produced.
 * </ul>
 */
public class VGJTrace implements CSOTrace {

    /**
     * Copyright notice
     */
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
    /**
     * Software Version Identifier
     */
    public static final String VERSION = "4.5 fp 1";

    private VGJTraceObject traceImp;

    private int pgmTraceLevel;

    /**
     * No tracing
     */
    public static final int NO_TRACE = 0;
    /**
     * General traces
     */
    public static final int GENERAL_TRACE = 1;
    /**
     * EzeMathTrace traces
     */
    public static final int EZEMATH_TRACE = 2;
    /**
     * EzeStrTrace traces
     */
    public static final int EZESTR_TRACE = 4;
    /**
     * TableTrace traces
     */
    public static final int TABLE_TRACE = 8;
    /**
     * CallParmTrace traces
     */
    public static final int CALL_PARM_TRACE = 16;
    /**
     * CallOptionsTrace traces
     */
    public static final int CALL_OPTIONS_TRACE = 32;
    /**
     * UI Record level traces
     */
    public static final int UI_RECORD_TRACE = 64;
    /**
     * JDBC level traces
     */
    public static final int JDBC_TRACE = 128;
    /**
     * File level traces
     */
    public static final int FILE_TRACE = 256;
    /**
     * Property level traces
     */
    public static final int PROPERTIES_TRACE = 512;

    private int deviceType;

    /**
     * Trace to SystemOut
     */
    public static final int TRACE_TO_SYSTEM_OUT = 0;
    /**
     * Trace to SystemErr
     */
    public static final int TRACE_TO_SYSTEM_ERR = 1;
    /**
     * Trace to a File
     */
    public static final int TRACE_TO_FILE = 2;
    /**
     * Trace to a URL
     */
    public static final int TRACE_TO_URL = 3;

    /**
     * Name of the default trace file - if none is provided
     */
    public static final String DEFAULT_FILE_NAME = "vgjtrace.out";

    /** constructor for VGJTrace, uses VGJTraceStdout unless asked otherwise. */
    public VGJTrace(String trcLevel, String devType, String devSpec) {

        try {
            // trcLevel is read as a decimal number. A null or non-numeric value makes
            // Integer.parseInt throw, so the level falls back to NO_TRACE.
            pgmTraceLevel = convertStringToIntValue(trcLevel, NO_TRACE);
            deviceType = convertStringToIntValue(devType, TRACE_TO_SYSTEM_OUT);

            // The file device is opened only when some trace bit is set. At level 0 standard
            // output is used, so no trace file is created.
            if (deviceType == TRACE_TO_FILE) {
                if (traceIsOn()) {
                    // A null or empty file name falls back to DEFAULT_FILE_NAME.
                    if (devSpec == null || devSpec.length() == 0)
                        devSpec = DEFAULT_FILE_NAME;
                    traceImp = new VGJTraceFile(devSpec);
                }
                else
                    traceImp = new VGJTraceStdout();
            }
            else if (deviceType == TRACE_TO_SYSTEM_OUT) {
                traceImp = new VGJTraceStdout();
            }
            else if (deviceType == TRACE_TO_SYSTEM_ERR) {
                traceImp = new VGJTraceStderr();
            }
            else {
                // Any other device type, including TRACE_TO_URL (3) and negative values, traces to
                // standard error.
                traceImp = new VGJTraceStderr();
            }
        }
        catch (MalformedURLException e1) {
            // The stderr fallback must be assigned before put(), because put() writes through
            // traceImp.
            traceImp = new VGJTraceStderr();
            put(" MalformedURLException on trace file: <" + devSpec + ">");
        }
        catch (IOException e2) {
            traceImp = new VGJTraceStderr();
            put(" IOException on trace file: <" + devSpec + ">");
        }
        catch (SecurityException e3) {
            traceImp = new VGJTraceStderr();
            put(" SecurityException on trace file: <" + devSpec + ">");
        }
    }

    /**
     * close trace.
     */
    public void close() {
        // Every constructor path that completes leaves traceImp assigned.
        traceImp.close();
    }

    /**
     * Convert a String to an Int
     * 
     * @param valueString
     *            StringValue to be converted to an int value
     * @param defaultValue
     *            defaultValue to be used in case conversion is not possible
     * @return int value - with defaultValue as default in case of problem.
     */
    private int convertStringToIntValue(String valueString, int defaultValue) {
        // The default is returned unchanged when the string cannot be parsed.
        int value = defaultValue;
        try {
            value = Integer.parseInt(valueString);
        }
        catch (NumberFormatException e) {
            // ignore
        }
        return value;
    }

    /** Provide information about the current trace */
    public String getInfo() {
        return "Trace File: (" + traceImp.getName() + (") Device Type: (" + deviceType +
                ") Trace Level: (" + pgmTraceLevel + ")");
    }

    /**
     * put a text to trace.
     * 
     * @param text
     *            - text to write to trace stream.
     */
    public void put(String text) {
        traceImp.put(text);
    }

    /**
     * put a bytes to trace.
     * 
     * @param hexLine
     *            line to write to trace stream.
     */
    public void putBytes(byte[] hexLine) {
        traceImp.putBytes(hexLine);
    }

    /**
     * put a bytes to trace.
     * 
     * @param hexBuffer
     *            buffer to write to trace stream in hex display.
     * @param lineLen
     *            length to write to trace stream in hex display.
     */
    public void putBytes(byte[] hexBuffer, int lineLen) {
        traceImp.putBytes(hexBuffer, lineLen);
    }

    /**
     * trace a CSOTraceEvent.
     * 
     * @param p
     *            - trace event to write.
     */
    public void trace(CSOTraceEvent p) {
        // Event levels are compared for equality, not as bit masks. An event of level 4 is written
        // only when bit 16 is set in the program level, and an event of level 8 only when bit 32
        // is set. All other event levels are dropped.
        if (p.getTraceLevel() == EZESTR_TRACE) {
            if (traceIsOn(CALL_PARM_TRACE)) {
                put(p.getMessage());
            }
        }
        else if (p.getTraceLevel() == TABLE_TRACE) {
            if (traceIsOn(CALL_OPTIONS_TRACE)) {
                put(p.getMessage());
            }
        }
    }

    /** return if tracing is on at all. */
    public boolean traceIsOn() {
        // Any nonzero level counts as on, including negative values.
        if (pgmTraceLevel != NO_TRACE)
            return true;
        return false;
    }

    /** return if tracing is on, given a bit mask in the switch value */
    public boolean traceIsOn(int mask) {
        // The result is true if any bit of the mask is set. For example, level 129 (1+128) gives
        // true for mask 128 and false for mask 8.
        if ((pgmTraceLevel & mask) != NO_TRACE)
            return true;
        return false;
    }
}

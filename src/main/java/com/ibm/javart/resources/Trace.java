package com.ibm.javart.resources;

import com.ibm.vgj.wgs.VGJTrace;

/**
 * The trace of a run unit. The level is a sum of masks (1 general, 2 math,
 * 4 string, 8 table, 16 call parameters, 32 call options, 64 UI records,
 * 128 SQL, 256 files, 512 properties); output goes to standard output (device
 * 0), standard error (1) or a file (2, named by the device specification). The
 * work is done by the trace of the older runtime, which has the same masks.
 */
public class Trace extends VGJTrace {

	/**
	 * @param traceLevel
	 *            the level as a decimal number; not a number means no trace
	 * @param deviceType
	 *            0, 1 or 2 as a decimal number
	 * @param deviceSpec
	 *            the file name for device 2
	 */
	public Trace(String traceLevel, String deviceType, String deviceSpec) {
		// Parsing of the level and device, and opening of the file, are left to the superclass.
		super(traceLevel, deviceType, deviceSpec);
	}

	/**
	 * Put the text of an object (such as the call options) to the trace.
	 */
	public void put(Object object) {
		// String.valueOf turns a null object into the text "null" instead of throwing.
		put(String.valueOf(object));
	}
}

package com.ibm.javart.util;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Trace;

/**
 * Writes bytes to a trace as a hex dump: sixteen bytes a line, with their
 * offset, their hex digits in groups of four bytes, and the bytes as text.
 */
public class ByteFormatter {

	private ByteFormatter() {
	}

	/**
	 * Write the bytes to the trace, if the trace is on.
	 */
	public static void traceBytes(byte[] buffer, Trace tracer) throws JavartException {
		// The buffer is tested first, so a null buffer is skipped without a call on the tracer;
		// the tracer itself must not be null.
		if (buffer != null && tracer.traceIsOn())
			tracer.putBytes(buffer);
	}
}

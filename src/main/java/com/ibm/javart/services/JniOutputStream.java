package com.ibm.javart.services;

import com.ibm.javart.resources.Trace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that writes into the trace, a line at a time: what native code or the SOAP
 * engine writes to System.err while COBOLiSeriesWebProxy traces ends up in the run unit's trace.
 * Bytes are read in the platform's default charset; a line ends at '\n' (a '\r' before it is
 * dropped), and flush or close writes a started line.
 */
public class JniOutputStream extends OutputStream {

	private final Trace trace;
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();

	public JniOutputStream(Trace trace) {
		this.trace = trace;
	}

	/**
	 * Only '\n' ends a line; every other byte, '\r' included, is buffered until then.
	 */
	public synchronized void write(int b) throws IOException {
		if (b == '\n') {
			emit();
		} else {
			line.write(b);
		}
	}

	public synchronized void write(byte[] bytes, int offset, int length) throws IOException {
		// Each byte goes through write(int). A negative byte is sign-extended, but the buffer
		// keeps only its low 8 bits.
		for (int i = offset; i < offset + length; i++) {
			write(bytes[i]);
		}
	}

	public synchronized void flush() throws IOException {
		if (line.size() > 0) {
			emit();
		}
	}

	/**
	 * Close only flushes, so the stream can still be written afterwards.
	 */
	public void close() throws IOException {
		flush();
	}

	private void emit() {
		// The whole line is decoded at once, so a multi-byte character split across writes still
		// decodes whole.
		String text = line.toString();
		line.reset();
		if (text.endsWith("\r")) {
			text = text.substring(0, text.length() - 1);
		}
		// With no trace the line is dropped, but the buffer has already been reset.
		if (trace != null) {
			trace.put(text);
		}
	}
}

package com.ibm.javart;

import egl.core.AnyException;

/**
 * The Java exception of an EGL exception record (AnyException and the records based on it). The
 * record is the data a handler sees; the id and text are copied from it when the exception is
 * made.
 */
public class EglException extends JavartException {
	private static final long serialVersionUID = 70L;

	private AnyException record;

	public EglException(String msgId, String text, AnyException record) {
		super(msgId, text);
		// The record is kept as given. The id and text come from the arguments and are not read
		// from the record here.
		this.record = record;
	}

	/**
	 * The exception record.
	 */
	public AnyException getRecord() {
		return record;
	}
}

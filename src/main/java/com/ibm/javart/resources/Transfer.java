package com.ibm.javart.resources;

import com.ibm.javart.Container;

/**
 * Thrown by a program that transfers control to another program or to a
 * transaction, or that shows a UI record on its way to another program. The
 * run unit catches it, loads the program it names and starts that program,
 * passing it the record.
 */
public class Transfer extends Exception {
	private static final long serialVersionUID = 70L;

	/** Fully qualified class name of the program to start. */
	public final String programName;

	/** The record passed to the new program, or null. */
	public final Container record;

	/** The UI record to show, or null. */
	public final Container uiRecord;

	/** True for a transfer to a transaction, false for one to a program. */
	public final boolean toTransaction;

	/** Alias of the program that transferred, or null. */
	public final String fromAlias;

	/**
	 * A transfer to a program or transaction.
	 */
	public Transfer(String programName, Container record, boolean toTransaction, String fromAlias) {
		// Only a transfer records the alias of the program it comes from.
		this(programName, record, null, toTransaction, fromAlias);
	}

	/**
	 * A show of a UI record, going on to the named program.
	 */
	public Transfer(String programName, Container record, Container uiRecord, boolean toTransaction) {
		// A show has no transferring alias; fromAlias stays null.
		this(programName, record, uiRecord, toTransaction, null);
	}

	private Transfer(String programName, Container record, Container uiRecord, boolean toTransaction,
			String fromAlias) {
		// No cause, no suppression and no stack trace, so throwing a Transfer to pass control
		// costs little.
		super("TRANSFER TO " + programName, null, false, false);
		this.programName = programName;
		this.record = record;
		this.uiRecord = uiRecord;
		this.toTransaction = toTransaction;
		this.fromAlias = fromAlias;
	}
}

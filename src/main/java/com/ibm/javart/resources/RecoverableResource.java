package com.ibm.javart.resources;

import com.ibm.javart.JavartException;

/**
 * A resource whose work the run unit commits or rolls back: database
 * managers, files, remote callers, message queues. A resource registers with
 * its run unit (RunUnit.registerResource) and is then told about each commit,
 * rollback and transfer, and about the end of the run unit.
 */
public interface RecoverableResource {

	/**
	 * Commit the work done since the last commit or rollback.
	 */
	public void commit(RunUnit ru) throws JavartException;

	/**
	 * Undo the work done since the last commit or rollback.
	 */
	public void rollback(RunUnit ru) throws JavartException;

	/**
	 * The run unit ends; release what the resource holds.
	 */
	public void exit(RunUnit ru) throws JavartException;

	/**
	 * A program of the run unit transfers to another program, or to a
	 * transaction when toTransaction is true.
	 */
	public void transferCleanup(RunUnit ru, boolean toTransaction) throws JavartException;
}

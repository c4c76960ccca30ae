package com.ibm.vgj.wgs;

/**
 * A resource that the recoverable resource manager of a run unit commits,
 * rolls back and cleans up together with the others: files, database
 * connections, message queue and power server sessions.
 */
public interface VGJRecoverableResource {

	/**
	 * Commit the work done since the last commit or rollback.
	 */
	public void commit() throws Exception;

	/**
	 * Undo the work done since the last commit or rollback.
	 */
	public void rollBack() throws Exception;

	/**
	 * The run unit ends; release what the resource holds.
	 */
	public void exitCleanup() throws Exception;

	/**
	 * An application transfers; with option 1 (a transfer to another
	 * transaction) the resource releases what it holds.
	 */
	public void transferCleanup(int opt) throws Exception;
}

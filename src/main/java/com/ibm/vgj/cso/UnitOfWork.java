package com.ibm.vgj.cso;

/**
 * A communication path to called programs whose requests are bundled into a logical unit of
 * work (LUW): commit() commits that unit and starts a new one, rollback() backs out all its work
 * and starts a new one, close() ends the path.
 */
public interface UnitOfWork {

	/**
	 * Each call runs within the current unit of work, and its work is kept or backed out by a
	 * later commit() or rollback().
	 */
	public void call(String applName, CSOParameter[] parameters, CSOCallOptions callOptions) throws CSOException;

	public void commit() throws CSOException;

	public void rollback() throws CSOException;

	public void close() throws CSOException;
}

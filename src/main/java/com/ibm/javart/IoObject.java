package com.ibm.javart;

/**
 * A record or array that I/O statements (SQL, files, DL/I) read and write: it keeps the status
 * of its last I/O and the result set it was last read from.
 */
public interface IoObject {
	/**
	 * The name of the record or array.
	 */
	String name();

	/**
	 * The status of the last I/O statement (0 when it succeeded).
	 */
	int ioStatus() throws JavartException;

	void ioStatus(int status) throws JavartException;

	/**
	 * The id of the result set the object was last read from, 0 for none.
	 */
	int currentResultSetId();

	void currentResultSetId(int id);
}

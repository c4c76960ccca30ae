package com.ibm.vgj.wgs;

/**
 * An item of an SQL record: besides its value it has, for each occurrence, a
 * null indicator as SQL gives it (negative for null, positive for a value that
 * was truncated, with its full length).
 */
public interface VGJSqlItem {

	/**
	 * Return the null indicator of the occurrence.
	 */
	public short getNullIndicator(int idx);

	/**
	 * Set the null indicator of the occurrence.
	 */
	public void setNullIndicator(int idx, short nullInd);
}

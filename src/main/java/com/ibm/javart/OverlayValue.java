package com.ibm.javart;

/**
 * Interface describing an item whose value is kept either in an
 * <code>OverlayContainer</code> or in an in-memory cache.
 * 
 */
public interface OverlayValue extends OverlayStorage {
	/**
	 * Returns true if the value holds a cache, or false if container-based.
	 */
	boolean usesCache();

	/**
	 * Returns the null status.
	 */
	int getNullStatus();

	/**
	 * Sets the null status.
	 */
	void setNullStatus(int newStatus);
}

package com.ibm.javart;

/**
 * A value handed out from a run unit's pool of temporaries (the flat items). Such a value is
 * reused, so whatever must outlive the current statement is kept in a copy.
 */
public interface TemporaryValue {
	/**
	 * A new value of the same type with the same buffer and place, which the pool does not reuse.
	 */
	Value copy();
}

package com.ibm.vgj.lang;

import java.util.EventListener;

/**
 * Listens for a record, table or field that was changed as a whole (it was
 * given a new value, or the program it was passed to has run).
 */
public interface HptPartChangedListener extends EventListener {

	/**
	 * Implementations may throw any Exception back to the code that fired the event.
	 */
	public void hptPartChanged(HptPartChangedEvent e) throws Exception;
}

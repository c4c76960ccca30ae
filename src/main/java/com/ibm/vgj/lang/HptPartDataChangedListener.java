package com.ibm.vgj.lang;

import java.util.EventListener;

/**
 * Listens for changes of the data of a record, table or field.
 */
public interface HptPartDataChangedListener extends EventListener {

	/**
	 * Implementations may throw any Exception back to the code that fired the event.
	 */
	public void hptPartDataChanged(HptPartDataChangedEvent e) throws Exception;
}

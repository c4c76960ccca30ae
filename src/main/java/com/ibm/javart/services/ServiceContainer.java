/*
 * Contract for service data containers: an overlay flag, the stored Storage items, a name and a
 * null status.
 */
package com.ibm.javart.services;

import com.ibm.javart.Storage;

import java.util.Iterator;

public interface ServiceContainer {

	boolean isOverlayContainer();

	Iterator<Storage> contents();

	String name();
	
	int nullStatus();
}

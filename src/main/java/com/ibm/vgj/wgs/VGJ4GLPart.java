package com.ibm.vgj.wgs;

/**
 * A part of a generated 4GL application (the application itself, a record, a
 * table, a data item). Exceptions name the part they come from, and reach the
 * run unit through the part's application.
 */
public interface VGJ4GLPart {

	/**
	 * Return the application the part belongs to.
	 */
	public VGJApp getApp();

	/**
	 * Return the name of the part.
	 */
	public String getName();
}

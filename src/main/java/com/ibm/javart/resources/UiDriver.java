package com.ibm.javart.resources;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;

/**
 * Shows records to the user of a program and converse with the user: the driver
 * a run unit gets from the environment that runs its programs (what
 * RunUnit.getUiDriver() returns).
 */
public interface UiDriver {

	/**
	 * Show the record to the user; the run unit ends after it.
	 * 
	 * @param nextProgram
	 *            the program that gets the user's reply, or "" for none
	 */
	public void show(Program program, Container record, String nextProgram) throws JavartException;

	/**
	 * Show the record to the user and wait for his reply, which the record
	 * then holds.
	 * 
	 * @param programName
	 *            name of the program that converses
	 */
	public void converse(Program program, Container record, String programName) throws JavartException;
}

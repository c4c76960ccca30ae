package com.ibm.javart.forms.console;

import com.ibm.javart.JavartException;

/**
 * A console command with input fields, whose current field the console library moves.
 */
interface FieldNavigator {

	/**
	 * Moves the current field forward by one; prevField moves it back by one.
	 */
	public void nextField() throws JavartException;

	public void prevField() throws JavartException;

	/** Makes the field with the given name (ignoring case) the current one. */
	public void gotoField(String name) throws JavartException;
}

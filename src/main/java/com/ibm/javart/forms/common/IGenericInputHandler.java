package com.ibm.javart.forms.common;

import com.ibm.javart.JavartException;

import java.io.Serializable;

/**
 * Provide base level interface definition that must be supported by any
 * content handler that is serializable because the methods that will be
 * called to regenerate the state will be defined here.
 */
public interface IGenericInputHandler extends Serializable  {

	/**
	 * Queue the given KeyObject behind the scenes. This stream of keys will be
	 * processed in order, but displaying with various updates on the boundaries.
	 *
	 * @param key
	 *   KeyObject command to be processed.
	 * @exception JavartException
	 */
	public void queueKeystroke(KeyObject key) throws JavartException ;

	/**
	 * A key has been typed and it must be processed by the display. The exact way
	 * in which the Enter, PF1-24, Tab, Attn and other keys should be processed is
	 * the mechanization of the 3270 keyboard.
	 * 
	 * Note that this method may change the given KeyObject if BIDI input is in use.
	 *
	 * @param key
	 *   KeyObject with all clarification information about the key being processed
	 * @return boolean true to continue processing the key definition table
	 * @exception JavartException
	 */
	public boolean processKeystroke(KeyObject key) throws JavartException;

	/**
	 * Run the screen exit process of the current screen exiting with return code
	 * set to accept.
	 * @throws JavartException
	 */
	public void acceptCommand() throws JavartException;

	/**
	 * Run the screen exit process of the current screen exiting with return code
	 * set to abort.
	 * @throws JavartException
	 */
	public void abortCommand() throws JavartException;

	/**
	 * The given coordinates have been clicked and the row and col are those
	 * that received the mouse click.
	 *
	 * @param row
	 *   Integer row corresponding to the screen position clicked
	 * @param col
	 *   Integer column corresponding to the screen position clicked
	 * @exception JavartException
	 */
	public void cellClicked(int row, int col) throws JavartException;

	/**
	 * Enable or disable the widgets displayed on this form.
	 */
	public void enableWidgets(boolean setFocus );

	/**
	 * Turn on or off all of the widgets displayed on this form. If the force flag
	 *   is specified then no widget state is checked and this routine forces all of
	 *   the widgets to either 'on' or 'off' regardless of their current state.
	 */
	public void enableWidgets(boolean setFocus, boolean force );
}

package com.ibm.javart.forms.console;

/**
 * An item of a console form that can take the input focus: a field or a widget. Up and down
 * movement between items goes through their device (screen) positions.
 */
public interface ITabbable {

	/** The screen row of the item's first cell. */
	public int getDeviceRow();

	/** The screen column of the item's first cell. */
	public int getDeviceCol();

	/** Gives the item the input focus. */
	public void setFocus();
}

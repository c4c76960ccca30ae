package com.ibm.vgj.wgs;

/**
 * An item of a UI record. Besides its value, each occurrence has the state
 * the user interface gives it: modified by the user, selected, in error with
 * an error message, and the text the user typed.
 */
public interface VGJUiRecordItem {

	/**
	 * The forms without an index act on the first occurrence, index 0.
	 */
	public void clearInputError();

	public void clearInputError(int index);

	/**
	 * A null message means the occurrence has no input error.
	 */
	public String getErrorMessage();

	public String getErrorMessage(int index);

	public boolean hasInputError();

	public boolean hasInputError(int index);

	/**
	 * Return true if the user modified any occurrence.
	 */
	public boolean isAnyModified();

	public boolean isModified();

	public boolean isModified(int index);

	public boolean isSelected();

	public boolean isSelected(int index);

	/**
	 * Clear the modified and selected flags and the errors of every occurrence.
	 */
	public void setAttrClear();

	/**
	 * Mark the occurrence in error, with the message id and its inserts.
	 */
	public void setInputError(int index, String msgID, Object[] subs);

	/**
	 * The message id and inserts are passed through to the indexed form for occurrence 0.
	 */
	public void setInputError(String msgID, Object[] subs);

	/**
	 * Set the occurrence from the text the user typed.
	 */
	public void setInputValue(int index, String value) throws VGJInvalidIndexException, VGJResourceAccessException,
			VGJUserOverflowException, VGJItemAssignmentException;

	public void setModified(boolean b);

	public void setModified(int index, boolean b);

	/**
	 * In the shown implementations, itemChanged also sets this flag to true for the changed
	 * occurrence.
	 */
	public void setSelected(boolean b);

	public void setSelected(int index, boolean b);

	/**
	 * Set the selected flag of every occurrence.
	 */
	public void setSelectedAll(boolean b) throws VGJResourceAccessException;
}

package com.ibm.javart.resources;

import java.io.Serializable;

/**
 * An error a program reports for its page (SysLib.setError): either a global
 * error with its own text, or an error for one field, given by a message key
 * of the handler's message bundle and its inserts.
 */
public class ErrorEntry implements Serializable {
	private static final long serialVersionUID = 70L;

	private final String msgText;
	private final String elForItem;
	private final String msgRscId;
	private final String msgKey;
	private final String[] msgInserts;
	/**
	 * For a global error, every field except msgText is null and componentId is false.
	 */
	private final boolean componentId;

	/**
	 * A global error, shown with the given text.
	 */
	public ErrorEntry(String msgText) {
		this.msgText = msgText;
		this.elForItem = null;
		this.msgRscId = null;
		this.msgKey = null;
		this.msgInserts = null;
		this.componentId = false;
	}

	/**
	 * An error for one field.
	 * 
	 * @param elForItem
	 *            the value expression of the field, or its component id
	 * @param msgRscId
	 *            base name of the message bundle the key belongs to
	 * @param componentId
	 *            true when elForItem is a component id
	 */
	public ErrorEntry(String elForItem, String msgRscId, String msgKey, String[] msgInserts, boolean componentId) {
		this.msgText = null;
		this.elForItem = elForItem;
		this.msgRscId = msgRscId;
		this.msgKey = msgKey;
		this.msgInserts = msgInserts;
		this.componentId = componentId;
	}

	/** True for an error that belongs to no field. */
	public boolean isGlobalError() {
		// A field error built with a null elForItem also counts as global, and its msgText is
		// null.
		return elForItem == null;
	}

	public String getMsgText() {
		return msgText;
	}

	public String getElForItem() {
		return elForItem;
	}

	public boolean isComponentId() {
		return componentId;
	}

	public String getMsgRscId() {
		return msgRscId;
	}

	public String getMsgKey() {
		return msgKey;
	}

	public String[] getMsgInserts() {
		// The caller's array is returned as stored, so changes to it show in this entry.
		return msgInserts;
	}
}

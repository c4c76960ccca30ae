/*
 * Holds the error details of one program run (origin, locus, return code, date and time, error
 * text with its replacement values, and reason code) as public fields with bean getters and
 * setters. Each setter stores the new value and then reports the old and new value to registered
 * PropertyChangeListeners under the field's own name. The constructor and direct writes to the
 * public fields send no notification. The change support object is created lazily on first use, so
 * an error that never gets a listener or a setter call never allocates it.
 */
package com.ibm.vgj.lang;

public class HptProgramError {
    public final static String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
    public String origin;
    public String locus;
    public int returnCode;
    public String dateAndTime;
    public String errorText;
    public java.util.Vector errorTextReplace;
    public int reasonCode;
    /**
     * Transient, so it is not serialized; getPropertyChange recreates it whenever it is null.
     */
    protected transient java.beans.PropertyChangeSupport propertyChange;

public HptProgramError() {
	super();
}

/**
 * Fills every field straight from the arguments and fires no property change, since no listener
 * can be registered yet.
 */
public HptProgramError( String o, String l, int rc, String dt, String et, java.util.Vector etr, int reason ) {
	super();
    origin = o;
    locus = l;
    returnCode = rc;
    dateAndTime = dt;
    errorText = et;
    errorTextReplace = etr;
    reasonCode = reason;
}

public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
	getPropertyChange().addPropertyChangeListener(listener);
}

/**
 * Delegates to PropertyChangeSupport, which sends no event when old and new value are equal and
 * non-null.
 */
public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}
/**
 * @return java.lang.String
 */
public String getDateAndTime() {
	return dateAndTime;
}
/**
 * @return java.lang.String
 */
public String getErrorText() {
	return errorText;
}
/**
 * @return java.util.Vector
 */
public java.util.Vector getErrorTextReplace() {
	return errorTextReplace;
}
/**
 * @return java.lang.String
 */
public String getLocus() {
	return locus;
}
/**
 * @return java.lang.String
 */
public String getOrigin() {
	return origin;
}
/**
 * @return java.beans.PropertyChangeSupport
 */
protected java.beans.PropertyChangeSupport getPropertyChange() {
	// Lazy creation keeps the field null until a listener is added or a setter fires, and also
	// restores it after deserialization.
	if (propertyChange == null) {
		propertyChange = new java.beans.PropertyChangeSupport(this);
	};
	return propertyChange;
}
/**
 * @return int
 */
public int getReasonCode() {
	return reasonCode;
}
/**
 * @return int
 */
public int getReturnCode() {
	return returnCode;
}

public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
	getPropertyChange().removePropertyChangeListener(listener);
}
/**
 * @param newDateAndTime java.lang.String
 */
public void setDateAndTime(String newDateAndTime) {
	// The old value is captured before the assignment so listeners receive the true previous
	// value.
	String oldValue = dateAndTime;
	dateAndTime = newDateAndTime;
	firePropertyChange("dateAndTime", oldValue, newDateAndTime);
}
/**
 * @param newErrorText java.lang.String
 */
public void setErrorText(String newErrorText) {
	String oldValue = errorText;
	errorText = newErrorText;
	firePropertyChange("errorText", oldValue, newErrorText);
}
/**
 * @param newErrorTextReplace java.util.Vector
 */
public void setErrorTextReplace(java.util.Vector newErrorTextReplace) {
	java.util.Vector oldValue = errorTextReplace;
	errorTextReplace = newErrorTextReplace;
	firePropertyChange("errorTextReplace", oldValue, newErrorTextReplace);
}
/**
 * @param newLocus java.lang.String
 */
public void setLocus(String newLocus) {
	String oldValue = locus;
	locus = newLocus;
	firePropertyChange("locus", oldValue, newLocus);
}
/**
 * @param newOrigin java.lang.String
 */
public void setOrigin(String newOrigin) {
	String oldValue = origin;
	origin = newOrigin;
	firePropertyChange("origin", oldValue, newOrigin);
}
/**
 * @param newReasonCode int
 *
 */
public void setReasonCode(int newReasonCode) {
	int oldValue = reasonCode;
	reasonCode = newReasonCode;
	// The ints are boxed so they can travel as Objects in the event; setting 4 over an existing 4
	// gives equal Integers, so no event is sent.
	firePropertyChange("reasonCode", new Integer(oldValue), new Integer(reasonCode));
}
/**
 * @param newReturnCode int
 *
 */
public void setReturnCode(int newReturnCode) {
	int oldValue = returnCode;
	returnCode = newReturnCode;
	// Same boxing as setReasonCode; a change from 0 to 8 is reported as Integer 0 to Integer 8
	// under "returnCode".
	firePropertyChange("returnCode", new Integer(oldValue), new Integer(returnCode));
}
}

/*
 * Wraps the outcome of one program run. A null error object means success with return code 0;
 * otherwise the error object supplies the return code and text. Replacing the error object through
 * setErrorObject is reported to PropertyChangeListeners, whose support object is created on first
 * use.
 */
package com.ibm.vgj.lang;

public class HptProgramResult {
    public final static String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
    protected transient java.beans.PropertyChangeSupport propertyChange;
    public HptProgramError errorObject;

public HptProgramResult() {
	super();
}

public HptProgramResult( HptProgramError eo ) {
	super();
    errorObject = eo;
}

public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
	getPropertyChange().addPropertyChangeListener(listener);
}

public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}
/**
 * @return com.ibm.vgj.lang.HptProgramError
 */
public com.ibm.vgj.lang.HptProgramError getErrorObject() {
	return errorObject;
}
/**
 * @return java.lang.String
 */
public String getErrorText() {
    // Requires an error object; with none, the call fails with a NullPointerException, so check
    // isError first.
    return getErrorObject().getErrorText();
}
/**
 * @return java.beans.PropertyChangeSupport
 */
protected java.beans.PropertyChangeSupport getPropertyChange() {
	if (propertyChange == null) {
		propertyChange = new java.beans.PropertyChangeSupport(this);
	};
	return propertyChange;
}
/**
 * @return int
 */
public int getReturnCode() {
    // A missing error object maps to return code 0, which HptProgramPart treats as success.
    if ( getErrorObject() == null ) return 0;
	return getErrorObject().getReturnCode();
}
/**
 * @return boolean
 */
public boolean isError() {
	// Only the presence of an error object counts here, so an error object holding return code 0
	// makes isError true while getReturnCode still gives 0.
	if ( getErrorObject() != null ) {
        return true;
    }
    return false;
}

public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
	getPropertyChange().removePropertyChangeListener(listener);
}
/**
 * @param newErrorObject com.ibm.vgj.lang.HptProgramError
 */
public void setErrorObject(com.ibm.vgj.lang.HptProgramError newErrorObject) {
	HptProgramError oldValue = errorObject;
	errorObject = newErrorObject;
	firePropertyChange("errorObject", oldValue, newErrorObject);
}
}

package com.ibm.vgj.lang;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.wgs.VGJPowerServerSession;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class HptCommSession {
	//----------------------------------------
	// DEFINES, CONSTANTS, STATICS
	//----------------------------------------

	/**
	 * This is copyright information.
	 */
	public static final String COPYRIGHT =  "(C) Copyright IBM Corp. 1999";

	//----------------------------------------
	// MEMBER VARIABLES 
	//----------------------------------------

	public VGJPowerServerSession vgjPowerServerSession;

	/**
	 * Transient and rebuilt on demand by getPropertyChange.
	 */
	transient protected PropertyChangeSupport propertyChange;
	private String fieldUserID = new String();
	private String fieldPassword = new String();

	public HptCommSession(VGJPowerServerSession powerServerSession) {
		vgjPowerServerSession = powerServerSession;
	}

	/**
	 * Add a PropertyChangeListener to the listener list.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		getPropertyChange().addPropertyChangeListener(listener);
	}
	
	public void close() throws CSOException {
		// Throws NullPointerException if the session is null.
		getVgjPowerServerSession().getPowerServer().close();
	}
	
	/**
	 * Closes the power-server session when the object is collected. An exception thrown here is
	 * ignored by the finalizer.
	 */
	public void finalize() throws Throwable {
		close();
	}
	
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
	}
	/**
	 * Gets the password property (String) value.
	 */
	public String getPassword() {
		return fieldPassword;
	}
	/**
	 * Get the PropertyChangeSupport helper object to do property change events.
	 */
	protected PropertyChangeSupport getPropertyChange() {
		if (propertyChange == null) {
			propertyChange = new PropertyChangeSupport(this);
		}
		return propertyChange;
	}
	/**
	 * Gets the userID property (String) value.
	 */
	public String getUserID() {
		return fieldUserID;
	}

	public VGJPowerServerSession getVgjPowerServerSession() {
		return vgjPowerServerSession;
	}
	
	/**
	 * Remove a PropertyChangeListener from the listener list.
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		getPropertyChange().removePropertyChangeListener(listener);
	}
	/**
	 * Sets the password property (String) value.
	 * @see #getPassword
	 */
	public void setPassword(String password) {
		String oldValue = fieldPassword;
		// When there is no session, the call is ignored. The stored value stays unchanged and no
		// event fires.
		if (vgjPowerServerSession != null) {
			fieldPassword = password;
			vgjPowerServerSession.setPassword( password ); 
			firePropertyChange("password", oldValue, password);
		}
	}
	/**
	 * Sets the userID property (String) value.
	 * @see #getUserID
	 */
	public void setUserID(String userID) {
		String oldValue = fieldUserID;
		// When there is no session, the user id is neither stored nor forwarded, and no event
		// fires.
		if (vgjPowerServerSession != null) {
			fieldUserID = userID;
			vgjPowerServerSession.setUserId( userID );
			firePropertyChange("userID", oldValue, userID);
		}
	}
}

package com.ibm.vgj.cso;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * Collect information about the activity of the Called Application.
 */
class CSOCalledApp {
	
	// called application name
	private String _name = null;

	// time of first call
	private long _firstCall = 0L;
	// time of last call
	private long _lastCall = 0L;
	// latest session id
	private int _lastSession = 0;
	// call count
	private long _callCount = 0L;
	// call duration
	private long _callDuration = 0L;
	// store IDs of sessions currently allocated and active
	private Vector _activeSessionsList = null;
	// trace queue
	private CSOTraceImpl _trace = null;
	
/**
 * Change support
 */
private PropertyChangeSupport _propertyChangeSupport = null;

public static final String PROPERTY_CHANGE = "com.ibm.vgj.cso.CSOCalledApp property change";

public static final String COPYRIGHT = "(C) Copyright Example Corp. 1999";
	
private CSOCalledApp(){
}

public CSOCalledApp(String name, CSOTraceEventDispatcher dispatcher) {

	_name = name;

	_propertyChangeSupport = new PropertyChangeSupport(this);
	_activeSessionsList = new Vector();
	
	// Open the trace queue
	try {
		// If the trace cannot be opened, the exception is swallowed and getTrace returns null.
		_trace = new CSOTraceImpl(dispatcher, "Trace to system out", null, 0, _name);
	}
	catch (com.ibm.vgj.cso.CSOException e) { }
}
/**
 * add a PropertyChange Listener.
 * @param listener java.beans.PropertyChangeListener
 */
public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
	_propertyChangeSupport.addPropertyChangeListener(listener);
}
/**
 * get list of active sessions for this called application
 */
public Vector getActiveSessions() {
	// Returns a shallow copy, so callers can iterate it while update changes the live list.
	return (Vector) _activeSessionsList.clone();
}
/**
 * get number of calls handled so far
 */
public long getCallCount() {
	return _callCount;
}
/**
 * get length of time used to handle calls cumulated for all calls
 */
public long getCallDuration() {
	return _callDuration;
}
/**
 * get time of first call
 */
public long getFirstCall() {
	return _firstCall;
}
/**
 * get time of last call.
 */
public long getLastCall() {
	return _lastCall;
}
/**
 * get id of last session to become active.
 */
public int getLastSession() {
	return _lastSession;
}
/**
 * get Application Name.
 */
public String getName() {
	return _name;
}
/**
 * get trace.
 */
public CSOTraceImpl getTrace() {
	return _trace;
}
/**
 * remove a PropertyChange Listener.
 * @param listener java.beans.PropertyChangeListener
 */
public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
	_propertyChangeSupport.removePropertyChangeListener(listener);
}
/**
 * Update the statistics from the session's state and notify listeners.
 */
public synchronized void update(CSOSession session) {

	String sessionState = session.getState();

	// Compares with == rather than equals, so this only matches when getState returns these very
	// literal instances.
	if (sessionState == "closing" || sessionState == "closed") {
		// Removing an id that is not in the list does nothing.
		_activeSessionsList.removeElement(new Integer(session.getSessionId()));
	}
	else {
		// Only the "active call" state updates the counters. Any other state changes nothing here,
		// though listeners are still notified below.
		if (sessionState == "active call") {

			_lastSession = session.getSessionId();

			Integer Id = new Integer(_lastSession);

			// Makes sure a session id appears only once, however many calls it makes.
			if (!(_activeSessionsList.contains(Id))) {
				_activeSessionsList.addElement(Id);
			}

			_lastCall = System.currentTimeMillis();

			session.getState();

			// Zero marks that no call has happened yet, so the first call's time is stored only
			// once.
			if (_firstCall == 0) {
				_firstCall = _lastCall;
			}
			_callDuration += session.getCallDuration();
			_callCount++;
		}
	}

	// The old value is null, so PropertyChangeSupport always fires this event even when the
	// counters did not change.
	_propertyChangeSupport.firePropertyChange(PROPERTY_CHANGE, null, this);
}
}

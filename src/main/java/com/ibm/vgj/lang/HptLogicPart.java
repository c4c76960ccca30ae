package com.ibm.vgj.lang;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * Base for parts that can be run now or on a timer, with property change support and
 * logic-executed listeners.
 */
public abstract class HptLogicPart extends HptPart {

	//
	//	Implementation variables
	//
	protected transient	PropertyChangeSupport	 			propertyChange;
	public Vector										logicExecutedListeners					= new Vector();

	//
	//	Constants
	//
	public	static final	String			COPYRIGHT										= "(C) Copyright Example Software Ltd. 1999";

public void addLogicExecutedListener(HptLogicExecutedListener l) {
	logicExecutedListeners.addElement(l);
}

/**
 * Primitives are boxed so they can travel in the parameter vector.
 */
public void addParameter(byte aParm, Vector parms) {
	parms.addElement(new Byte(aParm));
}

public void addParameter(char aParm, Vector parms) {
	parms.addElement(new Character(aParm));
}

public void addParameter(double aParm, Vector parms) {
	parms.addElement(new Double(aParm));
}

public void addParameter(float aParm, Vector parms) {
	parms.addElement(new Float(aParm));
}

public void addParameter(int aParm, Vector parms) {
	parms.addElement(new Integer(aParm));
}

public void addParameter(long aParm, Vector parms) {
	parms.addElement(new Long(aParm));
}

public void addParameter(Object aParm, Vector parms) {
	parms.addElement(aParm);
}

public void addParameter(short aParm, Vector parms) {
	parms.addElement(new Short(aParm));
}

public void addParameter(boolean aParm, Vector parms) {
	parms.addElement(new Boolean(aParm));
}

public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
	getPropertyChange().addPropertyChangeListener(listener);
}

public abstract Object execute() throws Exception;

public abstract Object execute(Vector parms) throws Exception;

public void executeDeferred(long delayInterval) throws Exception {

	//
	// This call just spawns a thread, starts it, and returns control to the
	// caller. The thread waits delayInterval milliseconds and then executes
	// this part without parameters.
	//
	HptLogicExecuteDeferredThread	hptLogicExecuteDeferredThread =
		new HptLogicExecuteDeferredThread(this, delayInterval);

	hptLogicExecuteDeferredThread.start();
}

public void executeDeferred(Vector parms) throws Exception {

	//
	// This call just spawns a thread, starts it, and returns control to the
	// caller.
	//
	// The delay is measured in milliseconds, and placed in the parameter list
	// after all parameters you would like to run.
	//
	HptLogicExecuteDeferredThread	hptLogicExecuteDeferredThread;
	// The last element must be a Number; an empty list throws NoSuchElementException and other
	// types throw ClassCastException.
	Number							delayInterval		= (Number)parms.lastElement();

	// remove it from the parm list before continuing
	parms.removeElementAt(parms.size() - 1);

	hptLogicExecuteDeferredThread =
		new HptLogicExecuteDeferredThread(this, parms, delayInterval.longValue());
	hptLogicExecuteDeferredThread.start();
}

public void fireLogicExecutedEvent(HptLogicExecutedEvent e) {
	// A copy is iterated so listeners may add or remove listeners while being notified.
	Vector v = (Vector)logicExecutedListeners.clone();
	for (int i = 0; i < v.size(); i++) {
		HptLogicExecutedListener listener = (HptLogicExecutedListener)v.elementAt(i);
		listener.hptLogicExecuted(e);
	}
}

public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}

/**
 * Created lazily because the field is transient and is null after deserialization.
 */
protected PropertyChangeSupport getPropertyChange() {
	if (propertyChange == null)
		propertyChange = new PropertyChangeSupport(this);
	return propertyChange;
}

public void removeLogicExecutedListener(HptLogicExecutedListener l) {
	logicExecutedListeners.removeElement(l);
}

public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
	getPropertyChange().removePropertyChangeListener(listener);
}
}

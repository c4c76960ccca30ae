/*
 * Runs a logic part once on a separate thread after a delay in milliseconds. The part, its
 * parameter vector and the delay are set through a constructor or the setters before start(), and
 * they are read when run begins. A null parameter vector selects the part's no-argument execute.
 */
package com.ibm.vgj.lang;

import java.util.Vector;

public class HptLogicExecuteDeferredThread extends Thread {

	// Deferred execution settings
	public		long			hptDelayInterval				= 0;
	public		HptLogicPart hptLogicPart							= null;
	public		Vector		hptLogicParms						= null;

	// Public constants
	public		static final	String				COPYRIGHT							= "(C) Copyright Example Software Ltd. 1999";

public HptLogicExecuteDeferredThread() {
	super();
}

public HptLogicExecuteDeferredThread(
	HptLogicPart anHptLogicPart,
	long	delayInterval) {
		super();
		hptLogicPart = anHptLogicPart;
		hptDelayInterval = delayInterval;
		hptLogicParms = null;
	}

public HptLogicExecuteDeferredThread(
	HptLogicPart anHptLogicPart,
	Vector aParmList,
	long		delayInterval) {
		super();
		hptLogicPart = anHptLogicPart;
		hptDelayInterval = delayInterval;
		hptLogicParms = aParmList;
	}

public HptLogicExecuteDeferredThread(Runnable target) {
	super(target);
}

public HptLogicExecuteDeferredThread(Runnable target, String name) {
	super(target, name);
}

public HptLogicExecuteDeferredThread(String name) {
	super(name);
}

public HptLogicExecuteDeferredThread(ThreadGroup group, Runnable target) {
	super(group, target);
}

public HptLogicExecuteDeferredThread(ThreadGroup group, Runnable target, String name) {
	super(group, target, name);
}

public HptLogicExecuteDeferredThread(ThreadGroup group, String name) {
	super(group, name);
}

public long getHptDelayInterval() {
	return hptDelayInterval;
}

public Vector getHptLogicParms() {
	return hptLogicParms;
}

public HptLogicPart getHptLogicPart() {
	return hptLogicPart;
}

/**
 * Sleeps for the delay, then executes the part; an interrupt during the sleep ends the thread
 * without executing, and every exception is swallowed, so the caller never learns of a failure.
 */
public void run() {

	try {
	
		//
		// Wait...
		//
		sleep(hptDelayInterval);

		//
		// Try to perform processing desired...
		//
		if (getHptLogicParms() == null)
			getHptLogicPart().execute();
		else
			getHptLogicPart().execute(getHptLogicParms());
	
	} catch (InterruptedException exception) {
		// Ignored.
	} catch (Exception exception) {
		// Ignored; there is nothing to report exceptions to.
	}
}

public void setHptDelayInterval(long  newValue) {
	hptDelayInterval = newValue;
}

public void setHptLogicParms(Vector  newValue) {
	hptLogicParms	= newValue;
}

public void setHptLogicPart(HptLogicPart newValue) {
	hptLogicPart	= newValue;
}
}

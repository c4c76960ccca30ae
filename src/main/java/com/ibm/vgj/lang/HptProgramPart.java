/*
 * Represents a callable program that registers itself with its context when constructed. execute
 * hands the program, optionally with a parameter Vector, to the context, then hasExecuted records
 * the returned result and notifies in order: a "lastResult" property change, a logic-executed
 * event, then success listeners when the return code is 0 or failure listeners otherwise. A null
 * result from the context leaves lastResult unchanged and fires nothing. Linkage information is
 * created lazily by getLinkageInfo, while primGetLinkageInfo reads it without creating it.
 */
package com.ibm.vgj.lang;

import java.util.Vector;

public class HptProgramPart extends HptLogicPart {
    public final static String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
    public HptProgramResult lastResult;
    public HptCallLinkageInformation linkageInfo;
    public Vector successListeners;
    public Vector failureListeners;

public HptProgramPart( String aString, HptJavaContext aContext ) {
	super();
    lastResult = null;
    linkageInfo = null;
    successListeners = new Vector();
    failureListeners = new Vector();
	name = aString;
    context = aContext;
    // Registration happens in the constructor, so aContext must not be null and the context knows
    // the part before any execute call.
    context.addProgram( this );
}

   public String adapterName()
   {
      // For a name() of ABC this returns "PgmABC".
      return "Pgm".concat(name());
   }

/**
 * @param l com.ibm.vgj.lang.HptProgramListener
 */
public void addFailureListener( HptProgramListener l ) {
    failureListeners.addElement( l );
}
/**
 * @param l com.ibm.vgj.lang.HptProgramListener
 */
public void addSuccessListener( HptProgramListener l ) {
    successListeners.addElement( l );
}
/**
 * @return java.lang.Object
 */
public synchronized Object execute() 
    throws java.lang.Exception
{
    HptProgramResult newLastResult;
    // Any exception from the context propagates before hasExecuted runs, so no result is stored
    // and no listener is called.
    newLastResult = context.execute( this );
    hasExecuted(newLastResult);
	// The outcome is read back through getLastResult or the events, not from this return value.
	return null;
}
/**
 * @return java.lang.Object
 */
public synchronized Object execute( java.util.Vector parms )         
    throws java.lang.Exception
{
    HptProgramResult newLastResult;
    newLastResult = context.execute( this, parms );
    hasExecuted(newLastResult);

   return null;
}
/**
 * @param e com.ibm.vgj.lang.HptProgramEvent
 */
public void fireProgramFailureEvent( HptProgramEvent e ) {
    // Iterating a clone lets a listener add or remove listeners during its callback without
    // disturbing this loop; such changes apply from the next event.
    Vector list = (Vector) failureListeners.clone();
    for( int i = 0; i < list.size(); i++ ) {
        HptProgramListener listener = (HptProgramListener) list.elementAt( i );
        listener.hptProgramFailure( e );
    }
}
/**
 * @param e com.ibm.vgj.lang.HptProgramEvent
 */
public void fireProgramSuccessEvent( HptProgramEvent e ) {
    Vector list = (Vector) successListeners.clone();
    for( int i = 0; i < list.size(); i++ ) {
        HptProgramListener listener = (HptProgramListener) list.elementAt( i );
        listener.hptProgramSuccess( e );
    }
}

public com.ibm.vgj.lang.HptProgramResult getLastResult() {
    return ( lastResult );
}
/**
 * @return com.ibm.vgj.lang.HptCallLinkageInformation
 */
public HptCallLinkageInformation getLinkageInfo() {
	if (linkageInfo == null) {
		// Created on first access so callers of this getter never see null.
		linkageInfo = new HptCallLinkageInformation();	
	}
	return linkageInfo;
}
/**
 * @param newLastResult com.ibm.vgj.lang.HptProgramResult
 */
private synchronized void hasExecuted(HptProgramResult newLastResult) 
    throws java.lang.Exception
{
    // A null result means nothing is stored and no event of any kind is fired.
    if ( newLastResult == null ) return;

    HptProgramResult oldLastResult;
    // The previous result is read before it is replaced so both the property change and the
    // program event carry it as the old value.
    oldLastResult = getLastResult( );
    setLastResult( newLastResult );
    firePropertyChange( "lastResult", oldLastResult, newLastResult );
    fireLogicExecutedEvent( new HptLogicExecutedEvent( (Object) this ) );

    // Return code 0 means success; HptProgramResult reports 0 when it has no error object, so such
    // a result always reaches the success listeners.
    if ( newLastResult.getReturnCode( ) == 0 ) {
        fireProgramSuccessEvent(
            new HptProgramEvent( (Object) this, oldLastResult, newLastResult ) );
    }
    else {
        fireProgramFailureEvent(
            new HptProgramEvent( (Object) this, oldLastResult, newLastResult ) );
    }

	return;
}
/**
 * @return com.ibm.vgj.lang.HptCallLinkageInformation
 */
public HptCallLinkageInformation primGetLinkageInfo() {
	// Unlike getLinkageInfo this may return null.
	return linkageInfo;
}
/**
 * @param l com.ibm.vgj.lang.HptProgramListener
 */
public void removeFailureListener( HptProgramListener l ) {
    failureListeners.removeElement( l );
}
/**
 * @param l com.ibm.vgj.lang.HptProgramListener
 */
public void removeSuccessListener( HptProgramListener l ) {
    successListeners.removeElement( l );
}
/**
 * @param newLastResult com.ibm.vgj.lang.HptProgramResult
 */
public void setLastResult(HptProgramResult newLastResult) {
	lastResult = newLastResult;
}
/**
 * @param newLinkageInfo com.ibm.vgj.lang.HptCallLinkageInformation
 */
public void setLinkageInfo(HptCallLinkageInformation newLinkageInfo) {
	linkageInfo = newLinkageInfo;
}
}

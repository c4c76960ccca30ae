/*
 * Runs a session's call, commit, rollback and close operations on one daemon service thread. Each
 * public method wraps its operation in a CSOSessionEvent, posts it through the shared
 * CSOSessionHelper, and blocks until the service thread posts back either null or a CSOException,
 * which the method then rethrows. The run loop takes each request and dispatches it by opcode to
 * the matching private helper. Each helper sets _state to an active value, notifies listeners,
 * calls the local proxy, then sets the end state, stamps _lastChange, counts successes and
 * notifies again. Failures are traced and rethrown so they travel back to the waiting caller.
 */
package com.ibm.vgj.cso;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
*
* A session with a local PowerServer. Calls, commits, rollbacks and the
* close request are handed to a dedicated service thread and the caller
* waits for their result.
*
*/

class CSOSession implements Runnable {

////////////////////////////////////////////////////////////////////////////

	// Local proxy to the PowerServer that performs the actual work.
   private CSOLocalPowerServerProxy _PowerServerAdapter;

	
   /**
    * Set once from the object's hash code, and used as the tag on every trace event built in this
    * class.
    */
   private int _sessionId;

	// Number of commits done on this session
   private int _commitCount;
   
   /**
    * Number of rollbacks that returned without exception; a failed rollback leaves it unchanged.
    */
   private int _rollbkCount;
   
   /**
    * Number of calls that returned without exception; a failing call is not counted.
    */
   private int _callCount;
	
   /**
    * Milliseconds from System.currentTimeMillis when the last operation ended, whether it
    * succeeded or failed; it starts at construction time, and starting an operation does not
    * update it.
    */
   private long _lastChange;
   
   /**
    * Always one of the STATE_ constants; listeners read it through getState after each
    * PROPERTY_CHANGE event.
    */
   private String _state;
   
   /**
    * Set when a call starts and never cleared, so between calls it still names the last
    * application called; null until the first call.
    */
   private String _currentApplication;
   
   /**
    * Non-null only while the first notification in callHelper is being fired, and null at all
    * other times.
    */
   private byte[][] _currentParameters;

   /**
    * Receives a level 1 event from a helper whenever the proxy throws.
    */
   private CSOTraceImpl _trace = null;

	// The call duration, in milliseconds
   private long _callDuration;

   /**
    * Fires every PROPERTY_CHANGE event; each fire is null-checked, and addPropertyChangeListener
    * recreates it if it is null.
    */
   private PropertyChangeSupport _propertyChangeSupport;
	
   /**
    * Initial state, and the state a call, commit or rollback returns to whether it succeeded or
    * failed.
    */
   public static final String STATE_BETWEEN_CALLS = "between calls";
                                    
	public static final String STATE_ACTIVE_CALL = "active call";
	                                      
	public static final String STATE_ACTIVE_COMMIT = "active commit";
	                                        
	public static final String STATE_ACTIVE_ROLLBACK = "active rollback";
	                                          
	public static final String STATE_CLOSING = "closing";
	                                  
	public static final String STATE_CLOSED = "closed";
                     
   /**
    * Property name of every event fired here; the old value is always null and the new value is
    * the session itself, so listeners must read the getters to learn what changed.
    */
   public static final String PROPERTY_CHANGE = 
      "com.ibm.vgj.cso.CSOSession property change";
            
   public static final String COPYRIGHT = 
      "(C) Copyright Example Software 1999";
   /**
    * Runs the run loop; created and started by the constructor.
    */
   private Thread _serviceThread;
   /**
    * Single-slot mailbox shared by callers and the service thread; it must be assigned before the
    * thread starts, because run reads it at once.
    */
   private CSOSessionHelper _sessionHelper;

//--------------------------------------------------------------------------
// Constructor
//--------------------------------------------------------------------------

   /**
   *
   * Create a CSOSession object and start its service thread.
   *
   * @param traceDispatcher - the trace dispatcher handed to the trace
   *                          object of this session.
   *
   * @exception CSOException
   *
   * @see CSOTraceEventDispatcher
   */

   public CSOSession(CSOTraceEventDispatcher traceDispatcher)
      throws CSOException {

      _PowerServerAdapter 
         = new CSOLocalPowerServerProxy(null,null);
         
      _sessionId = hashCode();

      _callCount = 0;
      _rollbkCount = 0;
      _commitCount = 0;
      // Makes getLastChange meaningful before any operation has run.
      _lastChange = System.currentTimeMillis();
      _state = STATE_BETWEEN_CALLS;

      _currentApplication = null;
      _propertyChangeSupport = new PropertyChangeSupport (this);
      _currentParameters = null;
      
      // The trace object is given the same session id as the events the helpers build.
      _trace = new CSOTraceImpl(traceDispatcher,
         "Trace to system out",
         null,
         0,
         _sessionId);

      // Marked daemon before start, because setDaemon throws once a thread is running.
      _serviceThread = new Thread(this);
      _serviceThread.setDaemon(true);
      _sessionHelper = new CSOSessionHelper();
      // Started last, because run immediately blocks in getRequest on _sessionHelper, which must
      // already exist.
      _serviceThread.start();

   }

//--------------------------------------------------------------------------
// Properties
//--------------------------------------------------------------------------

/**
* Add a listener which is notified whenever the session state changes.
*/

   public void addPropertyChangeListener(
   						PropertyChangeListener listener) {

      if (_propertyChangeSupport == null) {
         _propertyChangeSupport = new PropertyChangeSupport (this);
      }
      _propertyChangeSupport.addPropertyChangeListener (listener);
   }
   
////////////////////////////////////////////////////////////////////////////
	
   /**
   *
   * Encapsulates a CALL action. 
   *
   * @param applName the name of the application to call.
   *
   * @param parameters the parameters passed to the application.
   *
   * @param descriptions for each parameter, a byte array describing
   *        its format.
   *
   * @param callOptions the options for the call.
   *
   * @exception CSOException
   *
   */
      
   public synchronized void call(String applName,
                     byte[][] parameters,
                     byte[][] descriptions,
                     CSOCallOptions callOptions)
      throws CSOException{
      
      // The method is synchronized so each session has only one outstanding request; the helper
      // has a single slot, and a second post would overwrite the first.
      final CSOSessionEvent request = new CSOSessionEvent(applName, parameters, descriptions, callOptions);
      
      // The request is executed on the service thread; wait for its result
      _sessionHelper.postRequest(request);
      // Blocks until the service thread answers; null means success, otherwise the exception
      // raised on the service thread is rethrown here on the caller's thread.
      CSOException csoEx = _sessionHelper.getResult();
      
      if(csoEx != null) {
      	throw csoEx;
      }
   }
   
   private void callHelper(String applName,
                     byte[][] parameters,
                     byte[][] descriptions,
                     CSOCallOptions callOptions)
      throws CSOException{
      // Timing includes the listener notifications; for example, a start at 1000 and an end at
      // 1250 give 250 ms. A failed call keeps the previous duration.
      long starttime = System.currentTimeMillis();
      
      _state = STATE_ACTIVE_CALL;
      
      _currentApplication = applName;
      _currentParameters = parameters;

      if (_propertyChangeSupport != null) {
   	   // The null old value ensures delivery, because PropertyChangeSupport suppresses an event
   	   // only when the old and new values are non-null and equal.
   	   _propertyChangeSupport.firePropertyChange(
      	   PROPERTY_CHANGE,
         null,
         this);
      }

      // Parameters are visible only to listeners during the notification above; afterwards
      // getCurrentParameters returns null.
      _currentParameters = null;
      
      try {
         _PowerServerAdapter.call(applName,
                           parameters,
                           descriptions,
                           callOptions);
      }
      catch (CSOException csoe) {
      
         // On failure the session goes back to idle so the next request can run, but the call
         // count and duration are not updated.
         _lastChange = System.currentTimeMillis();
         _state = STATE_BETWEEN_CALLS;
         
         if (_propertyChangeSupport != null) {
      	   _propertyChangeSupport.firePropertyChange(
         	   PROPERTY_CHANGE,
            null,
            this);
         }
         if (_trace != null) { 
            String traceStr = "An error occurred for session "+ _sessionId + CSOTraceEventFactory.CRLF
								+ "   Completion code is "+ csoe.getCompletionCode() + CSOTraceEventFactory.CRLF
								+ "   Message :" + CSOTraceEventFactory.CRLF
								+ csoe.getMessage();
   
            // Level 1 error event tagged with the application name; commit, rollback and close
            // pass null in its place.
            _trace.trace(new CSOTraceEvent(traceStr, 1, applName, _sessionId));
         }
         // Rethrown so that run posts it as the result for the waiting caller.
         throw(csoe);
      }
      
      _lastChange = System.currentTimeMillis();
      _state = STATE_BETWEEN_CALLS;
      _callDuration = System.currentTimeMillis() - starttime;

      _callCount++;
      
      if (_propertyChangeSupport != null) {
   	   _propertyChangeSupport.firePropertyChange(
      	   PROPERTY_CHANGE,
         null,
         this);
      }
   
   }
      
////////////////////////////////////////////////////////////////////////////
	
   /**
   *
   * Terminates the communication with the server.
   *
   * @exception CSOException
   */
   
   public synchronized void close()
      throws CSOException{
      
      final CSOSessionEvent request = new CSOSessionEvent(CSOSessionEvent.CSO_CLOSE_OPCODE);
      
      // Close goes through the same service thread as any other request, and run keeps looping
      // afterwards, so the thread itself is not stopped.
      _sessionHelper.postRequest(request);
      CSOException csoEx = _sessionHelper.getResult();
      
      if(csoEx != null) {
      	throw csoEx;
      }
   }
   
   private void closeHelper()
      throws CSOException{
   
      _state = STATE_CLOSING;
      
      if (_propertyChangeSupport != null) {
   	   _propertyChangeSupport.firePropertyChange(
      	   PROPERTY_CHANGE,
         null,
         this);
      }

      try {
         _PowerServerAdapter.close();
      }
      catch (CSOException csoe) {
      
         _lastChange = System.currentTimeMillis();
         // A failed close still ends in STATE_CLOSED, whereas the other helpers return to
         // STATE_BETWEEN_CALLS on failure.
         _state = STATE_CLOSED;
         
         if (_propertyChangeSupport != null) {
      	   _propertyChangeSupport.firePropertyChange(
         	   PROPERTY_CHANGE,
            null,
            this);
         }
         if (_trace != null) { 
            String traceStr = "An error occurred for session "+ _sessionId + CSOTraceEventFactory.CRLF
								+ "   Completion code is "+ csoe.getCompletionCode() + CSOTraceEventFactory.CRLF
								+ "   Message :" + CSOTraceEventFactory.CRLF
								+ csoe.getMessage();
   
            _trace.trace(new CSOTraceEvent(traceStr, 1, null, _sessionId));
         }
         throw(csoe);
      }
      
      _lastChange = System.currentTimeMillis();
      _state = STATE_CLOSED;
      
      if (_propertyChangeSupport != null) {
   	   _propertyChangeSupport.firePropertyChange(
      	   PROPERTY_CHANGE,
         null,
         this);
      }
   
   }

////////////////////////////////////////////////////////////////////////////
	
   /**
   *
   * Commits the transaction on the server.
   *
   * @exception CSOException
   */

   public synchronized void commit()
      throws CSOException{
      
      final CSOSessionEvent request = new CSOSessionEvent(CSOSessionEvent.CSO_COMMIT_OPCODE);
      
      _sessionHelper.postRequest(request);
      CSOException csoEx = _sessionHelper.getResult();
      
      if(csoEx != null) {
      	throw csoEx;
      }
   }
   
   private void commitHelper()
      throws CSOException {
   
      _state = STATE_ACTIVE_COMMIT;
      
      if (_propertyChangeSupport != null) {
   	   _propertyChangeSupport.firePropertyChange(
      	   PROPERTY_CHANGE,
         null,
         this);
      }

      try {
         _PowerServerAdapter.commit();
      }
      catch (CSOException csoe) {
      
         _lastChange = System.currentTimeMillis();
         _state = STATE_BETWEEN_CALLS;
         
         if (_propertyChangeSupport != null) {
      	   _propertyChangeSupport.firePropertyChange(
         	   PROPERTY_CHANGE,
            null,
            this);
         }
         if (_trace != null) { 
            String traceStr = "An error occurred for session "+ _sessionId + CSOTraceEventFactory.CRLF
								+ "   Completion code is "+ csoe.getCompletionCode() + CSOTraceEventFactory.CRLF
								+ "   Message :" + CSOTraceEventFactory.CRLF
								+ csoe.getMessage();
   
            _trace.trace(new CSOTraceEvent(traceStr, 1, null, _sessionId));
         }
         throw(csoe);
      }
      
      _lastChange = System.currentTimeMillis();
      _state = STATE_BETWEEN_CALLS;
      // Counted only after the proxy commit returns normally.
      _commitCount++;
      
      if (_propertyChangeSupport != null) {
   	   _propertyChangeSupport.firePropertyChange(
      	   PROPERTY_CHANGE,
         null,
         this);
      }
      
   }

   public int getCallCount() {
      
      return _callCount;
   }

   /**
    * Length in milliseconds of the last successful call; zero until a call has succeeded.
    */
   public long getCallDuration() {
      
      return _callDuration;
   }



////////////////////////////////////////////////////////////////////////////
	
   public int getCommitCount() {
      
      return _commitCount;
   }

   public String getCurrentApplication() {
      
      return _currentApplication;
   }

   public byte[][] getCurrentParameters() {
      
      return _currentParameters;
   }

   public long getLastChange() {
      
      return _lastChange;
   }

	
   public int getRollbkCount() {
      
      return _rollbkCount;
   }

   public int getSessionId() {
      
      return _sessionId;
   }
	
   /**
    * Compare the result with the STATE_ constants.
    */
   public String getState() {
      
      return _state;
   }
	
   public CSOTraceImpl getTrace() {
   
      return _trace;
   }

   /**
    * An opcode with no matching case falls to default and does nothing, so run posts null and the
    * caller sees success.
    */
   private void handleRequest(CSOSessionEvent request) throws CSOException {
   	switch(request.opcode) {
   		case CSOSessionEvent.CSO_CALL_OPCODE: {
            callHelper(request.applName,
                       request.parameters,
                       request.descriptions,
                       request.callOpts);
   			break;
   		}
   		case CSOSessionEvent.CSO_CLOSE_OPCODE: {
            closeHelper();
   			break;
   		}
            
   		case CSOSessionEvent.CSO_COMMIT_OPCODE: {
            commitHelper();
   			break;
   		}
            
   		case CSOSessionEvent.CSO_ROLLBACK_OPCODE: {
            rollBackHelper();
   			break;
   		}
         default:
   	}
   }
      
	
//--------------------------------------------------------------------------
// Methods
//--------------------------------------------------------------------------

/**
* Remove a Bound property event listener. 
*/

   public void removePropertyChangeListener(
   						PropertyChangeListener listener) {

      if (_propertyChangeSupport != null) {
         _propertyChangeSupport.removePropertyChangeListener (listener);
      }
   }

////////////////////////////////////////////////////////////////////////////

	/**
	*
   * Rolls back the transaction on the server.
	*
	* @exception CSOException
	*/
   public synchronized void rollBack()
      throws CSOException {
      
      final CSOSessionEvent request = new CSOSessionEvent(CSOSessionEvent.CSO_ROLLBACK_OPCODE);
      
      _sessionHelper.postRequest(request);
      CSOException csoEx = _sessionHelper.getResult();
      
      if(csoEx != null) {
      	throw csoEx;
      }
   }
   
   private void rollBackHelper()
      throws CSOException{
   
      _state = STATE_ACTIVE_ROLLBACK;
      
      if (_propertyChangeSupport != null) {
   	   _propertyChangeSupport.firePropertyChange(
      	   PROPERTY_CHANGE,
         null,
         this);
      }

      try {
         _PowerServerAdapter.rollBack();
      }
      catch (CSOException csoe) {
      
         _lastChange = System.currentTimeMillis();
         _state = STATE_BETWEEN_CALLS;
         
         if (_propertyChangeSupport != null) {
      	   _propertyChangeSupport.firePropertyChange(
         	   PROPERTY_CHANGE,
            null,
            this);
         }
         if (_trace != null) { 
            String traceStr = "An error occurred for session "+ _sessionId + CSOTraceEventFactory.CRLF
								+ "   Completion code is "+ csoe.getCompletionCode() + CSOTraceEventFactory.CRLF
								+ "   Message :" + CSOTraceEventFactory.CRLF
								+ csoe.getMessage();
   
            _trace.trace(new CSOTraceEvent(traceStr, 1, null, _sessionId));
         }
         throw(csoe);
      }
      
      _lastChange = System.currentTimeMillis();
      _state = STATE_BETWEEN_CALLS;
      // Incremented only after a rollback that returned normally.
      _rollbkCount++;
      
      if (_propertyChangeSupport != null) {
   	   _propertyChangeSupport.firePropertyChange(
      	   PROPERTY_CHANGE,
         null,
         this);
      }
      
   }
   
   // Service thread loop: executes posted requests and hands back their result
   public void run() {
   	
   	// The loop never ends; the thread is a daemon, so it does not keep the JVM alive after
   	// close.
   	for(;;) {
   		// Blocks until a caller posts, then posts exactly one result for the request when handling
   		// returns or throws a CSOException, which keeps the caller's getResult in step.
   		CSOSessionEvent evt = _sessionHelper.getRequest();
   		
   		try {
   			handleRequest(evt);
            // A null result tells getResult that the request succeeded.
            _sessionHelper.postResult(null);
   		} catch (CSOException csoEx) {
            _sessionHelper.postResult(csoEx);
   		}
   	}
   
   }

}

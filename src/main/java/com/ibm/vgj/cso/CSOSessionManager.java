package com.ibm.vgj.cso;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * This class is the Session (Server) Manager object.  It is activated as
 * the main program.  It initializes and monitors sessions for the server.
 */
public class CSOSessionManager implements PropertyChangeListener {
  /**
   * Timer thread that runs checkInactiveSessions every _setDuration milliseconds, or sooner when
   * the sessions seen so far will expire sooner.
   */
  private class SessionTimer extends Thread {
    private long _setDuration;
    private long _sleepDuration;
    private long _timeFellAsleep;
    private long _curTime;
    private boolean _checkSessions;

    SessionTimer(long duration) {
      _setDuration = duration;
      _sleepDuration = duration;
      _checkSessions = true;
    }

    /**
     * Sleeps for the set duration, then checks sessions. An interrupt from setDuration ends the
     * sleep early so a new duration can take effect without waiting out the old one.
     */
    public void run() {
      while (true) {
        try {
          _timeFellAsleep = System.currentTimeMillis();
          this.sleep(_sleepDuration);
        } catch (InterruptedException ie) {
          // On interrupt, the remaining sleep is the new duration minus the time already slept. If
          // that time is already past the new duration, the previous _sleepDuration is kept.
          _curTime = System.currentTimeMillis();
          if (_curTime - _timeFellAsleep < _setDuration)
            _sleepDuration = _setDuration - (_curTime - _timeFellAsleep);
          // The flag separates the two callers of setDuration. The interval setters leave it true,
          // so sessions are checked at once under the new interval. checkInactiveSessions sets it
          // false, so its own rescheduling only resets the flag, and the check does not run itself
          // again in a loop.
          if (_checkSessions)
            checkInactiveSessions();
          else
            _checkSessions = true;
          continue;
        }
        /* reset _sleepDuration, and check sessions */
        _sleepDuration = _setDuration;
        checkInactiveSessions();
      }
    }
    
    /**
     * Runs on the caller's thread, but may also run on the timer thread itself from
     * checkInactiveSessions. In that case the interrupt is seen by the next sleep, which throws at
     * once and picks up the new duration.
     */
    public synchronized void setDuration(long duration,
                                         boolean sessionsChecked) {
      _checkSessions = !sessionsChecked;
      _setDuration = duration;
      this.interrupt();
    }
  }
  
  private SessionTimer _timer = null;
  /**
   * Milliseconds. It is both the inactivity limit for a session and the longest time between
   * checks.
   */
  private long _sessionCheckInterval = 24 * 60 * 60 * 1000;
  private Hashtable _sessionsList = null;
  private Hashtable _appsList = null;
  private PropertyChangeSupport _propertyChangeSupport = null;
  private CSOTraceImpl _trace = null;
  private CSOTraceImpl _log = null;
  private CSOTraceEventDispatcher _traceDispatcher = null;
  private Properties _properties = null;
  private CSOSessionManagerView _sessionManagerView = null;
  
  static final long MAX_CHECK_INTERVAL = 24 * 60 * 60 * 1000;
  public static final String ACTION_CREATE_SESSION =
  "com.ibm.vgj.cso.CSOSessionManager Create Session      Property Change Event";
  public static final String ACTION_CREATE_APPLICATION =
  "com.ibm.vgj.cso.CSOSessionManager Create Application  Property Change Event";
  public static final String ACTION_DELETE_SESSION =
  "com.ibm.vgj.cso.CSOSessionManager Delete Session      Property Change Event";
  public static final String ACTION_DELETE_APPLICATION =
  "com.ibm.vgj.cso.CSOSessionManager Delete Application  Property Change Event";
  public static final String ACTION_FLUSH_SESSIONS =
  "com.ibm.vgj.cso.CSOSessionManager Flush  Sessions     Property Change Event";
  public static final String ACTION_FLUSH_APPLICATIONS =
  "com.ibm.vgj.cso.CSOSessionManager Flush  Applications Property Change Event";
  private static final String PROP_SHOW_GUI = "cso.sessionmanager.Gui";
  private static final String PROP_TRACE_LEVEL = "cso.sessionmanager.trace.Level";
  private static final String PROP_TRACE_TYPE = "cso.sessionmanager.trace.Type";
  private static final String PROP_TRACE_SPEC = "cso.sessionmanager.trace.Spec";
  private static final String PROP_LOG_LEVEL = "cso.sessionmanager.log.Level";
  private static final String PROP_LOG_TYPE = "cso.sessionmanager.log.Type";
  private static final String PROP_LOG_SPEC = "cso.sessionmanager.log.Spec";
  private static final String PROP_SESSION_CHECK_INTERVAL =
  "cso.sessionmanager.SessionCheckInterval";
  private static final String DEFAULT_SHOW_GUI = "TRUE";
  private static final String DEFAULT_TRACE_LEVEL = 
  Integer.toString(0);
  private static final String DEFAULT_TRACE_TYPE = "Trace to system out";
  private static final String DEFAULT_TRACE_SPEC = "";
  private static final String DEFAULT_LOG_LEVEL = 
  Integer.toString(0);
  private static final String DEFAULT_LOG_TYPE = "Trace to a file";
  private static final String DEFAULT_LOG_SPEC = "CSOJava.log";
  private static final String DEFAULT_SESSION_CHECK_INTERVAL = "1440";
  public static final String COPYRIGHT =
  "Licensed Materials - Property of IBM" +
  "5697-G98 VisualAge Generator Java Runtime Services" +
  "(C) Copyright IBM Corp. 1999." + 
  "All Rights Reserved." +
  "US Government Users Restricted Rights-" + 
  " Use, duplication or disclosure restricted " +
  " by GSA ADP Schedule Contract with IBM Corp";
  
  /**
   * Constructs an <code>CSOSessionManager</code> from the specified data.
   * @param cmdLineArgs command line arguments specified when the object
   * is constructed
   */
  public CSOSessionManager(Properties cmdLineArgs) {
    _sessionsList = new Hashtable();
    _appsList = new Hashtable();
    
    // The timer starts with the 24-hour default. The interval read from the properties below
    // replaces it through setDuration.
    _timer = new SessionTimer(_sessionCheckInterval);
    _timer.start();
    
    _properties = new Properties();
    
    // Precedence, lowest to highest: these defaults, then sessionmanager.properties on the
    // classpath, then command-line arguments. A missing or unreadable resource file leaves the
    // defaults in place.
    _properties.put(PROP_SHOW_GUI, DEFAULT_SHOW_GUI);
    _properties.put(PROP_TRACE_LEVEL, DEFAULT_TRACE_LEVEL);
    _properties.put(PROP_TRACE_TYPE, DEFAULT_TRACE_TYPE);
    _properties.put(PROP_TRACE_SPEC, DEFAULT_TRACE_SPEC);
    _properties.put(PROP_LOG_LEVEL, DEFAULT_LOG_LEVEL);
    _properties.put(PROP_LOG_TYPE, DEFAULT_LOG_TYPE);
    _properties.put(PROP_LOG_SPEC, DEFAULT_LOG_SPEC);
    _properties.put(PROP_SESSION_CHECK_INTERVAL, DEFAULT_SESSION_CHECK_INTERVAL);
    
    try {
      InputStream is = getClass().getResourceAsStream("/sessionmanager.properties");
      if (is != null)
        _properties.load(new BufferedInputStream(is));
    } catch (IOException ioe) {
    }
    
    Enumeration props = cmdLineArgs.propertyNames();
    while (props.hasMoreElements()) {
      String name = (String)props.nextElement();
      _properties.put(name, cmdLineArgs.getProperty(name));
    }
    
    String traceType = _properties.getProperty(PROP_TRACE_TYPE,
    "Trace to system out");
    String traceLevel = _properties.getProperty(PROP_TRACE_LEVEL,
    Integer.toString(0));
    String traceSpec = _properties.getProperty(PROP_TRACE_SPEC, null);
    String logType = _properties.getProperty(PROP_LOG_TYPE,
    "Trace to a file");
    String logLevel = _properties.getProperty(PROP_LOG_LEVEL,
    Integer.toString(0));
    String logSpec = _properties.getProperty(PROP_LOG_SPEC, "CSOJava.log");
    
    try {
      // If either trace cannot be built, the error is printed and startup goes on. _trace or _log
      // may then be null, which checkInactiveSessions allows for.
      _traceDispatcher = new CSOTraceEventDispatcher();
      _trace = new CSOTraceImpl(_traceDispatcher, traceType, traceSpec,
      Integer.parseInt(traceLevel), null);
      _log = new CSOTraceImpl(_traceDispatcher, logType, logSpec,
      Integer.parseInt(logLevel), null);
    } catch (CSOException csoe) {
      System.err.println(csoe.getMessage());
      csoe.printStackTrace();
    }
    
    // This property is in minutes. The default "1440" minutes equals MAX_CHECK_INTERVAL,
    // 86,400,000 ms.
    String interval = _properties.getProperty(PROP_SESSION_CHECK_INTERVAL);
    if (interval != null)
      setSessionCheckIntervalMinutes(Long.parseLong(interval));
    else
      setSessionCheckInterval(Long.parseLong(DEFAULT_SESSION_CHECK_INTERVAL));
    
    // Only the exact string "TRUE" shows the view. Any other value, including lowercase "true",
    // runs without it.
    if ("TRUE".equals(_properties.getProperty(PROP_SHOW_GUI)))
      _sessionManagerView = new CSOSessionManagerView(this);
  }

  /**
   * Adds a PropertyChangeListener to the listener list.
   * The listener is registered for all properties.
   * @param listener The PropertyChangeListener to be added
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    // Support is created with the first listener. Events fired before that are dropped.
    if (_propertyChangeSupport == null)
      _propertyChangeSupport = new PropertyChangeSupport(this);
    _propertyChangeSupport.addPropertyChangeListener(listener);
  }
  
  /**
   * Checks the sessions list with the runtime
   * and removes any unused sessions.
   */
  private synchronized void checkInactiveSessions() {
    
    Enumeration elements = _sessionsList.elements();
    long time = System.currentTimeMillis();
    long oldestSession = time;
    
    CSOSession session;
    while (elements.hasMoreElements()) {
      session = (CSOSession)elements.nextElement();
      try {
        // Both the age test and the interval are in milliseconds.
        if (time - session.getLastChange() > _sessionCheckInterval)
          deleteSession(session.getSessionId());
        else if (session.getLastChange() < oldestSession)
          oldestSession = session.getLastChange();
      } catch (CSOException csoe) {
        if (_trace != null) {
          _trace.trace(new CSOTraceEvent("Session " + session.getSessionId() +
          " failed to close!", 1,
          null, session.getSessionId()));
          _trace.trace(new CSOTraceEvent(csoe.getMessage(), 1,
          null, session.getSessionId()));
        } else {
          System.err.println("Session " + session.getSessionId() +
          " failed to close!");
          System.err.println(csoe.getMessage());
        }
      }
    }
    
    // Schedules the next check for when the oldest remaining session would pass the interval. For
    // example, with a 60-minute interval and the oldest session last changed 10 minutes ago, the
    // next check comes in 50 minutes. With no sessions left, oldestSession stays equal to time, so
    // the full interval is used. Passing true stops the interrupt this causes from starting
    // another check.
    _timer.setDuration(_sessionCheckInterval - (time - oldestSession), true);
  }

  /** 
   * Creates a called application in the session manager list
   * @param appName the name of the called application
   * @return the called application created
   */
  public CSOCalledApp createCalledApp(String appName) {
    CSOCalledApp app = new CSOCalledApp(appName, _traceDispatcher);
    // A second app with the same name replaces the first. The change event is fired outside the
    // lock.
    synchronized (_appsList) {
      _appsList.put(appName, app);
    }
    if (_propertyChangeSupport != null)
      _propertyChangeSupport.firePropertyChange(ACTION_CREATE_APPLICATION, null, appName);
    return app;
  }

  /**
   * Creates a session on the server
   * @return the session created
   */
  public CSOSession createSession() throws CSOException {
    CSOSession session = new CSOSession(_traceDispatcher);
    synchronized (_sessionsList) {
      // Sessions are keyed by an Integer wrapping their id. getSession and deleteSession must wrap
      // the id the same way to find them.
      _sessionsList.put(new Integer(session.getSessionId()), session);
    }
    if (_propertyChangeSupport != null)
      _propertyChangeSupport.firePropertyChange(ACTION_CREATE_SESSION, null, new Integer(session.getSessionId()));
    // The manager listens to each session so propertyChange can keep the called-app status
    // current.
    session.addPropertyChangeListener(this);
    return session;
  }

  /**
   * Delete a called application in the session manager list
   * @param appName the name of the called application
   */
  public void deleteApplication(String appName) {
    synchronized (_appsList) {
      _appsList.remove(appName);
    }
    if (_propertyChangeSupport != null)
      _propertyChangeSupport.firePropertyChange(ACTION_DELETE_APPLICATION, null, appName);
  }

  /**
   * Delete a session
   * @param sessionId the id of the session to delete
   */
  public void deleteSession(int sessionId) throws CSOException {
    Integer id = new Integer(sessionId);
    CSOSession session = (CSOSession)_sessionsList.get(id);
    session.close();
    synchronized (_sessionsList) {
      _sessionsList.remove(id);
    }
    if (_propertyChangeSupport != null)
      _propertyChangeSupport.firePropertyChange(ACTION_DELETE_SESSION, null, id);
  }

  /**
   * Tries to close every remaining session and ignores close failures so the finalizer always
   * completes.
   */
  public void finalize() throws Throwable
  {
    Enumeration sessions = _sessionsList.elements();
    while(sessions.hasMoreElements())
      try
        {
          ((CSOSession)sessions.nextElement()).close();
        }
      catch (CSOException e)
        {
        }
    super.finalize();
  }
  /**
   * Flush the called aplication list for the session manager
   */
  public void flushApplications() {
    synchronized (_appsList) {
      _appsList.clear();
    }
    if (_propertyChangeSupport != null)
      _propertyChangeSupport.firePropertyChange(ACTION_FLUSH_APPLICATIONS, null, "");
  }
  
  /**
   * Flush the sessions list
   */
  public synchronized void flushSessions() throws CSOException {
    Enumeration sessions = _sessionsList.elements();
    String exceptionMessage = null;
    
    // Save the sessionIDs off, don't want to modify the list we're enumerating
    Vector sessionIDs = new Vector(_sessionsList.size());
    
    while (sessions.hasMoreElements()) {
      try {
        CSOSession session = (CSOSession)sessions.nextElement();
        session.close();
        sessionIDs.addElement(new Integer(session.getSessionId()));
      } catch (CSOException csoe) {
        /* Even if the close goes bad, keep cleaning up the sessions */
        exceptionMessage = (exceptionMessage != null ?
        exceptionMessage : "") + csoe.getMessage() + "\n";
      }
    }
    
    sessions = sessionIDs.elements();
    while (sessions.hasMoreElements()) {
      Integer sessionID = (Integer)sessions.nextElement();
      // deleteSession closes each session again before removing it.
      deleteSession(sessionID.intValue());
    }  
    
    if (exceptionMessage != null)
      throw new CSOException(exceptionMessage);
  }
  /**
   * Gets a called application in the session manager list
   * @param appName the name of the called application
   * @return the called application found
   */
  public CSOCalledApp getCalledApp(String appName) {
    return (CSOCalledApp) _appsList.get(appName);
  }
  /**
   * Gets the log of the session manager
   * @return the log
   */
  public CSOTraceImpl getLog() {
    return _log;
  }
  /**
   * Retrieves a session using its ID.
   * @param sessionId the Session ID to locate in the Hashtable
   */
  public CSOSession getSession(int sessionId) {
    return (CSOSession) _sessionsList.get(new Integer(sessionId));
  }
  /** 
   * Returns the session check interval in milliseconds
   * @return the session check interval
   */
  public long getSessionCheckInterval() {
    return _sessionCheckInterval;
  }
  
  /** 
   * Returns the session check interval in minutes
   * @return the session check interval (in minutes)
   */
  public long getSessionCheckIntervalMinutes() {
    // Integer division truncates: 90,000 ms gives 1 minute.
    return _sessionCheckInterval / 1000 / 60;
  }
  /**
   * Gets the trace of the session manager
   * @return the trace
   */
  public CSOTraceImpl getTrace() {
    return _trace;
  }
  /**
   * Gets the properties of the session manager (defaults, sessionmanager.properties and the
   * command line)
   * @return the properties
   */
  public Properties getProperties() {
    return _properties;
  }

  /**
   * Gets the trace event dispatcher of the session manager
   * @return the trace event dispatcher
   */
  public CSOTraceEventDispatcher getTraceDispatcher() {
    return _traceDispatcher;
  }

  /**
   * Starts the Session Manager and RPS programs
   */
  public static void main(String[] args) {
    Properties commandLineArguments = parseCommandLineArgs(args);
    
    CSOSessionManager mgr = new CSOSessionManager(commandLineArguments);
    
    try {
      CSORemotePowerServerImpl ps = new CSORemotePowerServerImpl(mgr);
      try {
        // If no registry answers, one is created in this JVM on 1099, the default RMI registry
        // port, and the server is bound there instead.
        Naming.rebind("com.ibm.vgj.cso.CSORemotePowerServer", ps);
      } catch (ConnectIOException ciox) {
        System.err.println("Java RMI Registry not found...creating one");
        Registry registry = LocateRegistry.createRegistry(1099);
        registry.rebind("com.ibm.vgj.cso.CSORemotePowerServer", ps);
      } catch (ConnectException cx) {
        System.err.println("Java RMI Registry not found...creating one");
        Registry registry = LocateRegistry.createRegistry(1099);
        registry.rebind("com.ibm.vgj.cso.CSORemotePowerServer", ps);
      }
    } catch (Exception ex) {
      mgr.quit(ex.getMessage());
    } catch (UnsatisfiedLinkError ule) {
      mgr.quit(ule.getMessage());
    }
    
    System.out.println("VisualAge Generator CSO Session Manager Services started successfully");
  }
  
  private static Properties parseCommandLineArgs(String[] args) {
    Properties commandLineArguments = new Properties();
    String validTraceSpecs =
    "     Valid types are\n" +
    "       STDOUT - to system out" + "\n" +
    "       STDERR - to system error" + "\n" +
    "       FILE   - to a file" + "\n" +
    "       WINDOW - to a window" + "\n";
    String validTraceLevels =
    "     Valid levels are:\n" +
    "       0 - trace nothing\n" +
    "       1 - trace errors\n" +
    "       2 - trace all session requests\n" +
    "       4 - dump parameter data as it is passed and returned\n" +
    "       8 - trace calloptions passed from the clients\n" +
    "       15 - trace all\n";
    String usage =
    "usage: [--nogui] [--gui] [--help] [--checkInterval=TIME] [--traceLevel=LEVEL]\n" +
    "       [--traceType=TYPE [--traceSpec=SPEC]] [--logLevel=LEVEL]\n" +
    "       [--logFile=FILENAME]\n" +
    "   --nogui specify that the server should run without a graphical interface\n" +
    "   --gui   (Default) specify that server should run with a graphical interface\n" +
    "   --help  display this message\n" +
    "   --checkInterval=TIME TIME in minutes to reap dead sessions\n" +
    "   --traceLevel=LEVEL specify a level of tracing to execute\n" +
    validTraceLevels +
    "   --traceType=TYPE specify TYPE of device to trace to\n" +
    validTraceSpecs +
    "   --traceSpec=SPEC used to specify a file if trace type is FILE\n" +
    "     This is valid only if traceType is FILE\n" +
    "   --logLevel=LEVEL specify a level of logging to execute\n" +
    validTraceLevels +
    "   --logFile=FILENAME specify the file for the system log to write to\n";
    
    // Arguments are handled in order, so a later one overrides an earlier one for the same
    // property. The substring offsets equal the prefix lengths, for example 16 for
    // "--checkInterval=".
    for (int i = 0; i < args.length; i++) {
      
      if (args[i].equals("--nogui")) {
        commandLineArguments.put(PROP_SHOW_GUI, "FALSE");
      } else if (args[i].equals("--gui")) {
        commandLineArguments.put(PROP_SHOW_GUI, "TRUE");
      } else if (args[i].equals("--help")) {
        System.out.println(usage);
        System.exit(0);
      } else if (args[i].startsWith("--checkInterval=")) {
        try {
          if (Integer.parseInt(args[i].substring(16)) <= 0)
            throw new NumberFormatException();
        } catch (NumberFormatException nfe) {
          System.out.println("Invalid session check interval specified! " +
          "\"" + args[i] + "\"\n" +
          "  TIME must be an integer > 0\n");
          System.exit(-1);
        }
        // Stored as given, in minutes; 0 is rejected.
        commandLineArguments.put(PROP_SESSION_CHECK_INTERVAL,
        args[i].substring(16));
      } else if (args[i].startsWith("--traceLevel=")) {
        int level = 0;
        try {
          level = Integer.parseInt(args[i].substring(13));
          if (level < 0)
            throw new NumberFormatException();
        } catch (NumberFormatException nfe) {
          System.out.println("Invalid trace level specified! " +
          "\"" + args[i] + "\"\n" + validTraceLevels);
          System.exit(-1);
        }
        // Levels are parsed only to reject non-numbers and negative values. The parsed value is
        // stored back as a string.
        commandLineArguments.put(PROP_TRACE_LEVEL, Integer.toString(level));
      } else if (args[i].startsWith("--logLevel=")) {
        int level = 0;
        try {
          level = Integer.parseInt(args[i].substring(11));
          if (level < 0)
            throw new NumberFormatException();
        } catch (NumberFormatException nfe) {
          System.out.println("Invalid log level specified! " +
          "\"" + args[i] + "\"\n" + validTraceLevels);
          System.exit(-1);
        }
        commandLineArguments.put(PROP_LOG_LEVEL, Integer.toString(level));
      } else if (args[i].startsWith("--traceType=")) {
        String tmp = args[i].substring(12);
        // Short type names map to the descriptive strings CSOTraceImpl is given.
        if (tmp.equals("STDOUT"))
          commandLineArguments.put(PROP_TRACE_TYPE, "Trace to system out");
        else if (tmp.equals("STDERR"))
          commandLineArguments.put(PROP_TRACE_TYPE, "Trace to system error");
        else if (tmp.equals("FILE"))
          commandLineArguments.put(PROP_TRACE_TYPE, "Trace to a file");
        else if (tmp.equals("WINDOW"))
          commandLineArguments.put(PROP_TRACE_TYPE, "Trace to a Window");
        else {
          System.out.println("Invalid trace type specified! " +
          "\"" + args[i] + "\"\n" + validTraceSpecs);
          System.exit(-1);
        }
      } else if (args[i].startsWith("--logFile=")) {
        commandLineArguments.put(PROP_LOG_SPEC, args[i].substring(10));
      } else if (args[i].startsWith("--traceSpec=")) {
        commandLineArguments.put(PROP_TRACE_SPEC, args[i].substring(12));
      } else {
        System.out.println("Invalid argument \"" + args[i] + "\"\n");
        System.out.println(usage);
        System.exit(-1);
      }
      
    }
    
    return commandLineArguments;
  }
  
  /** 
   * Called when a session's state changes.  If the session has a current
   * application this routine will find or create the associated CSOCalledApp 
   * object and update the CSOCalledApp's status
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // On the first report of an application name, a CSOCalledApp is created for it. That also
    // fires ACTION_CREATE_APPLICATION.
    if (evt.getPropertyName() == "com.ibm.vgj.cso.CSOSession property change") {
      CSOSession session = (CSOSession) evt.getNewValue();
      if (session.getCurrentApplication() != null) {	
	CSOCalledApp app = (CSOCalledApp) _appsList.get(session.getCurrentApplication());
	if (app == null) app = createCalledApp(session.getCurrentApplication());
	app.update(session);
      }
    }
  }
  
  /**
   * Prints the message, disposes of the view if there is one and exits
   * @param str the message to print
   */
  private void quit(String str) {
    // Also used for startup failures, yet always exits with status 0.
    System.out.println(str);
    if (_sessionManagerView != null)
      _sessionManagerView.dispose();
    System.exit(0);
  }
  /**
   * Removes a PropertyChangeListener from the listener list.
   * This removes a PropertyChangeListener that was registered
   * for all properties.
   * @param listener The PropertyChangeListener to be removed
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    if (_propertyChangeSupport != null) {
      _propertyChangeSupport.removePropertyChangeListener(listener);
    }
  }
  
  /**
   * Sets the Session Timeout Interval in milliseconds.
   * @param time The number of milliseconds to wait
   * before shutting down the session
   */
  public void setSessionCheckInterval(long time) {
    _sessionCheckInterval = time;
    _timer.setDuration(time, false);
  }
  
  /**
   * Sets the Session Timeout Interval in minutes.
   * @param minutes The number of minutes to wait
   * before shutting down the session
   */
  public void setSessionCheckIntervalMinutes(long minutes) {
    // Converts to milliseconds, so 1440 minutes gives 86,400,000 ms. The interrupt makes the timer
    // check sessions at once under the new value.
    _sessionCheckInterval = minutes * 60 * 1000;
    _timer.setDuration(_sessionCheckInterval, false);
  }
}

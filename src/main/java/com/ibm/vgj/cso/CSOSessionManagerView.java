/*
 * Shows a window that lists the sessions and called applications held by a CSOSessionManager, and
 * turns menu choices into calls on that manager. The constructor registers the view as a property
 * change listener on the manager, and addSessionToList also registers it on each new session. List
 * changes therefore arrive through propertyChange, which dispatches on the event's property name
 * to the add, remove, flush and replace-row methods. Menu items and the window are wired in
 * initConnections to one IvjEventHandler, which routes each source to a connEtoC wrapper that
 * calls the matching action method and passes any Throwable to handleException. _indexList runs
 * parallel to the sessions list, so a selected row can be turned back into a session ID.
 */
package com.ibm.vgj.cso;

import java.awt.MenuItem;
import java.beans.PropertyChangeEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * Frame that is also the PropertyChangeListener for the manager and its sessions; the displayed
 * rows change through the public list methods, which propertyChange calls for each recognised
 * event.
 */
public class CSOSessionManagerView extends java.awt.Frame
    implements java.beans.PropertyChangeListener
{
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";

  /**
   * Rows and IDs are added, removed and cleared together at the same position, so element i is
   * always the ID shown in row i. It stays null when the no-arg constructor is used.
   */
  private java.util.Vector _indexList = null; // contains an ordered set of
                                              // session IDs indicating which
                                              // item in the SessionsList maps
                                              // to what ID in the session
                                              // manager
   
  private CSOSessionManager   _manager;
  /**
   * Loaded once when the class initialises; every label and menu text is looked up by key here,
   * and a missing key throws MissingResourceException, which inside the getters goes to
   * handleException.
   */
  private static ResourceBundle rescsomessages = ResourceBundle.getBundle("com.ibm.vgj.cso.CSOResourceBundle");
	/**
	 * Each ivj component field is created lazily by its getter and the same instance is returned
	 * afterwards, which IvjEventHandler relies on when it compares event sources by identity.
	 */
	private java.awt.MenuBar ivjCSOSessionManagerViewMenuBar = null;
	private java.awt.Label ivjSessionsListLabel = null;
	private java.awt.List ivjSessionsList = null;
	private java.awt.MenuItem ivjExitMenuItem = null;
	private java.awt.Menu ivjFileMenu = null;
	private java.awt.MenuItem ivjDeleteSessionMenuItem = null;
	private java.awt.MenuItem ivjDetailsSessionMenuItem = null;
	private java.awt.Menu ivjSessionsMenu = null;
	private java.awt.MenuItem ivjSettingsMenuItem = null;
	private java.awt.List ivjCalledAppList = null;
	private java.awt.Label ivjCalledAppListLabel = null;
	private java.awt.Menu ivjCalledAppsMenu = null;
	private java.awt.MenuItem ivjFlushSessionsMenuItem = null;
	private java.awt.MenuItem ivjDeleteCalledAppsMenuItem = null;
	private java.awt.MenuItem ivjDetailsCalledAppsMenuItem = null;
	private java.awt.MenuItem ivjFlushCalledAppsMenuItem = null;

	/**
	 * One instance serves every menu item and the frame's window events. The tests are separate
	 * ifs, but an event source equals at most one item, so at most one wrapper runs per event.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.WindowListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// The getter returns the instance already built by initialize, so this identity test
			// matches the item that fired.
			if (e.getSource() == CSOSessionManagerView.this.getExitMenuItem()) 
				connEtoC2();
			if (e.getSource() == CSOSessionManagerView.this.getDeleteSessionMenuItem()) 
				connEtoC5();
			if (e.getSource() == CSOSessionManagerView.this.getDetailsSessionMenuItem()) 
				connEtoC6();
			if (e.getSource() == CSOSessionManagerView.this.getFlushSessionsMenuItem()) 
				connEtoC3();
			if (e.getSource() == CSOSessionManagerView.this.getSettingsMenuItem()) 
				connEtoC4();
			if (e.getSource() == CSOSessionManagerView.this.getDetailsCalledAppsMenuItem()) 
				connEtoC7();
			if (e.getSource() == CSOSessionManagerView.this.getDeleteCalledAppsMenuItem()) 
				connEtoC8();
			if (e.getSource() == CSOSessionManagerView.this.getFlushCalledAppsMenuItem()) 
				connEtoC9();
			if (e.getSource() == CSOSessionManagerView.this.getNewCalledApplicationMenuItem()) 
				connEtoC10(e);
		}
		public void windowActivated(java.awt.event.WindowEvent e) {}
		public void windowClosed(java.awt.event.WindowEvent e) {}
		/**
		 * Only the closing of this frame is handled; it leads to dispose, which flushes sessions
		 * and exits the VM.
		 */
		public void windowClosing(java.awt.event.WindowEvent e) {
			if (e.getSource() == CSOSessionManagerView.this) 
				connEtoC1(e);
		}
		public void windowDeactivated(java.awt.event.WindowEvent e) {}
		public void windowDeiconified(java.awt.event.WindowEvent e) {}
		public void windowIconified(java.awt.event.WindowEvent e) {}
		public void windowOpened(java.awt.event.WindowEvent e) {}
	};
	/**
	 * Instance initialisers run before the constructor body, so the handler already exists when
	 * initialize calls initConnections to register it.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private MenuItem ivjNewCalledApplicationMenuItem = null;

/**
 * Builds the frame with no manager and no _indexList; main uses this form, and the menu actions
 * that consult the manager then do nothing.
 */
public CSOSessionManagerView()
{
	super();
	initialize();
}

/**
 * Creates the view, registers it with the given manager and shows it.
 * @param manager CSOSessionManager
 */
public CSOSessionManagerView(CSOSessionManager manager)
{
	super();
    _manager = manager;
    // Registering before initialize means the manager's create, delete and flush events reach
    // propertyChange from the start.
    _manager.addPropertyChangeListener(this);    
    // Must exist before any create-session event arrives, because addSessionToList locks and
    // appends to it.
    _indexList = new java.util.Vector();
	initialize();
    // initialize has already made the frame visible; show also brings it to the front.
    show();
}

/**
 * @param name java.lang.String
 */
public void addCalledAppToList(String name)
{
	// Locks on the list component itself; removeCalledAppFromList and flushCalledAppsList take the
	// same lock, so add, remove and clear do not interleave.
	synchronized(getCalledAppList())
	{
		getCalledAppList().addItem(name);
	}
	// Brings the frame forward each time an application is added.
	show();
}

/**
 * @param sessionId int
 */
public void addSessionToList(int sessionId)
{
    // The ID is appended before the row, so positions match. Example: adding sessions 7 then 3
    // gives _indexList [7, 3] and rows "7 …", "3 …", and selecting row 1 yields 3.
    synchronized(_indexList)
    {
        _indexList.addElement(new Integer(sessionId));
    }
    CSOSession session;
    session = _manager.getSession(sessionId);
    // Subscribes to the session's own changes, so later state updates refresh its row through
    // propertyChange.
    session.addPropertyChangeListener(this);
    // getLastChange is passed to Date(long), so it is read as milliseconds since the epoch.
    Date date = new Date(session.getLastChange());
    // DateFormat.getInstance uses the default SHORT date and time style for the default locale.
    DateFormat datefmt = DateFormat.getInstance();
    
    synchronized(getSessionsList())
	{
        // Row text is the ID, a space, the formatted time, a space and the state; propertyChange
        // rebuilds the same format when a session changes.
        getSessionsList().add(Integer.toString(sessionId) + " " + datefmt.format(date) + " " + session.getState());
	}
	show();
}

/**
 * connEtoC1:  (CSOSessionManagerView.windowClosing(java.awt.event.WindowEvent) --> CSOSessionManagerView.dispose()V)
 * @param arg1 java.awt.event.WindowEvent
 */
private void connEtoC1(java.awt.event.WindowEvent arg1) {
	// The window event argument is not used; any Throwable from dispose goes to handleException.
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC10:  (NewCalledApplicationMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> CSOSessionManagerView.newCalledApplicationMenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC10(java.awt.event.ActionEvent arg1) {
	try {
		// The ActionEvent is passed on unchanged to the dialog-opening handler.
		this.newCalledApplicationMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC2:  (ExitMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> CSOSessionManagerView.dispose()V)
 */
private void connEtoC2() {
	try {
		// The Exit item takes the same path as closing the window: dispose flushes sessions and
		// then exits the VM.
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC3:  (FlushSessionsMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> CSOSessionManagerView.flushSessionsMenuItem_ActionEvents()V)
 */
private void connEtoC3() {
	try {
		this.flushSessionsMenuItem_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC4:  (SettingsMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> CSOSessionManagerView.settingsMenuItem_ActionEvents()V)
 */
private void connEtoC4() {
	try {
		this.settingsMenuItem_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC5:  (DeleteSessionMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> CSOSessionManagerView.deleteSessionMenuItem_ActionEvents()V)
 */
private void connEtoC5() {
	try {
		this.deleteSessionMenuItem_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC6:  (DetailsSessionMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> CSOSessionManagerView.detailsSessionMenuItem_ActionEvents()V)
 */
private void connEtoC6() {
	try {
		this.detailsSessionMenuItem_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC7:  (DetailsCalledAppsMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> CSOSessionManagerView.detailsCalledAppsMenuItem_ActionEvents()V)
 */
private void connEtoC7() {
	try {
		this.detailsCalledAppsMenuItem_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC8:  (DeleteCalledAppsMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> CSOSessionManagerView.deleteCalledAppsMenuItem_ActionEvents()V)
 */
private void connEtoC8() {
	try {
		this.deleteCalledAppsMenuItem_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC9:  (FlushCalledAppsMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> CSOSessionManagerView.flushCalledAppsMenuItem_ActionEvents()V)
 */
private void connEtoC9() {
	try {
		this.flushCalledAppsMenuItem_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

public void deleteCalledAppsMenuItem_ActionEvents()
{
	// java.awt.List.getSelectedItem returns null when no row is selected, and the null check then
	// skips the call.
	String appname = getCalledAppList().getSelectedItem();
	if((appname != null) && (_manager != null))
	{
		// No row is removed here; the called-app list changes only when propertyChange receives a
		// delete-application event.
		_manager.deleteApplication(appname);
	}
}

public void deleteSessionMenuItem_ActionEvents()
{
	Integer sessionId;
	// The selected row index is turned into a session ID through the parallel _indexList.
	sessionId = (Integer) _indexList.elementAt(getSessionsList().getSelectedIndex());
	if((sessionId != null) && (_manager != null))
	{
        try
        {
            // This method removes no row itself; rows leave the list only through
            // removeSessionFromList or flushSessionsList, which propertyChange calls.
            _manager.deleteSession(sessionId);
        }
        catch(CSOException csoe)
        {
            // A failure is reported through the manager's trace when one is set, otherwise on
            // standard error. Each path reports two messages: the failure line, then the exception
            // text.
            if(_manager.getTrace() != null)
            {
                _manager.getTrace().trace(new CSOTraceEvent("Session " +sessionId.toString() + " failed to close!", 1, null, sessionId));
                _manager.getTrace().trace(new CSOTraceEvent(csoe.getMessage(), 1, null, sessionId));
            }
            else
            {
                System.err.println("Session " +sessionId.toString() + " failed to close!");
                System.err.println(csoe.getMessage());
            }
        }
	}
}

public void detailsCalledAppsMenuItem_ActionEvents()
{
	String name = getCalledAppList().getSelectedItem();
	if((name != null) && (_manager != null))
	{
		// The list text is the name given to addCalledAppToList, so it serves directly as the
		// manager's lookup key.
		CSOCalledApp app = _manager.getCalledApp(name);
		CSOCalledAppView view = new CSOCalledAppView(app, _manager);
	}
}

public void detailsSessionMenuItem_ActionEvents()
{
	Integer sessionId;
	sessionId = (Integer) _indexList.elementAt(getSessionsList().getSelectedIndex());
	if((sessionId != null) && (_manager != null))
	{
		CSOSession session = _manager.getSession(sessionId);
		// The detail view receives both the session and the manager.
		CSOSessionView view = new CSOSessionView(session, _manager);
	}
}

/**
 * Closes all sessions of the manager, then disposes the frame and exits the VM.
 */
public void dispose() 
{
    // Sessions are flushed while the manager is still reachable; with no manager the flush is
    // skipped.
    if (_manager != null)
        flushSessionsMenuItem_ActionEvents();
    
	super.dispose();
	// Ends the whole VM, so closing this window or choosing Exit ends the program and any other
	// windows it has open.
	System.exit(0);
}

public void flushCalledAppsList()
{
	// Clears only the displayed list; the manager is not touched. propertyChange calls this on the
	// flush-applications event.
	synchronized(getCalledAppList())
	{
		getCalledAppList().removeAll();
	}
}

public void flushCalledAppsMenuItem_ActionEvents()
{
	if(_manager != null)
	{
		// The list is cleared by flushCalledAppsList, which propertyChange calls on the manager's
		// flush-applications event, not by this method.
		_manager.flushApplications();
	}
}

public void flushSessionsList()
{
	synchronized(getSessionsList())
	{
		// Both the rows and the IDs are cleared, so the two stay aligned at length zero.
		getSessionsList().removeAll();
	}
	synchronized(_indexList)
	{
		_indexList.removeAllElements();
	}
}

public void flushSessionsMenuItem_ActionEvents()
{
    // Also called from dispose, so a failed flush during exit is reported here and the exit still
    // proceeds.
    try
    {
        if(_manager != null)
        {
            _manager.flushSessions();
        }
    }
    catch(CSOException csoe)
    {
        if(_manager.getTrace() != null)
        {
            // One report covers the whole flush, so 0 is passed where the single-session delete
            // passes the session ID.
            _manager.getTrace().trace(new CSOTraceEvent("A session failed to close!", 1, null, 0));
            _manager.getTrace().trace(new CSOTraceEvent(csoe.getMessage(), 1, null, 0));
        }
        else
        {
            System.err.println("A session failed to close!");
            System.err.println(csoe.getMessage());
        }
    }
}

/**
 * Return the CalledAppList property value.
 * @return java.awt.List
 */
private java.awt.List getCalledAppList() {
	if (ivjCalledAppList == null) {
		try {
			ivjCalledAppList = new java.awt.List();
			// Components are created on first request; initialize requests every one, so later
			// calls return the cached instance.
			ivjCalledAppList.setName("CalledAppList");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCalledAppList;
}

/**
 * Return the CalledAppListLabel property value.
 * @return java.awt.Label
 */
private java.awt.Label getCalledAppListLabel() {
	if (ivjCalledAppListLabel == null) {
		try {
			ivjCalledAppListLabel = new java.awt.Label();
			ivjCalledAppListLabel.setName("CalledAppListLabel");
			// Uses the same resource key as the Called Applications menu label.
			ivjCalledAppListLabel.setText(rescsomessages.getString("cso.generic.CalledApplications"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCalledAppListLabel;
}

/**
 * Return the CalledAppsMenu property value.
 * @return java.awt.Menu
 */
private java.awt.Menu getCalledAppsMenu() {
	if (ivjCalledAppsMenu == null) {
		try {
			ivjCalledAppsMenu = new java.awt.Menu();
			// Action command strings are not consulted by IvjEventHandler, which compares event
			// sources instead.
			ivjCalledAppsMenu.setActionCommand("Called Apps");
			ivjCalledAppsMenu.setLabel(rescsomessages.getString("cso.generic.CalledApplications"));
			// The add order sets the menu order: New, Details, Delete, Flush.
			ivjCalledAppsMenu.add(getNewCalledApplicationMenuItem());
			ivjCalledAppsMenu.add(getDetailsCalledAppsMenuItem());
			ivjCalledAppsMenu.add(getDeleteCalledAppsMenuItem());
			ivjCalledAppsMenu.add(getFlushCalledAppsMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCalledAppsMenu;
}

/**
 * Return the CSOSessionManagerViewMenuBar property value.
 * @return java.awt.MenuBar
 */
private java.awt.MenuBar getCSOSessionManagerViewMenuBar() {
	if (ivjCSOSessionManagerViewMenuBar == null) {
		try {
			ivjCSOSessionManagerViewMenuBar = new java.awt.MenuBar();
			// The add order sets the menu bar order: File, Sessions, Called Applications.
			ivjCSOSessionManagerViewMenuBar.add(getFileMenu());
			ivjCSOSessionManagerViewMenuBar.add(getSessionsMenu());
			ivjCSOSessionManagerViewMenuBar.add(getCalledAppsMenu());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCSOSessionManagerViewMenuBar;
}

/**
 * Return the DeleteCalledAppsMenuItem property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getDeleteCalledAppsMenuItem() {
	if (ivjDeleteCalledAppsMenuItem == null) {
		try {
			ivjDeleteCalledAppsMenuItem = new java.awt.MenuItem();
			ivjDeleteCalledAppsMenuItem.setActionCommand("DeleteCalledApps");
			// Shares its label key with the session Delete item; the two are told apart only by
			// their parent menu.
			ivjDeleteCalledAppsMenuItem.setLabel(rescsomessages.getString("cso.generic.Delete"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDeleteCalledAppsMenuItem;
}

/**
 * Return the DeleteSessionMenuItem property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getDeleteSessionMenuItem() {
	if (ivjDeleteSessionMenuItem == null) {
		try {
			ivjDeleteSessionMenuItem = new java.awt.MenuItem();
			// Style 0 is Font.PLAIN, at 12 points.
			ivjDeleteSessionMenuItem.setFont(new java.awt.Font("dialog", 0, 12));
			ivjDeleteSessionMenuItem.setActionCommand("DeleteSession");
			ivjDeleteSessionMenuItem.setLabel(rescsomessages.getString("cso.generic.Delete"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDeleteSessionMenuItem;
}

/**
 * Return the DetailsCalledAppsMenuItem property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getDetailsCalledAppsMenuItem() {
	if (ivjDetailsCalledAppsMenuItem == null) {
		try {
			ivjDetailsCalledAppsMenuItem = new java.awt.MenuItem();
			ivjDetailsCalledAppsMenuItem.setActionCommand("DetailsCalledApps");
			ivjDetailsCalledAppsMenuItem.setLabel(rescsomessages.getString("cso.generic.Details"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDetailsCalledAppsMenuItem;
}

/**
 * Return the DetailsSessionMenuItem property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getDetailsSessionMenuItem() {
	if (ivjDetailsSessionMenuItem == null) {
		try {
			ivjDetailsSessionMenuItem = new java.awt.MenuItem();
			ivjDetailsSessionMenuItem.setFont(new java.awt.Font("dialog", 0, 12));
			ivjDetailsSessionMenuItem.setActionCommand("DetailsSession");
			ivjDetailsSessionMenuItem.setLabel(rescsomessages.getString("cso.generic.Details"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDetailsSessionMenuItem;
}

/**
 * Return the ExitMenuItem property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getExitMenuItem() {
	if (ivjExitMenuItem == null) {
		try {
			ivjExitMenuItem = new java.awt.MenuItem();
			// No action command is set, so MenuItem reports its label as the command.
			ivjExitMenuItem.setLabel(rescsomessages.getString("cso.generic.Exit"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjExitMenuItem;
}

/**
 * Return the FileMenu property value.
 * @return java.awt.Menu
 */
private java.awt.Menu getFileMenu() {
	if (ivjFileMenu == null) {
		try {
			ivjFileMenu = new java.awt.Menu();
			ivjFileMenu.setLabel(rescsomessages.getString("cso.generic.File"));
			ivjFileMenu.add(getSettingsMenuItem());
			ivjFileMenu.add(getExitMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileMenu;
}

/**
 * Return the FlushCalledAppsMenuItem property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getFlushCalledAppsMenuItem() {
	if (ivjFlushCalledAppsMenuItem == null) {
		try {
			ivjFlushCalledAppsMenuItem = new java.awt.MenuItem();
			ivjFlushCalledAppsMenuItem.setActionCommand("FlushCalledApps");
			// Uses a key specific to this view rather than a generic one.
			ivjFlushCalledAppsMenuItem.setLabel(rescsomessages.getString("cso.CSOSessionManagerView.FlushCalledAppsMenuItem_label"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFlushCalledAppsMenuItem;
}

/**
 * Return the FlushSessionsMenuItem property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getFlushSessionsMenuItem() {
	if (ivjFlushSessionsMenuItem == null) {
		try {
			ivjFlushSessionsMenuItem = new java.awt.MenuItem();
			ivjFlushSessionsMenuItem.setFont(new java.awt.Font("dialog", 0, 12));
			ivjFlushSessionsMenuItem.setActionCommand("Flush Sessions");
			ivjFlushSessionsMenuItem.setLabel(rescsomessages.getString("cso.CSOSessionManagerView.FlushSessionsMenuItem_label"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFlushSessionsMenuItem;
}

/**
 * @return CSOSessionManager
 */
public CSOSessionManager getManager() {
	// Returns null for a view built with the no-arg constructor.
	return _manager;
}

/**
 * Return the NewCalledApplicationMenuItem property value.
 * @return java.awt.MenuItem
 */
private MenuItem getNewCalledApplicationMenuItem() {
	if (ivjNewCalledApplicationMenuItem == null) {
		try {
			ivjNewCalledApplicationMenuItem = new java.awt.MenuItem();
			ivjNewCalledApplicationMenuItem.setActionCommand("NewCalledApplication");
			// Built when getCalledAppsMenu assembles its menu during initialize.
			ivjNewCalledApplicationMenuItem.setLabel(rescsomessages.getString("cso.generic.New"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNewCalledApplicationMenuItem;
}

/**
 * Return the SessionsList property value.
 * @return java.awt.List
 */
private java.awt.List getSessionsList() {
	if (ivjSessionsList == null) {
		try {
			// A default java.awt.List allows a single selection, which the session actions rely on
			// when they read getSelectedIndex.
			ivjSessionsList = new java.awt.List();
			ivjSessionsList.setName("SessionsList");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSessionsList;
}

/**
 * Return the SessionsListLabel property value.
 * @return java.awt.Label
 */
private java.awt.Label getSessionsListLabel() {
	if (ivjSessionsListLabel == null) {
		try {
			ivjSessionsListLabel = new java.awt.Label();
			ivjSessionsListLabel.setName("SessionsListLabel");
			// LEFT alignment together with the WEST anchor keeps the text at the left edge of its
			// cell.
			ivjSessionsListLabel.setAlignment(java.awt.Label.LEFT);
			ivjSessionsListLabel.setText(rescsomessages.getString("cso.generic.Sessions"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSessionsListLabel;
}

/**
 * Return the SessionsMenu property value.
 * @return java.awt.Menu
 */
private java.awt.Menu getSessionsMenu() {
	if (ivjSessionsMenu == null) {
		try {
			ivjSessionsMenu = new java.awt.Menu();
			ivjSessionsMenu.setLabel(rescsomessages.getString("cso.generic.Sessions"));
			ivjSessionsMenu.add(getDetailsSessionMenuItem());
			ivjSessionsMenu.add(getDeleteSessionMenuItem());
			ivjSessionsMenu.add(getFlushSessionsMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSessionsMenu;
}

/**
 * Return the SettingsMenuItem property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getSettingsMenuItem() {
	if (ivjSettingsMenuItem == null) {
		try {
			ivjSettingsMenuItem = new java.awt.MenuItem();
			ivjSettingsMenuItem.setLabel(rescsomessages.getString("cso.generic.Settings"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSettingsMenuItem;
}

/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}

/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	// Called at the end of initialize, after every component exists, so each getter returns the
	// instance the handler will later compare against.
	this.getExitMenuItem().addActionListener(ivjEventHandler);
	this.getDeleteSessionMenuItem().addActionListener(ivjEventHandler);
	this.getDetailsSessionMenuItem().addActionListener(ivjEventHandler);
	this.addWindowListener(ivjEventHandler);
	this.getFlushSessionsMenuItem().addActionListener(ivjEventHandler);
	this.getSettingsMenuItem().addActionListener(ivjEventHandler);
	this.getDetailsCalledAppsMenuItem().addActionListener(ivjEventHandler);
	this.getDeleteCalledAppsMenuItem().addActionListener(ivjEventHandler);
	this.getFlushCalledAppsMenuItem().addActionListener(ivjEventHandler);
	this.getNewCalledApplicationMenuItem().addActionListener(ivjEventHandler);
}

/**
 * Initializes the class.
 */
private void initialize() {
	try {
		this.setName("CSOSessionManagerView");
		this.setMenuBar(getCSOSessionManagerViewMenuBar());
		this.setLayout(new java.awt.GridBagLayout());
		// The initial size is 444 by 215 pixels.
		this.setSize(444, 215);
		this.setVisible(true);
		this.setTitle(rescsomessages.getString("cso.CSOSessionManagerView.title"));
		// Two-column grid: column 0 holds the sessions, column 1 the called applications, with
		// labels in row 0 and lists in row 1.
		java.awt.GridBagConstraints constraintsSessionsListLabel = new java.awt.GridBagConstraints();
		constraintsSessionsListLabel.gridx = 0; constraintsSessionsListLabel.gridy = 0;
		constraintsSessionsListLabel.anchor = java.awt.GridBagConstraints.WEST;
		constraintsSessionsListLabel.weightx = 1.0;
		// A row's weight is the largest weighty among its cells, so extra height is split 1 to 5
		// between the label row and the list row. For example, 60 extra pixels give 10 to the
		// labels and 50 to the lists.
		constraintsSessionsListLabel.weighty = 1.0;
		// A left inset of 10 lines the label up with the list's left inset of 10.
		constraintsSessionsListLabel.insets = new java.awt.Insets(0, 10, 0, 0);
		add(getSessionsListLabel(), constraintsSessionsListLabel);

		java.awt.GridBagConstraints constraintsSessionsList = new java.awt.GridBagConstraints();
		constraintsSessionsList.gridx = 0; constraintsSessionsList.gridy = 1;
		constraintsSessionsList.fill = java.awt.GridBagConstraints.BOTH;
		constraintsSessionsList.anchor = java.awt.GridBagConstraints.SOUTHWEST;
		constraintsSessionsList.weightx = 1.0;
		constraintsSessionsList.weighty = 5.0;
		constraintsSessionsList.insets = new java.awt.Insets(0, 10, 10, 10);
		add(getSessionsList(), constraintsSessionsList);

		java.awt.GridBagConstraints constraintsCalledAppList = new java.awt.GridBagConstraints();
		constraintsCalledAppList.gridx = 1; constraintsCalledAppList.gridy = 1;
		constraintsCalledAppList.fill = java.awt.GridBagConstraints.BOTH;
		constraintsCalledAppList.anchor = java.awt.GridBagConstraints.SOUTHWEST;
		constraintsCalledAppList.weightx = 1.0;
		constraintsCalledAppList.weighty = 5.0;
		// No left inset here, because the sessions list's right inset of 10 already separates the
		// two lists.
		constraintsCalledAppList.insets = new java.awt.Insets(0, 0, 10, 10);
		add(getCalledAppList(), constraintsCalledAppList);

		java.awt.GridBagConstraints constraintsCalledAppListLabel = new java.awt.GridBagConstraints();
		constraintsCalledAppListLabel.gridx = 1; constraintsCalledAppListLabel.gridy = 0;
		constraintsCalledAppListLabel.anchor = java.awt.GridBagConstraints.WEST;
		constraintsCalledAppListLabel.weightx = 1.0;
		constraintsCalledAppListLabel.weighty = 1.0;
		// This label has no insets, so it sits at the left edge of its cell rather than indented
		// like the sessions label.
		add(getCalledAppListLabel(), constraintsCalledAppListLabel);
		// Wiring comes last; a Throwable at any earlier step skips the remaining steps and goes to
		// handleException.
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Starts the application.
 * @param args An array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		/* Create the frame */
		CSOSessionManagerView aCSOSessionManagerView;
		// Uses the no-arg constructor, so the frame has no manager.
		aCSOSessionManagerView = new CSOSessionManagerView();
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of java.lang.Object");
		// The message goes to standard error while the stack trace goes to standard output.
		exception.printStackTrace(System.out);
	}
}

/**
 * @param actionEvent java.awt.event.ActionEvent
 */
public void newCalledApplicationMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// The dialog is owned by this frame and created with its modal flag set to true.
	CSONewCalledApplicationDialog dlg = new CSONewCalledApplicationDialog(this, true);
	return;
}

/**
 * Keeps the session and called application lists in step with the
 * change events fired by the sessions and the session manager.
 * @param evt java.beans.PropertyChangeEvent
 */
public synchronized void propertyChange(PropertyChangeEvent evt) 
{String name = evt.getPropertyName();
 
 if (name == "com.ibm.vgj.cso.CSOSession property change")
 {CSOSession session = (CSOSession) evt.getNewValue();
  Integer id = new Integer(session.getSessionId());
  // The ID's position in _indexList is the row to rewrite.
  int index = _indexList.indexOf(id);
  
  Date     date = new Date(session.getLastChange());
  DateFormat datefmt = DateFormat.getInstance();
  
  // replaceItem rewrites the row in place and keeps its order. Example: with _indexList [7, 3], a
  // change to session 3 gives index 1, so row 1 is replaced.
  getSessionsList().replaceItem(id.toString() + " " + datefmt.format(date) + " " + session.getState(), index);
 } 
 else if (name == "com.ibm.vgj.cso.CSOSessionManager Create Session      Property Change Event")
 {
  // The Integer is unboxed to the int that addSessionToList takes.
  addSessionToList((Integer) evt.getNewValue());
 }
 else if (name == "com.ibm.vgj.cso.CSOSessionManager Create Application  Property Change Event")
 {
  addCalledAppToList((String) evt.getNewValue());
 }
 else if (name == "com.ibm.vgj.cso.CSOSessionManager Delete Session      Property Change Event")
 {
  removeSessionFromList((Integer) evt.getNewValue());
 }
 else if (name == "com.ibm.vgj.cso.CSOSessionManager Delete Application  Property Change Event")
 {
  removeCalledAppFromList((String) evt.getNewValue());
 }
 else if (name == "com.ibm.vgj.cso.CSOSessionManager Flush  Sessions     Property Change Event")
 {
  // Clears rows and IDs together, keeping them aligned.
  flushSessionsList();
 }
 else if (name == "com.ibm.vgj.cso.CSOSessionManager Flush  Applications Property Change Event")
 {
  flushCalledAppsList();
 }
} 

/**
 * @param name java.lang.String
 */
public void removeCalledAppFromList(String name)
{   
	synchronized(getCalledAppList())
	{
		// java.awt.List.remove(String) removes the first row with that text, so when two names are
		// equal only the first row goes.
		getCalledAppList().remove(name);
	}
	show();
}

/**
 * @param sessionId int
 */
public synchronized void removeSessionFromList(int sessionId)
{
	// The position is looked up once, then removed from both structures. Example: [7, 3, 9] with
	// session 3 removed gives index 1, leaving [7, 9] and deleting row 1.
	int index = _indexList.indexOf(new Integer(sessionId));
	_indexList.removeElementAt(index);
	getSessionsList().remove(index);
}

public void settingsMenuItem_ActionEvents()
{
	// The settings dialog receives this frame as owner and the current manager, which is null for
	// a view built without one.
	CSOSessionManagerSettingsView dlg = new CSOSessionManagerSettingsView(this, _manager);
	dlg.setModal(true);
	// Because the dialog is modal, show blocks until the dialog is closed.
	dlg.show();
}
}

/*
 * Shows one session in a fixed-size AWT window: its ID, state, last-change time and call, commit
 * and Rollbk counts, with a Session menu and Close and Delete buttons. The two-argument
 * constructor registers the frame as a property-change listener on the session, builds the
 * components through lazy getters during initialize, and shows the window. Each later change event
 * rereads the session's fields into the value labels. The inner event handler sends clicks and
 * window closing to the connEtoC methods, which close the frame, ask the manager to delete the
 * session, or open a modal trace settings dialog, and closing goes through dispose, which
 * unregisters the listener.
 */
package com.ibm.vgj.cso;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

/**
 * Displays basic information about a session.
 *
 */
public class CSOSessionView extends Frame
    implements PropertyChangeListener
{
    public static final String COPYRIGHT = 
        "(C) Copyright IBM Corp. 1999";

    /**
     * Message bundle loaded once for the class; every caption, menu label and the window title are
     * looked up in it by key. A missing key throws inside the getter, where the catch of every
     * Throwable drops it and the component keeps its default text.
     */
    private static ResourceBundle rescsomessages = ResourceBundle.getBundle("com.ibm.vgj.cso.CSOResourceBundle");
    /**
     * Session shown by this view; null when built by the no-arg constructor, in which case the
     * value labels keep their placeholders and dispose skips unregistering.
     */
    private CSOSession	_session 	= null;
    /**
     * Manager used to delete the session and to reach its trace for error reports; only the
     * two-argument constructor sets it.
     */
    private CSOSessionManager _manager	= null;

    /**
     * Each component field below starts null and is created on the first call of its getter, so
     * code should go through the getter unless the component is known to exist already.
     */
    private java.awt.Panel ivjContentsPane = null;
    /**
     * One handler instance serves the window and all five action sources; initConnections
     * registers it on each of them.
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private java.awt.Label ivjModificationLabel = null;
    private java.awt.Button ivjCloseButton = null;
    private java.awt.MenuItem ivjCloseMenuItem = null;
    private java.awt.MenuBar ivjCSOSessionViewMenuBar = null;
    private java.awt.Button ivjDeleteButton = null;
    private java.awt.MenuItem ivjDeleteMenuItem = null;
    private java.awt.Label ivjModificationDisplayLabel = null;
    private java.awt.Menu ivjSessionMenu = null;
    private java.awt.Label ivjStateLabel = null;
    private java.awt.Label ivjIDDisplayLabel = null;
    private java.awt.Label ivjIDLabel = null;
    private java.awt.Label ivjStateDisplayLabel = null;
    private MenuItem ivjTraceMenuItem = null;
    private Label ivjCallCountDisplayLabel = null;
    private Label ivjCallCountLabel = null;
    private Label ivjCommitCountDisplayLabel = null;
    private Label ivjCommitCountLabel = null;
    private Label ivjRollbkCountDisplayLabel = null;
    private Label ivjRollbkCountLabel = null;

/**
 * Dispatches by comparing the event source, by identity, with the components returned by the
 * getters. Because each getter returns its cached instance after the first call, the comparison
 * matches the very component the listener was added to.
 */
class IvjEventHandler implements WindowListener, ActionListener {
    public void actionPerformed(ActionEvent e) {
        // The tests are separate ifs rather than else-if, but a source can equal at most one of
        // these components, so at most one action runs per event.
        if (e.getSource() == CSOSessionView.this.getCloseMenuItem()) 
            connEtoC2();
        if (e.getSource() == CSOSessionView.this.getCloseButton()) 
            connEtoC3();
        if (e.getSource() == CSOSessionView.this.getDeleteButton()) 
            connEtoC4();
        if (e.getSource() == CSOSessionView.this.getDeleteMenuItem()) 
            connEtoC5();
        if (e.getSource() == CSOSessionView.this.getTraceMenuItem()) 
	    connEtoC6();
    };
	/**
	 * Only windowClosing reacts; the other window callbacks are empty so the interface is
	 * satisfied.
	 */
	public void windowActivated(WindowEvent e) {};
	public void windowClosed(WindowEvent e) {};
	public void windowClosing(WindowEvent e) {
                // Only the closing of this frame disposes it; closing events from any other window
                // the handler might be added to are ignored.
                if (e.getSource() == CSOSessionView.this) 
                        connEtoC1(e);
        };
	public void windowDeactivated(WindowEvent e) {};
	public void windowDeiconified(WindowEvent e) {};
	public void windowIconified(WindowEvent e) {};
	public void windowOpened(WindowEvent e) {};
};

/**
 * Builds and shows a view with no session or manager, as main does; the value labels keep their
 * "-" placeholders and the state label stays empty.
 */
public CSOSessionView() {
	super();
	initialize();
}

/**
 * Registers for session changes before building the components, then shows the window; initialize
 * already makes the frame visible, and show also brings it to the front.
 */
public CSOSessionView(CSOSession session, CSOSessionManager manager) {
	_session = session;
	_manager = manager;

	// From here on each property change on the session calls propertyChange, which writes into
	// labels that initialize creates below.
	_session.addPropertyChangeListener(this);
	initialize();
	show();
}

/**
 * Each connEtoC method wraps one action in a catch of every Throwable handed to handleException,
 * which does nothing, so any failure inside the action is silently dropped. This one handles the
 * title-bar close; its event argument is unused.
 */
private void connEtoC1(WindowEvent arg1) {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Close menu item; same effect as the Close button and the title-bar close.
 */
private void connEtoC2() {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC3() {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Delete button; shares deleteButton_ActionEvents with the Delete menu item in connEtoC5.
 */
private void connEtoC4() {
	try {
		this.deleteButton_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC5() {
	try {
		this.deleteButton_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Trace menu item; opens the modal trace settings dialog.
 */
private void connEtoC6() {
	try {
		this.traceMenuItem_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Deletes the session through the manager by its numeric ID, then disposes this view. A
 * CSOException is reported as two trace events, a fixed message naming the session ID and then the
 * exception message, when the manager has a trace; otherwise the same two lines go to standard
 * error. Any other exception propagates to connEtoC4 or connEtoC5, where it is dropped and the
 * dispose below is skipped.
 */
public void deleteButton_ActionEvents() {
	try {
		_manager.deleteSession(_session.getSessionId());
	} catch (CSOException csoe) {
		if (_manager.getTrace() !=null) {
			_manager.getTrace().trace(new CSOTraceEvent("Session " +
				_session.getSessionId() + " failed to close!",
				1, null,
				_session.getSessionId()));
			_manager.getTrace().trace(new CSOTraceEvent(
				csoe.getMessage(),
				1, null, 
				_session.getSessionId()));
		} else {
			System.err.println("Session " +
				_session.getSessionId() + " failed to close!");
			System.err.println(csoe.getMessage());
		}
	}
	// Reached both after a successful delete and after a handled CSOException, so the window
	// closes in either case.
	this.dispose();
}
/**
 * Unregisters from the session before releasing the window, so later session changes no longer
 * call propertyChange on a disposed frame; the null check covers views built without a session.
 */
public void dispose() {
	if (_session != null) {
		_session.removePropertyChangeListener(this);
	}
	super.dispose();
}
/**
 * Return the CallCountDisplayLabel property value.
 * @return java.awt.Label
 */
private Label getCallCountDisplayLabel() {
	// Created once and cached, so later calls return the same label. The "-" text is a placeholder
	// until session values are written in by getContentsPane or propertyChange.
	if (ivjCallCountDisplayLabel == null) {
		try {
			ivjCallCountDisplayLabel = new java.awt.Label();
			ivjCallCountDisplayLabel.setName("CallCountDisplayLabel");
			ivjCallCountDisplayLabel.setAlignment(java.awt.Label.CENTER);
			ivjCallCountDisplayLabel.setText("-");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCallCountDisplayLabel;
}
/**
 * Return the CallCountLabel property value.
 * @return java.awt.Label
 */
private Label getCallCountLabel() {
	if (ivjCallCountLabel == null) {
		try {
			ivjCallCountLabel = new java.awt.Label();
			ivjCallCountLabel.setName("CallCountLabel");
			ivjCallCountLabel.setText(rescsomessages.getString("cso.CalledAppView.CallCountLabel_text"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCallCountLabel;
}
/**
 * Return the CloseButton property value.
 * @return java.awt.Button
 */
private java.awt.Button getCloseButton() {
	if (ivjCloseButton == null) {
		try {
			ivjCloseButton = new java.awt.Button();
			ivjCloseButton.setName("CloseButton");
			// The Close button and the Close menu item share one caption key, so both always show
			// the same text.
			ivjCloseButton.setLabel(rescsomessages.getString("cso.generic.Close"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCloseButton;
}
/**
 * Return the CloseMenuItem property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getCloseMenuItem() {
	if (ivjCloseMenuItem == null) {
		try {
			ivjCloseMenuItem = new java.awt.MenuItem();
			ivjCloseMenuItem.setLabel(rescsomessages.getString("cso.generic.Close"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCloseMenuItem;
}
/**
 * Return the CommitCountDisplayLabel property value.
 * @return java.awt.Label
 */
private Label getCommitCountDisplayLabel() {
	if (ivjCommitCountDisplayLabel == null) {
		try {
			ivjCommitCountDisplayLabel = new java.awt.Label();
			ivjCommitCountDisplayLabel.setName("CommitCountDisplayLabel");
			ivjCommitCountDisplayLabel.setAlignment(java.awt.Label.CENTER);
			ivjCommitCountDisplayLabel.setText("-");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCommitCountDisplayLabel;
}
/**
 * Return the CommitCountLabel property value.
 * @return java.awt.Label
 */
private Label getCommitCountLabel() {
	if (ivjCommitCountLabel == null) {
		try {
			ivjCommitCountLabel = new java.awt.Label();
			ivjCommitCountLabel.setName("CommitCountLabel");
			ivjCommitCountLabel.setText(rescsomessages.getString("cso.CalledAppView.CommitCountLabel_text"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCommitCountLabel;
}
/**
 * Return the ContentsPane property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getContentsPane() {
	// Builds the pane on first call. The grid puts caption labels in column 0 and value labels in
	// column 1 for rows 0 to 5 (ID, state, modification, call count, commit count, Rollbk count),
	// with Close and Delete side by side in row 6.
	if (ivjContentsPane == null) {
		try {
			java.awt.GridBagConstraints constraintsIDLabel = new java.awt.GridBagConstraints();
			java.awt.GridBagConstraints constraintsStateLabel = new java.awt.GridBagConstraints();
			java.awt.GridBagConstraints constraintsModificationLabel = new java.awt.GridBagConstraints();
			java.awt.GridBagConstraints constraintsCallCountLabel = new java.awt.GridBagConstraints();
			// The field is assigned before any component is added, so the getContentsPane calls
			// below return this panel instead of entering this block again.
			ivjContentsPane = new java.awt.Panel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setLayout(new java.awt.GridBagLayout());

			constraintsIDLabel.gridx = 0;
			constraintsIDLabel.gridy = 0;
			constraintsIDLabel.anchor = GridBagConstraints.NORTHWEST;
			constraintsIDLabel.weightx = 1.0;
			constraintsIDLabel.weighty = 1.0;
			// Captions get a 7-pixel left inset; only row 0 also gets a 7-pixel top inset and the
			// row 6 buttons a 7-pixel bottom inset, so the margin appears at the window edges
			// only.
			constraintsIDLabel.insets = new java.awt.Insets(7, 7, 0, 0);
			getContentsPane().add(getIDLabel(), constraintsIDLabel);

			constraintsStateLabel.gridx = 0;
			constraintsStateLabel.gridy = 1;
			constraintsStateLabel.anchor = GridBagConstraints.NORTHWEST;
			constraintsStateLabel.weightx = 1.0;
			constraintsStateLabel.weighty = 1.0;
			constraintsStateLabel.insets = new java.awt.Insets(0, 7, 0, 0);
			getContentsPane().add(getStateLabel(), constraintsStateLabel);

			constraintsModificationLabel.gridx = 0;
			constraintsModificationLabel.gridy = 2;
			constraintsModificationLabel.anchor = GridBagConstraints.NORTHWEST;
			constraintsModificationLabel.weightx = 1.0;
			constraintsModificationLabel.weighty = 1.0;
			constraintsModificationLabel.insets = new java.awt.Insets(0, 7, 0, 0);
			getContentsPane().add(getModificationLabel(), constraintsModificationLabel);

			java.awt.GridBagConstraints constraintsIDDisplayLabel = new java.awt.GridBagConstraints();
			constraintsIDDisplayLabel.gridx = 1;
			constraintsIDDisplayLabel.gridy = 0;
			// The ID value spans columns 1 and 2 and has weightx 5.0 against 1.0 for every other
			// cell, so spare horizontal width leans toward the value side of the grid.
			constraintsIDDisplayLabel.gridwidth = 2;
			constraintsIDDisplayLabel.anchor = GridBagConstraints.NORTHWEST;
			constraintsIDDisplayLabel.weightx = 5.0;
			constraintsIDDisplayLabel.weighty = 1.0;
			constraintsIDDisplayLabel.insets = new java.awt.Insets(7, 0, 0, 0);
			getContentsPane().add(getIDDisplayLabel(), constraintsIDDisplayLabel);

			java.awt.GridBagConstraints constraintsStateDisplayLabel = new java.awt.GridBagConstraints();
			constraintsStateDisplayLabel.gridx = 1;
			constraintsStateDisplayLabel.gridy = 1;
			constraintsStateDisplayLabel.anchor = GridBagConstraints.NORTHWEST;
			constraintsStateDisplayLabel.weightx = 1.0;
			constraintsStateDisplayLabel.weighty = 1.0;
			getContentsPane().add(getStateDisplayLabel(), constraintsStateDisplayLabel);

			java.awt.GridBagConstraints constraintsModificationDisplayLabel = new java.awt.GridBagConstraints();
			constraintsModificationDisplayLabel.gridx = 1;
			constraintsModificationDisplayLabel.gridy = 2;
			constraintsModificationDisplayLabel.anchor = GridBagConstraints.NORTHWEST;
			constraintsModificationDisplayLabel.weightx = 1.0;
			constraintsModificationDisplayLabel.weighty = 1.0;
			getContentsPane().add(getModificationDisplayLabel(), constraintsModificationDisplayLabel);

			java.awt.GridBagConstraints constraintsCloseButton = new java.awt.GridBagConstraints();
			constraintsCloseButton.gridx = 0;
			// The count rows 3 to 5 are added later in source order, but gridy alone decides
			// placement, so the buttons still sit below them in row 6; the SOUTH and SOUTHWEST
			// anchors keep them at the bottom of their cells.
			constraintsCloseButton.gridy = 6;
			constraintsCloseButton.anchor = GridBagConstraints.SOUTH;
			constraintsCloseButton.weightx = 1.0;
			constraintsCloseButton.weighty = 1.0;
			constraintsCloseButton.insets = new java.awt.Insets(0, 0, 7, 0);
			getContentsPane().add(getCloseButton(), constraintsCloseButton);

			java.awt.GridBagConstraints constraintsDeleteButton = new java.awt.GridBagConstraints();
			constraintsDeleteButton.gridx = 1;
			constraintsDeleteButton.gridy = 6;
			constraintsDeleteButton.anchor = GridBagConstraints.SOUTHWEST;
			constraintsDeleteButton.weightx = 1.0;
			constraintsDeleteButton.weighty = 1.0;
			constraintsDeleteButton.insets = new java.awt.Insets(0, 0, 7, 0);
			getContentsPane().add(getDeleteButton(), constraintsDeleteButton);

			constraintsCallCountLabel.gridx = 0;
			constraintsCallCountLabel.gridy = 3;
			constraintsCallCountLabel.anchor = GridBagConstraints.NORTHWEST;
			constraintsCallCountLabel.weightx = 1.0;
			constraintsCallCountLabel.weighty = 1.0;
			constraintsCallCountLabel.insets = new java.awt.Insets(0, 7, 0, 0);
			getContentsPane().add(getCallCountLabel(), constraintsCallCountLabel);

			java.awt.GridBagConstraints constraintsCallCountDisplayLabel = new java.awt.GridBagConstraints();
			constraintsCallCountDisplayLabel.gridx = 1;
			constraintsCallCountDisplayLabel.gridy = 3;
			constraintsCallCountDisplayLabel.anchor = GridBagConstraints.NORTHWEST;
			constraintsCallCountDisplayLabel.weightx = 1.0;
			constraintsCallCountDisplayLabel.weighty = 1.0;
			getContentsPane().add(getCallCountDisplayLabel(), constraintsCallCountDisplayLabel);

			java.awt.GridBagConstraints constraintsCommitCountLabel = new java.awt.GridBagConstraints();
			constraintsCommitCountLabel.gridx = 0;
			constraintsCommitCountLabel.gridy = 4;
			constraintsCommitCountLabel.anchor = GridBagConstraints.NORTHWEST;
			constraintsCommitCountLabel.weightx = 1.0;
			constraintsCommitCountLabel.weighty = 1.0;
			constraintsCommitCountLabel.insets = new java.awt.Insets(0, 7, 0, 0);
			getContentsPane().add(getCommitCountLabel(), constraintsCommitCountLabel);

			java.awt.GridBagConstraints constraintsCommitCountDisplayLabel = new java.awt.GridBagConstraints();
			constraintsCommitCountDisplayLabel.gridx = 1;
			constraintsCommitCountDisplayLabel.gridy = 4;
			constraintsCommitCountDisplayLabel.anchor = GridBagConstraints.NORTHWEST;
			constraintsCommitCountDisplayLabel.weightx = 1.0;
			constraintsCommitCountDisplayLabel.weighty = 1.0;
			getContentsPane().add(getCommitCountDisplayLabel(), constraintsCommitCountDisplayLabel);

			java.awt.GridBagConstraints constraintsRollbkCountLabel = new java.awt.GridBagConstraints();
			constraintsRollbkCountLabel.gridx = 0;
			constraintsRollbkCountLabel.gridy = 5;
			constraintsRollbkCountLabel.anchor = GridBagConstraints.NORTHWEST;
			constraintsRollbkCountLabel.weightx = 1.0;
			constraintsRollbkCountLabel.weighty = 1.0;
			constraintsRollbkCountLabel.insets = new java.awt.Insets(0, 7, 0, 0);
			getContentsPane().add(getRollbkCountLabel(), constraintsRollbkCountLabel);

			java.awt.GridBagConstraints constraintsRollbkCountDisplayLabel = new java.awt.GridBagConstraints();
			constraintsRollbkCountDisplayLabel.gridx = 1;
			constraintsRollbkCountDisplayLabel.gridy = 5;
			constraintsRollbkCountDisplayLabel.anchor = GridBagConstraints.NORTHWEST;
			constraintsRollbkCountDisplayLabel.weightx = 1.0;
			constraintsRollbkCountDisplayLabel.weighty = 1.0;
			getContentsPane().add(getRollbkCountDisplayLabel(), constraintsRollbkCountDisplayLabel);


			// Only with a session are the placeholders replaced; this fills the labels once at
			// build time and propertyChange refreshes them afterwards. The fields can be used
			// directly because the getter calls above have already created every label.
			if (_session != null) {
				ivjIDDisplayLabel.setText(
					java.lang.Integer.toString(
						_session.getSessionId()));

				ivjStateDisplayLabel.setText(
					_session.getState());

				// getLastChange is passed to Date as milliseconds since the epoch and formatted
				// with the default locale's short date and time style.
				java.util.Date date = new java.util.Date(_session.getLastChange());
				java.text.DateFormat datefmt =
					java.text.DateFormat.getInstance();
				ivjModificationDisplayLabel.setText(datefmt.format(date));
				ivjCallCountDisplayLabel.setText(
					java.lang.Integer.toString(_session.getCallCount()));
				ivjCommitCountDisplayLabel.setText(
					java.lang.Integer.toString(_session.getCommitCount()));					
				ivjRollbkCountDisplayLabel.setText(
					java.lang.Integer.toString(_session.getRollbkCount()));
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}
/**
 * Return the CSOSessionViewMenuBar property value.
 * @return java.awt.MenuBar
 */
private java.awt.MenuBar getCSOSessionViewMenuBar() {
	// The menu bar holds a single Session menu; building it also builds the three menu items
	// through getSessionMenu.
	if (ivjCSOSessionViewMenuBar == null) {
		try {
			ivjCSOSessionViewMenuBar = new java.awt.MenuBar();
			ivjCSOSessionViewMenuBar.add(getSessionMenu());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCSOSessionViewMenuBar;
}
/**
 * Return the DeleteButton property value.
 * @return java.awt.Button
 */
private java.awt.Button getDeleteButton() {
	if (ivjDeleteButton == null) {
		try {
			ivjDeleteButton = new java.awt.Button();
			ivjDeleteButton.setName("DeleteButton");
			ivjDeleteButton.setLabel(rescsomessages.getString("cso.generic.Delete"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDeleteButton;
}
/**
 * Return the DeleteMenuItem property value.
 * @return java.awt.MenuItem
 */
private java.awt.MenuItem getDeleteMenuItem() {
	if (ivjDeleteMenuItem == null) {
		try {
			ivjDeleteMenuItem = new java.awt.MenuItem();
			ivjDeleteMenuItem.setLabel(rescsomessages.getString("cso.generic.Delete"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDeleteMenuItem;
}
/**
 * Return the IDDisplayLabel property value.
 * @return java.awt.Label
 */
private java.awt.Label getIDDisplayLabel() {
	if (ivjIDDisplayLabel == null) {
		try {
			ivjIDDisplayLabel = new java.awt.Label();
			ivjIDDisplayLabel.setName("IDDisplayLabel");
			ivjIDDisplayLabel.setAlignment(java.awt.Label.CENTER);
			ivjIDDisplayLabel.setText("-");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjIDDisplayLabel;
}
/**
 * Return the IDLabel property value.
 * @return java.awt.Label
 */
private java.awt.Label getIDLabel() {
	if (ivjIDLabel == null) {
		try {
			ivjIDLabel = new java.awt.Label();
			ivjIDLabel.setName("IDLabel");
			ivjIDLabel.setText(rescsomessages.getString("cso.CSOSessionView.IDLabel_text"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjIDLabel;
}
/**
 * Return the ModificationDisplayLabel property value.
 * @return java.awt.Label
 */
private java.awt.Label getModificationDisplayLabel() {
	if (ivjModificationDisplayLabel == null) {
		try {
			ivjModificationDisplayLabel = new java.awt.Label();
			ivjModificationDisplayLabel.setName("ModificationDisplayLabel");
			ivjModificationDisplayLabel.setAlignment(java.awt.Label.CENTER);
			ivjModificationDisplayLabel.setText("-");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjModificationDisplayLabel;
}
/**
 * Return the ModificationLabel property value.
 * @return java.awt.Label
 */
private java.awt.Label getModificationLabel() {
	if (ivjModificationLabel == null) {
		try {
			ivjModificationLabel = new java.awt.Label();
			ivjModificationLabel.setName("ModificationLabel");
			ivjModificationLabel.setText(rescsomessages.getString("cso.CSOSessionView.ModificationLabel_text"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjModificationLabel;
}
/**
 * Return the RollbkCountDisplayLabel property value.
 * @return java.awt.Label
 */
private Label getRollbkCountDisplayLabel() {
	if (ivjRollbkCountDisplayLabel == null) {
		try {
			ivjRollbkCountDisplayLabel = new java.awt.Label();
			ivjRollbkCountDisplayLabel.setName("RollbkCountDisplayLabel");
			ivjRollbkCountDisplayLabel.setAlignment(java.awt.Label.CENTER);
			ivjRollbkCountDisplayLabel.setText("-");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRollbkCountDisplayLabel;
}
/**
 * Return the RollbkCountLabel property value.
 * @return java.awt.Label
 */
private Label getRollbkCountLabel() {
	if (ivjRollbkCountLabel == null) {
		try {
			ivjRollbkCountLabel = new java.awt.Label();
			ivjRollbkCountLabel.setName("RollbkCountLabel");
			ivjRollbkCountLabel.setText(rescsomessages.getString("cso.CalledAppView.RollbackCountLabel_text"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRollbkCountLabel;
}
/**
 * Return the SessionMenu property value.
 * @return java.awt.Menu
 */
private java.awt.Menu getSessionMenu() {
	// Menu order is Trace, Delete, Close; the items are the same cached instances the event
	// handler compares against.
	if (ivjSessionMenu == null) {
		try {
			ivjSessionMenu = new java.awt.Menu();
			ivjSessionMenu.setLabel(rescsomessages.getString("cso.generic.Session"));
			ivjSessionMenu.add(getTraceMenuItem());
			ivjSessionMenu.add(getDeleteMenuItem());
			ivjSessionMenu.add(getCloseMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSessionMenu;
}
/**
 * Return the StateDisplayLabel property value.
 * @return java.awt.Label
 */
private java.awt.Label getStateDisplayLabel() {
	if (ivjStateDisplayLabel == null) {
		try {
			ivjStateDisplayLabel = new java.awt.Label();
			ivjStateDisplayLabel.setName("StateDisplayLabel");
			ivjStateDisplayLabel.setAlignment(java.awt.Label.CENTER);
			// Unlike the other value labels, the state value starts empty rather than "-".
			ivjStateDisplayLabel.setText("");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStateDisplayLabel;
}
/**
 * Return the StateLabel property value.
 * @return java.awt.Label
 */
private java.awt.Label getStateLabel() {
	if (ivjStateLabel == null) {
		try {
			ivjStateLabel = new java.awt.Label();
			ivjStateLabel.setName("StateLabel");
			ivjStateLabel.setText(rescsomessages.getString("cso.CSOSessionView.StateLabel_text"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStateLabel;
}
/**
 * Return the TraceMenuItem property value.
 * @return java.awt.MenuItem
 */
private MenuItem getTraceMenuItem() {
	if (ivjTraceMenuItem == null) {
		try {
			ivjTraceMenuItem = new java.awt.MenuItem();
			// The action command is set, but the event handler dispatches on the source object,
			// not on this string.
			ivjTraceMenuItem.setActionCommand("Trace");
			ivjTraceMenuItem.setLabel(rescsomessages.getString("cso.generic.Trace"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTraceMenuItem;
}
/**
 * Called whenever the part throws an exception; exceptions are ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	// Called last in initialize, after the menu bar and contents pane have built every component;
	// each getter here returns the existing instance, so the listeners attach to the components
	// already in the window.
	this.addWindowListener(ivjEventHandler);
	getCloseMenuItem().addActionListener(ivjEventHandler);
	getCloseButton().addActionListener(ivjEventHandler);
	getDeleteButton().addActionListener(ivjEventHandler);
	getDeleteMenuItem().addActionListener(ivjEventHandler);
	getTraceMenuItem().addActionListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	// Any failure jumps to the empty handleException, leaving the remaining steps undone;
	// initConnections must stay after the menu bar and contents pane so it wires the components
	// they created.
	try {
		this.setName("CSOSessionView");
		this.setTitle(rescsomessages.getString("cso.CSOSessionView.title"));
		this.setLayout(new java.awt.BorderLayout());
		// The frame is made visible before its menu bar and contents are set, so they are added to
		// a window that is already showing.
		this.setVisible(true);
		this.setMenuBar(getCSOSessionViewMenuBar());
		// Fixed 319 by 227 pixel window; setResizable(false) stops the user from changing that
		// size.
		this.setSize(319, 227);
		this.setResizable(false);
		this.add(getContentsPane(), "Center");
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// Standalone entry point showing a view with no session. It tries to load a window-closer
	// helper class by name and construct it with the frame; if the class or its constructor is
	// unavailable the error is ignored and the frame is shown anyway.
	try {
		CSOSessionView aCSOSessionView;
		aCSOSessionView = new CSOSessionView();
		try {
			Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
			Class[] parmTypes = { java.awt.Window.class };
			Object[] parms = { aCSOSessionView };
			java.lang.reflect.Constructor aCtor = aCloserClass.getConstructor(parmTypes);
			aCtor.newInstance(parms);
		} catch (Throwable exc) {
		};
		aCSOSessionView.setVisible(true);
	} catch (Throwable exception) {
		// Any other failure prints a note to standard error and the stack trace to standard
		// output.
		System.err.println("Exception occurred in main() of java.awt.Frame");
		exception.printStackTrace(System.out);
	}
}
/**
 * Ignores which property changed and rereads every displayed session field, so one event refreshes
 * all labels. The state and modification labels are written through their fields and so must
 * already exist; the counts go through their getters. Synchronized on the view so overlapping
 * events do not interleave their label updates.
 */
public synchronized void propertyChange(PropertyChangeEvent evt) {
	ivjStateDisplayLabel.setText(
		_session.getState());

	java.util.Date date =
		new java.util.Date(_session.getLastChange());
	java.text.DateFormat datefmt =
		java.text.DateFormat.getInstance();
	ivjModificationDisplayLabel.setText(datefmt.format(date));

	getCallCountDisplayLabel().setText(
		java.lang.Integer.toString(
			_session.getCallCount()));

	getCommitCountDisplayLabel().setText(
		java.lang.Integer.toString(
			_session.getCommitCount()));
	getRollbkCountDisplayLabel().setText(
		java.lang.Integer.toString(
			_session.getRollbkCount()));
	// Brings the window to the front on every change, and shows it again if it was hidden.
	this.show();
}
/**
 * Opens the trace settings dialog for this session's trace, owned by this frame and titled with
 * the Session caption, a space and the ID; for session 42 the title ends in " 42".
 */
public void traceMenuItem_ActionEvents()
{
	CSOTraceSettingsDialog dialog =
		new com.ibm.vgj.cso.CSOTraceSettingsDialog(
			this,
			_manager,
			_session.getTrace(),
			rescsomessages.getString("cso.generic.Session") +
			" " +
			Integer.toString(_session.getSessionId()));
	// Modal is set before show, so show blocks until the dialog is closed and the user cannot work
	// in this view meanwhile.
	dialog.setModal(true);
	dialog.show();
}
}

/*
 * An AWT dialog that shows and edits a session manager's refresh interval, trace settings and log
 * settings. Each component is created on first request by a getter that caches it in a field.
 * Building the contents pane lays the components out on a GridBagLayout and, when a manager was
 * given, copies its current values into them. Accept writes the field and panel values back to the
 * manager and closes the dialog; Cancel and the window's close box only close it. Errors during
 * construction and in event handlers are caught and printed rather than propagated.
 */
package com.ibm.vgj.cso;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.util.ResourceBundle;

public class CSOSessionManagerSettingsView extends Dialog {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
	
	/**
	 * Loaded once when the class loads. A missing key makes getString throw
	 * MissingResourceException, which the component getters catch and print.
	 */
	private static ResourceBundle rescsomessages = ResourceBundle.getBundle("com.ibm.vgj.cso.CSOResourceBundle");
	/**
	 * Stays null when the dialog is built from one of the Frame constructors. Accept then writes
	 * nothing, and the refresh field shows a fixed default.
	 */
	private CSOSessionManager _manager = null;
	
	private Button ivjAcceptSessionManagerSettingsButton = null;
	private Button ivjCancelSessionManagerSettingsButton = null;
	private Panel ivjContentsPane = null;
	private Label ivjSessionRefreshIntervalLabel = null;
	private TextField ivjSessionRefreshIntervalTextField = null;
	private Label ivjTraceSpecLabel = null;
	private TextField ivjTraceSpecTextField = null;
	/**
	 * One handler serves both buttons and the window. It tells events apart by comparing the event
	 * source with the cached components.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private CSOTraceSettingsPanel ivjTraceSettingsPanel = null;
	private CSOLogSettingsPanel ivjLogSettingsPanel = null;

	class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.WindowListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// The getters return the same cached button on every call, so an identity comparison
			// is enough to match the source. The two checks are independent.
			if (e.getSource() == CSOSessionManagerSettingsView.this.getCancelSessionManagerSettingsButton()) 
				connEtoC2();
			if (e.getSource() == CSOSessionManagerSettingsView.this.getAcceptSessionManagerSettingsButton()) 
				connEtoC3();
		};
		public void windowActivated(java.awt.event.WindowEvent e) {};
		public void windowClosed(java.awt.event.WindowEvent e) {};
		public void windowClosing(java.awt.event.WindowEvent e) {
			// Only a close request for this dialog is handled; the other window callbacks do
			// nothing.
			if (e.getSource() == CSOSessionManagerSettingsView.this) 
				connEtoC1(e);
		};
		public void windowDeactivated(java.awt.event.WindowEvent e) {};
		public void windowDeiconified(java.awt.event.WindowEvent e) {};
		public void windowIconified(java.awt.event.WindowEvent e) {};
		public void windowOpened(java.awt.event.WindowEvent e) {};
	};

public CSOSessionManagerSettingsView(com.ibm.vgj.cso.CSOSessionManagerView parent, CSOSessionManager manager) {
	super(parent);
	// Must be set before initialize(), because building the contents pane reads _manager to fill
	// in the fields.
	_manager = manager;
	initialize();
	// The dialog becomes visible as soon as this constructor finishes, so callers do not need to
	// show it.
	show();
}
public CSOSessionManagerSettingsView(Frame parent) {
	super(parent);
	initialize();
}
public CSOSessionManagerSettingsView(Frame parent, String title) {
	super(parent, title);
}
public CSOSessionManagerSettingsView(Frame parent, String title, boolean modal) {
	super(parent, title, modal);
}
public CSOSessionManagerSettingsView(Frame parent, boolean modal) {
	super(parent, modal);
}
/**
 * Reads every field and panel first, then pushes the values into the manager and disposes. When no
 * manager is set it only disposes.
 */
public void acceptSessionManagerSettingsButton_ActionEvents() {

	if (_manager != null) {
		long refreshInterval = 1440L;
		// A refresh interval that does not parse as a long, including an empty field, or is not above
		// 0 is not reported. It silently falls back to the 1440 set just above.
		try {
			// Long.parseLong does not trim its input, so text such as " 30" with a leading space
			// also falls back to the 1440 default.
			refreshInterval = Long.parseLong(getSessionRefreshIntervalTextField().getText());
			if (refreshInterval <= 0)
				refreshInterval = 1440L;
		}
		catch (NumberFormatException e) {}

		// All panel values are read before any of them is written, so the manager never receives a
		// mix of old and new values from the dialog.
		String traceType = getTraceSettingsPanel().getTraceType();
		String traceSpec = getTraceSettingsPanel().getTraceSpec();
		int traceLevel = getTraceSettingsPanel().getTraceLevel();

		String logFilename = getLogSettingsPanel().getLogFilename();
		int logLevel = getLogSettingsPanel().getLogLevel();

		// Written outside the try below, so the new interval is kept even when a later trace or
		// log setter throws.
		_manager.setSessionCheckIntervalMinutes(refreshInterval);

		try {
		// These checks only print a message. If getTrace() returns null, the next call throws
		// NullPointerException, which is not a CSOException. It reaches connEtoC3's handler, and
		// dispose is skipped, so the dialog stays open.
		if (_manager.getLog() == null)
			System.out.println("log is null!!");
        if (_manager.getTrace() == null)
        	System.out.println("trace is null!");
    
        _manager.getTrace().setTraceLevel(traceLevel);
        // The trace device is replaced after the level is set, using both the type and the spec
        // chosen in the trace panel.
        _manager.getTrace().setDevice(traceType, traceSpec);
       
        _manager.getLog().setTraceLevel(logLevel);
        // The log keeps its current device type; only the file name from the log panel changes.
        _manager.getLog().setDevice(_manager.getLog().getDeviceType(), logFilename);
		}
		catch (CSOException e) {
			System.err.println(e.getMessage());
		}
    }
	
	dispose();
}
/**
 * Window-closing handler. It discards the dialog without applying anything.
 */
private void connEtoC1(WindowEvent e) {
	try {
		dispose();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Cancel handler. Like closing the window, it disposes without touching the manager.
 */
private void connEtoC2() {
	try {
		dispose();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * The Throwable catch keeps an exception from the accept logic from reaching the AWT event thread;
 * it is printed instead.
 */
private void connEtoC3() {
	try {
		acceptSessionManagerSettingsButton_ActionEvents();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Lazy getter pattern shared by all component getters. If the constructor throws, the field stays
 * null and the next call tries again. If a later setter throws, the partly set-up component is
 * kept and returned from then on.
 */
private Button getAcceptSessionManagerSettingsButton() {
	if (ivjAcceptSessionManagerSettingsButton == null) {
		try {
			ivjAcceptSessionManagerSettingsButton = new java.awt.Button();
			ivjAcceptSessionManagerSettingsButton.setName("AcceptSessionManagerSettingsButton");
			ivjAcceptSessionManagerSettingsButton.setActionCommand("Accept SessionManager Settings");
			ivjAcceptSessionManagerSettingsButton.setLabel(rescsomessages.getString("cso.generic.Accept"));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAcceptSessionManagerSettingsButton;
}
private Button getCancelSessionManagerSettingsButton() {
	if (ivjCancelSessionManagerSettingsButton == null) {
		try {
			ivjCancelSessionManagerSettingsButton = new java.awt.Button();
			ivjCancelSessionManagerSettingsButton.setName("CancelSessionManagerSettingsButton");
			ivjCancelSessionManagerSettingsButton.setActionCommand("Cancel SessionManager Settings");
			ivjCancelSessionManagerSettingsButton.setLabel(rescsomessages.getString("cso.generic.Cancel"));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelSessionManagerSettingsButton;
}
private Panel getContentsPane() {
	if (ivjContentsPane == null) {
		try {
			// Assigned before any layout work, so the getContentsPane() calls below return this
			// same panel instead of recursing into a new build.
			ivjContentsPane = new java.awt.Panel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setLayout(new GridBagLayout());
			// Grid rows: 0 holds the refresh label and field, 1 the trace panel across three
			// columns, 2 the log panel across two, 3 the trace spec label and field, and 4 the
			// Accept and Cancel buttons.
			GridBagConstraints constraintsSessionRefreshIntervalLabel = new GridBagConstraints();
			constraintsSessionRefreshIntervalLabel.gridx = 0; constraintsSessionRefreshIntervalLabel.gridy = 0;
			constraintsSessionRefreshIntervalLabel.anchor = GridBagConstraints.WEST;
			constraintsSessionRefreshIntervalLabel.weightx = 1.0;
			constraintsSessionRefreshIntervalLabel.weighty = 1.0;
			constraintsSessionRefreshIntervalLabel.insets = new Insets(0, 5, 0, 0);
			getContentsPane().add(getSessionRefreshIntervalLabel(), constraintsSessionRefreshIntervalLabel);

			GridBagConstraints constraintsSessionRefreshIntervalTextField = new GridBagConstraints();
			constraintsSessionRefreshIntervalTextField.gridx = 1; constraintsSessionRefreshIntervalTextField.gridy = 0;
			constraintsSessionRefreshIntervalTextField.anchor = GridBagConstraints.WEST;
			constraintsSessionRefreshIntervalTextField.weightx = 2.0;
			constraintsSessionRefreshIntervalTextField.weighty = 1.0;
			getContentsPane().add(getSessionRefreshIntervalTextField(), constraintsSessionRefreshIntervalTextField);

			GridBagConstraints constraintsAcceptSessionManagerSettingsButton = new GridBagConstraints();
			constraintsAcceptSessionManagerSettingsButton.gridx = 0; constraintsAcceptSessionManagerSettingsButton.gridy = 4;
			constraintsAcceptSessionManagerSettingsButton.anchor = GridBagConstraints.EAST;
			constraintsAcceptSessionManagerSettingsButton.weightx = 1.0;
			constraintsAcceptSessionManagerSettingsButton.weighty = 1.0;
			constraintsAcceptSessionManagerSettingsButton.insets = new Insets(7, 0, 0, 4);
			getContentsPane().add(getAcceptSessionManagerSettingsButton(), constraintsAcceptSessionManagerSettingsButton);

			GridBagConstraints constraintsCancelSessionManagerSettingsButton = new GridBagConstraints();
			constraintsCancelSessionManagerSettingsButton.gridx = 1; constraintsCancelSessionManagerSettingsButton.gridy = 4;
			constraintsCancelSessionManagerSettingsButton.anchor = GridBagConstraints.WEST;
			constraintsCancelSessionManagerSettingsButton.weightx = 2.0;
			constraintsCancelSessionManagerSettingsButton.weighty = 1.0;
			constraintsCancelSessionManagerSettingsButton.insets = new Insets(7, 4, 0, 0);
			getContentsPane().add(getCancelSessionManagerSettingsButton(), constraintsCancelSessionManagerSettingsButton);

			GridBagConstraints constraintsTraceSpecLabel = new GridBagConstraints();
			constraintsTraceSpecLabel.gridx = 0; constraintsTraceSpecLabel.gridy = 3;
			constraintsTraceSpecLabel.anchor = GridBagConstraints.WEST;
			constraintsTraceSpecLabel.weightx = 1.0;
			constraintsTraceSpecLabel.weighty = 1.0;
			constraintsTraceSpecLabel.insets = new Insets(0, 5, 0, 0);
			// The trace spec label and field are created hidden. Accept takes the trace spec from
			// the trace settings panel, not from this field.
			getContentsPane().add(getTraceSpecLabel(), constraintsTraceSpecLabel);

			GridBagConstraints constraintsTraceSpecTextField = new GridBagConstraints();
			constraintsTraceSpecTextField.gridx = 1; constraintsTraceSpecTextField.gridy = 3;
			constraintsTraceSpecTextField.gridwidth = 2;
			constraintsTraceSpecTextField.fill = GridBagConstraints.HORIZONTAL;
			constraintsTraceSpecTextField.weightx = 1.0;
			constraintsTraceSpecTextField.weighty = 1.0;
			constraintsTraceSpecTextField.insets = new Insets(0, 0, 0, 10);
			getContentsPane().add(getTraceSpecTextField(), constraintsTraceSpecTextField);

			GridBagConstraints constraintsTraceSettingsPanel = new GridBagConstraints();
			constraintsTraceSettingsPanel.gridx = 0; constraintsTraceSettingsPanel.gridy = 1;
			constraintsTraceSettingsPanel.gridwidth = 3;
			constraintsTraceSettingsPanel.fill = GridBagConstraints.BOTH;
			constraintsTraceSettingsPanel.weightx = 1.0;
			constraintsTraceSettingsPanel.weighty = 2.0;
			constraintsTraceSettingsPanel.insets = new Insets(4, 4, 4, 4);
			getContentsPane().add(getTraceSettingsPanel(), constraintsTraceSettingsPanel);

			GridBagConstraints constraintsLogSettingsPanel = new GridBagConstraints();
			constraintsLogSettingsPanel.gridx = 0; constraintsLogSettingsPanel.gridy = 2;
			constraintsLogSettingsPanel.gridwidth = 2;
			constraintsLogSettingsPanel.fill = GridBagConstraints.BOTH;
			constraintsLogSettingsPanel.weightx = 1.0;
			constraintsLogSettingsPanel.weighty = 2.0;
			constraintsLogSettingsPanel.insets = new Insets(4, 4, 4, 4);
			getContentsPane().add(getLogSettingsPanel(), constraintsLogSettingsPanel);

			// Fill the fields from the manager's current settings
			if (_manager != null) {
				long interval = _manager.getSessionCheckIntervalMinutes();
				
               
				// getTrace() and getLog() are used here without null checks. A null one throws,
				// the outer catch prints it, and the fields after that point keep their defaults,
				// while the components already added stay in place.
				String traceType = _manager.getTrace().getDeviceType();
				String traceSpec = _manager.getTrace().getDeviceSpecification();
				int traceLevel = _manager.getTrace().getTraceLevel();

				String logFilename = _manager.getLog().getDeviceSpecification();
				int logLevel = _manager.getLog().getTraceLevel();

				getSessionRefreshIntervalTextField().setText(Long.toString(interval));
    		
				getTraceSettingsPanel().setTraceType(traceType);
                getTraceSettingsPanel().setTraceLevel(traceLevel);
				// A null spec leaves the trace panel's own default spec in place.
				if (traceSpec!=null)
					getTraceSettingsPanel().setTraceSpec(traceSpec);

				getLogSettingsPanel().setLogFilename(logFilename);
				getLogSettingsPanel().setLogLevel(logLevel);
	    }	
			else {
				// With no manager the field shows 86400000. Accept ignores the field in that case,
				// because it only writes when a manager is present.
				getSessionRefreshIntervalTextField().setText(Long.toString(86400000));
            }

		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}
private CSOLogSettingsPanel getLogSettingsPanel() {
	if (ivjLogSettingsPanel == null) {
		try {
			ivjLogSettingsPanel = new CSOLogSettingsPanel();
			ivjLogSettingsPanel.setName("LogSettingsPanel");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLogSettingsPanel;
}
private Label getSessionRefreshIntervalLabel() {
	if (ivjSessionRefreshIntervalLabel == null) {
		try {
			ivjSessionRefreshIntervalLabel = new java.awt.Label();
			ivjSessionRefreshIntervalLabel.setName("SessionRefreshIntervalLabel");
			ivjSessionRefreshIntervalLabel.setText(rescsomessages.getString("cso.CSOSessionManagerSettingsView.SessionRefreshIntervalLabel_text"));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSessionRefreshIntervalLabel;
}
private TextField getSessionRefreshIntervalTextField() {
	if (ivjSessionRefreshIntervalTextField == null) {
		try {
			ivjSessionRefreshIntervalTextField = new java.awt.TextField();
			ivjSessionRefreshIntervalTextField.setName("SessionRefreshIntervalTextField");
			// Uses the platform's tooltip background colour and a width of ten columns.
			ivjSessionRefreshIntervalTextField.setBackground(SystemColor.info);
			ivjSessionRefreshIntervalTextField.setColumns(10);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSessionRefreshIntervalTextField;
}
private CSOTraceSettingsPanel getTraceSettingsPanel() {
	if (ivjTraceSettingsPanel == null) {
		try {
			ivjTraceSettingsPanel = new CSOTraceSettingsPanel();
			ivjTraceSettingsPanel.setName("TraceSettingsPanel");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTraceSettingsPanel;
}
private Label getTraceSpecLabel() {
	if (ivjTraceSpecLabel == null) {
		try {
			ivjTraceSpecLabel = new java.awt.Label();
			ivjTraceSpecLabel.setName("TraceSpecLabel");
			ivjTraceSpecLabel.setText(rescsomessages.getString("cso.generic.TraceSpec"));
			ivjTraceSpecLabel.setVisible(false);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTraceSpecLabel;
}
private TextField getTraceSpecTextField() {
	if (ivjTraceSpecTextField == null) {
		try {
			ivjTraceSpecTextField = new java.awt.TextField();
			ivjTraceSpecTextField.setName("TraceSpecTextField");
			ivjTraceSpecTextField.setText("");
			ivjTraceSpecTextField.setBackground(Color.white);
			ivjTraceSpecTextField.setVisible(false);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTraceSpecTextField;
}
/**
 * Prints to standard output and does not rethrow, so every caller carries on after a failure.
 */
private void handleException(Throwable exception) {

	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
/**
 * Each call adds the handler again, and a button with the handler registered twice would run
 * accept or cancel twice per click. It is called once, from initialize.
 */
private void initConnections() throws java.lang.Exception {
	this.addWindowListener(ivjEventHandler);
	getCancelSessionManagerSettingsButton().addActionListener(ivjEventHandler);
	getAcceptSessionManagerSettingsButton().addActionListener(ivjEventHandler);
}
/**
 * Builds the whole contents pane, which fills it from _manager, then wires the listeners. Any
 * failure is printed, and the dialog stays partly built.
 */
private void initialize() {
	try {
		setName("CSOSessionManagerSettingsView");
		setLayout(new java.awt.BorderLayout());
		setSize(490, 299);
		setTitle(rescsomessages.getString("cso.CSOSessionManagerSettingsView.title"));
		add(getContentsPane(), "Center");
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}

}
public static void main(java.lang.String[] args) {
	try {
		// Uses a throwaway Frame and no manager, so Accept here only closes the dialog.
		CSOSessionManagerSettingsView aCSOSessionManagerSettingsView = new CSOSessionManagerSettingsView(new Frame());
		aCSOSessionManagerSettingsView.setModal(true);
		// Install the optional window closer when it is available
		try {
			// Loaded by reflection so the dialog still runs when that class is absent. Any failure
			// during the lookup or construction is ignored.
			Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
			Class [] parmTypes = {java.awt.Window.class};
			Object [] parms = {aCSOSessionManagerSettingsView};
			Constructor aCtor = aCloserClass.getConstructor(parmTypes);
			aCtor.newInstance(parms);
		} catch (java.lang.Throwable exc) {
		}
		// The dialog was made modal above, so this call blocks until it is closed.
		aCSOSessionManagerSettingsView.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of java.awt.Dialog");
		exception.printStackTrace(System.out);
	}
}
}

package com.ibm.vgj.cso;

/**
 * CSOTraceSettingsDialog displays a user interface allowing the end user to specify the 
 * trace options.  It consists of a CSOTraceSettingsPanel plus 
 * the concept of an Accept, and Cancel buttons.
 */
public class CSOTraceSettingsDialog extends java.awt.Dialog {
	private java.awt.Button ivjAcceptButton = null;
	private java.awt.Button ivjCancelButton = null;
	private java.awt.Panel ivjContentsPane = null;
	
	/**
	 * One handler serves both buttons and the window, routing on the event source.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.WindowListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == CSOTraceSettingsDialog.this.getAcceptButton()) 
				connEtoC2();
			if (e.getSource() == CSOTraceSettingsDialog.this.getCancelButton()) 
				connEtoC3();
		};
		public void windowActivated(java.awt.event.WindowEvent e) {};
		public void windowClosed(java.awt.event.WindowEvent e) {};
		public void windowClosing(java.awt.event.WindowEvent e) {
			if (e.getSource() == CSOTraceSettingsDialog.this) 
				connEtoC1(e);
		};
		public void windowDeactivated(java.awt.event.WindowEvent e) {};
		public void windowDeiconified(java.awt.event.WindowEvent e) {};
		public void windowIconified(java.awt.event.WindowEvent e) {};
		public void windowOpened(java.awt.event.WindowEvent e) {};
	};
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private CSOTraceSettingsPanel ivjTraceSettingsPanel = null;
	private static java.util.ResourceBundle resCSOResourceBundle = java.util.ResourceBundle.getBundle("com.ibm.vgj.cso.CSOResourceBundle");
	private CSOTraceImpl _trace = null;
/**
 * CSOTraceSettingsDialog constructor comment.
 * @param owner java.awt.Frame
 */
public CSOTraceSettingsDialog(java.awt.Frame owner) {
	super(owner);
	initialize();
}
/**
 * CSOTraceSettingsDialog constructor comment.
 * @param owner java.awt.Frame
 */
public CSOTraceSettingsDialog(java.awt.Frame owner, CSOSessionManager session, CSOTraceImpl systemTrace, String label) {
	// The dialog starts from the session trace's level with the window device preselected. Those
	// panel values override what getContentsPane loaded from systemTrace, but the spec still comes
	// from systemTrace.
	super(owner, resCSOResourceBundle.getString("cso.generic.TraceOptions") + "  :  " + label);
	_trace = systemTrace;
	// _trace must be assigned before initialize(), because getContentsPane reads it to fill in the
	// panel.
	initialize();
	
	// Default the type to the session trace settings
	getTraceSettingsPanel().setTraceLevel(session.getTrace().getTraceLevel());
	getTraceSettingsPanel().setTraceType(CSOTraceImpl.TRACE_TO_WINDOW);
	
}
/**
 * CSOTraceSettingsDialog constructor comment.
 * @param owner java.awt.Frame
 */
public CSOTraceSettingsDialog(java.awt.Frame owner, CSOTraceImpl trace) {
	super(owner, resCSOResourceBundle.getString("cso.generic.TraceOptions"));
	_trace = trace;	
	initialize();
}
/**
 * CSOTraceSettingsDialog constructor comment.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 */
public CSOTraceSettingsDialog(java.awt.Frame owner, String title) {
	// These constructors skip initialize(), so the dialog has no contents and no listeners.
	super(owner, title);
}
/**
 * CSOTraceSettingsDialog constructor comment.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 * @param modal boolean
 */
public CSOTraceSettingsDialog(java.awt.Frame owner, String title, boolean modal) {
	super(owner, title, modal);
}
/**
 * CSOTraceSettingsDialog constructor comment.
 * @param owner java.awt.Frame
 * @param modal boolean
 */
public CSOTraceSettingsDialog(java.awt.Frame owner, boolean modal) {
	super(owner, modal);
}
/**
 * Applies the panel's trace settings to the trace, then closes the dialog.
 */
public void acceptButton_ActionEvents() {
	
	if (_trace != null) {
		try {
			// Device is applied before level; if setDevice throws, the level is not changed and
			// the dialog still closes without reporting the failure.
			_trace.setDevice(getTraceSettingsPanel().getTraceType(), 
					getTraceSettingsPanel().getTraceSpec());		
			_trace.setTraceLevel(getTraceSettingsPanel().getTraceLevel());
		} catch (CSOException e) {
		}
	}
	
	dispose();
}
/**
 * connEtoC1:  (CSOTraceSettingsDialog.windowClosing(java.awt.event.WindowEvent) --> Dialog1.dispose()V)
 * @param arg1 java.awt.event.WindowEvent
 */
private void connEtoC1(java.awt.event.WindowEvent arg1) {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC2: (AcceptButton.action.actionPerformed(java.awt.event.ActionEvent) --> CSOTraceSettingsDialog.acceptButton_ActionEvents()V)
 */
private void connEtoC2() {
	try {
		acceptButton_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC3: (CancelButton.action.actionPerformed(java.awt.event.ActionEvent) --> Dialog1.dispose()V)
 */
private void connEtoC3() {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the AcceptButton property value.
 * @return java.awt.Button
 */
private java.awt.Button getAcceptButton() {
	if (ivjAcceptButton == null) {
		try {
			ivjAcceptButton = new java.awt.Button();
			ivjAcceptButton.setName("AcceptButton");
			ivjAcceptButton.setActionCommand("Accept");
			ivjAcceptButton.setLabel(resCSOResourceBundle.getString("cso.generic.Accept"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAcceptButton;
}
/**
 * Return the CancelButton property value.
 * @return java.awt.Button
 */
private java.awt.Button getCancelButton() {
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new java.awt.Button();
			ivjCancelButton.setName("CancelButton");
			ivjCancelButton.setActionCommand("Cancel");
			ivjCancelButton.setLabel(resCSOResourceBundle.getString("cso.generic.Cancel"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}
/**
 * Return the ContentsPane property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getContentsPane() {
	if (ivjContentsPane == null) {
		try {
			ivjContentsPane = new java.awt.Panel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setLayout(new java.awt.GridBagLayout());

			java.awt.GridBagConstraints constraintsTraceSettingsPanel = new java.awt.GridBagConstraints();
			constraintsTraceSettingsPanel.gridx = 0; constraintsTraceSettingsPanel.gridy = 0;
			constraintsTraceSettingsPanel.gridwidth = 2;
			constraintsTraceSettingsPanel.fill = java.awt.GridBagConstraints.BOTH;
			constraintsTraceSettingsPanel.weightx = 1.0;
			constraintsTraceSettingsPanel.weighty = 1.0;
			constraintsTraceSettingsPanel.insets = new java.awt.Insets(4, 4, 4, 4);
			// getContentsPane() is re-entered here, but ivjContentsPane is already assigned, so
			// the call just returns the panel under construction instead of recursing.
			getContentsPane().add(getTraceSettingsPanel(), constraintsTraceSettingsPanel);

			java.awt.GridBagConstraints constraintsAcceptButton = new java.awt.GridBagConstraints();
			constraintsAcceptButton.gridx = 0; constraintsAcceptButton.gridy = 1;
			constraintsAcceptButton.anchor = java.awt.GridBagConstraints.EAST;
			constraintsAcceptButton.weightx = 1.0;
			constraintsAcceptButton.insets = new java.awt.Insets(4, 4, 4, 4);
			getContentsPane().add(getAcceptButton(), constraintsAcceptButton);

			java.awt.GridBagConstraints constraintsCancelButton = new java.awt.GridBagConstraints();
			constraintsCancelButton.gridx = 1; constraintsCancelButton.gridy = 1;
			constraintsCancelButton.anchor = java.awt.GridBagConstraints.WEST;
			constraintsCancelButton.weightx = 1.0;
			constraintsCancelButton.insets = new java.awt.Insets(4, 4, 4, 4);
			getContentsPane().add(getCancelButton(), constraintsCancelButton);
			// Show the current settings of the trace being edited
			if (_trace != null) {
				getTraceSettingsPanel().setTraceLevel(_trace.getTraceLevel());
				getTraceSettingsPanel().setTraceType(_trace.getDeviceType());
				getTraceSettingsPanel().setTraceSpec(_trace.getDeviceSpecification());
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}
/**
 * Return the TraceSettingsPanel property value.
 * @return com.ibm.vgj.cso.CSOTraceSettingsPanel
 */
private CSOTraceSettingsPanel getTraceSettingsPanel() {
	if (ivjTraceSettingsPanel == null) {
		try {
			ivjTraceSettingsPanel = new com.ibm.vgj.cso.CSOTraceSettingsPanel();
			ivjTraceSettingsPanel.setName("TraceSettingsPanel");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTraceSettingsPanel;
}
/**
 * Called whenever the part throws an exception; the exception is ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	this.addWindowListener(ivjEventHandler);
	getAcceptButton().addActionListener(ivjEventHandler);
	getCancelButton().addActionListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("CSOTraceSettingsDialog");
		setLayout(new java.awt.BorderLayout());
		setSize(426, 179);
		add(getContentsPane(), "Center");
		// Listeners are attached after the buttons exist; if an earlier step throws, the
		// connections are never made.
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
	try {
		CSOTraceSettingsDialog aCSOTraceSettingsDialog;
		aCSOTraceSettingsDialog = new CSOTraceSettingsDialog(new java.awt.Frame());
		aCSOTraceSettingsDialog.setModal(true);
		aCSOTraceSettingsDialog.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// This demo listener exits the JVM in addition to the dialog's own windowClosing
				// handler, which disposes the dialog.
				System.exit(0);
			};
		});
		aCSOTraceSettingsDialog.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of java.awt.Dialog");
		exception.printStackTrace(System.out);
	}
}
}

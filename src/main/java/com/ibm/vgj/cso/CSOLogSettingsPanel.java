/*
 * A small AWT panel for editing log settings: a log filename text field plus four checkboxes that
 * together encode an integer log level as bit flags. Each child component is created lazily by its
 * own private getter, and the same getters are reused both by initialize (to place components in a
 * GridBagLayout) and by the public accessors (to read or write their state). Callers read the
 * chosen settings through getLogFilename and getLogLevel, and preload them with setLogFilename and
 * setLogLevel. The main method shows the panel alone in a frame.
 */
package com.ibm.vgj.cso;

import java.util.ResourceBundle;

public class CSOLogSettingsPanel extends java.awt.Panel {
	/**
	 * Each component field stays null until its getter first runs, so code inside the class should
	 * go through the getters rather than read these fields directly.
	 */
	private java.awt.Checkbox ivjLogCallOptionsCheckbox = null;
	private java.awt.Checkbox ivjLogErrorsCheckbox = null;
	private java.awt.Label ivjLogFilenameLabel = null;
	private java.awt.TextField ivjLogFilenameTextField = null;
	private java.awt.Label ivjLogOptionsLabel = null;
	private java.awt.Checkbox ivjLogParametersCheckbox = null;
	private java.awt.Checkbox ivjLogRequestsCheckbox = null;
	/**
	 * The bundle is loaded once, when the class is initialized, and supplies the visible text of
	 * the two labels and four checkboxes.
	 */
	private static ResourceBundle resCSOResourceBundle = ResourceBundle
			.getBundle("com.ibm.vgj.cso.CSOResourceBundle");

	/**
	 * Builds and lays out all child components right away through initialize.
	 */
	public CSOLogSettingsPanel() {
		super();
		initialize();
	}

	/**
	 * @param layout
	 *            java.awt.LayoutManager
	 */
	public CSOLogSettingsPanel(java.awt.LayoutManager layout) {
		// This constructor only installs the given layout manager; it does not call initialize, so
		// no labels, field or checkboxes are added here.
		super(layout);
	}

	/**
	 * The first call creates the checkbox, names it and sets its label from the bundle; later
	 * calls return the same instance.
	 */
	private java.awt.Checkbox getLogCallOptionsCheckbox() {
		if (ivjLogCallOptionsCheckbox == null) {
			try {
				ivjLogCallOptionsCheckbox = new java.awt.Checkbox();
				ivjLogCallOptionsCheckbox
						.setName("LogCallOptionsCheckbox");
				// ResourceBundle.getString throws if the key is absent; that exception lands in
				// the Throwable catch below.
				ivjLogCallOptionsCheckbox
						.setLabel(resCSOResourceBundle
								.getString("cso.generic.TraceCallOptions"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLogCallOptionsCheckbox;
	}

	private java.awt.Checkbox getLogErrorsCheckbox() {
		if (ivjLogErrorsCheckbox == null) {
			try {
				ivjLogErrorsCheckbox = new java.awt.Checkbox();
				ivjLogErrorsCheckbox.setName("LogErrorsCheckbox");
				ivjLogErrorsCheckbox
						.setLabel(resCSOResourceBundle
								.getString("cso.generic.TraceErrors"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLogErrorsCheckbox;
	}

	/**
	 * Returns the filename for the log.
	 * 
	 * @return java.lang.String
	 */
	public String getLogFilename() {
		// Calling this before initialize has run still works, because the getter creates the text
		// field on demand.
		return getLogFilenameTextField().getText();
	}

	private java.awt.Label getLogFilenameLabel() {
		if (ivjLogFilenameLabel == null) {
			try {
				ivjLogFilenameLabel = new java.awt.Label();
				ivjLogFilenameLabel.setName("LogFilenameLabel");
				ivjLogFilenameLabel
						.setText(resCSOResourceBundle
								.getString("cso.generic.LogFilename"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLogFilenameLabel;
	}

	private java.awt.TextField getLogFilenameTextField() {
		if (ivjLogFilenameTextField == null) {
			try {
				ivjLogFilenameTextField = new java.awt.TextField();
				ivjLogFilenameTextField.setName("LogFilenameTextField");
				// Initial filename shown until setLogFilename or the user replaces it.
				ivjLogFilenameTextField.setText("CSOJava.log");
				// Uses the platform tooltip colour as the field background.
				ivjLogFilenameTextField
						.setBackground(java.awt.SystemColor.info);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLogFilenameTextField;
	}

	/**
	 * Returns the desired log level.
	 * 
	 * @return int
	 */
	public int getLogLevel() {
		// Starts with no bits set, so with nothing checked the result is 0. Example: errors and
		// parameters checked gives 1 | 4 = 5.
		int logLevel = 0;

		// Each checkbox maps to one bit: errors 1, requests 2, parameters 4, call options 8.
		if (getLogErrorsCheckbox().getState()) {
			logLevel |= 1;
		}

		if (getLogRequestsCheckbox().getState()) {
			logLevel |= 2;
		}

		if (getLogParametersCheckbox().getState()) {
			logLevel |= 4;
		}

		if (getLogCallOptionsCheckbox().getState()) {
			logLevel |= 8;
		}

		// The result always lies between 0 and 15, since only the four low bits can be set.
		return logLevel;
	}

	private java.awt.Label getLogOptionsLabel() {
		if (ivjLogOptionsLabel == null) {
			try {
				ivjLogOptionsLabel = new java.awt.Label();
				ivjLogOptionsLabel.setName("LogOptionsLabel");
				ivjLogOptionsLabel
						.setText(resCSOResourceBundle
								.getString("cso.generic.LogOptions"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLogOptionsLabel;
	}

	private java.awt.Checkbox getLogParametersCheckbox() {
		if (ivjLogParametersCheckbox == null) {
			try {
				ivjLogParametersCheckbox = new java.awt.Checkbox();
				ivjLogParametersCheckbox.setName("LogParametersCheckbox");
				ivjLogParametersCheckbox
						.setLabel(resCSOResourceBundle
								.getString("cso.generic.TraceParameters"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLogParametersCheckbox;
	}

	private java.awt.Checkbox getLogRequestsCheckbox() {
		if (ivjLogRequestsCheckbox == null) {
			try {
				ivjLogRequestsCheckbox = new java.awt.Checkbox();
				ivjLogRequestsCheckbox.setName("LogRequestsCheckbox");
				ivjLogRequestsCheckbox.setLabel(resCSOResourceBundle
						.getString("cso.generic.TraceRequests"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLogRequestsCheckbox;
	}

	/**
	 * Every catch block in the getters and in initialize passes its Throwable here; the body is
	 * empty.
	 */
	private void handleException(Throwable exception) {
	}

	private void initialize() {
		try {
			setName("CSOLogSettingsPanel");
			// The grid has three rows: row 0 holds the filename label and the text field; row 1
			// holds the options label with the errors and requests checkboxes; row 2 holds the
			// parameters and call options checkboxes under columns 1 and 2.
			setLayout(new java.awt.GridBagLayout());
			// main uses this preferred size to size its frame.
			setSize(426, 110);
			java.awt.GridBagConstraints constraintsLogFilenameLabel = new java.awt.GridBagConstraints();
			constraintsLogFilenameLabel.gridx = 0;
			constraintsLogFilenameLabel.gridy = 0;
			constraintsLogFilenameLabel.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLogFilenameLabel.insets = new java.awt.Insets(4, 4, 4, 4);
			// Each add call both creates the component through its getter and places it with its
			// own GridBagConstraints.
			this.add(getLogFilenameLabel(), constraintsLogFilenameLabel);
			java.awt.GridBagConstraints constraintsLogFilenameTextField = new java.awt.GridBagConstraints();
			constraintsLogFilenameTextField.gridx = 1;
			constraintsLogFilenameTextField.gridy = 0;
			// Spans columns 1 and 2, so the field lines up above both checkbox columns.
			constraintsLogFilenameTextField.gridwidth = 2;
			constraintsLogFilenameTextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLogFilenameTextField.anchor = java.awt.GridBagConstraints.WEST;
			// A weightx of 1.0 together with the horizontal fill lets the field take any extra
			// width.
			constraintsLogFilenameTextField.weightx = 1.0;
			constraintsLogFilenameTextField.insets = new java.awt.Insets(0, 0, 0, 10);
			this.add(getLogFilenameTextField(), constraintsLogFilenameTextField);
			java.awt.GridBagConstraints constraintsLogOptionsLabel = new java.awt.GridBagConstraints();
			constraintsLogOptionsLabel.gridx = 0;
			constraintsLogOptionsLabel.gridy = 1;
			constraintsLogOptionsLabel.anchor = java.awt.GridBagConstraints.WEST;
			// Nonzero weights on the row 1 and row 2 cells share spare space among the cells
			// instead of clustering them in the centre.
			constraintsLogOptionsLabel.weightx = 1.0;
			constraintsLogOptionsLabel.weighty = 1.0;
			constraintsLogOptionsLabel.insets = new java.awt.Insets(0, 5, 0, 0);
			this.add(getLogOptionsLabel(), constraintsLogOptionsLabel);
			java.awt.GridBagConstraints constraintsLogErrorsCheckbox = new java.awt.GridBagConstraints();
			constraintsLogErrorsCheckbox.gridx = 1;
			constraintsLogErrorsCheckbox.gridy = 1;
			constraintsLogErrorsCheckbox.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLogErrorsCheckbox.weightx = 1.0;
			constraintsLogErrorsCheckbox.weighty = 1.0;
			this.add(getLogErrorsCheckbox(), constraintsLogErrorsCheckbox);
			java.awt.GridBagConstraints constraintsLogRequestsCheckbox = new java.awt.GridBagConstraints();
			constraintsLogRequestsCheckbox.gridx = 2;
			constraintsLogRequestsCheckbox.gridy = 1;
			constraintsLogRequestsCheckbox.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLogRequestsCheckbox.weightx = 1.0;
			constraintsLogRequestsCheckbox.weighty = 1.0;
			constraintsLogRequestsCheckbox.insets = new java.awt.Insets(0, 0, 0, 10);
			this.add(getLogRequestsCheckbox(), constraintsLogRequestsCheckbox);
			java.awt.GridBagConstraints constraintsLogParametersCheckbox = new java.awt.GridBagConstraints();
			constraintsLogParametersCheckbox.gridx = 1;
			constraintsLogParametersCheckbox.gridy = 2;
			constraintsLogParametersCheckbox.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLogParametersCheckbox.weightx = 1.0;
			constraintsLogParametersCheckbox.weighty = 1.0;
			this.add(getLogParametersCheckbox(), constraintsLogParametersCheckbox);
			java.awt.GridBagConstraints constraintsLogCallOptionsCheckbox = new java.awt.GridBagConstraints();
			constraintsLogCallOptionsCheckbox.gridx = 2;
			constraintsLogCallOptionsCheckbox.gridy = 2;
			constraintsLogCallOptionsCheckbox.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLogCallOptionsCheckbox.weightx = 1.0;
			constraintsLogCallOptionsCheckbox.weighty = 1.0;
			constraintsLogCallOptionsCheckbox.insets = new java.awt.Insets(0, 0, 0, 10);
			this.add(getLogCallOptionsCheckbox(), constraintsLogCallOptionsCheckbox);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Starts the application.
	 * 
	 * @param args
	 *            an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		try {
			java.awt.Frame frame = new java.awt.Frame();
			CSOLogSettingsPanel aCSOLogSettingsPanel = new CSOLogSettingsPanel();

			frame.add("Center", aCSOLogSettingsPanel);
			// Copies the 426 by 110 size set in initialize, because the frame is not packed.
			frame.setSize(aCSOLogSettingsPanel.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					// Closing the window ends the whole JVM, which suits only this standalone
					// demo.
					System.exit(0);
				}
			});
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err
					.println("Exception occurred in main() of java.awt.Panel");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Sets the filename for the log.
	 * 
	 * @param logFilename
	 *            java.lang.String
	 */
	public void setLogFilename(String logFilename) {
		// Writes into the same text field that getLogFilename reads, creating it first if needed.
		getLogFilenameTextField().setText(logFilename);
	}

	/**
	 * Sets the desired log level.
	 * 
	 * @param logLevel
	 *            int
	 */
	public void setLogLevel(int logLevel) {

		// Tests each of the four low bits on its own. Example: 6 (binary 0110) checks requests and
		// parameters. Bits above 8 have no checkbox and are ignored.
		if ((logLevel & 1) != 0) {
			getLogErrorsCheckbox().setState(true);
		}

		if ((logLevel & 2) != 0) {
			getLogRequestsCheckbox().setState(true);
		}

		if ((logLevel & 4) != 0) {
			getLogParametersCheckbox().setState(true);
		}

		if ((logLevel & 8) != 0) {
			getLogCallOptionsCheckbox().setState(true);
		}
	}
}

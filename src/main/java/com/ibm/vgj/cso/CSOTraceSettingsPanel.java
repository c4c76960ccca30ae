package com.ibm.vgj.cso;

import java.util.ResourceBundle;

/**
 * This panel has options to set tracing preferences for a CSO server
 */

public class CSOTraceSettingsPanel extends java.awt.Panel {
    /**
     * Each component field starts null and is built on first use by its getter, so code inside the
     * class should go through the getter rather than read the field.
     */
    private java.awt.Checkbox ivjTraceCallOptionsCheckbox = null;
    private java.awt.Checkbox ivjTraceErrorsCheckbox = null;
    private java.awt.Label ivjTraceOptionsLabel = null;
    private java.awt.Checkbox ivjTraceParametersCheckbox = null;
    private java.awt.Checkbox ivjTraceRequestsCheckbox = null;
    private java.awt.Label ivjTraceSpecLabel = null;
    private java.awt.TextField ivjTraceSpecTextField = null;
    private java.awt.Choice ivjTraceTypeChoice = null;
    private java.awt.Label ivjTraceTypeLabel = null;		
	
	// Get the resource bundle which contains all of the panel text
	private static ResourceBundle  resCSOResourceBundle  = 
		ResourceBundle.getBundle( "com.ibm.vgj.cso.CSOResourceBundle");			
    /**
     * CSOTraceSettingsPanel constructor comment.
     */
    public CSOTraceSettingsPanel() {
        // initialize() builds and places every component. Until it runs, the getters create
        // components on demand but nothing is added to the panel.
        super();
        initialize();
    }
    /**
     * CSOTraceSettingsPanel constructor comment.
     * @param layout java.awt.LayoutManager
     */
    public CSOTraceSettingsPanel(java.awt.LayoutManager layout) {
        super(layout);
    }
    /**
     * Return the TraceCallOptionsCheckbox property value.
     * @return java.awt.Checkbox
     */
    private java.awt.Checkbox getTraceCallOptionsCheckbox() {
        // Lazy creation means the same Checkbox is returned on every call. getTraceLevel and
        // setTraceLevel both depend on reading and writing that one instance.
        if (ivjTraceCallOptionsCheckbox == null) {
            try {
                ivjTraceCallOptionsCheckbox = new java.awt.Checkbox();
                ivjTraceCallOptionsCheckbox.setName("TraceCallOptionsCheckbox");
                ivjTraceCallOptionsCheckbox.setLabel(resCSOResourceBundle.getString("cso.generic.TraceCallOptions"));
            } 
            catch (java.lang.Throwable ivjExc) {
                // handleException discards the error. If the label lookup fails, the field may
                // still hold a Checkbox without a label.
                handleException(ivjExc);
            }
        }
        return ivjTraceCallOptionsCheckbox;
    }
    /**
     * Return the TraceErrorsCheckbox property value.
     * @return java.awt.Checkbox
     */
    private java.awt.Checkbox getTraceErrorsCheckbox() {
        if (ivjTraceErrorsCheckbox == null) {
            try {
                ivjTraceErrorsCheckbox = new java.awt.Checkbox();
                ivjTraceErrorsCheckbox.setName("TraceErrorsCheckbox");
                ivjTraceErrorsCheckbox.setLabel(resCSOResourceBundle.getString("cso.generic.TraceErrors"));
            } 
            catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTraceErrorsCheckbox;
    }
    /**
     * Get the tracing level of the user's selections
     * @return int the tracing level corresponding to the selections
     */
    public int getTraceLevel() {
       
        // Initialize the trace level to no tracing
        int traceLevel = 0;
        
        // Add on the appropriate codes and return them
        
        if (getTraceErrorsCheckbox().getState())
            traceLevel = traceLevel | 1;
        
        // Each box adds its own bit, so the boxes are independent. For example, errors plus
        // parameters gives 1 | 4 = 5, and all four boxes give 15.
        if (getTraceRequestsCheckbox().getState())
            traceLevel = traceLevel | 2;

        // Bit 4 must match the bit that setTraceLevel tests for the parameters box.
        if (getTraceParametersCheckbox().getState())
            traceLevel = traceLevel | 4;
    
        // Bit 8 is the highest bit used, so results range from 0 (nothing checked) to 15.
        if (getTraceCallOptionsCheckbox().getState())
            traceLevel = traceLevel | 8;
                                               
        // The value is rebuilt from the checkbox states on every call. Nothing is cached.
        return traceLevel;
    }
    /**
     * Return the TraceOptionsLabel property value.
     * @return java.awt.Label
     */
    private java.awt.Label getTraceOptionsLabel() {
        if (ivjTraceOptionsLabel == null) {
            try {
                ivjTraceOptionsLabel = new java.awt.Label();
                ivjTraceOptionsLabel.setName("TraceOptionsLabel");
                ivjTraceOptionsLabel.setText(resCSOResourceBundle.getString("cso.generic.TraceOptions"));
            } 
            catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTraceOptionsLabel;
    }
    /**
     * Return the TraceParametersCheckbox property value.
     * @return java.awt.Checkbox
     */
    private java.awt.Checkbox getTraceParametersCheckbox() {
        if (ivjTraceParametersCheckbox == null) {
            try {
                ivjTraceParametersCheckbox = new java.awt.Checkbox();
                ivjTraceParametersCheckbox.setName("TraceParametersCheckbox");
                ivjTraceParametersCheckbox.setLabel(resCSOResourceBundle.getString("cso.generic.TraceParameters"));
            } 
            catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTraceParametersCheckbox;
    }
    /**
     * Return the TraceRequestsCheckbox property value.
     * @return java.awt.Checkbox
     */
    private java.awt.Checkbox getTraceRequestsCheckbox() {
        if (ivjTraceRequestsCheckbox == null) {
            try {
                ivjTraceRequestsCheckbox = new java.awt.Checkbox();
                ivjTraceRequestsCheckbox.setName("TraceRequestsCheckbox");
                ivjTraceRequestsCheckbox.setLabel(resCSOResourceBundle.getString("cso.generic.TraceRequests"));
            } 
            catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTraceRequestsCheckbox;
    }
    /**
     * Get the value of one of the text fields supporting the selected tracing type
     * @return String one of the trace spec settings.  This method should only 
     * return a valid value when the trace type is file.  In which case the string will
     * be the string to specify a filename to log trace messages
     */
    public String getTraceSpec() {
        // The text field is visible only while the type listener shows it for the file choice. Any
        // other type yields null, even if text was entered earlier.
        if (getTraceSpecTextField().isVisible()) {
            return getTraceSpecTextField().getText();
        } else {
            return null;
        }
    }
    /**
     * Return the TraceSpecLabel property value.
     * @return java.awt.Label
     */
    private java.awt.Label getTraceSpecLabel() {
        if (ivjTraceSpecLabel == null) {
            try {
                ivjTraceSpecLabel = new java.awt.Label();
                ivjTraceSpecLabel.setName("TraceSpecLabel");
                ivjTraceSpecLabel.setText(resCSOResourceBundle.getString("cso.generic.TraceSpec")); 
                // The label starts hidden so it appears only together with the text field. Its
                // text is replaced with the filename string when the file type is picked.
                ivjTraceSpecLabel.setVisible(false);
            } 
            catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTraceSpecLabel;
    }
    /**
     * Return the TraceSpecTextField property value.
     * @return java.awt.TextField
     */
    private java.awt.TextField getTraceSpecTextField() {
        if (ivjTraceSpecTextField == null) {
            try {
                ivjTraceSpecTextField = new java.awt.TextField();
                ivjTraceSpecTextField.setName("TraceSpecTextField");
                ivjTraceSpecTextField.setBackground(new java.awt.Color(255,255,255));
                // The field starts hidden, which makes getTraceSpec return null until the file
                // type is selected through the listener.
                ivjTraceSpecTextField.setVisible(false);
            } 
            catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTraceSpecTextField;
    }
    /**
     * Get the type of tracing requested
     * @return String one of the trace type choices
     */
    public String getTraceType() {
        // The result is one of the four item strings added in getTraceTypeChoice. The first item
        // is selected by default.
        return getTraceTypeChoice().getSelectedItem();
    }
    /**
     * Return the TraceTypeChoice property value.
     * @return java.awt.Choice
     */
    private java.awt.Choice getTraceTypeChoice() {
        if (ivjTraceTypeChoice == null) {
            try {
                ivjTraceTypeChoice = new java.awt.Choice();
                ivjTraceTypeChoice.setName("TraceTypeChoice");
                ivjTraceTypeChoice.setBackground(new java.awt.Color(255,255,255));
                // The item strings are literals, not bundle lookups. setTraceType and the listener
                // compare against these exact strings, so they must stay in step.
                ivjTraceTypeChoice.addItem("Trace to system out");
                ivjTraceTypeChoice.addItem("Trace to system error");
                ivjTraceTypeChoice.addItem("Trace to a file");
                ivjTraceTypeChoice.addItem("Trace to a Window");
                
                // Add a listener for all choices in the trace type drop down
                ivjTraceTypeChoice.addItemListener(new java.awt.event.ItemListener(){
                    // The listener runs on each item change. It toggles the spec label and field
                    // together so they are always shown or hidden as a pair.
                    public void itemStateChanged(java.awt.event.ItemEvent evt) {
                        // Do the following only when a file spec needs to be collected
                        if (ivjTraceTypeChoice.getSelectedItem() == "Trace to a file"){
                            // Change the spec label to specify a filename
                            getTraceSpecLabel().setText(resCSOResourceBundle.getString("cso.generic.Filename"));
                            // Make the filename label and field visible
                            getTraceSpecLabel().setVisible(true);
                            // Showing the field is what lets getTraceSpec return its text instead
                            // of null.
                            getTraceSpecTextField().setVisible(true);
                        } else {
                            // Turn off all trace specification fields 
                            getTraceSpecLabel().setVisible(false);
                            // The field's text is left as is when it is hidden. It reappears if
                            // the file type is picked again.
                            getTraceSpecTextField().setVisible(false);                            
                        }
                        // Revalidate the panel
                        validate();
                    }});
            } 
            catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTraceTypeChoice;
    }
    /**
     * Return the TraceTypeLabel property value.
     * @return java.awt.Label
     */
    private java.awt.Label getTraceTypeLabel() {
        if (ivjTraceTypeLabel == null) {
            try {
                ivjTraceTypeLabel = new java.awt.Label();
                ivjTraceTypeLabel.setName("TraceTypeLabel");
                ivjTraceTypeLabel.setText(resCSOResourceBundle.getString("cso.generic.TraceType"));
            } 
            catch (java.lang.Throwable ivjExc) {
                // Any failure is swallowed, so the label may be returned without text.
                handleException(ivjExc);
            }
        }
        return ivjTraceTypeLabel;
    }
    /**
     * Called whenever a component throws an exception; exceptions are ignored.
     * @param exception java.lang.Throwable
     */
    private void handleException(Throwable exception) {
    }
    /**
     * Lays out the panel components
     */
    private void initialize() {
        try {
            setName("CSOTraceSettingsPanel");
            // setSize below overrides this height. The panel ends up 426 by 152.
            setBounds(new java.awt.Rectangle(0, 0, 426, 148));
            setLayout(new java.awt.GridBagLayout());
            setSize(426, 152);
            // Grid rows: row 0 holds the trace type, row 1 the spec label and field, and rows 2
            // and 3 the four checkboxes in columns 1 and 2.
            java.awt.GridBagConstraints constraintsTraceTypeLabel = new java.awt.GridBagConstraints();
            constraintsTraceTypeLabel.gridx = 0; constraintsTraceTypeLabel.gridy = 0;
            constraintsTraceTypeLabel.anchor = java.awt.GridBagConstraints.WEST;
            constraintsTraceTypeLabel.weightx = 1.0;
            constraintsTraceTypeLabel.weighty = 1.0;
            // The 5-pixel left inset lines up all column-0 labels along the same edge.
            constraintsTraceTypeLabel.insets = new java.awt.Insets(0, 5, 0, 0);
            add(getTraceTypeLabel(), constraintsTraceTypeLabel);

            java.awt.GridBagConstraints constraintsTraceTypeChoice = new java.awt.GridBagConstraints();
            constraintsTraceTypeChoice.gridx = 1; constraintsTraceTypeChoice.gridy = 0;
            constraintsTraceTypeChoice.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsTraceTypeChoice.anchor = java.awt.GridBagConstraints.WEST;
            constraintsTraceTypeChoice.weightx = 1.0;
            constraintsTraceTypeChoice.weighty = 1.0;
            constraintsTraceTypeChoice.insets = new java.awt.Insets(0, 0, 4, 8);
            add(getTraceTypeChoice(), constraintsTraceTypeChoice);

            java.awt.GridBagConstraints constraintsTraceOptionsLabel = new java.awt.GridBagConstraints();
            // Row 2 is used here although row 1 is added later. GridBagLayout places components by
            // gridy, not by the order they are added.
            constraintsTraceOptionsLabel.gridx = 0; constraintsTraceOptionsLabel.gridy = 2;
            constraintsTraceOptionsLabel.anchor = java.awt.GridBagConstraints.WEST;
            constraintsTraceOptionsLabel.weightx = 1.0;
            constraintsTraceOptionsLabel.weighty = 1.0;
            constraintsTraceOptionsLabel.insets = new java.awt.Insets(0, 5, 0, 0);
            add(getTraceOptionsLabel(), constraintsTraceOptionsLabel);

            java.awt.GridBagConstraints constraintsTraceErrorsCheckbox = new java.awt.GridBagConstraints();
            constraintsTraceErrorsCheckbox.gridx = 1; constraintsTraceErrorsCheckbox.gridy = 2;
            constraintsTraceErrorsCheckbox.anchor = java.awt.GridBagConstraints.WEST;
            constraintsTraceErrorsCheckbox.weightx = 1.0;
            constraintsTraceErrorsCheckbox.weighty = 1.0;
            add(getTraceErrorsCheckbox(), constraintsTraceErrorsCheckbox);

            java.awt.GridBagConstraints constraintsTraceRequestsCheckbox = new java.awt.GridBagConstraints();
            constraintsTraceRequestsCheckbox.gridx = 2; constraintsTraceRequestsCheckbox.gridy = 2;
            constraintsTraceRequestsCheckbox.anchor = java.awt.GridBagConstraints.WEST;
            constraintsTraceRequestsCheckbox.weightx = 1.0;
            constraintsTraceRequestsCheckbox.weighty = 1.0;
            constraintsTraceRequestsCheckbox.insets = new java.awt.Insets(0, 0, 0, 10);
            add(getTraceRequestsCheckbox(), constraintsTraceRequestsCheckbox);

            java.awt.GridBagConstraints constraintsTraceParametersCheckbox = new java.awt.GridBagConstraints();
            constraintsTraceParametersCheckbox.gridx = 1; constraintsTraceParametersCheckbox.gridy = 3;
            constraintsTraceParametersCheckbox.anchor = java.awt.GridBagConstraints.WEST;
            constraintsTraceParametersCheckbox.weightx = 1.0;
            constraintsTraceParametersCheckbox.weighty = 1.0;
            add(getTraceParametersCheckbox(), constraintsTraceParametersCheckbox);

            java.awt.GridBagConstraints constraintsTraceCallOptionsCheckbox = new java.awt.GridBagConstraints();
            constraintsTraceCallOptionsCheckbox.gridx = 2; constraintsTraceCallOptionsCheckbox.gridy = 3;
            constraintsTraceCallOptionsCheckbox.anchor = java.awt.GridBagConstraints.WEST;
            constraintsTraceCallOptionsCheckbox.weightx = 1.0;
            constraintsTraceCallOptionsCheckbox.weighty = 1.0;
            constraintsTraceCallOptionsCheckbox.insets = new java.awt.Insets(0, 0, 0, 10);
            add(getTraceCallOptionsCheckbox(), constraintsTraceCallOptionsCheckbox);

            java.awt.GridBagConstraints constraintsTraceSpecLabel = new java.awt.GridBagConstraints();
            // Row 1 sits between the type choice and the options, so the hidden spec row appears
            // directly under the type drop-down.
            constraintsTraceSpecLabel.gridx = 0; constraintsTraceSpecLabel.gridy = 1;
            constraintsTraceSpecLabel.anchor = java.awt.GridBagConstraints.WEST;
            constraintsTraceSpecLabel.weightx = 1.0;
            constraintsTraceSpecLabel.weighty = 1.0;
            constraintsTraceSpecLabel.insets = new java.awt.Insets(0, 5, 0, 0);
            add(getTraceSpecLabel(), constraintsTraceSpecLabel);

            java.awt.GridBagConstraints constraintsTraceSpecTextField = new java.awt.GridBagConstraints();
            constraintsTraceSpecTextField.gridx = 1; constraintsTraceSpecTextField.gridy = 1;
            // Spanning two columns lets the filename field cover the width of both checkbox
            // columns below it.
            constraintsTraceSpecTextField.gridwidth = 2;
            constraintsTraceSpecTextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsTraceSpecTextField.weightx = 1.0;
            constraintsTraceSpecTextField.weighty = 1.0;
            constraintsTraceSpecTextField.insets = new java.awt.Insets(0, 0, 0, 10);
            add(getTraceSpecTextField(), constraintsTraceSpecTextField);

        } catch (java.lang.Throwable exception) {
            // A failure here is ignored, which can leave the panel partly laid out.
            handleException(exception);
        }
    }
    /**
     * Starts the application.
     * @param args an array of command-line arguments
     */
    public static void main(java.lang.String[] args) 
    {

        try {
            java.awt.Frame frame = new java.awt.Frame();
            CSOTraceSettingsPanel aCSOTracePanel;
            aCSOTracePanel = new CSOTraceSettingsPanel();
            // The panel fills the center of the frame's default BorderLayout.
            frame.add("Center", aCSOTracePanel);
            // The frame takes the panel's size set in initialize, 426 by 152.
            frame.setSize(aCSOTracePanel.getSize());
            frame.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent e) {
                    // Closing the window ends the JVM, because this frame is the whole test
                    // application.
                    System.exit(0);
                };
            });
            frame.setVisible(true);
	        
        } catch (java.lang.Throwable exception) {
            System.err.println("Exception occurred in main() of java.awt.Panel");
            // The message goes to System.err, but the stack trace goes to System.out.
            exception.printStackTrace(System.out);
        }
    }
    /**
     * Initialize the panel to match a particular trace level
     * @param traceLevel the tracelevel to prepare the panel to represent
     */
    public void setTraceLevel(int traceLevel) {
        // The checkboxes are only ever turned on here. A box that is already checked stays checked
        // whatever the bits say.
        if ((traceLevel & 1) != 0)
            getTraceErrorsCheckbox().setState(true);

        if ((traceLevel & 2) != 0)
            getTraceRequestsCheckbox().setState(true);

        if ((traceLevel & 4) != 0)
            getTraceParametersCheckbox().setState(true);

        if ((traceLevel & 8) != 0)
            getTraceCallOptionsCheckbox().setState(true);
            
    }
    /**
     * Initialize the panel to match a particular trace specification
     * @param traceSpec the tracespec to prepare the panel to represent
     */
    public void setTraceSpec(String traceSpec) {
        // Set the text field  to equal the specification
        getTraceSpecTextField().setText(traceSpec);
    }
    /**
     * Initialize the panel to match a particular trace type
     * @param traceType the tracetype to prepare the panel to represent
     */
    public void setTraceType(String traceType) {
        // Choice.select(String) leaves the selection unchanged when no item matches the string
        // exactly.
        getTraceTypeChoice().select(traceType);
        // A programmatic select fires no item event, so show or hide the spec fields here
        boolean fileType = "Trace to a file".equals(getTraceTypeChoice().getSelectedItem());
        if (fileType) {
            getTraceSpecLabel().setText(resCSOResourceBundle.getString("cso.generic.Filename"));
        }
        getTraceSpecLabel().setVisible(fileType);
        getTraceSpecTextField().setVisible(fileType);
        validate();
    }

	
}

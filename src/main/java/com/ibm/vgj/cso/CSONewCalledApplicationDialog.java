/*
 * Shows a small AWT dialog that asks for a name and, on OK, asks the parent view's session manager
 * to create a called application with that name. Private getters build each component on first
 * call, cache it in its ivj field and return the same object afterwards. initialize triggers the
 * whole component tree through getContentsPane and then wires the dialog itself as action and
 * window listener. Button clicks and window closing pass through the connEto methods, which catch
 * every Throwable and hand it to handleException. Every constructor ends in initialize, which
 * makes the dialog visible.
 */
package com.ibm.vgj.cso;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.ResourceBundle;

/**
 * Dialog for creating new called applications in the session manager
 */

public class CSONewCalledApplicationDialog extends Dialog implements ActionListener, WindowListener
{
    /**
     * Each ivj field stays null until its getter first runs; actionPerformed compares event
     * sources against these cached instances by identity, so they must not be replaced after the
     * listeners are wired.
     */
    private Button ivjButton1 = null;
    private Button ivjButton2 = null;
    private Panel ivjContentsPane = null;
    private Label ivjNameLabel = null;
    private TextField ivjNameTextField = null;
    private Panel ivjPanel1 = null;

    /**
     * Loaded once at class initialization for the default locale, so a missing bundle stops the
     * class from loading at all; it supplies the OK, Cancel and label texts, while the title stays
     * hard-coded in initialize.
     */
    private static ResourceBundle resCSOResourceBundle = ResourceBundle.getBundle("com.ibm.vgj.cso.CSOResourceBundle");//$NON-NLS-1$

    /**
     * CSONewCalledApplicationDialog constructor comment.
     *
     * @param parent java.awt.Frame
     */
    public CSONewCalledApplicationDialog(Frame parent)
    {
        super(parent);
        initialize();
    }

    /**
     * CSONewCalledApplicationDialog constructor comment.
     *
     * @param parent java.awt.Frame
     * @param title java.lang.String
     */
    public CSONewCalledApplicationDialog(Frame parent, String title)
    {
        // The title passed here does not last, because initialize always replaces it with a fixed
        // string.
        super(parent, title);
        initialize();
    }

    /**
     * CSONewCalledApplicationDialog constructor comment.
     *
     * @param parent java.awt.Frame
     * @param title java.lang.String
     * @param modal boolean
     */
    public CSONewCalledApplicationDialog(Frame parent, String title, boolean modal)
    {
        // With modal true, the setVisible(true) at the end of initialize blocks this constructor
        // until the dialog is disposed, so the caller resumes only after OK, Cancel or a window
        // close.
        super(parent, title, modal);
        initialize();
    }

    /**
     * CSONewCalledApplicationDialog constructor comment.
     *
     * @param parent java.awt.Frame
     * @param modal boolean
     */
    public CSONewCalledApplicationDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        initialize();
    }

   /**
     * Invoked when an action occurs.
     *
     * @param e java.awt.event.ActionEvent
     */
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        // Buttons are told apart by event source, not by their action commands; OK goes through
        // connEtoC2 to button1_ActionEvents, while Cancel goes through connEtoC3, which disposes
        // the dialog directly.
        if (e.getSource() == getButton1())
            connEtoC2();
        if (e.getSource() == getButton2())
            connEtoC3(e);
    }

    /**
     * When the OK button has been pressed
     */
    public void button1_ActionEvents()
    {
        String name = getNameTextField().getText();
        // The cast requires the dialog's parent to be a CSOSessionManagerView; with any other
        // Frame it throws ClassCastException, which connEtoC2 catches, so neither createCalledApp
        // nor dispose runs.
        CSOSessionManager manager = ((CSOSessionManagerView) this.getParent()).getManager();
        // An empty text field still passes this check, so createCalledApp can receive an empty
        // name; a null manager skips creation but the dialog still closes.
        if (name != null && manager != null)
            manager.createCalledApp(name);
        dispose();
    }

    /**
     * When the Cancel button has been pressed.
     */
    public void button2_ActionEvents()
    {
        dispose();
    }

 /**
     * connEtoC1:  (CSONewCalledApplicationDialog.window.windowClosing(java.awt.event.WindowEvent) --> CSONewCalledApplicationDialog.dispose()V)
     *
     * @param arg1 java.awt.event.WindowEvent
     */
    private void connEtoC1(java.awt.event.WindowEvent arg1) {
        // Reached only from windowClosing for events whose source is this dialog; disposing
        // releases it and, for a modal dialog, lets the code that showed it continue.
        try {
            this.dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

  /**
     * connEtoC2:  (Button1.action.actionPerformed(java.awt.event.ActionEvent) --> CSONewCalledApplicationDialog.button1_ActionEvents()V)
     */
    private void connEtoC2() {
        try {
            this.button1_ActionEvents();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * connEtoC3:  (Button2.action.actionPerformed(java.awt.event.ActionEvent) --> CSONewCalledApplicationDialog.dispose()V)
     *
     * @param arg1 java.awt.event.ActionEvent
     */
    private void connEtoC3(java.awt.event.ActionEvent arg1) {
        try {
            this.dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }


    /**
     * Return the Button1 property value.
     *
     * @return java.awt.Button
     */
    private Button getButton1()
    {
        if (ivjButton1 == null)
        {
            try
            {
                ivjButton1 = new Button();
                ivjButton1.setName("Button1");
                ivjButton1.setActionCommand("OKButton");
                // A missing bundle key throws here after the button is already stored in the
                // field, so that button is kept and reused without a label; the other getters
                // follow the same create-once pattern.
                ivjButton1.setLabel(resCSOResourceBundle.getString("cso.generic.OK"));
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjButton1;
    }

    /**
     * Return the Button2 property value.
     *
     * @return java.awt.Button
     */
    private Button getButton2()
    {
        if (ivjButton2 == null)
        {
            try
            {
                ivjButton2 = new Button();
                ivjButton2.setName("Button2");
                ivjButton2.setActionCommand("CancelButton");
                ivjButton2.setLabel(resCSOResourceBundle.getString("cso.generic.Cancel"));
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjButton2;
    }

    /**
     * Return the ContentsPane property value.
     *
     * @return java.awt.Panel
     */
    private Panel getContentsPane()
    {
        if (ivjContentsPane == null)
        {
            try
            {
                ivjContentsPane = new Panel();
                ivjContentsPane.setName("ContentsPane");
                ivjContentsPane.setLayout(new GridBagLayout());
                GridBagConstraints constraintsNameTextField = new GridBagConstraints();
                constraintsNameTextField.gridx = 1;
                constraintsNameTextField.gridy = 0;
                constraintsNameTextField.fill = GridBagConstraints.HORIZONTAL;
                constraintsNameTextField.anchor = GridBagConstraints.WEST;
                // The field's weightx of 10 against the label's 1 gives the text field a far
                // larger share of any spare width than the label column.
                constraintsNameTextField.weightx = 10.0D;
                constraintsNameTextField.weighty = 1.0D;
                constraintsNameTextField.insets = new Insets(0, 0, 0, 10);
                // This recursive call returns the panel being built, because ivjContentsPane was
                // assigned above; without that assignment it would recurse without end.
                getContentsPane().add(getNameTextField(), constraintsNameTextField);

                GridBagConstraints constraintsNameLabel = new GridBagConstraints();
                constraintsNameLabel.gridx = 0;
                constraintsNameLabel.gridy = 0;
                constraintsNameLabel.weightx = 1.0;
                constraintsNameLabel.weighty = 1.0;
                constraintsNameLabel.insets = new Insets(0, 10, 0, 0);
                getContentsPane().add(getNameLabel(), constraintsNameLabel);

                GridBagConstraints constraintsPanel1 = new GridBagConstraints();
                constraintsPanel1.gridx = 0; constraintsPanel1.gridy = 1;
                // Spans both columns of row 1 and fills it, so the button row sits under the label
                // and field together.
                constraintsPanel1.gridwidth = 2;
                constraintsPanel1.fill = GridBagConstraints.BOTH;
                constraintsPanel1.weightx = 1.0;
                constraintsPanel1.weighty = 1.0;
                constraintsPanel1.insets = new Insets(4, 4, 4, 4);
                getContentsPane().add(getPanel1(), constraintsPanel1);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjContentsPane;
    }

    /**
     * Return the NameLabel property value.
     *
     * @return java.awt.Label
     */
    private Label getNameLabel()
    {
        if (ivjNameLabel == null)
        {
            try
            {
                ivjNameLabel = new Label();
                ivjNameLabel.setName("NameLabel");
                ivjNameLabel.setText(resCSOResourceBundle.getString("cso.CalledAppView.CalledAppNameLabel_text"));
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjNameLabel;
    }

    /**
     * Return the NameTextField property value.
     *
     * @return java.awt.TextField
     */
    private TextField getNameTextField()
    {
        if (ivjNameTextField == null)
        {
            try
            {
                ivjNameTextField = new TextField();
                ivjNameTextField.setName("NameTextField");
                ivjNameTextField.setBackground(java.awt.Color.white);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjNameTextField;
    }

    /**
     * Return the Panel1 property value.
     *
     * @return java.awt.Panel
     */
    private Panel getPanel1()
    {
        if (ivjPanel1 == null)
        {
            try
            {
                ivjPanel1 = new Panel();
                ivjPanel1.setName("Panel1");
                ivjPanel1.setLayout(new GridBagLayout());
                GridBagConstraints constraintsButton1 = new GridBagConstraints();
                constraintsButton1.gridx = 0; constraintsButton1.gridy = 0;
                constraintsButton1.insets = new Insets(4, 4, 4, 4);
                // The buttons sit side by side in row 0 with no fill or weight, so they keep their
                // preferred size and GridBagLayout centres them as a group.
                getPanel1().add(getButton1(), constraintsButton1);

                GridBagConstraints constraintsButton2 = new GridBagConstraints();
                constraintsButton2.gridx = 1; constraintsButton2.gridy = 0;
                constraintsButton2.insets = new Insets(4, 4, 4, 4);
                getPanel1().add(getButton2(), constraintsButton2);
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjPanel1;
    }

    /**
     * Called whenever the part throws an exception.
     *
     * @param exception java.lang.Throwable
     */
    private void handleException(Throwable exception)
    {
    }


    /**
     * Initialize connections
     */
    private void initConnections() throws java.lang.Exception
    {
        // getButton1 and getButton2 return the instances already placed in Panel1 by
        // getContentsPane, so the listeners land on the visible buttons.
        this.addWindowListener(this);
        getButton1().addActionListener(this);
        getButton2().addActionListener(this);
    }


    /**
     * Initializes the connections of the class
     */
    private void initialize()
    {
        try
        {
            setName("CSONewCalledApplicationDialog");
            setTitle("New Called Application");
            setLayout(new BorderLayout());
            // Kept hidden while the size, layout and children are set up; it is shown only by the
            // final call after the try block.
            setVisible(false);
            setSize(239, 92);
            setEnabled(true);
            setResizable(false);
            add(getContentsPane(), "Center");
            initConnections();
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
        // Outside the try, so the dialog is shown even when building or wiring failed; for a modal
        // dialog this call blocks until the dialog is disposed.
        setVisible(true);
    }


    /**
     * Test stub for Dialog
     */
    public static void main(java.lang.String[] args)
    {
        try {
            CSONewCalledApplicationDialog aCSONewCalledApplicationDialog;
            // The Frame-only constructor builds a non-modal dialog, and initialize has already
            // shown it before setModal and setVisible run below.
            aCSONewCalledApplicationDialog = new CSONewCalledApplicationDialog(new Frame());
            aCSONewCalledApplicationDialog.setModal(true);
            aCSONewCalledApplicationDialog.addWindowListener(new java.awt.event.WindowAdapter() {
                // Added next to the dialog's own listener, so closing the window both disposes the
                // dialog through connEtoC1 and ends the test program.
                public void windowClosing(java.awt.event.WindowEvent e) {System.exit(0);}
            });

            aCSONewCalledApplicationDialog.setVisible(true);
        }
        catch (Throwable exception)
        {
            System.err.println("Exception occurred in main() of java.awt.Dialog");
            exception.printStackTrace(System.out);
        }
    }

    /**
     * Invoked when a window has been activated.
     */
    public void windowActivated(java.awt.event.WindowEvent windowEvent) {}

    /**
     * Invoked when a window has been closed.
     */
    public void windowClosed(java.awt.event.WindowEvent windowEvent) {}

    /**
     * Invoked when a window is in the process of being closed.
     * The close operation can be overridden at this point.
     */
    public void windowClosing(java.awt.event.WindowEvent e)
    {
        // The dialog is registered as its own window listener, so this guard confirms the event
        // came from this dialog before disposing it.
        if (e.getSource() == this) {
            connEtoC1(e);
        }
    }

    /**
     * Invoked when a window has been deactivated.
     */
    public void windowDeactivated(java.awt.event.WindowEvent windowEvent) {}

    /**
     * Invoked when a window has been deiconified.
     */
    public void windowDeiconified(java.awt.event.WindowEvent windowEvent) {}


    /**
     * Left empty because only window closing is handled; WindowListener still requires every
     * method to be present.
     */
    public void windowIconified(java.awt.event.WindowEvent windowEvent) {}

    public void windowOpened(java.awt.event.WindowEvent windowEvent) {}
}

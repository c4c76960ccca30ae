/*
 * Shows one called application's statistics in a fixed-size AWT window and keeps them current by
 * listening for that application's property changes. The two-argument constructor builds the
 * widgets through initialize, registers the frame as a listener, fills the fields once from the
 * CSOCalledApp and shows the window. Each later propertyChange rereads the values from that same
 * object. Widgets are created lazily by private getters that cache each instance in an ivj field,
 * and getContentsPane places them on a grid. Menu and window events reach the inner
 * IvjEventHandler, which routes them through the connEtoC methods to dispose, to delete or to the
 * trace dialog, and dispose unregisters the listener before closing.
 */
package com.ibm.vgj.cso;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The view for a called application record
 *
 */
public class CSOCalledAppView extends Frame implements PropertyChangeListener {
    // ----Copyright-----------------------------------------------------------------
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";

    // ----Class Fields--------------------------------------------------------------
    /** The NLS resource bundle                                                      */
    private static ResourceBundle rescsomessages = ResourceBundle
            .getBundle("com.ibm.vgj.cso.CSOResourceBundle");

    // ----Instance Fields------------------------------------------------------------
    /** The called application to monitor                                           */
    private CSOCalledApp _calledApp = null;

    /** The manager object for the called application                                */
    private CSOSessionManager _manager = null;

    /** The name of the class we're observing, if any.                               */
    private String _name = null;

    /**
     * Each widget field below starts null and is filled on the first call of its private getter,
     * which then returns that same instance on every later call.
     */
    private java.awt.Label ivjActiveSessionsLabel = null;

    private java.awt.Label ivjCallCountDisplay = null;

    private java.awt.Label ivjCallCountLabel = null;

    private java.awt.Label ivjCalledAppNameLabel = null;

    private java.awt.Panel ivjContentsPane = null;

    private java.awt.Label ivjFirstCallLabel = null;

    private java.awt.Label ivjLastCalledLabel = null;

    private java.awt.Label ivjLastCallingSessionDisplay = null;

    private java.awt.Label ivjLastCallingSessionLabel = null;

    private java.awt.Label ivjNameDisplay = null;

    private java.awt.Label ivjFirstCallDisplay = null;

    private java.awt.Label ivjLastCallDisplay = null;

    /**
     * Holds one row per active session number; it is cleared and refilled on every refresh rather
     * than updated in place.
     */
    private java.awt.List ivjActiveSessionsDisplay = null;
    /**
     * One handler object is both the window listener for the frame and the action listener for all
     * three menu items; initConnections registers it.
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();

    private java.awt.Menu ivjCalledApplicationMenu = null;

    private java.awt.MenuBar ivjCSOCalledAppViewMenuBar = null;

    private java.awt.MenuItem ivjDeleteMenuItem = null;

    private java.awt.MenuItem ivjExitMenuItem = null;

    private java.awt.MenuItem ivjTraceMenuItem = null;

    /**
     * Keeps its dash placeholder until the first property change, because the constructor does not
     * fill it.
     */
    private java.awt.Label ivjAvgCallDurationDisplay = null;

    private java.awt.Label ivjAvgCallDurationLabel = null;

    /**
     * Dispatches by comparing the event source to the cached widgets, so it relies on the getters
     * returning the same instances that initConnections registered.
     */
    class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.WindowListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            // Exit closes only this view; the called application and the manager are not touched.
            if (e.getSource() == CSOCalledAppView.this.getExitMenuItem()) {
                connEtoC2(e);
            }
            ;
            // The checks are separate ifs, but a source can match at most one cached item, so one
            // action runs per event.
            if (e.getSource() == CSOCalledAppView.this.getDeleteMenuItem()) {
                connEtoC3(e);
            }
            ;
            if (e.getSource() == CSOCalledAppView.this.getTraceMenuItem()) {
                connEtoC4(e);
            }
            ;
        };

        public void windowActivated(java.awt.event.WindowEvent e) {
        };

        public void windowClosed(java.awt.event.WindowEvent e) {
        };

        /**
         * Only windowClosing does any work; the other WindowListener methods are empty because the
         * interface requires them.
         */
        public void windowClosing(java.awt.event.WindowEvent e) {
            // Closing the window through its frame control disposes it exactly as the Exit item
            // does, so the listener is removed on both paths.
            if (e.getSource() == CSOCalledAppView.this) {
                connEtoC1(e);
            }
            ;
        };

        public void windowDeactivated(java.awt.event.WindowEvent e) {
        };

        public void windowDeiconified(java.awt.event.WindowEvent e) {
        };

        public void windowIconified(java.awt.event.WindowEvent e) {
        };

        public void windowOpened(java.awt.event.WindowEvent e) {
        };
    };

    /**
     * Constructor.
     */
    public CSOCalledAppView() {
        super();
        // The no-argument form only builds the widgets: no called application is attached, no
        // listener is registered and the fields keep their dash placeholders.
        initialize();

    }

    // ----Methods--------------------------------------------------------------------
    /**
     * The constructor method
     */
    public CSOCalledAppView(CSOCalledApp calledApp, CSOSessionManager manager) {
        super();
        // initialize must run first, because it sets the base title and creates the widgets that
        // the following lines fill.
        initialize();
        setResizable(false);
        // The title is the localized base title set in initialize plus a space and the application
        // name, for example the base text followed by " testapp".
        setTitle(getTitle() + " " + calledApp.getName());
        _calledApp = calledApp;
        // The name is captured once here, and delete later passes this value to the manager even
        // if the displayed name has been refreshed since.
        _name = calledApp.getName();
        _manager = manager;

        // Listen for changes of the called application
        _calledApp.addPropertyChangeListener(this);

        // Make initial data display
        getNameDisplay().setText(_calledApp.getName());
        // This initial fill repeats most of propertyChange but leaves the average call duration at
        // its placeholder.
        getCallCountDisplay().setText(Long.toString(_calledApp.getCallCount()));
        getLastCallingSessionDisplay().setText(Integer.toString(_calledApp.getLastSession()));

        // The first and last call values are passed to Date as milliseconds since the epoch, and
        // DateFormat.getInstance formats both in the default locale's short date and time style.
        Date date = new Date(_calledApp.getFirstCall());
        DateFormat datefmt = DateFormat.getInstance();
        getFirstCallDisplay().setText(datefmt.format(date));
        date = new Date(_calledApp.getLastCall());
        getLastCallDisplay().setText(datefmt.format(date));

        // Each element is cast to Integer, so the vector must hold only Integer session numbers,
        // or a ClassCastException ends the constructor here.
        Vector activeSessionsList = _calledApp.getActiveSessions();
        java.awt.List list = getActiveSessionsDisplay();
        // The list is cleared before adding so no earlier rows remain; with an empty vector the
        // list ends empty.
        list.removeAll();

        for (int i = 0; i < activeSessionsList.size(); i++) {
            list.addItem(((Integer) activeSessionsList.elementAt(i)).toString());
        }

        // The window is shown only after every field has its data.
        show();
    }

    /**
     * connEtoC1:  (CSOCalledAppView.window.windowEvents -> CSOCalledAppView.dispose())
     * @param arg1 java.awt.event.WindowEvent
     */
    private void connEtoC1(java.awt.event.WindowEvent arg1) {
        // Any Throwable from dispose goes to handleException, whose body is empty, so it is
        // dropped with no message.
        try {
            this.dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * connEtoC2:  (ExitMenuItem.action. -> CSOCalledAppView.dispose())
     * @param arg1 java.awt.event.ActionEvent
     */
    private void connEtoC2(java.awt.event.ActionEvent arg1) {
        try {
            // Same path as closing the window; the listener removal happens inside the overridden
            // dispose.
            this.dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * connEtoC3:  (DeleteMenuItem.action. -> CSOCalledAppView.deleteMenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
     * @param arg1 java.awt.event.ActionEvent
     */
    private void connEtoC3(java.awt.event.ActionEvent arg1) {
        // If deleteApplication throws, handleException drops the exception and the dispose call
        // that follows it is skipped, so the view stays open.
        try {
            this.deleteMenuItem_ActionPerformed(arg1);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * connEtoC4:  (TraceMenuItem.action. -> CSOCalledAppView.traceMenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
     * @param arg1 java.awt.event.ActionEvent
     */
    private void connEtoC4(java.awt.event.ActionEvent arg1) {
        // Runs on the AWT event thread, and because the dialog it opens is modal, this call blocks
        // until the dialog closes.
        try {
            this.traceMenuItem_ActionPerformed(arg1);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Deletes the application through the manager and closes the view.
     * @param actionEvent java.awt.event.ActionEvent
     */
    public void deleteMenuItem_ActionPerformed(ActionEvent actionEvent) {
        // The manager removes the application by the name captured at construction; dispose
        // follows, which also unregisters this view from the called application.
        _manager.deleteApplication(_name);
        dispose();
        return;
    }

    /**
     * Overridden so every close path, Exit, window closing and Delete, first unregisters from the
     * called application; without this the application would keep a reference to this frame and
     * keep calling propertyChange on it.
     */
    public void dispose() {
        _calledApp.removePropertyChangeListener(this);
        // super.dispose releases the native window resources; the frame object itself remains and
        // show would display it again.
        super.dispose();

    }

    /**
     * Return the ActiveSessionsDisplay property value.
     * @return java.awt.List
     */
    private java.awt.List getActiveSessionsDisplay() {
        // Lazy getter: the first call creates and names the list, and later calls return the
        // cached one.
        if (ivjActiveSessionsDisplay == null) {
            try {
                ivjActiveSessionsDisplay = new java.awt.List();
                ivjActiveSessionsDisplay.setName("ActiveSessionsDisplay");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjActiveSessionsDisplay;
    }

    /**
     * Return the ActiveSessionsLabel property value.
     * @return java.awt.Label
     */
    private java.awt.Label getActiveSessionsLabel() {
        if (ivjActiveSessionsLabel == null) {
            try {
                ivjActiveSessionsLabel = new java.awt.Label();
                ivjActiveSessionsLabel.setName("ActiveSessionsLabel");
                // If the bundle lacks this key, getString throws MissingResourceException,
                // handleException drops it, and the label is still returned, since the field was
                // assigned before setText.
                ivjActiveSessionsLabel.setText(rescsomessages.getString("cso.CalledAppView.ActiveSessionsLabel_text"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjActiveSessionsLabel;
    }

    /**
     * Return the AvgCallDurationDisplay property value.
     * @return java.awt.Label
     */
    private java.awt.Label getAvgCallDurationDisplay() {
        if (ivjAvgCallDurationDisplay == null) {
            try {
                ivjAvgCallDurationDisplay = new java.awt.Label();
                ivjAvgCallDurationDisplay.setName("AvgCallDurationDisplay");
                // The dash is a placeholder until a refresh writes a computed average.
                ivjAvgCallDurationDisplay.setText("-");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjAvgCallDurationDisplay;
    }

    /**
     * Return the AvgCallDurationLabel property value.
     * @return java.awt.Label
     */
    private java.awt.Label getAvgCallDurationLabel() {
        if (ivjAvgCallDurationLabel == null) {
            try {
                ivjAvgCallDurationLabel = new java.awt.Label();
                ivjAvgCallDurationLabel.setName("AvgCallDurationLabel");
                // The caption text comes from the shared bundle loaded once for the class.
                ivjAvgCallDurationLabel.setText(
                        rescsomessages.getString("cso.CalledAppView.AverageCallDurationLabel_text"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjAvgCallDurationLabel;
    }

    /**
     * Return the CallCountDisplay property value.
     * @return java.awt.Label
     */
    private java.awt.Label getCallCountDisplay() {
        if (ivjCallCountDisplay == null) {
            try {
                ivjCallCountDisplay = new java.awt.Label();
                ivjCallCountDisplay.setName("CallCountDisplay");
                // Placeholder until the constructor writes the call count.
                ivjCallCountDisplay.setText("-");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjCallCountDisplay;
    }

    /**
     * Return the CallCountLabel property value.
     * @return java.awt.Label
     */
    private java.awt.Label getCallCountLabel() {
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
     * Return the CalledApplicationMenu property value.
     * @return java.awt.Menu
     */
    private java.awt.Menu getCalledApplicationMenu() {
        if (ivjCalledApplicationMenu == null) {
            try {
                ivjCalledApplicationMenu = new java.awt.Menu();
                // Items appear in the order added: Trace, Delete, Exit.
                ivjCalledApplicationMenu.setActionCommand("CalledApplication");
                ivjCalledApplicationMenu.setLabel(rescsomessages.getString("cso.generic.CalledApplication"));
                ivjCalledApplicationMenu.add(getTraceMenuItem());
                ivjCalledApplicationMenu.add(getDeleteMenuItem());
                ivjCalledApplicationMenu.add(getExitMenuItem());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjCalledApplicationMenu;
    }

    /**
     * Return the CalledAppNameLabel property value.
     * @return java.awt.Label
     */
    private java.awt.Label getCalledAppNameLabel() {
        if (ivjCalledAppNameLabel == null) {
            try {
                ivjCalledAppNameLabel = new java.awt.Label();
                ivjCalledAppNameLabel.setName("CalledAppNameLabel");
                ivjCalledAppNameLabel.setText(rescsomessages.getString("cso.CalledAppView.CalledAppNameLabel_text"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjCalledAppNameLabel;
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
                // Grid columns: column 0 holds the caption labels, column 1 the matching values,
                // and column 2 the active sessions caption and list.
                ivjContentsPane.setLayout(new java.awt.GridBagLayout());

                java.awt.GridBagConstraints constraintsCalledAppNameLabel = new java.awt.GridBagConstraints();
                constraintsCalledAppNameLabel.gridx = 0;
                constraintsCalledAppNameLabel.gridy = 0;
                constraintsCalledAppNameLabel.anchor = java.awt.GridBagConstraints.WEST;
                constraintsCalledAppNameLabel.weightx = 1.0;
                constraintsCalledAppNameLabel.weighty = 1.0;
                constraintsCalledAppNameLabel.insets = new java.awt.Insets(0, 7, 0, 0);
                // Calling getContentsPane here returns the field assigned above rather than
                // recursing, because that field is already non-null; moving the assignment after
                // these calls would make the getter call itself without end.
                getContentsPane().add(getCalledAppNameLabel(), constraintsCalledAppNameLabel);

                java.awt.GridBagConstraints constraintsFirstCallLabel = new java.awt.GridBagConstraints();
                constraintsFirstCallLabel.gridx = 0;
                constraintsFirstCallLabel.gridy = 1;
                constraintsFirstCallLabel.anchor = java.awt.GridBagConstraints.WEST;
                constraintsFirstCallLabel.weightx = 1.0;
                constraintsFirstCallLabel.weighty = 1.0;
                constraintsFirstCallLabel.insets = new java.awt.Insets(0, 7, 0, 0);
                // Rows 0 to 4 each pair a caption in column 0 with its value in column 1 at the
                // same gridy.
                getContentsPane().add(getFirstCallLabel(), constraintsFirstCallLabel);

                java.awt.GridBagConstraints constraintsLastCalledLabel = new java.awt.GridBagConstraints();
                constraintsLastCalledLabel.gridx = 0;
                constraintsLastCalledLabel.gridy = 2;
                constraintsLastCalledLabel.anchor = java.awt.GridBagConstraints.WEST;
                constraintsLastCalledLabel.weightx = 1.0;
                constraintsLastCalledLabel.weighty = 1.0;
                constraintsLastCalledLabel.insets = new java.awt.Insets(0, 7, 0, 0);
                getContentsPane().add(getLastCalledLabel(), constraintsLastCalledLabel);

                java.awt.GridBagConstraints constraintsLastCallingSessionLabel = new java.awt.GridBagConstraints();
                constraintsLastCallingSessionLabel.gridx = 0;
                constraintsLastCallingSessionLabel.gridy = 3;
                constraintsLastCallingSessionLabel.anchor = java.awt.GridBagConstraints.WEST;
                constraintsLastCallingSessionLabel.weightx = 1.0;
                constraintsLastCallingSessionLabel.weighty = 1.0;
                constraintsLastCallingSessionLabel.insets = new java.awt.Insets(0, 7, 0, 0);
                getContentsPane().add(getLastCallingSessionLabel(), constraintsLastCallingSessionLabel);

                java.awt.GridBagConstraints constraintsCallCountLabel = new java.awt.GridBagConstraints();
                constraintsCallCountLabel.gridx = 0;
                constraintsCallCountLabel.gridy = 4;
                constraintsCallCountLabel.anchor = java.awt.GridBagConstraints.WEST;
                constraintsCallCountLabel.weightx = 1.0;
                constraintsCallCountLabel.weighty = 1.0;
                constraintsCallCountLabel.insets = new java.awt.Insets(0, 7, 0, 0);
                getContentsPane().add(getCallCountLabel(), constraintsCallCountLabel);

                java.awt.GridBagConstraints constraintsActiveSessionsLabel = new java.awt.GridBagConstraints();
                // A column's weight is the largest weight among its cells, so column 2 gets 2.0
                // and extra width splits 1:1:2 across columns 0, 1 and 2.
                constraintsActiveSessionsLabel.gridx = 2;
                constraintsActiveSessionsLabel.gridy = 0;
                constraintsActiveSessionsLabel.anchor = java.awt.GridBagConstraints.WEST;
                constraintsActiveSessionsLabel.weightx = 2.0;
                constraintsActiveSessionsLabel.weighty = 1.0;
                constraintsActiveSessionsLabel.insets = new java.awt.Insets(0, 5, 0, 0);
                getContentsPane().add(getActiveSessionsLabel(), constraintsActiveSessionsLabel);

                java.awt.GridBagConstraints constraintsActiveSessionsDisplay = new java.awt.GridBagConstraints();
                constraintsActiveSessionsDisplay.gridx = 2;
                constraintsActiveSessionsDisplay.gridy = 1;
                // The list spans rows 1 through 7, covering the same rows as the value fields and
                // the average row, and fills its whole area.
                constraintsActiveSessionsDisplay.gridheight = 7;
                constraintsActiveSessionsDisplay.fill = java.awt.GridBagConstraints.BOTH;
                constraintsActiveSessionsDisplay.anchor = java.awt.GridBagConstraints.WEST;
                constraintsActiveSessionsDisplay.weightx = 1.0;
                constraintsActiveSessionsDisplay.weighty = 1.0;
                // The bottom and right insets of 10 keep the list away from the frame edge.
                constraintsActiveSessionsDisplay.insets = new java.awt.Insets(0, 5, 10, 10);
                getContentsPane().add(getActiveSessionsDisplay(), constraintsActiveSessionsDisplay);

                java.awt.GridBagConstraints constraintsNameDisplay = new java.awt.GridBagConstraints();
                constraintsNameDisplay.gridx = 1;
                constraintsNameDisplay.gridy = 0;
                // Value labels fill their cells horizontally, so long values can use the full
                // column width.
                constraintsNameDisplay.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsNameDisplay.anchor = java.awt.GridBagConstraints.WEST;
                constraintsNameDisplay.weightx = 1.0;
                constraintsNameDisplay.weighty = 1.0;
                getContentsPane().add(getNameDisplay(), constraintsNameDisplay);

                java.awt.GridBagConstraints constraintsFirstCallDisplay = new java.awt.GridBagConstraints();
                constraintsFirstCallDisplay.gridx = 1;
                constraintsFirstCallDisplay.gridy = 1;
                constraintsFirstCallDisplay.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsFirstCallDisplay.anchor = java.awt.GridBagConstraints.WEST;
                constraintsFirstCallDisplay.weightx = 1.0;
                constraintsFirstCallDisplay.weighty = 1.0;
                getContentsPane().add(getFirstCallDisplay(), constraintsFirstCallDisplay);

                java.awt.GridBagConstraints constraintsLastCallDisplay = new java.awt.GridBagConstraints();
                constraintsLastCallDisplay.gridx = 1;
                constraintsLastCallDisplay.gridy = 2;
                constraintsLastCallDisplay.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsLastCallDisplay.anchor = java.awt.GridBagConstraints.WEST;
                constraintsLastCallDisplay.weightx = 1.0;
                constraintsLastCallDisplay.weighty = 1.0;
                getContentsPane().add(getLastCallDisplay(), constraintsLastCallDisplay);

                java.awt.GridBagConstraints constraintsLastCallingSessionDisplay = new java.awt.GridBagConstraints();
                constraintsLastCallingSessionDisplay.gridx = 1;
                constraintsLastCallingSessionDisplay.gridy = 3;
                constraintsLastCallingSessionDisplay.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsLastCallingSessionDisplay.anchor = java.awt.GridBagConstraints.WEST;
                constraintsLastCallingSessionDisplay.weightx = 1.0;
                constraintsLastCallingSessionDisplay.weighty = 1.0;
                getContentsPane().add(getLastCallingSessionDisplay(), constraintsLastCallingSessionDisplay);

                java.awt.GridBagConstraints constraintsCallCountDisplay = new java.awt.GridBagConstraints();
                constraintsCallCountDisplay.gridx = 1;
                constraintsCallCountDisplay.gridy = 4;
                constraintsCallCountDisplay.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsCallCountDisplay.anchor = java.awt.GridBagConstraints.WEST;
                constraintsCallCountDisplay.weightx = 1.0;
                constraintsCallCountDisplay.weighty = 1.0;
                getContentsPane().add(getCallCountDisplay(), constraintsCallCountDisplay);

                java.awt.GridBagConstraints constraintsAvgCallDurationLabel = new java.awt.GridBagConstraints();
                constraintsAvgCallDurationLabel.gridx = 0;
                // Rows 5 and 6 hold no cells, and an empty grid row takes no height, so the
                // average row appears directly under the call count row.
                constraintsAvgCallDurationLabel.gridy = 7;
                constraintsAvgCallDurationLabel.anchor = java.awt.GridBagConstraints.WEST;
                // This label sets no weights, but its row still gets weight 1.0 from the value
                // cell beside it.
                constraintsAvgCallDurationLabel.insets = new java.awt.Insets(0, 7, 0, 0);
                getContentsPane().add(getAvgCallDurationLabel(), constraintsAvgCallDurationLabel);

                java.awt.GridBagConstraints constraintsAvgCallDurationDisplay = new java.awt.GridBagConstraints();
                constraintsAvgCallDurationDisplay.gridx = 1;
                constraintsAvgCallDurationDisplay.gridy = 7;
                constraintsAvgCallDurationDisplay.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsAvgCallDurationDisplay.anchor = java.awt.GridBagConstraints.WEST;
                constraintsAvgCallDurationDisplay.weightx = 1.0;
                constraintsAvgCallDurationDisplay.weighty = 1.0;
                getContentsPane().add(getAvgCallDurationDisplay(), constraintsAvgCallDurationDisplay);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjContentsPane;
    }

    /**
     * Return the CSOCalledAppViewMenuBar property value.
     * @return java.awt.MenuBar
     */
    private java.awt.MenuBar getCSOCalledAppViewMenuBar() {
        if (ivjCSOCalledAppViewMenuBar == null) {
            try {
                ivjCSOCalledAppViewMenuBar = new java.awt.MenuBar();
                // The bar holds a single menu; building it creates that menu and its three items
                // through their getters.
                ivjCSOCalledAppViewMenuBar.add(getCalledApplicationMenu());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjCSOCalledAppViewMenuBar;
    }

    /**
     * Return the DeleteMenuItem property value.
     * @return java.awt.MenuItem
     */
    private java.awt.MenuItem getDeleteMenuItem() {
        if (ivjDeleteMenuItem == null) {
            try {
                ivjDeleteMenuItem = new java.awt.MenuItem();
                // The handler identifies this item by object identity, not by this action command.
                ivjDeleteMenuItem.setActionCommand("Delete");
                ivjDeleteMenuItem.setLabel(rescsomessages.getString("cso.generic.Delete"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDeleteMenuItem;
    }

    /**
     * Return the ExitMenuItem property value.
     * @return java.awt.MenuItem
     */
    private java.awt.MenuItem getExitMenuItem() {
        if (ivjExitMenuItem == null) {
            try {
                ivjExitMenuItem = new java.awt.MenuItem();
                ivjExitMenuItem.setActionCommand("Exit");
                ivjExitMenuItem.setLabel(rescsomessages.getString("cso.generic.Exit"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjExitMenuItem;
    }

    /**
     * Return the FirstCallDisplay property value.
     * @return java.awt.Label
     */
    private java.awt.Label getFirstCallDisplay() {
        if (ivjFirstCallDisplay == null) {
            try {
                ivjFirstCallDisplay = new java.awt.Label();
                ivjFirstCallDisplay.setName("FirstCallDisplay");
                ivjFirstCallDisplay.setText("-");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjFirstCallDisplay;
    }

    /**
     * Return the FirstCallLabel property value.
     * @return java.awt.Label
     */
    private java.awt.Label getFirstCallLabel() {
        if (ivjFirstCallLabel == null) {
            try {
                ivjFirstCallLabel = new java.awt.Label();
                ivjFirstCallLabel.setName("FirstCallLabel");
                ivjFirstCallLabel.setText(rescsomessages.getString("cso.CalledAppView.FirstCallLabel_text"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjFirstCallLabel;
    }

    /**
     * Return the LastCallDisplay property value.
     * @return java.awt.Label
     */
    private java.awt.Label getLastCallDisplay() {
        if (ivjLastCallDisplay == null) {
            try {
                ivjLastCallDisplay = new java.awt.Label();
                ivjLastCallDisplay.setName("LastCallDisplay");
                ivjLastCallDisplay.setText("-");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjLastCallDisplay;
    }

    /**
     * Return the LastCalledLabel property value.
     * @return java.awt.Label
     */
    private java.awt.Label getLastCalledLabel() {
        if (ivjLastCalledLabel == null) {
            try {
                ivjLastCalledLabel = new java.awt.Label();
                ivjLastCalledLabel.setName("LastCalledLabel");
                ivjLastCalledLabel.setText(rescsomessages.getString("cso.CalledAppView.LastCalledLabel_text"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjLastCalledLabel;
    }

    /**
     * Return the LastCallingSessionDisplay property value.
     * @return java.awt.Label
     */
    private java.awt.Label getLastCallingSessionDisplay() {
        if (ivjLastCallingSessionDisplay == null) {
            try {
                ivjLastCallingSessionDisplay = new java.awt.Label();
                ivjLastCallingSessionDisplay.setName("LastCallingSessionDisplay");
                ivjLastCallingSessionDisplay.setText("-");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjLastCallingSessionDisplay;
    }

    /**
     * Return the LastCallingSessionLabel property value.
     * @return java.awt.Label
     */
    private java.awt.Label getLastCallingSessionLabel() {
        if (ivjLastCallingSessionLabel == null) {
            try {
                ivjLastCallingSessionLabel = new java.awt.Label();
                ivjLastCallingSessionLabel.setName("LastCallingSessionLabel");
                ivjLastCallingSessionLabel
                        .setText(rescsomessages.getString("cso.CalledAppView.LastCallingSessionLabel_text"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjLastCallingSessionLabel;
    }

    /**
     * Return the session manager of this view.
     */
    CSOSessionManager getManager() {
        // Package-private accessor for the manager passed to the constructor; it is null after the
        // no-argument constructor and in main.
        return _manager;
    }

    /**
     * Return the NameDisplay property value.
     * @return java.awt.Label
     */
    private java.awt.Label getNameDisplay() {
        if (ivjNameDisplay == null) {
            try {
                ivjNameDisplay = new java.awt.Label();
                ivjNameDisplay.setName("NameDisplay");
                ivjNameDisplay.setAlignment(java.awt.Label.LEFT);
                ivjNameDisplay.setText("-");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjNameDisplay;
    }

    /**
     * Return the TraceMenuItem property value.
     * @return java.awt.MenuItem
     */
    private java.awt.MenuItem getTraceMenuItem() {
        if (ivjTraceMenuItem == null) {
            try {
                ivjTraceMenuItem = new java.awt.MenuItem();
                ivjTraceMenuItem.setActionCommand("Trace");
                ivjTraceMenuItem.setLabel(rescsomessages.getString("cso.generic.Trace"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTraceMenuItem;
    }

    /**
     * Called whenever the part throws an exception.
     * @param exception java.lang.Throwable
     */
    private void handleException(java.lang.Throwable exception) {
    }

    /**
     * Initializes connections
     * @exception java.lang.Exception The exception description.
     */
    private void initConnections() throws java.lang.Exception {
        // Called at the end of initialize, after the getters have created the menu items, so the
        // listeners attach to the same instances the handler compares against.
        this.addWindowListener(ivjEventHandler);
        getExitMenuItem().addActionListener(ivjEventHandler);
        getDeleteMenuItem().addActionListener(ivjEventHandler);
        getTraceMenuItem().addActionListener(ivjEventHandler);
    }

    /**
     * Initialize the class.
     */
    private void initialize() {
        try {
            this.setName("CSOCalledAppView");
            this.setResizable(false);
            this.setLayout(new java.awt.BorderLayout());
            // Visibility is set here, before the size, menu and contents; the two-argument
            // constructor calls show again after filling the data.
            this.setVisible(true);
            this.setMenuBar(getCSOCalledAppViewMenuBar());
            // Fixed size of 439 by 279 pixels; together with setResizable(false), the grid lays
            // out only within this area.
            this.setSize(439, 279);
            this.setTitle(rescsomessages.getString("cso.CalledAppView.title"));
            // The contents panel takes the center of the BorderLayout, and since no other region
            // is used it fills the whole client area.
            this.add(getContentsPane(), "Center");
            // Listeners are attached last, so an exception in any earlier step skips this call and
            // leaves the window without event handling.
            initConnections();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * main entrypoint - starts the part when it is run as an application
     * @param args java.lang.String[]
     */
    public static void main(java.lang.String[] args) {
        try {
            // Standalone run: builds a sample called application with a new dispatcher and passes
            // no manager.
            CSOCalledApp app = new CSOCalledApp("testapp", new CSOTraceEventDispatcher());
            CSOCalledAppView aCSOCalledAppView;
            aCSOCalledAppView = new CSOCalledAppView(app, null);
            try {
                // Attaches an optional window closer when that class can be loaded; any failure,
                // including the class being absent, is ignored and the view still opens.
                java.lang.Class aCloserClass = java.lang.Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
                java.lang.Class[] parmTypes = { java.awt.Window.class };
                java.lang.Object[] parms = { aCSOCalledAppView };
                java.lang.reflect.Constructor aCtor = aCloserClass.getConstructor(parmTypes);
                aCtor.newInstance(parms);
            } catch (java.lang.Throwable exc) {
            }
            aCSOCalledAppView.setVisible(true);
        } catch (java.lang.Throwable exception) {
            // The message goes to System.err, but the stack trace is printed to System.out.
            System.err.println("Exception occurred in main() of java.awt.Frame");
            exception.printStackTrace(System.out);
        }
    }

    /**
     * Refreshes the displayed data when the called application changes.
     */
    public synchronized void propertyChange(PropertyChangeEvent evt) {
        // Update all of the data fields
        getNameDisplay().setText(_calledApp.getName());
        // The method is synchronized on this frame, so change notifications arriving from
        // different threads refresh the fields one at a time.
        getCallCountDisplay().setText(Long.toString(_calledApp.getCallCount()));
        getLastCallingSessionDisplay().setText(Integer.toString(_calledApp.getLastSession()));
        // The average is the total duration divided by 1000 and then by the call count, in double
        // arithmetic: a total of 4500 over 3 calls gives 4.5 / 3 = 1.5, shown as "1.5". With a
        // count of 0 the division yields Infinity, or NaN when the total is also 0, and that text
        // is shown.
        getAvgCallDurationDisplay()
                .setText(Double.toString(_calledApp.getCallDuration() / 1000. / _calledApp.getCallCount()));

        // A DateFormat is fetched on each refresh, so a change to the default locale shows up on
        // the next update.
        Date date = new Date(_calledApp.getFirstCall());
        DateFormat datefmt = DateFormat.getInstance();
        getFirstCallDisplay().setText(datefmt.format(date));
        date = new Date(_calledApp.getLastCall());
        getLastCallDisplay().setText(datefmt.format(date));

        Vector activeSessionsList = _calledApp.getActiveSessions();
        java.awt.List list = getActiveSessionsDisplay();
        // The list is rebuilt from the current vector, so sessions that ended disappear and new
        // ones appear.
        list.removeAll();

        for (int i = 0; i < activeSessionsList.size(); i++) {
            list.addItem(((Integer) activeSessionsList.elementAt(i)).toString());
        }

        // show is called on every change, so each update makes the window visible and brings it to
        // the front.
        show();
    }

    /**
     * Opens the modal trace settings dialog for the called application.
     */
    public void traceMenuItem_ActionPerformed(ActionEvent actionEvent) {
        // The dialog gets this frame as its owner, along with the manager, the application's
        // current trace object and its current name.
        CSOTraceSettingsDialog dialog = new CSOTraceSettingsDialog(this, _manager, _calledApp.getTrace(),
                _calledApp.getName());
        // Setting modal before show makes show block until the user closes the dialog.
        dialog.setModal(true);
        dialog.show();
        return;
    }
}

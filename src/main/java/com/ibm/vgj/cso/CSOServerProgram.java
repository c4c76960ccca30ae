package com.ibm.vgj.cso;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

/**
 * Base class for server programs that hold a {@link CSOPowerServer} and
 * lazily create their own run unit and program.
 */
public abstract class CSOServerProgram {

    /**
     * Change level identifier: {@value}
     */
    public static final String changeLevel = "A3";

    /**
     * Support for property change listeners; created when the first
     * listener is added.
     */
    protected java.beans.PropertyChangeSupport changes;

    /**
     * Set to true once {@link #changes} has been created.
     */
    protected boolean notifyListeners;

    /**
     * The PowerServer instance this program works with.
     */
    protected CSOPowerServer powerServer;

    /**
     * Creates a server program without a PowerServer.
     */
    public CSOServerProgram() {
        // Leaves powerServer null until setPowerServer is called.
        super();
    }

    /**
     * Creates a server program for the given PowerServer.
     *
     * @param server PowerServer instance
     */
    public CSOServerProgram(CSOPowerServer server) {

        // The server is stored as given; null is accepted and is not checked here.
        this.powerServer = server;
    }

    /**
     * Adds a PropertyChangeListener, creating the change support on first use.
     *
     * @param newPowerServer the listener to add
     */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener newPowerServer) {

        // The support object is created only once. After the first add, notifyListeners stays true
        // and later adds reuse the same support.
        if (!notifyListeners) {
            changes = new java.beans.PropertyChangeSupport(this);
            notifyListeners = true;
        }
        // Adding the same listener twice registers it twice.
        changes.addPropertyChangeListener(newPowerServer);

    }

    /**
     * Returns the PowerServer instance.
     * @return the PowerServer instance
     */
    public CSOPowerServer getPowerServer() {
        return powerServer;
    }

    /**
     * Removes a PropertyChangeListener.
     * @param newPowerServer the listener to remove
     */
    public void removePropertyChangeListener(java.beans.PropertyChangeListener newPowerServer) {

        // no change support exists until a listener has been added
        if (changes != null) {
            // Before any listener has been added there is nothing to remove, so the call does
            // nothing.
            changes.removePropertyChangeListener(newPowerServer);
        }

    }

    /**
     * Sets the PowerServer instance.
     * @param newPowerServerObject the new PowerServer instance
     */
    public void setPowerServer(CSOPowerServer newPowerServerObject) {
        // No property change event is fired here, even when listeners are registered.
        powerServer = newPowerServerObject;
    }

    /**
     * Returns the RunUnit of this server program, creating it on first use.
     * @return the run unit
     * @throws com.ibm.javart.JavartException if the run unit cannot be created
     */

    public RunUnit _runUnit() throws JavartException {

        // Lazy creation with no locking. Two threads calling this at once can each create a run
        // unit, and the last one assigned is kept.
        if (runUnit == null) {
            // If _createRunUnit throws, runUnit stays null and the next call tries again.
            runUnit = _createRunUnit();
        }
        return runUnit;

    }

    /**
     * Returns the Program of this server program, creating it on first use.
     * A failure while creating it is rethrown as a RuntimeException.
     * @return the program
     */
    public Program _program() {

        // Also unsynchronised. This may in turn create the run unit through _createProgram.
        if (program == null) {
            try {
                program = _createProgram();
            } catch (JavartException e) {
                // Wraps the checked JavartException so callers of _program need not declare it.
                // The cause is kept, and program stays null so a later call retries.
                throw new RuntimeException(e);
            }
        }
        return program;
    }

    /**
     * Passes the exception to {@link CSOException#throwException}.
     *
     * @param e java.lang.Exception
     */
    protected void throwCaughtException(Exception e) throws CSOException {
        // Whether this throws, and with what, is decided by CSOException.throwException.
        CSOException.throwException(e);
    }

    /**
     * Creates the run unit with empty startup information.
     *
     * @return com.ibm.javart.resources.RunUnit
     */
    protected RunUnit _createRunUnit() throws JavartException {
        // Empty names and a false flag. Subclasses override this method to give real startup
        // information.
        return new RunUnit(new StartupInfo("", "", false));
    }

    /**
     * Creates an unnamed program on this server program's run unit.
     *
     * @return com.ibm.javart.resources.Program
     */
    protected Program _createProgram() throws JavartException {
        // Calls _runUnit, so the program always shares this object's cached run unit. That call
        // creates the run unit first if needed.
        return new Program("", "", _runUnit(), false, true);
    }
    /**
     * Set by _runUnit only; null until its first successful call.
     */
    private RunUnit runUnit;
    /**
     * Set by _program only; null until its first successful call.
     */
    private Program program;

}

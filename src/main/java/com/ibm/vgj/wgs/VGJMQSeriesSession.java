package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOJni;

/**
* VGJMQSeriesSession implements the basic functionalities for VGJ MQSeries session.
* It is not meant to be constructed by VGJ application programmers.
*/
public class VGJMQSeriesSession implements VGJRecoverableResource {
    /**
     * All session operations delegate to this object, which is set once in the constructor.
     */
    private CSOJni csoJni;

    /**
     *  Constructor for VGJMQSeriesSession with CSOJni object.
     */
    public VGJMQSeriesSession(CSOJni jni) {
        this.csoJni = jni;
    }

    /**
     * Commit the queue through this session.
     *
     * @exception Exception in any case the call failed.
     */
    public void commit() throws Exception {

        // Commits through the native connection. Any failure comes out as a plain Exception.
        this.csoJni.commit();
    }

    /**
     * Cleanup after the last program in the run unit issues the EXIT verb.
     * Closes the session's connection.
     *
     * @exception Exception if closing failed.
     */
    public void exitCleanup() throws Exception {

       // Closes unconditionally at run unit exit, unlike transferCleanup.
       this.csoJni.close();

    }

    /**
     * Return the CSOJNi object related to this MQSeriesSession.
     *
     * @return CSOJni object for this MQSeriesSession.
     */
    public CSOJni getCSOJni() {
        return this.csoJni;
    }

    /**
     * Rollback the current unit of work through this session.
     *
     * @exception Exception in any case the call failed.
     */
    public void rollBack() throws Exception {
        this.csoJni.rollBack();
    }

    /**
    * Call back on program transfer:
    * closes the session's connection when the option is 1.
    *
    * @param opt    transfer option; 1 closes the connection.
    *
    * @exception Exception if any issues occur while closing
    */
    public void transferCleanup(int opt)
        throws Exception {
        // Only option 1 closes the connection. Any other value keeps it open across the transfer.
        if (opt == 1) {
            this.csoJni.close();
        }
    }
}

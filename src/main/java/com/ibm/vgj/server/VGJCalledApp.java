package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJMissingResourceException;

/**
 * Application class for generated Java programs that are called by another
 * program.
 *
 * @see com.ibm.vgj.server.VGJServerApp
 * @see com.ibm.vgj.server.VGJServerRunUnit
 */

public abstract class VGJCalledApp extends VGJServerApp {
    
    /**
     * The IBM copyright notice.
     */
    public static final String COPYRIGHT =
      "(C) Copyright IBM Corp. 2000";	
    
    /**
     * The version information.
     */    
    public static final String VERSION =
      "4.5";	

    /**
     * Constructs application object with VGJServerRunUnit reference.
     *
     * @param ru VGJServerRunUnit reference
     * @param name Application's class name
     * @param numRecords Number of records
     */
    protected VGJCalledApp(
        VGJServerRunUnit ru,    
        String name,
        int numRecords) {
        // The false flag is passed on to the superclass for every called application; a run unit
        // is supplied here, unlike the other constructor.
        super(ru, name, numRecords, false);
    }

    /**
     * Constructs application object without a run unit reference.
     *
     * @param name Application's class name
     * @param numRecords Number of records
     * @exception VGJMissingResourceException 
     */
    protected VGJCalledApp(String name, int numRecords) 
    throws VGJMissingResourceException {
        // Same false flag as the run unit constructor, so both ways of building a called
        // application agree.
        super(name, numRecords, false);
    } 

    /**
     * @return 503, the type code of a called application
     */
    public int getType() {
        // Callers compare this code to tell a called application apart from other application
        // types.
        return 503;
    }
    
    /**
     * @return String representing type of object : "VGJCalledApp"
     */    
    public String getTypeInString() {
        return "VGJCalledApp";
    }
}

package com.ibm.vgj.wgs;

import java.util.Properties;

/**
 * 
 * Abstract Superclass for a VGJRecord that is associated 
 * with a file.  
 *
 *
 */

public abstract class VGJFileRecord extends VGJIORecord { 
	
	/**
	 * Copyright Statement
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";

	/**
	 * VisualGen Release Level String
	 */
	public static final String VERSION = "4.5";
	
	/**
	 * Fixed at construction; no setter is shown.
	 */
	private String logicalFileName;

	/** 
	 * Object containing the EZEDEST runtime variables.
	 */
	public VGJEZEDEST EZEDEST;
	
    
	
	/**
	 * Constructor for a VGJFileRecord
	 * 
	 * @param name 	logical record name
	 * @param app 	owning VGJApp
	 * @param numItems 	number of items in this record
	 * @param logicalSize 	logical size of this record
	 * @param logicalFileName 	logical name of the associated file
	 */
	protected VGJFileRecord(String name, VGJApp app, int numItems, int logicalSize, String logicalFileName) { 
		super(name, app, numItems, logicalSize);
		this.logicalFileName = logicalFileName;
		
		// Created after super() so the EZEDEST object receives a fully built record.
		this.EZEDEST = new VGJEZEDEST(app, this);	
	}
		

	/**
	 * This method creates an instance of VGJFile for this VGJFileRecord
	 *
	 *
	 * @param fileFactory the factory used to create the correct IODriver type
	 * for the file
	 * 
	 * @param resourceAssocs The properties object required by the IODriver
	 * @return the VGJFile instance for this file record
	 * @throws VGJException: a VGJException if unable to create the file
	 */
	abstract VGJFile createFile(VGJFileIODriverFactory fileFactory, Properties resourceAssocs) throws VGJException ;


	/**
	 * The method getFile() returns the file object
	 *
	 * @return The VGJFile instance
	 */
	 protected abstract VGJFile getFile() throws VGJResourceAccessException;
	
	/** 
	 * Returns the logical File name associated with
	 * this record.
	 * 
	 */
	public String getLogicalFileName() {
	   return logicalFileName;		
	}
	
	
	
	/**
	 * The method getPhysicalFileName() returns a String containing 
	 * the physical file name associated with this record. 
	 *
	 * @return String with the physical file name
	 */
	String getPhysicalFileName() throws VGJResourceAccessException {
		// Throws VGJResourceAccessException when getFile cannot supply the file.
		return getFile().getPhysicalName();
	}
	
    
	
	/**
	 * The method setPhysicalFileName (String physicalFileName) sets
	 * the physical file name in the VGJFile object 
	 * associated with this record. 
	 *
	 * @param physicalFileName String with the physical file name
	 * @throws VGJResourceAccessException the file could not be obtained
	 */ 
	void setPhysicalFileName (String physicalFileName) throws VGJResourceAccessException {
		// Goes through VGJFile so that a real name change closes the open file before its next ADD
		// or SCAN.
		getFile().setPhysicalName(physicalFileName);
	}
}

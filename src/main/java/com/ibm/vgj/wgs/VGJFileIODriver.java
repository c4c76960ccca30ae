package com.ibm.vgj.wgs;

import java.util.Properties;

/**
 * 
 * This class is the abstract superclass for the Driver classes associated
 * with VGJFile.
 * 
 */

public abstract class VGJFileIODriver { 
	
	/**
	 * Copyright Statement
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";

	/**
	 * VisualGen Release Level String
	 */
	public static final String VERSION = "4.5";

	/**
	 *  Property key for the type of the resource.
	 */
	public final static String FILETYPE_OPTION = "filetype";
	
	/**
	 *  Property key for the physical name of the file.
	 */
	public final static String SYSNAME_OPTION = "sysname";
	
	/**
	 * Default value to be used if the SYSNAME is not specified.
	 */
	public final static String DEFAULT_SYSNAME="";
	
	/**
	 *  Property key for the system on which the resource is located.
	 */
	public final static String SYSTEM_OPTION = "system";
	
	/**
	 * Default value to be used if the SYSTEM is not specified.
	 */
	public final static String DEFAULT_SYSTEM="";
	
	
	/**
	 * Name used by the Gen App to refer to this resource
	 */
	protected String logicalResourceName;
	/**
	 *  Code for the file type
	 */
	protected String resType;
	
	/**
	 * Name used by the system to find the resource
	 */
	protected String physicalResourceName;
	
	/**
	 * Name of the target system where the resource resides. 
	 */
	protected String targetSystem;

	/**
	 * Default Constructor
	 */
	private VGJFileIODriver() {
		// This constructor is private, so every driver subclass must be built from a logical name
		// and a Properties object.
		logicalResourceName = null;
		physicalResourceName = null;
		resType = null;
		targetSystem = null;
	}

	public VGJFileIODriver(String logicalResourceName, Properties resourceAssociation) {
		this.logicalResourceName = logicalResourceName;
		// There is no default, so resType is null when filetype is absent. A null
		// resourceAssociation throws NullPointerException here.
		this.resType = resourceAssociation.getProperty(FILETYPE_OPTION);
		// A missing sysname or system becomes an empty string, not null.
		this.physicalResourceName = resourceAssociation.getProperty(SYSNAME_OPTION,DEFAULT_SYSNAME);
		this.targetSystem = resourceAssociation.getProperty(SYSTEM_OPTION,DEFAULT_SYSTEM);
	}


 	/**
	 * The method close() closes the resource
	 * 
	 * @param reason The reason for the close.
	 */
	public abstract void close(int reason) throws Exception;

 	/**
	 * The method close() closes a record in the resource
	 * 
	 * @param rcd 	VGJRecord object for this resource
	 */
	public abstract void close(VGJFileRecord rcd) throws Exception;
	
	/** 
	 * Returns the logical name for this resource
	 * 
	 * @return The logical name for this resource
	 */
	public String getLogicalResourceName() {
		return logicalResourceName;
	} 

	/** 
	 * Returns the physical name for this resource
	 * 
	 * @return The physical name for this resource
	 */
	public String getPhysicalResourceName() {
		return physicalResourceName;
	}
		
	/** 
	 * Returns the file type for this resource
	 * 
	 * @return The file type for this resource
	 */
	public String getResType() {
		return resType;
	}
		
	/** 
	 * Returns the target system for this resource
	 * 
	 * @return The target system for this resource
	 */
	public String getTargetSystem() {
		return targetSystem;
	}
		
	/** 
	 * Open this resource for read 
	 * 
	 * @param rcd the file record
	 */
	public abstract void openRead(VGJFileRecord rcd) throws Exception;
		
	/** 
	 * Open this resource for write
	 * 
	 * @param rcd the file record
	 */
	public abstract void openWrite(VGJFileRecord rcd) throws Exception;
	
	/**
	 * The method readNext reads the next resource record
	 * from the resource indicated by rcd.
	 * 
	 * @return an int number of bytes succesfully read.
	 * @param rcd 	VGJRecord object for this file
	 * @param unitLength 	length of the data to read
	 * @throws java.lang.Exception	an exception occurred when reading record
	 * @see VGJFileRecord
	 */
	public abstract int readNext(VGJFileRecord rcd, int unitLength) throws Exception;
	
	public void setPhysicalResourceName(String newPhysicalResourceName) {
		// Only stores the name and never closes anything. VGJFile.setPhysicalName is the path that
		// also schedules the reopen.
		physicalResourceName = newPhysicalResourceName;
	}
	
	/**
	 * The method setStatus updates the status in 
	 * the record and EZERT8 without throwing an exception. 
	 * 
	 * @param rcd	VGJFileRecord
	 * @param status status
	 * @param rt8 String object
	 */
	protected void setStatus(VGJFileRecord rcd, int status, String rt8) {
		// Exceptions are ignored so that a driver can report a status mid-operation without
		// aborting. Unlike VGJFile.clearStatus, this leaves EZERT2 unchanged.
		try {
			rcd.setIOStatus(status);
			rcd.getApp().EZERT8.assign(0,rt8);			          	
		}
		catch (VGJInvalidIndexException ex) {}
		catch (VGJResourceAccessException ex) {} 
	}
	

	/**
	 * The method write writes the current resource record. 
	 * @param rcd 	VGJRecord object for this file
	 * @param microfocusLength 	length of the data to write
	 * @return an int number of bytes succesfully written.
	 * @see VGJFileRecord
	 */
	public abstract int write(VGJFileRecord rcd, int microfocusLength) throws Exception;
	
	 	
}

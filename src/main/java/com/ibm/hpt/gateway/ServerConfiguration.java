package com.ibm.hpt.gateway;

import com.ibm.vgj.cso.CSOException;

// ---------------------------------------------------------------------

/** Defines the configuration of an application server, i.e., how to find the
  *	application being served, and how to communicate with its host server
  */
public class ServerConfiguration 
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";

	public static final String VERSION = "4.5";

	/**
	 * This default names the class that carries out server communication; setServerClassName can
	 * replace it with another implementation of ServerCommunications.
	 */
	String serverClassName = "com.ibm.hpt.gateway.CSOServerCommunications";

  ApplicationLinkageManager linkageManager;


/** Constructor - Creates an empty application linkage manager.
	*/

	public ServerConfiguration ()
	{
	    // The manager starts empty, with no linkage file read.
	    linkageManager = new ApplicationLinkageManager();
	}

	/**
	 * Reads the linkage definitions from the named file, so a missing or bad file fails
	 * construction with CSOException.
	 */
	public ServerConfiguration (String linkageFilename) throws CSOException
	{
	    // The linkage manager is built before the constructor returns, so getLinkageManager never
	    // sees null unless setLinkageManager stores null later.
	    linkageManager = new ApplicationLinkageManager(linkageFilename);
	}

  /** Get ApplicationLinkageManager
	*/
	public ApplicationLinkageManager getLinkageManager ()
	{
		return linkageManager;
	}

  /** Get the class name that implements ServerCommunications
	* @return a class name
	*/
	public String getServerClassName ()
	{
		return serverClassName;
	}

  /** Set ApplicationLinkageManager
	*/
	public void setLinkageManager (ApplicationLinkageManager newValue)
	{
		linkageManager = newValue;
	}

  /** Set the name of the class implementing the ServerCommunications interface 
	* @param newValue a class name
	*/
	public void setServerClassName (String newValue)
	{
		serverClassName = newValue;
	}
}

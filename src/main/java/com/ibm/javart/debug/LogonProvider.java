package com.ibm.javart.debug;

import com.ibm.javart.resources.Program;

/**
 * Supplies and saves logon information for databases and remote hosts.
 */
public interface LogonProvider
{
	/**
	 * Gets the logon information for the specified database.
	 * 
	 * @param parentShell the program
	 * @param databaseName name of database to log on to
	 * @param userName user name for login to database
	 * @param promptForPassword whether to prompt for a password or use a saved password
	 * @return the logon information
	 */
	String[] getDatabaseLogon(Program parentShell, String databaseName, String userName, boolean promptForPassword);
	
	/**
	 * Saves the logon information for a database.
	 * 
	 * @param parentShell the program
	 * @param databaseName name of database to log on to
	 * @param userName user name for login to database
	 * @param password password for login to database
	 */
	void saveDatabaseLogon(Program parentShell, String databaseName, String userName, String password);
	
	/**
	 * Gets the logon information for the specified host.
	 * 
	 * @param parentShell the program
	 * @param host name of host to log on to
	 * @param userName user name for login to host
	 * @return the logon information
	 */	
	String[] getRemoteLogon(Program parentShell, String host, String userName);
	
	/**
	 * Saves the logon information for a remote host.
	 * 
	 * @param parentShell the program
	 * @param host name of host to log on to
	 * @param userName user name for login to host
	 * @param password password for login to host
	 */	
	void saveRemoteLogon(Program parentShell, String host, String userName, String password);
	
	/**
	 * Gets the saved logon information for a remote host.
	 * 
	 * @param parentShell the program
	 * @param host name of host to log on to
	 * @return the saved logon information
	 */
	String[] getSavedRemoteLogonInfo(Program parentShell, String host);
	
	/**
	 * Gets the saved logon information for a database.
	 * 
	 * @param parentShell the program
	 * @param databaseName name of database to log on to
	 * @return the saved logon information
	 */
	 String[] getSavedDatabaseLogonInfo(Program parentShell, String databaseName);
}

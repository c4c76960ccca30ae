package com.ibm.hpt.gateway;

import com.ibm.vgj.cso.CSOException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Loads application linkage data from a gateway properties file and creates
 * ApplicationLinkage objects from it. A background thread refreshes the data
 * periodically.
 */

public class ApplicationLinkageManager extends Thread {

	Properties linkageProperties = new Properties();    // Holds application linkage properties and gateway properties

	public String linkageFile;    // Name of the file that contains the application linkage properties and gateway properties

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2004";

	/**
	 * Constructor.
	 */
	public ApplicationLinkageManager() {
		return;
	}

	/**
	 * Loads a set of ApplicationLinkage data into the manager. In this case, the source of the data
	 * is the properties file named by the input argument.
	 * 
	 * @param linkageFile Name of a resource or file that holds the linkage data
	 * 
	 * @throws CSOException CSO7819E if the file is not found or cannot be read.
	 */
	public ApplicationLinkageManager(String linkageFile) throws CSOException {

		Object msgInserts[] = { " ", " " };

		// Loading the linkage properties file into cache
		try {
			// Classpath resources come first. If no resource is found, the name is opened as a
			// file path.
			URL url = getClass().getResource(linkageFile);
			if (url != null) {
				InputStream iStream = url.openStream();
				linkageProperties.load(iStream);
				iStream.close();
			} else {
				FileInputStream defaultStream = new FileInputStream(linkageFile);
				linkageProperties.load(defaultStream);
				defaultStream.close();
			}

		} catch (FileNotFoundException e) {
			// 7819E GATEWAY PROPERTIES FILE <filename> NOT FOUND.
			System.err.println("ApplicationLinkageManager: " + "Error: gateway properties file, " + linkageFile + ", not found." + e);
			msgInserts[0] = e;
			msgInserts[1] = "ApplicationLinkageManager:gateway properties file, " + linkageFile;
			throw new CSOException("CSO7819E", msgInserts);
		} catch (IOException e) {
			System.err.println("ApplicationLinkageManager: " + "Error loading or closing gateway properties file. " + e);
			msgInserts[0] = e;
			msgInserts[1] = "ApplicationLinkageManager:gateway properties file, " + linkageFile;
			throw new CSOException("CSO7819E", msgInserts);
		}

		setLinkageFile(linkageFile);
		// The refresh thread starts only after the first load has succeeded and the file name has
		// been stored. run reads both of them.
		start();  // Start ourself in a background thread to refresh the application linkage data.

	}

	/**
	 * Fetches one set of linkage data, by the application name of the data's owning application.
	 * 
	 * @param linkAppName The name of the partner application (target partner)
	 * 
	 * @return The validated linkage, or null if no linkage is defined for the name.
	 * 
	 * @throws CSOException
	 *             If one or more of the mandatory fields has no value. One of the values is invalid.
	 */
	public synchronized ApplicationLinkage getLinkage(String linkAppName) throws CSOException {

		ApplicationLinkage linkage = null;
		int initialTime = 1;
		String searchString = null;
		String serverLinkage = "CSOKEYNOTFOUND";

		// The first pass uses the exact name. Later passes try prefixes from the full name plus
		// "*" down to a bare "*". For "PAY", the order is PAY, PAY*, PAY*, PA*, P*, *. The extra
		// pass repeats a key, because i starts at length + 1 and substring clamps nothing. At i =
		// length + 1, substring would throw, but that pass is the exact-name pass and never calls
		// substring.
		for (int i = linkAppName.length() + 1; i >= 0; i--) {

			if (initialTime == 1) {
				searchString = linkAppName;
				initialTime = 0;
			} else {
				searchString = linkAppName.substring(0, i) + "*";  // fall back to ever shorter wildcard prefixes
			}

			// searchString keeps the key that matched. Every per-property lookup below uses that
			// exact key.
			serverLinkage = linkageProperties.getProperty("application." + searchString, "CSOKEYNOTFOUND");

			if (!serverLinkage.equals("CSOKEYNOTFOUND"))
				break;

		}
		if (serverLinkage.equals("CSOKEYNOTFOUND")) // return null if not found
			return null;

		linkage = new ApplicationLinkage();
		linkage.setAppName(linkAppName);
		linkage.setCommType(getLinkageProperty("commtype", searchString, serverLinkage));
		// setContable can throw CSOException for an unknown table. When that happens, getLinkage
		// fails before validate runs.
		linkage.setContable(getLinkageProperty("contable", searchString, serverLinkage));
		linkage.setDebugContable(getLinkageProperty("debugcontable", searchString, serverLinkage));
		linkage.setGatewayHostname(getLinkageProperty("gatewayhostname", searchString, serverLinkage));

		String temp = getLinkageProperty("gatewayport", searchString, serverLinkage);
		// A gatewayport value that is not numeric throws NumberFormatException from this call.
		if (temp != null)
			linkage.setGatewayPort(new Integer(temp));
		else
			linkage.setGatewayPort(null);
		linkage.setCtgLocation(getLinkageProperty("ctgLocation", searchString, serverLinkage));
		linkage.setCtgPort(getLinkageProperty("ctgPort", searchString, serverLinkage));
		linkage.setTSQMod(getLinkageProperty("tsqMod", searchString, serverLinkage));
		linkage.setLocation(getLinkageProperty("location", searchString, serverLinkage));

		temp = getLinkageProperty("serverid", searchString, serverLinkage);

		// A serverid of "*" means the requested application name is used. A missing serverid
		// becomes an empty string, which validate rejects for tcpip and cicseci.
		if (temp != null && temp.equals("*"))
			linkage.setServerid(linkAppName);
		else {
			if (temp == null)
				temp = new String();
			linkage.setServerid(temp);
		}

		temp = getLinkageProperty("javaProperty", searchString, serverLinkage);
		if (temp != null)
			linkage.setJavaPackage(temp);
		else
			linkage.setJavaPackage("");

		linkage.setURL(getLinkageProperty("URL", searchString, serverLinkage));

		linkage.setIMSDestId(getLinkageProperty("imsdestid", searchString, serverLinkage));
		linkage.setIMSGroupId(getLinkageProperty("imsgroupid", searchString, serverLinkage));
		linkage.setTcpPort(getLinkageProperty("tcpport", searchString, serverLinkage));

		linkage.setLibrary(getLinkageProperty("library", searchString, serverLinkage));

		temp = getLinkageProperty("remoteapptype", searchString, serverLinkage);
		// Only "VGJAVA" sets a type. Any other remoteapptype value leaves the default of 0.
		if (temp != null && temp.equalsIgnoreCase("VGJAVA"))
			linkage.setAppType(3L);

		// Get keyRing and keyRingPasword from getLinkageProperties
		linkage.setKeyRingName(getLinkageProperty("keyring", searchString, serverLinkage));
		linkage.setKeyRingPassword(getLinkageProperty("keyringpassword", searchString, serverLinkage));

		// Set myself as the owner
		linkage.setAppLinkageManger(this);

		// We have set everything up but the trace flag.
		// Look it up with the same wildcard search.
		initialTime = 1;
		searchString = null;
		serverLinkage = "CSOKEYNOTFOUND";
		// The trace flag is searched separately using the same prefix order. It may therefore come
		// from a different wildcard key than the linkage itself.
		for (int i = linkAppName.length() + 1; i >= 0; i--) {

			if (initialTime == 1) {
				searchString = linkAppName;
				initialTime = 0;
			} else {
				searchString = linkAppName.substring(0, i) + "*";
			}

			serverLinkage = linkageProperties.getProperty("application." + searchString + ".traceFlag", "CSOKEYNOTFOUND");

			if (!serverLinkage.equals("CSOKEYNOTFOUND"))
				break;

		}
		if (!serverLinkage.equals("CSOKEYNOTFOUND"))
			linkage.setTraceFlag(serverLinkage);

		// Validate the linkage data object
		return linkage.validate();

	}

	// Getters/Setters
	/**
	 * @return the linkage file name.
	 */
	public String getLinkageFile() {
		return linkageFile;
	}

	/**
	 * @return the Properties object holding the configuration information for the ApplicationLinkageManager.
	 */
	public Properties getLinkageProperties() {
		return linkageProperties;
	}

	/**
	 *
	 * Fetches a specific linkage property, first for the application, then for the server linkage.
	 * 
	 * @param propString The property to get the value of.
	 * @param appString The application key to search on for the property
	 * @param serverString The server linkage to look for the property under
	 * 
	 * @return The trimmed property value, or null if not found
	 */
	String getLinkageProperty(String propString, String appString, String serverString) {
		String workString;

		// The application-specific key wins. The serverLinkage entry named by the application
		// value only supplies properties that the application key leaves out.
		workString = linkageProperties.getProperty("application." + appString + "." + propString);
		if (workString == null)
			workString = linkageProperties.getProperty("serverLinkage." + serverString + "." + propString);

		String checked_workString = workString;

		if (checked_workString != null)
			return checked_workString.trim();  // get rid of useless blanks

		return checked_workString;

	}

	/**
	 * Run method. If this runs in the background, it can re-read its linkage field values from an updated cache.
	 */
	public void run() {
		boolean terminateFlag = false;
		String refreshInterval = null;

		while (!terminateFlag) {
			refreshInterval = linkageProperties.getProperty("hptGateway.propertiesRefreshInterval");
			// A missing interval, or exactly "0", stops the thread after one check. A value such
			// as " 0" does not match here and is then parsed as a sleep of zero minutes.
			if (refreshInterval == null || refreshInterval.equals("0")) {
				System.out.println("No more refreshing of gateway properties file, " + linkageFile + ".");
				terminateFlag = true;
			} else {
				try {
					System.out.println("hptGateway properties file, " + linkageFile + ", refresh interval: " + refreshInterval + " minute(s).");
					// The interval is in minutes. For example, "5" gives 5 * 60 * 1000 = 300000
					// ms. A value that is not numeric ends the thread through the catch.
					sleep(new Long(refreshInterval.trim()).longValue() * 60 * 1000); // wait for minutes
					System.out.println("Starting refresh of gateway properties file, " + linkageFile + ".");
				} catch (Exception e) {
					System.err.println("ApplicationLinkageManager:run(): " + "Error: " + e);
					terminateFlag = true;
					return;
				}

				// Retrieve the latest copy of the linkage field settings.
				// Reset the linkage settings if the copy is obtained successfully
				Properties newLinkageProperties = new Properties();
				try {

					URL url = getClass().getResource(linkageFile);
					if (url != null) {
						InputStream iStream = url.openStream();
						newLinkageProperties.load(iStream);
						iStream.close();
					} else {
						String linkageFile = getLinkageFile();
						FileInputStream defaultStream = new FileInputStream(linkageFile);
						newLinkageProperties.load(defaultStream);
						defaultStream.close();
					}

				} catch (Exception e) {
					System.err.println("ApplicationLinkageManager: " + "Error: " + e);
					continue;
				}

				// The properties are swapped through the synchronized setter, so getLinkage never
				// sees a half-built set in the middle of a lookup. The interval for the next loop
				// is read from the new set.
				this.setLinkageProperties(newLinkageProperties);
			}

		}

	}

	/**
	 * Sets the name of the linkage file.
	 *
	 * @param newLinkageFile The name of the new linkage file.
	 *
	 */
	public void setLinkageFile(String newLinkageFile) {
		linkageFile = newLinkageFile;
		return;
	}

	/**
	 * Sets the properties object that ApplicationLinkageManager will use.
	 *
	 * @param newLinkageProperties new properties object of linkage properties
	 */
	public synchronized void setLinkageProperties(Properties newLinkageProperties) {
		linkageProperties = newLinkageProperties;
		return;
	}

}

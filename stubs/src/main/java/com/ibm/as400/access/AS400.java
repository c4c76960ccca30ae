// Stand-in for com.ibm.as400.access.AS400 (IBM Toolbox for Java): a connection to an IBM i
// system. No such system can be reached from here: this one signs on and keeps its services
// in memory, and the programs it runs (ProgramCall, ServiceProgramCall) give back the data they
// were passed. A user "*CURRENT" (or none) is the user the JVM runs under.
package com.ibm.as400.access;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class AS400 {

	/** The service that runs commands and programs. */
	public static final int COMMAND = 2;

	/** The coded character set id the system reports, system property com.ibm.as400.access.ccsid. */
	private static final int CCSID = Integer.getInteger("com.ibm.as400.access.ccsid", 37).intValue();

	private static int nextJobNumber = 100000;

	private final String systemName;
	private final String userId;
	private final String password;
	private boolean guiAvailable = true;
	private Object gssCredential;
	private boolean signedOn;
	private final Set<Integer> services = new HashSet<Integer>();
	private String jobName;

	public AS400(String systemName) {
		this(systemName, "*CURRENT", "*CURRENT");
	}

	public AS400(String systemName, String userId, String password) {
		this.systemName = systemName == null ? "" : systemName;
		this.userId = userId == null || userId.length() == 0 || userId.equalsIgnoreCase("*CURRENT")
			? System.getProperty("user.name", "").toUpperCase() : userId.toUpperCase();
		this.password = password;
	}

	public String getSystemName() {
		return systemName;
	}

	public String getUserId() {
		return userId;
	}

	public int getCcsid() {
		return CCSID;
	}

	public void setGuiAvailable(boolean guiAvailable) throws PropertyVetoException {
		// This is stored but never read. A missing password throws here, where the Toolbox would
		// prompt for it when a GUI is available.
		this.guiAvailable = guiAvailable;
	}

	public void setGSSCredential(Object gssCredential) {
		this.gssCredential = gssCredential;
	}

	/**
	 * Signs on: the system name and the user must be given, and a password unless the user signs
	 * on with a Kerberos credential or as the current user.
	 */
	public synchronized boolean validateSignon() throws AS400SecurityException, IOException {
		if (systemName.length() == 0) {
			throw new ExtendedIllegalStateException("systemName", ExtendedIllegalStateException.PROPERTY_NOT_SET);
		}
		if (userId.length() == 0) {
			throw new AS400SecurityException(6, "User ID is not set.");
		}
		// Any non-empty password passes here, where the Toolbox checks it on the system.
		if (gssCredential == null && (password == null || password.length() == 0)) {
			throw new AS400SecurityException(8, "Password is not set.");
		}
		signedOn = true;
		return true;
	}

	public synchronized void connectService(int service) throws AS400SecurityException, IOException {
		if (!signedOn) {
			validateSignon();
		}
		services.add(Integer.valueOf(service));
		if (jobName == null) {
			jobName = (nextJobNumber++) + "/" + userId + "/QZRCSRVS";
		}
	}

	public synchronized void disconnectService(int service) {
		services.remove(Integer.valueOf(service));
	}

	public synchronized void disconnectAllServices() {
		services.clear();
		jobName = null;
	}

	synchronized boolean isConnected(int service) {
		return services.contains(Integer.valueOf(service));
	}

	synchronized String getJobName() {
		return jobName;
	}
}

package com.ibm.javart.calls;

import java.io.Serializable;

/**
 * The options of a call to another program: how it is reached (remoteComType and the location,
 * server and gateway options of each kind), how the arguments are passed and converted, and who
 * the caller is on the remote system. Generated code, linkage tables and the older runtimes'
 * call options make them; CallerUtil.finalizeOptions completes them before a call.
 */
public class CallOptions implements Serializable, Cloneable {
	/**
	 * Changing this value makes options serialized with the old value unreadable
	 * (InvalidClassException on deserialization).
	 */
	private static final long serialVersionUID = 70L;

	/** The external name of the called program. */
	private String alias;
	private int linkType;
	/** How arguments are passed: 0 OSLINK, 1 COMMPTR, 2 COMMDATA, 3 CICSOSLINK, 4 CHANNEL. */
	private int parmForm;
	private String packageName;
	private String conversionTable;
	private String ctgKeyStore;
	private String ctgKeyStorePassword;
	private String ctgLocation;
	private String ctgPort;
	private String library;
	private String location;
	/** 0 client, 1 server. */
	private int luwControl;
	/** 0 EGL, 1 externally defined, 2 stateful, 3 stateless. */
	private int remotePgmType;
	private String serverID;
	/** The name server (provider URL) of an EJB call; a call with one goes through EJB. */
	private String providerURL;
	private String wrapperJndiPrefix;
	private String linkageTable;
	private String storedProcedure;
	private int remoteComType;
	private String userId;
	private String password;
	/** Milliseconds to wait for a reply (CICS J2C), 0 for no limit. */
	private int timeout;
	/** Call the program itself, not through the catcher program of the remote system. */
	private boolean bypassCatcher;

	public CallOptions(
		String alias,
		int linkType,
		int parmForm,
		String packageName,
		String conversionTable,
		String ctgKeyStore,
		String ctgKeyStorePassword,
		String ctgLocation,
		String ctgPort,
		String library,
		String location,
		int luwControl,
		int remotePgmType,
		String serverID,
		String providerURL,
		String wrapperJndiPrefix,
		String linkageTable,
		int remoteComType)
	{
		// This form has no stored procedure, so storedProcedure is null.
		this(alias, linkType, parmForm, packageName, conversionTable, ctgKeyStore, ctgKeyStorePassword, ctgLocation, ctgPort, library, location, luwControl, remotePgmType, serverID, providerURL, wrapperJndiPrefix, linkageTable, null, remoteComType);
	}

	public CallOptions(
		String alias,
		int linkType,
		int parmForm,
		String packageName,
		String conversionTable,
		String ctgKeyStore,
		String ctgKeyStorePassword,
		String ctgLocation,
		String ctgPort,
		String library,
		String location,
		int luwControl,
		int remotePgmType,
		String serverID,
		String providerURL,
		String wrapperJndiPrefix,
		String linkageTable,
		String storedProcedure,
		int remoteComType)
	{
		// userId, password, timeout and bypassCatcher are not constructor arguments. They start as
		// null, null, 0 and false until a setter or CallerUtil.finalizeOptions sets them.
		this.alias = alias;
		this.linkType = linkType;
		this.parmForm = parmForm;
		this.packageName = packageName;
		this.conversionTable = conversionTable;
		this.ctgKeyStore = ctgKeyStore;
		this.ctgKeyStorePassword = ctgKeyStorePassword;
		this.ctgLocation = ctgLocation;
		this.ctgPort = ctgPort;
		this.library = library;
		this.location = location;
		this.luwControl = luwControl;
		this.remotePgmType = remotePgmType;
		this.serverID = serverID;
		this.providerURL = providerURL;
		this.wrapperJndiPrefix = wrapperJndiPrefix;
		this.linkageTable = linkageTable;
		this.storedProcedure = storedProcedure;
		this.remoteComType = remoteComType;
	}
	public String getAlias()
	{
		return alias;
	}

	public int getParmForm()
	{
		return parmForm;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public String getConversionTable()
	{
		return conversionTable;
	}

	public String getCtgKeyStore()
	{
		return ctgKeyStore;
	}

	public String getCtgKeyStorePassword()
	{
		return ctgKeyStorePassword;
	}

	public String getCtgLocation()
	{
		return ctgLocation;
	}

	public String getCtgPort()
	{
		return ctgPort;
	}

	public String getLibrary()
	{
		return library;
	}

	public String getLocation()
	{
		return location;
	}

	public int getLuwControl()
	{
		return luwControl;
	}

	public int getRemotePgmType()
	{
		return remotePgmType;
	}

	public String getServerID()
	{
		return serverID;
	}

	public String getProviderURL()
	{
		return providerURL;
	}

	public String getWrapperJndiPrefix()
	{
		return wrapperJndiPrefix;
	}

	public String getLinkageTable()
	{
		return linkageTable;
	}

	public String getStoredProcedure()
	{
		return storedProcedure;
	}

	public int getRemoteComType()
	{
		return remoteComType;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getPassword()
	{
		return password;
	}

	public int getTimeout()
	{
		return timeout;
	}

	public boolean bypassCatcher()
	{
		return bypassCatcher;
	}

	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	public void setConversionTable(String conversionTable)
	{
		this.conversionTable = conversionTable;
	}

	/**
	 * Sets ctgKeyStore, which getCtgKeyStore reads; the setter and getter names differ.
	 */
	public void setKeystore(String ctgKeyStore)
	{
		this.ctgKeyStore = ctgKeyStore;
	}

	/**
	 * Sets ctgKeyStorePassword, which getCtgKeyStorePassword reads.
	 */
	public void setKeystorePassword(String ctgKeyStorePassword)
	{
		this.ctgKeyStorePassword = ctgKeyStorePassword;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	/**
	 * Sets packageName, which getPackageName reads.
	 */
	public void setPackage(String packageName)
	{
		this.packageName = packageName;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setServerID(String serverID)
	{
		this.serverID = serverID;
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setWrapperJndiPrefix(String wrapperJndiPrefix)
	{
		this.wrapperJndiPrefix = wrapperJndiPrefix;
	}

	public void setBypassCatcher(boolean bypassCatcher)
	{
		this.bypassCatcher = bypassCatcher;
	}

	/**
	 * Sets the name server of an EJB call. It is the provider URL that the power server reads to
	 * choose the EJB caller, so null (or blanks) makes the call go by remoteComType again.
	 */
	public void setNameServer(String nameServer)
	{
		// Stored as given, not trimmed, so a blank name server is kept blank.
		this.providerURL = nameServer;
	}

	/**
	 * A copy, which CallerUtil.finalizeOptions completes without changing the options it was given.
	 */
	public Object clone()
	{
		try
		{
			// A shallow copy is enough because every field is a String or a primitive, so changing
			// the copy with its setters never changes the original.
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// This cannot happen, since the class implements Cloneable.
			throw new InternalError(e.toString());
		}
	}

	/**
	 * The options as the call trace shows them (never the password).
	 */
	public String toString()
	{
		// Uses the platform's line separator, so the trace keeps one option per line on every
		// system.
		String nl = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder("Call Options");
		sb.append(nl).append("   Alias: ").append(alias);
		sb.append(nl).append("   RemoteComType: ").append(remoteComType);
		sb.append(nl).append("   RemotePgmType: ").append(remotePgmType);
		sb.append(nl).append("   ParmForm: ").append(parmForm);
		sb.append(nl).append("   LinkType: ").append(linkType);
		sb.append(nl).append("   PackageName: ").append(packageName);
		sb.append(nl).append("   ConversionTable: ").append(conversionTable);
		sb.append(nl).append("   Location: ").append(location);
		sb.append(nl).append("   ServerID: ").append(serverID);
		sb.append(nl).append("   Library: ").append(library);
		sb.append(nl).append("   LuwControl: ").append(luwControl);
		sb.append(nl).append("   CtgLocation: ").append(ctgLocation);
		sb.append(nl).append("   CtgPort: ").append(ctgPort);
		// The key store is shown but ctgKeyStorePassword and password are never appended.
		sb.append(nl).append("   CtgKeyStore: ").append(ctgKeyStore);
		sb.append(nl).append("   ProviderURL: ").append(providerURL);
		sb.append(nl).append("   WrapperJndiPrefix: ").append(wrapperJndiPrefix);
		sb.append(nl).append("   LinkageTable: ").append(linkageTable);
		sb.append(nl).append("   StoredProcedure: ").append(storedProcedure);
		sb.append(nl).append("   UserId: ").append(userId);
		sb.append(nl).append("   Timeout: ").append(timeout);
		sb.append(nl).append("   BypassCatcher: ").append(bypassCatcher);
		return sb.toString();
	}
}

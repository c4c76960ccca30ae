package com.ibm.hpt.gateway;

import com.ibm.javart.calls.CallerUtil;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.resources.Program;
import com.ibm.vgj.cso.CSOBidiConverter;
import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOUtil;

import java.io.Serializable;

/**
 * Represents a set of information that describes the way an application should
 * be integrated with a target platform, through a gateway.
 * 
 * Instances of this class are generally obtained from an
 * ApplicationLinkageManager.
 */

public class ApplicationLinkage implements Serializable {

	/**
	 * A short string that identifies the application that consumes these linkage
	 * objects.
	 */
	private String appName;

	/**
	 * A short string that identifies the way in which the gateway should reach the
	 * target.
	 * 
	 * Here are the valid values: <br>
	 * <br>
	 * 
	 * <table border="1">
	 * <tr>
	 * <th>Value</th>
	 * <th>Semantics</th>
	 * </tr>
	 * <tr>
	 * <td>cicseci</td>
	 * <td>Connect to CICS using the ECI interface</td>
	 * </tr>
	 * <tr>
	 * <td>tcpims</td>
	 * <td>Connect to IMS through TCP/IP</td>
	 * </tr>
	 * <tr>
	 * <td>tcpip</td>
	 * <td>Connect through TCP/IP</td>
	 * </tr>
	 * <tr>
	 * <td>as400</td>
	 * <td>Connect to an iSeries</td>
	 * </tr>
	 * <tr>
	 * <td>direct</td>
	 * <td>Run the application locally</td>
	 * </tr>
	 * </table>
	 */
	private String commType;

	/** A conversion table. */
	private String contable;


	/** A conversion table to be used for debug purposes only. */
	private String debugContable;

	/**
	 * The location of the target. Required unless the commType is direct. For
	 * TCP/IP connections, the hostname or IP address of the partner; for as400,
	 * the name of the iSeries.
	 */
	private String location;

	/**
	 * The name of the server on the target system. A value of "*" in the linkage
	 * properties is replaced by the application name.
	 */
	private String serverid;

	private String gatewayHostname;

	private Integer gatewayPort;

	/**
	 * The location of the CTG gateway daemon. This parameter is only used with the
	 * cicseci commType.
	 */
	private String ctgLocation;

	/**
	 * The port on which the CTG gateway daemon listens. This parameter is only used
	 * with the cicseci commType.
	 */
	private String ctgPort;

	private int byteOrder;

	private String codePage;
	

	/**
	 * A package in which Java handler classes can be found, if custom handling is
	 * required.
	 */
	private String javaPackage;

	/**
	 * A package in which the classes for programs called by the gateway are
	 * located.
	 */
	private String programPackage;

	/** Package where UI record interfaces are located. */
	private String uiRecordPackage;

	private String IMSDestId;

	private String IMSGroupId;

	private String tcpPort;

	/** The ApplicationLinkageManager that created this ApplicationLinkage. */
	private transient ApplicationLinkageManager appLinkageManger;
	
	public String traceFlag;
	public String library;
	/**
	 * The kind of callable resource that the gateway is managing:
	 * 
	 * <table>
	 * <tr>
	 * <td>0</td>
	 * <td>VG</td>
	 * </tr>
	 * <tr>
	 * <td>1</td>
	 * <td>NONVG</td>
	 * </tr>
	 * <tr>
	 * <td>2</td>
	 * <td>ITF</td>
	 * </tr>
	 * <tr>
	 * <td>3</td>
	 * <td>VGJAVA</td>
	 * </tr>
	 * </table>
	 */
	private long appType;

	/** Name modifier of the TSQ. */
	private String tsqMod;

	public static final String COPYRIGHT = //
	"(C) Copyright IBM Corp. 1999, 2004";

	private boolean bTrace = false;

	/** The keyring certificate database for this connection. */
	private String keyRingName;

	/**
	 * The password for the above keyring. This password is required to access the
	 * certificate database.
	 */
	private String keyRingPassword;

	/** The URL for remote call outs. */
	private String _url;

	// SSL default port if a keyRingName was provided but no port was specified
	private static final String SSL_DEFAULT_PORT = "8050";

	// Cache the conversion attributes
	private ConversionAttributeSet _cas = null;

	// Cache converted CAS attributes for VG code
	private ConversionAttributeSet _vgCas = null;

	/**
	 * Constructor. Initializes all private data to a default value.
	 */
	public ApplicationLinkage() {
		super();
		appName = "";
		commType = "";
		contable = "";
		location = "";
		serverid = "";
		gatewayHostname = "";
		gatewayPort = new Integer(0);
		ctgLocation = "";
		ctgPort = "";
		byteOrder = 0;
		codePage = "";
		javaPackage = "";
		programPackage = "";
		uiRecordPackage = "";
		// The IMS ids default to eight blanks instead of empty strings. All three constructors set
		// the same value.
		IMSDestId = "        ";
		IMSGroupId = "        ";
		tcpPort = "";
		traceFlag = "0";
		library = "";
		appType = 0;
		keyRingName = null;
		keyRingPassword = null;
	}

	/**
	 * Constructor.
	 * 
	 * @param newAppName
	 *            Name of the application to consume the linkage objects.
	 * @param newCommType
	 *            The name of the protocol used to reach the target.
	 * @param newContable
	 *            Name of conversion table to be used for the connection.
	 * @param newLocation
	 *            For Tcp/Ip connections, the hostname or IP address of the
	 *            partner. For as400, use the name of the iSeries.
	 * @param newServerid
	 *            Full name of the partner.
	 */
	public ApplicationLinkage(String newAppName, String newCommType, String newContable, String newLocation, String newServerid) {
		super();
		appName = newAppName;
		commType = newCommType;
		contable = newContable;

		this.location = newLocation;
		serverid = newServerid;
		library = "";

		gatewayHostname = "";
		gatewayPort = new Integer(0);
		ctgLocation = "";
		ctgPort = "";
		byteOrder = 0;
		codePage = "";
		javaPackage = "";
		programPackage = "";
		uiRecordPackage = "";
		IMSDestId = "        ";
		IMSGroupId = "        ";
		tcpPort = "";
		traceFlag = "0";
		appType = 0;
		keyRingName = null;
		keyRingPassword = null;
	}

	/**
	 * Constructor.
	 * 
	 * @param newAppName
	 *            Name of the application to consume the linkage objects.
	 * @param newCommType
	 *            The name of the protocol used to reach the target.
	 * @param newContable
	 *            Name of conversion table to be used for the connection.
	 * @param newLocation
	 *            For Tcp/Ip connections, the hostname or IP address of the
	 *            partner. For as400, use the name of the iSeries.
	 * @param newServerid
	 *            Full name of the partner.
	 * @param newLibrary
	 *            When connecting to an iSeries, the name of the library to use.
	 */
	public ApplicationLinkage(String newAppName, String newCommType, String newContable, String newLocation, String newServerid, String newLibrary) {
		super();
		appName = newAppName;
		commType = newCommType;
		contable = newContable;

		this.location = newLocation;
		serverid = newServerid;
		this.library = newLibrary;

		// Unlike the other constructors, this one leaves ctgLocation and ctgPort null. That
		// changes the ctg checks in validate and the result of getCtgPort.
		gatewayHostname = "";
		gatewayPort = new Integer(0);
		byteOrder = 0;
		codePage = "";
		javaPackage = "";
		programPackage = "";
		uiRecordPackage = "";
		IMSDestId = "        ";
		IMSGroupId = "        ";
		tcpPort = "";
		traceFlag = "0";
		appType = 0;
		keyRingName = null;
		keyRingPassword = null;
	}

	/** @return the linkage manager that was the source of this object. */
	public ApplicationLinkageManager getAppLinkageManger() {
		return appLinkageManger;
	}

	/** @return the name of the target partner application. */
	public String getAppName() {
		return appName;
	}

	/**
	 * @return the type of application that will be invoked through the gateway:
	 * 
	 * <ul>
	 * <li>0 (VG)</li>
	 * <li>1 (NONVG)</li>
	 * <li>2 (ITF)</li>
	 * <li>3 (VGJAVA)</li>
	 * </ul>
	 */
	public long getAppType() {
		return this.appType;
	}

	/** @return the byte order associated with the conversion table. */
	public int getByteOrder() {
		return byteOrder;
	}

	/** @return the code page associated with the conversion table. */
	public String getCodePage() {
		return codePage;
	}

	/** @return the name of the communications protocol to be used. */
	public String getCommType() {
		return commType;
	}

	/** @return the name of the conversion table in use. */
	public String getContable() {
		return contable;
	}

	/** @return the name of the conversion table used for debugging purposes only. */
	public String getDebugContable() {
		return debugContable;
	}

	/** @return the location of the CTG gateway daemon. */
	public String getCtgLocation() {
		return ctgLocation;
	}

	/**
	 * @return the port of the CTG gateway daemon, or the SSL default port if no
	 *         port but a keyring was given.
	 */
	public String getCtgPort() {
		// This returns "8050" only when ctgPort is null. An empty string, which is the default
		// from the first two constructors, is returned unchanged. The third constructor leaves
		// ctgPort and ctgLocation null.
		if (ctgPort == null && keyRingName != null)
			return SSL_DEFAULT_PORT;
		else
			return ctgPort;
	}

	/** @return the host name of the gateway. */
	public String getGatewayHostname() {
		return gatewayHostname;
	}

	/** @return the port at which the gateway listens, or 0 if none is set. */
	public int getGatewayPort() {
		// A null port comes from getLinkage when gatewayport is absent. It is reported as 0, the
		// same as the constructor default.
		if (gatewayPort == null)
			return 0;
		return gatewayPort.intValue();
	}

	/** @return the IMS destination ID. */
	public String getIMSDestId() {
		return IMSDestId;
	}

	/** @return the IMS group ID. */
	public String getIMSGroupId() {
		return IMSGroupId;
	}

	/**
	 * @return the package in which you can find custom Java code to be used while
	 *         crossing the gateway.
	 */
	public String getJavaPackage() {
		return javaPackage;
	}

	/**
	 * @return the package in which you can find software that represents
	 *         Programs on the target system.
	 */
	public String getProgramPackage() {
		// This throws NullPointerException if programPackage was set to null. An empty package
		// falls back to javaPackage.
		if (!programPackage.equals(""))
			return programPackage;
		else
			// fall back
			return javaPackage;
	}


	/** @return the package in which you can find software that represents UI Records. */
	public String getUiRecordPackage() {
		// Resolution runs uiRecordPackage, then programPackage, then javaPackage, taking the first
		// one that is not empty.
		if (!uiRecordPackage.equals(""))
			return uiRecordPackage;
		else
			return getProgramPackage();  // fall back
	}

	public void setUiRecordPackage(String pkg) {
		uiRecordPackage = pkg;
	}
	
	/** @return the keyring certificate database. */
	public String getKeyRingName() {
		return keyRingName;
	}

	/** @return the keyring password. */
	public String getKeyRingPassword() {
		return keyRingPassword;
	}

	/** @return the OS400 library name. */
	public String getLibrary() {
		return library;
	}

	/**
	 * @return TCP/IP hostname or IP address. If the target is a AS/400 system, this
	 *         is the name of that system.
	 */
	public String getLocation() {
		return location;
	}

	/** @return The serverid used on the target system for the connection. */
	public String getServerid() {
		return serverid;
	}

	/** @return the port at which the target listens. */
	public String getTcpPort() {
		return tcpPort;
	}

	/** @return the trace flag. */
	public boolean getTrace() {
		return bTrace;
	}

	/** @return the trace flag in numeric format. */
	public String getTraceFlag() {
		return this.traceFlag;
	}

	/** @return the TSQ name modifier. */
	public String getTSQMod() {
		return tsqMod;
	}

	/** @return The URL used for a remote call out. */
	public String getURL() {
		return _url;
	}

	/**
	 * Set the linkage manager that generated this ApplicationLinkage.
	 * 
	 * @param newAppLinkageManger ApplicationLinkageManager that'll be associated
	 *                            with this linkage object.
	 */
	public void setAppLinkageManger(ApplicationLinkageManager newAppLinkageManger) {
		appLinkageManger = newAppLinkageManger;
	}

	/**
	 * Set the name of the application that'll look within ApplicationLinkage
	 * objects for linkage properties.
	 * 
	 * @param newValue The String that identifies the linkage data.
	 */
	public void setAppName(String newValue) {
		appName = newValue;
	}

	/**
	 * Sets the type of application that will be invoked through the gateway:
	 * <ul>
	 * <li>0 (VG)</li>
	 * <li>1 (NONVG)</li>
	 * <li>2 (ITF)</li>
	 * <li>3 (VGJAVA)</li>
	 * </ul>
	 */
	public void setAppType(long newAppType) {
		appType = newAppType;
	}

	/**
	 * Sets the byte order associated with the conversion table. This is called
	 * automatically when the conversion table is set.
	 */
	public void setByteOrder(int newValue) {
		byteOrder = newValue;
	}

	/**
	 * Sets the code page associated with the conversion table. This is called
	 * automatically when the conversion table is set.
	 * 
	 * @param newValue The name of the encoding.
	 */
	public void setCodePage(String newValue) {
		codePage = newValue;
	}

	/**
	 * Sets the type of communication to use in order to reach the target. If you
	 * want to use the "cicseci" interface to CICS, for example, set this to
	 * cicseci.
	 * 
	 * @param newValue String to set.
	 */
	public void setCommType(String newValue) {
		commType = newValue;
	}

	/**
	 * Sets the name of the conversion table as well as the associated code page
	 * and byte order.
	 * 
	 * @param newValue The name of the table.
	 * @exception CSOException
	 *                If the code page or byte order associated with the table name
	 *                is invalid.
	 */
	public void setContable(String newValue) throws CSOException {

		// Set the conversion table name. Don't forget to reset the cached conversion attributes    
		contable = newValue;
		// Clearing both caches makes the next call to getConversionAttributeSet or
		// getVgConversionAttributeSet rebuild from the new table name. This happens before the
		// code page lookup, so the caches are dropped even when that lookup fails and the method
		// throws.
		_cas = null;
		_vgCas = null;

		try {
			// The byte order is set before the code page. If the code page lookup fails, byteOrder
			// already belongs to the new table while codePage still belongs to the old one.
			// contable itself has been replaced either way.
			setByteOrder(CSOUtil.getByteOrder(newValue));
			setCodePage(CSOUtil.getCodePage(newValue));
		} catch (Exception e) {
			// The message insert starts as a blank and is filled with the table name only after
			// the error is printed. The CSO7020E exception always carries the table name that
			// failed.
			Object msgInserts[] = { " " };
			System.err.println("ApplicationLinkage: " + "Error setting byteOrder or codePage with conversion table " + newValue + ". " + e);
			msgInserts[0] = newValue;
			throw new CSOException("CSO7020E", msgInserts);
		}
	}

	/**
	 * Sets the name of the debug conversion table.
	 * 
	 * @param newValue The name of the table.
	 * @exception CSOException
	 *                Declared for callers; not thrown by this setter.
	 */
	public void setDebugContable(String newValue) throws CSOException {
		debugContable = newValue;
	}
	/**
	 * Sets the name or IP address of the machine in which the CICS gateway
	 * resides.
	 * 
	 * @param newValue IP address of the CICS gateway.
	 */
	public void setCtgLocation(String newValue) {
		ctgLocation = newValue;
	}

	/**
	 * Sets the port on which the CICS gateway listens.
	 * 
	 * @param newValue The port.
	 */
	public void setCtgPort(String newValue) {
		ctgPort = newValue;
	}

	/**
	 * Sets the name of the network host on which the gateway is located.
	 * 
	 * @param newValue String giving the network name of the host.
	 */
	public void setGatewayHostname(String newValue) {
		gatewayHostname = newValue;
	}

	/**
	 * Sets the port on which the gateway listens.
	 * 
	 * @param newValue Integer
	 */
	public void setGatewayPort(Integer newValue) {
		gatewayPort = newValue;
	}

	/**
	 * Sets the IMS destination ID. This value is only required if you establish a
	 * connection to a IMS system.
	 * 
	 * @param newValue String representing the ID.
	 */
	public void setIMSDestId(String newValue) {
		IMSDestId = newValue;
	}

	/**
	 * Sets the IMS group ID.
	 * 
	 * @param newIMSGroupId String representing the group ID.
	 */
	public void setIMSGroupId(String newIMSGroupId) {
		IMSGroupId = newIMSGroupId;
	}

	/**
	 * Sets the package in which you can find custom Java code to be used while
	 * crossing the gateway.
	 * 
	 * @param newValue String that represents the package.
	 */
	public void setJavaPackage(String newValue) {
		javaPackage = newValue;
	}

	/**
	 * Sets the package in which you can find software that represents a Program on
	 * the target system.
	 * 
	 * @param newValue String that represents the package in which Program proxies
	 *                 can be found.
	 */
	public void setProgramPackage(String newValue) {
		programPackage = newValue;
	}

	/** Sets the name for the certificate database stored in keyring. */
	public void setKeyRingName(String keyRingName) {
		this.keyRingName = keyRingName;
	}

	/** Sets the password for the certificate database stored in keyring. */
	public void setKeyRingPassword(String keyRingPassword) {
		this.keyRingPassword = keyRingPassword;
	}

	/**
	 * When connecting to an iSeries, sets the name of the library to use.
	 * 
	 * @param newLibrary Name of the library.
	 */
	public void setLibrary(String newLibrary) {
		library = newLibrary;
	}

	/**
	 * For Tcp/Ip connections, the hostname or IP address of the partner. For
	 * as/400, use the name of the iSeries.
	 * 
	 * @param newValue The String that identifies the host.
	 */
	public void setLocation(String newValue) {
		location = newValue;
	}

	/**
	 * Sets the name of the server on the target system.
	 * 
	 * @param newValue The serverid String.
	 */
	public void setServerid(String newValue) {
		serverid = newValue;
	}

	/**
	 * Sets the TCP/IP port at which the target listens.
	 * 
	 * @param newTcpPort The port at which the target listens.
	 */
	public void setTcpPort(String newTcpPort) {
		tcpPort = newTcpPort;
	}

	/**
	 * Turns tracing on or off.
	 * 
	 * @param flag The Java boolean value
	 */
	public void setTrace(boolean flag) {
		this.bTrace = flag;
	}

	/**
	 * Sets the value that turns tracing ON or OFF.
	 * 
	 * @param newTraceFlag "1" if tracing is desired; null is treated as "0".
	 */
	public void setTraceFlag(String newTraceFlag) {
		// The flag is trimmed before comparing, so " 1 " turns tracing on. Any value other than
		// "1" turns it off.
		if (newTraceFlag == null)
			newTraceFlag = "0";
		this.traceFlag = newTraceFlag.trim();
		setTrace(traceFlag.equals("1"));
	}

	/**
	 * Sets the TSQ name modifier.
	 * 
	 * @param newTsqMod The TSQ name modifier.
	 */
	public void setTSQMod(String newTsqMod) {
		tsqMod = newTsqMod;
	}

	/** Sets the URL for remote call outs. */
	public void setURL(String url) {
		this._url = url;
	}

	/**
	 * @return a String that lists all of the linkage properties in tabular,
	 *         readable form.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer(200);
		buf.append("Linkage for ");
		buf.append(getAppName());
		buf.append(':');
		buf.append("\ncommtype=");
		buf.append(getCommType());
		buf.append("\njavaProperty=");
		buf.append(getJavaPackage());
		buf.append("\ncontable=");
		buf.append(getContable());
		buf.append(" (codepage=");
		buf.append(getCodePage());
		buf.append(" byteorder=");
		// Byte order values 0 to 3 print as I, X, E, J. Any other value prints nothing between
		// "byteorder=" and ")".
		switch (getByteOrder()) {
		case 0:
			buf.append('I');
			break;
		case 1:
			buf.append('X');
			break;
		case 2:
			buf.append('E');
			break;
		case 3:
			buf.append('J');
			break;
		}
		buf.append(')');
		buf.append("\nlocation=");
		buf.append(getLocation());
		buf.append("\nserverid=");
		buf.append(getServerid());
		buf.append("\nctgLocation=");
		buf.append(getCtgLocation());
		buf.append("\nctgPort=");
		buf.append(getCtgPort());
		buf.append("\ntsqMod=");
		buf.append(getTSQMod());
		buf.append("\nimsdestid=");
		buf.append(getIMSDestId());
		buf.append("\nimsgroupid=");
		buf.append(getIMSGroupId());
		buf.append("\ntcpport=");
		buf.append(getTcpPort());
		buf.append("\ntraceFlag=");
		buf.append(getTraceFlag());
		buf.append("\nlibrary=");
		buf.append(getLibrary());
		buf.append("\nremoteapptype=");
		// The long appType is narrowed to int for the switch. Types outside 0 to 3 leave
		// "remoteapptype=" empty.
		switch ((int) getAppType()) {
		case 0:
			buf.append("VG");
			break;
		case 1:
			buf.append("NONVG");
			break;
		case 2:
			buf.append("ITF");
			break;
		case 3:
			buf.append("VGJAVA");
			break;
		}
		buf.append("\ngatewayhostname=");
		buf.append(getGatewayHostname());
		buf.append("\ngatewayport=");
		buf.append(getGatewayPort());
		buf.append("\nURL=");
		buf.append(getURL());
		buf.append("\nkeyring=");
		buf.append(getKeyRingName());
		buf.append("\nkeyringpassword=");
		// The keyring password is masked in the returned text; only whether it is set is shown.
		buf.append(getKeyRingPassword() == null ? "null" : "********");
		buf.append("\ndebugcontable=");
		buf.append(getDebugContable());
		return buf.toString();
	}

	/**
	 * Insure that the contents of the ApplicationLinkage object are valid. Check
	 * that all of the mandatory fields are filled in. Throw an exception if anything
	 * is missing.
	 * 
	 * @exception CSOException
	 *                If a resource is missing.
	 * @return The linkage itself, if valid.
	 */
	public ApplicationLinkage validate() throws CSOException {

		// First check if the commType is specified in the linkage.
		// This is a mandatory parameter. So, if it isn't specified, error!
		if (getCommType() == null || getCommType().trim().length() == 0) {
			// null, empty and all-blank commType values are all rejected here. The other branches
			// match commType ignoring case.
			throw new CSOException("Required CSO Linkage parameter, commtype, was not specified");
		} else if (getCommType().equalsIgnoreCase("direct")) {
			// Unless a CSOB conversion table is used, fall back to the local
			// encoding and the Java byte order.
			if (contable == null || !contable.toUpperCase().startsWith("CSOB")) {
				setCodePage(CSOUtil.getLocalEncoding());
				setByteOrder(3);
			}
		} else {
			// The contable and location are mandatory parameters.
			// If any of these parameter is specified as null, an exception will be thrown

			if (this.contable == null || this.contable.trim().length() == 0) {
				throw new CSOException("Required CSO Linkage parameter, contable, was not specified");
			}

			if (this.location == null || this.location.trim().length() == 0) {
				throw new CSOException("Required CSO Linkage parameter, location, was not specified");
			}

			// According to the value specified in the commType, different linkage
			// parameters will be checked.
			if (getCommType().equalsIgnoreCase("tcpip")) {
				if (this.serverid == null || this.serverid.trim().length() == 0) {
					throw new CSOException("Required CSO Linkage parameter, serverid, was not specified");
				}
			} else if (getCommType().equalsIgnoreCase("cicseci")) {
				if (this.serverid == null || this.serverid.trim().length() == 0) {
					throw new CSOException("Required CSO Linkage parameter, serverid, was not specified");
				}
				// For cicseci, giving a CTG port or a keyring means a CTG location must be given
				// too. If none of the three is set, the gateway daemon fields are not checked at
				// all.
				if (this.ctgLocation == null && (ctgPort != null || keyRingName != null)) {
					throw new CSOException("Required CSO Linkage parameter, ctgLocation, was not specified");
				}
				// A keyring alone is enough to leave the port out, because getCtgPort then returns
				// SSL_DEFAULT_PORT. Without a keyring, the port must be given explicitly.
				if (ctgLocation != null && ctgPort == null && keyRingName == null) {
					throw new CSOException("Required CSO Linkage parameter, ctgPort, was not specified");
				}
				// The keyring name and its password must be set together or both left null. Having
				// only one of them is rejected.
				if ((keyRingName == null && keyRingPassword != null) || (keyRingName != null && keyRingPassword == null)) {
					throw new CSOException("Required CSO Linkage parameter, keyring or keyringpassword, was not specified");
				}
			} else if (getCommType().equalsIgnoreCase("tcpims")) {
				// Only the tcpims branch checks tcpPort and IMSDestId. The constructors'
				// eight-blank IMSDestId default trims to empty, so it would fail this check.
				if (this.tcpPort == null || this.tcpPort.trim().length() == 0) {
					throw new CSOException("Required CSO Linkage parameter, tcpport, was not specified");
				}
				if (this.IMSDestId == null || this.IMSDestId.trim().length() == 0) {
					throw new CSOException("Required CSO Linkage parameter, imsdestid, was not specified");
				}
			} else if (getCommType().equalsIgnoreCase("as400")) {
				if (this.library == null || this.library.trim().length() == 0) {
					throw new CSOException("Required CSO Linkage parameter, library, was not specified");
				}
			} else {
				// Any commType outside direct, tcpip, cicseci, tcpims and as400 is rejected. It is
				// only reached after the contable and location checks have passed.
				throw new CSOException("CommType, " + getCommType() + ", is invalid");
			}
		}

		return this;

	}

	/**
	 * Current conversion attributes for the conversion table, cached after the
	 * first call.
	 */
	public ConversionAttributeSet getConversionAttributeSet() {
		// Get the conversion attribute set if not already cached
		if (_cas == null) {
			try {
				// The dummy program is only needed as an argument for
				// CallerUtil.getConversionAttrs. It is also created on the default-instance path.
				Program pgm = Program._dummyProgram();
				if (contable == null || contable.length() == 0) {
					// If no conversion table found, just use the defaults in the
					// ConversionAttributeSet object itself.
					_cas = new ConversionAttributeSet();
				} else {
					_cas = CallerUtil.getConversionAttrs(pgm, contable);
				}
			} catch (Exception e) {
				// Create a default instance
				_cas = new ConversionAttributeSet();
				System.err.println("ApplicationLinkage: " + "Error setting byteOrder or codePage with conversion table " + contable + ". " + e);
			}
		}
		return _cas;
	}

	/**
	 * Current conversion attributes, converted for the VG based classes. The byte
	 * order is mapped to the VG representation and, for bidi tables, the encoding
	 * is mapped as well.
	 */
	public ConversionAttributeSet getVgConversionAttributeSet() {
		// Get the conversion attribute set if not already cached
		if (_vgCas == null) {
			try {
				
				Program pgm = Program._dummyProgram();
				if (contable == null || contable.length() == 0) {
					// If no conversion table found, just use the defaults in the
					// ConversionAttributeSet object itself.
					_vgCas = new ConversionAttributeSet(); // Create a default instance for creating the _vgCas
				} else {
					// Use the contable to create the vg conversion attribute set.
					_vgCas = CallerUtil.getConversionAttrs(pgm, contable);
					
					// The table's byte order is rewritten into the VG numbering by
					// mapByteOrderFromCAS2VG and then narrowed to a byte. The value stays within 0
					// to 2, so the cast loses nothing.
					_vgCas.byteOrder = (byte) mapByteOrderFromCAS2VG(_vgCas);
					// If this mapping throws, the catch replaces the whole set with defaults. A
					// failed bidi lookup therefore also discards the byte order that was just
					// mapped.
					_vgCas.encoding = mapEncodingFromCAS2VG(_vgCas);
				}
			} catch (Exception e) {
				// Create a default instance
				_vgCas = new ConversionAttributeSet();
				System.err.println("ApplicationLinkage: " + "Error setting byteOrder or codePage with conversion table " + contable + ". " + e);
			}
		}
		return _vgCas;
	}

	// mapByteOrder from cas to vg format
	int mapByteOrderFromCAS2VG(ConversionAttributeSet cas) {
		// CAS byte order maps to VG as follows: 1 becomes 2, 2 becomes 0, 3 becomes 1. Any other
		// value, including 0, becomes 0.
		int byteOrder = 0;

		if (cas.byteOrder == 1) {
			byteOrder = 2;
		} else if (cas.byteOrder == 2) {
			byteOrder = 0;
		} else if (cas.byteOrder == 3) {
			byteOrder = 1;
		}

		return byteOrder;
	}

	String mapEncodingFromCAS2VG(ConversionAttributeSet cas) throws GatewayException {
		// if it's bidi, the encoding needs to be mapped using bidi's mapping function to
		// determine the encoding name used for the VG conversion of text.
		// otherwise, the value in cas.encoding is used directly.
		if (cas.isBidi) {
			// For bidi tables, the code page comes from the table name rather than from
			// cas.encoding.
			String conTable = getContable();
			return CSOBidiConverter.getCodePage(conTable);
		} 

			return cas.encoding;
	}

}

package com.ibm.javart.v6.cso;

import com.ibm.javart.calls.CallOptions;

import java.io.Serializable;

/**
 * Options for one remote call, kept as transport, unit-of-work, app-type and parameter-form codes
 * plus the names the transport needs. Several constants share a value: CMLUW_CLIENT, CMLUW_VG and
 * CMLUW_EGL are all 0, and CMLUW_SERVER, CMLUW_NONVG and CMLUW_NATIVE are all 1, so a stored value
 * cannot tell them apart.
 */
public class CSOCallOptions implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 70L;

	/**
	 * Use this flag when a host CICS/IMS is the server. Allows the
	 * caller to decide the transport at runtime.
	 */
	public static final long CMST_RUNTIME_BIND = 0;

	/**
	 * Transport is Enterprise CICS connector through IBM WS/ECI component.
	 */
	public static final long CMST_ECI_CM = 8;

	/**
	 * Transport is CA400 cross-memory.  No parms needed.
	 */
	public static final long CMST_CA400 = 9;

	/**
	 * Transport is IMSTCP.  No parms needed.
	 */
	public static final long CMST_IMSTCP = 11;

	/**
	 * Transport is Enterprise connector through IMS Toolbox/J2C.
	 */
	public static final long CMST_IMSJ2C = 12;

	/**
	 * Transport is DCE
	 */
	public static final long CMST_DCE = 13;

	/**
	 * Transport is DCE Secure
	 */
	public static final long CMST_DCE_SECURE = 14;

	/**
	 * Transport is PacBase
	 */
	public static final long CMST_PACBASE = 15;

	/**
	 * Transport is DCE IMS
	 */
	public static final long CMST_DCE_IMS = 16;

	/**
	 * Transport is DCE CICS
	 */
	public static final long CMST_DCE_CICS = 17;

	/**
	 * Transport is DCE VM
	 */
	public static final long CMST_DCE_VM = 18;

	/**
	 * Transport is TCPIP socket.
	 */
	public static final long CMST_TCPIP = 19;

	/**
	 * Transport is LU2
	 */
	public static final long CMST_LU2 = 20;

	/**
	 * Transport is NPIPES
	 */
	public static final long CMST_NPIPES = 21;

	/**
	 * Transport is IPC/Corba
	 */
	public static final long CMST_IPC = 22;

	/**
	 * Directly call Java class from Java class.
	 * Data areas are simply copied (i.e. no array bounds checking, etc)
	 */
	public static final long CMST_DIRECT = 23;

	/**
	 * Transport is CICS EXCI
	 */
	public static final long CMST_EXCI = 24;

	/**
	 * Transport is Java400
	 */
	public static final long CMST_JAVA400 = 25;

	/**
	 * Transport is CICS JCA. 
	 */
	public static final long CMST_CICSJ2C = 26;

	/**
	 * The server determines the best transport for a remote call
	 */
	public static final long CMST_DISTINCT = 27;

	/**
	 * Transport is CICS ECI TCP/IP/SSL. 
	 */
	public static final long CMST_ECI_SSL = 28;
	
	/**
	 * Transport is CICS TCP/IP supporting multiple flows per connection.
	 */
	public static final long CMST_TCPIP_SERVICE = 29;

	/**
	 * Transport is Debug
	 */
	public static final long CMST_DEBUG = 747;
		
	/**
	 * Client Application
	 */
	public static final long CMLUW_CLIENT = 0;

	/**
	 * Server Application
	 */
	public static final long CMLUW_SERVER = 1;

	/**
	 * Vgen for Java (aka IVJ) runtime (aka VG Java or VGJava) 
	 */
	public static final long CMLUW_VG = 0;

	/**
	 * WebSphere EGL runtime (aka EGL)
	 */
	public static final long CMLUW_EGL = 0;
		
	/**
	 * Indicates non-VGen runtime (aka Native Java or ITF Java)
	 */
	public static final long CMLUW_NONVG = 1;

	/**
	 * Indicates non-VGen runtime (aka Native Java or ITF Java)
	 */
	public static final long CMLUW_NATIVE = 1;

	/**
	 * Interop case with VGen (aka IVJ) client and WebSphere EGL server (aka EGL)
	 */
	public static final long CMLUW_ITF = 2;

	/**
	 * Reference to Vgen Java/IVJ runtime (aka VGJava)
	 */
	public static final long CMLUW_VGJAVA = 3;

	/**
	 * Pass primitive parm data in an array
	 */
	public static final long CMPF_COMMPTR = 0;

	/**
	 * Pass primitive parm data directly in the parm list
	 */
	public static final long CMPF_COMMDATA = 1;

	/**
	 * Holds one of the CMST_ codes. The int-code constructor stores CMST_RUNTIME_BIND for any code
	 * it does not list.
	 */
	private long _Protocol;
	/**
	 * Holds CMLUW_CLIENT (0) or CMLUW_SERVER (1). The int-code constructor folds ITF (2) into
	 * client.
	 */
	private long _LuwType;
	/**
	 * The int-code constructor and toCallOptions both compare this against CMLUW_SERVER, even
	 * though it describes the program type and not the unit of work.
	 */
	private long _AppType;
	/**
	 * Holds CMPF_COMMPTR (0) or CMPF_COMMDATA (1).
	 */
	private long _ParmForm;

	private String _ConversionTable;
	private String _Location;
	private String _ServerId;
	private String _LinkageTableName;
	private String _Library;
	private String _ExtName;
	private String _UserId;
	private String _Password;
	private String _NameServer;
	private String _Package;
	private String _CtgLocation;
	private String _CtgPort;
	/**
	 * The long-code constructors set 30000. The int-code constructors leave it at 0.
	 */
	private int _Timeout;
	private String _Keystore;
	private String _KeystorePassword;
	private boolean _RefreshScreen;
	private String _WrapperJndiPrefix;
	private String _StoredProcedure;

	/**
	 * Transient, so it is null after deserialization. The copy constructor shares the same
	 * reference rather than copying the data.
	 */
	transient Object directData;
	/**
	 * Lazily built by toCallOptions and then reused. The public setters forward to it once it
	 * exists.
	 */
	private CallOptions options;
	/**
	 *
	 * @param alias -
	 * @param linkType -
	 *		Either unknown (0) or NAT21 (1)
	 * @param parmForm
	 *		ptrs + length (1)  or  values (2).
	 *		for NAT21
	 *			parmForm = 1
	 *		for NAT20 (use WebSphere)
	 *			parmForm = 2 (server)
	 *			parmForm = 1 (client)
	 * @param packageName -
	 * @param conversionTable -
	 * @param ctgKeyStore -
	 * @param ctgKeyStorePassword -
	 * @param ctgLocation -
	 * @param ctgPort -
	 * @param library
	 * @param location
	 * @param luwControl
	 * 		one of ITF (2), server (1) or client (0).
	 * @param remotePgmType
	 *		either non VisualAge (0), VisualAge program (1), or service (2)
	 * @param serverID 0 for applname
	 *		Server Initiated Transactions.
	 *		Supplied on server side and will be in the variable ServerId.
	 *		When the server does an initiate for this applname, the id
	 *		will be passed to your program in ServerId.
	 * @param providerURL
	 * @param wrapperJndiPrefix
	 * @param linkageTable
	 * @param remoteComType
	 * Determines the transport to be used, e.g. CMST_TCPIP
	 */

	public CSOCallOptions(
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
		int remoteComType) {
		// Same as the constructor below, with no stored procedure.
		this(
			alias,
			linkType,
			parmForm,
			packageName,
			conversionTable,
			ctgKeyStore,
			ctgKeyStorePassword,
			ctgLocation,
			ctgPort,
			library,
			location,
			luwControl,
			remotePgmType,
			serverID,
			providerURL,
			wrapperJndiPrefix,
			linkageTable,
			null,
			remoteComType);
	}

	/**
	 *
	 * @param alias -
	 * @param linkType -
	 *		Either unknown (0) or NAT21 (1)
	 * @param parmForm
	 *		ptrs + length (1)  or  values (2).
	 *		for NAT21
	 *			parmForm = 1
	 *		for NAT20 (use WebSphere)
	 *			parmForm = 2 (server)
	 *			parmForm = 1 (client)
	 * @param packageName -
	 * @param conversionTable -
	 * @param ctgKeyStore -
	 * @param ctgKeyStorePassword -
	 * @param ctgLocation -
	 * @param ctgPort -
	 * @param library
	 * @param location
	 * @param luwControl
	 * 		one of ITF (2), server (1) or client (0).
	 * @param remotePgmType
	 *		either non VisualAge (0), VisualAge program (1), or service (2)
	 * @param serverID 0 for applname
	 *		Server Initiated Transactions.
	 *		Supplied on server side and will be in the variable ServerId.
	 *		When the server does an initiate for this applname, the id
	 *		will be passed to your program in ServerId.
	 * @param providerURL
	 * @param wrapperJndiPrefix
	 * @param linkageTable
	 * @param storedProcedure
	 * @param remoteComType
	 * Determines the transport to be used, e.g. CMST_TCPIP
	 */

	public CSOCallOptions(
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
		int remoteComType) {
		_ExtName = alias;
		_Package = packageName;
		_ConversionTable = conversionTable;
		_Keystore = ctgKeyStore;
		_KeystorePassword = ctgKeyStorePassword;
		_CtgLocation = ctgLocation;
		_CtgPort = ctgPort;
		_Library = library;
		_Location = location;
		_ServerId = serverID;
		_NameServer = providerURL;
		_LinkageTableName = linkageTable;
		_WrapperJndiPrefix = wrapperJndiPrefix;
		_StoredProcedure = storedProcedure;
		// Only 2 selects COMMDATA. Any other value, including 0, selects COMMPTR. toCallOptions
		// turns these back into 2 and 1.
		_ParmForm = (parmForm == 2) ? CSOCallOptions.CMPF_COMMDATA : CSOCallOptions.CMPF_COMMPTR;
		// Only 1 gives a server unit of work, so ITF (2) and any unknown value become client.
		_LuwType = (luwControl == 1) ? CSOCallOptions.CMLUW_SERVER : CSOCallOptions.CMLUW_CLIENT;
		// Only 1 gives CMLUW_SERVER. Non VisualAge (0), service (2) and anything else give
		// CMLUW_CLIENT.
		_AppType = (remotePgmType == 1) ? CSOCallOptions.CMLUW_SERVER : CSOCallOptions.CMLUW_CLIENT;
		// The listed codes equal their CMST_ values. Codes such as 9, 13 to 18, 20 to 22 and 24
		// are not listed and fall to CMST_RUNTIME_BIND. Keep this switch in step with the reverse
		// mapping in toCallOptions.
		switch(remoteComType) {
			case (8) :
				_Protocol = CMST_ECI_CM;
				break;
			case (11) :
				_Protocol = CMST_IMSTCP;
				break;
			case (12) :
				_Protocol = CMST_IMSJ2C;
				break;
			case (19) :
				_Protocol = CMST_TCPIP;
				break;
			case (23):
				_Protocol = CMST_DIRECT;
				break;
			case (25):
				_Protocol = CMST_JAVA400;
				break;	
			case (26):
				_Protocol = CMST_CICSJ2C;
				break;
			case (27):
				_Protocol = CMST_DISTINCT;
				break;		
			case (28):
				_Protocol = CMST_ECI_SSL;
				break;	
			case (29):
				_Protocol = CMST_TCPIP_SERVICE;
				break;	
			case (747):
				_Protocol = CMST_DEBUG;
				break;				
			default :
				_Protocol = CMST_RUNTIME_BIND;
		}
	}

	/**
	 * Initialize a CallOptions object with the given parameters
	 *
	 * @param Protocol
	 * @param LuwType
	 * @param AppType
	 * @param ParmForm
	 * @param ConversionTable
	 * @param Location
	 * @param ServerId
	 * @param LinkageTableName
	 * @param Library
	 * @param ExtName
	 */
	public CSOCallOptions(
		long Protocol,
		long LuwType,
		long AppType,
		long ParmForm,
		String ConversionTable,
		String Location,
		String ServerId,
		String LinkageTableName,
		String Library,
		String ExtName) {
		// Same as the full constructor, with no user, password, name server, package or CTG
		// values.
		this(
			Protocol,
			LuwType,
			AppType,
			ParmForm,
			ConversionTable,
			Location,
			ServerId,
			LinkageTableName,
			Library,
			ExtName,
			null,
			null,
			null,
			null);
	}

	/**
	 * Initialize a CallOptions object with the given parameters
	 *
	 * @param Protocol
	 * @param LuwType
	 * @param AppType
	 * @param ParmForm
	 * @param ConversionTable
	 * @param Location
	 * @param ServerId
	 * @param LinkageTableName
	 * @param Library
	 * @param ExtName
	 * @param NameServer
	 * @param Package
	 */
	public CSOCallOptions(
		long Protocol,
		long LuwType,
		long AppType,
		long ParmForm,
		String ConversionTable,
		String Location,
		String ServerId,
		String LinkageTableName,
		String Library,
		String ExtName,
		String NameServer,
		String Package) {
		// UserId and Password stay null.
		this(
			Protocol,
			LuwType,
			AppType,
			ParmForm,
			ConversionTable,
			Location,
			ServerId,
			LinkageTableName,
			Library,
			ExtName,
			null,
			null,
			NameServer,
			Package);
	}

	/**
	 * Initialize a CallOptions object with the given parameters
	 *
	 * @param Protocol
	 * @param LuwType
	 * @param AppType
	 * @param ParmForm
	 * @param ConversionTable
	 * @param Location
	 * @param ServerId
	 * @param LinkageTableName
	 * @param Library
	 * @param ExtName
	 * @param UserId
	 * @param Password
	 * @param NameServer
	 */
	public CSOCallOptions(
		long Protocol,
		long LuwType,
		long AppType,
		long ParmForm,
		String ConversionTable,
		String Location,
		String ServerId,
		String LinkageTableName,
		String Library,
		String ExtName,
		String UserId,
		String Password,
		String NameServer) {
		// Package stays null.
		this(
			Protocol,
			LuwType,
			AppType,
			ParmForm,
			ConversionTable,
			Location,
			ServerId,
			LinkageTableName,
			Library,
			ExtName,
			UserId,
			Password,
			NameServer,
			null);
	}

	/**
	 * Initialize a CallOptions object with the given parameters
	 *
	 * @param Protocol
	 * @param LuwType
	 * @param AppType
	 * @param ParmForm
	 * @param ConversionTable
	 * @param Location
	 * @param ServerId
	 * @param LinkageTableName
	 * @param Library
	 * @param ExtName
	 * @param UserId
	 * @param Password
	 * @param NameServer
	 * @param Package
	 */
	public CSOCallOptions(
		long Protocol,
		long LuwType,
		long AppType,
		long ParmForm,
		String ConversionTable,
		String Location,
		String ServerId,
		String LinkageTableName,
		String Library,
		String ExtName,
		String UserId,
		String Password,
		String NameServer,
		String Package) {
		// CtgLocation and CtgPort stay null.
		this(
			Protocol,
			LuwType,
			AppType,
			ParmForm,
			ConversionTable,
			Location,
			ServerId,
			LinkageTableName,
			Library,
			ExtName,
			UserId,
			Password,
			NameServer,
			Package,
			null,
			null);
	}

	/**
	 * Initialize a CallOptions object with the given parameters
	 *
	 * @param Protocol
	 * @param LuwType
	 * @param AppType
	 * @param ParmForm
	 * @param ConversionTable
	 * @param Location
	 * @param ServerId
	 * @param LinkageTableName
	 * @param Library
	 * @param ExtName
	 * @param UserId
	 * @param Password
	 * @param NameServer
	 * @param Package
	 * @param CtgLocation
	 * @param CtgPort
	 */
	public CSOCallOptions(
		long Protocol,
		long LuwType,
		long AppType,
		long ParmForm,
		String ConversionTable,
		String Location,
		String ServerId,
		String LinkageTableName,
		String Library,
		String ExtName,
		String UserId,
		String Password,
		String NameServer,
		String Package,
		String CtgLocation,
		String CtgPort) {
		// The long codes are stored as given, without range checks. Keystore, KeystorePassword,
		// WrapperJndiPrefix and StoredProcedure stay null, and RefreshScreen stays false.
		_Protocol = Protocol;
		_LuwType = LuwType;
		_AppType = AppType;
		_ParmForm = ParmForm;
		_ConversionTable = ConversionTable;
		_Location = Location;
		_ServerId = ServerId;
		_LinkageTableName = LinkageTableName;
		_Library = Library;
		_ExtName = ExtName;
		_UserId = UserId;
		_Password = Password;
		_NameServer = NameServer;
		_Package = Package;
		_CtgLocation = CtgLocation;
		_CtgPort = CtgPort;
		// Default timeout for every long-code constructor, including the applName ones.
		_Timeout = 30000;
	}

	/**
	 * The copy starts with no cached CallOptions, so its own toCallOptions builds a fresh one.
	 * RefreshScreen, WrapperJndiPrefix and StoredProcedure are not copied and keep their defaults.
	 */
	CSOCallOptions(CSOCallOptions callOptions) {
		_Protocol = callOptions._Protocol;
		_LuwType = callOptions._LuwType;
		_AppType = callOptions._AppType;
		_ParmForm = callOptions._ParmForm;
		_ConversionTable = callOptions._ConversionTable;
		_Location = callOptions._Location;
		_ServerId = callOptions._ServerId;
		_LinkageTableName = callOptions._LinkageTableName;
		_Library = callOptions._Library;
		_ExtName = callOptions._ExtName;
		_UserId = callOptions._UserId;
		_Password = callOptions._Password;
		_NameServer = callOptions._NameServer;
		_Package = callOptions._Package;
		_CtgLocation = callOptions._CtgLocation;
		_CtgPort = callOptions._CtgPort;
		_Timeout = callOptions._Timeout;
		_Keystore = callOptions._Keystore;
		_KeystorePassword = callOptions._KeystorePassword;
		directData = callOptions.directData;
	}
	

	/**
	 * Initializes a CallOptions object with the given parameters
	 * and remaining values set to default values.  
	 * @param applName - the name of the remote application
	 * @param linkageTableName - the table that has the
	 *        parameter linkage information for the remote application
	 * Other helpful constructors:
	 *   (String applName, String linkageTableName, String packageName)
	 */
	public CSOCallOptions(String applName, String linkageTableName) {
		// The application name serves as both Library and ExtName. toCallOptions later turns these
		// defaults into luwControl 1, parmForm 2 and remoteComType 0.
		this(
			CMST_RUNTIME_BIND, // Protocol
			CMLUW_SERVER, // LuwType
			CMLUW_CLIENT, // AppType
			CMPF_COMMDATA, // ParmForm
			null, // ConversionTable
			null, // Location
			null, // ServerId
			linkageTableName, // LinkageTableName
			applName, // Library
			applName, // ExtName
			null,
			null,
			null,
			null);
	}
	/**
	 * Initializes a CallOptions object with the given parameters
	 * and remaining values set to default values.  
	 * @param applName - the name of the remote application
	 * @param linkageTableName - the table that has the
	 *        parameter linkage information for the remote application
	 * @param packageName - the package of the remote application
	 */
	public CSOCallOptions(String applName, String linkageTableName, String packageName) {
		this(
			CMST_RUNTIME_BIND, // Protocol
			CMLUW_SERVER, // LuwType
			CMLUW_CLIENT, // AppType
			CMPF_COMMDATA, // ParmForm
			null, // ConversionTable
			null, // Location
			null, // ServerId
			linkageTableName, // LinkageTableName
			applName, // Library
			applName, // ExtName
			null,
			null,
			null,
			packageName);
	}

	/**
	 * @return The AppType
	 */
	public long getAppType() {
		return _AppType;
	}

	/**
	 * @return The byte ordering for the conversion table
	 */
	int getByteOrder() {
		return CSOUtil.getByteOrder(_ConversionTable);
	}

	/**
	 * @return The ConversionTable
	 */
	public String getConversionTable() {
		return _ConversionTable;
	}

	static String getDefaultConversionTableForSystem() {
		// Unknown platform codes fall back to the same table as code 1. Codes 4 and 5 share a
		// table.
		switch (CSOUtil.getPlatform()) {
			case 1 :
				return "CSOJ1252";
			case 2 :
				return "CSOJ437";
			case 3 :
				return "CSOJ850";
			case 4 :
				return "CSOJ037";
			case 5 :
				return "CSOJ037";
			default :
				return "CSOJ1252";
		}
	}

	/**
	 * @return The international character encoding name.
	 */
	String getEncoding() {
		return CSOUtil.getCodePage(_ConversionTable);
	}

	/**
	 * Returns external name of host application.
	 * @return The name of the application
	 */
	public String getExternalName() {
		return _ExtName;
	}

	/**
	 * @return The Library
	 */
	public String getLibrary() {
		return _Library;
	}

	/**
	 * @return The LinkageTableName
	 */
	public String getLinkageTableName() {
		return _LinkageTableName;
	}

	/**
	 * @return The Location
	 */
	public String getLocation() {
		return _Location;
	}

	/**
	 * @return The LuwType
	 */
	public long getLuwType() {
		return _LuwType;
	}

	/**
	 * @return The NameServer
	 */
	public String getNameServer() {
		return _NameServer;
	}

	/**
	 * @return The Package
	 */
	public String getPackage() {
		return _Package;
	}

	/**
	 * @return The CtgLocation
	 */
	public String getCtgLocation() {
		return _CtgLocation;
	}

	/**
	 * @return The CtgPort
	 */
	public String getCtgPort() {
		return _CtgPort;
	}

	/**
	 * @return The ParmForm
	 */
	public long getParmForm() {
		return _ParmForm;
	}

	/**
	 * @return The Password
	 */
	public String getPassword() {
		return _Password;
	}

	/**
	 * @return The Protocol
	 */
	public long getProtocol() {
		return _Protocol;
	}

	/**
	 * @return The ServerID
	 */
	public String getServerID() {
		return _ServerId;
	}

	/**
	 * @return The Timeout
	 */
	public int getTimeout() {
		return _Timeout;
	}

	/**
	 * @return The UserId
	 */
	public String getUserId() {
		return _UserId;
	}

	/**
	 * @param conversionTableName The ConversionTable to set
	 */
	void setConversionTable(String conversionTableName) {
		// Does not reach an already built CallOptions, which keeps the table it was built with.
		_ConversionTable = conversionTableName;
	}

	/**
	 * Has the same effect as setConversionTable(null).
	 */
	void setConversionTableNull() {
		_ConversionTable = null;
	}

	void setConversionTableToDefaultForSystem() {
		_ConversionTable = getDefaultConversionTableForSystem();
	}

	/**
	 * @param newCtgLocation The CtgLocation to set
	 */
	void setCtgLocation(String newCtgLocation) {
		_CtgLocation = newCtgLocation;
	}

	/**
	 * @param newCtgPort The CtgPort to set
	 */
	void setCtgPort(String newCtgPort) {
		_CtgPort = newCtgPort;
	}

	/**
	 * Sets external name of host application.
	 * @param applname The name of the application
	 */
	void setExternalName(String applname) {
		_ExtName = applname;
	}

	/**
	 * @param filename The LinkageTableName to set
	 */
	void setLinkageTableName(String filename) {
		_LinkageTableName = filename;
	}

	/**
	 * @param location whatever form of address is needed by the 
	 *	transport protocol (e.g. host address in TCP/IP).
	 */
	void setLocation(String location) {
		// Not forwarded to an already built CallOptions.
		_Location = location;
	}

	/**
	 * Set the NameServer
	 * @param nameServer The NameServer to set
	 */
	public void setNameServer(String nameServer) {
		// Forwarding keeps the cached CallOptions in step with this object after toCallOptions has
		// run.
		_NameServer = nameServer;
		if(options != null)
			options.setNameServer(_NameServer);		
	}

	/**
	 * Set the Package
	 * @param aPackage The Package to set
	 */
	public void setPackage(String aPackage) {
		_Package = aPackage;
		if(options != null)
			options.setPackage(_Package);		
	}

	/**
	 * Set the Password
	 * @param password The Password to set
	 */
	public void setPassword(String password) {
		_Password = password;
		if(options != null)
			options.setPassword(_Password);	
	}

	/**
	 * Set the UserId
	 * @param userId The UserId to set
	 */
	public void setUserId(String userId) {
		_UserId = userId;
		if(options != null)
			options.setUserId(_UserId);			
	}

	/**
	 * Set the Timeout
	 * @param timeout The Timeout to set
	 */
	public void setTimeout(int timeout) {
		_Timeout = timeout;
		if(options != null)
			options.setTimeout(_Timeout);		
	}

	/**
	 * @return The Keystore
	 */
	public String getKeystore() {
		return _Keystore;
	}

	/**
	 * @return The KeystorePassword
	 */
	public String getKeystorePassword() {
		return _KeystorePassword;
	}

	/**
	 * Set the Keystore
	 * @param string The Keystore to set
	 */
	public void setKeystore(String string) {
		_Keystore = string;
		if(options != null)
			options.setKeystore(_Keystore);			
	}

	/**
	 * Set the KeystorePassword
	 * @param string The KeystorePassword to set
	 */
	public void setKeystorePassword(String string) {
		_KeystorePassword = string;
		if(options != null)
		options.setKeystorePassword(_KeystorePassword);			
	}
	
	public boolean getRefreshScreen() {
		return _RefreshScreen;
    }

    /**
     * Not forwarded to an already built CallOptions.
     */
    public void setRefreshScreen(boolean refresh) {
		_RefreshScreen = refresh;
    }

    public String getWrapperJndiPrefix() {
        return _WrapperJndiPrefix;
    }

    public void setWrapperJndiPrefix(String prefix) {
		_WrapperJndiPrefix = prefix;
		if(options != null)
			options.setWrapperJndiPrefix(_WrapperJndiPrefix);				
    }
    
    public String getStoredProcedure() {
		return _StoredProcedure;
	}
    
    /**
     * Builds the CallOptions on the first call and returns the same instance afterwards. Only the
     * forwarding setters change it later.
     */
    public CallOptions toCallOptions()
	{
		if(options == null)
		{	
			String alias = getExternalName();
			String packageName = getPackage();
			String conversionTable = getConversionTable();
			String ctgKeyStore= getKeystore();
			String ctgKeyStorePassword= getKeystorePassword();
			String ctgLocation= getCtgLocation();
			String ctgPort= getCtgPort();
			String library= getLibrary(); 
			String location= getLocation();
			String serverID= getServerID();
			String providerURL= getNameServer();
			String linkageTable= getLinkageTableName();
			String wrapperJndiPrefix= getWrapperJndiPrefix();
			String storedProcedure= getStoredProcedure();
			// Always 0, whatever this object holds.
			int linkType = 0; 
			int parmForm = 0;
			// Reverse of the constructor mapping. COMMDATA (1) becomes 2, and anything else
			// becomes 1, which the int constructor maps back to COMMPTR.
			if (getParmForm() == (1)) {
				parmForm = 2;
			} else {
				parmForm = 1;
			}
			int luwControl = 0;
			// Only CMLUW_SERVER gives 1, which the int constructor maps back to CMLUW_SERVER.
			if (getLuwType() == CMLUW_SERVER) {
				luwControl = 1;
			}
			int remotePgmType = 0;
			if (getAppType() == CMLUW_SERVER || getAppType() == CMLUW_ITF) {
				remotePgmType = 1;
			}
			int remoteComType = 0;
			// Reverse of the constructor switch. CMST_RUNTIME_BIND and every unlisted protocol
			// give 0, which maps back to CMST_RUNTIME_BIND.
			long protocol = getProtocol();
			if(protocol == CSOCallOptions.CMST_CICSJ2C)
				remoteComType = 26;
			else if(protocol == CSOCallOptions.CMST_ECI_CM)
				remoteComType = 8;
			else if(protocol == CSOCallOptions.CMST_ECI_SSL)
				remoteComType = 28;
			else if(protocol == CSOCallOptions.CMST_IMSTCP)
				remoteComType = 11 ;
			else if(protocol == CSOCallOptions.CMST_IMSJ2C)
				remoteComType = 12;
			else if(protocol == CSOCallOptions.CMST_TCPIP)
				remoteComType = 19;
			else if(protocol == CSOCallOptions.CMST_DIRECT)
				remoteComType = 23;
			else if(protocol == CSOCallOptions.CMST_DISTINCT)
				remoteComType = 27;
			else if(protocol == CSOCallOptions.CMST_TCPIP_SERVICE)
				remoteComType = 29;
			else if(protocol == CSOCallOptions.CMST_DEBUG)
				remoteComType = 747;
			else if (protocol == CSOCallOptions.CMST_JAVA400)
				remoteComType = 25;
						
			options = new CallOptions(
				alias, //external name
				linkType, //link type
				parmForm,
				packageName,
				conversionTable,
				ctgKeyStore,
				ctgKeyStorePassword,
				ctgLocation,
				ctgPort,
				library,
				location,
				luwControl,
				remotePgmType,
				serverID,
				providerURL,
				wrapperJndiPrefix,
				linkageTable,
				storedProcedure,
				remoteComType);
			// The CallOptions constructor has no user, password or timeout arguments, so these are
			// applied after it is built.
			options.setPassword(getPassword());	
			options.setUserId(getUserId());	
			options.setTimeout(getTimeout());
			options.setBypassCatcher(true);
		}
		return options;
	}
}

/*
 * Holds the settings for a remote program call and converts them between three forms: Java fields,
 * a fixed 433-byte record, and a CallOptions object. Constructors fill the fields in one of three
 * ways: from the runtime's numeric option codes, from explicit record values, or by decoding a
 * record. getBytes writes the record back, with NUL-terminated text in fixed-width slots and
 * integers in a byte order the caller chooses. toCallOptions builds a CallOptions on its first
 * call and caches it; after that, only the user id, password, name server and wrapper JNDI prefix
 * setters push changes into the cached object. Byte order and charset are derived from the
 * conversion table name through CSOUtil.
 */
package com.ibm.vgj.cso;

import com.ibm.javart.calls.CallOptions;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class CSOCallOptions implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across recompiles, as long as
     * the field layout stays compatible.
     */
    private static final long serialVersionUID = 70L;

    /**
     * Total record size: the last slot written by getBytes starts at offset 333 and is 100 bytes
     * wide, so the record ends at 433.
     */
    static final int CMCOD_LENGTH = 433;

    /**
     * Encoded with the platform default charset, so its bytes depend on the JVM in which the class
     * is loaded.
     */
    static final byte[] CMCOD_STRUC_ID = new String("COD").getBytes();

    /**
     * Default record version, written at offset 4 by getBytes unless a byte constructor replaced
     * it.
     */
    static final long CMCOD_VERSION_4 = 4;

    /**
     * Protocol codes stored in _Protocol and written at offset 8. The numeric-code constructor and
     * toCallOptions translate between these and the remote communication type codes, which use the
     * same numbers for the protocols they handle.
     */
    public static final long CMST_ECI_CM = 8;
    public static final long CMST_CA400 = 9;
    public static final long CMST_APPC_IMS = 11;
    public static final long CMST_IMSJ2C = 12;
    public static final long CMST_DCE = 13;
    public static final long CMST_DCE_SECURE = 14;
    public static final long CMST_PACBASE = 15;
    public static final long CMST_DCE_IMS = 16;
    public static final long CMST_DCE_CICS = 17;
    public static final long CMST_DCE_VM = 18;
    public static final long CMST_TCPIP = 19;
    public static final long CMST_LU2 = 20;
    public static final long CMST_NPIPES = 21;
    public static final long CMST_IPC = 22;
    public static final long CMST_DIRECT = 23;
    public static final long CMST_EXCI = 24;
    public static final long CMST_JAVA400 = 25;
    public static final long CMST_CICSJ2C = 26;
    public static final long CMST_DISTINCT = 27;
    public static final long CMST_ECI_SSL = 28;
    public static final long CMST_TCPIP_SERVICE = 29;
    public static final long CMST_DEBUG = 747;

    /**
     * Protocol value used when the numeric-code constructor gets a communication type it does not
     * list; toCallOptions turns it back into code 0.
     */
    public static final long CMST_RUNTIME_BIND = 0;

    /**
     * Values for _AppType. They share the numbers 0 and 1 with the LUW values below, so a value's
     * meaning is known only from the field it is stored in.
     */
    public static final long CMLUW_CLIENT = 0;
    public static final long CMLUW_SERVER = 1;

    /**
     * Values for _LuwType, although toCallOptions also compares _AppType against CMLUW_ITF.
     */
    public static final long CMLUW_VG = 0;
    public static final long CMLUW_NONVG = 1;
    public static final long CMLUW_ITF = 2;
    public static final long CMLUW_VGJAVA = 3;
    public static final long CMLUW_MQSERIES = 100;
    

    /**
     * Parameter forms for _ParmForm. The numeric-code constructor maps form 2 to COMMDATA and
     * every other value to COMMPTR.
     */
    public static final long CMPF_COMMPTR = 0;
    public static final long CMPF_COMMDATA = 1;

    // Fields of the COD structure
    private String _StrucId = "COD";
    /**
     * These defaults apply to any constructor that does not overwrite them. The explicit-value
     * constructors never set _Version or _StrucId, so those keep version 4 and the three-letter
     * identifier.
     */
    private long _Version = CMCOD_VERSION_4;
    private long _Protocol = CMST_RUNTIME_BIND;
    private long _LuwType = CMLUW_NONVG;
    private long _AppType = CMLUW_CLIENT;
    private long _ParmForm = CMPF_COMMPTR;
    private String _ConversionTable = "NONE";
    private String _Location = null;
    private String _ServerId = null;
    private String _LinkageTableName = null;
    private String _Library = null;
    private String _ExtName = null;
    private String _UserId = null;
    private String _Password = null;
    private String _NameServer = null;
    private String _Package = null;
    private String _CtgLocation = null;
    private String _CtgPort = null;
    /**
     * Not part of the byte record: getBytes and toCallOptions never read these two, and the copy
     * constructor carries them over directly.
     */
    private boolean _FromGUI = false;
    private Object _GSSCredential = null;
    /**
     * These four are also absent from the byte record. They are set only by the runtime-code
     * constructors or setWrapperJndiPrefix, and toCallOptions reads them.
     */
    private String _Keystore;
    private String _KeystorePassword;
    private String _WrapperJndiPrefix;
	private String _StoredProcedure;

    public static final String COPYRIGHT = "(C) Copyright Example Corp. 1999, 2004";

    /**
     * Built lazily by toCallOptions and reused on later calls; while it is null, the forwarding
     * setters update only the local field.
     */
    private CallOptions options;

    /**
     * Constructs an instance of CSOCallOptions
     */
    private CSOCallOptions() {
    }

    /**
     * Constructs an instance of CSOCallOptions
     * @param alias the alias to use in generating linkage name
     * @param linkType type of linkage used
     * @param parmForm whether COMMDATA or COMMPTR is used
     * @param packageName name of package
     * @param conversionTable name of desired conversion table
     * @param ctgKeyStore name of client key store
     * @param ctgKeyStorePassword password for client key store
     * @param ctgLocation host name of gateway
     * @param ctgPort port number of gateway
     * @param library name of library
     * @param location host name of server
     * @param luwControl LUW control
     * @param remotePgmType remote program type
     * @param serverID name of server instance
     * @param providerURL URL for JNDI
     * @param wrapperJndiPrefix wrapper prefix for JNDI
     * @param linkageTable name for linkage table
     * @param remoteComType remote communication type
     */
    public CSOCallOptions(String alias,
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
		// Delegates with a null stored procedure, so every other argument lands in the same fields
		// as with the full constructor.
		this(alias,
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
        * Translates the runtime's numeric option codes into record values. The alias becomes the
        * external name and providerURL becomes the name server; user id and password stay null
        * until they are set.
        */
       public CSOCallOptions(String alias,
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
		// Only code 2 selects COMMDATA, so parmForm 1 or 0 both give COMMPTR. In the same way,
		// luwControl 1 gives NONVG and any other value gives VG, and remotePgmType 1 gives SERVER
		// and anything else gives CLIENT.
		_ParmForm = parmForm == 2 ? CMPF_COMMDATA : CMPF_COMMPTR;
		_LuwType = luwControl == 1 ? CMLUW_NONVG : CMLUW_VG;
		_AppType = remotePgmType == 1 ? CMLUW_SERVER : CMLUW_CLIENT;
		// Each listed code maps to the protocol constant with the same number, for example 19 to
		// CMST_TCPIP. Codes outside this list, such as 13 for CMST_DCE, fall through to runtime
		// binding (0).
		switch (remoteComType) {
			case 19 :
				_Protocol = CMST_TCPIP;
				break;
			case 12 :
				_Protocol = CMST_IMSJ2C;
				break;
			case 747 :
				_Protocol = CMST_DEBUG;
				break;
			case 25 :
				_Protocol = CMST_JAVA400;
				break;
			case 27 :
				_Protocol = CMST_DISTINCT;
				break;
			case 11 :
				_Protocol = CMST_APPC_IMS;
				break;
			case 8 :
				_Protocol = CMST_ECI_CM;
				break;
			case 26 :
				_Protocol = CMST_CICSJ2C;
				break;
			case 23 :
				_Protocol = CMST_DIRECT;
				break;
			case 28 :
				_Protocol = CMST_ECI_SSL;
				break;
			case 29 :
				_Protocol = CMST_TCPIP_SERVICE;
				break;
			default :
				_Protocol = CMST_RUNTIME_BIND;
				break;
		}
	}

    /**
     * Constructs an instance of CSOCallOptions
     * @param bytes buffer for data transfer
     * @param byteOrder byte order integer
     */
    public CSOCallOptions(
            byte[] bytes, 
            int byteOrder) {
        // Reads a record laid out as getBytes writes it, decoding text with the platform default
        // charset. The array must hold at least 433 bytes. Every text field but the name server
        // must contain a NUL within its width. Otherwise indexOf returns -1 and substring(0, -1)
        // throws StringIndexOutOfBoundsException.
        _StrucId = new String(bytes, 0, 3);
        // Offset 3 holds the identifier's terminator and is skipped. The five integers sit in
        // consecutive 4-byte slots from offset 4 to 23 and must be read with the byte order used
        // when they were written.
        _Version = CSOIntConverter.longFrom4Bytes(bytes, 4, byteOrder);
        _Protocol = CSOIntConverter.longFrom4Bytes(bytes, 8, byteOrder);
        _LuwType = CSOIntConverter.longFrom4Bytes(bytes, 12, byteOrder);
        _AppType = CSOIntConverter.longFrom4Bytes(bytes, 16, byteOrder);
        _ParmForm = CSOIntConverter.longFrom4Bytes(bytes, 20, byteOrder);
        // Slot widths match getBytes: 9, 20, 20, 80, 20, 40, 20, 20, 80 and 100 bytes, packed
        // without gaps from offset 24. Each string keeps its whole slot, including the terminator
        // and any trailing bytes, until it is trimmed below.
        _ConversionTable = new String(bytes, 24, 9);
        _Location = new String(bytes, 33, 20);
        _ServerId = new String(bytes, 53, 20);
        _LinkageTableName = new String(bytes, 73, 80);
        _Library = new String(bytes, 153, 20);
        _ExtName = new String(bytes, 173, 40);
        _UserId = new String(bytes, 213, 20);
        _Password = new String(bytes, 233, 20);
        _NameServer = new String(bytes, 253, 80);
        _Package = new String(bytes, 333, 100);

        // Strip out '\0'
        int index = 0;
        char nullt = 0;
        // Trimming keeps the characters before the first NUL. For example, a Location slot holding
        // HOST followed by zeros becomes "HOST", and a slot whose first byte is zero becomes the
        // empty string.
        index = _ConversionTable.indexOf(nullt);
        _ConversionTable = _ConversionTable.substring(0, index);
        index = _Location.indexOf(nullt);
        _Location = _Location.substring(0, index);
        index = _ServerId.indexOf(nullt);
        _ServerId = _ServerId.substring(0, index);
        index = _LinkageTableName.indexOf(nullt);
        _LinkageTableName = _LinkageTableName.substring(0, index);
        index = _Library.indexOf(nullt);
        _Library = _Library.substring(0, index);
        index = _ExtName.indexOf(nullt);
        _ExtName = _ExtName.substring(0, index);
        index = _UserId.indexOf(nullt);
        _UserId = _UserId.substring(0, index);
        index = _Password.indexOf(nullt);
        _Password = _Password.substring(0, index);
        index = _NameServer.indexOf(nullt);
        // The name server is the one field here that keeps its whole 80-character slot when the
        // slot holds no NUL.
        _NameServer = _NameServer.substring(0, index < 0 ? _NameServer.length() : index);
        index = _Package.indexOf(nullt);
        _Package = _Package.substring(0, index);
    }


    /**
     * Reads the same layout as the two-argument constructor but decodes text with the named
     * charset, so a multi-byte charset can yield fewer characters than the slot width.
     */
    CSOCallOptions(byte[] bytes, 
            int byteOrder,
            String encoding) {
        try {
            _StrucId = new String(bytes, 0, 3, encoding);
            _Version = CSOIntConverter.longFrom4Bytes(bytes, 4, byteOrder);
            _Protocol = CSOIntConverter.longFrom4Bytes(bytes, 8, byteOrder);
            _LuwType = CSOIntConverter.longFrom4Bytes(bytes, 12, byteOrder);
            _AppType = CSOIntConverter.longFrom4Bytes(bytes, 16, byteOrder);
            _ParmForm = CSOIntConverter.longFrom4Bytes(bytes, 20, byteOrder);
            _ConversionTable = new String(bytes, 24, 9, encoding);
            _Location = new String(bytes, 33, 20, encoding);
            _ServerId = new String(bytes, 53, 20, encoding);
            _LinkageTableName = new String(bytes, 73, 80, encoding);
            _Library = new String(bytes, 153, 20, encoding);
            _ExtName = new String(bytes, 173, 40, encoding);
            _UserId = new String(bytes, 213, 20, encoding);
            _Password = new String(bytes, 233, 20, encoding);
            _NameServer = new String(bytes, 253, 80, encoding);
            _Package = new String(bytes, 333, 100, encoding);
        } catch (UnsupportedEncodingException uee) {
        }

        // Strip out '\0'
        int index = 0;
        char nullt = 0;
        index = _ConversionTable.indexOf(nullt);
        // Unlike the default-charset constructor, every field here tolerates a slot with no NUL
        // and keeps its full decoded text.
        _ConversionTable = _ConversionTable.substring(0, index < 0 ? _ConversionTable.length() : index);
        index = _Location.indexOf(nullt);
        _Location = _Location.substring(0, index < 0 ? _Location.length() : index);
        index = _ServerId.indexOf(nullt);
        _ServerId = _ServerId.substring(0, index < 0 ? _ServerId.length() : index);
        index = _LinkageTableName.indexOf(nullt);
        _LinkageTableName = _LinkageTableName.substring(0, index < 0 ? _LinkageTableName.length() : index);
        index = _Library.indexOf(nullt);
        _Library = _Library.substring(0, index < 0 ? _Library.length() : index);
        index = _ExtName.indexOf(nullt);
        _ExtName = _ExtName.substring(0, index < 0 ? _ExtName.length() : index);
        index = _UserId.indexOf(nullt);
        _UserId = _UserId.substring(0, index < 0 ? _UserId.length() : index);
        index = _Password.indexOf(nullt);
        _Password = _Password.substring(0, index < 0 ? _Password.length() : index);
        index = _NameServer.indexOf(nullt);
        _NameServer = _NameServer.substring(0, index < 0 ? _NameServer.length() : index);
        index = _Package.indexOf(nullt);
        _Package = _Package.substring(0, index < 0 ? _Package.length() : index);
    }


    /**
     * Constructs an instance of CSOCallOptions
     * @param Protocol protocal type
     * @param LuwType LUW type
     * @param AppType application type
     * @param ParmForm parameter form
     * @param ConversionTable name of conversion table
     * @param Location host name of server
     * @param ServerId  name of server instance
     * @param LinkageTableName name for linkage table
     * @param Library name of library
     * @param ExtName external name for object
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
        // Passes null for user id, password, name server and package. The chain of shorter
        // constructors ends in the sixteen-argument one, which sets the fields from its arguments.
        this(Protocol,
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
     * Constructs an instance of CSOCallOptions
     * @param Protocol protocal type
     * @param LuwType LUW type
     * @param AppType application type
     * @param ParmForm parameter form
     * @param ConversionTable name of conversion table
     * @param Location host name of server
     * @param ServerId  name of server instance
     * @param LinkageTableName name for linkage table
     * @param Library name of library
     * @param ExtName external name for object
     * @param NameServer the JNDI name server
     * @param Package name of package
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
        // Like the ten-argument form but keeps the name server and package; user id and password
        // stay null.
        this(Protocol,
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
     * Constructs an instance of CSOCallOptions
     * @param Protocol protocal type
     * @param LuwType LUW type
     * @param AppType application type
     * @param ParmForm parameter form
     * @param ConversionTable name of conversion table
     * @param Location host name of server
     * @param ServerId  name of server instance
     * @param LinkageTableName name for linkage table
     * @param Library name of library
     * @param ExtName external name for object
     * @param UserId user ID for server authorization
     * @param Password password for server authorization
     * @param NameServer the JNDI name server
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
        // Keeps the credentials and the name server; the package is null.
        this(Protocol,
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
     * Constructs an instance of CSOCallOptions
     * @param Protocol protocal type
     * @param LuwType LUW type
     * @param AppType application type
     * @param ParmForm parameter form
     * @param ConversionTable name of conversion table
     * @param Location host name of server
     * @param ServerId  name of server instance
     * @param LinkageTableName name for linkage table
     * @param Library name of library
     * @param ExtName external name for object
     * @param UserId user ID for server authorization
     * @param Password password for server authorization
     * @param NameServer the JNDI name server
     * @param Package name of package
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
        // Leaves the gateway location and port null.
        this(Protocol,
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
    * Constructs an instance of CSOCallOptions
    * @param Protocol protocal type
    * @param LuwType LUW type
    * @param AppType application type
    * @param ParmForm parameter form
    * @param ConversionTable name of conversion table
    * @param Location host name of server
    * @param ServerId  name of server instance
    * @param LinkageTableName name for linkage table
    * @param Library name of library
    * @param ExtName external name for object
    * @param UserId user ID for server authorization
    * @param Password password for server authorization
    * @param NameServer the JNDI name server
    * @param Package name of package
    * @param CtgLocation host name of gateway
    * @param CtgPort host port number of gateway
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
           String CtgPort){
        // Copies the arguments as given, with no validation or code translation. Keystore,
        // keystore password, wrapper JNDI prefix and stored procedure stay null, and _FromGUI
        // stays false.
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
    }
    
    

    /**
     * Copies the record fields, the credential object and the GUI flag. The cached CallOptions is
     * left null, so the copy builds its own on its first toCallOptions call.
     */
    CSOCallOptions(
				CSOCallOptions callOptions) {
        this._StrucId = callOptions._StrucId;
        this._Version = callOptions._Version;
        this._Protocol = callOptions._Protocol;
        this._LuwType = callOptions._LuwType;
        this._AppType = callOptions._AppType;
        this._ParmForm = callOptions._ParmForm;
        this._ConversionTable = callOptions._ConversionTable;
        this._Location = callOptions._Location;
        this._ServerId = callOptions._ServerId;
        this._LinkageTableName = callOptions._LinkageTableName;
        this._Library = callOptions._Library;
        this._ExtName = callOptions._ExtName;
        this._UserId = callOptions._UserId;
        this._Password = callOptions._Password;
        this._NameServer = callOptions._NameServer;
        this._Package = callOptions._Package;
        this._CtgLocation = callOptions._CtgLocation;
        this._CtgPort = callOptions._CtgPort;
        this._GSSCredential = callOptions._GSSCredential;
        this._FromGUI = callOptions._FromGUI;
    }

    /**
     * Constructs an instance of CSOCallOptions
     * @param applName name of application
     * @param linkageTableName name for linkage table
     */
    public CSOCallOptions(
            String applName, 
            String linkageTableName) {
        // The application name fills both the library and the external name. The conversion table
        // is null, so getBytes writes an empty slot at offset 24 and getByteOrder and getEncoding
        // receive null.
        this(CSOCallOptions.CMST_RUNTIME_BIND,
                CSOCallOptions.CMLUW_NONVG,
                CSOCallOptions.CMLUW_CLIENT,
                CSOCallOptions.CMPF_COMMDATA,
                null,
                null,
                null,
                linkageTableName,
                applName,
                applName,
                null,
                null,
                null,
                null);
    }

    long getAppType() {
        return _AppType;
    }

    /**
     * The byte order comes from the conversion table name through CSOUtil. Pass the result to
     * getBytes and to the byte constructors so integers are written and read the same way.
     */
    int getByteOrder() {
        return CSOUtil.getByteOrder(_ConversionTable);
    }

    /**
     * Writes the record in the default charset. A new Java array starts zeroed, so the bytes after
     * each terminator stay 0. Each text value must encode to fewer bytes than its slot so its
     * terminating zero stays inside the slot.
     */
    byte[] getBytes(int byteOrder) {
        byte[] _cod = null;

        _cod = new byte[CMCOD_LENGTH];

        // Takes exactly the first three encoded bytes of the identifier; a shorter identifier
        // makes arraycopy throw.
        System.arraycopy(_StrucId.getBytes(), 0, _cod, 0, 3);
        _cod[3] = 0;

        // Integers use the caller's byte order, and a reader must use the same order to get the
        // values back.
        byte[] buf =
                CSOIntConverter.get4Bytes(_Version, byteOrder);
        System.arraycopy(buf, 0, _cod, 4, 4);

        buf = CSOIntConverter.get4Bytes(_Protocol, byteOrder);
        System.arraycopy(buf, 0, _cod, 8, 4);

        buf = CSOIntConverter.get4Bytes(_LuwType, byteOrder);
        System.arraycopy(buf, 0, _cod, 12, 4);

        buf = CSOIntConverter.get4Bytes(_AppType, byteOrder);
        System.arraycopy(buf, 0, _cod, 16, 4);

        buf = CSOIntConverter.get4Bytes(_ParmForm, byteOrder);
        System.arraycopy(buf, 0, _cod, 20, 4);

        // Null and empty both produce a slot that begins with zero, which the byte constructors
        // decode as the empty string. A 3-byte table name, for example, fills offsets 24 to 26 and
        // puts the terminator at 27, leaving at most 8 bytes of text in this 9-byte slot.
        if (_ConversionTable != null && !_ConversionTable.equals("")) {
            byte[] ref = _ConversionTable.getBytes();
            System.arraycopy(ref, 0, _cod, 24, ref.length);
            _cod[24 + ref.length] = 0;
        } else {
            _cod[24] = 0;
        }

        if (_Location != null && !_Location.equals("")) {
            byte[] ref = _Location.getBytes();
            System.arraycopy(ref, 0, _cod, 33, ref.length);
            _cod[33 + ref.length] = 0;
        } else {
            _cod[33] = 0;
        }

        if (_ServerId != null && !_ServerId.equals("")) {
            byte[] ref = _ServerId.getBytes();
            System.arraycopy(ref, 0, _cod, 53, ref.length);
            _cod[53 + ref.length] = 0;
        } else {
            _cod[53] = 0;
        }

        // Up to 79 bytes fit here, with their terminator inside the 80-byte slot.
        if (_LinkageTableName != null && !_LinkageTableName.equals("")) {
            byte[] ref = _LinkageTableName.getBytes();
            System.arraycopy(ref, 0, _cod, 73, ref.length);
            _cod[73 + ref.length] = 0;
        } else {
            _cod[73] = 0;
        }

        if (_Library != null && !_Library.equals("")) {
            byte[] ref = _Library.getBytes();
            System.arraycopy(ref, 0, _cod, 153, ref.length);
            _cod[153 + ref.length] = 0;
        } else {
            _cod[153] = 0;
        }

        if (_ExtName != null && !_ExtName.equals("")) {
            byte[] ref = _ExtName.getBytes();
            System.arraycopy(ref, 0, _cod, 173, ref.length);
            _cod[173 + ref.length] = 0;
        } else {
            _cod[173] = 0;
        }

        if (_UserId != null && !_UserId.equals("")) {
            byte[] ref = _UserId.getBytes();
            System.arraycopy(ref, 0, _cod, 213, ref.length);
            _cod[213 + ref.length] = 0;
        } else {
            _cod[213] = 0;
        }

        if (_Password != null && !_Password.equals("")) {
            byte[] ref = _Password.getBytes();
            System.arraycopy(ref, 0, _cod, 233, ref.length);
            _cod[233 + ref.length] = 0;
        } else {
            _cod[233] = 0;
        }

        if (_NameServer != null && !_NameServer.equals("")) {
            byte[] ref = _NameServer.getBytes();
            System.arraycopy(ref, 0, _cod, 253, ref.length);
            _cod[253 + ref.length] = 0;
        } else {
            _cod[253] = 0;
        }

        // The package slot is the last one. A value of exactly 100 bytes puts the terminator at
        // index 433, and a longer one makes arraycopy run past the end; both throw
        // ArrayIndexOutOfBoundsException.
        if (_Package != null && !_Package.equals("")) {
            byte[] ref = _Package.getBytes();
            System.arraycopy(ref, 0, _cod, 333, ref.length);
            _cod[333 + ref.length] = 0;
        } else {
            _cod[333] = 0;
        }

        return _cod;
    }

    /**
     * Builds the same record as getBytes(int), with text encoded in the named charset. If the
     * charset is unsupported, the first encoding call, on the identifier, throws; the exception is
     * printed and the already allocated array is returned with all 433 bytes still zero.
     */
    byte[] getBytes(int byteOrder, String encoding) {
        byte[] _cod = null;

        try {
            _cod = new byte[CMCOD_LENGTH];

            System.arraycopy(_StrucId.getBytes(encoding), 0, _cod, 0, 3);
            _cod[3] = 0;

            byte[] buf = CSOIntConverter.get4Bytes(_Version, byteOrder);
            System.arraycopy(buf, 0, _cod, 4, 4);

            buf = CSOIntConverter.get4Bytes(_Protocol, byteOrder);
            System.arraycopy(buf, 0, _cod, 8, 4);

            buf = CSOIntConverter.get4Bytes(_LuwType, byteOrder);
            System.arraycopy(buf, 0, _cod, 12, 4);

            buf = CSOIntConverter.get4Bytes(_AppType, byteOrder);
            System.arraycopy(buf, 0, _cod, 16, 4);

            buf = CSOIntConverter.get4Bytes(_ParmForm, byteOrder);
            System.arraycopy(buf, 0, _cod, 20, 4);

            // What must stay under the slot width is the encoded length in this charset, not the
            // character count, so a multi-byte charset can overflow a slot with fewer characters.
            if (_ConversionTable != null && !_ConversionTable.equals("")) {
                byte[] ref = _ConversionTable.getBytes(encoding);
                System.arraycopy(ref, 0, _cod, 24, ref.length);
                _cod[24 + ref.length] = 0;
            } else {
                _cod[24] = 0;
            }

            if (_Location != null && !_Location.equals("")) {
                byte[] ref = _Location.getBytes(encoding);
                System.arraycopy(ref, 0, _cod, 33, ref.length);
                _cod[33 + ref.length] = 0;
            } else {
                _cod[33] = 0;
            }

            if (_ServerId != null && !_ServerId.equals("")) {
                byte[] ref = _ServerId.getBytes(encoding);
                System.arraycopy(ref, 0, _cod, 53, ref.length);
                _cod[53 + ref.length] = 0;
            } else {
                _cod[53] = 0;
            }

            if (_LinkageTableName != null && !_LinkageTableName.equals("")) {
                byte[] ref = _LinkageTableName.getBytes(encoding);
                System.arraycopy(ref, 0, _cod, 73, ref.length);
                _cod[73 + ref.length] = 0;
            } else {
                _cod[73] = 0;
            }

            if (_Library != null && !_Library.equals("")) {
                byte[] ref = _Library.getBytes(encoding);
                System.arraycopy(ref, 0, _cod, 153, ref.length);
                _cod[153 + ref.length] = 0;
            } else {
                _cod[153] = 0;
            }

            if (_ExtName != null && !_ExtName.equals("")) {
                byte[] ref = _ExtName.getBytes(encoding);
                System.arraycopy(ref, 0, _cod, 173, ref.length);
                _cod[173 + ref.length] = 0;
            } else {
                _cod[173] = 0;
            }

            if (_UserId != null && !_UserId.equals("")) {
                byte[] ref = _UserId.getBytes(encoding);
                System.arraycopy(ref, 0, _cod, 213, ref.length);
                _cod[213 + ref.length] = 0;
            } else {
                _cod[213] = 0;
            }

            if (_Password != null && !_Password.equals("")) {
                byte[] ref = _Password.getBytes(encoding);
                System.arraycopy(ref, 0, _cod, 233, ref.length);
                _cod[233 + ref.length] = 0;
            } else {
                _cod[233] = 0;
            }

            if (_NameServer != null && !_NameServer.equals("")) {
                byte[] ref = _NameServer.getBytes(encoding);
                System.arraycopy(ref, 0, _cod, 253, ref.length);
                _cod[253 + ref.length] = 0;
            } else {
                _cod[253] = 0;
            }

            if (_Package != null && !_Package.equals("")) {
                byte[] ref = _Package.getBytes(encoding);
                System.arraycopy(ref, 0, _cod, 333, ref.length);
                _cod[333 + ref.length] = 0;
            } else {
                _cod[333] = 0;
            }

        } catch (UnsupportedEncodingException ueexc) {
            System.out.println(ueexc.getMessage());
            ueexc.printStackTrace();
        }
        return _cod;
    }

    String getConversionTable() {
        return _ConversionTable;
    }
    
    /**
     * Chooses the header conversion table from two byte-order codes. Codes 0 and 1, in either
     * order, give "BINARY", and server code 2 with local 0 or 1 gives a named table. Matching
     * codes, local code 2 and any unknown code give the empty string. For example, local 1 with
     * server 0 returns "BINARY".
     */
    static String getCSOHeaderConversionTable(
            int localByteOrder, 
            int serverByteOrder) {

        switch(localByteOrder){
            case 0 :
                switch(serverByteOrder){
                    case 0 :
                        return("");
                    case 1  :
                        return("BINARY");
                    case 2  :
                        return("ELACNENU");
                    default :
                        return("");
                }
            case 1 :
                switch(serverByteOrder){
                    case 0 :
                        return("BINARY");
                    case 1  :
                        return("");
                    case 2  :
                        return("ELACNENU");
                    default :
                        return("");
                }
            case 2 :
                switch(serverByteOrder){
                    case 2  :
                        return("");
                    default :
                        return(""); 
                }
        }
        // Reached only when localByteOrder is not 0, 1 or 2, because every inner switch returns.
        return("");

    }

    String getCtgLocation() {
        return _CtgLocation;
    }

    String getCtgPort() {
        return _CtgPort;
    }

    /**
     * Maps the platform code from CSOUtil to a default conversion table name. Codes 4 and 5 share
     * one table, and unknown codes get the same table as code 1.
     */
    static String getDefaultConversionTableForSystem() {
        byte platform = CSOUtil.getPlatform();
        switch (platform) {
            case 1 :
                return "CSOI1252";
            case 2 :
                return "CSOI437";
            case 3 :
                return "CSOX850";
            case 4 :
                return "CSOE037";
            case 5 :
                return "CSOE037"; 
            default :
                return "CSOI1252"; 
        }
    }

    /**
     * The code page comes from CSOUtil for the current conversion table name, so changing the
     * table through the setters changes the result.
     */
    String getEncoding() {
        return CSOUtil.getCodePage(_ConversionTable);
    }

    public String getExternalName() {
        return _ExtName;
    }    

    public Object getGSSCredential() {
        return _GSSCredential;
    }  

    public String getKeystore() {
        return _Keystore;
    }

    public String getKeystorePassword() {
        return _KeystorePassword;
    }

    public String getLibrary() {
        return _Library;
    }

    String getLinkageTableName() {
        return _LinkageTableName;
    }

    String getLocation() {
        return _Location;
    }

    long getLuwType() {
        return _LuwType;
    }

    public String getNameServer() {
        return _NameServer;
    }

    public String getPackage() {
        return _Package;
    }
    
    long getParmForm() {
        return _ParmForm;
    }

    public String getPassword() {
        return _Password;
    }

    long getProtocol(){
        return _Protocol;
    }

    String getServerID() {
        return _ServerId;
    }

    public String getUserId() {
        return _UserId;
    }    

    public boolean isFromGUI() {
        return _FromGUI;
    }

    /**
     * None of the conversion table setters reach the cached CallOptions, so change the table
     * before the first toCallOptions call.
     */
    void setConversionTable(String conversionTableName) {
        _ConversionTable = conversionTableName;
    }

    void setConversionTableNull() {
        _ConversionTable = null;
    }

    void setConversionTableToDefaultForSystem() {
        _ConversionTable = getDefaultConversionTableForSystem();
    }

    void setCtgLocation(String newCtgLocation) {
        _CtgLocation = newCtgLocation;
    }

    void setCtgPort(String newCtgPort) {
        _CtgPort = newCtgPort;
    }
	
	void setExternalName( String applname ) {
 		_ExtName = applname;
	}

    /**
     * Only isFromGUI and the copy constructor read this flag; getBytes and toCallOptions ignore
     * it.
     */
    public void setFromGUI(boolean blnFromGUI) {
        _FromGUI = blnFromGUI;
    }

    /**
     * Held as a plain Object and not passed to CallOptions or the byte record; callers read it
     * back through getGSSCredential.
     */
    public void setGSSCredential(Object gssCredential) {
        _GSSCredential = gssCredential;
    }  

    void setLinkageTableName(String filename) {
        _LinkageTableName = filename;
    }

    void setLocation(String location) {
        _Location = location;
    }

    public void setNameServer(String nameServer) {
        _NameServer = nameServer;
        // Forwards to the cached CallOptions when one exists, so the change also shows up in an
        // object already returned by toCallOptions.
        if (options != null) {
            options.setNameServer(_NameServer);
        }
    }

    /**
     * The package, like the location, linkage table and external name, is not forwarded, so after
     * toCallOptions has run the cached object keeps the old value.
     */
    void setPackage(String aPackage) {
        _Package = aPackage;
    }
    
    /**
     * Forwards in the same way as setNameServer.
     */
    public void setPassword(String password) {
        _Password = password;
        if (options != null) {
            options.setPassword(_Password);
        }
    }    

    public void setUserId(String userId) {
        _UserId = userId;
        if (options != null) {
            options.setUserId(_UserId);
        }
    }
   
    public String getWrapperJndiPrefix() {
		return _WrapperJndiPrefix;
	}
    
    /**
     * The wrapper prefix is not part of the byte record; it reaches the runtime only through
     * toCallOptions or through this forwarding.
     */
    public void setWrapperJndiPrefix(String prefix) {
    	_WrapperJndiPrefix = prefix;
        if (options != null) {
            options.setWrapperJndiPrefix(_WrapperJndiPrefix);
        }
    }

    public String getStoredProcedure() {
		return _StoredProcedure;
	}
    
    /**
     * Builds the CallOptions once and returns the same instance afterwards. Its contents reflect
     * the fields at the first call plus any later changes made through the forwarding setters.
     */
    public CallOptions toCallOptions() {
        if (options == null) {
            String alias = getExternalName();
            String packageName = getPackage();
            String conversionTable = getConversionTable();
            String ctgKeyStore = getKeystore();
            String ctgKeyStorePassword = getKeystorePassword();
            String ctgLocation = getCtgLocation();
            String ctgPort = getCtgPort();
            String library = getLibrary();
            String location = getLocation();
            String serverID = getServerID();
            String providerURL = getNameServer();
            String linkageTable = getLinkageTableName();
            String wrapperJndiPrefix = getWrapperJndiPrefix();
            String storedProcedure = getStoredProcedure();
            // The link type is always 0 here, whatever value the runtime-code constructor
            // received.
            int linkType = 0;
            // Inverse of the numeric-code constructor: COMMDATA becomes 2 and COMMPTR becomes 1,
            // which that constructor maps back to COMMPTR because only 2 selects COMMDATA.
            int parmForm = getParmForm() == CMPF_COMMDATA ? 2
                    : 1;
            int luwControl = getLuwType() == CMLUW_NONVG ? 1 : 0;
            long pgmType = getAppType();
            // CMLUW_ITF folds into program type 1 along with SERVER, so a record holding ITF comes
            // back as SERVER if the codes are converted again.
            int remotePgmType = pgmType == CMLUW_SERVER || pgmType == CMLUW_ITF ? 1
                    : 0;
            long protocol = getProtocol();
            int remoteComType;
            // Covers the same eleven protocols as the constructor's switch; runtime binding and
            // any other protocol, such as CMST_DCE, become code 0.
            if (protocol == CMST_CICSJ2C) {
                remoteComType = 26;
            } else if (protocol == CMST_ECI_CM) {
                remoteComType = 8;
            } else if (protocol == CMST_ECI_SSL) {
                remoteComType = 28;
            } else if (protocol == CMST_APPC_IMS) {
                remoteComType = 11;
            } else if (protocol == CMST_IMSJ2C) {
                remoteComType = 12;
            } else if (protocol == CMST_TCPIP) {
                remoteComType = 19;
            } else if (protocol == CMST_DIRECT) {
                remoteComType = 23;
            } else if (protocol == CMST_DISTINCT) {
                remoteComType = 27;
            } else if (protocol == CMST_TCPIP_SERVICE) {
                remoteComType = 29;
            } else if (protocol == CMST_DEBUG) {
                remoteComType = 747;
            } else if (protocol == CMST_JAVA400) {
                remoteComType = 25;
            } else {
                remoteComType = 0;
            }
            options = new CallOptions(alias,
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
              		storedProcedure,
                    remoteComType);
            // The CallOptions constructor takes no user id or password, so both are set afterwards
            // from the current fields. The bypass catcher is switched on for every instance built
            // here.
            options.setPassword(getPassword());
            options.setUserId(getUserId());
            options.setBypassCatcher(true);
        }
        return options;
    }
}

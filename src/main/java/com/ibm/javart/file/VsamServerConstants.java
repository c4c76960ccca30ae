package com.ibm.javart.file;

/**
 * Return codes, condition codes, modes and literal names shared by the drivers and the servers.
 */
public interface VsamServerConstants {

	// Conditions (Types) applicable to rc==4
	
	public static final short CMBKEYAM = 5126;  // 1406 - invalid key (user not supplying one)
	/**
	 * The trailing comment on each code shows the same value in hexadecimal. For example, 5127 is
	 * 0x1407.
	 */
	public static final short CMBRNBAM = 5127;  // 1407 - invalid RRN (user not supplying one)
	/**
	 * Reported with return code 4, which is a warning, not with the rc==8 error codes below.
	 */
	public static final short RELRNBAM = 5171;  // 1433 - ResId - Relative RRN (user not supplying one)
	
	
	// Conditions (Types) applicable to rc==8
	
	public static final short IOOKAYRM = 0;      // 0000 - Success of operation.

	public static final short IOERRORM = 4626;   // 1212 - I/O operation failed.

	/**
	 * The relative driver also sets this code itself on VSE when the positioned record number
	 * differs from the one requested.
	 */
	public static final short RECNFNRM =  4645;   // 1225 - Record specified is not found.
	public static final short CSRNSARM =  4613;   // 1205 - Cursor not set at record.
	public static final short RECINARM =  4697;   // 1259 - Record is locked.
	public static final short DUPKSIRM =  4617;   // 1209 - Duplicate key values

	public static final short DUPRNBRM = 4618;   // 120a - Duplicate relative record number.
	public static final short ENDFILRM = 4619;   // 120b - End of file encountered while searching.
	public static final short FILNFNRM = 4622;   // 120e - File not found
	public static final short FILFULRM = 4620;   // 120c - File full
	public static final short FILIUSRM = 4621;   // 120d - File in use

	public static final short RECLENRM =  4629;   // 1215 - Invalid record Length
	public static final short FILTNARM =  4638;   // 121e - Invalid file organization
	public static final short ACCINTRM =  4710;   // 1266 - Update or delete intent missing
	public static final short ACCMTHRM =  4657;   // 1231 - Recacsmth/RECACCse invalid 1st access
	public static final short KEYDEFRM =  4669;   // 123d - Invalid key position/length or unique/
	public static final short KEYLENRM =  4653;   // 122d - Key length/position in buffer invalid

	/**
	 * Several of these codes are equal to the named codes above. For example, VCSx1406 equals
	 * CMBKEYAM at 5126 and VCSx1407 equals CMBRNBAM at 5127.
	 */
	public static final short VCSx1401 = 5121;
	public static final short VCSx1402 = 5122;
	public static final short VCSNOTRN = 5123;
	public static final short VCSx1404 = 5124;
	public static final short VCSx1405 = 5125;
	public static final short VCSx1406 = 5126;
	public static final short VCSx1407 = 5127;
	public static final short VCSx1408 = 5128;
	public static final short VCSx1409 = 5129;
	public static final short VCSIDERR = 5130;

	//  MODES
	//
	public static final short NULL_ACCESS_FLAG = 0;
	public static final short NO_RECORD_DATA_RETURNED = 1;
	public static final short UPDATE_INTENT = 2;

	// RELATIONS
	
	public static final short KEYEQ = 5191;
	public static final short KEYAE = 5189;
	public static final short KEYBE = 5195;
	
	// RESPONSE TYPES

	public static final long SC_NO_ERROR = 0;
	/**
	 * The severity values are ordered 0, 4 and 8, rising with the seriousness of the result.
	 */
	public static final long SC_WARNING  = 4;
	public static final long SC_ERROR  = 8;

	// preset values for shared library code
	//
	public static final short NOT_SPECIFIED = 0;
	
	
	// Used to identify which host OS
	public static final short VSE = 1;

	
	// File State
	
	public static final short CLOSED_STATE = 0;
	/**
	 * The file-state codes run from 0 (closed) to 3 (open for read and write).
	 */
	public static final short OPEN_READ_STATE = 1;
	public static final short OPEN_WRITE_STATE = 2;
	public static final short OPEN_READ_WRITE_STATE = 3;
	
	// File ORG

	public static final short INDEXED_FILE = 0;
	/**
	 * The organization codes 0, 1 and 2 are passed as fileOrg to the create, open and
	 * set-file-info calls.
	 */
	public static final short SERIAL_FILE = 1;
	public static final short RELATIVE_FILE = 2;
	
	/*
	 * Literals
	 */
	public static final String SYSTEM_NAME = "systemName";
	/**
	 * The IOP_ names label each operation in error handling and in file I/O exceptions.
	 */
	public static final String IOP_CREATE_FILE = "createFile";
	public static final String IOP_OPEN_READ = "openRead";
	public static final String IOP_OPEN_READ_WRITE = "openReadWrite";
	public static final String IOP_OPEN_WRITE = "openWrite";
	public static final String IOP_SET_POSITION = "setPosition";
	public static final String IOP_GET_NEXT = "getNext";
	public static final String IOP_GET_PREVIOUS = "getPrevious";
	public static final String IOP_GET_RECORD_NUMBER = "getRecordNumber";
	public static final String IOP_READ = "read";
	public static final String IOP_READ_NEXT = "readNext";
	public static final String IOP_READ_PREV = "readPrev";
	public static final String IOP_WRITE = "write";
	public static final String IOP_REPLACE = "replace";
	public static final String IOP_UPDATE = "update";
	public static final String IOP_DELETE = "delete";
	public static final String IOP_CLOSE = "close";
	/**
	 * The default VSE code page name, as used for EBCDIC text conversion in Java.
	 */
	public static final String VSE_HOST_Default_CP = "Cp1047";

	// argument names
	public final static String FILENAMESTR = "fileName";
	public final static String OPTIONSSTR = "options";
	public final static String KEYLENGTH = "keylength";
	public final static String KEY = "key";
	/**
	 * Argument and result names used when parameters are exchanged with a server by name.
	 */
	public final static String LOGICALRECSIZE = "logicalrecordsize";
	public final static String RECORD = "record";

	public final static String RECNUMBER = "recnumber";
	// VSAM RETURN values

	public final static String RETURNCODE = "returncode";
	public final static String RETURNCODEPOINT = "returncodepoint";
	public final static String ERRORMESSAGE = "errormessage";
	
	public final static String EGLFILEORG = "eglfileorg";
	public final static String EGLKEYLENGTH = "eglkeylength";
	public final static String EGLKEYOFFSET = "eglkeyoffset";
	public final static String EGLLOGICALRECSIZE = "egllogicalrecordsize";
	
	public final static String VSAMOPEN = "open";
	public final static String VSAMSETKEY = "vsamsetkey";
	public final static String VSAMSETKEYNEXT = "vsamsetkeynext";
	public final static String VSAMSETKEYPREVIOUS = "vsamsetkeyprevious";
	public final static String VSAMSETNEXTREC = "vsamsetnextrec";
	public final static String VSAMSETNEXTRECRRDS = "vsamsetnextrecrrds";
	public final static String VSAMINSERTRECEOF = "vsaminsertreceof";
	public final static String VSAMINSERTRECKEY = "vsaminsertreckey";
	public final static String VSAMINSERTRECNUM = "vsaminsertrecnum";
	public final static String VSAMSETRECNUM = "vsamsetrecnum";
	public final static String VSAMMODIFYREC = "vsammodifyrec";

	public final static String RELOPERATOR = "reloperator";
	public final static String RECACCESSFLAG = "recaccessflag";
  
	/**
	 * The delete and close operation names are the same strings as IOP_DELETE and IOP_CLOSE.
	 */
	public final static String VSAMDELETE = "delete";

	public final static String VSAMCLOSETEMP = "closetemp";
	
	public final static String VSAMCLOSE = "close";
	public final static String VSAMOPENCICS = "opencics";
	public final static String VSAMOPEN400 = "open400";
	public final static String GOGETREMOTE = "gogetremote";
}

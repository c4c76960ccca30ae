/*
 * Holds the shared codes of the host stored-procedure protocol: DL/I function names, target system
 * codes, proxy packet type bytes with a class-name table indexed by those bytes, procedure names,
 * error packet kinds and DL/I status codes. Packet classes hand these type bytes to their
 * superclass constructor.
 */
package com.ibm.javart.calls.hostsp;

public class Constants {
	public static final String DEFAULT_AIBID = "DFSAIB";
	public static final String DLI_CLSE = "CLSE";
	public static final String DLI_DEQ = "DEQ";
	public static final String DLI_DLET = "DLET";
	public static final String DLI_FLD = "FLD";
	public static final String DLI_GN = "GN";
	public static final String DLI_GHN = "GHN";
	public static final String DLI_GNP = "GNP";
	public static final String DLI_GHNP = "GHNP";
	public static final String DLI_GU = "GU";
	public static final String DLI_GHU = "GHU";
	public static final String DLI_ISRT = "ISRT";
	public static final String DLI_OPEN = "OPEN";
	public static final String DLI_POS = "POS";
	public static final String DLI_REPL = "REPL";
	public static final String DLI_DPSB = "DPSB";
	public static final String DLI_APSB = "APSB";
	public static final String DLI_CIMS = "CIMS";
	
	/**
	 * Target system codes numbered 1 to 7, for example in the program type byte set through
	 * CalledProgramPacket.setProgramType.
	 */
	public static final byte EZESYS_IMSBMP = (byte)1;
	public static final byte EZESYS_IMSVS  = (byte)2;
	public static final byte EZESYS_ISERIESC = (byte)3;
	public static final byte EZESYS_ZOSBATCH = (byte)4;
	public static final byte EZESYS_ZOSCICS = (byte)5;
	public static final byte EZESYS_VSEBATCH = (byte)6;
	public static final byte EZESYS_VSECICS = (byte)7;
	
	/**
	 * Values 0 to 12 are the packet type codes given to packet headers; CalledProgramPacket uses
	 * 2, 9 or 11 depending on its CICS and DL/I flags.
	 */
	public static final byte PROXY_PKT_UNKNOWN= 0;
	public static final byte PROXY_PKT_NOOP = 1;
	public static final byte PROXY_PKT_CALLED_PROGRAM = 2;
	public static final byte PROXY_PKT_DLI = 3;
	public static final byte PROXY_PKT_FINALIZE = 4;
	public static final byte PROXY_PKT_PSB_RECORD = 5;
	public static final byte PROXY_PKT_IDLE = 6;
	public static final byte PROXY_PKT_ERROR = 7;
	public static final byte PROXY_PKT_ABORT = 8;
	public static final byte PROXY_PKT_CICS_CALLED_PROGRAM = 9;
	public static final byte PROXY_PKT_BAD_TYPE = 10;
	public static final byte PROXY_PKT_CALLED_PROGRAM_NO_DLI = 11;
	public static final byte PROXY_PKT_PSB_PCB_NAMES = 12;
	/**
	 * Cast from 0x80, so as a Java byte it holds -128, outside the 0 to 12 range of the other
	 * types.
	 */
	public static final byte PROXY_PKT_HOST_VERSION = (byte)0x80;
	
	/**
	 * Indexed by packet type code, so position n names the class for code n: codes 2, 9 and 11 all
	 * map to CalledProgramPacket, codes 8 and 10 to the text BadPacketType, and the entries stop
	 * at code 11.
	 */
	public static final String[] PROXY_PKT_STRING = {
		UnknownPacket.class.getName(), AckPacket.class.getName(), 
		CalledProgramPacket.class.getName(),	DliPacket.class.getName(),
		FinalizePacket.class.getName(), PsbRecordPacket.class.getName(),
		IdlePacket.class.getName(),	ErrorPacket.class.getName(),
		"BadPacketType",	CalledProgramPacket.class.getName(),"BadPacketType",
		CalledProgramPacket.class.getName() };
	
	public static final String RRS_SRRCMIT = "ATRCMIT";
	public static final String RRS_SRRBACK = "ATRBACK";
	public static final String DLI_SP = "EZESP1";
	/**
	 * Parameter list holding four markers for the DLI_SP procedure call.
	 */
	public static final String DLI_SP_CALL_STATEMENT = "(?,?,?,?)";
	
	/**
	 * Error kinds 1 to 5 form a separate numbering that overlaps the packet type values, so the
	 * two sets must not be mixed.
	 */
	public final static byte PKT_TCPIP_ERR = 1;
	public final static byte PKT_INITIALIZATION_EXC = 2;
	public final static byte PKT_TCPIP_EXC = 3;
	public final static byte PKT_CATCHER_EXC = 4;
	public final static byte PKT_ABEND_EXC = 5;
	
	public static final String FUNCTION_NOT_IMPLEMENTED = " not implemented.";

	// DL/I status codes
	public static final String DLI_OK_STATUS_CODE = "  ";
	public static final String DLI_EOF_STATUS_CODE = "GB";
	public static final String DLI_NRF_STATUS_CODE = "GE";
	public static final String DLI_UNIQUE_STATUS_CODE = "II";
	/**
	 * Several codes in one string separated by single spaces, unlike the other entries, which are
	 * one two-character code each.
	 */
	public static final String DLI_ERR_STATUS_CODE = "GA GD GK";
	
}

// Stand-in for com.ibm.ctg.client.ECIRequest (CICS Transaction Gateway client): an External Call
// Interface request: the program to run on a CICS server with its COMMAREA (or channel), the
// unit of work it belongs to, and after the flow the return codes.
package com.ibm.ctg.client;

public class ECIRequest {

	/** A synchronous program link. */
	public static final int ECI_SYNC = 1;

	/** Extend modes (0, the default, a single call): call extending a unit of work, commit, backout. */
	public static final int ECI_EXTENDED = 1;
	public static final int ECI_COMMIT = 2;
	public static final int ECI_BACKOUT = 4;

	public int Call_Type;
	public String Server;
	public String Userid;
	public String Password;
	public String Program;
	public String Transid;
	public byte[] Commarea;
	public int Commarea_Length;
	public Channel channel;
	public int Extend_Mode;
	public int Luw_Token;
	public int Cics_Rc;
	public String Abend_Code;

	public ECIRequest() {
		Call_Type = ECI_SYNC;
	}

	public ECIRequest(int callType, String server, String userid, String password, String program,
			String transid, byte[] commarea, int commareaLength, int extendMode, int luwToken) {
		Call_Type = callType;
		Server = server;
		Userid = userid;
		Password = password;
		Program = program;
		Transid = transid;
		Commarea = commarea;
		Commarea_Length = commareaLength;
		Extend_Mode = extendMode;
		Luw_Token = luwToken;
	}

	public ECIRequest(int callType, String server, String userid, String password, String program,
			String transid, Channel channel, int extendMode, int luwToken) {
		Call_Type = callType;
		Server = server;
		Userid = userid;
		Password = password;
		Program = program;
		Transid = transid;
		this.channel = channel;
		Extend_Mode = extendMode;
		Luw_Token = luwToken;
	}

	public int getRc() {
		return Cics_Rc;
	}

	/**
	 * The name of the return code (ECI_NO_ERROR, ECI_ERR_...).
	 */
	public String getRcString() {
		switch (Cics_Rc) {
			case 0: return "ECI_NO_ERROR";
			case -1: return "ECI_ERR_INVALID_DATA_LENGTH";
			case -3: return "ECI_ERR_NO_CICS";
			case -4: return "ECI_ERR_CICS_DIED";
			case -6: return "ECI_ERR_RESPONSE_TIMEOUT";
			case -7: return "ECI_ERR_TRANSACTION_ABEND";
			case -8: return "ECI_ERR_LUW_TOKEN";
			case -14: return "ECI_ERR_INVALID_CALL_TYPE";
			case -22: return "ECI_ERR_UNKNOWN_SERVER";
			case -27: return "ECI_ERR_SECURITY_ERROR";
			case -28: return "ECI_ERR_MAX_SYSTEMS";
			default: return "ECI_ERR_" + (-Cics_Rc);
		}
	}
}

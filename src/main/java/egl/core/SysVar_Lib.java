package egl.core;

import java.io.Serializable;

/**
 * Global system variables of the SysVar library, one set per program.
 */
public class SysVar_Lib implements Serializable {
	/**
	 * The program variables created by the constructor and reset by the two init methods. They are
	 * public and read directly, for example as program.egl__core__SysVar.errorCode.
	 */
	private static final long serialVersionUID = 70L;

	/**
	* Construct all program variable objects.
	*/
	public SysVar_Lib() throws com.ibm.javart.JavartException {
		// Every character item here is built with length 8 and signature "C8;", matching the
		// eight-character values that the init methods assign.
		errorCode = new com.ibm.javart.CharItem("errorCode", -2, 8, true, "C8;");
		// The sqlca record gets no program: the one being built would need this library first.
		sqlData = new SqlData("sqlData", null, null, -2, "Tegl/core/SqlData;");
		// overflowIndicator holds one digit ("N1:0;"), so initSavedSysVars resets it to 0.
		overflowIndicator = new com.ibm.javart.SmallNumericItem("overflowIndicator", -2, 1, (byte) 6, "N1:0;");
		formConversionTable = new com.ibm.javart.CharItem("formConversionTable", -2, 8, true, "C8;");
		sessionId = new com.ibm.javart.CharItem("sessionId", -2, 8, true, "C8;");
		transactionId = new com.ibm.javart.CharItem("transactionId", -2, 8, true, "C8;");
		userId = new com.ibm.javart.CharItem("userId", -2, 8, true, "C8;");
	} //constructor()

	/**
	* Initialize saved System Variables: the values the program keeps from one converse to the next.
	*/
	public void initSavedSysVars() throws com.ibm.javart.JavartException {
		// The constructor only builds the items and does not give them their starting values; this
		// method and initUnsavedSysVars do that. Each value assigned fills the item's full width.
		errorCode.setValue("00000000");
		sqlData.initialize(null);
		overflowIndicator.setValue(0);
		formConversionTable.setValue("        ");
	}

	/**
	* Reset unsaved system variables to their default values: the identity of the session, the
	* transaction and the user, which the environment fills again.
	*/
	public void initUnsavedSysVars() {
		// Unlike initSavedSysVars, this method declares no JavartException.
		sessionId.setValue("        ");
		transactionId.setValue("        ");
		userId.setValue("        ");
	}

	public com.ibm.javart.CharItem errorCode;
	public SqlData sqlData;
	public com.ibm.javart.SmallNumericItem overflowIndicator;
	public com.ibm.javart.CharItem formConversionTable;
	public com.ibm.javart.CharItem sessionId;
	public com.ibm.javart.CharItem transactionId;
	public com.ibm.javart.CharItem userId;
}

/*
 * Holds module-wide DLI and CICS system variables as fixed-size items. The constructor only
 * creates the items; two init methods then assign their values. initUnsavedSysVars resets the
 * name, level, status and CICS error and condition fields. initSavedSysVars sets keyAreaLen,
 * keyArea, handleHardDLIErrors and cicsRestart. Either init method needs the constructor to have
 * run, since both dereference the items.
 */
package egl.io.dli;

import java.io.Serializable;

/**
 * Global system variables.
 */
public class DLIVar_Lib implements Serializable {
	private static final long serialVersionUID = 70l;

	/**
	* Construct all program variable objects.
	*/
	public  DLIVar_Lib() throws com.ibm.javart.JavartException {
		dbName = new com.ibm.javart.CharItem("dbName", -2, 8, true, "C8;");
		segmentLevel = new com.ibm.javart.SmallNumericItem("segmentLevel", -2, 2, (byte) 6, "N2:0;");
		statusCode = new com.ibm.javart.CharItem("statusCode", -2, 2, true, "C2;");
		procOptions = new com.ibm.javart.CharItem("procOptions", -2, 4, true, "C4;");
		segmentName = new com.ibm.javart.CharItem("segmentName", -2, 8, true, "C8;");
		keyAreaLen = new com.ibm.javart.IntItem("keyAreaLen", -2, "I;");
		// Unlike the PCB record's hex keyArea, this one is a 3825-character item.
		keyArea = new com.ibm.javart.CharItem("keyArea", -2, 3825, true, "C3825;");
		handleHardDLIErrors = new com.ibm.javart.SmallintItem("handleHardDLIErrors", -2, "i;");
		numSensitiveSegs = new com.ibm.javart.IntItem("numSensitiveSegs", -2, "I;");
		cicsError = new com.ibm.javart.CharItem("cicsError", -2, 2, true, "C2;");
		cicsCondition = new com.ibm.javart.CharItem("cicsCondition", -2, 2, true, "C2;");
		cicsRestart = new com.ibm.javart.SmallNumericItem("cicsRestart", -2, 1, (byte) 6, "N1:0;");
	} //constructor()

	/** 
	* Reset unsaved system variables to their default values.
	*/
	public void initUnsavedSysVars() {
		cicsError.setValue("00000000");
		cicsCondition.setValue("00000000");
		dbName.setValue("        ");
		segmentLevel.setValue(0);
		procOptions.setValue("        ");
		segmentName.setValue("        ");
		numSensitiveSegs.setValue(0);
		statusCode.setValue("        ");
	}
	/**
	* Initialize saved System Variables. 
	*/ 
	public void initSavedSysVars() throws com.ibm.javart.JavartException {
		keyAreaLen.setValue(0);
		// Fills keyArea with a new byte array as long as its sizeInBytes, so every byte is zero.
		keyArea.setValue(new byte[ keyArea.sizeInBytes() ] );
		// Defaults to 1. DLIException_Ex.caughtInV60Mode ORs a handleHardDLIErrors value with the
		// I/O switch and makes the error fatal only when the result is 0.
		handleHardDLIErrors.setValue((short) 1);
		cicsRestart.setValue(0);
	}

	public com.ibm.javart.CharItem dbName;    
	public com.ibm.javart.SmallNumericItem segmentLevel;    
	public com.ibm.javart.CharItem statusCode;    
	public com.ibm.javart.CharItem procOptions;    
	public com.ibm.javart.CharItem segmentName;    
	public com.ibm.javart.IntItem keyAreaLen;    
	public com.ibm.javart.CharItem keyArea;    
	public com.ibm.javart.SmallintItem handleHardDLIErrors;    
	public com.ibm.javart.IntItem numSensitiveSegs;    

	//==============================================================
	// CICS variables
	//==============================================================

	public com.ibm.javart.CharItem cicsError;    
	public com.ibm.javart.CharItem cicsCondition;    
	public com.ibm.javart.SmallNumericItem cicsRestart;
}

package egl.vg;

import com.ibm.javart.resources.LocalizedText;
import com.ibm.javart.resources.RunUnit;

import java.io.Serializable;

/**
 * Global system variables of the VGVar library, one set per program.
 */
public class VGVar_Lib implements Serializable {
	private static final long serialVersionUID = 70L;

	/**
	 * The run unit whose localized text gives the default date formats.
	 */
	private RunUnit runUnit;

	/**
	* Construct all program variable objects.
	*/
	public VGVar_Lib(RunUnit runUnit) throws com.ibm.javart.JavartException {
		// Kept for initSavedSysVars, which reads the date masks from the run unit later rather
		// than here.
		this.runUnit = runUnit;
		// The constructor only creates the items. Their values are set by initSavedSysVars, so it
		// must run before any of them is read.
		handleHardIOErrors = new com.ibm.javart.SmallNumericItem("handleHardIOErrors", -2, 1, (byte) 6, "N1:0;");
		handleOverflow = new com.ibm.javart.SmallNumericItem("handleOverflow", -2, 1, (byte) 6, "N1:0;");
		sqlIsolationLevel = new com.ibm.javart.SmallNumericItem("sqlIsolationLevel", -2, 1, (byte) 6, "N1:0;");
		systemGregorianDateFormat = new com.ibm.javart.CharItem("systemGregorianDateFormat", -2, 10, true, "C10;");
		systemJulianDateFormat = new com.ibm.javart.CharItem("systemJulianDateFormat", -2, 8, true, "C8;");
	} //constructor()

	/**
	* Initialize saved System Variables.
	*/
	public void initSavedSysVars() throws com.ibm.javart.JavartException {
		// 1 makes SQLException_Ex and DLIException_Ex hand hard errors to the program instead of
		// ending it.
		handleHardIOErrors.setValue(1);
		handleOverflow.setValue(0);
		// 0 asks for repeatable read on connect, 1 for serializable transactions.
		sqlIsolationLevel.setValue(0);
		// The date formats follow the run unit's localized text instead of a fixed mask, using the
		// long Gregorian and long Julian forms.
		LocalizedText text = runUnit.getLocalizedText();
		systemGregorianDateFormat.setValue(text.getLongGregorianDateMask());
		systemJulianDateFormat.setValue(text.getLongJulianDateMask());
	}

	/**
	* Reset unsaved system variables to their default values. VGVar has none.
	*/
	public void initUnsavedSysVars() {
	}

	public com.ibm.javart.SmallNumericItem handleHardIOErrors;
	public com.ibm.javart.SmallNumericItem handleOverflow;
	public com.ibm.javart.SmallNumericItem sqlIsolationLevel;
	public com.ibm.javart.CharItem systemGregorianDateFormat;
	public com.ibm.javart.CharItem systemJulianDateFormat;
}

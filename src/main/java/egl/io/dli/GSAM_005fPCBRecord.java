/*
 * Lays out a 48-byte record as named items at fixed byte offsets. The fields sit back to back: an
 * 8-char name at 0, a 2-digit numeric filler at 8, a 2-char status at 10, 4-char options at 12, a
 * 20-char filler at 16, a bigint at 36 and an int at 44, ending at 44+4=48. Each constructor
 * builds the items in offset order and registers them with add. clone rebuilds them against the
 * copy. Every setter writes through Assign.run with the owning program, and most also report the
 * change through _setModified first.
 */
package egl.io.dli;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.resources.Program;

import java.math.BigDecimal;

/**
 * Definition for the GSAM Program Communication Block
 */
public class GSAM_005fPCBRecord extends OverlayContainer {
	private static final long serialVersionUID = 70L;

	/**
	 * Bytes 0 to 7 of the record.
	 */
	public com.ibm.javart.CharValue dbName;
	/**
	 * Two-digit numeric filler at bytes 8 to 9; its item is named "*" like the other filler.
	 */
	public com.ibm.javart.SmallNumericValue ezeFiller1;
	public com.ibm.javart.CharValue statusCode;
	public com.ibm.javart.CharValue procOptions;
	public com.ibm.javart.CharValue ezeFiller2;
	/**
	 * Occupies bytes 36 to 43, the gap before the int at offset 44.
	 */
	public com.ibm.javart.BigintValue recordSearchArg;
	/**
	 * Last field, bytes 44 to 47, so the record ends exactly at the length 48 given to super.
	 */
	public com.ibm.javart.IntValue undefinedRecordLen;
	public GSAM_005fPCBRecord(
		String initialName,
		Container initialContainer,
		Program initialProgram,
		int initialNullStatus,
		String signature)
		throws JavartException
	{
		// The last argument is the full record length and must match the end of the last item (44
		// + 4).
		super(initialName, initialContainer, initialNullStatus, 0, 48);

		// Signature and program are stored before the items are built, because every setter later
		// reads ezeProgram.
		signature(signature);
		this.ezeProgram = initialProgram;
		// The last two numbers before the type string are 0 and the byte offset; this constructor
		// passes 0 first and the second constructor passes the offset twice.
		this.dbName = new com.ibm.javart.OverlayCharItem(
			"dbName",
			this,
			-2,
			8,
			 true,  true,  true,
			0, 0,
			"C8;");
		// Items are added in ascending offset order; a new field needs its own offset and add
		// call, and the length 48 in super must grow to cover it.
		add(this.dbName);
		this.ezeFiller1 = new com.ibm.javart.OverlaySmallNumericItem(
			"*",
			this,
			-2,
			2,
			(byte) 6,  true,  true,
			0, 8,
			"N2:0;");
		add(this.ezeFiller1);
		this.statusCode = new com.ibm.javart.OverlayCharItem(
			"statusCode",
			this,
			-2,
			2,
			 true,  true,  true,
			0, 10,
			"C2;");
		add(this.statusCode);
		this.procOptions = new com.ibm.javart.OverlayCharItem(
			"procOptions",
			this,
			-2,
			4,
			 true,  true,  true,
			0, 12,
			"C4;");
		add(this.procOptions);
		this.ezeFiller2 = new com.ibm.javart.OverlayCharItem(
			"*",
			this,
			-2,
			20,
			 true,  true,  true,
			0, 16,
			"C20;");
		add(this.ezeFiller2);
		this.recordSearchArg = new com.ibm.javart.OverlayBigintItem(
			"recordSearchArg",
			this,
			-2,
			 true,  true,
			0, 36,
			"B;");
		add(this.recordSearchArg);
		this.undefinedRecordLen = new com.ibm.javart.OverlayIntItem(
			"undefinedRecordLen",
			this,
			-2,
			 true,  true,
			0, 44,
			"I;");
		add(this.undefinedRecordLen);
	}
	public GSAM_005fPCBRecord()
		throws JavartException
	{
		// Builds a top-level record with no parent container and a placeholder program, so the
		// setters still have a program to pass to Assign.run.
		this("GSAM_005fPCBRecord", null, Program._dummyProgram(), -2,"Tdli/GSAM_PCBRecord;");

	}
	public GSAM_005fPCBRecord(
		String initialName,
		Container initialContainer,
		Program initialProgram,
		int initialNullStatus,
		boolean setValuesState,
		String signature)
		throws JavartException
	{
		// Unlike the first constructor, this passes 48 for both sizes, each item repeats its
		// offset in both position arguments, and the third item flag is false.
		super(initialName, initialContainer, initialNullStatus, 48, 48);

		signature(signature);
		this.ezeProgram = initialProgram;
		this.dbName = new com.ibm.javart.OverlayCharItem(
			"dbName",
			this,
			-2,
			8,
			 true,  true,  false,
			0, 0,
			"C8;");
		add(this.dbName);
		this.ezeFiller1 = new com.ibm.javart.OverlaySmallNumericItem(
			"*",
			this,
			-2,
			2,
			(byte) 6,  true,  false,
			8, 8,
			"N2:0;");
		add(this.ezeFiller1);
		this.statusCode = new com.ibm.javart.OverlayCharItem(
			"statusCode",
			this,
			-2,
			2,
			 true,  true,  false,
			10, 10,
			"C2;");
		add(this.statusCode);
		this.procOptions = new com.ibm.javart.OverlayCharItem(
			"procOptions",
			this,
			-2,
			4,
			 true,  true,  false,
			12, 12,
			"C4;");
		add(this.procOptions);
		this.ezeFiller2 = new com.ibm.javart.OverlayCharItem(
			"*",
			this,
			-2,
			20,
			 true,  true,  false,
			16, 16,
			"C20;");
		add(this.ezeFiller2);
		this.recordSearchArg = new com.ibm.javart.OverlayBigintItem(
			"recordSearchArg",
			this,
			-2,
			 true,  false,
			36, 36,
			"B;");
		add(this.recordSearchArg);
		this.undefinedRecordLen = new com.ibm.javart.OverlayIntItem(
			"undefinedRecordLen",
			this,
			-2,
			 true,  false,
			44, 44,
			"I;");
		add(this.undefinedRecordLen);
	}
	@Override
	public Object clone()
		throws CloneNotSupportedException
	{
		// After super.clone the copy's fields still refer to this record's items, so each one is
		// replaced below.
		GSAM_005fPCBRecord result = (GSAM_005fPCBRecord) super.clone();

		// Each item is cloned, pointed at the copy with setContainer, then added to it; skipping
		// setContainer would leave the cloned item tied to the original record.
		result.dbName = (com.ibm.javart.CharValue) this.dbName.clone();
		((com.ibm.javart.OverlayCharItem) result.dbName).setContainer(result);
		result.add(result.dbName);
		result.ezeFiller1 = (com.ibm.javart.SmallNumericValue) this.ezeFiller1.clone();
		((com.ibm.javart.OverlaySmallNumericItem) result.ezeFiller1).setContainer(result);
		result.add(result.ezeFiller1);
		result.statusCode = (com.ibm.javart.CharValue) this.statusCode.clone();
		((com.ibm.javart.OverlayCharItem) result.statusCode).setContainer(result);
		result.add(result.statusCode);
		result.procOptions = (com.ibm.javart.CharValue) this.procOptions.clone();
		((com.ibm.javart.OverlayCharItem) result.procOptions).setContainer(result);
		result.add(result.procOptions);
		result.ezeFiller2 = (com.ibm.javart.CharValue) this.ezeFiller2.clone();
		((com.ibm.javart.OverlayCharItem) result.ezeFiller2).setContainer(result);
		result.add(result.ezeFiller2);
		result.recordSearchArg = (com.ibm.javart.BigintValue) this.recordSearchArg.clone();
		((com.ibm.javart.OverlayBigintItem) result.recordSearchArg).setContainer(result);
		result.add(result.recordSearchArg);
		result.undefinedRecordLen = (com.ibm.javart.IntValue) this.undefinedRecordLen.clone();
		((com.ibm.javart.OverlayIntItem) result.undefinedRecordLen).setContainer(result);
		result.add(result.undefinedRecordLen);
		return result;
	}

	/**
	 * The database name.
	 */
	public String getdbName() {
		// Returns the raw 8-character content with no trimming; getdbName_AsString is the trimmed
		// form.
		return this.dbName.getValueAsString();
	}
	public void setdbName(String newValue) throws JavartException {
		// The change is reported to the program before the null check, so a null value is reported
		// and then rejected with NullPointerException.
		ezeProgram._setModified(this, "dbName", this.dbName, newValue);
		if (newValue == null) {
			throw new NullPointerException();
		}
		com.ibm.javart.operations.Assign.run(ezeProgram, this.dbName, newValue);
		return;
	}
	public String getdbName_AsString() throws JavartException {
		// StrLib.clip removes trailing blanks, so a name shorter than 8 characters comes back
		// without its padding.
		return ezeProgram.egl__core__StrLib.clip(ezeProgram, this.dbName.getValueAsString());
	}
	public void setdbName_AsString(String newValue) throws JavartException {
		// Delegates so the modification report and null check of setdbName also apply.
		setdbName(newValue);
		return;
	}
	public BigDecimal getezeFiller1() throws JavartException {
		// Wraps the item's numeric value with BigDecimal.valueOf.
		return java.math.BigDecimal.valueOf(this.ezeFiller1.getValue(ezeProgram));
	}
	public void setezeFiller1(BigDecimal newValue) throws JavartException {
		// Filler setters reject null but do not report the change through _setModified.
		if (newValue == null) {
			throw new NullPointerException();
		}
		com.ibm.javart.operations.Assign.run(ezeProgram, this.ezeFiller1, newValue);
		return;
	}
	/**
	 * Status code, at offset 10 of the PCB.
	 */
	public String getstatusCode() {
		return this.statusCode.getValueAsString();
	}
	public void setstatusCode(String newValue) throws JavartException {
		// Same order as setdbName: report the change, reject null, then assign into the 2-byte
		// item.
		ezeProgram._setModified(this, "statusCode", this.statusCode, newValue);
		if (newValue == null) {
			throw new NullPointerException();
		}
		com.ibm.javart.operations.Assign.run(ezeProgram, this.statusCode, newValue);
		return;
	}
	public String getstatusCode_AsString() throws JavartException {
		return ezeProgram.egl__core__StrLib.clip(ezeProgram, this.statusCode.getValueAsString());
	}
	public void setstatusCode_AsString(String newValue) throws JavartException {
		setstatusCode(newValue);
		return;
	}
	/**
	 * Processing options defined for this PCB, at offset 12 of the PCB.
	 */
	public String getprocOptions() {
		return this.procOptions.getValueAsString();
	}
	public void setprocOptions(String newValue) throws JavartException {
		// Same order as setdbName: report the change, reject null, then assign into the 4-byte
		// item.
		ezeProgram._setModified(this, "procOptions", this.procOptions, newValue);
		if (newValue == null) {
			throw new NullPointerException();
		}
		com.ibm.javart.operations.Assign.run(ezeProgram, this.procOptions, newValue);
		return;
	}
	public String getprocOptions_AsString() throws JavartException {
		return ezeProgram.egl__core__StrLib.clip(ezeProgram, this.procOptions.getValueAsString());
	}
	public void setprocOptions_AsString(String newValue) throws JavartException {
		setprocOptions(newValue);
		return;
	}
	public String getezeFiller2() {
		return this.ezeFiller2.getValueAsString();
	}
	public void setezeFiller2(String newValue) throws JavartException {
		if (newValue == null) {
			throw new NullPointerException();
		}
		// Assigns into the 20-byte filler at offset 16 with no modification report.
		com.ibm.javart.operations.Assign.run(ezeProgram, this.ezeFiller2, newValue);
		return;
	}
	public long getrecordSearchArg() {
		return this.recordSearchArg.getValue();
	}
	public void setrecordSearchArg(long newValue) throws JavartException {
		// The primitive setter cannot receive null and does not call _setModified, unlike
		// setrecordSearchArg_AsLong.
		com.ibm.javart.operations.Assign.run(ezeProgram, this.recordSearchArg, newValue);
		return;
	}
	public Long getrecordSearchArg_AsLong() {
		// Boxes the primitive value returned by getrecordSearchArg.
		return new Long(this.recordSearchArg.getValue());
	}
	public void setrecordSearchArg_AsLong(Long newValue) throws JavartException {
		// The boxed setter reports the change, then rejects null before assigning.
		ezeProgram._setModified(this, "recordSearchArg", this.recordSearchArg, newValue);
		if (newValue == null) {
			throw new NullPointerException();
		}
		com.ibm.javart.operations.Assign.run(ezeProgram, this.recordSearchArg, newValue);
		return;
	}
	public int getundefinedRecordLen() {
		return this.undefinedRecordLen.getValue();
	}
	public void setundefinedRecordLen(int newValue) throws JavartException {
		// As with recordSearchArg, only the boxed variant reports the change.
		com.ibm.javart.operations.Assign.run(ezeProgram, this.undefinedRecordLen, newValue);
		return;
	}
	public Integer getundefinedRecordLen_AsInteger() {
		return new Integer(this.undefinedRecordLen.getValue());
	}
	public void setundefinedRecordLen_AsInteger(Integer newValue) throws JavartException {
		// Reports the change before rejecting null, matching the other boxed setters.
		ezeProgram._setModified(this, "undefinedRecordLen", this.undefinedRecordLen, newValue);
		if (newValue == null) {
			throw new NullPointerException();
		}
		com.ibm.javart.operations.Assign.run(ezeProgram, this.undefinedRecordLen, newValue);
		return;
	}
}

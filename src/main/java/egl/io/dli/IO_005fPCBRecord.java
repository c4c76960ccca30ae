/*
 * Models a fixed 61-byte record as an overlay container of runtime items. Each constructor creates
 * the items and registers them with add at fixed byte offsets, and sub-items lie over the bytes of
 * the two fillers. Callers read and write through bean-style getters and setters, which convert
 * between Java types (String, int, Integer, BigDecimal, byte[]) and the items via getValue and
 * Assign.run. Most setters for named fields first report the change to the owning Program through
 * _setModified. The _AsString getters pass the text through the program's StrLib.clip, the filler
 * sub-items are also reachable through lazily created inner beans, and clone rebuilds every item
 * so the copy owns its own.
 */
package egl.io.dli;

import com.ibm.javart.CharValue;
import com.ibm.javart.Container;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericValue;
import com.ibm.javart.OverlayCharItem;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayHexItem;
import com.ibm.javart.OverlayIntItem;
import com.ibm.javart.OverlayNumericItem;
import com.ibm.javart.OverlaySmallNumericItem;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;

import java.math.BigDecimal;

//IMS template for the input/output message (IO-PCB)

public class IO_005fPCBRecord extends OverlayContainer {
	private static final long serialVersionUID = 70L;

	/**
	 * Public runtime items, each backed by a slice of the record's bytes set in the constructors;
	 * terminalName is 8 characters starting at offset 0.
	 */
	public CharValue terminalName;
	public CharValue ezeFiller1;
	/**
	 * statusCode is 2 characters at offset 10, right after the 2-character filler that starts at 8
	 * (8 + 2 = 10).
	 */
	public CharValue statusCode;
	/**
	 * ezeFiller2 spans bytes 12 to 19; the two sub-items below share those bytes rather than
	 * adding new ones.
	 */
	public CharValue ezeFiller2;
	public SmallNumericValue ezeFiller2__localDate;
	public SmallNumericValue ezeFiller2__localTime;
	/**
	 * Int item at offset 20; the filler before it ends at 12 + 8 = 20 and msgOutDescName starts at
	 * 24.
	 */
	public IntValue inputMsgSeqNum;
	public CharValue msgOutDescName;
	public CharValue userid;
	public CharValue groupName;
	/**
	 * ezeFiller3 spans bytes 48 to 59 and is shared by the three sub-items declared after it.
	 */
	public CharValue ezeFiller3;
	public SmallNumericValue ezeFiller3__currentDate;
	public NumericValue ezeFiller3__currentTime;
	public HexValue ezeFiller3__utcOffset;
	/**
	 * Single character at offset 60, the final byte: 60 + 1 = 61, the size given to super.
	 */
	public CharValue userIdIndicator;

	/**
	 * Both stay null until the matching getezeFiller2 or getezeFiller3 call creates them; after
	 * that the same instance is returned.
	 */
	private ezeFiller2Bean_ ezeFiller2Bean;
	private ezeFiller3Bean_ ezeFiller3Bean;

	/**
	 * Each item is built with this record as its container and a byte offset as its last int
	 * argument, then added. For example, terminalName takes 8 bytes from 0, so the 2-byte filler
	 * starts at 8 and statusCode at 10. The signature is recorded and ezeProgram stored before any
	 * item exists.
	 */
	public IO_005fPCBRecord(String ezeName, Container ezeContainer, Program ezeProgram, int ezeNullStatus,
			String ezeSignature) throws JavartException {
		super(ezeName, ezeContainer, ezeNullStatus, 20, 61);
		signature(ezeSignature);
		// Every setter and every numeric getter dereferences ezeProgram, so it must be set before
		// those are called.
		this.ezeProgram = ezeProgram;
		terminalName = new OverlayCharItem("terminalName", this, -2, 8, true, true, true, 0, 0, "C8;");
		add(terminalName);
		ezeFiller1 = new OverlayCharItem("*", this, -2, 2, true, true, true, 0, 8, "C2;");
		add(ezeFiller1);
		statusCode = new OverlayCharItem("statusCode", this, -2, 2, true, true, true, 0, 10, "C2;");
		add(statusCode);
		ezeFiller2 = new OverlayCharItem("*", this, -2, 8, true, false, false, 0, 12, "C8;");
		add(ezeFiller2);
		// localDate starts at 12, the first byte of ezeFiller2, so writing it changes that
		// filler's leading bytes.
		ezeFiller2__localDate = new OverlaySmallNumericItem("*.localDate", this, -2, 7, (byte) 8, true, false, 0, 12,
				"d7:0;");
		add(ezeFiller2__localDate);
		// localTime starts at 16, inside the same 8-byte filler span of 12 to 19.
		ezeFiller2__localTime = new OverlaySmallNumericItem("*.localTime", this, -2, 7, (byte) 8, true, false, 4, 16,
				"d7:0;");
		add(ezeFiller2__localTime);
		inputMsgSeqNum = new OverlayIntItem("inputMsgSeqNum", this, -2, true, true, 8, 20, "I;");
		add(inputMsgSeqNum);
		msgOutDescName = new OverlayCharItem("msgOutDescName", this, -2, 8, true, true, true, 8, 24, "C8;");
		add(msgOutDescName);
		userid = new OverlayCharItem("userid", this, -2, 8, true, true, true, 8, 32, "C8;");
		add(userid);
		groupName = new OverlayCharItem("groupName", this, -2, 8, true, true, true, 8, 40, "C8;");
		add(groupName);
		ezeFiller3 = new OverlayCharItem("*", this, -2, 12, true, false, false, 8, 48, "C12;");
		add(ezeFiller3);
		// currentDate, currentTime and utcOffset start at 48, 52 and 58, all within ezeFiller3's
		// span of 48 to 59.
		ezeFiller3__currentDate = new OverlaySmallNumericItem("*.currentDate", this, -2, 7, (byte) 8, true, false, 8,
				48, "d7:0;");
		add(ezeFiller3__currentDate);
		ezeFiller3__currentTime = new OverlayNumericItem("*.currentTime", this, -2, 11, (byte) 8, true, false, 12, 52,
				"d11:0;");
		add(ezeFiller3__currentTime);
		ezeFiller3__utcOffset = new OverlayHexItem("*.utcOffset", this, -2, 4, true, false, 18, 58, "X4;");
		add(ezeFiller3__utcOffset);
		userIdIndicator = new OverlayCharItem("userIdIndicator", this, -2, 1, true, true, true, 20, 60, "C1;");
		add(userIdIndicator);
	}

	/**
	 * Uses no parent container, a Program from Program._dummyProgram(), the same -2 status used
	 * for every item, and a fixed signature.
	 */
	public IO_005fPCBRecord() throws JavartException {
		this("IO_005fPCBRecord", null, Program._dummyProgram(), -2, "Tdli/IO_PCBRecord;");
	}

	/**
	 * The extra boolean only selects this overload. It passes 61 for both size arguments to super
	 * and gives each item equal position arguments (statusCode gets 10, 10). The named character
	 * items get false instead of true for their last boolean, while the byte offsets match the
	 * other constructor.
	 */
	public IO_005fPCBRecord(String ezeName, Container ezeContainer, Program ezeProgram, int ezeNullStatus,
			boolean ezeRedefinedFlag, String ezeSignature) throws JavartException {
		super(ezeName, ezeContainer, ezeNullStatus, 61, 61);
		signature(ezeSignature);
		this.ezeProgram = ezeProgram;
		terminalName = new OverlayCharItem("terminalName", this, -2, 8, true, true, false, 0, 0, "C8;");
		add(terminalName);
		ezeFiller1 = new OverlayCharItem("*", this, -2, 2, true, true, false, 8, 8, "C2;");
		add(ezeFiller1);
		statusCode = new OverlayCharItem("statusCode", this, -2, 2, true, true, false, 10, 10, "C2;");
		add(statusCode);
		ezeFiller2 = new OverlayCharItem("*", this, -2, 8, true, false, false, 12, 12, "C8;");
		add(ezeFiller2);
		ezeFiller2__localDate = new OverlaySmallNumericItem("*.localDate", this, -2, 7, (byte) 8, true, false, 12, 12,
				"d7:0;");
		add(ezeFiller2__localDate);
		ezeFiller2__localTime = new OverlaySmallNumericItem("*.localTime", this, -2, 7, (byte) 8, true, false, 16, 16,
				"d7:0;");
		add(ezeFiller2__localTime);
		inputMsgSeqNum = new OverlayIntItem("inputMsgSeqNum", this, -2, true, false, 20, 20, "I;");
		add(inputMsgSeqNum);
		msgOutDescName = new OverlayCharItem("msgOutDescName", this, -2, 8, true, true, false, 24, 24, "C8;");
		add(msgOutDescName);
		userid = new OverlayCharItem("userid", this, -2, 8, true, true, false, 32, 32, "C8;");
		add(userid);
		groupName = new OverlayCharItem("groupName", this, -2, 8, true, true, false, 40, 40, "C8;");
		add(groupName);
		ezeFiller3 = new OverlayCharItem("*", this, -2, 12, true, false, false, 48, 48, "C12;");
		add(ezeFiller3);
		ezeFiller3__currentDate = new OverlaySmallNumericItem("*.currentDate", this, -2, 7, (byte) 8, true, false, 48,
				48, "d7:0;");
		add(ezeFiller3__currentDate);
		ezeFiller3__currentTime = new OverlayNumericItem("*.currentTime", this, -2, 11, (byte) 8, true, false, 52, 52,
				"d11:0;");
		add(ezeFiller3__currentTime);
		ezeFiller3__utcOffset = new OverlayHexItem("*.utcOffset", this, -2, 4, true, false, 58, 58, "X4;");
		add(ezeFiller3__utcOffset);
		userIdIndicator = new OverlayCharItem("userIdIndicator", this, -2, 1, true, true, false, 60, 60, "C1;");
		add(userIdIndicator);
	}

	/**
	 * super.clone yields a copy whose fields still refer to this record's items. So each item is
	 * cloned, re-bound to the copy with setContainer, and added to it. Leaving out any of these
	 * steps would keep that field tied to the original record. The items are handled in the same
	 * order the constructors add them.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		IO_005fPCBRecord ezeClone = (IO_005fPCBRecord) super.clone();
		ezeClone.terminalName = (CharValue) this.terminalName.clone();
		((OverlayCharItem) ezeClone.terminalName).setContainer(ezeClone);
		ezeClone.add(ezeClone.terminalName);
		ezeClone.ezeFiller1 = (CharValue) this.ezeFiller1.clone();
		((OverlayCharItem) ezeClone.ezeFiller1).setContainer(ezeClone);
		ezeClone.add(ezeClone.ezeFiller1);
		ezeClone.statusCode = (CharValue) this.statusCode.clone();
		((OverlayCharItem) ezeClone.statusCode).setContainer(ezeClone);
		ezeClone.add(ezeClone.statusCode);
		ezeClone.ezeFiller2 = (CharValue) this.ezeFiller2.clone();
		((OverlayCharItem) ezeClone.ezeFiller2).setContainer(ezeClone);
		ezeClone.add(ezeClone.ezeFiller2);
		ezeClone.ezeFiller2__localDate = (SmallNumericValue) this.ezeFiller2__localDate.clone();
		((OverlaySmallNumericItem) ezeClone.ezeFiller2__localDate).setContainer(ezeClone);
		ezeClone.add(ezeClone.ezeFiller2__localDate);
		ezeClone.ezeFiller2__localTime = (SmallNumericValue) this.ezeFiller2__localTime.clone();
		((OverlaySmallNumericItem) ezeClone.ezeFiller2__localTime).setContainer(ezeClone);
		ezeClone.add(ezeClone.ezeFiller2__localTime);
		ezeClone.inputMsgSeqNum = (IntValue) this.inputMsgSeqNum.clone();
		((OverlayIntItem) ezeClone.inputMsgSeqNum).setContainer(ezeClone);
		ezeClone.add(ezeClone.inputMsgSeqNum);
		ezeClone.msgOutDescName = (CharValue) this.msgOutDescName.clone();
		((OverlayCharItem) ezeClone.msgOutDescName).setContainer(ezeClone);
		ezeClone.add(ezeClone.msgOutDescName);
		ezeClone.userid = (CharValue) this.userid.clone();
		((OverlayCharItem) ezeClone.userid).setContainer(ezeClone);
		ezeClone.add(ezeClone.userid);
		ezeClone.groupName = (CharValue) this.groupName.clone();
		((OverlayCharItem) ezeClone.groupName).setContainer(ezeClone);
		ezeClone.add(ezeClone.groupName);
		ezeClone.ezeFiller3 = (CharValue) this.ezeFiller3.clone();
		((OverlayCharItem) ezeClone.ezeFiller3).setContainer(ezeClone);
		ezeClone.add(ezeClone.ezeFiller3);
		ezeClone.ezeFiller3__currentDate = (SmallNumericValue) this.ezeFiller3__currentDate.clone();
		((OverlaySmallNumericItem) ezeClone.ezeFiller3__currentDate).setContainer(ezeClone);
		ezeClone.add(ezeClone.ezeFiller3__currentDate);
		ezeClone.ezeFiller3__currentTime = (NumericValue) this.ezeFiller3__currentTime.clone();
		((OverlayNumericItem) ezeClone.ezeFiller3__currentTime).setContainer(ezeClone);
		ezeClone.add(ezeClone.ezeFiller3__currentTime);
		ezeClone.ezeFiller3__utcOffset = (HexValue) this.ezeFiller3__utcOffset.clone();
		((OverlayHexItem) ezeClone.ezeFiller3__utcOffset).setContainer(ezeClone);
		ezeClone.add(ezeClone.ezeFiller3__utcOffset);
		ezeClone.userIdIndicator = (CharValue) this.userIdIndicator.clone();
		((OverlayCharItem) ezeClone.userIdIndicator).setContainer(ezeClone);
		ezeClone.add(ezeClone.userIdIndicator);
		return ezeClone;
	}

	/**
	 * Returns the item's full 8-character content unchanged; getterminalName_AsString returns the
	 * clipped form.
	 */
	public String getterminalName() {
		return this.terminalName.getValueAsString();
	}

	/**
	 * Reports the field name, the item and the new value to the program's _setModified, rejects
	 * null with NullPointerException, then lets Assign.run convert the String into the
	 * fixed-length item.
	 */
	public void setterminalName(String ezeValue) throws JavartException {
		this.ezeProgram._setModified(this, "terminalName", this.terminalName, ezeValue);
		if (ezeValue == null)
			throw new NullPointerException();
		Assign.run(ezeProgram, terminalName, ezeValue);
	}

	/**
	 * Same source text as getterminalName, passed through the program's StrLib.clip.
	 */
	public String getterminalName_AsString() throws JavartException {
		return this.ezeProgram.egl__core__StrLib.clip(ezeProgram, this.terminalName.getValueAsString());
	}

	/**
	 * Delegates unchanged, so it reports and assigns exactly like setterminalName.
	 */
	public void setterminalName_AsString(String ezeValue) throws JavartException {
		setterminalName(ezeValue);
	}

	public String getezeFiller1() {
		return this.ezeFiller1.getValueAsString();
	}

	/**
	 * Unlike the named-field setters, this writes the filler without calling _setModified.
	 */
	public void setezeFiller1(String ezeValue) throws JavartException {
		if (ezeValue == null)
			throw new NullPointerException();
		Assign.run(ezeProgram, ezeFiller1, ezeValue);
	}

	public String getstatusCode() {
		return this.statusCode.getValueAsString();
	}

	public void setstatusCode(String ezeValue) throws JavartException {
		this.ezeProgram._setModified(this, "statusCode", this.statusCode, ezeValue);
		if (ezeValue == null)
			throw new NullPointerException();
		Assign.run(ezeProgram, statusCode, ezeValue);
	}

	public String getstatusCode_AsString() throws JavartException {
		return this.ezeProgram.egl__core__StrLib.clip(ezeProgram, this.statusCode.getValueAsString());
	}

	public void setstatusCode_AsString(String ezeValue) throws JavartException {
		setstatusCode(ezeValue);
	}

	/**
	 * Creates the bean on the first call and caches it in ezeFiller2Bean; later calls return that
	 * same instance.
	 */
	public ezeFiller2Bean_ getezeFiller2() {
		if (this.ezeFiller2Bean == null)
			this.ezeFiller2Bean = new ezeFiller2Bean_();
		return this.ezeFiller2Bean;
	}

	/**
	 * Non-static inner class with no fields of its own. Its methods read and write the enclosing
	 * record's ezeFiller2 sub-items through ezeProgram, so a bean always reflects the record's
	 * current bytes.
	 */
	public class ezeFiller2Bean_ {
		public BigDecimal getlocalDate() throws JavartException {
			// Reads the same item as getezeFiller2__localDate, wrapping the program-aware getValue
			// result with BigDecimal.valueOf.
			return BigDecimal.valueOf(ezeFiller2__localDate.getValue(ezeProgram));
		}

		public void setlocalDate(BigDecimal ezeValue) throws JavartException {
			// Reports against the enclosing record (IO_005fPCBRecord.this) under the qualified
			// name "*.localDate", not against the bean.
			ezeProgram._setModified(IO_005fPCBRecord.this, "*.localDate", ezeFiller2__localDate, ezeValue);
			if (ezeValue == null)
				throw new NullPointerException();
			Assign.run(ezeProgram, ezeFiller2__localDate, ezeValue);
		}

		public BigDecimal getlocalTime() throws JavartException {
			return BigDecimal.valueOf(ezeFiller2__localTime.getValue(ezeProgram));
		}

		public void setlocalTime(BigDecimal ezeValue) throws JavartException {
			ezeProgram._setModified(IO_005fPCBRecord.this, "*.localTime", ezeFiller2__localTime, ezeValue);
			if (ezeValue == null)
				throw new NullPointerException();
			Assign.run(ezeProgram, ezeFiller2__localTime, ezeValue);
		}
	}

	public int getinputMsgSeqNum() {
		return this.inputMsgSeqNum.getValue();
	}

	/**
	 * The primitive setter assigns directly without _setModified; only the Integer variant below
	 * reports the change.
	 */
	public void setinputMsgSeqNum(int ezeValue) throws JavartException {
		Assign.run(ezeProgram, inputMsgSeqNum, ezeValue);
	}

	public Integer getinputMsgSeqNum_AsInteger() {
		// The Integer constructor builds a new boxed object on every call.
		return new Integer(this.inputMsgSeqNum.getValue());
	}

	public void setinputMsgSeqNum_AsInteger(Integer ezeValue) throws JavartException {
		this.ezeProgram._setModified(this, "inputMsgSeqNum", this.inputMsgSeqNum, ezeValue);
		if (ezeValue == null)
			throw new NullPointerException();
		Assign.run(ezeProgram, inputMsgSeqNum, ezeValue);
	}

	public String getmsgOutDescName() {
		return this.msgOutDescName.getValueAsString();
	}

	public void setmsgOutDescName(String ezeValue) throws JavartException {
		this.ezeProgram._setModified(this, "msgOutDescName", this.msgOutDescName, ezeValue);
		if (ezeValue == null)
			throw new NullPointerException();
		Assign.run(ezeProgram, msgOutDescName, ezeValue);
	}

	public String getmsgOutDescName_AsString() throws JavartException {
		return this.ezeProgram.egl__core__StrLib.clip(ezeProgram, this.msgOutDescName.getValueAsString());
	}

	public void setmsgOutDescName_AsString(String ezeValue) throws JavartException {
		setmsgOutDescName(ezeValue);
	}

	public String getuserid() {
		return this.userid.getValueAsString();
	}

	public void setuserid(String ezeValue) throws JavartException {
		this.ezeProgram._setModified(this, "userid", this.userid, ezeValue);
		if (ezeValue == null)
			throw new NullPointerException();
		Assign.run(ezeProgram, userid, ezeValue);
	}

	public String getuserid_AsString() throws JavartException {
		return this.ezeProgram.egl__core__StrLib.clip(ezeProgram, this.userid.getValueAsString());
	}

	public void setuserid_AsString(String ezeValue) throws JavartException {
		setuserid(ezeValue);
	}

	public String getgroupName() {
		return this.groupName.getValueAsString();
	}

	public void setgroupName(String ezeValue) throws JavartException {
		this.ezeProgram._setModified(this, "groupName", this.groupName, ezeValue);
		if (ezeValue == null)
			throw new NullPointerException();
		Assign.run(ezeProgram, groupName, ezeValue);
	}

	public String getgroupName_AsString() throws JavartException {
		return this.ezeProgram.egl__core__StrLib.clip(ezeProgram, this.groupName.getValueAsString());
	}

	public void setgroupName_AsString(String ezeValue) throws JavartException {
		setgroupName(ezeValue);
	}

	/**
	 * Same lazy, cached pattern as getezeFiller2, backed by ezeFiller3Bean.
	 */
	public ezeFiller3Bean_ getezeFiller3() {
		if (this.ezeFiller3Bean == null)
			this.ezeFiller3Bean = new ezeFiller3Bean_();
		return this.ezeFiller3Bean;
	}

	/**
	 * Bean over the three ezeFiller3 sub-items; the two numeric ones use BigDecimal, and utcOffset
	 * is exposed as a byte array from the hex item.
	 */
	public class ezeFiller3Bean_ {
		public BigDecimal getcurrentDate() throws JavartException {
			return BigDecimal.valueOf(ezeFiller3__currentDate.getValue(ezeProgram));
		}

		public void setcurrentDate(BigDecimal ezeValue) throws JavartException {
			ezeProgram._setModified(IO_005fPCBRecord.this, "*.currentDate", ezeFiller3__currentDate, ezeValue);
			if (ezeValue == null)
				throw new NullPointerException();
			Assign.run(ezeProgram, ezeFiller3__currentDate, ezeValue);
		}

		public BigDecimal getcurrentTime() throws JavartException {
			return BigDecimal.valueOf(ezeFiller3__currentTime.getValue(ezeProgram));
		}

		public void setcurrentTime(BigDecimal ezeValue) throws JavartException {
			ezeProgram._setModified(IO_005fPCBRecord.this, "*.currentTime", ezeFiller3__currentTime, ezeValue);
			if (ezeValue == null)
				throw new NullPointerException();
			Assign.run(ezeProgram, ezeFiller3__currentTime, ezeValue);
		}

		public byte[] getutcOffset() {
			return ezeFiller3__utcOffset.getValue();
		}

		public void setutcOffset(byte[] ezeValue) throws JavartException {
			// Reported under "*.utcOffset" against the enclosing record before the null check and
			// assignment.
			ezeProgram._setModified(IO_005fPCBRecord.this, "*.utcOffset", ezeFiller3__utcOffset, ezeValue);
			if (ezeValue == null)
				throw new NullPointerException();
			Assign.run(ezeProgram, ezeFiller3__utcOffset, ezeValue);
		}
	}

	public String getuserIdIndicator() {
		return this.userIdIndicator.getValueAsString();
	}

	public void setuserIdIndicator(String ezeValue) throws JavartException {
		this.ezeProgram._setModified(this, "userIdIndicator", this.userIdIndicator, ezeValue);
		if (ezeValue == null)
			throw new NullPointerException();
		Assign.run(ezeProgram, userIdIndicator, ezeValue);
	}

	public String getuserIdIndicator_AsString() throws JavartException {
		return this.ezeProgram.egl__core__StrLib.clip(ezeProgram, this.userIdIndicator.getValueAsString());
	}

	public void setuserIdIndicator_AsString(String ezeValue) throws JavartException {
		setuserIdIndicator(ezeValue);
	}

	/**
	 * Flat accessors for the filler sub-items. They touch the same items as the bean methods, but
	 * their setters do not call _setModified.
	 */
	public BigDecimal getezeFiller2__localDate() throws JavartException {
		return BigDecimal.valueOf(ezeFiller2__localDate.getValue(ezeProgram));
	}

	public void setezeFiller2__localDate(BigDecimal ezeValue) throws JavartException {
		if (ezeValue == null)
			throw new NullPointerException();
		Assign.run(ezeProgram, ezeFiller2__localDate, ezeValue);
	}

	public BigDecimal getezeFiller2__localTime() throws JavartException {
		return BigDecimal.valueOf(ezeFiller2__localTime.getValue(ezeProgram));
	}

	public void setezeFiller2__localTime(BigDecimal ezeValue) throws JavartException {
		if (ezeValue == null)
			throw new NullPointerException();
		Assign.run(ezeProgram, ezeFiller2__localTime, ezeValue);
	}

	public BigDecimal getezeFiller3__currentDate() throws JavartException {
		return BigDecimal.valueOf(ezeFiller3__currentDate.getValue(ezeProgram));
	}

	public void setezeFiller3__currentDate(BigDecimal ezeValue) throws JavartException {
		if (ezeValue == null)
			throw new NullPointerException();
		Assign.run(ezeProgram, ezeFiller3__currentDate, ezeValue);
	}

	public BigDecimal getezeFiller3__currentTime() throws JavartException {
		return BigDecimal.valueOf(ezeFiller3__currentTime.getValue(ezeProgram));
	}

	public void setezeFiller3__currentTime(BigDecimal ezeValue) throws JavartException {
		if (ezeValue == null)
			throw new NullPointerException();
		Assign.run(ezeProgram, ezeFiller3__currentTime, ezeValue);
	}

	public byte[] getezeFiller3__utcOffset() {
		return ezeFiller3__utcOffset.getValue();
	}

	/**
	 * Null is rejected; any other array goes to Assign.run for the hex item.
	 */
	public void setezeFiller3__utcOffset(byte[] ezeValue) throws JavartException {
		if (ezeValue == null)
			throw new NullPointerException();
		Assign.run(ezeProgram, ezeFiller3__utcOffset, ezeValue);
	}
}

/*
 * Holds a 136-byte SQL communication area as one overlay buffer. The named child items (sqlcode,
 * sqlerrmc, sqlerrd, sqlwarn, sqlstate and filler areas) are views at fixed byte offsets, and
 * sqlca spans the whole buffer. A static block builds the starting byte image for the platform
 * encoding, and initialize copies it into the buffer through sqlca. The _set and codeIs methods
 * read or write raw buffer bytes directly for common values and fall back to the typed child items
 * otherwise. The inner _1 class and the outer get/set pairs expose the same children as bean
 * properties, routing writes through Assign and Subscript with the owning program.
 */
package egl.core;

import com.ibm.javart.CharValue;
import com.ibm.javart.Constants;
import com.ibm.javart.Container;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayCharItem;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayHexItem;
import com.ibm.javart.OverlayIntItem;
import com.ibm.javart.arrays.CharArray;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.arrays.OverlayCharArray;
import com.ibm.javart.arrays.OverlayIntArray;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.Subscript;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.ServiceUtilities;
import com.ibm.javart.util.StringUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * All children are overlay items on one shared byte buffer, so writing one child changes the bytes
 * that overlapping children read. For example, sqlca covers offsets 0-135 and therefore overlaps
 * every other child.
 */
public class SqlData extends OverlayContainer {
	private static final long serialVersionUID = 70L;

	/**
	 * 272 hex digits make 136 bytes, offsets 0-135, the whole buffer.
	 */
	public HexValue sqlca; // X272;

	/**
	 * 24 hex digits make 12 bytes, offsets 0-11.
	 */
	public HexValue sqlca__ezeFiller1; // X24;

	/**
	 * A 4-byte integer at offsets 12-15, which codeIs0, codeIs100 and the _setCode methods also
	 * touch byte by byte.
	 */
	public IntValue sqlca__sqlcode; // I;

	/**
	 * 4 hex digits make 2 bytes, offsets 16-17.
	 */
	public HexValue sqlca__ezeFiller2; // X4;

	/**
	 * 70 characters at offsets 18-87.
	 */
	public CharValue sqlca__sqlerrmc; // C70;

	/**
	 * 16 hex digits make 8 bytes, offsets 88-95.
	 */
	public HexValue sqlca__ezeFiller3; // X16;

	/**
	 * Six 4-byte integers at offsets 96-119; 1-based element n starts at 96 + (n-1)*4, so element
	 * 3 is bytes 104-107.
	 */
	public IntArray sqlca__sqlerrd; // 1I;

	/**
	 * Eleven one-character elements at offsets 120-130; 1-based element n sits at byte 119 + n, so
	 * element 2 is byte 121.
	 */
	public CharArray sqlca__sqlwarn; // 1C1;

	/**
	 * Five characters at offsets 131-135, the end of the buffer.
	 */
	public CharValue sqlca__sqlstate; // C5;

	/**
	 * Starting image of the buffer. Bytes the static block does not set stay zero, so sqlcode,
	 * filler2, filler3 and all of sqlerrd start at zero.
	 */
	private static byte[] INITIAL_VALUE = new byte[136];

	/**
	 * Byte for the character W in the debug codepage; _setWarn2W stores it at offset 121.
	 */
	private static byte W_BYTE;
	/**
	 * Byte for the digit 2; _setState02000 stores it at offset 132.
	 */
	private static byte TWO_BYTE;

	static { // Initialize class
		// The ASCII branch fills bytes 0-7 and byte 11. It fills sqlerrmc (18-87) and sqlwarn plus
		// sqlstate (120-135) with blanks.
		if (Platform.IS_ASCII) {
			INITIAL_VALUE[0] = 'S';
			INITIAL_VALUE[1] = 'Q';
			INITIAL_VALUE[2] = 'L';
			INITIAL_VALUE[3] = 'C';
			INITIAL_VALUE[4] = 'A';
			INITIAL_VALUE[5] = ' ';
			INITIAL_VALUE[6] = ' ';
			INITIAL_VALUE[7] = ' ';
			INITIAL_VALUE[11] = -120;
			INITIAL_VALUE[18] = ' ';
			INITIAL_VALUE[19] = ' ';
			INITIAL_VALUE[20] = ' ';
			INITIAL_VALUE[21] = ' ';
			INITIAL_VALUE[22] = ' ';
			INITIAL_VALUE[23] = ' ';
			INITIAL_VALUE[24] = ' ';
			INITIAL_VALUE[25] = ' ';
			INITIAL_VALUE[26] = ' ';
			INITIAL_VALUE[27] = ' ';
			INITIAL_VALUE[28] = ' ';
			INITIAL_VALUE[29] = ' ';
			INITIAL_VALUE[30] = ' ';
			INITIAL_VALUE[31] = ' ';
			INITIAL_VALUE[32] = ' ';
			INITIAL_VALUE[33] = ' ';
			INITIAL_VALUE[34] = ' ';
			INITIAL_VALUE[35] = ' ';
			INITIAL_VALUE[36] = ' ';
			INITIAL_VALUE[37] = ' ';
			INITIAL_VALUE[38] = ' ';
			INITIAL_VALUE[39] = ' ';
			INITIAL_VALUE[40] = ' ';
			INITIAL_VALUE[41] = ' ';
			INITIAL_VALUE[42] = ' ';
			INITIAL_VALUE[43] = ' ';
			INITIAL_VALUE[44] = ' ';
			INITIAL_VALUE[45] = ' ';
			INITIAL_VALUE[46] = ' ';
			INITIAL_VALUE[47] = ' ';
			INITIAL_VALUE[48] = ' ';
			INITIAL_VALUE[49] = ' ';
			INITIAL_VALUE[50] = ' ';
			INITIAL_VALUE[51] = ' ';
			INITIAL_VALUE[52] = ' ';
			INITIAL_VALUE[53] = ' ';
			INITIAL_VALUE[54] = ' ';
			INITIAL_VALUE[55] = ' ';
			INITIAL_VALUE[56] = ' ';
			INITIAL_VALUE[57] = ' ';
			INITIAL_VALUE[58] = ' ';
			INITIAL_VALUE[59] = ' ';
			INITIAL_VALUE[60] = ' ';
			INITIAL_VALUE[61] = ' ';
			INITIAL_VALUE[62] = ' ';
			INITIAL_VALUE[63] = ' ';
			INITIAL_VALUE[64] = ' ';
			INITIAL_VALUE[65] = ' ';
			INITIAL_VALUE[66] = ' ';
			INITIAL_VALUE[67] = ' ';
			INITIAL_VALUE[68] = ' ';
			INITIAL_VALUE[69] = ' ';
			INITIAL_VALUE[70] = ' ';
			INITIAL_VALUE[71] = ' ';
			INITIAL_VALUE[72] = ' ';
			INITIAL_VALUE[73] = ' ';
			INITIAL_VALUE[74] = ' ';
			INITIAL_VALUE[75] = ' ';
			INITIAL_VALUE[76] = ' ';
			INITIAL_VALUE[77] = ' ';
			INITIAL_VALUE[78] = ' ';
			INITIAL_VALUE[79] = ' ';
			INITIAL_VALUE[80] = ' ';
			INITIAL_VALUE[81] = ' ';
			INITIAL_VALUE[82] = ' ';
			INITIAL_VALUE[83] = ' ';
			INITIAL_VALUE[84] = ' ';
			INITIAL_VALUE[85] = ' ';
			INITIAL_VALUE[86] = ' ';
			INITIAL_VALUE[87] = ' ';
			INITIAL_VALUE[120] = ' ';
			INITIAL_VALUE[121] = ' ';
			INITIAL_VALUE[122] = ' ';
			INITIAL_VALUE[123] = ' ';
			INITIAL_VALUE[124] = ' ';
			INITIAL_VALUE[125] = ' ';
			INITIAL_VALUE[126] = ' ';
			INITIAL_VALUE[127] = ' ';
			INITIAL_VALUE[128] = ' ';
			INITIAL_VALUE[129] = ' ';
			INITIAL_VALUE[130] = ' ';
			INITIAL_VALUE[131] = ' ';
			INITIAL_VALUE[132] = ' ';
			INITIAL_VALUE[133] = ' ';
			INITIAL_VALUE[134] = ' ';
			INITIAL_VALUE[135] = ' ';
		}
		else {
			// Sets exactly the same offsets as the ASCII branch, using byte values for the
			// non-ASCII platform encoding.
			INITIAL_VALUE[0] = -30;
			INITIAL_VALUE[1] = -40;
			INITIAL_VALUE[2] = -45;
			INITIAL_VALUE[3] = -61;
			INITIAL_VALUE[4] = -63;
			INITIAL_VALUE[5] = 64;
			INITIAL_VALUE[6] = 64;
			INITIAL_VALUE[7] = 64;
			INITIAL_VALUE[11] = -120;
			INITIAL_VALUE[18] = 64;
			INITIAL_VALUE[19] = 64;
			INITIAL_VALUE[20] = 64;
			INITIAL_VALUE[21] = 64;
			INITIAL_VALUE[22] = 64;
			INITIAL_VALUE[23] = 64;
			INITIAL_VALUE[24] = 64;
			INITIAL_VALUE[25] = 64;
			INITIAL_VALUE[26] = 64;
			INITIAL_VALUE[27] = 64;
			INITIAL_VALUE[28] = 64;
			INITIAL_VALUE[29] = 64;
			INITIAL_VALUE[30] = 64;
			INITIAL_VALUE[31] = 64;
			INITIAL_VALUE[32] = 64;
			INITIAL_VALUE[33] = 64;
			INITIAL_VALUE[34] = 64;
			INITIAL_VALUE[35] = 64;
			INITIAL_VALUE[36] = 64;
			INITIAL_VALUE[37] = 64;
			INITIAL_VALUE[38] = 64;
			INITIAL_VALUE[39] = 64;
			INITIAL_VALUE[40] = 64;
			INITIAL_VALUE[41] = 64;
			INITIAL_VALUE[42] = 64;
			INITIAL_VALUE[43] = 64;
			INITIAL_VALUE[44] = 64;
			INITIAL_VALUE[45] = 64;
			INITIAL_VALUE[46] = 64;
			INITIAL_VALUE[47] = 64;
			INITIAL_VALUE[48] = 64;
			INITIAL_VALUE[49] = 64;
			INITIAL_VALUE[50] = 64;
			INITIAL_VALUE[51] = 64;
			INITIAL_VALUE[52] = 64;
			INITIAL_VALUE[53] = 64;
			INITIAL_VALUE[54] = 64;
			INITIAL_VALUE[55] = 64;
			INITIAL_VALUE[56] = 64;
			INITIAL_VALUE[57] = 64;
			INITIAL_VALUE[58] = 64;
			INITIAL_VALUE[59] = 64;
			INITIAL_VALUE[60] = 64;
			INITIAL_VALUE[61] = 64;
			INITIAL_VALUE[62] = 64;
			INITIAL_VALUE[63] = 64;
			INITIAL_VALUE[64] = 64;
			INITIAL_VALUE[65] = 64;
			INITIAL_VALUE[66] = 64;
			INITIAL_VALUE[67] = 64;
			INITIAL_VALUE[68] = 64;
			INITIAL_VALUE[69] = 64;
			INITIAL_VALUE[70] = 64;
			INITIAL_VALUE[71] = 64;
			INITIAL_VALUE[72] = 64;
			INITIAL_VALUE[73] = 64;
			INITIAL_VALUE[74] = 64;
			INITIAL_VALUE[75] = 64;
			INITIAL_VALUE[76] = 64;
			INITIAL_VALUE[77] = 64;
			INITIAL_VALUE[78] = 64;
			INITIAL_VALUE[79] = 64;
			INITIAL_VALUE[80] = 64;
			INITIAL_VALUE[81] = 64;
			INITIAL_VALUE[82] = 64;
			INITIAL_VALUE[83] = 64;
			INITIAL_VALUE[84] = 64;
			INITIAL_VALUE[85] = 64;
			INITIAL_VALUE[86] = 64;
			INITIAL_VALUE[87] = 64;
			INITIAL_VALUE[120] = 64;
			INITIAL_VALUE[121] = 64;
			INITIAL_VALUE[122] = 64;
			INITIAL_VALUE[123] = 64;
			INITIAL_VALUE[124] = 64;
			INITIAL_VALUE[125] = 64;
			INITIAL_VALUE[126] = 64;
			INITIAL_VALUE[127] = 64;
			INITIAL_VALUE[128] = 64;
			INITIAL_VALUE[129] = 64;
			INITIAL_VALUE[130] = 64;
			INITIAL_VALUE[131] = 64;
			INITIAL_VALUE[132] = 64;
			INITIAL_VALUE[133] = 64;
			INITIAL_VALUE[134] = 64;
			INITIAL_VALUE[135] = 64;
		}
		byte w;
		// Encoding the one-character string yields the codepage's byte for W. If the codepage name
		// is unsupported, a fixed byte per platform is used instead.
		try {
			w = "W".getBytes(DebugSupport.codepage)[0];
		} catch (UnsupportedEncodingException uex) {
			if (Platform.IS_ASCII) w = 'W';
			else w = -26;
		}
		W_BYTE = w;
		// Fixed per platform rather than taken from DebugSupport.codepage as W_BYTE is.
		TWO_BYTE = (byte)(Platform.IS_ASCII ? '2' : -14);
	}

	/**
	 * Both sizes are 136 bytes. Each child gets its start offset twice, matching the layout in the
	 * field comments. initialize runs last because it writes through sqlca, which must already
	 * exist.
	 */
	public SqlData(String name, Container container, Program program, int nullStatus, String signature) throws JavartException {
		super(name, container, nullStatus, 136, 136);
		signature(signature);
		ensureCapacity(24);
		this.sqlca = new OverlayHexItem("sqlca", this, -2, 272, false, false, 0, 0, "X272;");
		add(this.sqlca);
		this.sqlca__ezeFiller1 = new OverlayHexItem("sqlca.*", this, -2, 24, true, false, 0, 0, "X24;");
		add(this.sqlca__ezeFiller1);
		this.sqlca__sqlcode = new OverlayIntItem("sqlcode", this, -2, true, false, 12, 12, "I;");
		add(this.sqlca__sqlcode);
		this.sqlca__ezeFiller2 = new OverlayHexItem("sqlca.*", this, -2, 4, true, false, 16, 16, "X4;");
		add(this.sqlca__ezeFiller2);
		this.sqlca__sqlerrmc = new OverlayCharItem("sqlerrmc", this, -2, 70, true, true, false, 18, 18, "C70;");
		add(this.sqlca__sqlerrmc);
		this.sqlca__ezeFiller3 = new OverlayHexItem("sqlca.*", this, -2, 16, true, false, 88, 88, "X16;");
		add(this.sqlca__ezeFiller3);
		// Six integer elements starting at offset 96.
		this.sqlca__sqlerrd = new OverlayIntArray("sqlerrd", program, 6, this, true, false, 96, 96, 0, "1I;");
		add(this.sqlca__sqlerrd);
		// Eleven elements, each one character long, starting at offset 120.
		this.sqlca__sqlwarn = new OverlayCharArray("sqlwarn", program, 11, 1, this, true, false, 120, 120, 0, "1C1;");
		add(this.sqlca__sqlwarn);
		this.sqlca__sqlstate = new OverlayCharItem("sqlstate", this, -2, 5, true, true, false, 131, 131, "C5;");
		add(this.sqlca__sqlstate);
		initialize(program);
	}

	/**
	 * Delegates to the five-argument constructor with the same name, container, program, null
	 * status and signature.
	 */
	public SqlData(String name, Container container, Program program, int nullStatus, boolean redefinedFlag, String signature) throws JavartException {
		this(name, container, program, nullStatus, signature);
	}

	public SqlData() throws JavartException {
		// Uses a fixed name and signature and obtains its program instance from ServiceUtilities.
		this("SqlData", null, ServiceUtilities.programInstance("SqlData", false), -2, "Tegl/core/SqlData;");
	}

	@Override
	public void initialize(Program program) throws JavartException {
		// Because sqlca spans all 136 bytes, this one write resets every child at once, including
		// sqlcode to zero and the blank text fields.
		sqlca.setValue(INITIAL_VALUE);
	}

	// Clone all the child fields of this SqlData and attach them to the clone.
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Each child field is replaced by a clone of that child. The clone is re-parented with
		// setContainer and added to theClone, so the clone's fields belong to the clone's
		// container rather than to this one.
		SqlData theClone = (SqlData)super.clone();
		theClone.sqlca = (HexValue)sqlca.clone();
		((OverlayHexItem)theClone.sqlca).setContainer(theClone);
		theClone.add(theClone.sqlca);
		theClone.sqlca__ezeFiller1 = (HexValue)sqlca__ezeFiller1.clone();
		((OverlayHexItem)theClone.sqlca__ezeFiller1).setContainer(theClone);
		theClone.add(theClone.sqlca__ezeFiller1);
		theClone.sqlca__sqlcode = (IntValue)sqlca__sqlcode.clone();
		((OverlayIntItem)theClone.sqlca__sqlcode).setContainer(theClone);
		theClone.add(theClone.sqlca__sqlcode);
		theClone.sqlca__ezeFiller2 = (HexValue)sqlca__ezeFiller2.clone();
		((OverlayHexItem)theClone.sqlca__ezeFiller2).setContainer(theClone);
		theClone.add(theClone.sqlca__ezeFiller2);
		theClone.sqlca__sqlerrmc = (CharValue)sqlca__sqlerrmc.clone();
		((OverlayCharItem)theClone.sqlca__sqlerrmc).setContainer(theClone);
		theClone.add(theClone.sqlca__sqlerrmc);
		theClone.sqlca__ezeFiller3 = (HexValue)sqlca__ezeFiller3.clone();
		((OverlayHexItem)theClone.sqlca__ezeFiller3).setContainer(theClone);
		theClone.add(theClone.sqlca__ezeFiller3);
		theClone.sqlca__sqlerrd = (IntArray)sqlca__sqlerrd.clone();
		((OverlayIntArray)theClone.sqlca__sqlerrd).setContainer(theClone);
		theClone.add(theClone.sqlca__sqlerrd);
		theClone.sqlca__sqlwarn = (CharArray)sqlca__sqlwarn.clone();
		((OverlayCharArray)theClone.sqlca__sqlwarn).setContainer(theClone);
		theClone.add(theClone.sqlca__sqlwarn);
		theClone.sqlca__sqlstate = (CharValue)sqlca__sqlstate.clone();
		((OverlayCharItem)theClone.sqlca__sqlstate).setContainer(theClone);
		theClone.add(theClone.sqlca__sqlstate);
		return theClone;
	}

	// sqlcode occupies bytes 12-15 of the buffer.
	public boolean codeIs0() {
		// Compares raw bytes instead of decoding the integer. Four zero bytes mean sqlcode 0
		// whatever the byte order.
		byte b[] = this.buffer();
		if (b[12]==0 && b[13]==0 && b[14]==0 && b[15]==0) return true;
		return false;
	}

	/**
	 * Expects 100 in the last byte, so the value is stored with the most significant byte first:
	 * 100 is 00 00 00 64 across offsets 12-15.
	 */
	public boolean codeIs100() {
		byte b[] = this.buffer();
		if (b[12]==0 && b[13]==0 && b[14]==0 && b[15]==100) return true;
		return false;
	}

	/**
	 * 0 and 100 are written as raw bytes; any other value, such as -1, goes through sqlcode's
	 * setValue.
	 */
	public void _setCode(int value) {
		if (value==0) this._setCode0();
		else if (value==100) this._setCode100();
		else this.sqlca__sqlcode.setValue(value);
	}

	/**
	 * Writes the four-zero-byte form that codeIs0 tests for.
	 */
	public void _setCode0() {
		byte b[] = this.buffer();
		b[12] = 0;
		b[13] = 0;
		b[14] = 0;
		b[15] = 0;
	}

	/**
	 * Writes the byte pattern codeIs100 tests for, with 100 in the low-order byte at offset 15.
	 */
	public void _setCode100() {
		byte b[] = this.buffer();
		b[12] = 0;
		b[13] = 0;
		b[14] = 0;
		b[15] = 100;
	}

	/**
	 * Byte 121 is sqlwarn element 2 (119 + 2), so the fast paths and getElement(…, 2) address the
	 * same byte. value must not be null because equals is called on it.
	 */
	public void _setWarn2(String value) throws JavartException {
		if (value.equals(" ")) this._setWarn2Blank();
		else if (value.equals("W")) this._setWarn2W();
		else this.sqlca__sqlwarn.getElement(this.ezeProgram, 2).setValue(value);
	}

	public void _setWarn2Blank() {
		byte b[] = this.buffer();
		// Uses the shared blank byte constant rather than a value from this class.
		b[121] = Constants.BLANK_BYTE;
	}

	public void _setWarn2W() {
		byte b[] = this.buffer();
		b[121] = W_BYTE;
	}

	/**
	 * "00000" and "02000" are written byte by byte into offsets 131-135; any other string goes
	 * through sqlstate's setValue. value must not be null because equals is called on it.
	 */
	public void _setState(String value) {
		if (value.equals("00000")) this._setState00000();
		else if (value.equals("02000")) this._setState02000();
		else this.sqlca__sqlstate.setValue(value);
	}

	public void _setState00000() {
		byte b[] = this.buffer();
		b[131] = Constants.ZERO_CHAR_BYTE;
		b[132] = Constants.ZERO_CHAR_BYTE;
		b[133] = Constants.ZERO_CHAR_BYTE;
		b[134] = Constants.ZERO_CHAR_BYTE;
		b[135] = Constants.ZERO_CHAR_BYTE;
	}

	/**
	 * Same as "00000" except the second character at offset 132, which gets TWO_BYTE.
	 */
	public void _setState02000() {
		byte b[] = this.buffer();
		b[131] = Constants.ZERO_CHAR_BYTE;
		b[132] = TWO_BYTE;
		b[133] = Constants.ZERO_CHAR_BYTE;
		b[134] = Constants.ZERO_CHAR_BYTE;
		b[135] = Constants.ZERO_CHAR_BYTE;
	}

	/**
	 * Only 0 has a fast path; other values go through element 3 of sqlerrd.
	 */
	public void _setErrd3(int value) throws JavartException {
		if (value==0) this._setErrd30();
		else this.sqlca__sqlerrd.getElement(this.ezeProgram, 3).setValue(value);
	}

	/**
	 * Bytes 104-107 are sqlerrd element 3, since 96 + (3-1)*4 = 104.
	 */
	public void _setErrd30() {
		byte b[] = this.buffer();
		b[104] = 0;
		b[105] = 0;
		b[106] = 0;
		b[107] = 0;
	}

	/**
	 * Created on first call to getsqlca and reused afterwards.
	 */
	private _1 sqlcaBean;

	public _1 getsqlca() {
		if (this.sqlcaBean == null) {
			this.sqlcaBean = new _1();
		}
		return this.sqlcaBean;
	}

	/**
	 * Stores no field data of its own: every accessor reads or writes the children of
	 * SqlData.this, so the bean always reflects the record. Index parameters are zero-based and
	 * are turned into 1-based subscripts with index + 1.
	 */
	public class _1 implements Serializable {
		private static final long serialVersionUID = 70L;

		public byte[] getezeFiller1() {
			return SqlData.this.sqlca__ezeFiller1.getValue();
		}

		public void setezeFiller1(byte[] value) throws JavartException {
			if(value == null) {
				throw new NullPointerException();
			}
			// Assign.run with the owning program performs the write into the shared buffer at
			// offsets 0-11.
			Assign.run(SqlData.this.ezeProgram, SqlData.this.sqlca__ezeFiller1, value);
		}

		public int getsqlcode() {
			return SqlData.this.sqlca__sqlcode.getValue();
		}

		public void setsqlcode(int value) throws JavartException {
			Assign.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlcode, value);
		}

		public Integer getsqlcode_AsInteger() {
			return new Integer(SqlData.this.sqlca__sqlcode.getValue());
		}

		public void setsqlcode_AsInteger(Integer value) throws JavartException {
			// The modification is recorded with the incoming value before the null check and the
			// assignment run.
			SqlData.this.ezeProgram._setModified(SqlData.this, "sqlca.sqlcode", SqlData.this.sqlca__sqlcode, value);
			if(value == null) {
				throw new NullPointerException();
			}
			Assign.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlcode, value);
		}

		public byte[] getezeFiller2() {
			return SqlData.this.sqlca__ezeFiller2.getValue();
		}

		public void setezeFiller2(byte[] value) throws JavartException {
			if(value == null) {
				throw new NullPointerException();
			}
			Assign.run(SqlData.this.ezeProgram, SqlData.this.sqlca__ezeFiller2, value);
		}

		public String getsqlerrmc() {
			return SqlData.this.sqlca__sqlerrmc.getValueAsString();
		}

		public void setsqlerrmc(String value) throws JavartException {
			// Records the change before the null check, the same order as the other recording
			// setters.
			SqlData.this.ezeProgram._setModified(SqlData.this, "sqlca.sqlerrmc", SqlData.this.sqlca__sqlerrmc, value);
			if(value == null) {
				throw new NullPointerException();
			}
			Assign.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlerrmc, value);
		}

		public String getsqlerrmc_AsString() throws JavartException {
			// Returns the text with StringUtil.clip applied, unlike getsqlerrmc, which returns the
			// full 70-character value.
			return StringUtil.clip(SqlData.this.sqlca__sqlerrmc.getValueAsString());
		}

		public void setsqlerrmc_AsString(String value) throws JavartException {
			SqlData.this.ezeProgram._setModified(SqlData.this, "sqlca.sqlerrmc", SqlData.this.sqlca__sqlerrmc, value);
			// A null value assigns Null.NULL instead of throwing as setsqlerrmc does.
			if(value == null) {
				Assign.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlerrmc, Null.NULL);
			}
			else {
				Assign.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlerrmc, value);
			}
		}

		public byte[] getezeFiller3() {
			return SqlData.this.sqlca__ezeFiller3.getValue();
		}

		public void setezeFiller3(byte[] value) throws JavartException {
			if(value == null) {
				throw new NullPointerException();
			}
			Assign.run(SqlData.this.ezeProgram, SqlData.this.sqlca__ezeFiller3, value);
		}

		public int[] getsqlerrd() {
			return SqlData.this.sqlca__sqlerrd.toPrimitiveArray();
		}

		public int getsqlerrd(int index) throws JavartException {
			// The zero-based index becomes a 1-based subscript: getsqlerrd(2) reads element 3,
			// bytes 104-107.
			return Subscript.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlerrd, index + 1).getValue();
		}

		public void setsqlerrd(int[] value) throws JavartException {
			// Unlike setsqlerrd_AsInteger, this array setter does not call _setModified.
			SqlData.this.sqlca__sqlerrd.setFromArray(SqlData.this.ezeProgram, value);
		}

		public void setsqlerrd(int index, int value) throws JavartException {
			Assign.run(SqlData.this.ezeProgram, Subscript.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlerrd, index + 1), value);
		}

		public Integer[] getsqlerrd_AsInteger() {
			return SqlData.this.sqlca__sqlerrd.toObjectArray();
		}

		public Integer getsqlerrd_AsInteger(int index) throws JavartException {
			return new Integer(Subscript.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlerrd, index + 1).getValue());
		}

		public void setsqlerrd_AsInteger(Integer[] value) throws JavartException {
			SqlData.this.ezeProgram._setModified(SqlData.this, "sqlca.sqlerrd", SqlData.this.sqlca__sqlerrd, value);
			SqlData.this.sqlca__sqlerrd.setFromArray(SqlData.this.ezeProgram, value);
		}

		public void setsqlerrd_AsInteger(int index, Integer value) throws JavartException {
			// Subscript.run is evaluated twice, once for recording the change and once for the
			// assignment.
			SqlData.this.ezeProgram._setModified(SqlData.this, "sqlca.sqlerrd", Subscript.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlerrd, index + 1), value);
			if(value == null) {
				throw new NullPointerException();
			}
			Assign.run(SqlData.this.ezeProgram, Subscript.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlerrd, index + 1), value);
		}

		public String[] getsqlwarn() {
			return SqlData.this.sqlca__sqlwarn.toPrimitiveArray();
		}

		public String getsqlwarn(int index) throws JavartException {
			return Subscript.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlwarn, index + 1).getValueAsString();
		}

		public void setsqlwarn(String[] value) throws JavartException {
			SqlData.this.ezeProgram._setModified(SqlData.this, "sqlca.sqlwarn", SqlData.this.sqlca__sqlwarn, value);
			SqlData.this.sqlca__sqlwarn.setFromArray(SqlData.this.ezeProgram, value);
		}

		public void setsqlwarn(int index, String value) throws JavartException {
			SqlData.this.ezeProgram._setModified(SqlData.this, "sqlca.sqlwarn", Subscript.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlwarn, index + 1), value);
			if(value == null) {
				throw new NullPointerException();
			}
			Assign.run(SqlData.this.ezeProgram, Subscript.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlwarn, index + 1), value);
		}

		public String[] getsqlwarn_AsString() throws JavartException {
			String[] values = new String[SqlData.this.sqlca__sqlwarn.size()];
			for(int i = 0; i < values.length; i++) {
				// An element whose null status is -1 becomes null in the result. Any other element
				// is clipped through the program's StrLib.clip, not StringUtil.clip.
				values[i] = SqlData.this.sqlca__sqlwarn.getElement(SqlData.this.ezeProgram, i + 1).getNullStatus() == -1 ? null : SqlData.this.ezeProgram.egl__core__StrLib.clip(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlwarn.getElement(SqlData.this.ezeProgram, i + 1).getValueAsString());
			}
			return values;
		}

		public String getsqlwarn_AsString(int index) throws JavartException {
			// Single-element form: a zero-based index, clipped with StringUtil.clip, and no
			// null-status check.
			return StringUtil.clip(Subscript.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlwarn, index + 1).getValueAsString());
		}

		public void setsqlwarn_AsString(String[] value) throws JavartException {
			// Delegates to setsqlwarn, so it also records the modification before assigning.
			setsqlwarn(value);
		}

		public void setsqlwarn_AsString(int index, String value) throws JavartException {
			// Same delegation as the array form; a null value still throws after the change is
			// recorded.
			setsqlwarn(index, value);
		}

		public String getsqlstate() {
			return SqlData.this.sqlca__sqlstate.getValueAsString();
		}

		public void setsqlstate(String value) throws JavartException {
			SqlData.this.ezeProgram._setModified(SqlData.this, "sqlca.sqlstate", SqlData.this.sqlca__sqlstate, value);
			if(value == null) {
				throw new NullPointerException();
			}
			Assign.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlstate, value);
		}

		public String getsqlstate_AsString() throws JavartException {
			// Strips the value with StringUtil.clip, in contrast to getsqlstate's raw five
			// characters.
			return StringUtil.clip(SqlData.this.sqlca__sqlstate.getValueAsString());
		}

		public void setsqlstate_AsString(String value) throws JavartException {
			SqlData.this.ezeProgram._setModified(SqlData.this, "sqlca.sqlstate", SqlData.this.sqlca__sqlstate, value);
			// A null value assigns Null.NULL rather than throwing as setsqlstate does.
			if(value == null) {
				Assign.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlstate, Null.NULL);
			}
			else {
				Assign.run(SqlData.this.ezeProgram, SqlData.this.sqlca__sqlstate, value);
			}
		}
	}

	/**
	 * The outer accessors reach the same children as the _1 bean, but none of them calls
	 * _setModified.
	 */
	public byte[] getsqlca__ezeFiller1() {
		return this.sqlca__ezeFiller1.getValue();
	}

	public void setsqlca__ezeFiller1(byte[] value) throws JavartException {
		if(value == null) {
			throw new NullPointerException();
		}
		// Throws before writing for a null value, so the buffer is left unchanged.
		Assign.run(this.ezeProgram, this.sqlca__ezeFiller1, value);
	}

	public int getsqlca__sqlcode() {
		return this.sqlca__sqlcode.getValue();
	}

	public void setsqlca__sqlcode(int value) throws JavartException {
		Assign.run(this.ezeProgram, this.sqlca__sqlcode, value);
	}

	public byte[] getsqlca__ezeFiller2() {
		return this.sqlca__ezeFiller2.getValue();
	}

	public void setsqlca__ezeFiller2(byte[] value) throws JavartException {
		if(value == null) {
			throw new NullPointerException();
		}
		Assign.run(this.ezeProgram, this.sqlca__ezeFiller2, value);
	}

	public String getsqlca__sqlerrmc() {
		return this.sqlca__sqlerrmc.getValueAsString();
	}

	public void setsqlca__sqlerrmc(String value) throws JavartException {
		if(value == null) {
			throw new NullPointerException();
		}
		Assign.run(this.ezeProgram, this.sqlca__sqlerrmc, value);
	}

	public byte[] getsqlca__ezeFiller3() {
		return this.sqlca__ezeFiller3.getValue();
	}

	public void setsqlca__ezeFiller3(byte[] value) throws JavartException {
		if(value == null) {
			throw new NullPointerException();
		}
		Assign.run(this.ezeProgram, this.sqlca__ezeFiller3, value);
	}

	public int[] getsqlca__sqlerrd() {
		// Returns the array as produced by toPrimitiveArray; the zero-based Java index i
		// corresponds to 1-based element i + 1.
		return this.sqlca__sqlerrd.toPrimitiveArray();
	}

	public void setsqlca__sqlerrd(int[] value) throws JavartException {
		this.sqlca__sqlerrd.setFromArray(this.ezeProgram, value);
	}

	public String[] getsqlca__sqlwarn() {
		return this.sqlca__sqlwarn.toPrimitiveArray();
	}

	public void setsqlca__sqlwarn(String[] value) throws JavartException {
		// Applies the whole array to sqlwarn with the owning program, without the null check the
		// single-value setters perform.
		this.sqlca__sqlwarn.setFromArray(this.ezeProgram, value);
	}

	public String getsqlca__sqlstate() {
		return this.sqlca__sqlstate.getValueAsString();
	}

	public void setsqlca__sqlstate(String value) throws JavartException {
		if(value == null) {
			throw new NullPointerException();
		}
		// Assign.run writes the string into offsets 131-135 through sqlstate with the owning
		// program.
		Assign.run(this.ezeProgram, this.sqlca__sqlstate, value);
	}
}

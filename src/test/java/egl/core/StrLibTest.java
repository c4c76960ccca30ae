/*
 * Builds a Program over a run unit whose settings file fixes the language code and a yyyy-MM-dd
 * default date format, then calls the program's StrLib instance directly. Errors are expected as
 * RuntimeException_Ex carrying a message ID. V6Program, built on the same run unit, switches to
 * the older rules: a bad index only sets SysVar.errorCode, and an overflow only sets the overflow
 * indicator unless VGVar.handleOverflow is 1.
 */
package egl.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.javart.CharItem;
import com.ibm.javart.DateItem;
import com.ibm.javart.IntItem;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.StringItem;
import com.ibm.javart.UnicodeItem;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import java.io.File;
import java.io.FileWriter;
import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * StrLib functions as generated code calls them, with their rules for indexes
 * out of range, numbers that do not fit and dates that do not exist.
 */
public class StrLibTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Program program;

	private StrLib_Lib strLib;

	/** A program of the older exception behaviour, where errors go to SysVar.errorCode. */
	static class V6Program extends Program {
		private static final long serialVersionUID = 70L;

		V6Program(RunUnit ru) throws JavartException {
			super("V6", "V6", ru, false, true);
		}

		public boolean _v60ExceptionBehavior() {
			return true;
		}

		public boolean _throwSysFuncExceptions() {
			return false;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh settings file in the rule's folder; vgj.default.dateFormat is
		// what defaultDateFormat and formatDate use below.
		File settings = folder.newFile();
		try (FileWriter w = new FileWriter(settings)) {
			w.write("vgj.nls.code=ENU\nvgj.default.dateFormat=yyyy-MM-dd\n");
		}
		RunUnit ru = new RunUnit(new StartupInfo("test", settings.getPath(), false));
		program = new Program("P", "P", ru, false, true);
		// The library belongs to this program, but its methods also take the program they act for,
		// which is how the V6 calls reuse it.
		strLib = program.egl__core__StrLib;
	}

	/**
	 * Only RuntimeException_Ex is caught, so any other exception, or the AssertionError from fail
	 * when nothing is thrown, still fails the test.
	 */
	private static void assertFails(String msgId, Action action) throws Exception {
		try {
			action.run();
			fail("expected " + msgId);
		} catch (RuntimeException_Ex ex) {
			assertEquals(msgId, ex.getMessageID());
		}
	}

	interface Action {
		void run() throws Exception;
	}

	@Test
	public void indexesOutOfRangeAreErrors() throws Exception {
		// Positions are 1-based and the first match wins; a miss, even in an empty string, gives
		// 0.
		assertEquals(3, strLib.indexOf(program, "abcabc", "c"));
		assertEquals(0, strLib.indexOf(program, "abcabc", "x"));
		assertEquals(0, strLib.indexOf(program, "", "x"));
		// A start beyond the six characters, or below 1, is an error rather than a miss.
		assertFails("EGL0144E", () -> strLib.indexOf(program, "abcabc", "a", 9));
		assertFails("EGL0144E", () -> strLib.indexOf(program, "abcabc", "a", -1));
		// 256 is out of range for a character, while 65 gives A.
		assertFails("EGL0118E", () -> strLib.intAsChar(program, 256));
		assertEquals("A", strLib.intAsChar(program, 65).getValueAsString());
	}

	@Test
	public void indexOfStartsAtAOneBasedPosition() throws Exception {
		assertEquals(1, strLib.indexOf(program, "abcabc", "a", 1));
		assertEquals(3, strLib.indexOf(program, "abcabc", "c", 3));
		// Searching from position 2 skips the a at 1 and finds the one at 4; from position 5 none
		// is left, so the result is 0.
		assertEquals(4, strLib.indexOf(program, "abcabc", "a", 2));
		assertEquals(0, strLib.indexOf(program, "abcabc", "a", 5));
		assertFails("EGL0144E", () -> strLib.indexOf(program, "abcabc", "a", 0));
	}

	@Test
	public void clipOfEachTypeEmptiesABlankString() throws Exception {
		IntItem type = new IntItem("type", -2, "I;");
		for (int t = 0; t <= 2; t++) {
			type.setValue(t);
			assertEquals("type " + t, "", strLib.clip(program, "   ", type).getValue());
		}
		type.setValue(1);
		// Type 1 strips only the leading blanks: the two before a go, the two after stay.
		assertEquals("a  ", strLib.clip(program, "  a  ", type).getValue());
	}

	@Test
	public void getNextTokenWalksTheSourceAndRejectsABadIndex() throws Exception {
		CharItem source = new CharItem("source", -2, 12, false, "C12;");
		// The CHA(12) item holds a blank, alpha, a blank, beta and one trailing blank.
		source.setValue(" alpha beta");
		CharItem delimiters = new CharItem("delimiters", -2, 1, false, "C1;");
		delimiters.setValue(" ");
		IntItem index = new IntItem("index", -2, "I;");
		index.setValue(1);
		assertEquals("alpha", strLib.getNextToken(program, source, index, delimiters).getValueAsString());
		// The leading blank is skipped and alpha fills positions 2 to 6, so index is left at 7,
		// the delimiter after it.
		assertEquals(7, index.getValue());
		assertEquals("beta", strLib.getNextToken(program, source, index, delimiters).getValueAsString());
		// Only a blank remains after beta, so the token is null.
		assertEquals(-1, strLib.getNextToken(program, source, index, delimiters).getNullStatus());
		index.setValue(0);
		assertFails("EGL0144E", () -> strLib.getNextToken(program, source, index, delimiters));

		// The older form reports a bad index in SysVar.errorCode when the program does not throw.
		V6Program v6 = new V6Program(program._runUnit());
		CharItem target = new CharItem("target", -2, 4, false, "C4;");
		IntItem length = new IntItem("length", -2, "I;");
		length.setValue(12);
		// 13 is past the declared length of 12.
		index.setValue(13);
		assertEquals(0, strLib.getNextToken(v6, target, source, index, length, delimiters));
		assertEquals(StrLib_Lib.STRING_INDEX_ERROR, v6.egl__core__SysVar.errorCode.getValueAsString());
		index.setValue(1);
		// From index 1 the token alpha has five characters but target is CHA(4), so it is cut to
		// alph, TRUNCATION is returned and errorCode goes back to zeros.
		assertEquals(StrLib_Lib.TRUNCATION, strLib.getNextToken(v6, target, source, index, length, delimiters));
		assertEquals("alph", target.getValueAsString());
		assertEquals("00000000", v6.egl__core__SysVar.errorCode.getValueAsString());
	}

	@Test
	public void setNullTerminatorKeepsTheBlanksBeforeTheLastCharacter() throws Exception {
		// only the trailing blanks become nulls, the blank between A and B stays
		UnicodeItem text = new UnicodeItem("text", -2, 5, false, "U5;");
		text.setValue("A B");
		strLib.setNullTerminator(program, text);
		assertEquals("A B\0\0", text.getValue());
	}

	@Test
	public void numbersThatDoNotFitOverflow() throws Exception {
		// 12345.6 needs five digits before the point where the mask has three positions, so every
		// mask character becomes an asterisk.
		assertEquals("******", strLib.formatNumber(program, new BigDecimal("12345.6"), "##&.&&").getValue());
		assertEquals("(1,234.50)", strLib.formatNumber(program, new BigDecimal("-1234.5"), "(#,##&.&&)").getValue());
		// 0.049 becomes 0.05 with two decimals, and the unused # position shows as a blank.
		assertEquals(" 0.05", strLib.formatNumber(program, new BigDecimal("0.049"), "#&.&&").getValue());

		// Three digits with one decimal hold at most 99.9, so 123.4 overflows.
		NumericDecItem amount = new NumericDecItem("amount", -2, 3, 1, (byte) 8, "d3:1;");
		assertFails("EGL0049E", () -> Assign.run(program, amount, new BigDecimal("123.4")));
		assertEquals(1, program.egl__core__SysVar.overflowIndicator.getValue(program));

		// In the older behaviour an overflow only sets the indicator, unless VGVar.handleOverflow is 1.
		V6Program v6 = new V6Program(program._runUnit());
		Assign.run(v6, amount, new BigDecimal("123.4"));
		assertEquals(1, v6.egl__core__SysVar.overflowIndicator.getValue(v6));
		v6.egl__vg__VGVar.handleOverflow.setValue(1);
		assertFails("EGL0049E", () -> Assign.run(v6, amount, new BigDecimal("123.4")));
	}

	@Test
	public void datesFollowTheDefaultFormatAndMustExist() throws Exception {
		// This value comes from the settings file written in setUp.
		assertEquals("yyyy-MM-dd", strLib.defaultDateFormat.getValue());
		DateItem date = new DateItem("date", -2, "K;");
		// 2024 is a leap year, so February 29 exists.
		Assign.run(program, date, "2024-02-29");
		assertEquals("2024-02-29", strLib.formatDate(program, date).getValue());
		StringItem format = new StringItem("format", -2, "S;");
		format.setValue("dd.MM.yyyy");
		assertEquals("29.02.2024", strLib.formatDate(program, date, format).getValue());
		// 2023 has no February 29, and 02/28/2023 is a real date but not in yyyy-MM-dd form; both
		// give EGL0102E.
		assertFails("EGL0102E", () -> Assign.run(program, date, "2023-02-29"));
		assertFails("EGL0102E", () -> Assign.run(program, date, "02/28/2023"));
	}
}

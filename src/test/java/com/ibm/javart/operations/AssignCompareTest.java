package com.ibm.javart.operations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.javart.JavartException;
import com.ibm.javart.Value;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.util.JavartUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;

/**
 * Assignment and comparison between the type families (text, numbers, hex, boolean, dates and
 * intervals), with the rules they enforce: text cut or padded, numbers rounded or truncated,
 * overflow, null.
 */
public class AssignCompareTest {

	/** A program of the older exception behaviour (as a VisualAge Generator migration runs). */
	static class V6Program extends Program {
		private static final long serialVersionUID = 70L;

		V6Program(RunUnit ru) throws JavartException {
			super("V6", "V6", ru, false, true);
		}

		/**
		 * Overflow checks read this flag: true keeps low-order digits instead of raising an error.
		 */
		public boolean _v60ExceptionBehavior() {
			return true;
		}
	}

	private RunUnit runUnit;

	private Program program;

	@Before
	public void setUp() throws Exception {
		runUnit = new RunUnit(new StartupInfo("t", null, false));
		// rounds extra decimals (ezeTruncateDecimals false)
		program = new Program("t", "t", runUnit, false, false);
	}

	private Value item(String signature) throws JavartException {
		return (Value) JavartUtil.createItemFromSignature(signature, program);
	}

	/** target = source, as the target shows it. */
	private String assign(Program p, String target, Object source) throws JavartException {
		Value item = item(target);
		Assign.run(p, item, source);
		// A null status of -1 means null. 0 means nullable and not null, and -2 means not
		// nullable.
		return item.getNullStatus() == -1 ? "null" : ConvertToString.run(p, item);
	}

	private Value value(String signature, Object v) throws JavartException {
		Value item = item(signature);
		Assign.run(program, item, v);
		return item;
	}

	private void assertFails(String msgId, String target, Object source) {
		try {
			assign(program, target, source);
			fail(target + " = " + source + ": expected " + msgId);
		} catch (JavartException e) {
			assertEquals(msgId, e.getMessageID());
		}
	}

	@Test
	public void assignAcrossTypeFamilies() throws Exception {
		// A number into text is left-justified and padded with blanks to the length of 5.
		assertEquals("-42  ", assign(program, "C5;", -42));
		assertEquals("-1.50", assign(program, "C5;", value("d7:2;", -1.5)));
		// Blanks around the digits are accepted.
		assertEquals("123", assign(program, "I;", " 123 "));
		assertEquals("1000.0", assign(program, "F;", "1e3"));
		assertEquals("12345.0", assign(program, "f;", value("N5:0;", 12345)));
		assertEquals("5.00", assign(program, "d7:2;", value("i;", 5)));
		assertEquals("AB12", assign(program, "X4;", "ab12"));
		assertEquals("AB12", assign(program, "S;", value("X4;", "ab12")));
		assertEquals("true", assign(program, "0;", 1));
		assertEquals("1", assign(program, "I;", true));
		// 27 months are 2 years and 3 months.
		assertEquals("+0002-03", assign(program, "Q'yyyyMM';", 27));
		// 3661 seconds are 1 hour, 1 minute and 1 second.
		assertEquals("+00 01:01:01", assign(program, "q'ddHHmmss';", 3661));
		assertEquals("-01 01:00:00", assign(program, "q'ddHHmmss';", "-1 01:00:00"));
		// a date is a number of days after December 31, 1899
		Value date = value("K;", new GregorianCalendar(1900, Calendar.JANUARY, 2));
		assertEquals("2", assign(program, "I;", date));
		// GregorianCalendar counts months from 0, so 2 is March.
		assertEquals("2020-03-04", assign(program, "J'yyyyMMdd';", value("K;", new GregorianCalendar(2020, 2, 4))));
		assertEquals("2020-03-04 05:06:07", assign(program, "J'yyyyMMddHHmmss';", "2020-03-04 05:06:07"));

		assertFails("EGL0102E", "I;", "abc");
		assertFails("EGL0102E", "X4;", "zz");
	}

	@Test
	public void textIsCutOrPadded() throws Exception {
		assertEquals("abc", assign(program, "C3;", "abcdef"));
		assertEquals("ab   ", assign(program, "C5;", "ab"));
		assertEquals("abcd", assign(program, "U4;", "abcdefg"));
		assertEquals("ab  ", assign(program, "U4;", "ab"));
		assertEquals("abcde", assign(program, "s5;", "abcdefgh"));
		// A limited string is cut to 5 but never padded. An unlimited string keeps every
		// character.
		assertEquals("ab", assign(program, "s5;", "ab"));
		assertEquals("abcdefgh", assign(program, "S;", "abcdefgh"));
		// The number's text is "7", not "007", and it is padded like any other text.
		assertEquals("7   ", assign(program, "C4;", value("N3:0;", 7)));
	}

	@Test
	public void numbersRoundOrOverflow() throws Exception {
		// extra decimals are rounded half away from zero, or cut when the program truncates
		assertEquals("13", assign(program, "i;", 12.5));
		assertEquals("-3", assign(program, "I;", -2.5));
		assertEquals("123.46", assign(program, "d5:2;", "123.456"));
		// 1.23456 to 3 decimals gives 1.235.
		assertEquals("1.235", assign(program, "N9:3;", new BigDecimal("1.23456")));
		// The last constructor argument true makes this program truncate, so 123.456 becomes
		// 123.45.
		Program truncating = new Program("tr", "tr", runUnit, false, true);
		assertEquals("123.45", assign(truncating, "d5:2;", "123.456"));

		// a number too large for its target is an overflow error, and sets the indicator
		program.egl__core__SysVar.overflowIndicator.setValue(0);
		// 3000000000 is above 2147483647.
		assertFails("EGL0049E", "I;", 3000000000L);
		assertEquals(1, program.egl__core__SysVar.overflowIndicator.getValue(program));
		assertFails("EGL0049E", "i;", 40000);
		assertFails("EGL0049E", "N3:0;", 1234);
		// 12345.678 needs 5 integer digits, but d5:2 has room for 3.
		assertFails("EGL0049E", "d5:2;", 12345.678);
		assertFails("EGL0049E", "b4:1;", 3276.8);
		// 9223372036854775808 is one more than Long.MAX_VALUE.
		assertFails("EGL0049E", "B;", new BigDecimal("9223372036854775808"));
		assertEquals("-999", assign(program, "N3:0;", -999));

		// the older behaviour keeps the low-order digits unless VGVar.handleOverflow is 1
		Program v6 = new V6Program(runUnit);
		// 12345 keeps 345, and 12345.67 in d4:2 keeps 45.67. The overflow indicator is still set.
		assertEquals("345", assign(v6, "N3:0;", 12345));
		assertEquals("45.67", assign(v6, "d4:2;", new BigDecimal("12345.67")));
		assertEquals(1, v6.egl__core__SysVar.overflowIndicator.getValue(v6));
		v6.egl__vg__VGVar.handleOverflow.setValue(1);
		try {
			assign(v6, "N3:0;", 12345);
			fail("no overflow error with handleOverflow 1");
		} catch (JavartException e) {
			assertEquals("EGL0049E", e.getMessageID());
		}
		// without a program (constants) there is no check
		assertEquals("765", assign(null, "N3:0;", 98765));
	}

	@Test
	public void doublesThatRoundIntoIntRangeFit() throws Exception {
		// 2147483646.6 rounds to Integer.MAX_VALUE and -2147483647.6 rounds to Integer.MIN_VALUE,
		// so both fit. 2147483647.5 rounds to 2147483648 and overflows.
		assertEquals("2147483647", assign(program, "I;", 2147483646.6));
		assertEquals("-2147483648", assign(program, "I;", -2147483647.6));
		try {
			assign(program, "I;", 2147483647.5);
			fail("no overflow error");
		} catch (JavartException e) {
			assertEquals("EGL0049E", e.getMessageID());
			// The error message quotes the source value.
			assertTrue(e.getMessage(), e.getMessage().contains("647.5"));
		}
	}

	@Test
	public void packedMovesAlignTheirDecimals() throws Exception {
		// 9876.543 into decimal(5,1) gives 9876.5; then 12345 into decimal(7,1) gives 12345.0
		byte[] first = new byte[3];
		DecimalOperations.moveUnaligned(program, first, 0, 5, 1, new byte[] { (byte) 0x98, 0x76, 0x54, 0x3C }, 0, 7, 3,
				true, "a", "b", 0);
		assertArrayEquals(new byte[] { (byte) 0x98, 0x76, 0x5C }, first);
		byte[] second = new byte[4];
		DecimalOperations.moveUnaligned(program, second, 0, 7, 1, new byte[] { 0x12, 0x34, 0x5C }, 0, 5, 0, true, "c",
				"d", 0);
		assertArrayEquals(new byte[] { 0x01, 0x23, 0x45, 0x0C }, second);
	}

	@Test
	public void nullSourceMakesNullableTargetNull() throws Exception {
		assertEquals("null", assign(program, "?I;", null));
		assertEquals("null", assign(program, "?I;", Null.NULL));
		assertEquals("null", assign(program, "?C3;", value("?I;", null)));
		// a target that cannot be null is emptied
		Value notNullable = value("C3;", "abc");
		Assign.run(program, notNullable, value("?I;", null));
		assertEquals("   ", ConvertToString.run(program, notNullable));
		// Assigning null does not make a non-nullable target nullable: its status stays -2.
		assertEquals(-2, notNullable.getNullStatus());
		Value number = value("I;", 5);
		Assign.run(program, number, Null.NULL);
		assertEquals("0", ConvertToString.run(program, number));
		// a value makes a null target not null
		Value nullable = value("?I;", null);
		Assign.run(program, nullable, 3);
		assertEquals(0, nullable.getNullStatus());
	}

	private int compare(Object a, Object b) throws JavartException {
		// Operator 1 is "=". signum reduces the result to -1, 0 or 1.
		return Integer.signum(Compare.run(program, a, b, 1));
	}

	@Test
	public void compareAcrossTypeFamilies() throws Exception {
		// text: the shorter is padded with blanks
		assertEquals(0, compare(value("C5;", "ab"), "ab"));
		assertEquals(0, compare(value("C5;", "ab"), value("S;", "ab ")));
		assertEquals(-1, compare(value("C5;", "ab"), value("S;", "abc")));
		assertEquals(1, compare(value("U3;", "b"), value("C3;", "a")));
		// numbers by value, text with a number as a number
		assertEquals(0, compare(value("I;", 5), value("d5:2;", 5)));
		assertEquals(1, compare(value("C3;", "10"), 9));
		// 1.0e22 is exactly 10^22 as a double, so the two are equal.
		assertEquals(0, compare(value("N25:0;", new BigInteger("10000000000000000000000")), 1.0e22));
		// hex byte by byte, unsigned, the shorter padded with zeros
		assertEquals(1, compare(value("X4;", "00ff"), value("X2;", "00")));
		// Bytes compare unsigned, so 0x80 is above 0x7f.
		assertEquals(1, compare(value("X2;", "80"), value("X2;", "7f")));
		assertEquals(-1, compare(value("0;", false), value("0;", true)));
		assertEquals(-1, compare(value("K;", new GregorianCalendar(2020, 0, 2)), value("K;", new GregorianCalendar(2020, 0, 3))));

		// text that shows no number fails every comparison with a number
		Value x = value("C3;", "x");
		assertTrue(Compare.run(program, x, 9, 1) != 0); // =
		assertTrue(Compare.run(program, x, 9, 2) == 0); // <>
		// null status counts only for NullableCompare: two nulls are equal, null and a value are not
		Value n1 = value("?I;", null);
		// Compare ignores null status, so the null item compares as 0.
		assertEquals(0, Compare.run(program, n1, 0, 1));
		assertTrue(NullableCompare.run(program, n1, 0, 1) != 0);
		assertEquals(0, NullableCompare.run(program, n1, value("?I;", null), 1));
	}
}

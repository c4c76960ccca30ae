package com.ibm.javart.v6.cso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.junit.Test;

/**
 * Parameters in the format of a host's conversion table and back, as a call converts them, and
 * the conversion tables a call cannot use.
 */
public class CSOParameterConversionTest {

	/**
	 * The cast keeps the low 8 bits, so values above 0x7F can be written as unsigned hex.
	 */
	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	/** The parameter's bytes in the table's format, and a new parameter of its type set from them. */
	private static Object roundTrip(CSOPrimitiveParm parm, byte[] expected, CSOCallOptions options) throws Exception {
		// Checks the bytes, then sets the same parameter from them, so the value returned is the
		// one parsed back, not the one it was made with.
		byte[] data = parm.getBytes(options.getByteOrder(), options.getEncoding());
		assertArrayEquals(expected, data);
		parm.setFromBytes(data, options.getByteOrder(), options.getEncoding());
		return parm.getValue();
	}

	@Test
	public void stringAndNumbersToAnEbcdicHostAndBack() throws Exception {
		// Values come back padded to the parameter's length and are trimmed: "Grüße 1" is 7
		// characters in a char(8).
		CSOCallOptions host = new CSOCallOptions(CSOCallOptions.CMST_ECI_CM, 0, 1, 1, "CSOE037", null, null, null,
			null, "PGM");
		// char(8), EBCDIC code page 037, blank padded
		assertEquals("Grüße 1", ((String) roundTrip(new CSOPrimitiveParm("Grüße 1", (byte) 2, 8),
			bytes(0xC7, 0x99, 0xDC, 0x59, 0x85, 0x40, 0xF1, 0x40), host)).trim());
		// num(5): zoned digits, the sign in the last zone
		assertEquals(-123, ((Number) roundTrip(new CSOPrimitiveParm(Integer.valueOf(-123), (byte) 6, 5),
			bytes(0xF0, 0xF0, 0xF1, 0xF2, 0xD3), host)).intValue());
		// pack(5,2): packed decimal
		assertEquals(-12.5, ((Number) roundTrip(new CSOPrimitiveParm(Double.valueOf(-12.5), (byte) 8, 5, 2),
			bytes(0x01, 0x25, 0x0D), host)).doubleValue(), 0);
		// bin(9): high byte first
		assertEquals(100000, ((Number) roundTrip(new CSOPrimitiveParm(Integer.valueOf(100000), (byte) 1, 9),
			bytes(0x00, 0x01, 0x86, 0xA0), host)).intValue());
	}

	/** A call of a CICS program (the gateway's stand-in gives back the COMMAREA it was passed). */
	private static void callHost(String table, CSOParameter... parms) throws CSOException {
		// The parameters are set from the echoed COMMAREA, so their values afterwards test the
		// conversion to the host and back.
		new ApplicationUnitOfWork().call("ECHO", parms, new CSOCallOptions(CSOCallOptions.CMST_ECI_CM,
			CSOCallOptions.CMLUW_CLIENT, CSOCallOptions.CMLUW_SERVER, CSOCallOptions.CMPF_COMMDATA, table, "CICSA",
			null, null, null, "ECHO", null, null, null, null, "local:", "2006"));
	}

	@Test
	public void floatsComeBackFromAHostCall() throws Exception {
		CSOPrimitiveParm smallFloat = new CSOPrimitiveParm(Float.valueOf(2.5f), (byte) 13, 4);
		CSOPrimitiveParm doubleFloat = new CSOPrimitiveParm(Double.valueOf(2.5), (byte) 14, 8);
		callHost("CSOE037", smallFloat, doubleFloat);
		// Equal values show that both floats survived the trip to the host and back.
		assertEquals(Float.valueOf(2.5f), smallFloat.getValue());
		assertEquals(Double.valueOf(2.5), doubleFloat.getValue());
	}

	@Test
	public void datesAndTimesGoToTheHostInItsEncodingAndComeBack() throws Exception {
		CSOPrimitiveParm date = new CSOPrimitiveParm(Date.valueOf("2024-03-05"), (byte) 15, 8);
		CSOPrimitiveParm time = new CSOPrimitiveParm(Time.valueOf("09:05:07"), (byte) 18, 6);
		CSOPrimitiveParm stamp = new CSOPrimitiveParm(Timestamp.valueOf("2024-03-05 09:05:07"), (byte) 19, 14,
			CSODateConverter.TU_YEAR, CSODateConverter.TU_SECOND, (byte) 0);
		// The date's bytes are checked before the call, so the form sent to the host is tested as
		// well as the round trip.
		assertArrayEquals(bytes(0xF2, 0xF0, 0xF2, 0xF4, 0xF0, 0xF3, 0xF0, 0xF5),
			date.getBytes(CSOIntConverter.EBCDIC_ORDER, "Cp037"));
		callHost("CSOE037", date, time, stamp);
		assertEquals(Date.valueOf("2024-03-05"), date.getValue());
		assertEquals(Time.valueOf("09:05:07"), time.getValue());
		assertEquals(Timestamp.valueOf("2024-03-05 09:05:07"), stamp.getValue());
	}

	@Test
	public void timestampFractionsUnderATenthOfASecondKeepTheirLeadingZeros() throws Exception {
		// A fraction of .005 must be written as 005; without its leading zeros it would read back
		// as half a second. The 17 characters are 8 of date, 6 of time and 3 of fraction.
		Timestamp value = Timestamp.valueOf("2024-03-05 09:05:07.005");
		CSOPrimitiveParm stamp = new CSOPrimitiveParm(value, (byte) 19, 17, CSODateConverter.TU_YEAR,
			CSODateConverter.TU_F3, (byte) 0);
		byte[] data = stamp.getBytes(CSOIntConverter.EBCDIC_ORDER, "Cp037");
		assertEquals("20240305090507005", new String(data, "Cp037"));
		stamp.setFromBytes(data, CSOIntConverter.EBCDIC_ORDER, "Cp037");
		assertEquals(value, stamp.getValue());
	}

	/** A call through a name server passes them as two bytes a character ("CSO UNICODE ASCII"). */
	@Test
	public void datesAndTimesComeBackInTheUnicodeFormOfACallThroughANameServer() throws Exception {
		Object[] values = { Date.valueOf("2024-03-05"), Time.valueOf("09:05:07"),
			Timestamp.valueOf("2024-03-05 09:05:07") };
		CSOPrimitiveParm[] parms = { new CSOPrimitiveParm(values[0], (byte) 15, 8),
			new CSOPrimitiveParm(values[1], (byte) 18, 6), new CSOPrimitiveParm(values[2], (byte) 19, 14,
				CSODateConverter.TU_YEAR, CSODateConverter.TU_SECOND, (byte) 0) };
		for (int i = 0; i < parms.length; i++) {
			// Written and read back in the Unicode form with Java byte order, as a call through a
			// name server passes them.
			byte[] data = parms[i].getBytes(CSOIntConverter.JAVA_ORDER, "CSO UNICODE ASCII");
			parms[i].setFromBytes(data, CSOIntConverter.JAVA_ORDER, "CSO UNICODE ASCII");
			assertEquals(values[i], parms[i].getValue());
		}
	}

	private static String callError(CSOCallOptions options, CSOPrimitiveParm parm) {
		try {
			new ApplicationUnitOfWork().call("PGM", new CSOParameter[] { parm }, options);
		} catch (CSOException e) {
			return e.getMessageID();
		}
		// Reached only when no CSOException was thrown. fail throws, so the return below is never
		// reached.
		fail("the call with the conversion table " + options.getConversionTable() + " did not fail");
		return null;
	}

	private static CSOCallOptions tcpipOptions(String table) {
		// A TCP/IP call in which only the conversion table varies.
		return new CSOCallOptions(CSOCallOptions.CMST_TCPIP, 0, CSOCallOptions.CMLUW_NONVG, 1, table, "127.0.0.1",
			"1", null, null, "PGM");
	}

	@Test
	public void conversionTablesACallCannotUseStopIt() throws Exception {
		CSOPrimitiveParm parm = new CSOPrimitiveParm("abc", (byte) 2, 4);
		// a code page Java does not know
		assertEquals("CSO7966E", callError(tcpipOptions("CSOENOSUCHPAGE"), parm));
		// no byte order: the fourth letter names no system
		assertEquals("CSO7957E", callError(tcpipOptions("CSOQ037"), parm));
		// The failed calls left the parameter's value as it was.
		assertEquals("abc", parm.getValue());
	}
}

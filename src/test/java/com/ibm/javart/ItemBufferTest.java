/*
 * Checks that runtime items built from type signatures write themselves to byte buffers and read
 * back unchanged under several buffer conversions, and survive Java serialization. A Program
 * recreated before each test supplies the context that creation, assignment, conversion and
 * comparison need. One helper configures a ByteStorage as one of three formats; a second adds a
 * fourth (low byte first, US-ASCII) and renders the stored bytes as hex so exact layouts can be
 * asserted. Further tests cover records written field after field, dbchar widths, null status on
 * load, and number fields whose bytes are not digits.
 */
package com.ibm.javart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.Compare;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.util.JavartUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;

/**
 * Items of every type as generated code makes them (from their signatures), stored to and loaded
 * from ByteStorage buffers of each data format, and Java-serialized.
 */
public class ItemBufferTest {

	/**
	 * Recreated before each test so no item state carries from one test to the next.
	 */
	private Program program;

	@Before
	public void setUp() throws Exception {
		program = new Program("t", "t", new RunUnit(new StartupInfo("t", null, false)), false, false);
	}

	/**
	 * Creates the item as generated code does, from its signature, then assigns the value through
	 * the runtime's own conversion rules.
	 */
	private Value item(String signature, Object value) throws JavartException {
		Value item = (Value) JavartUtil.createItemFromSignature(signature, program);
		Assign.run(program, item, value);
		return item;
	}

	/** A local buffer, a Unicode one (low byte first), an EBCDIC one (hexadecimal floats). */
	private static ByteStorage buffer(int format, byte[] data) {
		// Null data gives an empty buffer to store into; a byte array gives one to load from.
		ByteStorage buffer = data == null ? new ByteStorage(0) : new ByteStorage(data);
		// setConversion takes byte order, encoding, ASCII flag, a flag left false throughout,
		// Unicode flag and IEEE-float flag, the order the record test copies them back in. Format
		// 1 is low byte first and Unicode; format 2 uses Cp037, neither ASCII nor IEEE floats;
		// format 0 keeps the defaults.
		if (format == 1) {
			buffer.setConversion((byte) 2, null, true, false, true, true);
		} else if (format == 2) {
			buffer.setConversion((byte) 1, "Cp037", false, false, false, false);
		}
		return buffer;
	}

	/**
	 * A write and read through Java serialization, giving a separate object to compare against.
	 */
	private static Object serialized(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(o);
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	public void itemOfEveryTypeRoundTripsThroughBuffersAndSerialization() throws Exception {
		Calendar when = new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 12, 34, 56);
		Object[][] cases = { { "C10;", "hello" }, { "D4;", "ab" }, { "M10;", "mb text" }, { "U6;", "\u00e9t\u00e9" },
				{ "S;", "a string \u20ac" }, { "s8;", "limited" }, { "X8;", "0A1B" }, { "i;", 1234 }, { "I;", -123456 },
				{ "B;", 123456789012L }, { "b9:2;", new BigDecimal("-1234.56") }, { "N5:0;", -123 }, { "n7:0;", 4567 },
				{ "d7:0;", -98765 }, { "p5:0;", 321 }, { "N15:0;", 123456789012345L },
				{ "N25:0;", new BigInteger("-1234567890123456789012") }, { "d9:2;", new BigDecimal("1234.5") },
				{ "N9:3;", new BigDecimal("-12.345") }, { "F;", 3.25 }, { "f;", -1.5f }, { "0;", true },
				{ "K;", when }, { "L;", when }, { "J'yyyyMMddHHmmssffffff';", "2024-02-29 12:34:56.123456" },
				{ "Q'yyyyMM';", 63 }, { "q'ddHHmmss';", 93784 }, { "?I;", 5 } };
		for (int format = 0; format < 3; format++) {
			for (Object[] c : cases) {
				String sig = (String) c[0];
				// Skipped only in format 2; dbchar still runs in formats 0 and 1.
				if (format == 2 && sig.startsWith("D")) {
					// dbchar text needs a double-byte EBCDIC code page (see dbcharKeepsItsFieldLength)
					continue;
				}
				String what = sig + " in format " + format;
				Value original = item(sig, c[1]);
				ByteStorage out = buffer(format, null);
				original.storeInBuffer(out);
				// Recorded so the load can be checked to consume exactly the bytes the store
				// wrote.
				int written = out.getPosition();

				// A fresh item of the same signature, so its value can only come from the buffer.
				Value loaded = (Value) JavartUtil.createItemFromSignature(sig, program);
				ByteStorage in = buffer(format, out.getBytesCopy());
				loaded.loadFromBuffer(in, program);
				assertEquals(what, written, in.getPosition());
				assertEquals(what, ConvertToString.run(program, original), ConvertToString.run(program, loaded));
				// A result of 0 from Compare.run means the loaded value equals the stored one.
				assertEquals(what, 0, Compare.run(program, original, loaded, 1));
				// Items reporting a size of 0 are not checked here, nor char and mbchar in the
				// Unicode format, where each character takes two bytes.
				if (original.sizeInBytes() > 0 && !(format == 1 && (sig.startsWith("C") || sig.startsWith("M")))) {
					assertEquals(what, original.sizeInBytes(), written);
				}

				Value copy = (Value) serialized(original);
				assertEquals(what, ConvertToString.run(program, original), ConvertToString.run(program, copy));
				// The copy has to carry the same signature as well as the same value.
				assertEquals(what, original.signature(), copy.signature());
			}
		}
	}

	private String stored(int format, String signature, Object value) throws Exception {
		ByteStorage out = buffer(format, null);
		// Format 3 exists only in this helper: ASCII, IEEE floats and low byte first, as the
		// 01000000 for int 1 below shows.
		if (format == 3) {
			out.setConversion((byte) 2, "US-ASCII", true, false, false, true);
		}
		item(signature, value).storeInBuffer(out);
		StringBuilder hex = new StringBuilder();
		for (byte b : out.getBytesCopy()) {
			// Two uppercase hex digits a byte, so a byte 0x73 appears as 73.
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	@Test
	public void storedBytesFollowTheBufferFormat() throws Exception {
		// binary numbers in the byte order of the buffer (3: an Intel buffer)
		assertEquals("00000001", stored(0, "I;", 1));
		assertEquals("01000000", stored(3, "I;", 1));
		assertEquals("FEFF", stored(3, "i;", -2));
		// 258 is 0x0102, which this signature writes in two bytes, low byte first: 02 01.
		assertEquals("0201", stored(3, "b4;", 258));
		// num digits in the character family, the sign in the zone of the last digit
		assertEquals("313273", stored(0, "N3;", -123));
		assertEquals("F1F2D3", stored(2, "N3;", -123));
		assertEquals("F1F2C3", stored(2, "n3;", 123));
		// packed decimals are the same everywhere; pacf has the F sign
		assertEquals("00150D", stored(2, "d5:2;", -1.5));
		// p3 of 12 packs the digits 012 with sign F into 01 2F.
		assertEquals("012F", stored(0, "p3;", 12));
		// text in the encoding, padded with its blank; two bytes a character in a Unicode buffer
		assertEquals("C1C240", stored(2, "C3;", "AB"));
		// A, B and one blank pad, each two bytes with the low byte first.
		assertEquals("410042002000", stored(1, "C3;", "AB"));
		// A unicode item in the EBCDIC buffer is still two bytes a character, here high byte
		// first: A then the blank pad.
		assertEquals("00410020", stored(2, "U2;", "A"));
		// IEEE floats, or the hexadecimal floats of an EBCDIC host
		assertEquals("000000000000F03F", stored(3, "F;", 1.0));
		assertEquals("4110000000000000", stored(2, "F;", 1.0));
		assertEquals("C1100000", stored(2, "f;", -1.0f));
	}

	@Test
	public void recordStoresItsFieldsOneAfterAnother() throws Exception {
		// a generated record with two strings, a char and an int
		egl.io.sql.SQLException record = new egl.io.sql.SQLException("sqlEx", null, program);
		Assign.run(program, record.messageID, "EGL0504E");
		Assign.run(program, record.message, "no such table \u20ac");
		Assign.run(program, record.sqlState, "42X05");
		Assign.run(program, record.sqlCode, -204);
		for (boolean nullable : new boolean[] { false, true }) {
			for (int format = 0; format < 3; format++) {
				ByteStorage out = buffer(format, null);
				if (nullable) {
					// Store and load use matching forms, so the load must end at the position
					// where the store ended.
					record.storeInBufferNullable(out);
				} else {
					record.storeInBuffer(out);
				}
				egl.io.sql.SQLException loaded = new egl.io.sql.SQLException("copy", null, program);
				ByteStorage in = buffer(format, out.getBytesCopy());
				if (nullable) {
					loaded.loadFromBufferNullable(in, program);
				} else {
					loaded.loadFromBuffer(in, program);
				}
				assertEquals(out.getPosition(), in.getPosition());
				assertEquals("EGL0504E|no such table \u20ac|42X05|-204", ConvertToString.run(program, loaded.messageID) + "|"
						+ ConvertToString.run(program, loaded.message) + "|" + ConvertToString.run(program, loaded.sqlState)
						+ "|" + ConvertToString.run(program, loaded.sqlCode));
			}
		}
	}

	@Test
	public void dbcharKeepsItsFieldLength() throws Exception {
		// characters that are single-byte in the buffer's double-byte code page still leave the
		// dbchar field its length * 2 bytes, so the field after it stays in place
		Container record = new Container("rec", null);
		record.add(item("D4;", "ab"));
		record.add(item("I;", 77));
		ByteStorage out = new ByteStorage(0);
		// Both buffers use the same conversion so the int after the dbchar field reads back in the
		// same byte order.
		out.setConversion((byte) 2, "Cp943", true, false, false, true);
		record.storeInBuffer(out);
		// The dbchar field takes 4 × 2 = 8 bytes and the int 4 more: 12.
		assertEquals(12, out.getPosition());

		Container loaded = new Container("rec", null);
		loaded.add((Storage) JavartUtil.createItemFromSignature("D4;", program));
		loaded.add((Storage) JavartUtil.createItemFromSignature("I;", program));
		ByteStorage in = new ByteStorage(out.getBytesCopy());
		in.setConversion((byte) 2, "Cp943", true, false, false, true);
		loaded.loadFromBuffer(in, program);
		assertEquals("77", ConvertToString.run(program, loaded.content(1)));
		// trim drops the padding that fills the field out to its four characters.
		assertEquals("ab", ConvertToString.run(program, loaded.content(0)).trim());
	}

	@Test
	public void loadSetsNullStatusAndKeepsDigitsItCannotRead() throws Exception {
		// Assigning null to a nullable item gives null status -1.
		Value nullable = item("?I;", null);
		assertEquals(-1, nullable.getNullStatus());
		// Four plain bytes with no indicator; a successful load marks the item not null and holds
		// 9.
		nullable.loadFromBuffer(new ByteStorage(new byte[] { 0, 0, 0, 9 }), program);
		assertEquals(0, nullable.getNullStatus());
		assertEquals("9", ConvertToString.run(program, nullable));

		for (String sig : new String[] { "N3:0;", "N12:0;", "N3:1;" }) {
			Value num = (Value) JavartUtil.createItemFromSignature(sig, program);
			// Every byte is an ASCII 1 except a letter at index 1; the buffer gets a clone so bad
			// stays as it was for the final comparison.
			byte[] bad = new byte[num.sizeInBytes()];
			java.util.Arrays.fill(bad, (byte) '1');
			bad[1] = 'X';
			ByteStorage in = new ByteStorage(bad.clone());
			num.loadFromBuffer(in, program);
			// The whole field is consumed even though its bytes are not valid digits.
			assertEquals(bad.length, in.getPosition());
			try {
				ConvertToString.run(program, num);
				fail(sig + ": bad digits read as a number");
			} catch (JavartException e) {
				// The bad bytes surface only when the value is used, as EGL0101E.
				assertEquals("EGL0101E", e.getMessageID());
			}
			// the bytes go back out as they came in
			ByteStorage out = new ByteStorage(0);
			num.storeInBuffer(out);
			// Storing writes back exactly the bytes that were loaded, letter included.
			assertArrayEquals(sig, bad, out.getBytesCopy());
		}
	}
}

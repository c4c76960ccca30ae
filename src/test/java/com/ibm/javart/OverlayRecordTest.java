/*
 * Builds a fixed-layout record whose fields are views into one shared byte array, in two forms:
 * one made over the full buffer, and one that starts with an empty buffer and holds field values
 * until something is redefined over it. Tests fill a record by ordinary assignment, then check the
 * bytes at each offset, that a second container redefined over it reads and writes those same
 * bytes, and that store and load through four buffer conversions reproduce the values. Serialized
 * copies are checked to keep values, raw bytes and null status.
 */
package com.ibm.javart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.javart.arrays.OverlayCharArray;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.operations.Subscript;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * Fixed records: an OverlayContainer whose Overlay items share the record's buffer, built the way
 * generated record classes build them (a caching form that starts without a buffer, and a form
 * over the full buffer).
 */
public class OverlayRecordTest {

	/**
	 * name char(10) at 0; qty int, nullable (indicator at 10, data at 14); amount num(5) at 18;
	 * price decimal(7,2) at 23 (4 bytes); code unicode(3) at 27 (6 bytes); tags, a group char(12)
	 * at 33 over tag char(4)[3]; id bigint at 45. 53 bytes.
	 */
	static class OrderRecord extends OverlayContainer {
		private static final long serialVersionUID = 70L;

		CharValue name;
		IntValue qty;
		SmallNumericValue amount;
		NumericDecValue price;
		UnicodeValue code;
		CharValue tags;
		OverlayCharArray tag;
		BigintValue id;

		OrderRecord(String name, Program program, boolean full) throws JavartException {
			// The buffer is 53 bytes when built full and 0 when caching; the full length passed
			// last is 53 in both forms.
			super(name, null, -2, full ? 53 : 0, 53);
			signature("Ttest/OrderRecord;");
			this.ezeProgram = program;
			// Caching items take offset 0 until redefinition; full items point at their real
			// offsets. The second offset argument gives the full-buffer position in both forms.
			boolean cache = !full;
			this.name = new OverlayCharItem("name", this, -2, 10, true, true, cache, 0, 0, "C10;");
			add(this.name);
			// Data at 14, while the null indicator occupies bytes 10 and 11, as the assertions on
			// b[10] and b[11] show.
			this.qty = new OverlayIntItem("qty", this, -1, true, cache, full ? 14 : 0, 14, "?I;");
			add(this.qty);
			this.amount = new OverlaySmallNumericItem("amount", this, -2, 5, (byte) 6, true, cache, full ? 18 : 0, 18,
					"N5:0;");
			add(this.amount);
			this.price = new OverlayNumericDecItem("price", this, -2, 7, 2, (byte) 8, true, cache, full ? 23 : 0, 23,
					"d7:2;");
			add(this.price);
			this.code = new OverlayUnicodeItem("code", this, -2, 3, true, true, cache, full ? 27 : 0, 27, "U3;");
			add(this.code);
			// tags and the tag array both cover bytes 33 to 44, so writing either changes what the
			// other reads.
			this.tags = new OverlayCharItem("tags", this, -2, 12, true, false, cache, full ? 33 : 0, 33, "C12;");
			add(this.tags);
			// Three elements of four characters, 12 bytes starting at 33.
			this.tag = new OverlayCharArray("tag", program, 3, 4, this, true, cache, full ? 33 : 0, 33, 0, "1C4;");
			add(this.tag);
			this.id = new OverlayBigintItem("id", this, -2, true, cache, full ? 45 : 0, 45, "B;");
			add(this.id);
		}
	}

	private Program program;

	@Before
	public void setUp() throws Exception {
		program = new Program("t", "t", new RunUnit(new StartupInfo("t", null, false)), false, false);
	}

	private OrderRecord filled(boolean full) throws JavartException {
		OrderRecord r = new OrderRecord("order", program, full);
		// The values cover padding, a negative num, a packed decimal, non-ASCII Unicode, array
		// elements and a bigint beyond the int range.
		Assign.run(program, r.name, "widget");
		Assign.run(program, r.qty, 12);
		Assign.run(program, r.amount, -345);
		Assign.run(program, r.price, new BigDecimal("19.99"));
		Assign.run(program, r.code, "\u00e9t\u00e9");
		for (int i = 1; i <= 3; i++) {
			// Subscripts start at 1.
			Assign.run(program, Subscript.run(program, r.tag, i), "t" + i);
		}
		Assign.run(program, r.id, 9000000000L);
		return r;
	}

	private String show(OrderRecord r) throws JavartException {
		StringBuilder text = new StringBuilder();
		text.append(ConvertToString.run(program, r.name)).append('|');
		// A null qty is shown as null instead of being converted.
		text.append(r.qty.getNullStatus() == -1 ? "null" : ConvertToString.run(program, r.qty)).append('|');
		text.append(ConvertToString.run(program, r.amount)).append('|');
		text.append(ConvertToString.run(program, r.price)).append('|');
		text.append(ConvertToString.run(program, r.code)).append('|');
		for (int i = 1; i <= 3; i++) {
			text.append(ConvertToString.run(program, Subscript.run(program, r.tag, i))).append('|');
		}
		return text.append(ConvertToString.run(program, r.id)).toString();
	}

	/**
	 * Char fields are padded with blanks to their lengths: name to 10 and each tag to 4.
	 */
	private static final String FILLED = "widget    |12|-345|19.99|\u00e9t\u00e9|t1  |t2  |t3  |9000000000";

	@Test
	public void itemsShareTheRecordBuffer() throws Exception {
		OrderRecord r = filled(true);
		assertEquals(FILLED, show(r));
		byte[] b = r.buffer();
		assertEquals("widget    ", new String(b, 0, 10, "US-ASCII"));
		// Both indicator bytes are zero while qty is not null.
		assertEquals(0, b[10] | b[11]); // qty is not null
		// 12 fits in the last byte of the int at 14 to 17, which is written high byte first.
		assertEquals(12, b[17]);
		// amount -345 in num(5) is 00345 at 18 to 22; bytes 20 to 22 hold 3, 4 and the 5 with the
		// negative zone, which reads as u.
		assertEquals("34u", new String(b, 20, 3, "US-ASCII")); // num: sign in the last zone
		// price 19.99 in decimal(7,2) packs the digits 0001999 and sign C into 00 01 99 9C, whose
		// last byte is at 26.
		assertEquals(0x9C, b[26] & 0xFF); // packed 00 01 99 9C
		assertEquals("t1  t2  t3  ", new String(b, 33, 12, "US-ASCII"));
		assertEquals("t1  t2  t3  ", ConvertToString.run(program, r.tags));

		// a second record over the same bytes sees and changes them
		OverlayContainer view = new OverlayContainer("view", (Container) null, -2, 0, 53);
		// A caching item over bytes 0 to 9; redefine points it at the record's buffer.
		OverlayCharItem head = new OverlayCharItem("head", view, -2, 10, true, true, true, 0, 0, "C10;");
		view.add(head);
		view.redefine(r);
		assertEquals("widget    ", ConvertToString.run(program, head));
		Assign.run(program, head, "gadget");
		// The 12 characters split across the three tag elements as abcd, efgh and ijkl.
		Assign.run(program, r.tags, "abcdefghijkl");
		assertEquals("gadget    |12|-345|19.99|\u00e9t\u00e9|abcd|efgh|ijkl|9000000000", show(r));

		r.qty.setNullStatus(-1);
		// Setting null writes -1 into the two indicator bytes, high byte first.
		assertEquals(-1, (short) ((b[10] << 8) | (b[11] & 0xFF)));
	}

	@Test
	public void cachingRecordMovesItsFieldsIntoTheBufferWhenRedefined() throws Exception {
		OrderRecord r = filled(false);
		// A caching record has no bytes until something is redefined over it.
		assertEquals(0, r.buffer().length);
		r.qty.setNullStatus(-1);
		OverlayContainer view = new OverlayContainer("view", (Container) null, -2, 0, 53);
		// Redefinition gives the record its 53-byte buffer and moves the cached values, null
		// status included, into it.
		view.redefine(r);
		assertEquals(53, r.buffer().length);
		assertEquals("widget    |null|-345|19.99|\u00e9t\u00e9|t1  |t2  |t3  |9000000000", show(r));
		// The low indicator byte is FF once the null status -1 is in the buffer.
		assertEquals(-1, r.buffer()[11]);
	}

	@Test
	public void recordRoundTripsThroughBuffersOfEveryFormat() throws Exception {
		for (boolean full : new boolean[] { true, false }) {
			OrderRecord r = filled(full);
			// local, Unicode (char fields take two bytes a character), EBCDIC, Intel byte order
			ByteStorage[] formats = new ByteStorage[4];
			// In the Unicode format name's 10 and tags' 12 characters take a second byte each, 53
			// + 22 = 75; the other formats keep 53.
			int[] sizes = { 53, 53 + 10 + 12, 53, 53 };
			for (int f = 0; f < 4; f++) {
				ByteStorage out = formats[f] = new ByteStorage(0);
				if (f == 1) {
					out.setConversion((byte) 2, null, true, false, true, true);
				} else if (f == 2) {
					out.setConversion((byte) 1, "Cp037", false, false, false, false);
				} else if (f == 3) {
					out.setConversion((byte) 2, "US-ASCII", true, false, false, true);
				}
				r.storeInBuffer(out);
				assertEquals(sizes[f], out.getPosition());

				OrderRecord loaded = new OrderRecord("copy", program, full);
				ByteStorage in = new ByteStorage(out.getBytesCopy());
				// The load buffer gets the store buffer's own conversion, with the same false
				// fourth flag.
				in.setConversion(out.getByteOrder(), out.getEncoding(), out.isAscii(), false, out.isUnicode(),
						out.isIeeeFloat());
				loaded.loadFromBuffer(in, program);
				assertEquals("format " + f + (full ? " full" : " caching"), FILLED, show(loaded));
				assertEquals(sizes[f], in.getPosition());
			}
		}
	}

	@Test
	public void serializedRecordKeepsItsValues() throws Exception {
		for (boolean full : new boolean[] { true, false }) {
			OrderRecord r = filled(full);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new ObjectOutputStream(bytes).writeObject(r);
			OrderRecord copy = (OrderRecord) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
					.readObject();
			assertEquals(FILLED, show(copy));
			// The copy still holds its eight fields.
			assertEquals(8, copy.size());
			// Changing the copy leaves r untouched, so the two share no buffer.
			Assign.run(program, copy.name, "copy");
			assertEquals("widget    ", ConvertToString.run(program, r.name));
		}
	}

	@Test
	public void serializedRecordKeepsNumberFieldsThatHoldBlanks() throws Exception {
		// decimal(7,2) at 0 (4 bytes), decimal(31) at 4 (16 bytes), interval seconds(6) at 20 (7 bytes)
		OverlayContainer r = new OverlayContainer("blank", program, 27, 27);
		r.add(new OverlayNumericDecItem("price", r, -2, 7, 2, (byte) 8, true, false, 0, 0, "d7:2;"));
		r.add(new OverlayBigNumericItem("total", r, -2, 31, (byte) 8, true, false, 4, 4, "d31:0;"));
		r.add(new OverlaySecondIntervalItem("wait", r, -2, 0, 0, 0, 6, 0, 999999L, true, false, 20, 20, "Q6;"));
		// a record read from a blank line
		Arrays.fill(r.buffer(), (byte) ' ');
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(r);
		OverlayContainer copy = (OverlayContainer) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
				.readObject();
		assertArrayEquals(r.buffer(), copy.buffer());
	}

	@Test
	public void redefinedRecordKeepsTheNullStatusOfFieldsInItsSmallBuffer() throws Exception {
		// nullable note char(6) and count int share the small buffer (indicators at 0 and 10)
		OverlayContainer r = new OverlayContainer("r", program, 18, 40);
		OverlayCharItem note = new OverlayCharItem("note", r, -1, 6, true, true, false, 4, 24, "?C6;");
		r.add(note);
		OverlayIntItem count = new OverlayIntItem("count", r, -1, true, false, 14, 34, "?I;");
		r.add(count);
		Assign.run(program, note, "abc");
		Assign.run(program, count, 7);
		// Redefinition moves the record to the 40-byte layout; the values and null status are
		// expected to move with it, so neither field reads as null.
		new OverlayContainer("view", (Container) null, -2, 0, 40).redefine(r);
		assertEquals(0, note.getNullStatus());
		assertEquals(0, count.getNullStatus());
		// note is char(6), so abc is padded with three blanks.
		assertEquals("abc   ", ConvertToString.run(program, note));
		assertEquals("7", ConvertToString.run(program, count));
	}
}

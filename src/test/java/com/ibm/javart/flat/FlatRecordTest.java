/*
 * Builds ItemRecord, whose five fields exist only as the items content(index) fetches over the
 * record's 40-byte buffer. filled() sets the fixture values, and show() joins each field's string
 * form with '|'. The tests compare those renderings to check the buffer layout and null indicator,
 * the reuse of pooled char temporaries, the ordering and shared null status of Unicode fields, and
 * that storing and loading in three buffer formats, Java serialization and clone all reproduce the
 * same field values.
 */
package com.ibm.javart.flat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;

/**
 * A flat record as generated code writes one: no item objects of its own, each field handed out
 * on access as a pooled temporary over the record's buffer.
 */
public class FlatRecordTest {

	/** name char(10) at 0, qty num(5) at 10, price decimal(7,2) at 15, id bigint at 23, code unicode(2) nullable at 36. */
	static class ItemRecord extends FlatRecord {
		private static final long serialVersionUID = 70L;

		ItemRecord(Program program) {
			// 40 is the buffer length; the default store below writes exactly 40 bytes.
			super("item", null, -2, 40);
			this.ezeProgram = program;
		}

		public int size() {
			return 5;
		}

		/**
		 * Every call asks the factory for an item over the current buffer, so a field reads and
		 * writes the record's bytes directly; any index other than 0 to 3 yields the code field.
		 */
		public Storage content(int index) {
			switch (index) {
				case 0:
					return FlatCharItem.get("name", this, 10, true, 0, "C10;", buffer, false, ezeProgram, true);
				case 1:
					return FlatNumericItem.get("qty", this, 5, (byte) 6, true, 10, "N5:0;", buffer, false, ezeProgram, true);
				case 2:
					return FlatNumericDecItem.get("price", this, 7, 2, (byte) 8, true, 15, "d7:2;", buffer, false,
							ezeProgram, true);
				case 3:
					return FlatBigintItem.get("id", this, true, 23, buffer, false, ezeProgram, true);
				default:
					return FlatUnicodeItem.get("code", this, 2, true, 36, "?U2;", buffer, true, ezeProgram, true);
			}
		}
	}

	private Program program;

	@Before
	public void setUp() throws Exception {
		program = new Program("t", "t", new RunUnit(new StartupInfo("t", null, false)), false, false);
	}

	private ItemRecord filled() throws JavartException {
		ItemRecord r = new ItemRecord(program);
		// Empties the whole record first, so all five fields start from their empty values before
		// the assignments below.
		SetEmpty.run(program, r);
		Assign.run(program, r.content(0), "bolt");
		Assign.run(program, r.content(1), -42);
		// price has two decimals, so 12.345 is shown by show() as 12.35.
		Assign.run(program, r.content(2), new BigDecimal("12.345"));
		Assign.run(program, r.content(3), 99L);
		Assign.run(program, r.content(4), "\u00e9x");
		return r;
	}

	private String show(ItemRecord r) throws JavartException {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < r.size(); i++) {
			text.append(ConvertToString.run(program, r.content(i))).append('|');
		}
		return text.toString();
	}

	@Test
	public void fieldsAreTemporariesOverTheRecordBuffer() throws Exception {
		ItemRecord r = filled();
		// name is padded with blanks to its 10 characters, and qty keeps the sign of -42.
		assertEquals("bolt      |-42|12.35|99|\u00e9x|", show(r));
		assertEquals("bolt      ", new String(r.buffer(), 0, 10, "US-ASCII"));
		assertEquals(0, ((Value) r.content(4)).getNullStatus());
		((Value) r.content(4)).setNullStatus(-1);
		// The code field's null indicator is byte 33 of the buffer, ahead of its data at 36, and
		// setNullStatus(-1) writes -1 there.
		assertEquals(-1, r.buffer()[33]);

		// the run unit hands out 32 temporaries of a kind before it gives the first one again
		FlatItemFactory pool = program._runUnit().getFlatItemFactory();
		FlatCharItem first = pool.nextChar();
		for (int i = 1; i < 32; i++) {
			assertNotSame(first, pool.nextChar());
		}
		assertSame(first, pool.nextChar());
	}

	@Test
	public void unicodeFieldsCompareByCharacterAndCopyTheirNullIndicator() throws Exception {
		ItemRecord r = filled();
		FlatUnicodeItem code = (FlatUnicodeItem) r.content(4);
		byte[] cjk = { (byte) 0x9A, (byte) 0xD8, 0x00, 0x41 };
		// compare orders two 4-byte ranges, here the byte table against the stored code field;
		// swapping the operands flips the sign.
		assertTrue(FlatUnicodeItem.compare(cjk, 0, 4, r.buffer(), 36, 4) > 0);
		assertTrue(FlatUnicodeItem.compare(r.buffer(), 36, 4, cjk, 0, 4) < 0);

		// The copy writes its null status to the same indicator as code, so -1 set on the copy is
		// read back through code.
		FlatUnicodeItem copy = code.copy();
		assertEquals(0, copy.getNullStatus());
		copy.setNullStatus(-1);
		assertEquals(-1, code.getNullStatus());
	}

	@Test
	public void recordRoundTripsThroughConvertingBuffersAndSerialization() throws Exception {
		ItemRecord r = filled();
		// f is 0 for the default buffer, 1 for the Unicode conversion settings and 2 for the Cp037
		// encoding.
		for (int f = 0; f < 3; f++) {
			ByteStorage out = new ByteStorage(0);
			if (f == 1) {
				out.setConversion((byte) 2, null, true, false, true, true);
			} else if (f == 2) {
				out.setConversion((byte) 1, "Cp037", false, false, false, false);
			}
			// Worked for the check below: 40 bytes plus 10 more for the doubled char(10) gives 50
			// in the Unicode format, while the other two formats stay at 40.
			r.storeInBuffer(out);
			// a Unicode buffer has two bytes for each character of the char field
			assertEquals(f == 1 ? 50 : 40, out.getPosition());
			ItemRecord loaded = new ItemRecord(program);
			// The reading buffer takes the writer's byte order, encoding and flags, so
			// loadFromBuffer undoes the same conversion that storeInBuffer applied.
			ByteStorage in = new ByteStorage(out.getBytesCopy());
			in.setConversion(out.getByteOrder(), out.getEncoding(), out.isAscii(), false, out.isUnicode(),
					out.isIeeeFloat());
			loaded.loadFromBuffer(in, program);
			assertEquals("format " + f, show(r), show(loaded));
		}

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(r);
		ItemRecord copy = (ItemRecord) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(show(r), show(copy));

		// The clone has its own buffer: assigning nut to its name leaves the original's bolt
		// unchanged.
		ItemRecord clone = (ItemRecord) r.clone();
		Assign.run(program, clone.content(0), "nut");
		assertEquals("bolt      ", ConvertToString.run(program, r.content(0)));
		assertEquals("nut       ", ConvertToString.run(program, clone.content(0)));
	}
}

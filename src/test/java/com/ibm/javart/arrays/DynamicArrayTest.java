/*
 * Tests dynamic arrays through the runtime's own operations: Assign to set elements, Subscript to
 * reach them from index 1, and buffers and Java serialization to copy them. A fresh Program made
 * before each test is shared by the helpers. element builds int values to append or insert, and
 * show renders an array as comma-separated text for comparison. assertFails checks the message ID
 * that a failing operation throws. Arrays are grown, shrunk and overflowed, and checked after each
 * step. Their copies, loaded from buffers or deserialized, must show the same text as the arrays
 * they came from.
 */
package com.ibm.javart.arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.Value;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.operations.Subscript;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.util.JavartUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;

/**
 * Dynamic arrays as generated code declares and uses them: grown past their size, stopped at their
 * maximum, indexed from 1, stored in buffers and serialized.
 */
public class DynamicArrayTest {

	/**
	 * Used by every helper and test, and replaced before each test so no array state carries over.
	 */
	private Program program;

	@Before
	public void setUp() throws Exception {
		program = new Program("t", "t", new RunUnit(new StartupInfo("t", null, false)), false, false);
	}

	/**
	 * Assigns v into a new int item and returns the resulting value, ready to be appended or
	 * inserted as an element.
	 */
	private IntValue element(int v) throws JavartException {
		return Assign.run(program, new IntItem("e", -2, "I;"), v);
	}

	/**
	 * Reads elements 1 through size through Subscript, which counts from 1, so the text follows
	 * what generated code would see, e.g. "5,10,20".
	 */
	private String show(DynamicArray a) throws JavartException {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= a.size(); i++) {
			Object e = Subscript.run(program, a, i);
			// Only a Value whose null status is -1 prints as "null"; every other element goes
			// through ConvertToString.
			boolean isNull = e instanceof Value && ((Value) e).getNullStatus() == -1;
			text.append(i > 1 ? "," : "").append(isNull ? "null" : ConvertToString.run(program, e));
		}
		return text.toString();
	}

	/**
	 * The fail call throws AssertionError rather than JavartException, so an action that succeeds
	 * still fails the test instead of being caught below.
	 */
	private void assertFails(String msgId, Action action) throws Exception {
		try {
			action.run();
			fail("expected " + msgId);
		} catch (JavartException e) {
			assertEquals(msgId, e.getMessageID());
		}
	}

	/**
	 * Lets lambdas call methods that throw checked JavartException.
	 */
	interface Action {
		void run() throws Exception;
	}

	@Test
	public void arrayGrowsPastItsSizeAndStopsAtItsMaximum() throws Exception {
		// nums int[2] {maxSize = 5}: two elements, room for two
		final IntArray nums = new IntArray("nums", program, 2, 2, 5, -2, "1I;");
		assertEquals(2, nums.size());
		Assign.run(program, Subscript.run(program, nums, 1), 10);
		Assign.run(program, Subscript.run(program, nums, 2), 20);
		// appendElement returns the array, so calls chain; the size is now 4.
		nums.appendElement(program, element(30)).appendElement(program, element(40));
		// Inserting at 1 shifts the others up and brings the size to 5, the maximum.
		nums.insertElement(program, element(5), 1);
		assertEquals("5,10,20,30,40", show(nums));

		// At the maximum of 5, both appending and inserting are refused with EGL0075E.
		assertFails("EGL0075E", () -> nums.appendElement(program, element(60)));
		assertFails("EGL0075E", () -> nums.insertElement(program, element(60), 1));
		// Only subscripts 1 to size are valid, so 6 and 0 both give EGL0141E.
		assertFails("EGL0141E", () -> Subscript.run(program, nums, 6));
		assertFails("EGL0141E", () -> Subscript.run(program, nums, 0));
		// Growing past the maximum, or lowering the maximum below the current size of 5, gives
		// EGL0140E.
		assertFails("EGL0140E", () -> nums.resize(program, 6));
		assertFails("EGL0140E", () -> nums.setMaxSize(program, 4));

		// Index 2 now holds 10, which is the element removed.
		nums.removeElement(program, 2);
		assertEquals("5,20,30,40", show(nums));
		// Growing to 5 adds a new element, which shows as 0.
		nums.resize(program, 6 - 1);
		assertEquals("5,20,30,40,0", show(nums));
		nums.resize(program, 2);
		assertEquals("5,20", show(nums));

		// size and maximum travel with the elements
		ByteStorage out = new ByteStorage(0);
		nums.storeInBuffer(out);
		// An 8-byte header, then 4 bytes for each of the 2 int elements, gives 16.
		assertEquals(8 + 2 * 4, out.getPosition());
		// Made with a different size, room and maximum, so anything that matches afterwards must
		// have come from the buffer.
		IntArray loaded = new IntArray("copy", program, 0, 10, 100, -2, "1I;");
		loaded.loadFromBuffer(new ByteStorage(out.getBytesCopy()), program);
		assertEquals("5,20", show(loaded));
		// The stored maximum of 5 replaces the 100 given to the constructor.
		assertEquals(5, loaded.getMaxSize());
	}

	@Test
	public void occursArrayStoresOnlyItsElements() throws Exception {
		// qty int[3] of a record: always three elements, no sizes in the buffer
		IntArray qty = OccurredItemFactory.makeInt("qty", program, 3, "1I;");
		Assign.run(program, Subscript.run(program, qty, 3), 7);
		ByteStorage out = new ByteStorage(0);
		qty.storeInBuffer(out);
		// Three 4-byte elements and no header give 12.
		assertEquals(12, out.getPosition());
		IntArray loaded = OccurredItemFactory.makeInt("qty", program, 3, "1I;");
		loaded.loadFromBuffer(new ByteStorage(out.getBytesCopy()), program);
		// Elements never assigned load as 0.
		assertEquals("0,0,7", show(loaded));
	}

	@Test
	public void referenceArrayTakesAValueAsANewElement() throws Exception {
		// EzeMenu.addItem(EzeMenuItem) appends the bare item to its array of MenuItemRefs
		com.ibm.javart.forms.common.Utility.setApp(program);
		egl.ui.console.EzeMenu menu = new egl.ui.console.EzeMenu("menu", null);
		egl.ui.console.EzeMenuItem second = new egl.ui.console.EzeMenuItem("two", null);
		menu.addItem(new egl.ui.console.EzeMenuItem("one", null));
		menu.addItem(second);
		assertEquals(2, menu.getItems().size());
		// getItems is indexed from 0 here, so index 1 is the second item added.
		assertEquals(second, menu.getItems().get(1));
	}

	@Test
	public void arrayOfEveryElementTypeRoundTripsThroughBuffersAndSerialization() throws Exception {
		// A fixed date and time keeps the date-typed cases the same on every run.
		Calendar when = new GregorianCalendar(2020, Calendar.JANUARY, 2, 3, 4, 5);
		// Each pair holds an element signature and the value assigned to every element of that
		// array.
		Object[][] cases = { { "1C4;", "ab" }, { "1D2;", "x" }, { "1M4;", "m" }, { "1U3;", "\u00fc" },
				{ "1S;", "str" }, { "1s4;", "lim" }, { "1X4;", "AB12" }, { "1i;", 7 }, { "1I;", 8 }, { "1B;", 9L },
				{ "1b9:2;", 1.25 }, { "1N5:0;", 12 }, { "1N15:0;", 13 }, { "1N25:0;", 14 }, { "1d7:2;", 1.5 },
				{ "1F;", 2.5 }, { "1f;", 3.5f }, { "10;", true }, { "1K;", when }, { "1L;", when },
				{ "1J'yyyyMMddHHmmss';", when }, { "1Q'yyyyMM';", 14 }, { "1q'ddHHmmss';", 100 }, { "1?I;", 5 } };
		for (Object[] c : cases) {
			String sig = (String) c[0];
			DynamicArray array = (DynamicArray) ((Reference) JavartUtil.createItemFromSignature(sig, program))
					.valueObject();
			// past the first capacity of 10
			for (int i = 0; i < 12; i++) {
				// A fresh element of the array's own type is made, assigned and appended, as
				// generated code would do.
				Object e = array.makeNewElementObject(program);
				Assign.run(program, e, c[1]);
				array.appendObject(program, e);
			}
			// The last element is assigned null, so the copies must carry whatever that leaves in
			// element 12 as well.
			Assign.run(program, Subscript.run(program, array, 12), null);
			String expected = show(array);

			ByteStorage out = new ByteStorage(0);
			array.storeInBuffer(out);
			DynamicArray loaded = (DynamicArray) ((Reference) JavartUtil.createItemFromSignature(sig, program))
					.valueObject();
			ByteStorage in = new ByteStorage(out.getBytesCopy());
			loaded.loadFromBuffer(in, program);
			// Equal positions show that loading read exactly the bytes that storing wrote.
			assertEquals(sig, out.getPosition(), in.getPosition());
			assertEquals(sig, expected, show(loaded));

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new ObjectOutputStream(bytes).writeObject(array);
			DynamicArray copy = (DynamicArray) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
					.readObject();
			assertEquals(sig, expected, show(copy));
		}
	}

	@Test
	public void missingNumElementsKeepTheirPlaceInTheBuffer() throws Exception {
		// big num(25)[3] of a sparse array: only the second element was ever used
		BigNumericArray big = new BigNumericArray("big", program, 3, 3, 10, -2, 25, (byte) 6, "1N25:0;", true);
		Assign.run(program, Subscript.run(program, big, 2), 7);
		ByteStorage out = new ByteStorage(0);
		big.storeInBuffer(out);
		// Every element keeps its 25 bytes, even the unused first and third: 8 + 3 × 25 = 83.
		assertEquals(8 + 3 * 25, out.getPosition());
		BigNumericArray loaded = new BigNumericArray("copy", program, 0, 10, 100, -2, 25, (byte) 6, "1N25:0;");
		loaded.loadFromBuffer(new ByteStorage(out.getBytesCopy()), program);
		// Element 2 is found in its own place, which holds only if the empty elements took their
		// full room.
		assertEquals("7", ConvertToString.run(program, Subscript.run(program, loaded, 2)));
	}

	/**
	 * Lays six two-element arrays over one 130-byte container at offsets 0, 14, 32, 42, 66 and 80.
	 * Their elements are 7, 9, 5, 12, 7 and 25 bytes wide, so the arrays end at 14, 32, 42, 66, 80
	 * and 130. Called once for the record and once for the copy, so both get the same layout.
	 */
	private DynamicArray[] fixedArrays(OverlayContainer r) throws JavartException {
		return new DynamicArray[] {
				new OverlayMonthIntervalArray("m", program, 2, 4, 2, 119999L, r, true, false, 0, 0, 0, "1Q'yyyyMM';"),
				new OverlaySecondIntervalArray("s", program, 2, 2, 2, 2, 2, 0, 8553599L, r, true, false, 14, 14, 0,
						"1q'ddHHmmss';"),
				new OverlaySmallNumericArray("n", program, 2, 5, (byte) 6, r, true, false, 32, 32, 0, "1N5:0;"),
				new OverlayNumericArray("l", program, 2, 12, (byte) 6, r, true, false, 42, 42, 0, "1N12:0;"),
				new OverlayNumericDecArray("d", program, 2, 7, 2, (byte) 6, r, true, false, 66, 66, 0, "1N7:2;"),
				new OverlayBigNumericArray("b", program, 2, 25, (byte) 6, r, true, false, 80, 80, 0, "1N25:0;") };
	}

	@Test
	public void recordArraysStoreUnusedElementsInAnotherCharacterSet() throws Exception {
		// a record read from a file, whose arrays of intervals and numbers have not been used yet
		byte[] local = ("+000102-001112" + "+01020304-00000059" + "0034500012" + "000000001234000000005678"
				+ "00012340000567" + "00000000000000000000123450000000000000000000067890").getBytes("US-ASCII");
		// The record's arrays are laid over this buffer, so loading it fills all six arrays at
		// once.
		OverlayContainer record = new OverlayContainer("record", program, 130, 130);
		DynamicArray[] arrays = fixedArrays(record);
		record.loadFromBuffer(new ByteStorage(local), program);
		OverlayContainer copy = new OverlayContainer("copy", program, 130, 130);
		DynamicArray[] copies = fixedArrays(copy);
		int[] numberOffsets = { 32, 42, 66, 80 };
		for (int i = 0; i < arrays.length; i++) {
			// each array on its own, as an argument of a call to a host program
			ByteStorage out = new ByteStorage(0);
			// Stores in the Cp037 character set, as for a call to a host program.
			out.setConversion((byte) 1, "Cp037", false, false, false, false);
			arrays[i].storeInBuffer(out);
			// The stored length equals the array's room, e.g. 2 × 25 = 50 for the last array.
			assertEquals(arrays[i].signature(), arrays[i].sizeInBytes(), out.getPosition());
			// numberOffsets starts at the third array, hence i - 2; the first two arrays are
			// checked only by the final comparison of the whole record.
			if (i >= 2) // the numbers' digits in the host's character set
				assertArrayEquals(arrays[i].signature(),
						new String(local, numberOffsets[i - 2], out.getPosition(), "US-ASCII").getBytes("Cp037"),
						out.getBytesCopy());
			ByteStorage in = new ByteStorage(out.getBytesCopy());
			in.setConversion((byte) 1, "Cp037", false, false, false, false);
			// Loading with the same conversion must turn the text back into the local bytes, in
			// the copy's own buffer.
			copies[i].loadFromBuffer(in, program);
		}
		// The copy matches byte for byte only if every array round-trips and together they fill
		// all 130 bytes.
		assertArrayEquals(local, copy.buffer());
	}

	@Test
	public void arrayMadeWithLessRoomThanItsSizeHoldsAllItsElements() throws Exception {
		// three elements, with room for one at first
		DynamicArray[] arrays = { new SmallfloatArray("f", program, 3, 1, 10, -2, "1f;"),
				new IntArray("i", program, 3, 1, 10, -2, "1I;"), new CharArray("c", program, 3, 1, 10, -2, 2, "1C2;"),
				new StringArray("s", program, 3, 1, 10, -2, "1S;"), new DateArray("k", program, 3, 1, 10, -2, "1K;"),
				new NumericArray("n", program, 3, 1, 10, -2, 12, (byte) 6, "1N12:0;") };
		for (DynamicArray a : arrays) {
			assertEquals(a.signature(), 3, a.size());
			// Must not throw, since the array has three elements even though it began with room
			// for one.
			Subscript.run(program, a, 3);
		}
	}

	@Test
	public void arrayAppendedToItselfHoldsItsElementsTwice() throws Exception {
		Calendar when = new GregorianCalendar(2020, Calendar.JANUARY, 2, 3, 4, 5);
		Object[][] cases = { { "1C4;", "ab" }, { "1D2;", "x" }, { "1M4;", "m" }, { "1U3;", "\u00fc" }, { "1S;", "str" },
				{ "1X4;", "AB12" }, { "1i;", 7 }, { "1I;", 8 }, { "1B;", 9L }, { "1b9:2;", 1.25 }, { "1N5:0;", 12 },
				{ "1N15:0;", 13 }, { "1N25:0;", 14 }, { "1d7:2;", 1.5 }, { "1F;", 2.5 }, { "1f;", 3.5f },
				{ "10;", true }, { "1K;", when }, { "1L;", when }, { "1J'yyyyMMddHHmmss';", when },
				{ "1Q'yyyyMM';", 14 }, { "1q'ddHHmmss';", 100 }, { "11I;", null } };
		for (Object[] c : cases) {
			String sig = (String) c[0];
			// list.appendAll(list)
			DynamicArray array = (DynamicArray) ((Reference) JavartUtil.createItemFromSignature(sig, program))
					.valueObject();
			// Raised to 100 so that doubling the array stays under the maximum.
			array.setMaxSize(program, 100);
			for (int i = 0; i < 2; i++) {
				Object e = array.makeNewElementObject(program);
				Assign.run(program, e, c[1]);
				array.appendObject(program, e);
			}
			String once = show(array);
			// The result must be the two elements followed by the same two, e.g. "8,8,8,8" for the
			// int case. appendArray must copy the elements that were there when it started, not
			// the ones it is adding.
			array.appendArray(program, array);
			assertEquals(sig, once + "," + once, show(array));
		}
	}

	@Test
	public void copyOfAnEmptyArrayIsSerialized() throws Exception {
		for (String sig : new String[] { "1C4;", "1D2;", "1M4;", "1U3;", "1J'yyyyMMddHHmmss';" }) {
			DynamicArray array = (DynamicArray) ((Reference) JavartUtil.createItemFromSignature(sig, program))
					.valueObject();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// A clone of the still-empty array is written and read back.
			new ObjectOutputStream(bytes).writeObject(array.clone());
			DynamicArray copy = (DynamicArray) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
					.readObject();
			// A new element is appended to both, so the deserialized clone must still make and
			// take elements of the right type.
			array.appendObject(program, array.makeNewElementObject(program));
			copy.appendObject(program, copy.makeNewElementObject(program));
			assertEquals(sig, show(array), show(copy));
		}
	}
}

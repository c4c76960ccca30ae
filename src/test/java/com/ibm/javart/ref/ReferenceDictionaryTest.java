/*
 * Tests reference variables and dictionaries of the runtime. An array reference starts without an
 * array and must be created before use. Assigning one reference to another shares a single array,
 * and references and dictionaries both round-trip through a ByteStorage buffer. Dictionary lookups
 * ignore key case in the first dictionary while keeping insertion order, and the second dictionary
 * orders and matches keys differently. ArrayDictionary turns parallel column arrays into rows,
 * each row a Dictionary keyed by column name.
 */
package com.ibm.javart.ref;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ibm.javart.ArrayDictionary;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.Dictionary;
import com.ibm.javart.IntItem;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.arrays.StringArray;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import org.junit.Before;
import org.junit.Test;

/**
 * Reference variables (arrays held by reference) and dictionaries, as generated code uses them.
 */
public class ReferenceDictionaryTest {

	private Program program;

	@Before
	public void setUp() throws Exception {
		program = new Program("t", "t", new RunUnit(new StartupInfo("t", null, false)), false, false);
	}

	@Test
	public void referencesShareTheirValueAndFailWhenNull() throws Exception {
		// A new reference holds no array, so checkedValue fails with EGL0098E until createNewValue
		// makes one.
		IntArrayRef nums = new IntArrayRef("nums", "1I;");
		try {
			nums.checkedValue(program);
			fail("a null reference was used");
		} catch (JavartException e) {
			assertEquals("EGL0098E", e.getMessageID());
		}
		nums.createNewValue(program);
		// Assign.run returns its target item, so the element holding 5 is built and appended in
		// one expression.
		nums.checkedValue(program).appendElement(program, Assign.run(program, new IntItem("e", -2, "I;"), 5));

		IntArrayRef other = new IntArrayRef("other", "1I;");
		// Reference assignment shares the array rather than copying elements. Setting other to
		// null leaves nums with its one element.
		Assign.run(program, other, nums);
		assertSame(nums.value(), other.value());
		Assign.run(program, other, Null.NULL);
		assertNull(other.value());
		assertEquals(1, nums.value().size());

		// through a buffer: a present array, then a null one
		ByteStorage out = new ByteStorage(0);
		// Both references go into the same buffer in turn and are read back in the same order,
		// first then second.
		nums.storeInBuffer(out);
		other.storeInBuffer(out);
		ByteStorage in = new ByteStorage(out.getBytesCopy());
		IntArrayRef first = new IntArrayRef("a", "1I;");
		first.loadFromBuffer(in, program);
		// second starts with an array of its own, so reading the stored null shows that loading
		// replaces an existing array with null.
		IntArrayRef second = new IntArrayRef("b", new IntArray("b", program, 1, 1, 10, -2, "1I;"), "1I;");
		second.loadFromBuffer(in, program);
		// get counts from 0 here, unlike Subscript.
		assertEquals("5", ConvertToString.run(program, first.value().get(0)));
		assertNull(second.value());
	}

	@Test
	public void dictionaryFindsKeysWithoutCaseAndKeepsTheirOrder() throws Exception {
		Dictionary d = new Dictionary("d", false, 1);
		d.insert("Alpha", new StringItem("Alpha", -2, "S;"));
		// lookup finds Alpha by a key in another case. Looking up the absent Beta gives an entry
		// that the assignment fills, so Beta follows Alpha in the key order.
		Assign.run(program, d.lookup("alpha", program), "A1");
		Assign.run(program, d.lookup("Beta", program), 42);
		d.insert("gamma", 3.5);
		assertArrayEquals(new String[] { "Alpha", "Beta", "gamma" }, d.getKeyArray());
		assertEquals("A1", ConvertToString.run(program, d.lookup("ALPHA", program)));
		// getKeys and getValues list entries in the same order, so index 1 of each is the Beta
		// pair.
		assertEquals("Beta", ConvertToString.run(program, d.getKeys(program).value().get(1)));
		assertEquals("42", ConvertToString.run(program, d.getValues(program).value().get(1)));

		DictionaryRef ref = new DictionaryRef("d", d);
		ByteStorage out = new ByteStorage(0);
		ref.storeInBuffer(out);
		// The copy starts without a dictionary; loading creates one with the same keys and the
		// same case-blind lookup.
		DictionaryRef loaded = new DictionaryRef("copy");
		loaded.loadFromBuffer(new ByteStorage(out.getBytesCopy()), program);
		assertArrayEquals(d.getKeyArray(), loaded.value().getKeyArray());
		assertEquals("42", ConvertToString.run(program, loaded.value().lookup("beta", program)));

		// sorted by key, and with case: a second dictionary takes the entries of the first
		Dictionary sorted = new Dictionary("s", true, 2);
		sorted.insert("zeta", 1);
		// After d is assigned, zeta is gone from the key array and Alpha keeps its case, so a
		// lookup of alpha finds nothing.
		Assign.run(program, sorted, d);
		assertArrayEquals(new String[] { "Alpha", "Beta", "gamma" }, sorted.getKeyArray());
		assertNull(sorted.get("alpha"));
	}

	@Test
	public void arrayDictionaryGivesRowsOfItsColumns() throws Exception {
		IntArray numbers = new IntArray("num", program, 0, 10, 100, -2, "1I;");
		StringArray texts = new StringArray("str", program, 0, 10, 100, -2, "1S;");
		for (int i = 0; i < 3; i++) {
			// Builds three rows, numbers 0 to 2 and texts s0 to s2.
			numbers.appendObject(program, Assign.run(program, numbers.makeNewElementObject(program), i));
			texts.appendObject(program, Assign.run(program, texts.makeNewElementObject(program), "s" + i));
		}
		ArrayDictionary rows = new ArrayDictionary("rows");
		rows.insert("num", numbers);
		rows.insert("str", texts);
		assertEquals(3, rows.getSize());
		// Rows count from 1, so row 2 holds the second entries, 1 and s1; column names match
		// without case.
		Dictionary row = rows.getElement(program, 2).value();
		assertEquals("1", ConvertToString.run(program, row.lookup("num", program)));
		assertEquals("s1", ConvertToString.run(program, row.lookup("STR", program)));
		try {
			// Asking for row 4 of three fails with the index error EGL0144E.
			rows.getElement(program, 4);
			fail("row 4 of 3");
		} catch (JavartException e) {
			assertEquals("EGL0144E", e.getMessageID());
		}
	}
}

/*
 * Round-trips a record through the JSON converters and checks that the parser rejects malformed
 * text at a given character offset. The record is built field by field on a Program with its own
 * run unit. EGLToJSONConverter writes it out as text. JsonParser reads text back into a tree, and
 * JSONToEGLConverter fills a second record of the same shape from that tree.
 */
package com.ibm.javart.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.Test;

import com.ibm.javart.BooleanItem;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.Container;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.services.EGLToJSONConverter;
import com.ibm.javart.services.JSONToEGLConverter;

public class JsonRecordTest {

	/** A record as generated: name string, price decimal(7,2), active boolean, sizes int[]. */
	public static class ItemRecord extends Container {
		private static final long serialVersionUID = 70L;
		public StringValue name;
		public NumericDecValue price;
		public BooleanValue active;
		public IntArray sizes;

		/**
		 * Fields are created and added in declaration order, and that order is the key order in
		 * the JSON output.
		 */
		public ItemRecord(String ezeName, Program program) throws JavartException {
			super(ezeName, null);
			this.ezeProgram = program;
			name = new StringItem("name", -2, "S;");
			add(name);
			price = new NumericDecItem("price", -2, 7, 2, (byte) 8, "d7:2;");
			add(price);
			active = new BooleanItem("active", -2, "0;");
			add(active);
			sizes = new IntArray("sizes", program, 0, 4, Integer.MAX_VALUE, -2, "1I;");
			add(sizes);
		}
	}

	private static Program program() throws Exception {
		return new Program("test.JsonProgram", "JsonProgram",
				new RunUnit(new StartupInfo("test.JsonProgram", "", false)), false, true);
	}

	@Test
	public void recordToJsonAndBack() throws Exception {
		Program p = program();
		ItemRecord item = new ItemRecord("item", p);
		// The name holds quotes and a newline, so the expected JSON must show both escaped.
		item.name.setValue("say \"hi\"\n");
		item.price.setValue(new BigDecimal("12.50"));
		item.active.setValue(true);
		// Each element is made by the array and then appended, giving sizes 38 and 40.
		for (int size : new int[] { 38, 40 }) {
			IntValue element = item.sizes.makeNewElement(p);
			element.setValue(size);
			item.sizes.appendElement(p, element);
		}
		String json = EGLToJSONConverter.convertToJson(p, item).toJson();
		assertEquals("{\"name\":\"say \\\"hi\\\"\\n\",\"price\":12.50,\"active\":true,\"sizes\":[38,40]}", json);

		ItemRecord copy = new ItemRecord("copy", p);
		// The blank before and the newline after the text show that the parser skips surrounding
		// whitespace.
		JSONToEGLConverter.convertToEgl(p, copy, JsonParser.parse(" " + json + "\n"));
		assertEquals("say \"hi\"\n", copy.name.getValue());
		// 12.50 must keep its scale, because BigDecimal.equals compares scale as well as value.
		assertEquals(new BigDecimal("12.50"), copy.price.getValue(p));
		assertEquals(true, copy.active.getValue());
		assertEquals(2, copy.sizes.size());
		// Element indexes start at 1, so element 2 is the second size, 40.
		assertEquals(40, copy.sizes.getElement(p, 2).getValue());
	}

	@Test
	public void malformedJson() {
		String[] bad = { "", "[1]", "{\"a\":1,}", "{\"a\":01}", "{\"a\":\"x}", "{\"a\":tru}", "{\"a\":1} x",
				"{\"a\":\"\\q\"}", "{a:1}" };
		// Offsets pair with the inputs by index. For example, "{\"a\":1,}" fails at 7, the closing
		// brace where a key should follow the comma. "{\"a\":01}" fails at 6, the digit after the
		// leading zero, and "{a:1}" fails at 1, the unquoted key.
		int[] offset = { 0, 0, 7, 6, 8, 5, 8, 7, 1 };
		for (int i = 0; i < bad.length; i++) {
			try {
				JsonParser.parse(bad[i]);
				fail("parsed " + bad[i]);
			} catch (ParseException e) {
				// The bad input is the assertion message, so a failure names which string was
				// reported at the wrong offset.
				assertEquals(bad[i], offset[i], e.getOffset());
			}
		}
	}
}

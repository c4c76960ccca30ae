/*
 * Round-trips a record through the XML library: an order record with string, decimal, boolean,
 * int-array and nested-record fields is filled, converted to XML, compared with the expected text,
 * then read back into a fresh record. Each record registers its fields with add() in declaration
 * order, and the expected XML lists the elements in that same order. program() builds the run unit
 * and the program, and loads the XML library into the program's field before any conversion. A
 * second test feeds a document with an unclosed element and expects a JavartException with a
 * particular message ID.
 */
package com.ibm.javart.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.Test;

import com.ibm.javart.BooleanItem;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.Container;
import com.ibm.javart.IntItem;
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

import egl.core.XMLLib_Lib;

public class XmlRecordTest {

	/** A record as generated: name string, price decimal(7,2), active boolean, sizes int[], part. */
	public static class OrderRecord extends Container {
		private static final long serialVersionUID = 70L;
		public StringValue name;
		public NumericDecValue price;
		public BooleanValue active;
		public IntArray sizes;
		public PartRecord part;

		public OrderRecord(String ezeName, Program program) throws JavartException {
			// No parent, as a top-level record; the nested PartRecord is given its owning record
			// instead.
			super(ezeName, null);
			this.ezeProgram = program;
			signature("Ttest/OrderRecord;");
			name = new StringItem("name", -2, "S;");
			add(name);
			price = new NumericDecItem("price", -2, 7, 2, (byte) 8, "d7:2;");
			add(price);
			active = new BooleanItem("active", -2, "0;");
			add(active);
			sizes = new IntArray("sizes", program, 0, 4, Integer.MAX_VALUE, -2, "1I;");
			add(sizes);
			// Passing this as parent nests the part, which the XML shows as the part element
			// inside OrderRecord.
			part = new PartRecord("part", this, program);
			add(part);
		}
	}

	public static class PartRecord extends Container {
		private static final long serialVersionUID = 70L;
		public IntValue number;

		public PartRecord(String ezeName, Container parent, Program program) {
			super(ezeName, parent);
			this.ezeProgram = program;
			signature("Ttest/PartRecord;");
			number = new IntItem("number", -2, "I;");
			add(number);
		}
	}

	private static Program program() throws Exception {
		RunUnit ru = new RunUnit(new StartupInfo("test.XmlProgram", "", false));
		Program p = new Program("test.XmlProgram", "XmlProgram", ru, false, true);
		p.egl__core__XMLLib = (XMLLib_Lib) ru.loadLibrary("egl.core.XMLLib_Lib");
		return p;
	}

	@Test
	public void recordToXmlAndBack() throws Exception {
		Program p = program();
		OrderRecord order = new OrderRecord("order", p);
		// The ampersand and angle brackets check escaping: the XML must carry &amp;, &lt; and
		// &gt;, and reading it back must give the raw text again.
		order.name.setValue("nuts & <bolts>");
		order.price.setValue(new BigDecimal("12.50"));
		order.active.setValue(true);
		// Each appended element becomes its own repeated sizes element in the XML.
		for (int size : new int[] { 38, 40 }) {
			IntValue element = order.sizes.makeNewElement(p);
			element.setValue(size);
			order.sizes.appendElement(p, element);
		}
		order.part.number.setValue(7);
		String xml = p.egl__core__XMLLib.convertToXML(p, order).getValue();
		// Whitespace between tags is removed so the comparison does not depend on how the output
		// is indented.
		assertEquals("<OrderRecord><name>nuts &amp; &lt;bolts&gt;</name><price>12.50</price><active>true</active>"
				+ "<sizes>38</sizes><sizes>40</sizes><part><number>7</number></part></OrderRecord>",
				xml.replaceAll(">\\s+<", "><").trim());

		OrderRecord copy = new OrderRecord("copy", p);
		p.egl__core__XMLLib.convertFromXML(p, xml, copy);
		assertEquals("nuts & <bolts>", copy.name.getValue());
		// BigDecimal.equals also compares scale, so the value must come back as 12.50 with scale
		// 2, not as 12.5.
		assertEquals(new BigDecimal("12.50"), copy.price.getValue(p));
		assertEquals(true, copy.active.getValue());
		assertEquals(2, copy.sizes.size());
		// Index 2 yields 40, the second value appended, so element indices start at 1.
		assertEquals(40, copy.sizes.getElement(p, 2).getValue());
		assertEquals(7, copy.part.number.getValue());
	}

	@Test
	public void malformedXml() throws Exception {
		Program p = program();
		try {
			// The name element is never closed before the end tag of OrderRecord.
			p.egl__core__XMLLib.convertFromXML(p, "<OrderRecord><name>x</OrderRecord>", new OrderRecord("o", p));
			fail();
		} catch (JavartException e) {
			assertEquals("EGL1555E", e.getMessageID());
		}
	}
}

/*
 * Checks the Java2Egl factory methods, which are named by dimension count and element type, by
 * turning their results back into text. show follows a Reference to its value and subscripts a
 * DynamicArray from 1 to its size. Anything else is a Value, printed with ConvertToString or as
 * null. This keeps two kinds of absence apart: NULL marks a reference with no array behind it, and
 * null marks a null element.
 */
package com.ibm.javart.operations;

import static org.junit.Assert.assertEquals;

import com.ibm.javart.JavartException;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;

/**
 * Java values and Java arrays turned into runtime values and arrays of arrays, as the report code
 * and generated code for Java calls hand them over.
 */
public class Java2EglTest {

	private Program program;

	@Before
	public void setUp() throws Exception {
		program = new Program("t", "t", new RunUnit(new StartupInfo("t", null, false)), false, false);
	}

	/** The array behind a reference, level by level, as the program would index it. */
	private String show(Object o) throws JavartException {
		if (o instanceof Reference) {
			Object v = ((Reference) o).valueObject();
			return v == null ? "NULL" : show(v);
		}
		if (o instanceof DynamicArray) {
			DynamicArray a = (DynamicArray) o;
			StringBuilder text = new StringBuilder("[");
			// Subscript counts from 1, hence 1 through size inclusive.
			for (int i = 1; i <= a.size(); i++) {
				text.append(i > 1 ? "," : "").append(show(Subscript.run(program, a, i)));
			}
			return text.append(']').toString();
		}
		return ((Value) o).getNullStatus() == -1 ? "null" : ConvertToString.run(program, o);
	}

	@Test
	public void javaArraysBecomeArraysOfArrays() throws Exception {
		// The null Java row shows as NULL and the empty row as []. The null Integer shows as null
		// inside the first row.
		assertEquals("[[1,2,null],NULL,[]]", show(Java2Egl.dim2int(program, new Integer[][] { { 1, 2, null }, null, {} })));
		// An empty outer array still yields an array whose signature carries the element type.
		assertEquals("11?I;", Java2Egl.dim2int(program, new Integer[0][]).signature());
		assertEquals("[[01,FF]]", show(Java2Egl.dim2hex(program, new Byte[][] { { (byte) 1, (byte) 0xFF } })));
		// 1.234 comes out as 1.23, so the decimal elements hold two places.
		assertEquals("[[1.23]]", show(Java2Egl.dim2decimal(program, new BigDecimal[][] { { new BigDecimal("1.234") } })));
		assertEquals("[[[[1,2],[3]]],[[[4]]]]", show(Java2Egl.dim4int(program, new int[][][][] { { { { 1, 2 }, { 3 } } }, { { { 4 } } } })));
		assertEquals("[[[[[a,b]]]]]", show(Java2Egl.dim5string(program, new String[][][][][] { { { { { "a", "b" } } } } })));
		assertEquals("[[[[[[[x,y]]]]]]]", show(Java2Egl.dim7char(program, new char[][][][][][][] { { { { { { { 'x', 'y' } } } } } } })));
		Calendar day = new GregorianCalendar(2021, Calendar.JUNE, 7, 8, 9, 10);
		Object date = Java2Egl.dim6date(program, new Calendar[][][][][][] { { { { { { day } } } } } });
		// Six levels of subscript 1 reach the single date, which then compares equal to the
		// Calendar it came from.
		for (int level = 0; level < 6; level++) {
			date = Subscript.run(program, (DynamicArray) ((Reference) date).valueObject(), 1);
		}
		assertEquals(0, Compare.run(program, date, day, 1));
		// 14 months shows as +000000001-02, that is one year and two months.
		assertEquals("[[[[[[[+000000001-02]]]]]]]",
				show(Java2Egl.dim7monthinterval(program, new long[][][][][][][] { { { { { { { 14 } } } } } } })));
		// A null outer array gives a reference holding nothing rather than an empty array.
		assertEquals("NULL", show(Java2Egl.dim4int(program, null)));
	}

	@Test
	public void singleJavaValues() throws Exception {
		assertEquals("hi", show(Java2Egl.dim0string(program, "hi")));
		// A null scalar becomes a value with null status -1, shown as null, not a reference
		// without a value.
		assertEquals("null", show(Java2Egl.dim0string(program, null)));
		assertEquals("4", show(Java2Egl.dim0int(program, 4)));
		assertEquals("true", show(Java2Egl.dim0boolean(program, true)));
	}
}

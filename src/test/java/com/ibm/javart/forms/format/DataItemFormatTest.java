/*
 * Exercises the field formats on single items of a plain Program. Each test sets the input string
 * of field 0, then calls processInput, which returns false when it rejects the input, and finally
 * reads back the item or formattedText.
 */
package com.ibm.javart.forms.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.javart.CharItem;
import com.ibm.javart.DateItem;
import com.ibm.javart.HexItem;
import com.ibm.javart.IntItem;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;

/**
 * The formats of console fields: the text a field shows for its item, and the checks of what
 * the user typed before it goes to the item.
 */
public class DataItemFormatTest {
	private Program program;

	@Before
	public void setUp() throws Exception {
		program = new Program("FormatTest", "FormatTest", new RunUnit(new StartupInfo("FormatTest", "", false)), false, true);
	}

	@Test
	public void numbersTakeSignsGroupingAndCurrencyAndRejectOtherText() throws Exception {
		NumericDecItem amount = new NumericDecItem("amount", -2, 9, 2, (byte) 8, "d9:2;");
		NumericItemFormat format = new NumericItemFormat(program, amount);
		// The parentheses make the value negative, and the currency sign and grouping comma are
		// dropped, giving -1234.50.
		format.setInputString(0, "($1,234.50)");
		assertTrue(format.processInput());
		assertEquals(new BigDecimal("-1234.50"), amount.getValue(program));
		format.setNumericFormat("-#,###,##&.&&");
		// The 13-character mask is filled from the right: 1,234.50 takes 8 places, the 4 unused
		// places of #,## become blanks, and the leading - shows the sign.
		assertEquals("-    1,234.50", format.formattedText(0));

		format.setInputString(0, "12a");
		// Rejected input leaves the item as it was and keeps the error message for field 0.
		assertFalse(format.processInput());
		assertEquals("Data type error in input - enter again.", format.getErrorMessage(0));
		assertEquals(new BigDecimal("-1234.50"), amount.getValue(program));
	}

	@Test
	public void aDateMustExistInTheFieldsDateFormat() throws Exception {
		DateItem due = new DateItem("due", -2, "K;");
		DateItemFormat format = new DateItemFormat(program, due);
		format.setDateFormat("MM/dd/yyyy");
		format.setInputString(0, "02/30/2024");
		// February 30 does not exist, while 02/29/2024 is a leap day and is accepted.
		assertFalse(format.processInput());
		assertEquals("The input is not valid for defined date or time format MM/dd/yyyy.", format.getErrorMessage(0));
		format.setInputString(0, "02/29/2024");
		assertTrue(format.processInput());
		assertEquals("02/29/2024", format.formattedText(0));
	}

	@Test
	public void requiredInputMinimumLengthAndValidValues() throws Exception {
		CharItem code = new CharItem("code", -2, 6, false, "C6;");
		CharacterItemFormat text = new CharacterItemFormat(program, code);
		text.setInputRequired(true);
		// Blanks alone do not satisfy a required field.
		text.setInputString(0, "  ");
		assertFalse(text.processInput());
		text.setInputRequired(false);
		text.setMinimumInput(3);
		// Two characters are fewer than the minimum of 3, while three pass.
		text.setInputString(0, "ab");
		assertFalse(text.processInput());
		text.setInputString(0, "abc");
		assertTrue(text.processInput());
		assertEquals("abc", text.formattedText(0));

		IntItem qty = new IntItem("qty", -2, "I;");
		NumericItemFormat number = new NumericItemFormat(program, qty);
		// One valid-values range from 1 to 10: 11 lies outside it, and 10 is accepted as the
		// inclusive upper end.
		number.setValidValues(new Object[][] { { "1", "10" } });
		number.setInputString(0, "11");
		assertFalse(number.processInput());
		number.setInputString(0, "10");
		assertTrue(number.processInput());
		assertEquals(10, qty.getValue());
	}

	@Test
	public void hexTakesPairsOfHexDigits() throws Exception {
		HexItem bytes = new HexItem("bytes", -2, 4, "X4;");
		HexItemFormat format = new HexItemFormat(program, bytes);
		// G is not a hex digit and 0a1 has an odd digit count; 0a1b passes and is shown in upper
		// case.
		format.setInputString(0, "0G");
		assertFalse(format.processInput());
		format.setInputString(0, "0a1");
		assertFalse(format.processInput());
		format.setInputString(0, "0a1b");
		assertTrue(format.processInput());
		assertEquals("0A1B", format.formattedText(0));
	}
}

package com.ibm.javart.webtrans.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.util.ItemFactory;

import java.util.Locale;

public class EGLUnicodeItemFormat extends EGLDataItemFormat
{

	private static final long serialVersionUID = 70L;

	boolean _hexEdit;

	public EGLUnicodeItemFormat(Storage dataItem)
	{
		super(dataItem);
	}
	
	public EGLUnicodeItemFormat(Storage editItem, Locale loc)
	{
		super(editItem, loc);
	}	
	
	
	/**
	 * The minimum-input check runs even on blank input. Folding and the modulus check run only
	 * when the input is not blank.
	 */
	String performEdits(int index) throws EGLInvalidInputException, JavartException
	{
		minInputCheck(index);
		
		String input = getInputString(index);
		String result = "";
		if(input != null && input.trim().length() != 0)
		{
			result = foldInput(index);		
			modulusCheck(input, index);
			input = result;
		}
				
		// Scratch values sized to the item's length, for comparing the input with valid values.
		Value val1 = ItemFactory.createUnicode("value1", getLength(), true, false);
		Value val2 = ItemFactory.createUnicode("value2", getLength(), true, false);
		// Valid values are checked against the folded result when the input is not blank.
		checkInputForValidValues(input, val1, val2);
		return result;
	}
	
	/**
	 * Returns the classification of this type of item
	 * 
	 * @return the unicode item format type
	 */
	public int getFormatType()
	{
		return 6;
	}

}

package com.ibm.javart.webtrans.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.util.ItemFactory;
import com.ibm.javart.util.JavartUtil;

import java.util.Locale;

/**
 * Subclass of EGLDataItemFormat, specifically for handling char data.
 */
public class EGLChaItemFormat extends EGLDataItemFormat {

	// Fields
	
	
	private static final long serialVersionUID = 70L;
	
	/**
	 * Defines whether or not hexadecimal edits are to be performed.
	 */
	boolean _hexEdit;
	
	/**
	 * Defines whether or not embedded decimal edits are to be performed.
	 */
	boolean _decimalEdit;
	
	// accessor methods

	/**
	 * Returns the hex edit.
	 * 
	 * @return boolean
	 */
	public boolean getHexEdit() {
		return _hexEdit;
	}

	/**
	 * Returns the decimal edit.
	 * 
	 * @return boolean
	 */
	public boolean getDecimalEdit() {
		return _decimalEdit;
	}

	// "Real work" methods

	/**
	 * Performs hexadecimal edits on a string and pads it with leading zeros
	 * to the item length.
	 * 
	 * @param input
	 * @return String
	 */
	String hexEdits(String input, int index) throws EGLInvalidInputException {
		if (!getHexEdit()) {
			return input;
		}
		
		char [] chars = input.toCharArray();
		
		for (int i = 0; i < chars.length; i++){
			// Only ASCII hexadecimal digits are accepted, in either case, so an empty input passes
			// this check.
			if ((chars[i] >= '0' && chars[i] <= '9') || 
					(chars[i] >= 'A' && chars[i] <= 'F') || 
					(chars[i] >= 'a' && chars[i] <= 'f'))
					continue;
			else {
				String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0712E", null);
				throw new EGLInvalidInputException("EGL0712E", msg);
			}			
		}
		
		if (getLength() > input.length())
		{
			StringBuilder buf = new StringBuilder();
			// The value is padded on the left to the item length. For example, "1F" with length 6
			// becomes "00001F". Input that is already long enough is left unchanged.
			for (int padZeroCnt=0; padZeroCnt<(getLength() - input.length()); padZeroCnt++)
				buf.append('0');
			input = buf.toString() + input;
		}
		
		return input;
	}

	/**
	 * Perform decimal edits on the input.
	 * 
	 * @param input
	 * @return String
	 */
	String decimalEdits(String input, int index) throws EGLInvalidInputException {
		// The accepted characters are the ASCII digits 0-9 only, so signs and decimal points are
		// rejected.
		if (!getDecimalEdit()) {
			return input;
		}
		
		char [] chars = input.toCharArray();
		
		for (int i = 0; i < chars.length; i++){
			if ((chars[i] >= '0' && chars[i] <= '9'))
					continue;
			else {
				String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0702E", null);
				throw new EGLInvalidInputException("EGL0702E", msg);
			}			
		}
				
		return input;
	}
	
	@Override
	String performEdits(int index) throws EGLInvalidInputException, JavartException {
	
		// The length checks run before the pattern, date and time branches, so they apply to every
		// kind of input.
		minInputCheck(index);
		maxInputCheck(index);
		
		String input = getInputString(index);		
		
		// Validation follows this order: a pattern takes priority and skips the other edits, date
		// and time formats use validateDateTime, and otherwise the chain of edits runs.
		if (getDateFormat() == null && getTimeFormat() == null){
			if (getPattern() != null) {
				return validatePattern( input);
			}
			String result = "";
			// null or blank input is passed along as an empty result
			if (input != null && input.trim().length() != 0)
			{
				// Folding runs before the hex edit, so the hex padding applies to the folded text.
				// The modulus check uses the raw input rather than the edited result.
				booleanCheck(index);			
				result = foldInput(index);
				result = hexEdits(result, index);
				result = decimalEdits(result, index);									
				modulusCheck(input, index);
				input = result;
			}
			
			//  Validation				
			Value val1 = ItemFactory.createChar("value1", getLength(), true, false);
			Value val2 = ItemFactory.createChar("value2", getLength(), true, false);
			
			// Valid-values checking runs even for blank input; input that is not blank is checked
			// as edited, the way it is returned.
			checkInputForValidValues(input, val1, val2);
			return result;
		}
		return validateDateTime(index, input);
	}
	
	

	/**
	 * Sets the hex edit.
	 * 
	 * @param value
	 *            The hexEdit to set
	 */
	public void setHexEdit(boolean value) {
		_hexEdit = value;
	}

	/**
	 * Sets the decimal edit.
	 * 
	 * @param value
	 *            The decimalEdit to set
	 */
	public void setDecimalEdit(boolean value) {
		_decimalEdit = value;
	}

	/**
	 * Applies, if necessary, a "new" default fill character. The new
	 * default fill character is the '*'.
	 * 
	 * @return char
	 */
	@Override
	protected char getFillCharacter(int index) throws JavartException
	{
		char fillchar = getFillCharacter();
		// The '*' fill is used only when the configured fill equals the default and the item is
		// both empty and full.
		if (fillchar == getDefaultFillCharacter() && isEmpty(index) && isFull(index))
		{
			fillchar = '*';
		}
		return fillchar;
	}

	/**
	 * Formats the item at index; date and time items are formatted
	 * with the given maximum length.
	 * 
	 * @return String
	 */
	protected String formatData(int index, int maxlength) throws JavartException
	{
		if (getDateFormat() == null && getTimeFormat() == null){
			return super.formatData(index);
		} else {
			// Date and time items are formatted from the item's string form instead of going
			// through the base formatting.
			return formatDateTime(getItem().toString(index), maxlength);
		}
	}
	
	@Override
	protected String formatData(int index) throws JavartException
	{
		if (getDateFormat() == null && getTimeFormat() == null){
			return super.formatData(index);
		} else {
			return formatDateTime(getItem().toString(index));
		}
	}

	/**
	 * 
	 * Constructor for the object.
	 * 
	 * @param dataItem
	 */
	public EGLChaItemFormat(Storage dataItem) {
		super(dataItem);
	}

	public EGLChaItemFormat(Storage dataItem, Locale locale) {
		super(dataItem, locale);
	}
	
	@Override
	public int getFormatType() {
		return 1;
	}


}

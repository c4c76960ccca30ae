/*
 * Converts timestamp items between stored values and web form text. Output uses the value's own
 * concatenated string form, while input is parsed with a pattern taken from the item, from the
 * program default or, failing both, from the element's start and end codes. timestampValue builds
 * the parsed value with the same start code, end code and length as element 0. performEdits parses
 * input and checks valid values, and parseInput then table-edits, parses again and stores the
 * result.
 */
package com.ibm.javart.webtrans.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.Compare;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.ItemFactory;
import com.ibm.javart.util.JavartDateFormat;
import com.ibm.javart.util.JavartUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

public class EGLTimestampItemFormat extends EGLDataItemFormat
{
	
	private static final long serialVersionUID = 70L;

	public EGLTimestampItemFormat(Storage dataItem)
	{
		super(dataItem);
	}
	
	public EGLTimestampItemFormat(Storage editItem, Locale loc)
	{
		super(editItem, loc);
	}	

	/**
	 * The pattern falls back in three steps: the inherited pattern, then the program's default
	 * timestamp format, then a pattern built from element 0's start and end codes.
	 */
	public String getTimestampFormat()
	{
		String result = super.getTimestampFormat();
		if(result == null || result.length() == 0 )
		{
			result = getItem().getProgram().egl__core__StrLib.defaultTimeStampFormat.getValue();
			if(result.length() == 0)
			{
				result = TimestampValue.createPattern(((TimestampValue)getItem().elementAt(0)).getStartCode(), ((TimestampValue)getItem().elementAt(0)).getEndCode());
			}
		}
		return result;
	}
	
	protected String formatData(int index) throws JavartException
	{
		TimestampValue item = (TimestampValue) getItem().elementAt(index);
		if(item.getNullStatus() == -1)
		{
			return "";
		}
		// Display text ignores getTimestampFormat and uses the value's concatenated string form.
		return item.toConcatString(getItem().getProgram());
	}

	/**
	 * When fixedLiteral is true the text is a valid-values literal, so text that does not match
	 * the pattern is assigned directly as a string instead of raising EGL0708E.
	 */
	TimestampValue timestampValue(String timestampStr, boolean fixedLiteral) throws EGLInvalidInputException 
	{
		TimestampValue timestampValue = null;
		
		TimestampValue item = (TimestampValue) getItem().elementAt(0);
	
		// The new value copies element 0's start and end codes, so every element and every literal
		// is parsed to the same precision.
		timestampValue = ItemFactory.createTimestamp("value", item.getStartCode(), item.getEndCode(), getLength(), getTimestampFormat(), false);
			
		try
		{
			// applyPattern changes the shared format's state, so applying the pattern and parsing
			// are kept together under the DateTimeUtil lock.
			synchronized (DateTimeUtil.LOCK)
			{
				JavartDateFormat iJavartDateFormat = DateTimeUtil.getDateFormat(getTimestampFormat());
				iJavartDateFormat.applyPattern(getTimestampFormat());
				Date date = iJavartDateFormat.parse(timestampStr);
				Assign.run(getItem().getProgram(), timestampValue, date);
			}
		}
		catch (IllegalArgumentException e)
		{
			String[] inserts = {getTimestampFormat()};		
			String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0717E",  inserts);
			throw new EGLInvalidInputException("EGL0717E", msg);
		}
		catch (ParseException e)
		{
			if (!fixedLiteral)
			{
				String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0708E",  new Object[]{getDateFormat()});
				throw new EGLInvalidInputException("EGL0708E", msg);
			}
			else
			{
				try
				{
					Assign.run(getItem().getProgram(), timestampValue, timestampStr);
				}
				catch(JavartException ex)
				{
					throw new EGLInvalidInputException(ex.getMessageID(),ex.getMessage());
				}
			}
		}
		catch(JavartException ex)
		{
			throw new EGLInvalidInputException(ex.getMessageID(),ex.getMessage());
		}

		return timestampValue;
	}	

	/**
	 * Every failure is thrown, so a normal return is always true.
	 */
	boolean parseInput(int index) throws EGLInvalidInputException, JavartException
	{
		String result = performEdits(index);
		tableEdits(result, index);
		Assign.run(getItem().getProgram(), getItem().elementAt(index), timestampValue(result, false));
		return true;
	}
	
	String performEdits(int index) throws EGLInvalidInputException, JavartException
	{
		String result = super.performEdits(index);
		// Parsing here rejects malformed input even when no valid values are defined.
		TimestampValue value = timestampValue(result, false);
				
		if (getValidValues() != null && getValidValues().length != 0)
		{
			boolean retVal = false;
			Object[][] validValues = getValidValues();
			
			for (int lp = 0; retVal == false && lp < validValues.length; lp++)
			{
				if (validValues[lp].length == 1)
				{
					if (Compare.run(getItem().getProgram(), value, timestampValue((String) (validValues[lp][0]), true), 0) == 0)
					{
						retVal = true;
					}
				}
				else
				{
					// Entries with two or more elements form an inclusive range on their first two
					// elements; a value equal to either bound passes.
					boolean b1 = Compare.run(getItem().getProgram(), value, timestampValue((String) (validValues[lp][0]), true), 0) >= 0;
					boolean b2 = Compare.run(getItem().getProgram(), value, timestampValue((String) (validValues[lp][1]), true), 0) <= 0;
					if (b1 && b2)
					{
						retVal = true;
					}
				}
			}

			if (retVal == false)
			{
				// A custom key is looked up in the bean's user messages, and EGL0716E is used when
				// none is set.
				String msgkey = getValidValuesMessageKey();
				if (msgkey == null)
				{
					msgkey = "EGL0716E";
					String msg = JavartUtil.errorMessage(getItem().getProgram(), msgkey, null);
					throw new EGLInvalidInputException(msgkey, msg);
				}
				throw new EGLInvalidInputException(msgkey, getBean().getUserMessage(msgkey, null));
			}
		}
		
		return result;
	}

}

/*
 * Converts time items between their stored values and the text shown on web forms. formatData
 * renders one element with the item's time pattern, or the program's default time format when the
 * item has none. timeValue parses text into a new TimeValue, and performEdits runs the inherited
 * edits, parses the result and checks it against any valid values. parseInput chains performEdits,
 * tableEdits and a fresh parse, then assigns the parsed time to the element.
 */
package com.ibm.javart.webtrans.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.TimeValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.Compare;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.ItemFactory;
import com.ibm.javart.util.JavartDateFormat;
import com.ibm.javart.util.JavartUtil;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class EGLTimeItemFormat extends EGLDataItemFormat
{

	private static final long serialVersionUID = 70L;

	public EGLTimeItemFormat(Storage dataItem)
	{
		super(dataItem);
	}
	
	public EGLTimeItemFormat(Storage editItem, Locale loc)
	{
		super(editItem, loc);
	}

	
	protected String formatData(int index) throws JavartException
	{
		TimeValue item = (TimeValue) getItem().elementAt(index);
		// A null status of -1 renders as an empty field rather than a formatted time.
		if(item.getNullStatus() == -1)
		{
			return "";
		}
		String pattern = this.getTimeFormat();
		Program pgm = getItem().getProgram();
		try
		{
			// SimpleDateFormat throws IllegalArgumentException for a malformed pattern, which
			// becomes runtime error EGL0104E naming the pattern.
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			// The stored value is passed to java.sql.Time's single-argument constructor, which
			// takes milliseconds.
			return formatter.format(new Time(item.getValue(pgm)));
		}
		catch (IllegalArgumentException iax)
		{
			String message = JavartUtil.errorMessage( pgm, "EGL0104E", new Object[] { pattern } );
			JavartUtil.throwRuntimeException( "EGL0104E", message, pgm );
		}
	
		// It should not be possible to get here because the call above should
		// have thrown the exception but make the compiler happy.
		return null;
	}
	

	/**
	 * Both formatting and parsing read the pattern through this method, so the fallback to the
	 * program's default time format applies to output and input alike.
	 */
	public String getTimeFormat()
	{
		String result = super.getTimeFormat();
		if(result == null || result.length() == 0 )
		{
			result = getItem().getProgram().egl__core__StrLib.defaultTimeFormat.getValue();
		}
		return result;
	}
	
	/**
	 * When fixedLiteral is true the text is a valid-values literal, so text that does not match
	 * the pattern is still given to Assign as a plain string instead of being rejected.
	 */
	TimeValue timeValue(String timeStr, boolean fixedLiteral) throws EGLInvalidInputException 
	{
		TimeValue timeValue = null;	
	
		timeValue = ItemFactory.createTime("value", false);

			
		try
		{
			// applyPattern changes the format object's state, so getting it, applying the pattern
			// and parsing all run under one lock shared through DateTimeUtil.
			synchronized (DateTimeUtil.LOCK)
			{
				JavartDateFormat iJavartDateFormat = DateTimeUtil.getDateFormat(getTimeFormat());
				iJavartDateFormat.applyPattern(getTimeFormat());
				Assign.run(getItem().getProgram(), timeValue, iJavartDateFormat.parse(timeStr));
			}
		}
		catch (IllegalArgumentException e)
		{
			String[] inserts = {getTimeFormat()};		
			String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0717E",  inserts);
			throw new EGLInvalidInputException("EGL0717E", msg);
		}
		catch (ParseException e)
		{
			// Only user input gets EGL0708E; literal text falls through to the direct string
			// assignment below.
			if (!fixedLiteral)
			{
				String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0708E",  new Object[]{getDateFormat()});
				throw new EGLInvalidInputException("EGL0708E", msg);
			}
			else
			{
				try
				{
					Assign.run(getItem().getProgram(), timeValue, timeStr);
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

		return timeValue;
	}	
	
	/**
	 * The string returned by performEdits is checked by tableEdits before it is parsed again and
	 * stored; every failure arrives as an exception, so the return value is always true.
	 */
	boolean parseInput(int index) throws EGLInvalidInputException, JavartException
	{
		String result = performEdits(index);
		tableEdits(result, index);
		Assign.run(getItem().getProgram(), getItem().elementAt(index), timeValue(result, false));
		return true;
	}	
	
	String performEdits(int index) throws EGLInvalidInputException, JavartException
	{
		String result = super.performEdits(index);
		// Parsing here rejects badly formatted input even when the item has no valid values.
		TimeValue value = timeValue(result, false);
		
		if (getValidValues() != null && getValidValues().length != 0)
		{
			boolean retVal = false;
			Object[][] validValues = getValidValues();
			
			// The loop stops at the first matching entry.
			for (int lp = 0; retVal == false && lp < validValues.length; lp++)
			{
				if (validValues[lp].length == 1)
				{
					if (Compare.run(getItem().getProgram(), value, timeValue((String) (validValues[lp][0]), true), 0) == 0)
					{
						retVal = true;
					}
				}
				else
				{
					// An entry with two or more elements is an inclusive range from its first to
					// its second element; with pattern HH:mm, the range 08:00 to 17:00 accepts
					// 12:30 and rejects 18:00.
					boolean b1 = Compare.run(getItem().getProgram(), value, timeValue((String) (validValues[lp][0]), true), 0) >= 0;
					boolean b2 = Compare.run(getItem().getProgram(), value, timeValue((String) (validValues[lp][1]), true), 0) <= 0;
					if (b1 && b2)
					{
						retVal = true;
					}
				}
			}

			if (retVal == false)
			{
				// A custom message key is resolved through the bean's user messages, while the
				// default EGL0716E comes from the runtime message table.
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

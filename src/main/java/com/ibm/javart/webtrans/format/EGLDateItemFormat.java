package com.ibm.javart.webtrans.format;

import com.ibm.javart.DateValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.Compare;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.ItemFactory;
import com.ibm.javart.util.JavartDateFormat;
import com.ibm.javart.util.JavartUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

public class EGLDateItemFormat extends EGLDataItemFormat 
{
	private static final long serialVersionUID = 70L;

public EGLDateItemFormat( Storage dataitem ) {
    super( dataitem );
}

public EGLDateItemFormat( Storage dataitem, Locale loc ) {
    super( dataitem, loc );
}



/**
 * This method examines the settings on the converter in order to format
 * the raw data in the record at the given index.  This is used after
 * data has been changed, and the raw data needs to be updated. 
 * 
 * @param index the index of the item that is being formatted
 */
protected String formatData( int index ) throws JavartException {
    // The item is cast to DateValue, so this format may only be bound to date items.
    DateValue item = (DateValue) getItem().elementAt( index );
    
    // If the item is null-status return an empty string (blank)
    if( item.getNullStatus() == -1 ) {            
        return "";
    }
    
    String s;
    // Formatter instances from DateTimeUtil are shared and reconfigured per call, so pattern,
    // century and microsecond settings must be applied and used inside one hold of
    // DateTimeUtil.LOCK.
    synchronized(DateTimeUtil.LOCK) {
        String pattern = getDateFormat();
        Calendar cal = item.getValue(getItem().getProgram());
        JavartDateFormat iJavartDateFormat = DateTimeUtil
				.getDateFormat(pattern);
        // The shared formatter may hold a pattern from an earlier caller, so the pattern is
        // reapplied even though it was used to look the formatter up.
        iJavartDateFormat.applyPattern(pattern);
        // The century is derived from the item's own year: year 1999 gives 19 + 1 = 20, year 2024
        // gives 21.
        iJavartDateFormat.setCentury(cal.get( Calendar.YEAR)/100+1);
        iJavartDateFormat.setMicrosecond(0);
        s = iJavartDateFormat.format( cal.getTime() );
    }
    return s;
}

/**
 * This method returns the format to use when formatting the data. If a format
 * has previously been set, then that will be returned. If one has not been 
 * set, then the default EGL date format will be returned.
 * 
 * @return the date format to use
 */
public String getDateFormat() {
  String result = super.getDateFormat();
  // An empty format is treated like an unset one and falls back to the program's default date
  // format.
  if( result == null || result.length() == 0) {
      result = getItem().getProgram().egl__core__StrLib.defaultDateFormat.getValue();
  }
  return result;
}

/**
 * This method is used to convert the argument into a date value.  The argument
 * is assumed to be specified in the format represented by the current settings.
 * It may also be a fixed literal string.
 * 
 * @param dateStr the string to be converted into a date value
 * @param fixedLiteral true if a fixed literal is being parsed
 * @return the date value
 */
DateValue dateValue( String dateStr, boolean fixedLiteral ) throws EGLInvalidInputException {
    
    // A fresh value is created on every call so a failed parse never leaves a partial date in the
    // record item.
    DateValue dateValue = ItemFactory.createDate("value", false);
    
    try {
        
        // Convert the string value into a date value using the current date format
        synchronized(DateTimeUtil.LOCK) {
            JavartDateFormat iJavartDateFormat = DateTimeUtil
				.getDateFormat(getDateFormat());
            iJavartDateFormat.applyPattern(getDateFormat());
            Assign.run(getItem().getProgram(),dateValue, iJavartDateFormat.parse(dateStr));
        }
    }
    catch (IllegalArgumentException e) {
        String [] inserts = new String[1];
        inserts[0] = getDateFormat();
        String msg = JavartUtil.errorMessage(getItem().getProgram(),"EGL0717E",inserts);
        throw new EGLInvalidInputException("EGL0717E", msg);
    }
    catch (ParseException e) {
        // User input gets a second chance with patterns derived from the date format; the first
        // one that parses wins and later ones are not tried.
        if (!fixedLiteral) {
            // Try the alternative patterns derived from the date format
            String[] patterns = DateTimeUtil.makeDatePatterns(getDateFormat());
            for (int i = 0; patterns != null && i < patterns.length; i++) {
                try {
                    synchronized(DateTimeUtil.LOCK) {
						JavartDateFormat iJavartDateFormat = DateTimeUtil
								.getDateFormat(patterns[i]);
                        iJavartDateFormat.applyPattern(patterns[i]);
                        Assign.run(getItem().getProgram(), dateValue, iJavartDateFormat.parse(dateStr));
                    }
                    return dateValue;
                }
                catch (Exception e1) {
                    continue;
                }
            }
            String msg = JavartUtil.errorMessage(getItem().getProgram(),"EGL0708E",new Object[] {getDateFormat()});
            throw new EGLInvalidInputException("EGL0708E", msg);
        }
        else {
            // A fixed literal falls back to a direct assignment of the string
            try {
                Assign.run(getItem().getProgram(), dateValue, dateStr);
            }
            catch (JavartException ex) {
                throw new EGLInvalidInputException(ex.getMessageID(), ex.getMessage());
            }
        }
    }
    catch (JavartException ex) {
        throw new EGLInvalidInputException(ex.getMessageID(), ex.getMessage());
    }
    return dateValue;
}

/**
 * This method performs field validation on the input, and stores
 * the result in the record item if validation passed.
 * 
 * @param index the index of the item in the record to perform edits on
 * @return true if editing is successful, false otherwise
 */
boolean parseInput( int index ) throws EGLInvalidInputException, JavartException {
    // The input is parsed twice, once inside performEdits for validation and again here to store
    // the value.
    String result = performEdits( index );
    tableEdits(result, index);
    Assign.run( getItem().getProgram(), getItem().elementAt( index ), dateValue(result, false) );
    return true;
}

/**
 * This method performs edits on the data in order to determine if that input is
 * valid or not.  This method is separated out from parseInput so that subclasses
 * do not have to perform the work of putting the value back into the record item.
 * It is assumed that null checking and other generally applicable edits have been
 * performed before this method is called.
 * 
 * @param index the index of the item in the record to perform edits on
 * @return the data from the view with any padding removed.
 */
String performEdits( int index ) throws EGLInvalidInputException, JavartException {
    String result = super.performEdits( index );
    
    // Parsing here rejects a malformed date before any valid-values check runs.
    DateValue value = dateValue(result, false);
    
    // A one-element entry must match exactly; a two-element entry is an inclusive range. Checking
    // stops at the first entry that matches.
    if(getValidValues() != null && getValidValues().length != 0) {
        boolean retVal = false;
        Object[][] validValues = getValidValues();
        for(int lp = 0; retVal == false && lp < validValues.length; lp ++) {
            if(validValues[lp].length == 1) {
                if(Compare.run(getItem().getProgram(),value, dateValue((String) validValues[lp][0],true), 0) == 0) {
                    retVal = true;
                }
            }
            else {
               
                boolean b1 = Compare.run(getItem().getProgram(),value, dateValue((String)validValues[lp][0],true), 0) >= 0;
                boolean b2 = Compare.run(getItem().getProgram(),value, dateValue((String)validValues[lp][1],true), 0) <= 0;
                if(b1 && b2) {
                   retVal = true;
                }
            }
        }
        if(retVal == false) {
        	String msgkey = getValidValuesMessageKey();
        	// Without a user message key the built-in EGL0716E text is used; otherwise the message
        	// comes from the bean.
        	if (msgkey == null)        		 
	        {
	        	msgkey = "EGL0716E";
	        	String msg = JavartUtil.errorMessage(getItem().getProgram(),msgkey,null);
	        	throw new EGLInvalidInputException(msgkey, msg);
	        }
	        else
	        	throw new EGLInvalidInputException(msgkey, getBean().getUserMessage(msgkey, null));	           	
        }
    }
    return result;
}




}

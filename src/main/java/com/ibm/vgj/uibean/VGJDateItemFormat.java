package com.ibm.vgj.uibean;

import com.ibm.hpt.gateway.GatewayException;
import com.ibm.vgj.wgs.VGJChaItem;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date Item Formatting Class
 * Used for all VGJ Date variables
 */
public class VGJDateItemFormat extends VGJDataItemFormat {

	public static final String COPYRIGHT =
		"(C) Copyright IBM Corp. 1999 - 2004";
	//performance cache

	DateFormat _inDateFormatter = null;
	DateFormat _exDateFormatter = null;

	//Property Bean attributes

	boolean _dateEdit = false;
	int _dateFormat = -1;
	String _dateMask = null;
	String _timeMask = null;
	boolean _timeEdit = false;
	boolean _isGregorianDateMask = false;
	boolean _isLongDateMask = false;
	int _timeFormat = -1;
	String _stimeFormat = "HH:mm:ss";
	String _exDateMask = null;

	//Performance cache
	boolean _isExGregorianDateMask = false;
	boolean _isExLongDateMask = false;


	private final static String DEFAULT_DATE_MASK = "yyyy-MM-dd";
	private final static String DEFAULT_TIME_MASK = "HH:mm:ss";
	
public VGJDateItemFormat(VGJDataItem editItem) {	
    super(editItem);
} // VGJDateItemFormat
public VGJDateItemFormat(VGJDataItem editItem, Locale loc
	) {
	super(editItem, loc);
}


/**
 * Internal Date/time to display string
 * @exception java.text.ParseException Unable to convert Date/time to an internal VG
 * numeric representation.
 */ 
private String dateToString(Date date) throws ParseException {
	
	if (_item instanceof VGJChaItem) 
		return getInternalDateFormatter().format(date);
	
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(date);

	int val;
	String sDate;
	
	// Gregorian packing: 2004-03-07 becomes 20040307 with a long mask, or 40307 (padded to 040307)
	// with a short one.
	if (isGregorianDateMask()) {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		
		if (isLongDateMask())
			val = year * 10000 + month * 100 + day;
		else
			val= (year % 100) * 10000 + month * 100 + day;
	}

	else {
		// Julian packing: day 67 of 2004 becomes 2004067 with a long mask, or 4067 with a short
		// one.
		int year = calendar.get(Calendar.YEAR);
		int day = calendar.get(Calendar.DAY_OF_YEAR);
		if (isLongDateMask())
			val = year * 1000 + day;
		else
			val = (year % 100)* 1000 + day;
	}

	sDate = String.valueOf(val);
	// This loop only pads. If the packed value is already longer than the item, the length never
	// matches and the loop does not end.
	while (sDate.length() != _item.getLength())
		sDate = "0" + sDate;
	
	return sDate;
	
} // dateToString
/**
 * Returns display text for one occurrence. Blank character data and numeric zero both mean "no
 * date" and show as an empty string.
 */
protected String formatData(int index) throws VGJException, GatewayException {
	String data = getItem().toString(index);

	/* Translate 0 to blank string*/
	try {
		if (_item instanceof VGJChaItem)	{
			if (data.trim().length() == 0)
				return new String();
		}
		else {
			// Numeric items must hold plain integer text. Anything else throws
			// NumberFormatException, which the ParseException handler does not catch.
			int val = Integer.parseInt(data);
			if (val == 0)
				return new String();
		}

		return getExternalDateFormatter().format(
			stringToDate(data));			
	
	} catch (ParseException pe) {
		throw new GatewayException(pe);
	}
} // formatData
/**
 * Resolves the internal mask once and caches it, together with its Gregorian/long flags. A null or
 * unrecognised mask falls back to yyyy-MM-dd.
 */
private String getDateMask() {
	
	if (_dateMask == null) {
		_dateMask = getBean().getDateMask();
		
		if (_dateMask != null) {
			_isGregorianDateMask = 
				VGJUtil.isGregorianDateMask(_dateMask.toUpperCase(), true)
					|| VGJUtil.isGregorianDateMask(_dateMask.toUpperCase(), false);
			
			_isLongDateMask = _isGregorianDateMask
					? VGJUtil.isGregorianDateMask(_dateMask.toUpperCase(), false)
					: VGJUtil.isJulianDateMask(_dateMask.toUpperCase(), false);
	
			boolean isJulian = VGJUtil.isJulianDateMask(_dateMask.toUpperCase(), true)
				|| VGJUtil.isJulianDateMask(_dateMask.toUpperCase(), false);
				
			if (! _isGregorianDateMask && ! isJulian) {
				
				trace(
					"Specified date mask, \"" 
					+ _dateMask
					+ "\", is invalid, use default, \"" 
					+ DEFAULT_DATE_MASK
					+ "\"");
				
				_dateMask = null;
			}
		}
		
		if (_dateMask == null) {
			_dateMask = DEFAULT_DATE_MASK;
			_isGregorianDateMask = true;
			_isLongDateMask = true;
		}
		
		/* use the internal VG format for Java requirements */
		/* month is "M" - day is "D" - regardless what user sets */
		
		char[] aMask = _dateMask.toLowerCase().toCharArray();
		
		// Case matters to SimpleDateFormat: 'm' is minutes and 'M' is month, 'd' is day of month
		// and 'D' is day of year. Gregorian masks need 'M', Julian masks need 'D'.
		for (int i = 0; i < aMask.length; i ++) {
			
			if (_isGregorianDateMask) {
				if (aMask[i] == 'm')
					aMask[i] = 'M';
			}
				
			else {
				if (aMask[i] == 'd')
					aMask[i] = 'D';
			}
		}
		
		_dateMask = new String(aMask);
	}

	return _dateMask;
} // getDateMask
/**
 * Builds a locale short-style formatter from the date/time edit flags, then widens any two-digit
 * year to four digits.
 */
private DateFormat getDefaultExternalDateFormatter() {
	
	DateFormat dateFormat = null;
	
	/* Now map to Java time format based on user specs */
	
	if (_dateEdit && ! _timeEdit)
		dateFormat = 	
				DateFormat.getDateInstance(
					DateFormat.SHORT,
					getBean().getLocale());
	else if (! _dateEdit && _timeEdit) {
		dateFormat = new SimpleDateFormat(DEFAULT_TIME_MASK, getBean().getLocale());
		trace("time format:" 
			+ dateFormat.toString()
			+ " "
			+ dateFormat.getClass().toString());
	}
	else if (_dateEdit && _timeEdit) {
		dateFormat = 
			DateFormat.getDateTimeInstance(
				DateFormat.SHORT,
				DateFormat.SHORT,
				getBean().getLocale());
	}
			
	else {
		dateFormat = 
			DateFormat.getDateTimeInstance(
				DateFormat.SHORT,
				DateFormat.SHORT,
				getBean().getLocale());
	}
	
	/* Y2K requirement - always use full year digits - not 2 default */
	
	if (dateFormat instanceof SimpleDateFormat) {
		String pattern = ((SimpleDateFormat)dateFormat).toPattern();
		// Only the first "yy" is widened, and only when the pattern has no "yyyy"; "M/d/yy"
		// becomes "M/d/yyyy".
		int yy = pattern.indexOf("yy");
		int yyyy = pattern.indexOf("yyyy");
		if (yy != -1 && yyyy == -1)
			pattern = pattern.substring(0, yy) 
				+ "yyyy" 
				+ pattern.substring(yy + 2, pattern.length());
		
		((SimpleDateFormat)dateFormat).applyPattern(pattern);
	}
	return dateFormat;
} // getDefaultExternalDateFormatter
/**
 * Same resolution as getDateMask, but for the external mask, and it sets the _isEx* flags instead.
 */
private String getExDateMask() {
	
	if (_exDateMask == null) {
		_exDateMask = getBean().getExDateMask();
		
		if (_exDateMask != null) {
			_isExGregorianDateMask = 
					VGJUtil.isGregorianDateMask(_exDateMask.toUpperCase(), true)
						|| VGJUtil.isGregorianDateMask(_exDateMask.toUpperCase(), false);
			
			_isExLongDateMask = _isExGregorianDateMask
					? VGJUtil.isGregorianDateMask(_exDateMask.toUpperCase(), false)
					: VGJUtil.isJulianDateMask(_exDateMask.toUpperCase(), false);
	
			boolean isExJulian = VGJUtil.isJulianDateMask(_exDateMask.toUpperCase(), true)
				|| VGJUtil.isJulianDateMask(_exDateMask.toUpperCase(), false);
				
			if (! _isExGregorianDateMask && ! isExJulian) {
				
				trace(
					"Specified Exdate mask, \"" 
					+ _exDateMask
					+ "\", is invalid, use default, \"" 
					+ DEFAULT_DATE_MASK
					+ "\"");
				
				_exDateMask = null;
			}
		}
		
		if (_exDateMask == null) {
			_exDateMask = DEFAULT_DATE_MASK;
			_isExGregorianDateMask = true;
			_isExLongDateMask = true;
		}
		
		/* use the internal VG format for Java requirements */
		/* month is "M" - day is "D" - regardless what user sets */
		
		char[] aMask = _exDateMask.toLowerCase().toCharArray();
		
		for (int i = 0; i < aMask.length; i ++) {
			
			if (_isExGregorianDateMask) {
				if (aMask[i] == 'm')
					aMask[i] = 'M';
			}
				
			else {
				if (aMask[i] == 'd')
					aMask[i] = 'D';
			}
		}
		
		_exDateMask = new String(aMask);
	}
	
	return _exDateMask;
} // getExDateMask
/** 
 * External Date/time string to Java Date/time
 */
private DateFormat getExternalDateFormatter() {
	if (_exDateFormatter == null) {
		trace("External Date Mask: \"" + getExDateMask() + "\"");
		_exDateFormatter = new SimpleDateFormat(getExDateMask(), getLocale());
		
		if (_exDateFormatter == null)
			_exDateFormatter = getDefaultExternalDateFormatter() ;
		
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over.
		_exDateFormatter.setLenient(false);
	}
	return _exDateFormatter;
} // getExternalDateFormatter
/** 
 * Internal date/time string to Java Date/time
 */
private DateFormat getInternalDateFormatter() {
	
	// The mask is picked from the edit flags, so setDateEdit and setTimeEdit must be called before
	// the first use. A formatter that is already cached does not change when the flags change
	// later.
	if (_inDateFormatter == null) {
	  
		if (_dateEdit && ! _timeEdit) {
			trace("Internal Date Mask: \"" + getDateMask() + "\"");
			_inDateFormatter = new SimpleDateFormat(getDateMask(), getLocale());
		}
	
		else if (! _dateEdit && _timeEdit) {
			trace("Internal Time Mask: \"" + getTimeMask() + "\"");
			_inDateFormatter = new SimpleDateFormat(getTimeMask(), getLocale());
		}
			
		else if (_dateEdit && _timeEdit) { 
			trace("Internal Date Mask: \"" + getDateMask() + "\"");
			trace("Internal Time Mask: \"" + getTimeMask() + "\"");
			_inDateFormatter = new SimpleDateFormat(getDateMask() + " " + getTimeMask(), getLocale());
		}
	
		else
			_inDateFormatter = 
			DateFormat.getDateTimeInstance();
	}
		
	return _inDateFormatter;
} // getInternalDateFormatter
/**
 * The time mask is never read from the bean, so it is always HH:mm:ss.
 */
private String getTimeMask() {
	
	if (_timeMask == null)
		_timeMask = DEFAULT_TIME_MASK;

	return _timeMask;
} // getTimeMask
/**
 * These accessors force the mask to resolve first, because the flags are only set as a side effect
 * of getDateMask or getExDateMask.
 */
private boolean isExGregorianDateMask() {
	
	if (_exDateMask == null)
		getExDateMask();
	
	return _isExGregorianDateMask;
} // isExGregorianDateMask
private boolean isExLongDateMask() {
 
	if (_exDateMask == null)
		getExDateMask();
	
	return _isExLongDateMask;
} // isExLongDateMask
private boolean isGregorianDateMask() {
	
	if (_dateMask == null)
		getDateMask();
	
	return _isGregorianDateMask;
} // isGregorianDateMask
private boolean isLongDateMask() {
	
	if (_dateMask == null)
		getDateMask();
	return _isLongDateMask;
} // isLongDateMask
/**
 * Parses the user's input with the external mask and returns it in internal form.
 */
String performEdits(int index) throws VGJInvalidInputException {

	try {
		/* parse the string and determine if legal date time */
		
		/* If ! legal throw VGJInvalidInput exception */	

		ParsePosition pp = new ParsePosition(0);
		/* get the date */
        
		Date date = getExternalDateFormatter().parse(
			getInputString(index),
			pp);
        
		// Unparsed characters left after the date count as a failure. Without this check,
		// "2004-03-07xyz" would be accepted.
		if ( pp.getIndex() != getInputString(index).length()
			|| date == null)
            throw new ParseException(getItem().getName(), pp.getIndex());

        String internalDate = dateToString(date);
		
		return internalDate;
	}
	
	catch (ParseException pe) {
		// issue message - date/time string not in valid format
	    Object[] inserts = new Object[2];
	    // The occurrence number shown to the user is 1-based.
	    inserts[0] = getItem().getName() + "[" + String.valueOf(index + 1 )+ "]";
	    // This cast assumes the external formatter is a SimpleDateFormat. A DateFormat of another
	    // type passed to setDateTimeFormat would throw ClassCastException here.
	    inserts[1] = ((SimpleDateFormat)getExternalDateFormatter()).toPattern();
	
	     
	     throw new VGJInvalidInputException(getItem(), "VGJ0508E", inserts);
	}
} // performEdits
public void setDateEdit(boolean value) {
	_dateEdit = value;
} // setDateEdit
void setDateTimeFormat(DateFormat format) {
	_exDateFormatter = format;
}
public void setTimeEdit(boolean value) {
	_timeEdit = value;
} // setTimeEdit

/**
 * String to Internal Date/time 
 * @exception java.text.ParseException Unable to recognize string as an Time or Date
 * format - no conversion to an internal VG numeric representation.
 */ 
private Date stringToDate(String data) throws ParseException {
	if (_item instanceof VGJChaItem) 
		return getInternalDateFormatter().parse(data);
	int val = Integer.parseInt(data);
	Calendar calendar = Calendar.getInstance();
	
	if (isGregorianDateMask()) {
		int year = val / 10000;
		int month = (val/100)%100;
		int day = val % 100;
		// For two-digit years, the year is swapped into today's date and parsed with "yy", so the
		// century comes from SimpleDateFormat's window around the current date.
		if (year < 100) {
			
			DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
			String sdate = dateFormat.format(new Date());
			
			int index = sdate.lastIndexOf("/");
			if (index == -1) 
				index = sdate.length();
			String syear = new String("00" + year);
			sdate = sdate.substring(0, index + 1) 
				+ syear.substring(syear.length() - 2);
				
			/*
			 * Calculate the year from the date parser using the current date
			 */
			calendar.setTime(dateFormat.parse(sdate));
			year = calendar.get(Calendar.YEAR);
		}
		// The calendar is lenient, so day 0 or day 32 rolls into the next or previous month
		// instead of failing.
		calendar.set(Calendar.DATE, day);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.YEAR, year);
	}

	else {
		/* get the year */
		int year = val / 1000;
		/* get the day of the year */
		int day = val % 1000;
		if (year < 100) {
			
			/*
			 * Using the current year - re-process
			 * the string in order to leverage the 
			 * date format parser to handle the 
			 * legacy 2 digit year - basically we
			 * want to apply the century based on
			 * the current date.
			 */
			DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
			String sdate = dateFormat.format(new Date());
			
			int index = sdate.lastIndexOf("/");
			if (index == -1) 
				index = sdate.length();
			String syear = new String("00" + year);
			sdate = sdate.substring(0, index + 1) 
				+ syear.substring(syear.length() - 2);
				
			/*
			 * Calculate the year from the date parser using the current date
			 */
			calendar.setTime(dateFormat.parse(sdate));
			year = calendar.get(Calendar.YEAR);
		}
		
		// Setting DAY_OF_YEAR before YEAR keeps the day number, but it is resolved against the
		// year given.
		calendar.set(Calendar.DAY_OF_YEAR, day);
		calendar.set(Calendar.YEAR, year);
	}
	
	return calendar.getTime();

} // stringToDate
}

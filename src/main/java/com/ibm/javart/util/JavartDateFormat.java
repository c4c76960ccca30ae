/*
 * Declares what a date formatter offers: pattern and ICU symbol setup, formatting and parsing of
 * Date values, leniency, and get and set pairs for a century and a microsecond value.
 */
package com.ibm.javart.util;

import com.ibm.icu.text.DateFormatSymbols;

import java.text.ParseException;
import java.util.Date;

/**
 * Date formatting and parsing, with century and microsecond support.
 */
public interface JavartDateFormat {
	public void applyPattern(String pattern);
	
	public void setDateFormatSymbols(DateFormatSymbols symbols);
	
	public String format(Date date);
	
	public Date parse(String dateString) throws ParseException;
	
	public int getCentury();
	
	public void setCentury(int century);
	
	public int getMicrosecond();
	
	public void setMicrosecond(int microsecond);
	
	public void setLenient(boolean lenient);
	
}

/*
 * Converts java.sql Date, Time and Timestamp values and interval strings to and from fixed-width
 * digit strings with no separators. When an encoding is given the string is turned into bytes
 * through CSOStrConverter; when it is null, String.getBytes() and new String(bytes) use the
 * platform default charset. Dates use yyyyMMdd and times HHmmss, while timestamps and intervals
 * cover only the time units between a start and an end TU_ code. Encoders walk from the end code
 * back to the start and prepend each zero-padded field; decoders walk forward from the start code
 * and consume fixed-width fields. Every method is static and no state is shared.
 */
package com.ibm.javart.v6.cso;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

public final class CSODateConverter {
	//Field
	public static final byte TU_YEAR = 0;
	public static final byte TU_MONTH = 2;
	public static final byte TU_DAY = 4;
	public static final byte TU_HOUR = 6; 
	public static final byte TU_MINUTE = 8;
	public static final byte TU_SECOND = 10;
	/**
	 * TU_ codes are compared by order: loops step between a start and an end code, and a fraction
	 * code gives its digit count as code - TU_F1 + 1, so TU_F3 means three fraction digits.
	 */
	public static final byte TU_F1 = 11;
	public static final byte TU_F2 = 12;
	public static final byte TU_F3 = 13;
	public static final byte TU_F4 = 14;
	public static final byte TU_F5 = 15;
	public static final byte TU_F6 = 16;

	//interval information 
	static final int INTERVAL_YM_TYPE = 1;
	/**
	 * Results of getIntervalType: year-month layouts versus day-through-fraction layouts.
	 */
	static final int INTERVAL_DF_TYPE = 2;
	/**
	 * Sign characters recognised at the start of an interval string; when encoding, a string
	 * without one is treated as positive.
	 */
	static final char POSITIVE_CHAR = '+';
	static final char NEGATIVE_CHAR = '-';
	
	//************ DATE ***********
	
	public static final byte[] toBytes(Date value,String encoding){
		String dat = CSODateConverter.toString(value);
		if(encoding != null){
			return CSOStrConverter.toBytes(dat,encoding);	
		}else{
			return dat.getBytes();	
		}
	}
	
	/**
	 * Builds yyyyMMdd right to left: each step prepends a field and left-pads the whole string to
	 * its cumulative width, so 5 March 2024 goes 05, 0305, 20240305. The deprecated getters return
	 * year minus 1900 and a zero-based month, hence the corrections.
	 */
	public static final String toString(Date value){
		String dat = Integer.toString(value.getDate()); 
		while(dat.length()<2){
			dat = '0' + dat;
		}
		dat = Integer.toString(value.getMonth()+1) + dat;
		while(dat.length()<4){
			dat = '0' + dat;
		}
		dat = Integer.toString((value.getYear() + 1900)) + dat;
		while(dat.length()<8){
			dat = '0' + dat;
		}
		return dat;
	}
	
	public static Date toDate(byte[] bytes, int indx, int len, String encoding){
		String dateString = null;
		if (encoding == null){
			dateString = new String(bytes,indx,len);	
		}else{
			dateString = CSOStrConverter.toString(bytes,indx,len,encoding);
		}
		return toDate(dateString);
	}
	
	/**
	 * Expects at least eight characters in yyyyMMdd order and inserts dashes for Date.valueOf; a
	 * shorter string fails in substring, and non-numeric parts make Date.valueOf throw
	 * IllegalArgumentException.
	 */
	public static final Date toDate(String value){
		return Date.valueOf(value.substring(0,4)+"-"+value.substring(4,6)+"-"+value.substring(6,8));
	}
	
	//************ TIME ***********
	
	public static final byte[] toBytes(Time value,String encoding){
		String dat = CSODateConverter.toString(value);
		if(encoding != null)
			return CSOStrConverter.toBytes(dat,encoding);	
		else
			return dat.getBytes();
	}
	
	/**
	 * Same right-to-left padding as the Date version, giving HHmmss, e.g. 9:05:03 becomes 090503.
	 */
	public static final String toString(Time value){
		String str = Integer.toString(value.getSeconds());
		while(str.length()<2){
			str = '0' + str;
		}
		str = Integer.toString(value.getMinutes()) + str;
		while(str.length()<4){
			str = '0' + str;
		}
		str = Integer.toString((value.getHours())) + str;
		while(str.length()<6){
			str = '0' + str;
		}
		return str;
	}
	
	public static Time toTime(byte[] bytes, int indx, int len, String encoding){
		String timeString = null;
		if (encoding == null)
			timeString = new String(bytes,indx,len);	
		else
			timeString = CSOStrConverter.toString(bytes,indx,len,encoding);
		return toTime(timeString);
	}
	
	/**
	 * Needs at least six characters in HHmmss order; colons are inserted for Time.valueOf, which
	 * throws IllegalArgumentException on a malformed result.
	 */
	public static final Time toTime(String value){
		return Time.valueOf(value.substring(0,2)+":"+value.substring(2,4)+":"+value.substring(4,6));
	}
	
	//************ Timestamp ***********
	
	public static final byte[] toBytes(Timestamp value,String encoding,byte startIndc,byte endIndc){
		// Encodes only the fields from startIndc to endIndc, and digits holds the length built so
		// far, so each new field is padded to 2 (or 4 for the year) characters beyond it. Example:
		// 2024-03-05 14:07:09 with start TU_DAY and end TU_SECOND builds 09, 0709, 140709,
		// 05140709; the next step to TU_MONTH falls below the start and ends the loop.
		String dat = new String();
		int digits = 0;
		byte currentTU = endIndc;
		
		// fields are built from the last time unit back to the first one
		while(currentTU >= startIndc){
			if (currentTU == TU_YEAR){
				dat = Integer.toString(value.getYear() + 1900) + dat;
				while(dat.length() < (4+digits)){
					dat = '0' + dat;
				}
				// The year is the lowest unit, so nothing can follow it.
				break;
			}
			else if (currentTU == TU_MONTH){
				dat = Integer.toString((value.getMonth()+1)) + dat;
				while(dat.length() < (2+digits)){
					dat = '0' + dat;
				}
				digits = dat.length();
				currentTU = TU_YEAR;
			}
			else if (currentTU == TU_DAY){
				dat = Integer.toString(value.getDate()) + dat;
				while(dat.length() < (2+digits)){
					dat = '0' + dat;
				}
				digits = dat.length();
				currentTU = TU_MONTH;
			}
			else if (currentTU == TU_HOUR){
				dat = Integer.toString(value.getHours()) + dat;
				while (dat.length() < (2+digits)){
					dat = '0' + dat;
				}
				digits = dat.length();
				currentTU = TU_DAY;
			}
			else if (currentTU == TU_MINUTE){
				dat = Integer.toString(value.getMinutes()) + dat;
				while (dat.length() < (2+digits)){
					dat = '0' + dat;
				}
				digits = dat.length();
				currentTU = TU_HOUR;
			}
			else if (currentTU == TU_SECOND){
				dat = Integer.toString(value.getSeconds()) + dat;
				while (dat.length() < (2+digits)){
					dat = '0' + dat;
				}
				digits = dat.length();
				currentTU = TU_MINUTE;
			}
			else if (currentTU == TU_F1 || currentTU == TU_F2 || currentTU == TU_F3 ||
						currentTU == TU_F4 || currentTU == TU_F5 || currentTU == TU_F6){
				// The fraction branch is reached only when endIndc is a fraction code, and then
				// first, so it replaces dat instead of prepending. 500 ns are added before the
				// leading digits are kept: 123456789 becomes 123457289, so TU_F3 keeps 123 and
				// TU_F6 keeps 123457.
				dat = Integer.toString((value.getNanos()+500));
				while(dat.length() < 9){
					dat = '0' + dat;
				}
				//valid timeunits are: SECOND, FRAC1, FRAC2, FRAC3, FRAC4, FRAC5, FRAC6
				digits = endIndc - TU_F1+1;
				//always add "0" until String has required len
				if(dat.length() <= digits){ 
					while(dat.length() < digits){
						dat += '0';
					}
				}//if
				else{
					dat = dat.substring(0,digits);
				}
				// digits now equals the fraction width, so the seconds field is padded in front of
				// it.
				currentTU = TU_SECOND;
			}//if-elseif
		}//while
		if (encoding != null){
			return CSOStrConverter.toBytes(dat, encoding);			
		}
		else{
			return dat.getBytes();
		}
	}
	
	//the precision is always the length !!!
	public static final byte[] toBytesIntervalYM(String param, String encoding, byte startIndc, byte endIndc,byte intervalPrecision) {
		
		// Walks from endIndc back to startIndc over the optionally signed digits; end marks where
		// the unconsumed digits stop. A missing sign becomes '+', and an empty param throws
		// StringIndexOutOfBoundsException at charAt(0).
		String dat = new String();
		char sign = POSITIVE_CHAR;
		int digits = 0;
		int begin = 0;
		int end = param.length();
		
		//get the sign
		if(param.charAt(0) == POSITIVE_CHAR || param.charAt(0) == NEGATIVE_CHAR){
			begin++;
			sign = param.charAt(0);
		}	
		
		byte currentTU = endIndc;
		
		while(currentTU >= startIndc){
			if (currentTU == TU_YEAR){
				// The year takes every digit between the sign and end, left-padded to
				// intervalPrecision and cut to its first intervalPrecision characters, e.g. 7 with
				// precision 3 gives 007 and 12345 gives 123.
				String year = param.substring(begin, end);
				while(year.length() < intervalPrecision){
					year = '0' + year;
				}
				if(year.length() > intervalPrecision) {
					year = year.substring(0, intervalPrecision);
				}
				dat = year + dat;
				break;
			}
			else if (currentTU == TU_MONTH){
				String min = null;
				int minLen = 2;
				// As the leading unit the month takes all unsigned digits padded to
				// intervalPrecision; otherwise it takes the last two characters and pulls end back
				// so the year sees only what precedes them. Example: -1203 with start TU_YEAR and
				// precision 2 gives month 03, year 12 and the result -1203.
				if (startIndc == currentTU) {
					min = param.substring(begin);
					minLen = intervalPrecision;
				} else {
					min = param.substring(end-2);
					end = end - 2;
				}
				while(min.length() < minLen) {
					min = '0' + min;
				}
				digits = min.length();
				dat = min;
				currentTU = TU_YEAR;
			}
		}//while
			
		if (encoding != null){
			return CSOStrConverter.toBytes(sign+dat, encoding);			
		}
		else{
			return(sign+dat).getBytes();
		}
	}
	
	public static final byte[] toBytesInterval(String param, int varcharLen, String encoding, byte startIndc, byte endIndc,
			byte intervalPrecision){
		// param is padded on the right with '0' or truncated to exactly varcharLen characters,
		// e.g. +12 with varcharLen 5 becomes +1200.
		String param2 = new String(param);
		if(param.length() < varcharLen){
			for(int i=param.length(); i < varcharLen; i++){
				param2 = param2 + "0";
			}
		}else if (param.length() > varcharLen){
			param2 = param.substring(0, varcharLen);
		}
		// Only the start code selects the year-month or day-fraction routine.
		if (getIntervalType(startIndc) == INTERVAL_DF_TYPE) {
			return toBytesIntervalDF(param2, encoding, startIndc, endIndc, intervalPrecision);
		} else if (getIntervalType(startIndc) == INTERVAL_YM_TYPE) {
			return toBytesIntervalYM(param2, encoding, startIndc, endIndc, intervalPrecision);
		}
		return param.getBytes();
	}
	
	//the precision is always the length !!!
	public static final byte[] toBytesIntervalDF(String param, String encoding, byte startIndc, byte endIndc,byte intervalPrecision){
		
		// Same scheme as toBytesIntervalYM, from the fraction or seconds down to days: a leading
		// unit takes all digits after the sign and is left-padded to intervalPrecision, while a
		// non-leading one takes param.substring(end-2) and moves end back two characters.
		String dat = new String();
		char sign = POSITIVE_CHAR;
		int digits = 0;
		int begin = 0;
		int end = param.length();
		
		//get the sign
		if(param.charAt(0) == POSITIVE_CHAR || param.charAt(0) == NEGATIVE_CHAR){
			begin++;
			sign = param.charAt(0);
		}	
		
		byte currentTU = endIndc;
		
		while(currentTU >= startIndc){
			if (currentTU == TU_DAY){
				// Days are the lowest unit here and end the loop; like the year-month year, they
				// are left-padded and cut to intervalPrecision.
				String days = param.substring(begin, end);
				while(days.length() < intervalPrecision){
					days = '0' + days;
				}
				if(days.length() > intervalPrecision) {
					days = days.substring(0, intervalPrecision);
				}
				dat = days + dat;
				break;
			}
			else if (currentTU == TU_HOUR){
				String day = null;
				int dayLen = 2;
				if (startIndc == currentTU) {
					day = param.substring(begin, end);
					dayLen = intervalPrecision;
				} else {
					day = param.substring(end-2);
					end = end - 2;
				}
				while(day.length() < dayLen) {
					day = '0' + day;
				}
				digits = day.length();
				dat = day + dat;
				currentTU = TU_DAY;
			}
			else if (currentTU == TU_MINUTE){
				String hour = null;
				int hourLen = 2;
				if (startIndc == currentTU) {
					hour = param.substring(begin, end);
					hourLen = intervalPrecision;
				} else {
					hour = param.substring(end-2);
					end = end - 2;
				}
				//always add "0" until String has required len
				while(hour.length() < hourLen) {
					hour = '0' + hour;
				}
				digits = hour.length();
				dat = hour + dat;
				currentTU = TU_HOUR;
			}
			else if (currentTU == TU_SECOND){
				String minute = null;
				int minLen = 2;
				if (startIndc == currentTU) {
					minute = param.substring(begin, end);
					minLen = intervalPrecision;
				} else {
					minute = param.substring(end-2);
					end = end - 2;
				}
				while(minute.length() < minLen) {
					minute = '0' + minute;
				}
				digits = minute.length();
				dat = minute + dat;
				currentTU = TU_MINUTE;
			}
			else if (currentTU == TU_F1 || currentTU == TU_F2 || currentTU == TU_F3 ||
						currentTU == TU_F4 || currentTU == TU_F5 || currentTU == TU_F6){
				// The fraction gets six characters whatever fraction code is given: a non-leading
				// one takes the last six characters, and a shorter value is padded with zeros on
				// the right, so 12 becomes 120000.
				String micro = "";
				int microLen = 6;
					
				if (startIndc == currentTU) {
					micro = param.substring(begin);
				} else {
					micro = param.substring(end-microLen);
					end = end - microLen;
				}
				//always add "0" until String has required len
				while(micro.length() < microLen) {
					micro = micro + '0';
				}
				digits = microLen;
				dat = micro;
				currentTU = TU_SECOND;
			}//if-elseif
		}//while
		if (encoding != null){
			return CSOStrConverter.toBytes(sign+dat, encoding);			
		}
		else{
			return(sign+dat).getBytes();
		}
	}

	/**
	 * Although it takes a Timestamp, it yields only the time of day as HHmmss, padded like the
	 * Time version.
	 */
	public static final String toString(Timestamp value){
		String dat = Integer.toString(value.getSeconds()); 
		while(dat.length()<2){
			dat = '0' + dat;
		}
		dat = Integer.toString(value.getMinutes()) + dat;
		while(dat.length()<4){
			dat = '0' + dat;
		}
		dat = Integer.toString(value.getHours()) + dat;
		while(dat.length()<6){
			dat = '0' + dat;
		}
		return dat;
	}
	
	/**
	 * Decodes fields in order starting at startIndc, with four characters for the year and two for
	 * every other unit, read from the start of the decoded string; units outside the range keep
	 * the values left by cal.clear().
	 */
	public static final Timestamp toTimestamp(byte[] bytes, int indx, int len, String encoding, byte startIndc, byte endIndc){
		int indx2 = 0;
		String timestampArr = "";
		byte currentTU = startIndc;
		int value = 0;
		int nanoSecond = 0;
		
		if(encoding != null)
			timestampArr = CSOStrConverter.toString(bytes,indx,len, encoding);
		else
			timestampArr = new String(bytes,indx,len);
		
		indx = 0;
		indx2 = 0;
		Calendar cal = Calendar.getInstance();
		// With leniency off, an out-of-range value such as month 13 makes getTimeInMillis throw
		// IllegalArgumentException instead of rolling over.
		cal.setLenient(false);
		cal.clear();
		
		while(currentTU <= endIndc){
			if (currentTU == TU_YEAR){
				indx2 = indx+4;
				value = Integer.parseInt(timestampArr.substring(indx,indx2));
				cal.set(Calendar.YEAR,value);
				indx += 4;
				currentTU = TU_MONTH;
			}
			else if (currentTU == TU_MONTH){
				indx2 = indx+2;
				value = Integer.parseInt(timestampArr.substring(indx,indx2));
				// Calendar months are zero-based, so 03 is stored as 2.
				cal.set(Calendar.MONTH,value-1);
				indx += 2;
				currentTU = TU_DAY;
			}
			else if (currentTU == TU_DAY){
				indx2 = indx+2;
				value = Integer.parseInt(timestampArr.substring(indx,indx2));
				cal.set(Calendar.DAY_OF_MONTH,value);
				indx += 2;
				currentTU = TU_HOUR;
			}
			else if (currentTU == TU_HOUR){
				indx2 = indx+2;
				value = Integer.parseInt(timestampArr.substring(indx,indx2));
				cal.set(Calendar.HOUR_OF_DAY,value);
				indx+=2;
				currentTU = TU_MINUTE;
			}
			else if (currentTU == TU_MINUTE){
				indx2 = indx+2;
				value = Integer.parseInt(timestampArr.substring(indx,indx2));
				cal.set(Calendar.MINUTE,value);
				indx+=2;
				currentTU = TU_SECOND;
			}
			else if (currentTU == TU_SECOND){
				indx2 = indx+2;
				value = Integer.parseInt(timestampArr.substring(indx,indx2));
				cal.set(Calendar.SECOND,value);
				indx+=2;
				currentTU = TU_F1;
			}
			else if (currentTU == TU_F1 || currentTU == TU_F2 || currentTU == TU_F3 ||
						currentTU == TU_F4 || currentTU == TU_F5 || currentTU == TU_F6){
				// the fraction is padded to six digits (microseconds)
				int digits = 6;
				//the precision is always the length !!!
				int precision = endIndc - TU_F1 + 1;
				String numberString = "";
				// Reads precision digits, or fewer if the string ends first, then pads them to six
				// as microseconds: with TU_F3 and 123 the value becomes 123000, i.e. 123000000 ns.
				indx2 = Math.min(indx + precision, timestampArr.length());
				numberString = timestampArr.substring(indx,indx2);
				while(numberString.length() < digits){
					numberString = numberString + '0';
				}
				nanoSecond = Integer.parseInt(numberString)*1000;
				break;
			}
		}
		// The calendar holds whole seconds only, so setNanos supplies the entire sub-second part.
		Timestamp tempStamp = new Timestamp(cal.getTimeInMillis());
		tempStamp.setNanos(nanoSecond);
		return tempStamp;
	}
	
	public static final String toInterval(byte[] bytes, int indx, int len, String encoding,
			byte startIndc, byte endIndc, byte intervalPrecision) {
		
		// TU_YEAR and TU_MONTH as start give the year-month layout, and any later start gives
		// day-fraction.
		if (getIntervalType(startIndc) == INTERVAL_DF_TYPE) {
			return toIntervalDF(bytes, indx, len, encoding, startIndc, endIndc, intervalPrecision);
		} else if (getIntervalType(startIndc) == INTERVAL_YM_TYPE){
			return toIntervalYM(bytes, indx, len, encoding, startIndc, endIndc, intervalPrecision);
		}
		return new String();
	}
	
	public static final String toIntervalYM(byte[] bytes, int indx, int len, String encoding,
			byte startIndc, byte endIndc, byte intervalPrecision){
		// The first character is kept as the sign without checking it, and the result is that sign
		// followed by the raw field text with no separators. Example: -1203 with start TU_YEAR,
		// end TU_MONTH and precision 2 yields year 12 and month 03, so -1203.
		String intervalArr = "";
		String toReturn = "";
		char sign = ' ';
		int indx2 = 0;
		int fieldLen = 0;
		
		if(encoding != null)
			intervalArr = CSOStrConverter.toString(bytes,indx,len, encoding);
		else
			intervalArr = new String(bytes,indx,len);
		
		indx = 0;
		
		//get the sign at the beginning of intervalString
		sign = intervalArr.charAt(indx);
		indx++;

		byte currentTU = startIndc;
		
		while(currentTU <= endIndc){
			//process field "YEAR"
			if(currentTU == TU_YEAR) {	
				//the precision is always the length of field when it's "YEAR"
				fieldLen = intervalPrecision;
				indx2 = indx + fieldLen;
				currentTU = TU_MONTH;
				// Fields are copied as text, not parsed, so their digits pass through unchanged.
				toReturn = toReturn + intervalArr.substring(indx,indx2);
				indx = indx2;
			}else if(currentTU == TU_MONTH){
				//the precision is the length of the leading field, standard is 2
				fieldLen = 2;
				if (startIndc == currentTU) {
					fieldLen = intervalPrecision;
				}
				indx2 = indx+fieldLen;
				toReturn = toReturn + intervalArr.substring(indx,indx2);
				break;
			}//elseif
		}//while																														
		toReturn = sign+toReturn;
		return toReturn;
	}

	public static final String toIntervalDF(byte[] bytes, int indx, int len, String encoding,
			byte startIndc, byte endIndc, byte intervalPrecision){
		// Same pattern as toIntervalYM for days through fractions: the leading unit is
		// intervalPrecision characters wide and each later one two. Example: +05123000123456 with
		// start TU_DAY, end TU_F3 and precision 2 yields 05, 12, 30, 00 and fraction 123, so
		// +05123000123.
		String intervalArr = "";
		String toReturn = "";
		char sign = ' ';
		int indx2 = 0;
		int fieldLen = 0;
		
		if (encoding != null)
			intervalArr = CSOStrConverter.toString(bytes,indx,len, encoding);
		else
			intervalArr = new String(bytes,indx,len);
		
		indx = 0;
		
		//get the sign at the beginning of intervalString
		sign = intervalArr.charAt(indx);
		indx++;
		byte currentTU = startIndc;
		
		while(currentTU <= endIndc){
			if(currentTU == TU_DAY){
				//the precision is the length of the leading field, standard is 2
				fieldLen = 2;
				if (startIndc == currentTU) {
					fieldLen = intervalPrecision;
				}
				indx2 = indx+fieldLen;
				currentTU = TU_HOUR;
				toReturn = toReturn + intervalArr.substring(indx,indx2);
				indx = indx2;
			}//if
			else if(currentTU == TU_HOUR){
				//the precision is the length of the leading field, standard is 2
				fieldLen = 2;
				if (startIndc == currentTU) {
					fieldLen = intervalPrecision;
				}
				indx2 = indx+fieldLen;
				currentTU = TU_MINUTE;
				toReturn = toReturn + intervalArr.substring(indx,indx2);
				indx = indx2;
			}//elseif
			else if(currentTU == TU_MINUTE){
				//the precision is the length of the leading field, standard is 2
				fieldLen = 2;
				if (startIndc == currentTU) {
					fieldLen = intervalPrecision;
				}
				indx2 = indx+fieldLen;
				currentTU = TU_SECOND;
				toReturn = toReturn + intervalArr.substring(indx,indx2);
				indx = indx2;
			}//elseif
			else if(currentTU == TU_SECOND){
				//the precision is the length of the leading field, standard is 2
				fieldLen = 2;
				if (startIndc == currentTU) {
					fieldLen = intervalPrecision;
				}
				indx2 = indx + fieldLen;
				currentTU = TU_F1;
				toReturn = toReturn + intervalArr.substring(indx,indx2);
				indx = indx2;
			}//elseif
			else if (currentTU == TU_F1 || currentTU == TU_F2 || currentTU == TU_F3 ||
						currentTU == TU_F4 || currentTU == TU_F5 || currentTU == TU_F6){
				//the precision is always the length !!!
				int precision = endIndc - TU_F1 + 1;
				// The fraction width comes from endIndc alone, not intervalPrecision, so TU_F4
				// turns a remaining 12 into 1200.
				String fraction ="";
				// pad a short fraction with "0", cut a long one
				if (intervalArr.substring(indx).length() <= precision){
					fraction = intervalArr.substring(indx);
					while(fraction.length() < precision){
						fraction = fraction + '0';
					}
				}else{
					indx2 = indx + precision;
					fraction = intervalArr.substring(indx,indx2);
				}
				
				toReturn = toReturn + fraction;
				break;
			}//elseif
		}//while
		toReturn = sign+toReturn;
		return toReturn;
	}
	
	/**
	 * Any code up to TU_MONTH is year-month; TU_DAY and every later code is day-fraction.
	 */
	public static int getIntervalType(byte startIndc) {
		if(startIndc <= TU_MONTH) {
			return INTERVAL_YM_TYPE;
		} else {
			return INTERVAL_DF_TYPE;
		}
	}
}

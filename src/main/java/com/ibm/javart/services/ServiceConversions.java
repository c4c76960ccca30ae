/*
 * Converts runtime values, references and dynamic arrays into plain Java objects for service
 * calls, and also produces SOAP text. The Java targets are boxed and primitive numbers, strings,
 * byte arrays, GMT calendars, QNames, URIs, web-service time and duration objects, and JAX-RPC
 * bean arrays. Most scalar converters first handle null: a null status of -1 or a Java null
 * becomes a null result, or an EGL1610E error raised through handleInvalidNull. They then dispatch
 * on getValueType codes or instanceof checks and delegate to the ConvertTo* operations. GMT
 * calendars are clones of one shared prototype, so each result is a separate instance. Array
 * conversion runs toArray, which asks getJavaType (backed by a static signature-keyed cache) for
 * the target class, then convertArray, which wraps elements into beans and then into a derivation
 * object.
 */
package com.ibm.javart.services;

import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.BlobValue;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.Container;
import com.ibm.javart.DateValue;
import com.ibm.javart.DbcharValue;
import com.ibm.javart.FloatValue;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.MbcharValue;
import com.ibm.javart.MonthIntervalValue;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.SecondIntervalValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.Storage;
import com.ibm.javart.StringValue;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.BigNumericArray;
import com.ibm.javart.arrays.BigintArray;
import com.ibm.javart.arrays.BinDecArray;
import com.ibm.javart.arrays.BooleanArray;
import com.ibm.javart.arrays.CharArray;
import com.ibm.javart.arrays.ContainerArray;
import com.ibm.javart.arrays.DateArray;
import com.ibm.javart.arrays.DbcharArray;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.arrays.FixedArrayArray;
import com.ibm.javart.arrays.FloatArray;
import com.ibm.javart.arrays.HexArray;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.arrays.MbcharArray;
import com.ibm.javart.arrays.MonthIntervalArray;
import com.ibm.javart.arrays.NumericArray;
import com.ibm.javart.arrays.NumericDecArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.arrays.SecondIntervalArray;
import com.ibm.javart.arrays.SmallNumericArray;
import com.ibm.javart.arrays.SmallfloatArray;
import com.ibm.javart.arrays.SmallintArray;
import com.ibm.javart.arrays.StringArray;
import com.ibm.javart.arrays.TimeArray;
import com.ibm.javart.arrays.TimestampArray;
import com.ibm.javart.arrays.UnicodeArray;
import com.ibm.javart.debug.DebugContainer;
import com.ibm.javart.debug.IRuntimeFlexibleContainer;
import com.ibm.javart.debug.RuntimeContainer;
import com.ibm.javart.debug.RuntimeOverlayContainer;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.operations.ConvertToBigInteger;
import com.ibm.javart.operations.ConvertToDouble;
import com.ibm.javart.operations.ConvertToFloat;
import com.ibm.javart.operations.ConvertToInt;
import com.ibm.javart.operations.ConvertToLong;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.ref.BigNumericArrayRef;
import com.ibm.javart.ref.BigintArrayRef;
import com.ibm.javart.ref.BinDecArrayRef;
import com.ibm.javart.ref.BlobRef;
import com.ibm.javart.ref.BooleanArrayRef;
import com.ibm.javart.ref.CharArrayRef;
import com.ibm.javart.ref.ClobRef;
import com.ibm.javart.ref.ContainerArrayRef;
import com.ibm.javart.ref.DateArrayRef;
import com.ibm.javart.ref.DbcharArrayRef;
import com.ibm.javart.ref.FloatArrayRef;
import com.ibm.javart.ref.HexArrayRef;
import com.ibm.javart.ref.IntArrayRef;
import com.ibm.javart.ref.MbcharArrayRef;
import com.ibm.javart.ref.MonthIntervalArrayRef;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.NumericArrayRef;
import com.ibm.javart.ref.NumericDecArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.ref.SecondIntervalArrayRef;
import com.ibm.javart.ref.SmallNumericArrayRef;
import com.ibm.javart.ref.SmallfloatArrayRef;
import com.ibm.javart.ref.SmallintArrayRef;
import com.ibm.javart.ref.StringArrayRef;
import com.ibm.javart.ref.TimeArrayRef;
import com.ibm.javart.ref.TimestampArrayRef;
import com.ibm.javart.ref.UnicodeArrayRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartUtil;
import com.ibm.ws.webservices.engine.encoding.ser.CalendarSerializer;

import egl.io.sql.LobLib_Lib;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.namespace.QName;

/**
 * Static-only utility: the private constructor below blocks instantiation and every member shown
 * is static, so all state lives in the two static fields javaTypes and gmtCalendar.
 */
public class ServiceConversions {
	static final int MINUTES_PER_HOUR = 60;
	static final int HOURS_PER_DAY = 24;
	/**
	 * Seconds per minute reuses the value 60 of minutes per hour, which makes SECONDS_PER_HOUR
	 * 3600 and SECONDS_PER_DAY 86400; toWSDuration splits second intervals into days, hours and
	 * minutes with these.
	 */
	static final int SECONDS_PER_MINUTE = MINUTES_PER_HOUR;
	static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * MINUTES_PER_HOUR;
	static final int SECONDS_PER_DAY = SECONDS_PER_HOUR * HOURS_PER_DAY;
	static final int MONTHS_PER_YEAR = 12;
	
	/**
	 * Cache from a Value's storage signature to the Java class getJavaType chose for it. It is
	 * static and shared by every caller in the process; Hashtable synchronizes each get and put,
	 * and nothing in this class removes entries, so a signature keeps its first computed class for
	 * the life of the class.
	 */
	private static Map javaTypes = new Hashtable();


	private ServiceConversions() {}

	/**
	 * Guard used before a cast or dereference: raises EGL1610E when obj is a Java null or a Value
	 * whose null status is -1. Any non-null Value and any non-Value object pass without effect, so
	 * it says nothing about whether the type is convertible.
	 */
	private static void handleInvalidNull(Program prog, Object obj) throws JavartException {
		// raise an exception for invalid null
		  boolean raise;
		  
		  if (obj == null) {
		    raise = true;     
		    
		  } else if (obj instanceof Value) {
		  	
		    if (((Value) obj).getNullStatus() == -1) {
		      raise = true;        
		    } else {
		      raise = false;
		    }
		  } else {
		  	raise = false;
		  }
		  	
		  if (raise) {
		    String message = JavartUtil.errorMessage( prog, "EGL1610E", null); 
		    throw new JavartException("EGL1610E", message);
		  }
	}

	/**
	 * Class name handed to the run unit's loadLibrary the first time toStringValue needs the LOB
	 * library for a program.
	 */
	private static final String LOB_LIB = "egl.io.sql.LobLib_Lib";
	
	/**
	 * Prototype calendar for the whole class. It is only handed out as a clone through
	 * getGMTCalendar, so the time zone and leniency set in the static block below carry over to
	 * every copy without callers sharing the instance.
	 */
	static final Calendar gmtCalendar = DateTimeUtil.getBaseCalendar();
	/**
	 * Marker that getJavaType looks for in an array reference's signature: when the referenced
	 * array is null, its presence selects a boxed element class such as Long[] over long[].
	 */
	private static final String NULLABLE = "?";
	static {
		// Runs once at class load; static initializers run in source order, so gmtCalendar is
		// already assigned by the field initializer above when this block changes its zone.
		gmtCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
		gmtCalendar.setLenient(true);
		// Reading a field forces the calendar to recompute its fields under the new zone, so every
		// clone starts from a computed state rather than one with pending field changes.
		gmtCalendar.get(Calendar.ZONE_OFFSET);
	}
	
	/**
	 * Returns a fresh clone on each call; callers may set fields or milliseconds on the result
	 * without affecting the prototype or any other caller's calendar.
	 */
	static Calendar getGMTCalendar() {
		return (Calendar) gmtCalendar.clone(); 
	}
	
	/**
	 * Wraps epoch milliseconds in a GMT calendar; prog is not used. For example, 3600000 gives a
	 * calendar whose HOUR_OF_DAY reads 1 and MINUTE reads 0.
	 */
	public static Calendar toGMTCalendar(
		Program prog,
		long value) {

		Calendar returnValue = getGMTCalendar();
		returnValue.setTimeInMillis(value);
		return returnValue;		
	}
	
	/**
	 * A TimeValue with null status -1 yields null; otherwise its milliseconds go through the long
	 * overload, so the result carries whatever date those milliseconds fall on, not only a time of
	 * day.
	 */
	public static Calendar toGMTCalendar(Program prog, TimeValue value) throws JavartException {
		if (value.getNullStatus() == -1) {
			return null;
		}
		return toGMTCalendar(prog, value.getValue(prog));
	}
	
	/**
	 * Copies only year, month and day from the date's calendar into a GMT clone, so the
	 * calendar-day fields survive unchanged in GMT while the time-of-day fields stay whatever the
	 * clone already held. A null DateValue gives null.
	 */
	public static Calendar toGMTCalendar(Program prog, DateValue value) throws JavartException {
		if (value.getNullStatus() == -1) {
			return null;
		}
		Calendar cal = getGMTCalendar();
		cal.set(Calendar.YEAR, value.getValue(prog).get(Calendar.YEAR));
		cal.set(Calendar.MONTH, value.getValue(prog).get(Calendar.MONTH));
		cal.set(Calendar.DAY_OF_MONTH, value.getValue(prog).get(Calendar.DAY_OF_MONTH));
		// Reading a field after the three sets makes the calendar recompute, so a later
		// getTimeInMillis reflects the new date.
		cal.get(Calendar.DAY_OF_MONTH);
		return cal;
	}
	
	/**
	 * Keeps the timestamp's instant but re-expresses it in GMT through gmtCalendarConversion, so
	 * the hour field can differ from the one read in the original zone.
	 */
	public static Calendar toGMTCalendar(Program prog, TimestampValue value) throws JavartException {
		if (value.getNullStatus() == -1) {
			return null;
		}
		return (Calendar)gmtCalendarConversion(value.getValue(prog).calendar);
	}
	
	/**
	 * Dispatches on type codes 17, 18 and 19, which the casts show are date, time and timestamp
	 * Values; any other Value, such as a numeric one, raises EGL1612E before the Java-type checks
	 * are reached.
	 */
	public static Calendar toGMTCalendar(Program prog, Object value) throws JavartException {
		if(value instanceof Value) {
			switch( ((Value) value).getValueType()) {
				case 17: return toGMTCalendar(prog, (DateValue)value);
				case 18: return toGMTCalendar(prog, (TimeValue)value);
				case 19: return toGMTCalendar(prog, (TimestampValue)value);			
			    default:
				    {
					  String message = JavartUtil.errorMessage( prog, "EGL1612E", new Object[]{value});
			          throw new JavartException("EGL1612E", message);
				    }	
	        }			
		}
		// The Value test comes first, which is harmless for null because instanceof is false for a
		// null reference; a Java null then returns null rather than an error.
		if(value == null) {
			return null;
		}
		// A Long is read as epoch milliseconds, e.g. 60000 gives 00:01 GMT on the epoch day.
		if(value instanceof Long) {
			return toGMTCalendar(prog, ((Long)value).longValue());
		}
		
		// A Calendar keeps its instant and is re-expressed in GMT; a java.util.Date below is
		// handled the same way through its getTime.
		if(value instanceof Calendar) {
			return (Calendar)gmtCalendarConversion( (Calendar)value);
		}
		
		if(value instanceof Date) {
		  Calendar retVal = getGMTCalendar();
		  retVal.setTimeInMillis( ((Date)value).getTime() );	
		  return retVal;
		}
		
		// Only tried when the wrapper found its class, and only for an exact class match, so a
		// subclass instance falls through. Any exception while reading the wrapped calendar is
		// swallowed and the method ends with EGL1612E below.
		if(AppServerJ2EE13ClassWrappers.apacheTimeWrapperSingleton.getClazz() != null) {
		
		  if( AppServerJ2EE13ClassWrappers.apacheTimeWrapperSingleton.getClazz().equals( value.getClass() ) ) {
		  	
		    Calendar retVal = getGMTCalendar();
		    try {
			  retVal.setTimeInMillis(AppServerJ2EE13ClassWrappers.apacheTimeWrapperSingleton.getAsCalendar( value).getTimeInMillis() );
		  	  return retVal;	
		    } catch( Exception e ) {
		  	
		    }
		  }
		}
		{
			String message = JavartUtil.errorMessage(prog, "EGL1612E", new Object[]{value});
		    throw new JavartException( "EGL1612E", message);
		}		
	}

	/**
	 * Keeps wall-clock fields, not the instant: the hour, minute, second and millisecond read in
	 * the calendar from DateTimeUtil.getNewCalendar are stamped onto a GMT clone, so a time that
	 * reads 09:30 there becomes 09:30 in GMT. There is no null-status check, so getValue is always
	 * called.
	 */
	public static Calendar eglTimeToGMTConversion(Program program, TimeValue value) throws JavartException {
		
		Calendar dt;
		dt = DateTimeUtil.getNewCalendar();
		dt.setTime(new Date(value.getValue(program)));
		
		Calendar gmtCal = getGMTCalendar();			
		gmtCal.set(Calendar.HOUR_OF_DAY, dt.get(Calendar.HOUR_OF_DAY));
		gmtCal.set(Calendar.MINUTE, dt.get(Calendar.MINUTE));
		gmtCal.set(Calendar.SECOND, dt.get(Calendar.SECOND));
		gmtCal.set(Calendar.MILLISECOND, dt.get(Calendar.MILLISECOND));				
		// Forces recomputation after the four field sets so later reads of the instant include
		// them.
		gmtCal.get(Calendar.HOUR_OF_DAY);
		
		
		return gmtCal;				
	}
	
	/**
	 * Arrays are converted in place, recursively for nested arrays, and the same array object is
	 * returned; non-Calendar elements are stored back unchanged, and a null value is returned as
	 * null.
	 */
	public static Object eglCalendarTimeConversion( Object value ) throws JavartException {
		
  	    if( value != null && value.getClass().isArray()) {
  	         int cnt = Array.getLength( value );
  	         
  	         for( int index = 0; index < cnt; index++) {
  	           Array.set( value, index, eglCalendarTimeConversion( Array.get( value, index ) ));	
  	         }
  	         return value;
  	    }
  	    
		// For a Calendar, the time of day is read in the value's own zone, carried across as an
		// instant, shown in a base calendar's zone and then given that base calendar's date. The
		// year, month and day are saved from the first base calendar before its zone changes, so
		// the result's date comes from the base calendar, not from value.
		if( value instanceof Calendar) {
			Calendar eglCal = DateTimeUtil.getBaseCalendar();
			//save date, so that it can be reset.
			int year = eglCal.get(Calendar.YEAR);
			int month = eglCal.get(Calendar.MONTH);
			int date = eglCal.get(Calendar.DATE);
			//set time only
			eglCal.setTimeZone(TimeZone.getTimeZone(((Calendar)value).getTimeZone().getID()));
			eglCal.set(Calendar.HOUR_OF_DAY, ((Calendar)value).get(Calendar.HOUR_OF_DAY));
			eglCal.set(Calendar.MINUTE, ((Calendar)value).get(Calendar.MINUTE));
			eglCal.set(Calendar.SECOND, ((Calendar)value).get(Calendar.SECOND));
			eglCal.set(Calendar.MILLISECOND, ((Calendar)value).get(Calendar.MILLISECOND));			
			
			// The instant carries the time between zones: if the value's zone is one hour ahead of
			// the second base calendar's zone, 10:00 there reads as 09:00 here.
			long time = eglCal.getTimeInMillis();
			eglCal = DateTimeUtil.getBaseCalendar();
			eglCal.setTimeInMillis(time);
			// Computes the time fields from the milliseconds before the date fields are
			// overwritten, so the three sets below change only the day and leave the converted
			// time of day intact.
			eglCal.get(Calendar.HOUR_OF_DAY);
			//reset correct date
			eglCal.set(Calendar.YEAR,year);
			eglCal.set(Calendar.MONTH, month);
			eglCal.set(Calendar.DATE, date);
			return eglCal;
		} else {
			return value;
		}
	}
	
  	/**
  	 * Same in-place, recursive array walk as eglCalendarTimeConversion; each Calendar is replaced
  	 * by a base calendar holding the same instant, so zone and field values follow the base
  	 * calendar while the moment in time is kept.
  	 */
  	public static Object eglCalendarConversion( Object value ) throws JavartException {
  		
  	    if( value != null && value.getClass().isArray()) {
  	         int cnt = Array.getLength( value );
  	         
  	         for( int index = 0; index < cnt; index++) {
  	           Array.set( value, index, eglCalendarConversion( Array.get( value, index ) ));	
  	         }
  	         return value;
  	    }
  	    
  		if( value instanceof Calendar) {
  			Calendar newVal = DateTimeUtil.getBaseCalendar();
  			newVal.setTimeInMillis(((Calendar)value).getTimeInMillis());
  			return newVal;
  		} 
		  return value;		
  	}
  	
  	/**
  	 * GMT counterpart of eglCalendarConversion: each Calendar becomes a GMT clone at the same
  	 * instant. toGMTCalendar uses it for single calendars and toArray for whole date, time and
  	 * timestamp arrays.
  	 */
  	public static Object gmtCalendarConversion( Object value ) throws JavartException {
  		
  	    if( value != null && value.getClass().isArray()) {
  	         int cnt = Array.getLength( value );
  	         
  	         for( int index = 0; index < cnt; index++) {
  	           Array.set( value, index, gmtCalendarConversion( Array.get( value, index ) ));	
  	         }
  	         return value;
  	    }
  	    
  		if( value instanceof Calendar) {
  			Calendar newVal = getGMTCalendar();
  			newVal.setTimeInMillis(((Calendar)value).getTimeInMillis());
  			return newVal;
  		} 
		  return value;		
  	}
  	
	
	/**
	 * Only a date Value (code 17) or a java.util.Date converts; a Date is returned as the same
	 * object, and a date Value yields its calendar's getTime. A null Value or Java null gives
	 * null, and every other input, including time and timestamp Values, raises EGL1612E.
	 */
	public static Date  toDate( 
		Program 		prog,
		 Object			value) throws JavartException {

		  if(value instanceof Value) {
		  	
		  	if( ((Value)value).getNullStatus() == -1) {
			  return null;
		  	}
		  	
		  	switch( ((Value) value).getValueType()) {
		    case 17: return ((DateValue)value).getValue(prog).getTime();
  		    default:
			    {
				  String message = JavartUtil.errorMessage( prog, "EGL1612E", new Object[]{value});
		          throw new JavartException("EGL1612E", message);
			    }		
		  	}
		  }
		  
		  if(value == null) {
			  return null;
		  }
	
		  if(value instanceof Date) {
		    return (Date)value;
		  }
			
		  { //all else
		  	String message = JavartUtil.errorMessage(prog, "EGL1612E", new Object[]{value});
		    throw new JavartException( "EGL1612E", message);
		  }		
	}
	
	public static boolean toBoolean(
		Program program,
		boolean value) {
		return value;
	}
	
	/**
	 * Unlike toBooleanObject, any null here is an error: handleInvalidNull raises EGL1610E for a
	 * Java null or a null Value. Only BooleanValue and Boolean convert; any other type, such as
	 * the String "true", raises EGL1613E.
	 */
	public static boolean toBoolean(
		Program prog,
		 Object value) throws JavartException {
		
		handleInvalidNull(prog, value);
		
		  if(value instanceof BooleanValue) {
		    return ((BooleanValue)value).getValue();
		  }
	  
		  if(value instanceof Boolean) {
		    return ((Boolean)value).booleanValue();		  	
		  }
			
		  String message = JavartUtil.errorMessage(prog, "EGL1613E", new Object[]{value});
		  throw new JavartException( "EGL1613E", message);
	}
	
	/**
	 * Autoboxes the primitive, so the result is never null.
	 */
	public static Boolean toBooleanObject(
		Program program,
		boolean value) throws JavartException {
			
		return value;
	}
	
	/**
	 * A null Value returns null, but a plain Java null falls through to toBoolean, where
	 * handleInvalidNull raises EGL1610E.
	 */
	public static Boolean toBooleanObject(
		Program prog,
		Object value) throws JavartException {
		
		if(value instanceof Value ) {
			if(((Value)value).getNullStatus() == -1 ) {
			  return null;
			}
		}	  
	   	  
		return toBoolean(prog, value);
	}
	
	/**
	 * Returns a copy of the hex bytes, so callers may change the result without touching the array
	 * getValue returned; a null HexValue gives null.
	 */
	public static  byte[]  toByteArray( 
		Program prog,
		 HexValue value) throws JavartException {
		
		if(value.getNullStatus() == -1) {
		  return null;
		}
		
		int length = value.getValue().length;
		byte[] cpyBytes = new byte[length];
		System.arraycopy(value.getValue(), 0, cpyBytes, 0, length);
		return cpyBytes;
	}
	
	/**
	 * No null check here: the blob's bytes come straight from getBytes, and an IOException from
	 * that call propagates to the caller.
	 */
	public static  byte[]  toByteArray( 
		Program prog,
		 BlobValue value) throws JavartException, IOException {
		
		return value.getValue().getBytes();
	}
	
	/**
	 * Dereferences through checkedValue and returns null when that gives null. The byte count
	 * comes from the resource length cast to int, exactly that many bytes are copied from
	 * getBytes, and an IOException while reading becomes EGL0121E naming the reference.
	 */
	public static  byte[]  toByteArray( 
		Program prog,
		 BlobRef ref) throws JavartException {

		BlobValue value = ref.checkedValue(prog);
		if (value == null) {
			return null;
		}
		
		int length = (int) value.getValue().getResource().getLength();
		byte[] cpyBytes = new byte[length];
		try {
			System.arraycopy(value.getValue().getBytes(), 0, cpyBytes, 0, length);
			return cpyBytes;
		} catch (IOException ioe) {
		  {
		    String message = JavartUtil.errorMessage(prog, "EGL0121E", new Object[]{ref.name()});
	        throw new JavartException( "EGL0121E", message);
		  }
		}
	}
	
    public static Byte 	 toByteObject( 
	    Program prog,
		byte value) {
	      return value;    
	}
	    
    /**
     * The wider-type overloads box the result of the range-checked toByte, so out-of-range input
     * raises EGL1614E instead of being boxed as a wrapped value.
     */
    public static Byte 	 toByteObject(
	    Program prog,
	    short value ) throws JavartException {
	      return toByte(prog, value);	
	}
    
    public static Byte 	 toByteObject(
        Program prog,
	    int value ) throws JavartException {
	      return toByte(prog, value);	
	}
    
    public static Byte 	 toByteObject(
        Program prog,
	    long value ) throws JavartException {
	      return toByte(prog, value);	
	}
    
    public static Byte 	 toByteObject(
        Program prog,
	    float value ) throws JavartException {
	      return toByte(prog, value);	
	}
    
    public static Byte 	 toByteObject(
        Program prog,
	    double value ) throws JavartException {
	      return toByte(prog, value);	
	}
	
	/**
	 * Null-tolerant entry: a null Value or Java null gives null instead of EGL1610E, and every
	 * other object goes through toByte(Object).
	 */
	public static Byte 	 toByteObject( 
	    Program prog,
		Object value) throws JavartException {
		
	    if(value instanceof Value ) {
		  if(((Value)value).getNullStatus() == -1 ){
		    return null;	
		  }
	    }
	    	    
	    if( value == null ) {
		 return null;	
	    }
	
 	    return toByte(prog, value);
	}
	
	public static byte  toByte( 
	    Program program,
      byte value) {
  
	  return value;	  
	}
	 
	/**
	 * Checks the range -128 to 127 before the narrowing cast, so 200 raises EGL1614E instead of
	 * wrapping to -56, while -128 passes. The int and long overloads below use the same check.
	 */
	public static byte  toByte( 
	    Program program,
		 short 				value) throws JavartException {
		
		if(value > Byte.MAX_VALUE || value < Byte.MIN_VALUE){
		  String message = JavartUtil.errorMessage( program, "EGL1614E", new Object[]{ new Short(value)} );  
		  throw new JavartException( "EGL1614E", message);		  
        }
		return (byte)value;
	}
	 
    public static byte  toByte( 
	    Program program,
	    int 				value) throws JavartException {
	
	  if(value > Byte.MAX_VALUE || value < Byte.MIN_VALUE){
        String message = JavartUtil.errorMessage( program, "EGL1614E", new Object[]{ new Integer(value)} );  
        throw new JavartException( "EGL1614E", message);	
      }
	  return (byte)value;
    }
    
    public static byte  toByte( 
    	Program program,
	    long 				value) throws JavartException {
	
	  if(value > Byte.MAX_VALUE || value < Byte.MIN_VALUE){
        String message = JavartUtil.errorMessage( program, "EGL1614E", new Object[]{ new Long(value)} );  
        throw new JavartException( "EGL1614E", message);	
 
	  }
	  return (byte)value;
    }
    
    /**
     * The comparison runs before truncation, so 127.9 raises EGL1614E while 127.0 and -3.7 pass;
     * the cast truncates toward zero, turning -3.7 into -3. The double overload below behaves the
     * same way.
     */
    public static byte  toByte( 
    	Program program,
	    float 				value) throws JavartException {
	
	  if(value > Byte.MAX_VALUE || value < Byte.MIN_VALUE){
        String message = JavartUtil.errorMessage( program, "EGL1614E", new Object[]{ new Float(value)} );  
        throw new JavartException( "EGL1614E", message);	
      }
	  return (byte)value;
    }
    
	public static byte  toByte( 
		Program program,
		 double 				value) throws JavartException {
		
	  if(value > Byte.MAX_VALUE || value < Byte.MIN_VALUE){
        String message = JavartUtil.errorMessage( program, "EGL1614E", new Object[]{ new Double(value)} );  
        throw new JavartException( "EGL1614E", message);	
      }
	  return (byte)value;
	}
	
	/**
	 * Rejects null first, then range-checks the double approximation of the decimal and truncates
	 * it with the cast: 12.75 becomes 12, and -128.5 raises EGL1614E. The error message carries
	 * the original BigDecimal, not the double.
	 */
	public static byte  toByte( 
		Program program,
		 BigDecimal 				value) throws JavartException {
		
		handleInvalidNull(program, value);
		
		double dblValue = value.doubleValue();
		if(dblValue > Byte.MAX_VALUE || dblValue < Byte.MIN_VALUE){
          String message = JavartUtil.errorMessage( program, "EGL1614E", new Object[]{ value} );  
          throw new JavartException( "EGL1614E", message);	
        }
		return (byte)(dblValue); 
	}
	
	/**
	 * Same approach as the BigDecimal overload; a BigInteger too large for a double becomes an
	 * infinity, which fails the range check.
	 */
	public static byte  toByte( 
		Program program,
		 BigInteger 				value) throws JavartException {
		
		handleInvalidNull(program, value);
		
		double dblValue = value.doubleValue();
		if(dblValue > Byte.MAX_VALUE || dblValue < Byte.MIN_VALUE){
  		  String message = JavartUtil.errorMessage( program, "EGL1614E", new Object[]{ value} );  
  		  throw new JavartException( "EGL1614E", message);	
  	    }
		return (byte)(dblValue); 
	}
	
    /**
     * Dispatches on the Value type code, casting to the matching Value subclass and sending its
     * getValue through the typed, range-checked overloads; codes 7 to 16 are handled and any other
     * code raises EGL1610E. Plain Java numbers follow by their boxed type, and a non-numeric
     * object such as a String also ends in EGL1610E.
     */
    public static byte  toByte( 
    	Program program,
	    Object 				value) throws JavartException {

	  handleInvalidNull(program, value);
	  
	  if(value instanceof Value) {
   	    switch( ((Value)value).getValueType() ) {
	      case 7: return toByte(program, ((SmallintValue)value).getValue());
	      case 8: return toByte(program, ((IntValue)value).getValue());
		  case 9: return toByte(program, ((BigintValue)value).getValue());
		  case 10: return toByte(program, ((BinDecValue)value).getValue());
        case 11: return toByte(program, ((FloatValue)value).getValue());
        case 12: return toByte(program, ((SmallfloatValue)value).getValue());
        case 13: return toByte(program, ((SmallNumericValue)value).getValue(program));
        case 14: return toByte(program, ((NumericValue)value).getValue(program));
        case 15: return toByte(program, ((BigNumericValue)value).getValue(program));
        case 16: return toByte(program, ((NumericDecValue)value).getValue(program));
	      default: 
		  { 
			String message = JavartUtil.errorMessage( program, "EGL1610E", null);  
			throw new JavartException( "EGL1610E", message);		  
	      }
	    }     
      } 
	  
	  // A Byte is widened to short and always passes the range check.
	  if(value instanceof Byte) {
		return toByte(program, ((Byte)value).shortValue());
      } 
	
  	  if(value instanceof Short) {
		return toByte(program, ((Short)value).shortValue());
      } 
	
	  if(value instanceof Integer) {
		return toByte(program, ((Integer)value).intValue());
      } 
    
	  if(value instanceof Long) {
		return toByte(program, ((Long)value).longValue());
      } 
	
	  if(value instanceof Float) {
		return toByte(program, ((Float)value).floatValue());
      } 
	
	  if(value instanceof Double) {
		return toByte(program, ((Double)value).doubleValue());
      } 
  
	  if(value instanceof BigDecimal) {
		return toByte(program, (BigDecimal)value);
      } 
	 
	  if(value instanceof BigInteger) {
		return toByte(program, (BigInteger)value);
      } 	
		
      { //non-convertible type
        String message = JavartUtil.errorMessage( program, "EGL1610E", null);  
        throw new JavartException( "EGL1610E", message);		  
      }
    } 


    public static Short 	 toShortObject( 
	    Program program,
		short value) {
	      return value;
	}
    
    /**
     * Boxes the range-checked result, so values outside -32768 to 32767, such as 40000, raise
     * EGL1615E rather than being boxed.
     */
    public static Short 	 toShortObject( 
	    Program program,
		int value) throws JavartException {
	      return toShort(program, value);
	}
    
    public static Short 	 toShortObject( 
	    Program program,
		long value) throws JavartException {
	      return toShort(program, value);
	}
    
    public static Short 	 toShortObject( 
	    Program program,
		float value) throws JavartException {
	      return toShort(program, value);
	}

    public static Short 	 toShortObject( 
	    Program program,
		double value) throws JavartException {
	      return toShort(program, value);
	}
	
	/**
	 * Null-tolerant entry: a null Value or Java null gives null, and everything else goes through
	 * toShort(Object).
	 */
	public static Short 	 toShortObject( 
	    Program program,
		Object value) throws JavartException {
		
	    if(value instanceof Value ) {
		  if(((Value)value).getNullStatus() == -1 ){
		    return null;	
		  }
	    }
	    	    
	    if( value == null ) {
		  return null;	
	    }
		return toShort(program, value);
	}
	
	public static short toShort(
		Program program,
		short value) {
  
	  return value;	  
	}
	
    
    /**
     * Checks Short bounds before the cast, so 40000 raises EGL1615E instead of wrapping to -25536;
     * the long, float and double overloads below do the same.
     */
    public static short toShort(
	    Program program,
		int 				value) throws JavartException { 
	
	  if(value > Short.MAX_VALUE || value < Short.MIN_VALUE){
		String message = JavartUtil.errorMessage( program, "EGL1615E", new Object[]{new Integer(value)} );  
		throw new JavartException( "EGL1615E", message);
      }
	  return (short)value; 
    }
    

	public static short toShort(
		Program program,
		 long 				value) throws JavartException { 
		
	  if(value > Short.MAX_VALUE || value < Short.MIN_VALUE){
        String message = JavartUtil.errorMessage( program, "EGL1615E", new Object[]{new Long(value)} );  
        throw new JavartException( "EGL1615E", message);	
  	  }
	  return (short)value;  
	}
	    
	public static short toShort(
		Program program,
		 float 				value) throws JavartException { 
		
	  if(value > Short.MAX_VALUE || value < Short.MIN_VALUE){
        String message = JavartUtil.errorMessage( program, "EGL1615E", new Object[]{new Float(value)} );  
        throw new JavartException( "EGL1615E", message);	
  	  }
	  return (short)value; 
	}
    
	public static short toShort(
		Program program,
		 double 				value) throws JavartException { 
		
	  if(value > Short.MAX_VALUE || value < Short.MIN_VALUE){
		String message = JavartUtil.errorMessage( program, "EGL1615E", new Object[]{new Double(value)} );  
		throw new JavartException( "EGL1615E", message);	
  	  }
	  return (short)value; 
	}
	    
    /**
     * Rejects null, then range-checks the double approximation before truncating: 32767.5 raises
     * EGL1615E because it exceeds the bound before the fraction is dropped, while 32767.4 does too
     * and 32767.0 passes.
     */
    public static short toShort(
    	Program program,
	    BigDecimal 				value) throws JavartException {
	
	  handleInvalidNull(program, value);		
		
	  double dblValue = value.doubleValue();
	  if(dblValue > Short.MAX_VALUE || dblValue < Short.MIN_VALUE){
		String message = JavartUtil.errorMessage( program, "EGL1615E", new Object[]{ value} );  
		throw new JavartException( "EGL1615E", message);	
	  }
	  return (short)(dblValue);
    } 
    
    public static short toShort(
    	Program program,
	    BigInteger 				value) throws JavartException {
	
	  handleInvalidNull(program, value);		
		
	  double dblValue = value.doubleValue();
	  if(dblValue > Short.MAX_VALUE || dblValue < Short.MIN_VALUE){
		String message = JavartUtil.errorMessage( program, "EGL1615E", new Object[]{ value} );  
		throw new JavartException( "EGL1615E", message);	
	  }
	  return (short)(dblValue);
    } 
    
    /**
     * Same dispatch as toByte(Object), with the same type codes and boxed types, but with EGL1615E
     * as the range error and short bounds.
     */
    public static short toShort(
	    Program program,
	    Object 				value) throws JavartException {

      handleInvalidNull(program, value);
    	
	  if(value instanceof Value) {
		switch( ((Value)value).getValueType() ) {
		  case 7: return toShort(program, ((SmallintValue)value).getValue());
	      case 8: return toShort(program, ((IntValue)value).getValue());
	      case 9: return toShort(program, ((BigintValue)value).getValue());
	      case 10: return toShort(program, ((BinDecValue)value).getValue());
		  case 11: return toShort(program, ((FloatValue)value).getValue());
		  case 12: return toShort(program, ((SmallfloatValue)value).getValue());
		  case 13: return toShort(program, ((SmallNumericValue)value).getValue(program));
		  case 14: return toShort(program, ((NumericValue)value).getValue(program));
		  case 15: return toShort(program, ((BigNumericValue)value).getValue(program));
		  case 16: return toShort(program, ((NumericDecValue)value).getValue(program));
		  default: 
	      { 
  	    	String message = JavartUtil.errorMessage( program, "EGL1610E", null);  
    		throw new JavartException( "EGL1610E", message);		  
	      }
		  }
	  } 
	  
	  // There is no toShort(byte) overload, so the byte widens to the short overload, which
	  // returns it unchanged.
	  if(value instanceof Byte) {
		return toShort(program, ((Byte)value).byteValue());
	  } 
	
	  if(value instanceof Short) {
		return toShort(program, ((Short)value).shortValue());
	  } 
	
	  if(value instanceof Integer) {
		return toShort(program, ((Integer)value).intValue());
	  }
	  
	  if(value instanceof Long) {
		return toShort(program, ((Long)value).longValue());
	  } 
	
	  if(value instanceof Float) {
		return toShort(program, ((Float)value).floatValue());
	  } 
	
	  if(value instanceof Double) {
		return toShort(program, ((Double)value).doubleValue());
	  } 
  
	  if(value instanceof BigDecimal) {
		return toShort(program, (BigDecimal)value);
	  } 
	 
	  if(value instanceof BigInteger) {
		return toShort(program, (BigInteger)value);
	  } 	
	
	  {
  	    String message = JavartUtil.errorMessage( program, "EGL1610E", null);  
		throw new JavartException( "EGL1610E", message);		  
	  }  
    }
	    
	    

    /**
     * short and int are boxed directly; long, float and double are handed to ConvertToInt.run and
     * its result is returned boxed.
     */
    public static Integer 	 toIntObject( 
	    Program prog,
		short value ) throws JavartException {
	      return Integer.valueOf((int)value);
	}
    
    public static Integer 	 toIntObject( 
	    Program prog,
		int value ) throws JavartException {
	      return Integer.valueOf(value);
	}
    
    public static Integer 	 toIntObject( 
        Program prog,
		long value ) throws JavartException {
	      return ConvertToInt.run(prog, value);
	}
    
    public static Integer 	 toIntObject( 
        Program prog,
		float value ) throws JavartException {
	      return ConvertToInt.run(prog, value);
	}

    public static Integer 	 toIntObject( 
        Program prog,
		double value ) throws JavartException {
	      return ConvertToInt.run(prog, value);
	}
	
	/**
	 * A null Value or Java null gives null; any other object goes to ConvertToInt.run unconverted.
	 */
	public static Integer 	 toIntObject( 
	    Program prog,
		Object value) throws JavartException {
		
	    if(value instanceof Value ) {
		  if(((Value)value).getNullStatus() == -1 ){
		    return null;	
		  }
	    }
	    	    
	    if( value == null ) {
		  return null;	
	    }
		
		return ConvertToInt.run(prog, value);
	}


    /**
     * short, int and long widen into a Long without loss; float and double go through
     * ConvertToLong.run, as does the Object overload after its null checks.
     */
    public static Long 	 toLongObject( 
	    Program prog,
		short value ) throws JavartException {
	      return Long.valueOf((long)value);
	}
    
    public static Long 	 toLongObject( 
	    Program prog,
		int value ) throws JavartException {
	      return Long.valueOf((long)value);
	}
    
    public static Long 	 toLongObject( 
        Program prog,
		long value ) throws JavartException {
	      return Long.valueOf(value);
	}
    
    public static Long 	 toLongObject( 
        Program prog,
		float value ) throws JavartException {
	      return ConvertToLong.run(prog, value);
	}

    public static Long 	 toLongObject( 
        Program prog,
		double value ) throws JavartException {
	      return ConvertToLong.run(prog, value);
	}
	
	public static Long 	 toLongObject( 
	    Program prog,
		Object value) throws JavartException {
		
	    if(value instanceof Value ) {
		  if(((Value)value).getNullStatus() == -1 ){
		    return null;	
		  }
	    }
	    	    
	    if( value == null ) {
		  return null;	
	    }
		
		return ConvertToLong.run(prog, value);
	}




    /**
     * short, int and long are cast to float directly, so a long such as 16777217 is boxed as
     * 16777216; only the double and Object overloads route through ConvertToFloat.
     */
    public static Float 	 toFloatObject( 
	    Program prog,
		short value) throws JavartException {
	      return Float.valueOf((float)value);
	}
    
    public static Float 	 toFloatObject(
		Program prog,
	    int value) throws JavartException {
	      return Float.valueOf((float)value);
	}
    
    public static Float 	 toFloatObject(
		Program prog,
	    long value) throws JavartException {
	      return Float.valueOf((float)value);     
	}
    
    public static Float 	 toFloatObject(
		Program prog,
	    float value) throws JavartException {
	      return Float.valueOf(value);
	}

    public static Float 	 toFloatObject(
		Program prog,
	    double value) throws JavartException {
	      return new Float(ConvertToFloat.run(prog, value));
	}
	
	public static Float 	 toFloatObject(
		Program prog,
	    Object value) throws JavartException {
			
	    if(value instanceof Value ) {
		  if(((Value)value).getNullStatus() == -1 ){
		    return null;	
		  }
	    }
	    	    
	    if( value == null ) {
		  return null;	
	    }
		
		return new Float(ConvertToFloat.run(prog, value));
	}


    /**
     * Every primitive overload widens directly to double; a long above 2 to the 53rd can round,
     * e.g. 9007199254740993 becomes 9007199254740992. The Object overload uses ConvertToDouble
     * after its null checks.
     */
    public static Double 	 toDoubleObject( 
	    Program prog,
		short value) throws JavartException {
	      return Double.valueOf((double)value);
	}
    
    public static Double 	 toDoubleObject(
		Program prog,
	    int value) throws JavartException {
	      return Double.valueOf((double)value);
	}
    
    public static Double 	 toDoubleObject(
		Program prog,
	    long value) throws JavartException {
	      return Double.valueOf((double)value);
	}
    
    public static Double 	 toDoubleObject(
		Program prog,
	    float value) throws JavartException {
	      return Double.valueOf((double)value);
	}

    public static Double 	 toDoubleObject(
		Program prog,
	    double value) throws JavartException {
	      return Double.valueOf(value);
	}
	
	public static Double 	 toDoubleObject(
		Program prog,
	    Object value) throws JavartException {
			
	    if(value instanceof Value ) {
		  if(((Value)value).getNullStatus() == -1 ){
		    return null;	
		  }
	    }
	    	    
	    if( value == null ) {
		  return null;	
	    }
		
		return Double.valueOf(ConvertToDouble.run(prog, value));
	}
	
	/**
	 * Each primitive overload delegates to the matching ConvertToString.run overload, so
	 * formatting rules live there.
	 */
	public static String toString(
		Program prog,
		boolean value) throws JavartException {
		    
		  return ConvertToString.run(prog, value);		  
    }
	
	public static String toString(
		Program prog,
		double value) throws JavartException {
		    
		  return ConvertToString.run(prog, value);		  
    }
	
	public static String toString(
		Program prog,
		float value) throws JavartException {
		    
		  return ConvertToString.run(prog, value);		  
    }
	
	public static String toString(
		Program prog,
		int value) throws JavartException {
		    
		  return ConvertToString.run(prog, value);		  
    }
	
	public static String toString(
		Program prog,
		long value) throws JavartException {
		    
		  return ConvertToString.run(prog, value);		  
    }
	
	/**
	 * Reads the clob's text through toStringValue and unwraps it to a String.
	 */
	public static String toString(Program prog, ClobRef value) throws JavartException {
		return toStringValue(prog, value).getValue();
	}
	
	/**
	 * Loads the LOB library into the program's egl__io__sql__LobLib field on first use and reuses
	 * it afterwards, so the load happens once per program object. Any exception while reading the
	 * clob is rethrown as a JavartException with an empty message id and the cause's message.
	 */
	public static StringValue toStringValue(Program prog, ClobRef value) throws JavartException {
		if(prog.egl__io__sql__LobLib == null) {
			prog.egl__io__sql__LobLib = 
				(LobLib_Lib) prog._runUnit().loadLibrary(LOB_LIB);
		}
		try {
		   return prog.egl__io__sql__LobLib.getStrFromClob(prog, value);
		} catch(Exception e) {
			throw new JavartException("", e.getMessage());
		}
	}
	
	/*
	 * Converts from an object to a string
	 */
	
	public static String toString(
		Program program,
		 Object 				value) throws JavartException {

		if(value instanceof Value ) {
			if(((Value)value).getNullStatus() == -1 ){
			  return null;	
			}
		}
	    	    
		if( value == null ) {
			return null;	
		}
	
		// Interval values become duration strings through DurationConversions rather than
		// ConvertToString; month and second intervals each have their own overload there.
		if(value instanceof MonthIntervalValue) {
			return DurationConversions.toDuration(program, (MonthIntervalValue)value);
		}
		
		if(value instanceof SecondIntervalValue){
			return DurationConversions.toDuration(program, (SecondIntervalValue)value);
		}
		
		return ConvertToString.run(program, value);		    
	}

	/**
	 * These primitive overloads return the ConvertToString text of the value, not a BigDecimal;
	 * only the Object overload below returns a BigDecimal.
	 */
	public static String toBigDecimal(
		Program prog,
		boolean value) throws JavartException {
		    
		return ConvertToString.run(prog, value);		  
	}

	public static String toBigDecimal(
		Program prog,
		double value) throws JavartException {
		    
		  return ConvertToString.run(prog, value);		  
    }

	public static String toBigDecimal(
		Program prog,
		float value) throws JavartException {
		    
		  return ConvertToString.run(prog, value);		  
    }
    
	public static String toBigDecimal(
		Program prog,
		int value) throws JavartException {
		    
		  return ConvertToString.run(prog, value);		  
    }

	public static String toBigDecimal(
		Program prog,
		long value) throws JavartException {
		    
		  return ConvertToString.run(prog, value);		  
    }
	
	/*
	 * Converts from an object to a BigDecimal
	 */
	
	public static BigDecimal toBigDecimal(
		Program program,
		 Object 				value) throws JavartException {

	    // A null Value or Java null gives null; anything else is passed unconverted to
	    // ConvertToBigDecimal.run.
	    if(value instanceof Value ) {
		  if(((Value)value).getNullStatus() == -1 ){
		    return null;	
		  }
	    }
	    	    
	    if( value == null ) {
		  return null;	
	    }
		
	 	return ConvertToBigDecimal.run(program, value);		    
	}
	
	/**
	 * As with the toBigDecimal primitives, these return the ConvertToString text, not a
	 * BigInteger; only the Object overload below returns one.
	 */
	public static String toBigInteger(
		Program prog,
		boolean value) throws JavartException {
		    
		  return ConvertToString.run(prog, value);		  
	}
	
	public static String toBigInteger(
		Program prog,
		double value) throws JavartException {
		    
		  return ConvertToString.run(prog, value);		  
	}
	
	public static String toBigInteger(
		Program prog,
		float value) throws JavartException {
		    
		  return ConvertToString.run(prog, value);		  
	}
	
	public static String toBigInteger(
		Program prog,
		int value) throws JavartException {
		    
		  return ConvertToString.run(prog, value);		  
	}
	
	public static String toBigInteger(
		Program prog,
		long value) throws JavartException {
		    
		  return ConvertToString.run(prog, value);		  
	}
	
	/*
	 * Converts from an object to a BigInteger
	 */
	
	public static BigInteger toBigInteger(
		Program program,
		 Object 				value) throws JavartException {

	    // A null Value or Java null gives null; anything else goes unconverted to
	    // ConvertToBigInteger.run.
	    if(value instanceof Value ) {
		  if(((Value)value).getNullStatus() == -1 ){
		    return null;	
		  }
	    }
	    	    
	    if( value == null ) {
		  return null;	
	    }
		
	 	return ConvertToBigInteger.run(program, value);		    
	}
	
	/**
	 * Chooses a Java form for a scalar Value by type code: text kinds become String, hex gives a
	 * byte array, integer kinds become Short, Integer or Long, decimal kinds become BigDecimal,
	 * date, time and timestamp become GMT calendars, intervals become duration strings and
	 * booleans become Boolean. A null Value returns null before the switch.
	 */
	public static Object toObject(
			Program prog,
			Value value) throws JavartException {
		  if(value.getNullStatus() == -1 ) {
		    return null;	
		  }
		  
		  switch( value.getValueType() ) {
		    case 2: return ((CharValue)value).getValueAsString();
		    case 3: return ((MbcharValue)value).getValueAsString();
		    case 4: return ((DbcharValue)value).getValueAsString();
            // Returns the array from getValue itself, unlike toByteArray(HexValue), which hands
            // back a copy.
            case 6: return ((HexValue)value).getValue();
            case 1: return ((StringValue)value).getValue();
		  	case 22: return ((StringValue)value).getValue();
            case 5: return ((UnicodeValue)value).getValue();
            case 7: return toShortObject(prog, ((SmallintValue)value).getValue());
    	    case 8: return toIntObject(prog, ((IntValue)value).getValue());
    	    case 9: return toLongObject(prog, ((BigintValue)value).getValue());
    	    // The BinDec value is returned as getValue gives it; getJavaType maps this code to
    	    // BigDecimal.
    	    case 10: return ((BinDecValue)value).getValue();
            case 11: return toDoubleObject(prog, ((FloatValue)value).getValue());
            case 12: return toFloatObject(prog, ((SmallfloatValue)value).getValue());
            case 13: return ConvertToBigDecimal.run(prog, (SmallNumericValue)value);
            case 14: return ConvertToBigDecimal.run(prog, (NumericValue)value);
            case 15: return ConvertToBigDecimal.run(prog, (BigNumericValue)value);
            case 16: return ((NumericDecValue)value).getValue(prog);
            case 17: return toGMTCalendar(prog, (DateValue)value);    	   
            case 18: return toGMTCalendar(prog, (TimeValue)value);
            case 19: return toGMTCalendar(prog, (TimestampValue)value); 
            // Codes 20 and 21 have no object form here and raise EGL1617E, as does any code not
            // listed.
            case 20: 
                { 
            	  String message = JavartUtil.errorMessage( prog, "EGL1617E", null);  
            	  throw new JavartException( "EGL1617E", message);		  
                }
            case 21:                 
                { 
              	  String message = JavartUtil.errorMessage( prog, "EGL1617E", null);  
              	  throw new JavartException( "EGL1617E", message);		  
                }
            // The cast to an interval type still selects toString(Object), which renders the
            // interval through DurationConversions.
            case 23: return toString(prog, (MonthIntervalValue) value);
            case 24: return toString(prog, (SecondIntervalValue) value);
            case 25: return toBooleanObject(prog, ((BooleanValue)value).getValue());
		    default: 
            { 
        	  String message = JavartUtil.errorMessage( prog, "EGL1617E", null);  
        	  throw new JavartException( "EGL1617E", message);		  
            }
		  }	  
	}

	/**
	 * The whole converted string becomes the QName's local part, with no namespace URI or prefix;
	 * a null Value gives null.
	 */
	public static QName toQName( 
		Program prog,
		Value value) throws JavartException {
		  if(value.getNullStatus() == -1 ) {
		    return null;	
		  }
		  return new QName(ConvertToString.run(prog, value));
	}
	
	/**
	 * A string that is not a valid URI, such as one containing a space, raises EGL1616E naming the
	 * Value; a null Value gives null.
	 */
	public static URI toURI( 
		Program prog,
		Value value) throws JavartException {
		  if(value.getNullStatus() == -1 ) {
		    return null;	
		  }
		  try {
		  	return new URI(ConvertToString.run(prog, value));
		  } catch(URISyntaxException urise) {
			  String message = JavartUtil.errorMessage( prog, "EGL1616E", new Object[]{value.name()});  
			  throw new JavartException( "EGL1616E", message);
		  }
	}
	
	/*
	 * Converts a hex array of single-byte elements to a byte array.
	 */
	public static Object toByteArray(
		Program prog,
		HexArray hexArray) throws JavartException, CloneNotSupportedException {
			
		// Only element length 2 is handled; any other length, or a null array, returns null.
		if(hexArray != null && hexArray.getElementLength() == 2) {
			// For this element length toArray returns a byte[], which is handed back as is. The
			// byte[][] and Byte[][] branches keep the first byte of each element, writing 0 or
			// null where an element is null.
			Object val = toArray(prog, byte[][].class, hexArray);
			if(val instanceof byte[]){
				return val;
			}
			if(val instanceof byte[][]){
				byte[][] bytes = (byte[][])val;
				byte[] retVal = new byte[bytes.length];
				for(int i = 0; i < bytes.length; i++){
					if(bytes[i] != null){
						retVal[i] = bytes[i][0];						
					}
					else
					{
						retVal[i] = 0;
					}
				}
				return retVal;
			}
			else if(val instanceof Byte[][]){
				Byte[][] bytes = (Byte[][])val;
				Byte[] retVal = new Byte[bytes.length];
				for(int i = 0; i < bytes.length; i++){
					if(bytes[i] != null){
						retVal[i] = bytes[i][0];						
					}
					else
					{
						retVal[i] = null;
					}
				}
				return retVal;
			}
		}
		return null;
	}

	/**
	 * Only a TimeValue converts; any other object, a null TimeValue or any failure inside the
	 * wrapper gives null rather than an error.
	 */
	public static Object toWSTime(Program prog, Object value) throws JavartException {
		if (value instanceof TimeValue) {
			if(((TimeValue)value).getNullStatus() == -1) {
			  return null;
			}
			
			// The time's milliseconds are read in GMT, so the hour, minute, second and millisecond
			// copied below are GMT fields.
			Calendar cal = getGMTCalendar();
			cal.setTimeInMillis(((TimeValue)value).getValue(prog));//translate milliseconds to a Calendar
			try {
				// A new wrapper instance is created from a midnight string, the four time fields
				// are set on the calendar the wrapper reports for it, and that instance is what is
				// returned.
				Object time = AppServerJ2EE13ClassWrappers.wasTimeWrapperSingleton.newInstance("00:00:00");
				Calendar timeCal = AppServerJ2EE13ClassWrappers.wasTimeWrapperSingleton.getAsCalendar(time);
				timeCal.setTimeZone(TimeZone.getTimeZone("GMT"));
				timeCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
				timeCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
				timeCal.set(Calendar.SECOND, cal.get(Calendar.SECOND));
				timeCal.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));

				return time;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Month intervals become years and months, second intervals become days, hours, minutes and
	 * fractional seconds, and any other Value is passed to the wrapper as its ConvertToString
	 * text. A null Value, a non-Value or any exception during conversion or construction yields
	 * null.
	 */
	public static Object toWSDuration(Program prog, Object value) throws JavartException {
		if (value instanceof Value) {
			try {
				if(((Value)value).getNullStatus() == -1) {
				  return null;
				}
				if(value instanceof MonthIntervalValue) {
					// The sign is removed and passed separately: -27 months gives negative true, 2
					// years and 3 months.
					long eglMonths = ((MonthIntervalValue)value).getValue(prog);
					boolean negative = eglMonths < 0;
					if( negative ) {
						eglMonths *= -1;
					}
					long durationYears = eglMonths / 12;
					long durationMonths = eglMonths % 12;
					
					return AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.newInstance(negative, durationYears, durationMonths, 0,0,0,0.0);
				}
				if(value instanceof SecondIntervalValue) {
					// Element 0 holds the whole seconds and element 1 the microseconds, both with the
					// interval's sign.
					long eglSeconds = ((SecondIntervalValue)value).getValue(prog)[0];
					// Negative is also set when the seconds are 0 but the microseconds are below
					// 0, e.g. -0.5 seconds, whose sign appears only in element 1.
					boolean negative = eglSeconds < 0 || ((SecondIntervalValue)value).getValue(prog)[1] < 0;
					if( negative ) {
						eglSeconds *= -1;
					}
					// Worked example: 90061 seconds with 500000 microseconds gives 1 day
					// (90061/86400), 1 hour (3661/3600), 1 minute (61/60) and 1 + 0.5 = 1.5
					// seconds (90061%60 plus the fraction).
					long durationDays = eglSeconds / SECONDS_PER_DAY;
					long durationHours = (eglSeconds % SECONDS_PER_DAY) / SECONDS_PER_HOUR;
					long durationMinutes = (eglSeconds % SECONDS_PER_HOUR) / (long)SECONDS_PER_MINUTE;
					double durationSeconds = eglSeconds % (long)SECONDS_PER_MINUTE;
					// The microseconds are added as the fraction of a second.
					durationSeconds += (double)Math.abs( ((SecondIntervalValue)value).getValue(prog)[1]) / 1000000;
					return AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.newInstance(negative, 0,0, durationDays, durationHours, durationMinutes, durationSeconds);
				}
				return AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.newInstance(ConvertToString.run(prog, value));
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Builds a derivation object of derivationClass holding array's contents in the property found
	 * by PropertyDescriptorUtil.getDerivationDescriptor. Nested arrays recurse, each level
	 * producing an instance of the property's component type. Null input returns null, and a
	 * non-array input, a missing descriptor or any reflection failure raises EGL1609E.
	 */
	private static Object toDerivation(Program program, Object array, Class derivationClass) throws JavartException {
		if (array == null) {
			return null;
		}
		// The source must be a Java array; a single bean raises EGL1609E.
		if(!array.getClass().isArray()) {
		    throw new JavartException("EGL1609E", JavartUtil.errorMessage(program,
				    	"EGL1609E", null));
		}
		Object derivation = null;
		try {
			int len = Array.getLength(array);
			Object derivationContents = null;
			// Needs an accessible no-argument constructor; InstantiationException and
			// IllegalAccessException both become EGL1609E in the handlers below.
			derivation = derivationClass.newInstance();
			PropertyDescriptor derivationDescriptor = PropertyDescriptorUtil.getDerivationDescriptor(derivationClass);
			if (derivationDescriptor == null) {
			    throw new JavartException("EGL1609E", JavartUtil.errorMessage(program,
				    	"EGL1609E", null));
			}
			Class derivationType = derivationDescriptor.getPropertyType();
			// The contents array is sized to the source and set on the derivation before it is
			// filled, so the filling below writes into the very array the derivation holds.
			derivationContents = Array.newInstance(derivationDescriptor.getPropertyType().getComponentType(), len);
			PropertyDescriptorUtil.set(derivationDescriptor, derivation, derivationContents);
			
			/*
			 * If the types differ, the derivation type must be an array type
			 * and each element is converted recursively.
			 */	
			if (array.getClass() == derivationType) {
		    	// When the source already has the property's array class, the elements are copied
		    	// shallowly.
		    	System.arraycopy(array, 0, derivationContents, 0, len);
			} else {
			    if (derivationType.isArray()) {
			    	for(int i = 0; i < len; i++) {
			    		Object arrayElement = Array.get(array, i);
			    		// Null elements stay null; each non-null element must itself be an array
			    		// and becomes an instance of the property's component type, otherwise
			    		// EGL1609E.
			    		if (arrayElement != null) {
			    			Array.set(derivationContents, i, toDerivation(program, arrayElement, derivationType.getComponentType()));
			    		}
			    	}
			    } else {
				    throw new JavartException("EGL1609E", JavartUtil.errorMessage(program,
					    	"EGL1609E", null));
			    }
			}
		} catch (IntrospectionException ie) {
		    throw new JavartException("EGL1609E", JavartUtil.errorMessage(program,
		    	"EGL1609E", null));
		} catch (IllegalAccessException iae) {
		    throw new JavartException("EGL1609E", JavartUtil.errorMessage(program,
		    	"EGL1609E", null));
		} catch (InvocationTargetException ite) {
		    throw new JavartException("EGL1609E", JavartUtil.errorMessage(program,
		    	"EGL1609E", null));
		} catch (InstantiationException renew) {
		    throw new JavartException("EGL1609E", JavartUtil.errorMessage(program,
		    	"EGL1609E", null));
		}
		return derivation;
	}
	
	/**
	 * Converts an array to a jax-rpc bean array and/or a jax-rpc derivation, as requested.
	 */
	public static Object convertArray(Program program,
									  Object source,//this could be a primitive array or a JAX-RPC bean array
									  Class jaxrpcBeanClass,
									  Class derivationClass) throws JavartException, CloneNotSupportedException
	{
		// Bean wrapping runs before the derivation step because toDerivation copies or converts
		// whatever array the bean step produced; with both classes null, source is returned as is.
		Object array = source;	
		
		if(jaxrpcBeanClass != null) {//arrays of arrays will have to be recursively converted
			array = toJaxRpcBeanArray(array, jaxrpcBeanClass);
		}
		
		/*
		 * In certain cases, the array being passed into this method may have a jax-rpc bean class.
		 * If so, it needs to be converted to a jax-rpc derivation as well.
		 */
		if (derivationClass != null) {
			array = toDerivation(program, array, derivationClass);
		}
		
		return array;
	}
	
	/**
	 * Without a javaClass the DynamicArray object itself is handed to convertArray; with one, it
	 * is first converted to a Java array of that class.
	 */
	public static Object toArray(
		Program prog,
		DynamicArray source,
		Class javaClass,
		Class jaxrpcBeanClass,
		Class derivationClass) throws JavartException, CloneNotSupportedException {
			
		Object array = source;
		if(javaClass != null) {
			array = toArray(prog, javaClass, source);
		}
		
		
		return convertArray(prog, array, jaxrpcBeanClass, derivationClass);
	}
	
	/**
	 * Passes a null class so the three-argument toArray can ask getJavaType for one where it needs
	 * it.
	 */
	public static Object toArray(
		Program prog,
		DynamicArray source) throws JavartException, CloneNotSupportedException {
		return toArray(prog, null, source);
	}
	
	/**
	 * Converts only when the reference holds a DynamicArray; any other referenced object,
	 * including an empty reference, gives null.
	 */
	public static Object toArray(
		Program prog,
		Reference source) throws JavartException, CloneNotSupportedException {
		if(source.valueObject() instanceof DynamicArray) {
			return toArray(prog, null, (DynamicArray)source.valueObject());
		}
		return null;
	}
	
	public static Object toArray(Program prog, Class cls, DynamicArray source) throws JavartException, CloneNotSupportedException {
		if(source == null) {
			return null;
		}
		// A null status other than -2 selects boxed element arrays, e.g. Integer[] instead of
		// int[], for the kinds that offer both; getJavaType makes the same choice so classes and
		// contents agree.
		boolean isObjectType = source.getNullStatus() != -2;

		// Arrays of arrays need a target class, derived when none is given; each element is
		// converted recursively with the component class, and a Reference element is first
		// replaced by the array it holds.
		if(source instanceof ReferenceArray) {
			if( cls == null ) {
				cls = getJavaType(prog,source);
			}
			
			ReferenceArray eglArray 	= (ReferenceArray) source;
			int size 					= eglArray.getSize(prog);
			Object array 				= Array.newInstance(cls.getComponentType(), size);
			
			for(int i=0; i < size; i++) {
			  Object element = eglArray.get(i);
			  if(element instanceof Reference){
			    element = ((Reference)element).valueObject();
			  }
			  Array.set(array, i, toArray(prog, cls.getComponentType(),(DynamicArray) element));
			}
			return array;
		}
		
		// Elements of a fixed array of arrays are DynamicArrays already and are converted with the
		// component class, with no dereferencing.
		if(source instanceof FixedArrayArray) {
			if( cls == null ) {
				cls = getJavaType(prog,source);
			}
			FixedArrayArray eglArray 	= (FixedArrayArray) source;
			int size 					= eglArray.getSize(prog);
			Object array 				= Array.newInstance(cls.getComponentType(), size);
			
			for(int i=0; i < size; i++) {
				Object element = eglArray.get(i);
				Array.set(array, i, toArray(prog, cls.getComponentType(),(DynamicArray) element));
			}
			return array;
		}
		  
		if(source instanceof BigintArray) {
			if(isObjectType){
				return ((BigintArray)source).toObjectArray();	
			} else{
				return ((BigintArray)source).toPrimitiveArray();				
			}
		}
		if(source instanceof BigNumericArray) {
			return ((BigNumericArray)source).toPrimitiveArray(prog);
		}
		if(source instanceof BinDecArray) {
			return ((BinDecArray)source).toPrimitiveArray();
		}
		if(source instanceof BooleanArray) {
			if(isObjectType){
				return ((BooleanArray)source).toObjectArray();	
			} else{
				return ((BooleanArray)source).toPrimitiveArray();				
			}
		}
		if(source instanceof CharArray) {
			return ((CharArray)source).toPrimitiveArray();
		}
		// Container arrays need the element class to build the Java array, so it is derived when
		// cls is null.
		if(source instanceof ContainerArray) {
			if( cls == null ) {
				cls = getJavaType(prog,source);
			}

			return ((ContainerArray)source).toPrimitiveArray( cls );			
		}
		// Date, time and timestamp arrays are re-expressed in GMT, keeping each instant, in the
		// array toPrimitiveArray returned.
		if(source instanceof DateArray) {
			return gmtCalendarConversion(((DateArray)source).toPrimitiveArray(prog));			
		}
		if(source instanceof DbcharArray) {
			return ((DbcharArray)source).toPrimitiveArray();
		}
		if(source instanceof FloatArray) {
			if(isObjectType){
				return ((FloatArray)source).toObjectArray();	
			} else{
				return ((FloatArray)source).toPrimitiveArray();				
			}
		}
		// Element length 2 is flattened to one byte per element, e.g. two elements holding 0x1F
		// and 0x20 become a two-byte array; other lengths stay as byte[][].
		if(source instanceof HexArray) {
			byte[][] val = ((HexArray)source).toPrimitiveArray();
			if(val != null && ((HexArray)source).getElementLength() == 2) {
				byte[] newVal = new byte[val.length];
				for(int i = 0; i < val.length; i++) {
					newVal[i] = val[i][0];
				}
				return newVal;
			}
			return val;
						
		}
		if(source instanceof IntArray) {
			if(isObjectType){
				return ((IntArray)source).toObjectArray();	
			} else{
				return ((IntArray)source).toPrimitiveArray();				
			}
		}
		if(source instanceof MbcharArray) {
			return ((MbcharArray)source).toPrimitiveArray();
		}
		// Month and second interval arrays become duration strings through DurationConversions,
		// matching the String[] class getJavaType gives them.
		if(source instanceof MonthIntervalArray) {
			return DurationConversions.toDuration(prog, (MonthIntervalArray)source);
		}
		if(source instanceof NumericArray) {
			return ((NumericArray)source).toObjectArray(prog);
		}
		if(source instanceof NumericDecArray) {
			return ((NumericDecArray)source).toPrimitiveArray(prog);
		}
		if(source instanceof SecondIntervalArray) {
			return DurationConversions.toDuration(prog, (SecondIntervalArray)source);
		}
		if(source instanceof SmallfloatArray) {
			if(isObjectType){
				return ((SmallfloatArray)source).toObjectArray();	
			} else{
				return ((SmallfloatArray)source).toPrimitiveArray();				
			}
		}
		if(source instanceof SmallintArray) {
			if(isObjectType){
				return ((SmallintArray)source).toObjectArray();	
			} else{
				return ((SmallintArray)source).toPrimitiveArray();				
			}
		}
		if(source instanceof SmallNumericArray) {
			return ((SmallNumericArray)source).toObjectArray(prog);
		}
		if(source instanceof StringArray) {
			return ((StringArray)source).toPrimitiveArray();
		}
		if(source instanceof TimeArray) {
			return gmtCalendarConversion(((TimeArray)source).toPrimitiveArray(prog));
		}
		if(source instanceof TimestampArray) {
			return gmtCalendarConversion(((TimestampArray)source).toPrimitiveArray(prog));
		}
		if(source instanceof UnicodeArray) {
			return ((UnicodeArray)source).toPrimitiveArray();
		}
		// Array kinds not listed above return null.
		return null;			
	}
	
	/**
	 * Chooses the Java class a field is marshalled as: a smallint Value maps to short, a nullable
	 * int array to Integer[], containers to their own or a runtime container class. Values are
	 * cached by signature; array references may briefly create and then clear their value to
	 * inspect it.
	 */
	public static Class getJavaType(
		Program program,
		Object field) throws JavartException {

		Object key = null;
		boolean saveClass = false;

		//~ Get class from hashtable
		if ( field instanceof Value ) {
			key = ((Storage)field).signature();
			Class cls = (Class) javaTypes.get(key);
			if (cls != null) {
				return cls;
			}
			saveClass = true;
		}
		
		// The default Object also covers Value type codes not listed in the switch below, and that
		// default is cached like any other result.
		Class cls = Object.class;

		// Debug containers map to one of two runtime container classes depending on whether they
		// are flexible; other containers map to their own class.
		if (field instanceof DebugContainer) {
			if (field instanceof IRuntimeFlexibleContainer) {
				cls = RuntimeContainer.class;
			} else {
				cls = RuntimeOverlayContainer.class;
			}
		}
		else if ( field instanceof Container ){
			cls = field.getClass();
		}
		else if ( field instanceof Value ){
			switch(((Value)field).getValueType()) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 22:
			case 23:
			case 24:
				cls = String.class;
				break;
			case 6:
				cls = byte[].class;
				break;
			case 7:
				cls = short.class;
				break;
			case 8:
				cls = int.class;
				break;
			case 9:
				cls = long.class;
				break;
			case 10:
			case 13:
			case 14:
			case 15:
			case 16:
				cls = BigDecimal.class;
				break;
			case 11:
				cls = double.class;
				break;
			case 12:
				cls = float.class;
				break;
			case 17:
			case 18:
			case 19:	
				cls = Calendar.class;
				break;
			case 25:
				cls = boolean.class;
				break;
			}
		}
		else if ( field instanceof BlobRef ) {
			cls = byte[].class;
		}
		else if ( field instanceof ClobRef ) {
			cls = String.class;
		}
		else if ( field instanceof Reference ){
		   // array is the referenced array and may be null; nullRef remembers that so a temporary
		   // value can be removed afterwards.
		   DynamicArray array = (DynamicArray) ((Reference)field).valueObject();
		   boolean nullRef = array == null;
		   
		   // An empty reference gets a temporary array only so its element type can be read; the
		   // reference is reset to Null.NULL afterwards, so the caller sees it still empty.
		   if ( field instanceof ReferenceArrayRef ) {
			   if(nullRef) {
				   ((Reference)field).createNewValue(program);
				   array = (DynamicArray) ((Reference)field).valueObject();
			   }
			   if(array == null) {
				   key = null;
			   }
			   else {
			     cls = getJavaType(program, array);
			   }
			   if(nullRef) {
				   ((ReferenceArrayRef)field).update(Null.NULL);
			   }
		   }
		   else if ( field instanceof BigintArrayRef ) {
			   /*
			    * Whether the java type is primitive or not depends on
			    * 1) if the dynamic array's null status indicates it to be or not, or
			    * 2) what the signature indicates.
			    */
				if((array == null && ((BigintArrayRef)field).signature().indexOf(NULLABLE) > -1) || (array != null && array.getNullStatus() != -2)) {
				   cls = Long[].class;					
				} else{
				   cls = long[].class;
				}
		   }
		   else if ( field instanceof BigNumericArrayRef ) {
			   cls = BigDecimal[].class;
		   }
		   else if ( field instanceof BinDecArrayRef ) {
			   cls = BigDecimal[].class;
		   }
		   else if ( field instanceof BooleanArrayRef ) {
			   if((array == null && ((BooleanArrayRef)field).signature().indexOf(NULLABLE) > -1) || (array != null && array.getNullStatus() != -2)) {
				   cls = Boolean[].class;					
			   } else{
				   cls = boolean[].class;
			   }
		   }
		   else if ( field instanceof CharArrayRef ) {
			   cls = String[].class;
		   }
		   else if ( field instanceof ContainerArrayRef ) {
			   // Same temporary-value pattern as the reference-array case, so an empty container
			   // array reference is restored to Null.NULL after inspection.
			   if(nullRef) {
				   ((Reference)field).createNewValue(program);
				   array = (DynamicArray) ((Reference)field).valueObject();
			   }
			   if(array == null) {
				   key = null;
			   }
			   else {
			     cls = getJavaType(program, array);
			   }
			   if(nullRef) {
				   ((ContainerArrayRef)field).update(Null.NULL);
			   }
		   }
		   else if ( field instanceof DateArrayRef ) {
			   cls = Calendar[].class;
		   }
		   else if ( field instanceof DbcharArrayRef ) {
			   cls = String[].class;
		   }
		   else if ( field instanceof FloatArrayRef ) {
			   if((array == null && ((FloatArrayRef)field).signature().indexOf(NULLABLE) > -1) || (array != null && array.getNullStatus() != -2)) {
				   cls = Double[].class;					
			   } else{
				   cls = double[].class;
			   }
		   }
		   else if ( field instanceof HexArrayRef ) {
			   // A temporary value is created to read the element length and cleared afterwards;
			   // length 2 gives byte[], any other length byte[][].
			   if(nullRef) {
				   ((HexArrayRef)field).createNewValue(program);
				}
			   if(((HexArrayRef) field).value().getElementLength() == 2) {
				   cls = byte[].class;
			   }
			   else {
				   cls = byte[][].class;
			   }
			   if(nullRef) {
				   ((HexArrayRef)field).update(Null.NULL);
			   }
		   }
		   else if ( field instanceof IntArrayRef ) {
			   if((array == null && ((IntArrayRef)field).signature().indexOf(NULLABLE) > -1) || (array != null && array.getNullStatus() != -2)) {
				   cls = Integer[].class;					
			   } else{
				   cls = int[].class;
			   }
		   }
		   else if ( field instanceof MbcharArrayRef ) {
			   cls = String[].class;
		   }
		   else if ( field instanceof MonthIntervalArrayRef ) {
			   cls = String[].class;
		   }
		   else if ( field instanceof NumericArrayRef ) {
			   cls = BigDecimal[].class;
		   }
		   else if ( field instanceof NumericDecArrayRef ) {
			   cls = BigDecimal[].class;
		   }
		   else if ( field instanceof SecondIntervalArrayRef ) {
			   cls = String[].class;
		   }
		   else if ( field instanceof SmallfloatArrayRef ) {
			   if((array == null && ((SmallfloatArrayRef)field).signature().indexOf(NULLABLE) > -1) || (array != null && array.getNullStatus() != -2)) {
				   cls = Float[].class;					
			   } else{
				   cls = float[].class;
			   }
		   }
		   else if ( field instanceof SmallintArrayRef ) {
			   if((array == null && ((SmallintArrayRef)field).signature().indexOf(NULLABLE) > -1) || (array != null && array.getNullStatus() != -2)) {
				   cls = Short[].class;					
			   } else{
				   cls = short[].class;
			   }
		   }
		   else if ( field instanceof SmallNumericArrayRef ) {
			   cls = BigDecimal[].class;
		   }
		   else if ( field instanceof StringArrayRef ) {
			   cls = String[].class;
		   }
		   else if ( field instanceof TimeArrayRef ) {
			   cls = Calendar[].class;
		   }
		   else if ( field instanceof TimestampArrayRef ) {
			   cls = Calendar[].class;
		   }
		   else if ( field instanceof UnicodeArrayRef ) {
			   cls = String[].class;
		   }
		}
		else if ( field instanceof DynamicArray ) {
			DynamicArray array = (DynamicArray)field;
			// The element type comes from element 1, the first element, or from a freshly made
			// element when the array is empty; the array class is then obtained from a zero-length
			// array of that type.
			if( field instanceof ReferenceArray ) {			
		        Reference ref = null;
		        if ( ((ReferenceArray) field).getSize(program) > 0 ) {
		           ref = ((ReferenceArray) field ).getElement(program, 1);
		        }
		        if ( ref == null ) {
			       ref = ((ReferenceArray) field ).makeNewElement(program);
		        }
		        cls = Array.newInstance(getJavaType(program, ref), 0).getClass();
		   }
			else if( field instanceof FixedArrayArray ) {            
			   // Fixed arrays of arrays are never stored in the cache, so their class is
			   // recomputed on each call.
			   saveClass = false;
			   DynamicArray element = null;
			   if ( ((FixedArrayArray) field).getSize(program) > 0) {
				  element = ((FixedArrayArray) field).getElement(program, 1);
			   }
			   if ( element == null ) {
			     element = ((FixedArrayArray) field).makeNewElement(program);
			   }
			   cls = Array.newInstance(getJavaType(program, element), 0).getClass();
		   }
		   else if ( field instanceof BigintArray ) {
			   if(array.getNullStatus() != -2) {
				   cls = Long[].class;					
			   } else{
				   cls = long[].class;
			   }
		   }
		   else if ( field instanceof BigNumericArray ) {
			   cls = BigDecimal[].class;
		   }
		   else if ( field instanceof BinDecArray ) {
			   cls = BigDecimal[].class;
		   }
		   else if ( field instanceof BooleanArray ) {
			   if(array.getNullStatus() != -2) {
				   cls = Boolean[].class;					
			   } else{
				   cls = boolean[].class;
			   }
		   }
		   else if ( field instanceof CharArray ) {
			   cls = String[].class;
		   }
		   else if ( field instanceof ContainerArray ) {
			   // Uses element 1 when present, otherwise a new element, and builds the array class
			   // from a zero-length array of the element's class.
			   if(((ContainerArray) field).getSize(program) == 0) {
				   cls = Array.newInstance(getJavaType(program, ((ContainerArray) field).makeNewElement(program)), 0).getClass();			   
			   }
			   else {
				   cls = Array.newInstance(getJavaType(program, ((ContainerArray) field).getElement(program,1)), 0).getClass();
			   }
		   }
		   else if ( field instanceof DateArray ) {
			   cls = Calendar[].class;
		   }
		   else if ( field instanceof DbcharArray ) {
			   cls = String[].class;
		   }
		   else if ( field instanceof FloatArray ) {
			   if(array.getNullStatus() != -2) {
				   cls = Double[].class;					
			   } else{
				   cls = double[].class;
			   }
		   }
		   else if ( field instanceof HexArray ) {
		       if(((HexArray) field).getElementLength() == 2) {
		    	   cls = byte[].class;
		       }
		       else {
		    	   cls = byte[][].class;
		       }
		   }
		   else if ( field instanceof IntArray ) {
			   if(array.getNullStatus() != -2) {
				   cls = Integer[].class;					
			   } else{
				   cls = int[].class;
			   }
		   }
		   else if ( field instanceof MbcharArray ) {
			   cls = String[].class;
		   }
		   else if ( field instanceof MonthIntervalArray ) {
			   cls = String[].class;
		   }
		   else if ( field instanceof NumericArray ) {
			   cls = BigDecimal[].class;
		   }
		   else if ( field instanceof NumericDecArray ) {
			   cls = BigDecimal[].class;
		   }
		   else if ( field instanceof SecondIntervalArray ) {
			   cls = String[].class;
		   }
		   else if ( field instanceof SmallfloatArray ) {
			   if(array.getNullStatus() != -2) {
				   cls = Float[].class;					
			   } else{
				   cls = float[].class;
			   }
		   }
		   else if ( field instanceof SmallintArray ) {
			   if(array.getNullStatus() != -2) {
				   cls = Short[].class;					
			   } else{
				   cls = short[].class;
			   }
		   }
		   else if ( field instanceof SmallNumericArray ) {
			   cls = BigDecimal[].class;
		   }
		   else if ( field instanceof StringArray ) {
			   cls = String[].class;
		   }
		   else if ( field instanceof TimeArray ) {
			   cls = Calendar[].class;
		   }
		   else if ( field instanceof TimestampArray ) {
			   cls = Calendar[].class;
		   }
		   else if ( field instanceof UnicodeArray ) {
			   cls = String[].class;
		   }
		}

		//~ Save the type to hashtable
		if ( (key != null) && saveClass ) {
			javaTypes.put(key, cls);
		}
		else if(saveClass)
		{
			throw new JavartException("EGL0142E", JavartUtil.errorMessage(program, "EGL1610E", new Object[0]));	
		}

		return cls;
	}
	
	/**
	 * Converts an array of EGL beans to an array of jax-rpc beans, converting
	 * nested arrays recursively. Each jax-rpc bean is built with a constructor
	 * taking the EGL bean.
	 */
	private static Object toJaxRpcBeanArray(Object eglBeanArray, Class jaxrpcBeanArrayClass) throws JavartException {
		// A null source stays null, and a non-array source returns null at the end.
		if(eglBeanArray == null){
			return null;
		}
		if(eglBeanArray.getClass().isArray()) {
				
			int size = Array.getLength(eglBeanArray);
			Class jaxrpcBeanArrayElementClass = jaxrpcBeanArrayClass.getComponentType();
			Object jaxrpcBeanArray = Array.newInstance(jaxrpcBeanArrayElementClass, size);
			for(int i = 0; i < size; i++) {
				Object eglBeanArrayElement = Array.get(eglBeanArray, i);
				if(eglBeanArrayElement == null){
					Array.set(jaxrpcBeanArray, i, null);
				} else {
					Class eglBeanArrayElementClass = eglBeanArrayElement.getClass();
					// Nested arrays recurse with the element class as the next array class, so a
					// two-level source gives a two-level bean array.
					if(eglBeanArrayElementClass.isArray()) {
						Array.set(jaxrpcBeanArray, i, toJaxRpcBeanArray(eglBeanArrayElement, jaxrpcBeanArrayElementClass));
					} else {
						try {
							// getDeclaredConstructor needs a constructor whose parameter type is
							// exactly the element's runtime class; a constructor taking a
							// supertype of it is not found and raises EGL0100E, as do all other
							// reflection failures.
							Constructor cons = jaxrpcBeanArrayElementClass.getDeclaredConstructor(eglBeanArrayElementClass);
							Array.set(jaxrpcBeanArray, i, cons.newInstance(eglBeanArrayElement));				
						} catch (InstantiationException ie){
							throw new JavartException("EGL0100E", ie.toString() );
						} catch (NoSuchMethodException e) {
							throw new JavartException("EGL0100E", e.toString() );
						} catch (IllegalAccessException e) {
							throw new JavartException("EGL0100E", e.toString() );
						} catch (IllegalArgumentException e) {
							throw new JavartException("EGL0100E", e.toString() );
						} catch (InvocationTargetException e) {
							throw new JavartException("EGL0100E", e.toString() );
						}
					}
				}
			}
			return jaxrpcBeanArray;
		}
		return null;
	}
	
	/**
	 * References are unwrapped recursively, DynamicArrays go through toArray with the given class,
	 * and anything else becomes its string through toString(Object), which renders intervals as
	 * durations and null Values as null.
	 */
	public static Object toDuration(Program program, Class cls, Object source) throws JavartException, CloneNotSupportedException {
		if(source instanceof Reference){
			return toDuration(program, cls, ((Reference)source).valueObject());
		}
		else if(source instanceof DynamicArray){
			return toArray(program, cls, (DynamicArray) source);
		}
		else{
			return ServiceConversions.toString(program, source);
		}
	}
	/**
	 * Produces SOAP text: a Java null gives an empty string, hex gives hex text for xsdType
	 * hexBinary and Base64 otherwise, blobs give Base64, and date, time and timestamp use the
	 * CalendarSerializer formats. Anything else goes through toString(Object), which returns null
	 * for a null Value.
	 */
	public static String toSOAPValue(Program prog, Object value, String xsdType) throws JavartException, CloneNotSupportedException, IOException {
		if(value == null) {
			return "";
		}
		if(value instanceof HexValue) {
			if("hexBinary".equals(xsdType)){
				return ((HexValue)value).getValueAsString();
			}
			return com.ibm.ws.webservices.engine.encoding.Base64.encode(toByteArray(prog, (HexValue)value));
		}
		if(value instanceof BlobValue){
			return com.ibm.ws.webservices.engine.encoding.Base64.encode(toByteArray(prog, (BlobValue)value));
		}
		if(value instanceof DateValue) {
			return CalendarSerializer.getDateValueAsString(((DateValue)value).getValue(prog));
		}
		if(value instanceof TimeValue) {
			// Time and timestamp are moved to GMT first, through the Object overload of
			// toGMTCalendar that dispatches on the type code, while a date is formatted from its
			// own calendar.
			return CalendarSerializer.getTimeValueAsString(toGMTCalendar(prog, value));
		}
		if(value instanceof TimestampValue) {
			return CalendarSerializer.getDateTimeValueAsString(toGMTCalendar( prog, value));
		}
		return toString(prog, value);
	}
}

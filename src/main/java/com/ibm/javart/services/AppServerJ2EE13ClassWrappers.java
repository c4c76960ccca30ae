/*
 * Wraps classes of web service runtimes that may be absent from the classpath, reaching them only
 * through reflection. Each wrapper holds a class name and loads that class lazily, on first use.
 * It looks up public no-argument methods by name and caches them, and it finds constructors by
 * their exact parameter types. The subclasses fix the class name and add typed calls that unbox
 * the reflective results. The outer class exists only to build one shared instance of each
 * wrapper.
 */
package com.ibm.javart.services;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Calendar;

/**
* Reflection-based wrappers around the Time and Duration classes of the web service runtimes
* that may be present on a J2EE 1.3 app server.
*/

public class AppServerJ2EE13ClassWrappers 
{

	private class Class13AppServerWrapper
	{
		/**
		 * Returns the cached Method if there is one, or else looks up a public no-argument method
		 * of that name and caches it. A failed lookup is swallowed: it returns null and caches
		 * nothing, so the next call tries again. If the class could not be loaded, it returns null
		 * and leaves the cache untouched.
		 */
		protected Method method(String methodName)		
		{	
			Method theMethod = null;
			if( null != getClazz() && null == (theMethod = (Method)(methods.get(methodName))))
			{
				try
				{		
					theMethod = getClazz().getMethod(methodName, new Class[]{});
					methods.put(methodName, theMethod );
				}
				catch(Exception e)
				{ }
			}

			return theMethod;
		}	
		
		/**
		 * getConstructor needs the exact declared parameter types, so int.class does not match
		 * Integer.class. Exceptions thrown by the constructor itself reach the caller wrapped by
		 * reflection in an InvocationTargetException.
		 */
		protected Object newInstance(Class [] argumentTypes, Object [] arguments) throws Exception
		{
			Constructor theConstructor = null;
			if( null != getClazz() && null == (theConstructor = (Constructor)(constructors.get(argumentTypes))))
			{
				try
				{	
					theConstructor = getClazz().getConstructor(argumentTypes);
				}
				catch(Exception e)
				{ }
			}

			return theConstructor.newInstance(arguments);
		}
		
		private Class13AppServerWrapper(String className)
		{
			this.className=className;
			constructors = new java.util.HashMap();
			methods = new java.util.HashMap();			
		}

		/**
		 * The class is loaded at most once. classSet is set before the attempt, so after a failed
		 * load the class is not tried again and every later call returns null.
		 */
		Class getClazz()
		{
			if (!classSet)
			{
				classSet=true;
				try
				{
					clazz = Class.forName(className);
				}
				catch(Exception e)
				{
					clazz = null;
				}
			}
			return clazz;		
		}

		private final String className;
		private java.lang.Class clazz=null;
		private boolean classSet=false;
		private java.util.HashMap constructors;
		private java.util.HashMap methods;
	}

	class TimeWrapper extends Class13AppServerWrapper
	{
		Calendar getAsCalendar(Object ts) throws Exception
		{
			// Keeps the resolved Method in this field as well, so the base-class map is consulted
			// only on the first call.
			if (getAsCalendar == null)
			{
				this.getAsCalendar = super.method("getAsCalendar");
			}
			// ts is the time object that the method is invoked on, and the result is cast to
			// Calendar.
			return (Calendar) this.getAsCalendar.invoke(ts,new Class[]{});
		}
		Object newInstance(String  date) throws Exception
		{
			return super.newInstance(new Class []{String.class}, new Object[]{date});
		}

		private TimeWrapper(String className) 
		{
			super(className);			
		}
		private Method getAsCalendar = null;
	}

	class ApacheTimeWrapper extends TimeWrapper
	{
		private ApacheTimeWrapper()		
		{			
			super("org.apache.axis.types.Time");	
		}
	}

	class WASTimeWrapper extends TimeWrapper
	{
		private WASTimeWrapper()		
		{
			super("com.ibm.ws.webservices.engine.types.Time");	
		}	
	}

	class WASDurationWrapper extends Class13AppServerWrapper
	{
		/**
		 * Each getter resolves its method by name through method() and unboxes the result. A
		 * result that is not a Long or Boolean fails the cast.
		 */
		long getDays(Object durationObject) throws Exception
		{
			return  ((Long) this.method("getDays").invoke(durationObject, new Class[]{})).longValue();
		}
		long getHours(Object durationObject) throws Exception
		{
			return  ((Long) this.method("getHours").invoke(durationObject, new Class[]{})).longValue();
		}
		long getMinutes(Object durationObject) throws Exception
		{
			return  ((Long) this.method("getMinutes").invoke(durationObject, new Class[]{})).longValue();
		}
		long getSeconds(Object durationObject) throws Exception
		{
			return  ((Long) this.method("getSeconds").invoke(durationObject, new Class[]{})).longValue();
		}
		boolean getNegative(Object durationObject) throws Exception
		{
			return  ((Boolean) this.method("getNegative").invoke(durationObject, new Class[]{})).booleanValue();
		}
		long getYears(Object durationObject) throws Exception
		{
			return  ((Long) this.method("getYears").invoke(durationObject, new Class[]{})).longValue();
		}
		long getMonths(Object durationObject) throws Exception
		{
			return  ((Long) this.method("getMonths").invoke(durationObject, new Class[]{})).longValue();
		}
		
		
		Object newInstance(String duration) throws Exception
		{
			return super.newInstance ( 
					new Class []       {String.class},
					new Object [] {duration});
		}		
		/**
		 * The long arguments are narrowed with a cast, so values outside the int range wrap
		 * around: for example, (int) 4294967297L is 1. The Class array must match the target
		 * constructor's declared parameters exactly, primitives included.
		 */
		Object newInstance(boolean isNegative, long isoYears, long isoMonths, long isoDays, long isoHours, long isoMinutes, double isoSeconds) throws Exception
		{
			return super.newInstance ( 
					new Class [] {boolean.class, int.class,  int.class, int.class, int.class, int.class, double.class},
					new Object [] {Boolean.valueOf(isNegative), Integer.valueOf((int)isoYears), Integer.valueOf((int)isoMonths), Integer.valueOf((int)isoDays), Integer.valueOf((int)isoHours), Integer.valueOf((int)isoMinutes), new Double(isoSeconds)});
		}

		private WASDurationWrapper()		
		{
			super("com.ibm.ws.webservices.engine.types.Duration");			
		}
	}

	/**
	 * The wrapper classes are inner, not static, so building one needs an enclosing instance.
	 * Static fields are set up in textual order, which is why this field must come before the
	 * three wrapper fields that use it.
	 */
	private final static AppServerJ2EE13ClassWrappers singleton = new AppServerJ2EE13ClassWrappers(); 
	static final ApacheTimeWrapper apacheTimeWrapperSingleton = singleton.new ApacheTimeWrapper();
	static final WASTimeWrapper wasTimeWrapperSingleton = singleton.new WASTimeWrapper();
	static final WASDurationWrapper wasDurationWrapperSingleton = singleton.new WASDurationWrapper();
	
	private AppServerJ2EE13ClassWrappers()
	{
		
	}
}

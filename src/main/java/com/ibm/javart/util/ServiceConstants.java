package com.ibm.javart.util;

/**
 * Define all the constants for web runtime program 
 *
 */
public abstract class ServiceConstants {
	
	/**
	 * The same literal must be used wherever this header is stored and read.
	 */
	public static final String JAXWS_RESPONSE_HEADER = "com.ibm.egl.jaxws.soap.request.header";
	
	public static final String J2EE_LIB = "egl.java.J2EELib_Lib";
	
}

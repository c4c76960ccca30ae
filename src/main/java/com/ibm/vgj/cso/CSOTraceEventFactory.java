/*
 * Formats call options, parameter dumps and request captions into trace events with the matching
 * trace level. Every event it builds has a null application name and session ID -1.
 */
package com.ibm.vgj.cso;

/**
 * Builds trace events for call options, parameters and requests.
 */
class CSOTraceEventFactory {

	/**
	 * The platform line separator, which need not be a carriage return plus line feed.
	 */
	public final static String CRLF =
	System.getProperty("line.separator");

	public static CSOTraceEvent traceCallOptions(
	CSOCallOptions callOptions
	) {

	  	  // Values are concatenated as returned, so a null option appears as the text "null".
	  	  String traceStr =	"Call Options" +
		  CRLF +
		  "\tProtocol                  : " +
		  callOptions.getProtocol() +
		  CRLF +
		  "\tLogical Unit of Work Type : " +
	  	  callOptions.getLuwType() +
		  CRLF +
		  "\tApplication Type          : " +
		  callOptions.getAppType() +
	  	  CRLF +
		  "\tParameter Format          : " +
		  callOptions.getParmForm() +
	  	  CRLF +
        	  "\tConversion Table          : " +
        	  callOptions.getConversionTable() +
		  CRLF +
        	  "\tLocation                  : " +
        	  callOptions.getLocation() +
		  CRLF +
        	  "\tServer ID                 : " +
        	  callOptions.getServerID() +
		  CRLF +
		  "\tLinkage Table             : " +
        	  callOptions.getLinkageTableName() +
        	  CRLF +
        	  "\tLibrary                   : " +
        	  callOptions.getLibrary() +
		  CRLF +
        	  "\tPackage                   : " +
        	  callOptions.getPackage() +
		  CRLF +
        	  "\tExternal Name             : " +
        	  callOptions.getExternalName() +
		  CRLF +
        	  "\tNameServer                : " +
        	  callOptions.getNameServer() +
		  CRLF +
        	  "\tCtgLocation               : " +
        	  callOptions.getCtgLocation() +
		  CRLF +
        	  "\tCtgPort                   : " +
        	  callOptions.getCtgPort() +
		  CRLF;
      
		return new CSOTraceEvent(traceStr, CSOTraceEvent.TRACE_CALL_OPTIONS, null, -1);
	}

	public static CSOTraceEvent traceParameters(
	byte[][] parameters,
	String header) 
	{

		String traceStr = null;

		// A null header yields an empty prefix instead of the text "null".
		if (header != null) {
			traceStr = new String(header);
		} else {
			traceStr = new String("");
		}
		
		// Each parameter gets an indexed label followed by a hex dump of its full length; an empty
		// array gives just the header.
		for (int i = 0; i < parameters.length; i++) {
			traceStr +=
			"\tParameter " + i + " : " + CRLF;
			traceStr +=
			CSOUtil.toHexString(parameters[i], 0, parameters[i].length);
			traceStr += CRLF;
		}
	 
		return
		new CSOTraceEvent(traceStr, CSOTraceEvent.TRACE_PARAMETERS, null, -1);
	}

	public static CSOTraceEvent traceRequest(
	String caption) {

		return
		new CSOTraceEvent(caption, CSOTraceEvent.TRACE_REQUESTS, null, -1);
	}
}

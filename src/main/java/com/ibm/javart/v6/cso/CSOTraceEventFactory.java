package com.ibm.javart.v6.cso;

/**
 * Factory class that builds CSOTraceEvent instances for the
 * CSOTrace.
 */
class CSOTraceEventFactory
{
	/**
	 * The platform line separator, so line endings in trace text differ by operating system.
	 */
	public static final String CRLF = System.getProperty("line.separator");
	
	/**
	 * Returns a CSOtraceEvent representing the specified call options.
	 * 
	 * @param callOptions a non-null CSOCallOptions.
	 * @return a a non-null CSOTraceEvent with a CSOCallOption trace level and 
	 * a non-null tracestring.
	 */
	public static CSOTraceEvent traceCallOptions(CSOCallOptions callOptions)
	{
		
		// String concatenation prints unset options as "null". A null callOptions throws
		// NullPointerException.
		String traceStr =
			"Call Options"
			+ CRLF
			+ "\tProtocol                  : "
			+ callOptions.getProtocol()
			+ CRLF
			+ "\tLogical Unit of Work Type : "
			+ callOptions.getLuwType()
			+ CRLF
			+ "\tApplication Type          : "
			+ callOptions.getAppType()
			+ CRLF
			+ "\tParameter Format          : "
			+ callOptions.getParmForm()
			+ CRLF
			+ "\tConversion Table          : "
			+ callOptions.getConversionTable()
			+ CRLF
			+ "\tLocation                  : "
			+ callOptions.getLocation()
			+ CRLF
			+ "\tServer ID                 : "
			+ callOptions.getServerID()
			+ CRLF
			+ "\tLinkage Table             : "
			+ callOptions.getLinkageTableName()
			+ CRLF
			+ "\tLibrary                   : "
			+ callOptions.getLibrary()
			+ CRLF
			+ "\tPackage                   : "
			+ callOptions.getPackage()
			+ CRLF
			+ "\tExternal Name             : "
			+ callOptions.getExternalName()
			+ CRLF
			+ "\tNameServer                : "
			+ callOptions.getNameServer()
			+ CRLF
			+ "\tCtgLocation               : "
			+ callOptions.getCtgLocation()
			+ CRLF
			+ "\tCtgPort                   : "
			+ callOptions.getCtgPort()
			+ CRLF; 

		return new CSOTraceEvent(traceStr, CSOTraceEvent.TRACE_CALL_OPTIONS);
	}
	
	
	/**
	 * Returns a CSOTraceEvent representing the specified parameters and an 
	 * optional side label.
	 * @param parameters a non-null array of bytes.  Each byte array element of 
	 * the parameter array represents a parameter item.
	 * @param header an optional side label.
	 * @return a non-null CSOtaceEvent with a TRACE_PARAMATERS trace level
	 * and traceString.
	 */
	public static CSOTraceEvent traceParameters(byte[][] parameters, String header)
	{
		String traceStr = null;
		// The header is added as given with no line break after it, so any separator must be part
		// of the header.
		if(header != null){
			traceStr = new String(header);
		} else {
			traceStr = new String("");
		}
		
		// Each parameter gets a label line and then its hex dump. An empty array gives just the
		// header, and a null element throws NullPointerException.
		for (int i=0; i<parameters.length; i++){
			traceStr = traceStr+"\tParameter "+i+" : "+CRLF;
			traceStr = traceStr+CSOUtil.toHexString(parameters[i], 0, parameters[i].length);
			traceStr = traceStr + CRLF;
		}
		
		return new CSOTraceEvent(traceStr, CSOTraceEvent.TRACE_PARAMETERS);
	}
	
	
	/**
	 * Returns a CSOTraceEvent representing the specified request.
	 * @param caption a non-null String that describes the request.
	 * @return a non-null CSOTraceEvent with request trace level and
	 * a traceString.
	 */
	public static CSOTraceEvent traceRequest(String caption){
		// The caption is kept as is, and no line separator is added.
		return new CSOTraceEvent(caption, CSOTraceEvent.TRACE_REQUESTS);
	}
}

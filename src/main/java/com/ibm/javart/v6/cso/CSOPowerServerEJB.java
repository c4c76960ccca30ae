package com.ibm.javart.v6.cso;

import com.ibm.javart.JavartSerializable;
import com.ibm.javart.v6.JavartUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * <p>This class implements CSOPowerServerDriver for
 * the runtime of PowerServer Accessor for EJB.</p>
 *
 */
public class CSOPowerServerEJB implements CSOPowerServerDriver {

	private HashMap sessionBeans   = new HashMap();
	private HashMap _programs	   = new HashMap(10);
	private int _remoteByteOrder;
	int _csoByteOrder;
	private String _encodingTarget = null;
	private String _encodingPS = null;
	boolean _middlewareConvert = true;
public void call(String pgmName, CSOParameter[] parameters, CSOCallOptions genTimeCallOptions)
	throws CSOException {
		
	call(pgmName, parameters, genTimeCallOptions, null, null);
}
public void call(String pgmName, CSOParameter[] parameters, CSOCallOptions genTimeCallOptions, CSOAlternateCallOptions alternateCallOptions)
	throws CSOException {
		
	call(pgmName, parameters, genTimeCallOptions, alternateCallOptions, null);
}
/**
 * Calls the program through its session bean, retrying with a newly
 * located bean when the remote reference is stale.
 */
void call(String pgmName, CSOParameter[] parameters, CSOCallOptions genTimeCallOptions, CSOAlternateCallOptions alternateCallOptions, CSOTrace trace)
	throws CSOException {

	//convert the parameter bytes to match the description byte order

	boolean goodRef;
	byte[][] cmparms = new byte[parameters.length][];
	byte[][] cmdescs = new byte[parameters.length][];;
	
	CSOCallOptions finalCallOptions = null;
	CSOSupportSession remoteInterface = null;
	remoteInterface = getRemoteInterface(pgmName, genTimeCallOptions);

	finalCallOptions = resolveCallOptions(pgmName, genTimeCallOptions, 
		alternateCallOptions, remoteInterface);

	// Both values come from the resolved conversion table, so the alternate call options can
	// change them on each call. They are kept in locals of this call.
	String _encodingTarget = CSOUtil.getCodePage(finalCallOptions.getConversionTable());
	int _csoByteOrder = CSOUtil.getByteOrder(finalCallOptions.getConversionTable());
	// An unknown conversion table reports -1 and stops the call before anything is sent.
	if (_csoByteOrder == -1)
	{
		CSOException.throwException("CSO7957E",
			new Object[] {finalCallOptions.getConversionTable()});
	}

	// push the encoding to get an answer
	goodRef = false;
	String _encodingPS = null;
	
	// A NoSuchObjectException means the cached bean reference is stale. The bean is located again,
	// the cache is replaced, and the check is retried; this loop has no retry limit. Any other
	// RemoteException ends the call.
	do
	{
		try
		{

			if (!remoteInterface.isEncodingKnown(_encodingTarget))
			{ // Cannot map \"{0}\"  conversion and location values requested in the the conversion table name \"{1}\"
				CSOException.throwException("CSO7966E", new Object[] {_encodingTarget, finalCallOptions.getConversionTable()});
			}

			// The choice between ASCII and EBCDIC sets the encoding name passed to getBytes and,
			// when the middleware converts, to setFromBytes.
			if (remoteInterface.isASCIIEncoding(_encodingTarget))
				_encodingPS = "CSO UNICODE ASCII";
			else
				_encodingPS = "CSO UNICODE EBCDIC";

			goodRef = true;
		}
		catch (java.rmi.NoSuchObjectException e)
		{
			remoteInterface = locateSessionBean(pgmName, genTimeCallOptions.getNameServer());
			goodRef = false;
			synchronized (sessionBeans)
			{
				sessionBeans.put(pgmName, remoteInterface);
			}	
		}
		catch (java.rmi.RemoteException re)
		{
		  CSOException.throwException(re);
		}
	}
	while (!goodRef);
	
	// Parameter data uses the conversion table's byte order, while descriptions use the byte order
	// reported by the bean. Checked exceptions are wrapped in a CSOException; runtime exceptions
	// pass through unchanged.
	try {
	    int remoteByteOrder = remoteInterface.getByteOrder();
	    for (int i = 0; i < parameters.length; i++)
		{
	    	//conversions of the description follow the byte order of the target.
	        cmparms[i] = parameters[i].getBytes(_csoByteOrder, _encodingPS);
	        cmdescs[i] = parameters[i].getDescription(remoteByteOrder);
		}
	} catch (Exception e) {
		if(e instanceof RuntimeException) throw (RuntimeException)e;
		CSOException.throwException(e);
	}
	// Send the call to the PowerServer session bean and receive the 
	// completion back.
	JavartSerializable[] returnParameters = null;
	
	goodRef = false;

	if (remoteInterface == null)
	{
		remoteInterface = getRemoteInterface(pgmName, finalCallOptions);
	}
	// Adapters are built once. A retry after a stale reference resends the same converted bytes.
	JavartSerializableAdapter[] adapters = new JavartSerializableAdapter[parameters.length];
	for (int i = 0; i < adapters.length; i++) {
		adapters[i] = new JavartSerializableAdapter(cmparms[i], cmdescs[i]);
	}
	do
	{
		try
		{
			if (trace != null)
			{
			  trace.trace(CSOTraceEventFactory.traceRequest("Executing CALL to " +
			    pgmName + CSOTraceEventFactory.CRLF));
			  trace.trace(CSOTraceEventFactory.traceCallOptions(finalCallOptions));
			  trace.trace(CSOTraceEventFactory.traceParameters(cmparms,
			    "Parameters before CALL to " + pgmName + CSOTraceEventFactory.CRLF));
			}
			returnParameters = remoteInterface.call(pgmName,
				(com.ibm.javart.JavartSerializable[])(Object)adapters, finalCallOptions);
			goodRef = true;
			// Each returned parameter replaces the sent bytes at the same index. The result array
			// must be at least as long as the argument list.
			for (int i = 0; i < cmparms.length; i++) {
				cmparms[i] = ((JavartSerializableAdapter)(Object)returnParameters[i]).getData();
			}
			if (trace != null)
			{
			  trace.trace(CSOTraceEventFactory.traceParameters(cmparms,
			    "Parameters after CALL to " + pgmName));
			  trace.trace(CSOTraceEventFactory.traceRequest("Completed CALL to " +
			    pgmName + CSOTraceEventFactory.CRLF));
			}
		}
		catch (java.rmi.NoSuchObjectException e)
		{
			remoteInterface = locateSessionBean(pgmName, finalCallOptions.getNameServer());
			goodRef = false;
			synchronized (sessionBeans)
			{
				sessionBeans.put(pgmName, remoteInterface);
			}	
		}
		catch (java.rmi.RemoteException re)
		{
		  CSOException.throwException(re);
		}
	}
	while (!goodRef);
	
	try {
		
		// use the call byte order, not the PS byte order to get
		// data from the parameter buffers.
	        for (int k = 0; k < parameters.length; k++)
			{
				// Results are decoded with the same byte order used for sending. The encoding is
				// the middleware one, or the target code page when the middleware does not
				// convert.
				if (_middlewareConvert)
		            parameters[k].setFromBytes(
						cmparms[k], 
						_csoByteOrder,
						_encodingPS
						);
				else
		            parameters[k].setFromBytes(
						cmparms[k], 
						_csoByteOrder,
						_encodingTarget
						);
			}
	    
	} catch (Exception e) {

		if(e instanceof RuntimeException) throw (RuntimeException)e;
		CSOException.throwException(e);
	}

}
/**
 * Closes the session beans of all called programs and forgets them.
 */
public void close() throws CSOException
{
	// The _programs lock is held for the whole close, so resolveCallOptions cannot add programs
	// while beans are being closed.
	synchronized (_programs)
	{
		Iterator pgmNames = _programs.keySet().iterator();
		while (pgmNames.hasNext())
		{
			String pgmName = (String)pgmNames.next();
			CSOSupportSession sessionBean;
			boolean goodRef;
			synchronized (sessionBeans)
			{
				// This assumes every program that has call options also has a cached bean. That
				// holds because resolveCallOptions always caches the bean first.
				sessionBean = (CSOSupportSession)(sessionBeans.get(pgmName));
				goodRef = false;
			}
			
			do
			{
				try
				{
					sessionBean.close();
					goodRef = true;
				}
				catch (java.rmi.NoSuchObjectException e)
				{
					// A stale bean is located again from its cached options and closed again.
					CSOCallOptions callOptions = (CSOCallOptions)_programs.get(pgmName);
					sessionBean = locateSessionBean(pgmName, callOptions.getNameServer());
					goodRef = false;
					synchronized (sessionBeans)
					{
						sessionBeans.put(pgmName, sessionBean);
					}	
				}
				catch (java.rmi.RemoteException re)
				{
				  CSOException.throwException(re);
				}
			}
			while (!goodRef);
		}
		synchronized (sessionBeans)
		{
			// Both caches are emptied, so the next call locates its bean and reads its options
			// again.
			sessionBeans.clear();
		}
		_programs.clear();
	}
}
public void commit () throws CSOException
{
}
/**
 * This call does nothing.
 */
public void call(String applName, byte[][] parameters, byte[][] descriptions,
	CSOCallOptions callOptions) throws CSOException {}
public int descriptorByteOrder()
{
	// Descriptors are always built in byte order 3 for this driver.
	return CSOIntConverter.JAVA_ORDER;
}
/**
 * getRemoteInterface. Returns the cached session bean for the program,
 * locating and caching it if there is none yet.
 * 
 * @param programName
 * @param callOptions
 * @return the session bean's remote interface
 * @exception CSOException
 */
private CSOSupportSession getRemoteInterface(
	String programName,
	CSOCallOptions callOptions)
	throws CSOException {

	CSOSupportSession remoteInterface = null;

	// The lookup and the insert are separate locked blocks. Two threads can both locate a bean,
	// and the last put wins.
	synchronized (sessionBeans)
	{
		remoteInterface = (CSOSupportSession)sessionBeans.get(programName);
	}
		
	if (remoteInterface == null)
	{
		remoteInterface = locateSessionBean(programName, callOptions.getNameServer());
		synchronized (sessionBeans)
		{
			sessionBeans.put(programName, remoteInterface);
		}	
	}
	return remoteInterface;
}
/**
 * locateSessionBean. Locate the session bean for the program. Throw an
 *	exception if the bean cannot be found.
 *
 * @param programName
 * @param providerURL
 * @return the session bean's remote interface
 * @exception CSOException
 */
private CSOSupportSession locateSessionBean (
	String programName,
	String providerURL)
	throws CSOException {

	String namingFactory	  	= null;
	String beanJNDIName 		= null;
	Object beanHome     		= null;
	Class  beanHomeClass		= null;
	Object beanRemoteInterface	= null;
	int	   packageNameLength	= 0;
	InitialContext initContext  = null;
	
	// Bind to its EJB
	try
	{
		Properties properties = new Properties(); 
		
		// When no name server is given, the defaults are the local IIOP URL and the WebSphere
		// naming factory.
		if (providerURL == null) providerURL = "iiop:///";
		if (namingFactory == null) namingFactory = "com.ibm.websphere.naming.WsnInitialContextFactory";
		properties.put(Context.INITIAL_CONTEXT_FACTORY, namingFactory);
    	properties.put(Context.PROVIDER_URL, providerURL);

		initContext = new InitialContext(properties);
	} catch(Exception e) {
		CSOException.throwException(e);
	}

	try
	{	
		beanJNDIName = getBeanClassName(programName) + "EJB";
		Object ejbHome = initContext.lookup(beanJNDIName);
   		String homeStubClassName = ejbHome.getClass().getName();
   		//The home interface is taken from the package of the stub class;
   		//its name is the JNDI name followed by "Home".
		packageNameLength = homeStubClassName.lastIndexOf(".") + 1;
		
		Class homeInterfaceClass = Class.forName(
			new StringBuilder(
				homeStubClassName.substring(0, packageNameLength))
			.append(beanJNDIName)
			.append("Home").toString(),
			true,
			JavartUtil.classLoader);
		
		beanHome = javax.rmi.PortableRemoteObject.narrow(ejbHome, homeInterfaceClass);
		beanHomeClass = beanHome.getClass();
	}
 	catch(Exception e)
 	{
 		CSOException.throwException(e);
 	}
	try{
		// The home interface is only known at run time, so its no-argument create method is found
		// and invoked by reflection.
		Method aCreateMethod = beanHomeClass.getMethod("create", null);
		beanRemoteInterface = aCreateMethod.invoke(beanHome,null);
		// The descriptor byte order comes from the bean that was located most recently. call()
		// asks the called bean for its own byte order when it builds descriptions.
		_remoteByteOrder = ((CSOSupportSession)beanRemoteInterface).getByteOrder();
	}
	catch(Exception e)
	{
		CSOException.throwException(e);
	}
	return (CSOSupportSession)beanRemoteInterface;
}
/**
 * getBeanClassName. Turns a program name into a unique class name
 * (the session bean's JNDI name adds an EJB suffix).  Program names
 * themselves are not case-sensitive, but the class and name server
 * object names are case-sensitive.
 * 
 * @param programName
 * @return the class name for the program
 */
public String getBeanClassName(String programName)
{
	// A name that is all upper case is lowered first, so "ORDERS" and "orders" map to the same
	// class name. Mixed-case names keep their case.
	if (programName.toUpperCase().equals(programName))
		programName = programName.toLowerCase();

	// A keyword such as "class" returns "_Class" before the separator rules run, so the added
	// underscore is never stripped out again.
	if (isJavaKeyword(programName))
		return (firstLetterToUpper("_" + programName));

	programName = firstLetterToUpper(programName);

	StringBuffer buffer = new StringBuffer(programName);
	int position = 0;
	boolean foundSeparator = false;
	boolean precededUnderscore = false;

	// Each pass skips ordinary characters, then handles one run of '_'/'-' separators or one '$'.
	// For example, "order-item_x" becomes "OrderItemX", and "a$b" becomes "_A__b".
	while (position < buffer.length())
	//look for _ in the string, which will be replaced with capital char
	//look for $ in the string, which will become __
	{
		foundSeparator = false;

		while (position < buffer.length()
			&& buffer.charAt(position) != '_'
			&& buffer.charAt(position) != '-'
			&& buffer.charAt(position) != '$')
		{
			position++;
		}
		// Now move through consecutive _ or - characters. Replace first
		// letter after block of separator chars with uppercase equivalent.
		if (position < buffer.length())
		{
			while (position < buffer.length()
					&& (buffer.charAt(position) == '_'
						|| buffer.charAt(position) == '-'))
			{
				foundSeparator = true;
				// Deleting at the same position consumes the whole run of separators, so position
				// already points at the character that follows it. A trailing run leaves position
				// at the end and the loop stops.
				buffer.deleteCharAt(position);
			}
			if (foundSeparator)
			{
				if (position < buffer.length())
				{
					buffer.replace(position,position+1,buffer.substring(position,position+1).toUpperCase());
					position++;
				}
				// The letter after a separator run is uppercased and skipped. A '$' directly after
				// the run is then handled by the next pass.
				continue;
			}
			//prepend an underscore if 
			//		1) The first letter is not part of a $ replacement and
			//		2) It has not been preceded by an underscore
			else if (!precededUnderscore)
			{
				// Only a '$' gets here. The leading underscore is inserted at most once per name,
				// and position moves by one to stay on the '$'.
				buffer.insert(0, '_');
				//set the flag an element has preceded with _
				precededUnderscore = true;
				position++;
			}
			if (buffer.charAt(position) == '$')
			{
				// Each '$' becomes two underscores. The index steps past both so they are not read
				// as separators on the next pass.
				buffer.replace(position,position+1,"__");
				position = position + 2;
			}
		}
	}

	programName = new String(buffer);
	
	return programName;

}
/**
 * resolveCallOptions. Determines the call options for a call.  The
 * run-time call options of a program are cached; when none are cached
 * they are copied from the generation-time call options, or read from
 * the linkage table through the session bean when the protocol asks
 * for it.  Program-controlled conversion tables and locations are then
 * taken from the alternate call options, and the user ID and password
 * are applied.
 * 
 * @param pgmName
 * @param genTimeCallOptions
 * @param alternateCallOptions
 * @param remoteInterface
 * @return the call options to use
 * @exception CSOException
 */
synchronized CSOCallOptions resolveCallOptions(
	String pgmName,
	CSOCallOptions genTimeCallOptions,
	CSOAlternateCallOptions alternateCallOptions,
	CSOSupportSession remoteInterface)
	throws CSOException 
{

	CSOCallOptions runTimeCallOptions;
	CSOCallOptions finalCallOptions = null;
	boolean goodRef = false;

	if (remoteInterface == null)
	{
		remoteInterface = getRemoteInterface(pgmName, genTimeCallOptions);	
	}

	synchronized (_programs) {
		runTimeCallOptions = (CSOCallOptions)_programs.get(pgmName);
	}
	
	// Run-time options are resolved once per program and cached. Protocol 0 means they are read
	// from the linkage table through the bean instead of copied.
	if (runTimeCallOptions == null) {

		runTimeCallOptions = new CSOCallOptions(genTimeCallOptions);
		
		if (runTimeCallOptions.getProtocol() == 0L)
		{

			do {
				try {
					runTimeCallOptions = remoteInterface.readFromLinkTbl(pgmName, genTimeCallOptions.getLinkageTableName());
					goodRef = true;
				}
				catch(java.rmi.NoSuchObjectException e)
				{
					remoteInterface = locateSessionBean(pgmName, genTimeCallOptions.getNameServer());
					goodRef = false;
					synchronized (sessionBeans)
					{
						sessionBeans.put(pgmName, remoteInterface);
					}	
				}
				catch(java.rmi.RemoteException re)
				{
				CSOException.throwException(re);
				}

			} while (!goodRef);
		}
		synchronized (_programs)
		{
			_programs.put(pgmName, runTimeCallOptions);
		}
	}
	// The cached options are copied, so per-call overrides never leak into the cache.
	finalCallOptions = new CSOCallOptions(runTimeCallOptions);

	// "EZECONVT" and "programControlled" mean the conversion table is chosen by the program
	// through the alternate options. With no alternate options the system default is used.
	if ( finalCallOptions.getConversionTable() == null
		|| finalCallOptions.getConversionTable().length() == 0) {
		finalCallOptions.setConversionTable(CSOCallOptions.getDefaultConversionTableForSystem());
	}
	else if (finalCallOptions.getConversionTable().equalsIgnoreCase("EZECONVT")
		|| finalCallOptions.getConversionTable().equalsIgnoreCase("programControlled")) {

		if (alternateCallOptions != null) {
			finalCallOptions.setConversionTable(alternateCallOptions.getAlternateConversionTable());
		} else {
			finalCallOptions.setConversionTable(CSOCallOptions.getDefaultConversionTableForSystem());
		}
		
	}	
	
	// Without alternate options, a program-controlled location is cleared to null rather than
	// passed through as a keyword.
	if ( finalCallOptions.getLocation() != null
		&& (finalCallOptions.getLocation().equalsIgnoreCase("EZELOC") 
			|| finalCallOptions.getLocation().equalsIgnoreCase("programControlled"))){

		if (alternateCallOptions != null) {
			finalCallOptions.setLocation(alternateCallOptions.getAlternateLocation());
		} else {
			//remove the EZELOC keyword
			finalCallOptions.setLocation(null);
		}
		
	}
	
	// The alternate options can still supply a null table, so the check comes after the overrides.
	if (finalCallOptions.getConversionTable() == null)
	{
		// "Conversion Attributes Required" 
		CSOException.throwException("CSO7957E", new Object[] {""});
	}
	// The user ID and the password come from the alternate call options
	// if there are any, otherwise from the generation-time call options.
	if (alternateCallOptions != null) 
	{
		finalCallOptions.setUserId(alternateCallOptions.getAlternateUserId());
		finalCallOptions.setPassword(alternateCallOptions.getAlternatePassword());
	} 
	else 
	{
		finalCallOptions.setUserId(genTimeCallOptions.getUserId());
		finalCallOptions.setPassword(genTimeCallOptions.getPassword());
	}

	return finalCallOptions;
	
}
public void rollBack () throws CSOException
{
}
/**
 * validateCallOptions. Sets a default conversion table when none is
 * given.
 * 
 * @param callOptions
 * @return the call options passed in
 */
public CSOCallOptions validateCallOptions(CSOCallOptions callOptions)
{
	if ( callOptions.getConversionTable() == null
		|| callOptions.getConversionTable().length() == 0)
	{
		// Protocol 23 gets the table "CSOJAVALOCAL". Every other protocol gets the system default.
		// The options object is changed in place.
		if (callOptions.getProtocol() == 23L)
		{
			callOptions.setConversionTable("CSOJAVALOCAL");
		}
	 else 
	 {
		callOptions.setConversionTable(CSOCallOptions.getDefaultConversionTableForSystem());
	 }
	}

	return callOptions;
}
/** 
 * firstLetterToUpper. If the first letter or letters are underscores
 * then leave them as is, otherwise set the first alphanumeric to uppercase.
 * 
 * @param sourceString
 * @return the converted string
 */
public  String firstLetterToUpper(String sourceString)
{
	StringBuffer buffer = new StringBuffer(sourceString);
	int indexOfFirstLetter = 0;
	
	for (int i = 0; i < buffer.length(); i++)
	{
		if (buffer.charAt(i) != '_')
		{
			indexOfFirstLetter = i;
			break;
		}
	}

	// If the string is all underscores, indexOfFirstLetter stays 0 and the first underscore is
	// "uppercased" unchanged. An empty string makes the substring call throw.
	String firstPart = sourceString.substring(0, indexOfFirstLetter);
	String firstLetter = sourceString.substring(
		indexOfFirstLetter, indexOfFirstLetter + 1);
	String remaining = sourceString.substring(indexOfFirstLetter + 1);
	firstLetter = firstLetter.toUpperCase();

	return new StringBuilder(firstPart).append(firstLetter).append(remaining).toString();

}
/** 
 * isJavaKeyword.  
 * Looks to see if the PROGRAM-ID is equal to any of the Java keywords.
 * 
 * @param possibleKeyword
 */
public boolean isJavaKeyword(String possibleKeyword)
{
	if (possibleKeyword.equals("abstract")
		|| possibleKeyword.equals("assert")
		|| possibleKeyword.equals("boolean")
		|| possibleKeyword.equals("break")
		|| possibleKeyword.equals("byte")
		|| possibleKeyword.equals("case")
		|| possibleKeyword.equals("catch")
		|| possibleKeyword.equals("char")
		|| possibleKeyword.equals("class")
		|| possibleKeyword.equals("const")
		|| possibleKeyword.equals("continue")
		|| possibleKeyword.equals("default")
		|| possibleKeyword.equals("do")
		|| possibleKeyword.equals("double")
		|| possibleKeyword.equals("else")
		|| possibleKeyword.equals("extends")
		|| possibleKeyword.equals("false")
		|| possibleKeyword.equals("final")
		|| possibleKeyword.equals("finally")
		|| possibleKeyword.equals("float")
		|| possibleKeyword.equals("for")
		|| possibleKeyword.equals("goto")
		|| possibleKeyword.equals("if")
		|| possibleKeyword.equals("implements")
		|| possibleKeyword.equals("import")
		|| possibleKeyword.equals("instanceof")
		|| possibleKeyword.equals("int")
		|| possibleKeyword.equals("interface")
		|| possibleKeyword.equals("long")
		|| possibleKeyword.equals("native")
		|| possibleKeyword.equals("new")
		|| possibleKeyword.equals("null")
		|| possibleKeyword.equals("package")
		|| possibleKeyword.equals("private")
		|| possibleKeyword.equals("protected")
		|| possibleKeyword.equals("public")
		|| possibleKeyword.equals("return")
		|| possibleKeyword.equals("short")
		|| possibleKeyword.equals("static")
		|| possibleKeyword.equals("strictfp")
		|| possibleKeyword.equals("super")
		|| possibleKeyword.equals("switch")
		|| possibleKeyword.equals("synchronized")
		|| possibleKeyword.equals("this")
		|| possibleKeyword.equals("throw")
		|| possibleKeyword.equals("throws")
		|| possibleKeyword.equals("transient")
		|| possibleKeyword.equals("true")
		|| possibleKeyword.equals("try")
		|| possibleKeyword.equals("void")
		|| possibleKeyword.equals("volatile")
		|| possibleKeyword.equals("while"))
	{
		return true;
	}

	return false;

}
}

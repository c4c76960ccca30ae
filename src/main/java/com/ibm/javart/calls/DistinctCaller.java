package com.ibm.javart.calls;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;

import java.io.UnsupportedEncodingException;

/*******************************************************************************
 * Program caller for the Distinct communication protocol.
 ******************************************************************************/
public class DistinctCaller implements Caller {
	
	/**
	 * The native library name is passed to System.loadLibrary, which maps it to the platform file
	 * name.
	 */
	private static final long serialVersionUID = 70L;
	
	private static final String LIBRARY_NAME = "csodstct7";
	/**
	 * RETURN_64BIT_INTERFACE is also the buffer length given to defaultConversionTable when
	 * probing for the 64-bit interface.
	 */
	private static final int RETURN_CONVERSION_TABLE = 8;
	private static final int RETURN_64BIT_INTERFACE = 14;
	private static final byte[] RETURN_64BIT_INTERFACE_STR = { (byte) '6', (byte) '4',
		(byte) 'B',(byte)'I',(byte)'T',(byte)'I',(byte)'N',(byte)'T',(byte)'E', (byte) 'R', (byte) 'F',(byte) 'A', (byte) 'C', (byte) 'E'};
	
	/**
	 * Holds any failure from loading the native library. The class still initialises, and each
	 * call reports the failure through checkForNativeCode.
	 */
	private static Throwable loadProblem;
	
	
	/**
	 * Loads the shared library
	 */
	static {
		try {
			loadProblem = null;
			System.loadLibrary(LIBRARY_NAME);

		}
		catch (UnsatisfiedLinkError ule) {
			loadProblem = ule;
		}
		catch (SecurityException sx) {
			loadProblem = sx;
		}
	} //static


	public void call(String name, JavartSerializable[] args, CallOptions options, Program caller) throws JavartException{
	
		//Let's see if we can continue
		checkForNativeCode(name,caller);

		// Apply defaults and overrides for particular options.
		options = CallerUtil.finalizeOptions(options, caller);
		
		// Get the alias or name of the function
		String alias = options.getAlias();
		String functionName;
		if (alias != null && alias.length() > 0) {
			functionName = alias;
		} else {
			functionName = name;
		} //else

		String libraryName = options.getLibrary(); 
		//If no library has been specified, default to the function name.
		if (libraryName == null || libraryName.length() == 0) {
			// With no library given, the shared library is assumed to have the same name as the
			// function.
			libraryName = functionName;
		} //if

		String as400LibraryName = options.getLocation();
		if (as400LibraryName == null) {
			as400LibraryName = "";
		}
				
		//if conversion table is not specified, use the default conversion table.
		if (options.getConversionTable() == null || options.getConversionTable().length() == 0) {
			// Determine the default Conversion Table 
	  		byte[] tableName = new byte[8];
			defaultConversionTable(tableName); 
			options.setConversionTable (new String(tableName).trim()); 
		} //if
		
		Trace tracer = caller._runUnit().getTrace();
		boolean tracing = tracer.traceIsOn(Trace.GENERAL_TRACE);
		if (tracing) {
			tracer.put("    CALL distinct(" + name + ':' + functionName + "()" + " in library " + libraryName + ')');
		}
		if (tracer.traceIsOn(Trace.CALL_OPTIONS_TRACE)) {
			tracer.put(options);
		}
		
		// Marshall the arguments into byte arrays
  		ByteStorage[] data = new ByteStorage[args.length];
		byte[][] argData = new byte[args.length][];
	
		if (args.length > 0) {
			
			//set the conversion attributes to the desired default.
			ConversionAttributeSet attrs = null;
			// Conversion attributes are only looked up when there are arguments, so a bad
			// conversion table does not affect a call with no arguments.
			try {
				attrs = CallerUtil.getConversionAttrs(caller, options.getConversionTable());
			} catch (JavartException jx) {
				CallerUtil.callError(name, jx, caller);
			}
			
			try {
				CallerUtil.argsToBytes(args, data, attrs, argData);
			} catch (JavartException jx) {			
				CallerUtil.paramPassingError(name,jx,caller);
			} //catch
						
		} //if --- there are arguments to pass

		
		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
			tracer.put("Data before the call.");
			for (int i = 0; i < argData.length; i++) {
				tracer.put("Argument Data");
				tracer.putBytes(argData[i]);
			} //for
		} //if

		
		// The native library is probed on every call to choose between long and int handles.
		if (is64BitLibrary()) {
			call64BitLibrary(name, caller, functionName, libraryName, as400LibraryName,argData);
		} else {
			call32BitLibrary(name, caller, functionName, libraryName, as400LibraryName,argData);
		}
		
		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
			tracer.put("Data after the call.");
			for (int i = 0; i < argData.length; i++) {
				tracer.put("Argument Data");
				tracer.putBytes(argData[i]);
			} //for			
		} //if
		
		// Unmarshall the output arguments
		if (args.length > 0) {

			try {
 				CallerUtil.bytesToArgs(argData, args, data, caller);
			} catch (JavartException jx) {
				CallerUtil.paramPassingError(name, jx, caller); 
			} //catch
			
		} //if
		
    // set errorCode
    caller.egl__core__SysVar.errorCode.setValue("00000000");
		if (tracing) {
			tracer.put("    CALL(" + name + ") returned OK");
		}
		
	}
	
	/**
	 * The 64-bit interface is detected when the default-conversion-table native fills a 14-byte
	 * buffer with the marker text 64BITINTERFACE.
	 */
	private boolean is64BitLibrary() { 
		
		byte[] retVal = new byte[RETURN_64BIT_INTERFACE];
		
		defaultConversionTable(retVal);
		
		for (int i=0;i<RETURN_64BIT_INTERFACE_STR.length; i++) {
		   if (RETURN_64BIT_INTERFACE_STR[i] != retVal[i]) {			 
			 return false;
		   }
		}
		
		return true;
	}
	
	private void call64BitLibrary(String name, Program caller, String functionName, String libraryName, String as400LibraryName,byte[][] argData ) throws JavartException {
		int[] returnCode = new int[1];
		long[] libarayHandle = new long[1];
		int ret;
		returnCode[0] = 0;

		try {
			ret = loadLibrary(
					libarayHandle,
					functionName.getBytes(DebugSupport.codepage),
					libraryName.getBytes(DebugSupport.codepage),
					as400LibraryName.getBytes(DebugSupport.codepage),
					returnCode);
		} catch (UnsupportedEncodingException uee) {
			ret = loadLibrary(
					libarayHandle,
					functionName.getBytes(),
					libraryName.getBytes(),
					as400LibraryName.getBytes(),
					returnCode);
		}
		// Whether execution continues after these errors depends on callError; if it returns,
		// callLibrary runs with a handle that may not have been set.
		if (ret == CSODSTCT_ERROR_LIBRARY_NOT_FOUND) {
			//  Library not found
			CallerUtil.callError(name, "EGL0078E", new Object[] {libraryName, String.valueOf(returnCode[0])}, caller);
		} else if (ret == CSODSTCT_ERROR_FUNCTION_NOT_FOUND) {
			// Function not found in library
			CallerUtil.callError(name, "EGL0077E", new Object[] {functionName, libraryName, String.valueOf(returnCode[0])}, caller);
		}
		
	
		// The return code is reset so that a value left over from loading cannot be reported as
		// the function's result.
		returnCode[0] = 0;
		ret = callLibrary(libarayHandle[0],argData, returnCode);
		
		if (ret == CSODSTCT_ERROR_NONZERO_RETURN_CODE) {
			// A non zero return code from the shared library
			CallerUtil.callError(name, "EGL0079E", new Object[] {String.valueOf(returnCode[0])}, caller,returnCode[0]);
		} 
		
	}
	
	private void call32BitLibrary(String name, Program caller, String functionName, String libraryName, String as400LibraryName,byte[][] argData ) throws JavartException {
		int[] returnCode = new int[1];
		int[] handle = new int[1];
		returnCode[0] = 0;
		int ret;
		try {
			// The USS branch uses the overload that also passes Platform.IS_ASCII. The comparison
			// is by reference, so it only matches when SYSTEM_TYPE is that same interned literal.
			if (Platform.SYSTEM_TYPE == "USS     ") {
				ret = loadLibrary(
					handle,
					functionName.getBytes(DebugSupport.codepage),
					libraryName.getBytes(DebugSupport.codepage),
					as400LibraryName.getBytes(DebugSupport.codepage),
					returnCode,Platform.IS_ASCII);
			} else {
				ret = loadLibrary(
					handle,
					functionName.getBytes(DebugSupport.codepage),
					libraryName.getBytes(DebugSupport.codepage),
					as400LibraryName.getBytes(DebugSupport.codepage),
					returnCode);
			}
		}
		catch (UnsupportedEncodingException uee) {
			// This fallback uses the overload without the IS_ASCII flag, even on USS.
			ret = loadLibrary(
				handle,
				functionName.getBytes(),
				libraryName.getBytes(),
				as400LibraryName.getBytes(),
				returnCode);
		}
		if (ret == CSODSTCT_ERROR_LIBRARY_NOT_FOUND) {
			//  Library not found
			CallerUtil.callError(
				name,
				"EGL0078E",
				new Object[] { libraryName, String.valueOf(returnCode[0])},
				caller);
		} else if (ret == CSODSTCT_ERROR_FUNCTION_NOT_FOUND) {
			// Function not found in library
			CallerUtil.callError(
				name,
				"EGL0077E", new Object[] {functionName, libraryName, String.valueOf(returnCode[0])},
				caller);
		}
		
	
		returnCode[0] = 0;
		ret = callLibrary(handle[0],argData, returnCode);
		
		if (ret == CSODSTCT_ERROR_NONZERO_RETURN_CODE) {
			// A non zero return code from the shared library
			CallerUtil.callError(
				name, "EGL0079E", new Object[] {String.valueOf(returnCode[0])}, caller, returnCode[0]);
		} 
		
	}
	
		
	/**
	 * Checks to see if the native code for this class has
	 * been loaded. If not, a Javart exception is thrown.
	 */
	public static void checkForNativeCode(String name, Program caller) throws JavartException {
		if (loadProblem != null) {
			CallerUtil.callError(name, "EGL0005E", new Object[] {
			LIBRARY_NAME, loadProblem}, caller);
		}
	}
	
	
	/**
	 * The following definitions of the native methods must match the
	 * definitions in the header file for this class, which is
	 * created by running the javah utility for this class.
	 */
	
	// Native method prototypes.
	public static native int loadLibrary(long [] libraryHandle,
						byte[] functionName, byte[] libraryName,
						byte[] as400LibraryName, int returnCode[]);
	
	/**
	 * The overloads differ in handle width (long[] or int[]) and in the optional ASCII flag; each
	 * must match a native export.
	 */
	public static native int loadLibrary(long [] libraryHandle,
						byte[] functionName, byte[] libraryName,
						byte[] as400LibraryName, int returnCode[], boolean IsAsci);						
	
	public static native int loadLibrary(int [] libraryHandle,
							byte[] functionName, byte[] libraryName,
							byte[] as400LibraryName, int returnCode[]);

	public static native int loadLibrary(int [] libraryHandle,
										byte[] functionName, byte[] libraryName,
										byte[] as400LibraryName, int returnCode[], boolean IsAsci);
    
	public static native int callLibrary(long libraryHandle,byte[][] pi_argData, int returnCode[] );

	public static native int callLibrary(int libraryHandle,byte[][] pi_argData, int returnCode[] );

	/**
	 * These return codes from the native loadLibrary and callLibrary select the EGL error message;
	 * any other value is treated as success.
	 */
	public static final int CSODSTCT_ERROR_LIBRARY_NOT_FOUND = 101;
	public static final int CSODSTCT_ERROR_FUNCTION_NOT_FOUND = 102;
	public static final int CSODSTCT_ERROR_NONZERO_RETURN_CODE = 103;	

	// Native method prototypes.
	private native void defaultConversionTable(byte[] tableName);
	
}
